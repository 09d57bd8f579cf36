/*
 * Shows each track as a list row with a hidden options panel, and runs each row action (add to a
 * playlist or favorites, rename, delete, set as ringtone) through a Dialog. Database work is
 * handed to AsyncTask subclasses that use the DBHelper singleton, while media store changes go
 * through the ContentResolver. Row state lives in track_list_data, which is shared with the parent
 * ArrayAdapter, and expandedItemPos records which row's panel is open. The static addToPlayList
 * carries the chosen track from the add dialog to the playlist item click or the new-playlist
 * dialog. customAddToDialog starts PrepairList, which fills _listDataHeader before the dialog's
 * list gets its adapter, and playlist taps index into that list.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;
import com.ralbeza.mxaudioplayerpro.fragments.FolderFragment2;
import com.ralbeza.mxaudioplayerpro.fragments.NewlyAddedFragment;
import com.ralbeza.mxaudioplayerpro.fragments.SongFragment;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.ralbeza.mxaudioplayerpro.util.RoundRectCornerImageView;
import com.example.ajeet.vumeterlibrary.VuMeterView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackAdapter extends ArrayAdapter<TrackListData> {

    /**
     * Playlists read by DBHelper.getAllPlayList on PrepairList's worker thread; a position in the
     * add dialog's list is an index into this list.
     */
    private ArrayList<PlaylistListData> _listDataHeader;
    /**
     * Songs of playlist id 1, set by DatabaseLoad once its query finishes.
     */
    private List<TrackListData> fav_list_data;
    /**
     * The same list object handed to the ArrayAdapter constructor, so removing a track here also
     * lowers the count the adapter reports.
     */
    private List<TrackListData> track_list_data;
    /**
     * Filled by DatabaseLoad with one entry per song of playlist 1, keyed by the song id written
     * as a decimal string and mapped to true.
     */
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<String, Boolean>();
    private Context _context;
    boolean isCheck = false;
    String val = "";
    TextView tvChoose, tvAddFav, tvNewPlayList;
    ListView listDialog;
    /**
     * Holds the track picked through the add-songs action until a playlist insert is queued, and
     * is then reset to null; being static, it is shared by every TrackAdapter instance.
     */
    public static TrackListData addToPlayList = null;
    DialogistAdapter dialogistAdapter = null;
    Button btOk, btCancel;
    EditText etPlaylistName;
    View showHideView=null;
    TextView text_Delete_dialog;
    Button btnDeleteSong,btnDeleteCancel;
    String fragmentname;
    FolderFragment2 folderFragment2;
    String key,name;
    PlayerPref playerPref;
    RingtoneManager ringtoneManager;
    TrackListData td;

    ArrayList<PlaylistListData> playlists;
    /**
     * -1 means no row's options panel is open; otherwise it is the index in track_list_data of the
     * open row.
     */
    int expandedItemPos=-1;

    /**
     * fragment names the hosting screen ("song", "folder" or "newadded") and selects which
     * song-count label a delete refreshes.
     */
    public TrackAdapter(Context context, int resource,
            ArrayList<TrackListData> objects,String fragment) {
        super(context, resource, objects);
        playerPref = new PlayerPref(context);
        this.track_list_data = objects;
        _context = context;
        this.fragmentname=fragment;
        // Starts loading favorites straight away; when the data arrives, DatabaseLoad calls
        // notifyDataSetChanged so the rows redraw.
        new DatabaseLoad(_context).execute();
        folderFragment2=new FolderFragment2();

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches a row's child views on the row view's tag, so a recycled row skips findViewById and
     * typeface loading.
     */
    public static class Holder {

        RoundRectCornerImageView imgView;
        TextView tvTitle;
        TextView tvAlbum;
        TextView tvArtist;
        TextView tvDuration;
        ImageView ivFav, imgMore;
        int position;

        LinearLayout liAddSongs,liDelete,liRename,liRingtone,liMore,liViewList;
        VuMeterView vuMeterView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater;
        final TrackAdapter.Holder holder;

        // A fresh row inflates rowitem_tracklist, looks up every child once and starts with the
        // options panel hidden; a recycled row reuses the Holder from its tag.
        if (convertView == null) {
            holder = new TrackAdapter.Holder();
            holder.position = position;
            mInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.rowitem_tracklist, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text_song_title);
            holder.tvTitle.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvAlbum = (TextView) convertView.findViewById(R.id.text_song_album);
            holder.tvAlbum.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvArtist = (TextView) convertView.findViewById(R.id.text_song_artist);
            holder.tvArtist.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvDuration = (TextView) convertView.findViewById(R.id.text_song_duration);
            holder.tvDuration.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.vuMeterView = (VuMeterView) convertView.findViewById(R.id.vumeterView);
            holder.imgView = (RoundRectCornerImageView) convertView
                    .findViewById(R.id.image_album_art);
            holder.ivFav = (ImageView) convertView.findViewById(R.id.ivFav);
            holder.imgMore= (ImageView) convertView.findViewById(R.id.imgMore);
            holder.liViewList= (LinearLayout) convertView.findViewById(R.id.liViewList);
            holder.liViewList.setVisibility(View.GONE);
            holder.liAddSongs= (LinearLayout) convertView.findViewById(R.id.liAddSongs);
            holder.liRingtone= (LinearLayout) convertView.findViewById(R.id.liRingtone);
            holder.liDelete= (LinearLayout) convertView.findViewById(R.id.liDelete);
            holder.liRename= (LinearLayout) convertView.findViewById(R.id.liRename);
            holder.liMore= (LinearLayout) convertView.findViewById(R.id.liMore);
            holder.position = position;
            holder.imgView.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (TrackAdapter.Holder) convertView.getTag();
            holder.liMore.setOnClickListener(null);

        }

        // modal is the element stored in the list, so changing its flag changes what later getView
        // calls see; the panel is visible whenever isCollasped() returns true.
        final TrackListData modal=track_list_data.get(position);
        holder.imgView.setImageBitmap(track_list_data.get(position).getBitmap());

        if (modal.isCollasped()) {
            holder.liViewList.setVisibility(View.VISIBLE);
        }
        else {
            holder.liViewList.setVisibility(View.GONE);
        }

        // Only one row's option panel is expanded at a time
        holder.liMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 3 is open and row 5's more button is tapped, so row 3's flag is
                // cleared, row 5's is set and expandedItemPos becomes 5; tapping row 5 again
                // clears it and resets expandedItemPos to -1.
                if (modal.isCollasped()){
                    modal.setIsCollasped(false);
                    track_list_data.set(position, modal);
                    expandedItemPos = -1;
                }
                else {
                        if (expandedItemPos != -1){
                            TrackListData oldModal = track_list_data.get(expandedItemPos);
                            oldModal.setIsCollasped(false);
                            track_list_data.set(expandedItemPos, oldModal);
                        }
                    modal.setIsCollasped(true);
                    track_list_data.set(position, modal);
                    expandedItemPos = position;
                }
                // Redraws every row so the panel of the previously open row is hidden as well.
                notifyDataSetChanged();

            }

        });


        holder.liAddSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before the dialog opens because the later playlist callbacks read the
                // track from addToPlayList, not from position.
                TrackAdapter.addToPlayList = track_list_data.get(position);
                customAddToDialog(position);
                // The flag is cleared and the panel hidden directly on this row, without a full
                // redraw.
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);
            }
        });

        holder.liRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TrackListData td=track_list_data.get(position);

                customRenameDialog(position);
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);
            }
        });

        holder.liDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackListData td= track_list_data.get(position);
                customDeleteDialog(position);
                modal.setIsCollasped(false);
            }
        });

        holder.liRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TrackListData td=track_list_data.get(position);
                customRingtoneDialog(position);
                holder.liViewList.setVisibility(View.GONE);
                modal.setIsCollasped(false);
            }
        });

        holder.tvTitle.setText(name);
        holder.tvTitle.setText(track_list_data.get(position).getTitle());
        holder.tvAlbum.setText(track_list_data.get(position).getAlbum());
        holder.tvArtist.setText(track_list_data.get(position).getArtist());
        holder.tvDuration.setText(track_list_data.get(position).getDuration());


// The VU meter is animated only on the row whose song id matches the stored playing song id while
// playback is flagged as playing; every other row hides it.
if (playerPref.getPlaySongId()==modal.getSong_id()){
    holder.vuMeterView.setVisibility(View.VISIBLE);
    if (playerPref.isPlay()){
        holder.vuMeterView.resume(true);
    }else {
        holder.vuMeterView.setVisibility(View.GONE);
    }

}else{
    holder.vuMeterView.setVisibility(View.GONE);
}


        return convertView;
    }

    /**
     * Renames a track in the media store and in the app database, and shows the new title in the
     * list at once.
     */
    public void customRenameDialog(final int position) {
         final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_rename_dialog);
        final EditText etRenameSong = (EditText) dialog.findViewById(R.id.etRenameSong);
        etRenameSong.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btnRename = (Button) dialog.findViewById(R.id.btnRename);
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);


        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue=etRenameSong.getText().toString();

                // Empty input leaves the dialog open and only shows a toast.
                if (newValue.length()>0){
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put(MediaStore.Audio.Media.TITLE,newValue);

                    // The track's media store row is addressed by its song id; song id 42, for
                    // example, gives EXTERNAL_CONTENT_URI with /42 appended.
                    Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track_list_data.get(position).getSong_id());

                    // update returns how many rows changed; the in-memory title below is set
                    // whatever that count is.
                    long l=_context.getContentResolver().update(songUri, values,null,null);
                    track_list_data.get(position).setTitle(newValue);
                    notifyDataSetChanged();

                    // Any exception thrown while starting the task is swallowed, so the dialog
                    // still closes.
                    try {
                        new TrackUpdate(_context,newValue,track_list_data.get(position).getSong_id(),track_list_data.get(position).getAlbum_id()).execute();
                    }catch (Exception e){

                    }


                    // Only closes once a non-empty name has been applied.
                    dialog.dismiss();
                }
                else{
                    Toast.makeText(_context,"Please enter the name",Toast.LENGTH_SHORT).show();

                }


            }

        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }

        });

        dialog.show();

    }
    /**
     * Applies a new title to the app database off the main thread and reports the outcome in a
     * toast; the caller passes the album id as trackId.
     */
    private class TrackUpdate extends AsyncTask<Void,Void,Void>{
        private Context context;
        private boolean updated=false;
        private int songid,trackid,playlistid;
        private String title;
        private DBHelper mydb;
        public TrackUpdate(Context cntx, String Title, int songId, int trackId) {
            context=cntx;
            songid=songId;
            trackid=trackId;
            title=Title;
            mydb=DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; AsyncTask delivers onPostExecute afterwards on the main
            // thread, so the write to updated is visible there.
            updated=mydb.updateSong(songid,trackid,title);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // `updated` stays false unless updateSong returned true, so the toast reports failure
            // by default.
            if (updated){
                Toast.makeText(context, "Song updated", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(context, "Song Not updated", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Removes the deleted song's history rows, matched by song id and track id, off the main thread.
     */
    private class TrackNewDelete extends AsyncTask<Void,Void,Void>{
        private DBHelper mydb;
        private int songid,trackid;
        public TrackNewDelete(Context cntx, int songId, int trackId) {
            songid=songId;
            trackid=trackId;
            mydb=DBHelper.getInstance(cntx);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mydb.deleteSong(songid,trackid,0);
            return null;
        }
    }
    /**
     * Asks for confirmation, then makes the track at ringPosition the system default ringtone.
     */
    public void customRingtoneDialog(final int ringPosition) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ringtone_dialog);
        TextView text_Ringtone_dialog=(TextView)dialog.findViewById(R.id.text_Ringtone_dialog);
        text_Ringtone_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btnSetRingtone = (Button) dialog.findViewById(R.id.btnSetRingtone);
        Button btnRingCancel = (Button) dialog.findViewById(R.id.btnRingCancel);

      btnSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                // From API 23 (M) on, writing the default ringtone needs the write-settings
                // permission; below that, the ringtone is set directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the write-settings permission, send the user to grant it first
                    if (!Settings.System.canWrite(_context)) {
                        Intent intentt = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: Uri opens the write-settings page for this app; the dialog
                        // stays open, so after granting access the user taps the button again.
                        intentt.setData(Uri.parse("package:" + _context.getPackageName()));
                        // Lets startActivity succeed even when _context is not an Activity
                        // context.
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _context.startActivity(intentt);


                    }
                    else {

                        setRingtone(ringPosition);
                        dialog.dismiss();

                    }
                }
                else {
                    setRingtone(ringPosition);
                    dialog.dismiss();

                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

        btnRingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }

        });

        notifyDataSetChanged();

        dialog.show();

    }
    /**
     * Sets the system default ringtone and toasts the result; any exception from the
     * RingtoneManager calls turns into the failure toast.
     */
    private void setRingtone(int ringPosition){
        // The track's media store Uri, by song id, is the ringtone Uri.
        Uri newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track_list_data.get(ringPosition).getSong_id());
        try {
            RingtoneManager.setActualDefaultRingtoneUri(_context, RingtoneManager.TYPE_RINGTONE, newUri);
            RingtoneManager.getRingtone(_context, newUri);
            Toast.makeText(_context,"Ringtone is set successfully",Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(_context,"Ringtone is not set ",Toast.LENGTH_LONG).show();

        }


    }
    /**
     * Asks for confirmation, then removes the track from the media store, from disk, from the app
     * database, from the list and from the player queue.
     */
    public void customDeleteDialog(final int delPosition) {
       final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_delete_song_dialog);
        text_Delete_dialog=(TextView)dialog.findViewById(R.id.text_Delete_dialog);
        text_Delete_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btnDeleteSong = (Button) dialog.findViewById(R.id.btnDeleteSong);
        btnDeleteCancel = (Button) dialog.findViewById(R.id.btnDeleteCancel);

        btnDeleteSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The element is captured before removal, because it is later removed by object
                // identity and its ids are needed for the database task.
                TrackListData data= track_list_data.get(delPosition);

                int song_id=data.getSong_id();
                // The selection is the _ID column compared to the song id, built into the string
                // without selection arguments; this removes the media store row.
                _context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID +" ="+song_id,null);
               // The path comes from the in-memory object, so deleting the media store row first
               // does not affect it.
               String deletedPath=data.getPath();

                File file = new File(deletedPath);
                // A file that is already gone is skipped; the result of delete() is not checked.
                if(file.exists())
                {
                    file.delete();
                }

                // Passes the album id as the task's trackId, the same pairing the rename path
                // uses.
                new TrackNewDelete(_context,data.getSong_id(),data.getAlbum_id()).execute();

                // remove(Object) drops the first element equal to data, and because the list is
                // shared the adapter's count falls with it.
                track_list_data.remove(data);

                // Refreshes the static count label of the hosting screen; for example, 120 tracks
                // become "119 Songs ". Any other fragment name updates no label.
                if (fragmentname.equals("song")){
                    SongFragment.tvTotalSongs.setText(track_list_data.size() + " Songs ");
                }
                else if (fragmentname.equals("folder")){
                    FolderFragment2.tvTotalSongs.setText(track_list_data.size() + " Songs ");
                }
                else if (fragmentname.equals("newadded")){
                    NewlyAddedFragment.tvTotalSongs.setText(track_list_data.size() + " Songs ");
                }


                // Removes the track from the service's static queue; any exception, including one
                // from a null queue, is caught so the dialog still closes.
                try {
                    if (AudioPlayerService.tracks.contains(data)) {
                        AudioPlayerService.tracks.remove(data);
                    }

                    notifyDataSetChanged();
                }catch (Exception e){

                }

                // Positions shift after a removal, so the stored index could now point at a
                // different row or past the end; resetting it keeps the panel toggle from touching
                // the wrong row.
                expandedItemPos=-1;
                notifyDataSetChanged();
                dialog.dismiss();
            }

        });

        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }

        });


        dialog.show();

    }
    /**
     * Offers three targets for the track at favPosition: a new playlist (customPlayDialog), an
     * existing playlist from the list, or favorites.
     */
    public void customAddToDialog(final int favPosition) {
       final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_to);

        listDialog = (ListView) dialog.findViewById(R.id.listDialog);
        tvChoose = (TextView) dialog.findViewById(R.id.tvChoose);
        tvChoose.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        tvAddFav = (TextView) dialog.findViewById(R.id.tvfavList);
        tvAddFav.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        tvNewPlayList = (TextView) dialog.findViewById(R.id.tvNewPlayList);
        tvNewPlayList.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        tvNewPlayList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // customPlayDialog reads the track from addToPlayList, which the add-songs click
                // already set.
                customPlayDialog(favPosition);
                dialog.dismiss();
            }

        });

        // The list rows are built from _listDataHeader, so the tapped position picks the playlist
        // name and id from the same index.
        listDialog.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Arguments follow the constructor order (name, song id, album id, playlist id,
                // title, album, artist, duration, extension, album art as uri, path).
                new TrackInsertDilaog(_listDataHeader.get(position).getName(),addToPlayList.getSong_id(),
                        addToPlayList.getAlbum_id(),_listDataHeader.get(position).getId(),
                        addToPlayList.getTitle(),addToPlayList.getAlbum(), addToPlayList.getArtist(),
                        addToPlayList.getDuration(), addToPlayList.getExtension(),
                        addToPlayList.getAlbumArt(),addToPlayList.getPath()).execute();

                // The task has already copied every value, so clearing the static reference here
                // does not affect the insert.
                addToPlayList = null;
                dialog.dismiss();

            }

        });


        tvAddFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Queues an insert of the track with playlist id 0; the task toasts whether it was
                // added or already present.
                new TrackInsert(track_list_data.get(favPosition).getSong_id(),
                        track_list_data.get(favPosition).getAlbum_id(),track_list_data.get(favPosition).getTitle(),
                        track_list_data.get(favPosition).getAlbum(), track_list_data.get(favPosition).getArtist(),
                        track_list_data.get(favPosition).getPath(),track_list_data.get(favPosition).getDuration(),
                        track_list_data.get(favPosition).getExtension(), track_list_data.get(favPosition).getAlbumArt(),_context).execute();

                dialog.dismiss();

            }

        });

        // Loads playlists in the background; the list stays empty until PrepairList's
        // onPostExecute sets its adapter on listDialog, which this call has just pointed at this
        // dialog's list.
        new PrepairList().execute();

        dialog.show();

    }



    /**
     * Loads the songs of playlist 1 and marks each song id in FavlistMapBoolean_current.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>>{

        Context context;
        private DBHelper mydb ;
        public DatabaseLoad(Context cnxt) {

            this.context=cnxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The DBHelper is obtained on the main thread before the background query runs.
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected ArrayList<TrackListData> doInBackground(Void... voids) {

            return mydb.getPlaylistSongs(1);
        }

        @Override
        protected void onPostExecute(ArrayList<TrackListData> trackListDatas) {
            super.onPostExecute(trackListDatas);
            fav_list_data=trackListDatas;
            // An empty result skips the loop; the redraw below happens either way. Example: a
            // favorite with song id 42 adds key "42" mapped to true.
            if (fav_list_data.size() >= 1) {

                for (TrackListData c : fav_list_data) {

                    FavlistMapBoolean_current.put(c.getSong_id()+"" , true);
                }
            }
           notifyDataSetChanged();
        }
    }


    /**
     * Inserts one track with playlist id 0 off the main thread and toasts the result.
     */
    public class TrackInsert extends AsyncTask<Void, Void, Void>
    {

        Context context;
        private Integer songId;
        private Integer trackId;
        private String title;
        private String album;
        private String artist;
        private String path;
        private String uri;
        private String duration;
        private String extension;
        private DBHelper mydb ;

        boolean isAdded = false;
        public  TrackInsert(Integer songId,Integer trackId,String title,String album,String artist,String path,
                            String duration, String extension, String uri,Context cntx) {
            this.songId = songId;
            this.trackId=trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.path = path;
            this.uri = uri;
            this.duration = duration;
            this.extension=extension;
            context=cntx;
            mydb = DBHelper.getInstance(context);

        }


        @Override
        protected Void doInBackground(Void... params) {
            // The boolean result decides the message: any false return is reported as already
            // added.
            isAdded=mydb.insertSongs(this.songId,trackId, 0, this.title,this.album,this.artist, this.path
                    ,this.duration,this.extension,this.uri);

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            String msg = "";
            if(!isAdded)
            {
                msg = "Already been added";
            }else{
                msg = "this song added to Favorite";
            }

            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one track into the playlist with id pid off the main thread, then toasts the outcome
     * using the playlist's name.
     */
    public class TrackInsertDilaog extends AsyncTask<Void, Void, Void>
    {


        private Integer songId;
        private Integer trackId;
        private String title;
        private String album;
        private String artist;
        private String path;
        private String uri;
        private String duration;
        private String extension;
        private Integer playlistId;
        private String playlistName;
        private DBHelper mydb ;

        boolean isAdded = false;
        public  TrackInsertDilaog( String playName,Integer songId,Integer trackId,Integer pid,String title,String album,String artist,
                            String duration, String extension, String uri, String path) {
            this.songId = songId;
            this.trackId=trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.path = path;
            this.uri = uri;
            this.duration = duration;
            this.extension=extension;
            this.playlistId = pid;
            this.playlistName = playName;
            // Uses the enclosing adapter's _context, so the task depends on that context as well
            // as on its own fields.
            mydb = DBHelper.getInstance(_context);

        }


        @Override
        protected Void doInBackground(Void... params) {
            isAdded=mydb.insertSongs(this.songId,trackId, this.playlistId, this.title,this.album,this.artist, this.path
                    ,this.duration,this.extension,this.uri);
            // Logs the insert result at error level so it shows in logcat.
            Log.e("InsertData",""+isAdded);

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            String msg = "";
            if(!isAdded)
            {
                msg = "Already been added to " + this.playlistName;
            }else{
                msg = "this song added to " + this.playlistName;
            }

            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Refreshes _listDataHeader on a worker thread, then wires the add dialog's list to it on the
     * main thread.
     */
    private class PrepairList extends AsyncTask<Void, Void, Void>
    {


        public  PrepairList() {}

        @Override
        protected Void doInBackground(Void... params) {

            prepairPlaylist();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // A new DialogistAdapter is built from the fresh playlist list each time the add
            // dialog opens.
            dialogistAdapter = new DialogistAdapter(_context, _listDataHeader);

            listDialog.setAdapter(dialogistAdapter);
        }
    }

    /**
     * Replaces _listDataHeader with the current playlists from the database; it is called from
     * PrepairList's worker thread.
     */
    public void prepairPlaylist() {
        DBHelper db = DBHelper.getInstance(_context);

        _listDataHeader = db.getAllPlayList();

    }

    /**
     * Creates a playlist named by the user and adds the track in addToPlayList to it.
     */
    public void customPlayDialog(final int position) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_playlist_dialog);
        etPlaylistName = (EditText) dialog.findViewById(R.id.etPlaylistName);
        etPlaylistName.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btOk = (Button) dialog.findViewById(R.id.btOk);
        btOk.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));



        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name does nothing and leaves the dialog open.
                if (etPlaylistName.getText().length() > 0) {
                    DBHelper db = DBHelper.getInstance(_context);

                    boolean result=db.insertPlayList(etPlaylistName.getText().toString());
                    // A false result is treated as an existing name: a toast is shown and the
                    // dialog stays open.
                    if (!result){
                        Toast.makeText(_context, "This Playlist Already existed.",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The new playlist's id is looked up by name; only a nonzero id starts the
                        // insert, but the dialog still closes and the playlist view refreshes
                        // either way.
                        int _id=db.getPlayListId(etPlaylistName.getText().toString());
                     if (_id!=0)
                         new TrackInsertDilaog(etPlaylistName.getText().toString(), addToPlayList.getSong_id(),
                            addToPlayList.getAlbum_id(),_id,
                            addToPlayList.getTitle(),addToPlayList.getAlbum(), addToPlayList.getArtist(),
                            addToPlayList.getDuration(), addToPlayList.getExtension(),
                            addToPlayList.getAlbumArt(),addToPlayList.getPath()).execute();

                        dialog.dismiss();
                        ((MainActivity)_context).updatePlayList();
                        addToPlayList = null;
                    }
                }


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

}
