/*
 * Adapter over the caller's playlist list, where count, item and row all come straight from the
 * list at the same position. A recycled row is only given new text.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;

import java.util.ArrayList;

/**
 * Playlist names for the add_to dialog's list, one row per playlist in list order, so a clicked
 * position indexes the same list the caller passed in.
 */
public class DialogistAdapter extends BaseAdapter {

    private ArrayList<PlaylistListData> playlists;
    private LayoutInflater inflater;

    public DialogistAdapter(Context context, ArrayList<PlaylistListData> playlists) {
        this.playlists = playlists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the playlist's database id; callers that need the
        // database id read getItem(position) and call getId on it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must itself be a TextView, because the cast below applies to the
            // whole row, and any other root throws a ClassCastException.
            convertView = inflater.inflate(R.layout.rowitem_dialog_playlist, parent, false);
        }
        ((TextView) convertView).setText(playlists.get(position).getName());
        return convertView;
    }
}
