/*
 * Binds each TrackListData in a list to a rowitem_tracklist row. The row shows title, album,
 * artist, duration and the track's stored bitmap, plus a VU meter when that track's song id
 * matches the one PlayerPref reports as playing. Each row has a hidden action panel whose
 * visibility follows the model's isCollasped flag. Tapping liMore flips that flag, uses
 * expandedItemPos to close whichever row was open before, then redraws the list so getView
 * reapplies every flag. The add-songs, rename, delete and ringtone entries clear the flag again,
 * and add-songs also stores its track in the static addToPlayList.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.fragments.FolderFragment2;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.ralbeza.mxaudioplayerpro.util.RoundRectCornerImageView;
import com.example.ajeet.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomAlbumSelectAdapter extends ArrayAdapter<TrackListData>
{

    Button btCancel, btOk, btnDeleteSong, btnDeleteCancel;
    EditText etPlaylistName;
    TextView tvNewPlayList, tvChoose, text_Delete_dialog;
    ListView listDialog;
    /**
     * Static, so it is shared by every instance and outlives the adapter; it is written only when
     * a row's add-songs entry is tapped.
     */
    public static TrackListData addToPlayList = null;
    RingtoneManager ringtoneManager;
    private Context _context;
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<String, Boolean>();
    private List<TrackListData> track_list_data;
    private List<TrackListData> fav_list_data;
    private ArrayList<PlaylistListData> _listDataHeader;
    TextView tvAddFav;
    boolean isCheck = false;
    String val = "";
    String name;
    DialogistAdapter dialogistAdapter = null;
    TrackListData td;
    String key;
    ArrayList<PlaylistListData> playlists;
    String fragmentname;
    FolderFragment2 folderFragment2;
    View showHideView = null;
    /**
     * Position of the row whose panel is open, or -1 when none is; the liMore listener reads it to
     * close the previous row before opening another.
     */
    int expandedItemPos = -1;
    PlayerPref playerPref;
    /**
     * Caches a row's child views in the view's tag so a recycled convertView is rebound without
     * searching its layout again.
     */
    public static class Holder
    {
        int position;
        LinearLayout liViewList, liAddSongs, liRingtone, liDelete, liRename, liMore;
        TextView tvTitle, tvAlbum, tvArtist, tvDuration;
        RoundRectCornerImageView imgView;
        ImageView imgMore, ivFav;
        VuMeterView vuMeterView;
    }

    /**
     * getView reads rows by position from the list given here, and the click listeners write
     * changed models back into it with set.
     */
    public CustomAlbumSelectAdapter(Context context, int resource, ArrayList<TrackListData> objects, String classname)
    {
        super(context, resource, objects);
        playerPref = new PlayerPref(context);
        this.track_list_data = objects;
        this._context = context;
        this.fragmentname = classname;
        folderFragment2 = new FolderFragment2();
    }
    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {

        return position;
    }
    /**
     * Every row reports id 0, so row ids do not tell items apart.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Reuses convertView when the list offers one, otherwise inflates and caches a new row. It
     * then rebinds text, art, panel visibility and listeners from the model at position, because a
     * recycled view still shows whatever row it held before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null)
        {
            holder=new Holder();
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rowitem_tracklist, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.text_song_title);
            // The font is loaded from assets once per newly inflated row, not again when the row
            // is recycled.
            holder.tvTitle.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvAlbum = (TextView) convertView.findViewById(R.id.text_song_album);
            holder.tvAlbum.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvArtist = (TextView) convertView.findViewById(R.id.text_song_artist);
            holder.tvArtist.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvDuration = (TextView) convertView.findViewById(R.id.text_song_duration);
            holder.tvDuration.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.vuMeterView = (VuMeterView)convertView.findViewById(R.id.vumeterView);
            holder.imgView=(RoundRectCornerImageView)convertView.findViewById(R.id.image_album_art);
            holder.ivFav=(ImageView) convertView.findViewById(R.id.ivFav);
            holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);

            holder.liViewList = (LinearLayout) convertView.findViewById(R.id.liViewList);
            // The action panel starts hidden; the isCollasped check below decides its state on
            // every bind.
            holder.liViewList.setVisibility(View.GONE);
            holder.liAddSongs = (LinearLayout) convertView.findViewById(R.id.liAddSongs);
            holder.liRingtone = (LinearLayout) convertView.findViewById(R.id.liRingtone);
            holder.liDelete = (LinearLayout) convertView.findViewById(R.id.liDelete);
            holder.liRename = (LinearLayout) convertView.findViewById(R.id.liRename);
            holder.liMore = (LinearLayout) convertView.findViewById(R.id.liMore);
            holder.imgView.setTag(position);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
            // Drops the listener left from the row this view showed before; a new one bound to the
            // current position is set below.
            holder.liMore.setOnClickListener(null);
        }

        // Captured as final so the click listeners below act on the model that was at position
        // when this row was bound.
        final TrackListData modal = track_list_data.get(position);

        holder.imgView.setImageBitmap(track_list_data.get(position).getBitmap());

        // A true flag means the panel is shown, so a recycled view never keeps another row's open
        // panel.
        if (modal.isCollasped())
        {
            holder.liViewList.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.liViewList.setVisibility(View.GONE);
        }

        holder.liMore.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        // Worked case: row 2 is open (expandedItemPos 2) and row 5's liMore is
                        // tapped. Row 2's flag is cleared, row 5's is set and expandedItemPos
                        // becomes 5. Tapping row 5 again clears its flag and resets
                        // expandedItemPos to -1.
                        if (modal.isCollasped())
                        {
                            modal.setIsCollasped(false);
                            track_list_data.set(position, modal);
                            expandedItemPos = -1;
                        }
                        else
                        {
                            // Only one row can be expanded at a time
                            if (expandedItemPos != -1)
                            {
                                TrackListData oldModal = track_list_data.get(expandedItemPos);
                                oldModal.setIsCollasped(false);
                                track_list_data.set(expandedItemPos, oldModal);
                            }

                            modal.setIsCollasped(true);
                            track_list_data.set(position, modal);
                            expandedItemPos = position;
                        }
                        // Redraw so getView applies the changed flags to both the newly opened and
                        // the previously open row.
                        notifyDataSetChanged();
                    }
                });

        holder.liAddSongs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Stores the tapped track in the static field, then closes this row's panel on the
                // spot without a list redraw.
                addToPlayList = track_list_data.get(position);
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);

            }
        });


        holder.liRename.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                track_list_data.get(position);
                // Only the flag and this view change; expandedItemPos still holds this row's
                // position, so the next liMore tap on another row clears this flag a second time.
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);

            }});

        holder.liDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                track_list_data.get(position);
                // The panel is not hidden here, so it stays on screen until the row is next bound.
                modal.setIsCollasped(false);
            }});

        holder.liRingtone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                TrackListData model = track_list_data.get(position);
                holder.liViewList.setVisibility(View.GONE);
                modal.setIsCollasped(false);

            }});


        // The title from the model on the next line replaces this text.
        holder.tvTitle.setText(name);
        holder.tvTitle.setText(track_list_data.get(position).getTitle());
        holder.tvAlbum.setText(track_list_data.get(position).getAlbum());
        holder.tvArtist.setText(track_list_data.get(position).getArtist());
        holder.tvDuration.setText(track_list_data.get(position).getDuration());

        // The meter shows and resumes only for the playing row while PlayerPref reports playback;
        // a paused match and every other row hide it.
        if(playerPref.getPlaySongId() == modal.getSong_id())
        {
            holder.vuMeterView.setVisibility(View.VISIBLE);
            if (playerPref.isPlay())
            {
                holder.vuMeterView.resume(true);

            }
            else
            {
                holder.vuMeterView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.vuMeterView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
