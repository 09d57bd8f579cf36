/*
 * Shows the list of playlists. Each row has a "more" toggle that opens a panel with view, delete,
 * play and rename actions. getView binds each row and attaches click listeners that change
 * isCollasped flags on the shared PlaylistListData items and keep the expanded row's index in
 * expandedItemPos, then call notifyDataSetChanged to redraw. Play starts DatabaseLoad, which reads
 * the playlist's songs from DBHelper off the UI thread and gives them to MainActivity. Rename
 * opens a dialog that writes the new name to the model and the database, and delete opens
 * RemovePlaylistDialog with the playlist id.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.RemovePlaylistDialog;

import java.util.ArrayList;

public class PlayListAdapter2  extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static TrackListData addToPlayList = null;
    int playlistId;
    String playlistName;
    int positionIndex;
    Context context;
    ArrayList<PlaylistListData> playlists;
    /**
     * Index into playlists of the one row whose panel is open; -1 means no row is open.
     */
    int expandedItemPos=-1;
    private ArrayList<TrackListData> trac_list_data;
    private ArrayList<String> songTitles;
    private ArrayList<PlaylistListData> _listDataHeader = new ArrayList<PlaylistListData>();
    /**
     * Read only by renamePlaylist, as the table its MediaStore update targets.
     */
    private final Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    FragmentManager fm;
    private ArrayList<TrackListData> playlistSongs;
    public PlayListAdapter2(Context context, ArrayList<PlaylistListData> playlists) {
        this.context = context;
        this.playlists = playlists;
        // The cast throws ClassCastException unless the context is a FragmentActivity; the manager
        // is later used to show RemovePlaylistDialog.
        this.fm=((FragmentActivity)context).getSupportFragmentManager();
        playlistSongs=new ArrayList<>();
        songTitles=new ArrayList<>();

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
        return position;
    }


    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A layout is inflated only when there is no recycled view, and the Holder caches its
        // lookups. The position fields set in this branch record the position the view was first
        // built for, not the later positions it is rebound to.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.rowitem_custom_playlist2, null);
            holder.tvPlaylistName = (TextView) convertView.findViewById(R.id.tvPlaylistName);
            holder.tvPlaylistName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
            holder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
            holder.liViewList=(LinearLayout)convertView.findViewById(R.id.liViewList);
            holder.liDelete=(LinearLayout)convertView.findViewById(R.id.liDelete);
            holder.liPlay=(LinearLayout)convertView.findViewById(R.id.liPlay);
            holder.liRename=(LinearLayout)convertView.findViewById(R.id.liRename);
            holder.linearMore=(RelativeLayout)convertView.findViewById(R.id.linearMore);
            holder.position = position;
            playlistId = position;
            positionIndex = position;
            holder.liPlay.setTag(position);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // Listeners are reattached on every call, recycled or not, so each closure captures this
        // call's position and modal rather than the ones the view was first built for.
        holder.linearMore.setOnClickListener(null);
        holder.tvPlaylistName.setText(playlists.get(position).getName());

         if(playlists.get(position).getId()==1)
         {
         }

        final PlaylistListData modal = playlists.get(position);
        Log.e("PlaylistAdapter", "" + modal.getId());
        // A true isCollasped means the panel is open, so VISIBLE follows true and GONE follows
        // false.
        if (modal.isCollasped()) {
            holder.liViewList.setVisibility(View.VISIBLE);
        } else {
            holder.liViewList.setVisibility(View.GONE);
        }
        // The dialog receives only the playlist id, under the key "playlist_id", and does the
        // removal itself.
        holder.liDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RemovePlaylistDialog rm_playlist=new RemovePlaylistDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("playlist_id" ,playlists.get(position).getId());
                Log.e("Tag","playlist id value"+ String.valueOf(playlists.get(position)));
                rm_playlist.setArguments(bundle);
                rm_playlist.show(fm,"Remove");
            }
        });

        // For example, if row 2 is open and row 5 is tapped, row 2's flag becomes false, row 5's
        // becomes true and expandedItemPos becomes 5. Tapping row 5 again clears its flag and
        // resets the index to -1. The cast requires the context to be a MainActivity.
        holder.linearMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Playlist Adapter","More position================ : "+position);
                ((MainActivity)context).setMenuVisibility();

                // Only one row is expanded at a time: collapse the previous one first
                if (modal.isCollasped()) {
                    modal.setIsCollasped(false);
                    playlists.set(position, modal);
                    expandedItemPos=-1;
                } else {
                    if (expandedItemPos != -1) {
                        final PlaylistListData oldModal = playlists.get(expandedItemPos);
                        oldModal.setIsCollasped(false);
                        playlists.set(expandedItemPos, oldModal);
                    }
                    modal.setIsCollasped(true);
                    playlists.set(position, modal);
                    expandedItemPos = position;
                }
                // Re-runs getView for the visible rows so that their panel visibility matches the
                // updated flags.
                notifyDataSetChanged();
            }
        });
        holder.liPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Playlist Adpater","play position ======== :"+position);
                // The cleared list is replaced outright in onPostExecute, so clearing it here only
                // empties it until the load finishes.
                playlistSongs.clear();
                new DatabaseLoad(context,modal.getId()).execute();
                // The flag is reset, but no redraw is requested and expandedItemPos keeps its
                // value. The panel hides the next time getView binds this row.
                modal.setIsCollasped(false);


            }
        });

        holder.liRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRenameDialog(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void loadDbSongs(TrackListData trackListData, int position) {
    }

    /**
     * The worker that fetches one playlist's songs. onPreExecute runs on the UI thread and must
     * set ds before doInBackground uses it. onPostExecute runs on the UI thread again to hand off
     * the result.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>>
    {
        Context context;
        private DBHelper ds;
        int id;
        public DatabaseLoad(Context cnxt,int id)
        {

            context=cnxt;
            this.id=id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ds = DBHelper.getInstance(context);

        }


        @Override
        protected ArrayList<TrackListData> doInBackground(Void... voids) {

            // id is the playlist's own id from modal.getId(), not the row position.
            ArrayList<TrackListData> data = ds.getPlaylistSongs(id);
            Log.e("Playsong",""+id);
            // songTitles is replaced from the worker thread.
            songTitles=ds.getSongTitles();
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<TrackListData> trackListDatas) {
            super.onPostExecute(trackListDatas);
            // Points the adapter's field at the new list returned by the query.
            playlistSongs=trackListDatas;
            Log.e("toatal size=====",""+playlistSongs.size());
            // A non-empty list goes to MainActivity with start index 0, so playback starts at the
            // first song. An empty list only shows a toast.
            if(playlistSongs.size()>=1)
            {
                ((MainActivity)context).setTrackListData2(playlistSongs,0);
            }
            else
            {
                Toast.makeText(context,"There is no song in this Playlist",Toast.LENGTH_SHORT).show();
            }
        }
    }
    public class Holder {
        TextView tvPlaylistName;
        RippleView rlMain;
        int position;
        ImageView ivMore;
        RelativeLayout linearMore;
        public LinearLayout liDelete,liPlay,liViewList,liRename;
    }
    /**
     * Builds a rename dialog for the playlist at position. Only input of non-zero length is
     * accepted: the model is renamed in memory, then in the database by playlist id, and
     * MainActivity refreshes its list before the dialog closes. Empty input shows a toast and
     * leaves the dialog open.
     */
    public void customRenameDialog(final int position) {
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_rename_dialog);

        final EditText etRenameSong=(EditText)dialog.findViewById(R.id.etRenameSong);
        etRenameSong.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));

        Button btnRename=(Button)dialog.findViewById(R.id.btnRename);
        btnRename.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf"));

        Button btCancel=(Button)dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf"));

        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newValue=etRenameSong.getEditableText().toString();
                Log.e("newValue",""+newValue);

                // The text is not trimmed, so input made only of spaces counts as a name here.
                if(newValue.length()>0)
                {
                    playlists.get(position).setName(newValue);
                    DBHelper db=DBHelper.getInstance(context);
                    db.updateplaylist(newValue,playlists.get(position).getId());
                    ((MainActivity)context).refreshList();
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(context, "Please enter the name", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the list redraws even when the name was rejected.
                notifyDataSetChanged();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Renames the MediaStore playlist row whose _ID equals playlist_id. For example, id 42 gives
     * the selection "_id =? " with the argument "42". The number of updated rows returned by
     * update is discarded.
     */
    public void renamePlaylist(Context context,String newplaylist,long playlist_id)
    {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();
        String where = MediaStore.Audio.Playlists._ID + " =? ";
        String[] whereVal = { Long.toString(playlist_id) };
        values.put(MediaStore.Audio.Playlists.NAME, newplaylist);
        resolver.update(uri, values, where, whereVal);
    }

}
