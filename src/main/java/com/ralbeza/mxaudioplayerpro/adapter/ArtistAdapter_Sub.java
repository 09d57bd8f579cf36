/*
 * Fills the Artist tab's grid cells from artist_list_data by position. A new cell is inflated
 * once, gets its fonts, and has its views cached in a ViewHolder stored as the view's tag. A
 * recycled cell takes its holder back from the tag. Either way the name and song count are then
 * set again for the current position.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.ArtistModel;

import java.util.ArrayList;

/**
 * Grid cells of the Artist tab: the artist's name and song count. A tap on a cell is handled by
 * ArtistFragment. The cell's action panel is never opened, so its more button is hidden.
 */
public class ArtistAdapter_Sub extends ArrayAdapter<ArtistModel> {

    /**
     * getView reads rows from this reference by position rather than through getItem.
     */
    private ArrayList<ArtistModel> artist_list_data;
    private Context _context;
    LayoutInflater mInflater = null;

    public ArtistAdapter_Sub(Context context, int resource, ArrayList<ArtistModel> objects) {
        super(context, resource, objects);
        this.artist_list_data = objects;
        this._context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell pays for inflation, lookups and font loading; a recycled cell skips all
        // of it through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.rowitem_artistlist_main, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text_artist_title);
            // Typeface.createFromAsset runs twice for each new cell, once for each TextView.
            holder.tv.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.text_artist_songs = (TextView) convertView.findViewById(R.id.text_artist_songs);
            holder.text_artist_songs.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.liMore = (LinearLayout) convertView.findViewById(R.id.liMore);
            // The panel is hidden only at inflation, and since nothing shows it again, recycled
            // cells keep it hidden.
            holder.liMore.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArtistModel modal = artist_list_data.get(position);
        // As in ArtistAdapter_Sub2, "<unknown>" in any case is shown as "Unknown Artist".
        String name = modal.getArtistName();
        // A null artist name throws a NullPointerException here, because equalsIgnoreCase is
        // called on it.
        if (name.equalsIgnoreCase("<unknown>")) {
            name = "Unknown Artist";
        }
        holder.tv.setText(name);
        holder.text_artist_songs.setText(modal.getNo_of_songs());
        return convertView;
    }

    class ViewHolder {
        TextView tv, text_artist_songs;
        LinearLayout liMore;
    }
}
