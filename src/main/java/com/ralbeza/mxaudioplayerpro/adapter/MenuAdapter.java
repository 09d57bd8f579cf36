/*
 * Adapter for the popup menu's rows, with count, item and id taken from the list by position. New
 * rows are inflated and have their icon and title views cached in a Holder tag. Recycled rows
 * reuse that holder, and every call sets the entry's icon and label again.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.util.MenuData;

import java.util.ArrayList;

/**
 * Rows of the popup menu (lvMenu): an icon and a label per entry, in list order. Rows are
 * wrap_content wide, so MainActivity.getWidestView can size the menu from them.
 */
public class MenuAdapter extends BaseAdapter {

    private ArrayList<MenuData> list;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, ArrayList<MenuData> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it only identifies a row as long as the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Passing the parent with attach set to false keeps the row's layout parameters
            // without adding the row to the list.
            convertView = inflater.inflate(R.layout.rowitem_menu, parent, false);
            holder = new Holder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgMenuIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            // The tag keeps the holder, so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MenuData data = list.get(position);
        // Icon and title are set on every call, so a reused row never keeps an earlier entry's
        // content.
        holder.imgIcon.setImageResource(data.getIconRes());
        holder.tvTitle.setText(data.getTitle());
        return convertView;
    }

    class Holder {
        ImageView imgIcon;
        TextView tvTitle;
    }
}
