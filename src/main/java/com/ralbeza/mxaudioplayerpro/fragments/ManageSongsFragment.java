/*
 * Lists audio files from the device's MediaStore in a selectable list, and lets the user add the
 * selected tracks to a playlist or to the Favorite list, or delete them from the device.
 * onCreateView wires the bottom bar and starts LoadSongs, which fills track_list_data on a worker
 * thread. AddSongsAdapter renders that same list, and tapping a row flips the row's visible flag,
 * which serves as its selection mark. The insert and delete tasks walk that list, act on every
 * flagged row through the DBHelper singleton, and show the shared progress dialog while they run.
 * The dialogs set playlistId and playlistName just before starting an insert task, and the task
 * reads those fields while it runs.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.ralbeza.mxaudioplayerpro.adapter.DialogistAdapter;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.Ultils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ManageSongsFragment extends Fragment {

    private Context _context;
    /**
     * Starts as the "playlistId" argument, or 0 when the arguments lack that key. Each add-to
     * choice overwrites it, and the Favorite choice sets it to 0.
     */
    public int playlistId;
    private String playlistName;
    private ListView listview_add_songs;
    private AddSongsAdapter adapter;
    /**
     * The one list shared by LoadSongs, the adapter and every task. On each element,
     * isVisible()/setVisible() carry the row's selected state.
     */
    private ArrayList<TrackListData> track_list_data;
    private ImageView imgSlectAll;
    private TextView tvSelectAll;
    private LinearLayout liDeleteSongs;
    private LinearLayout liAddingSongs;
    private LinearLayout liSlectAll;
    private TextView tvAdd;
    private TextView tvDelete;
    /**
     * Gets one false for each track that LoadSongs keeps, so it grows in step with
     * track_list_data. It is handed to the adapter's constructor.
     */
    ArrayList<Boolean> booleanArray=null;
    /**
     * LoadSongs.onPostExecute points this at the same list object as track_list_data, so both
     * names see every later change.
     */
    ArrayList<TrackListData> currentTrackList;
    /**
     * State of the select-all toggle. Only the select-all bar flips it; single-row taps leave it
     * unchanged.
     */
    private boolean isCheck=false;
    /**
     * One progress dialog reused by LoadSongs and both insert tasks. Each task shows it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog mSpinner;
    private ImageView menu2;
    private TextView heading;
    private ImageView img_back;

    /**
     * Static, so its value outlives this fragment. This class only ever resets it to null, right
     * after an insert task has been started.
     */
    public static TrackListData addToPlayList=null;
    /**
     * Values from the "songsIds" argument. LoadSongs binds them as selection arguments against
     * MediaStore's TITLE column and leaves out every row that matches.
     */
    private String[] songTitles;
    ListView listDialog;
    TextView tvNewPlayList,tvChoose,tvAddFav;
    EditText etPlaylistName;
    Button btnDeleteCancel,btCancel,btnDeleteSong;
    TextView text_Delete_dialog;
    /**
     * Index of the row whose selection circle was tapped last. The bottom-bar clicks pass it to
     * both dialogs.
     */
    int mPosition;
    Menu menu;
    /**
     * Playlists read from DBHelper by PrepairList. Item clicks in the add-to dialog index into
     * this list, so the dialog's adapter must be built from this same list.
     */
    private ArrayList<PlaylistListData> _listDataHeader;
    DialogistAdapter dialogistAdapter=null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the host's
        // menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.manage_songs, container, false);
        // The toolbar belongs to the host activity. It is looked up here, not in onCreate: a
        // fragment that the activity restores (e.g. after a rotation) is created before the
        // activity sets its layout.
        Toolbar toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar1);
        // The fragment retitles the shared toolbar and hides the back and search icons while it is
        // shown.
        toolbar.inflateMenu(R.menu.menu_blank);
        heading=(TextView)toolbar.findViewById(R.id.title_center);
        img_back = (ImageView)toolbar.findViewById(R.id.imgae_back);
        img_back.setVisibility(View.INVISIBLE);
        menu2 = (ImageView)toolbar.findViewById(R.id.img_navsearch);
        menu2.setVisibility(View.GONE);
        heading.setText("Manage Song");
        ((MainActivity)getActivity()).inVisibleMethod();
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Light.ttf"));
        _context=getActivity();
        // Created before LoadSongs starts, because that task's onPreExecute shows this dialog.
        mSpinner=new ProgressDialog(getActivity());
        listview_add_songs=(ListView)rootView.findViewById(R.id.listview_add_songs);
        // Fresh lists on each view creation, so a recreated view reloads everything from
        // MediaStore and starts with no row selected.
        booleanArray=new ArrayList<>();
        track_list_data=new ArrayList<>();
        liSlectAll=(LinearLayout)rootView.findViewById(R.id.liMaSlectAll);
        liAddingSongs=(LinearLayout)rootView.findViewById(R.id.liMaAddingSongs);
        tvAdd=(TextView)rootView.findViewById(R.id.tvMaAdd);
        tvAdd.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "Roboto-Light.ttf"));
        liDeleteSongs=(LinearLayout)rootView.findViewById(R.id.liDeleteSongs);
        tvDelete=(TextView)rootView.findViewById(R.id.tvDelete);
        tvDelete.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "Roboto-Light.ttf"));
        tvSelectAll=(TextView)rootView.findViewById(R.id.tvMaSelectAll);
        tvSelectAll.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "Roboto-Light.ttf"));
        imgSlectAll=(ImageView)rootView.findViewById(R.id.imgMaSlectAll);
        Bundle bundle=getArguments();
        // Without arguments songTitles stays null, and LoadSongs queries every audio row.
        if (bundle!=null){
            if (bundle.containsKey("songsIds"))
                songTitles= bundle.getStringArray("songsIds");
            // Bundle.getInt returns 0 for a missing key, and getString returns null.
            playlistId=bundle.getInt("playlistId");
            playlistName=bundle.getString("playlistName");
        }
        liDeleteSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete dialog acts on every selected row, whatever position it is given.
                customDeleteDialog(mPosition);
            }
        });
        liAddingSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-to dialog inserts every selected row into the chosen list.
                addSongsDialog(mPosition);
            }
        });
        // Select-all sets or clears the flag on every row at once, based only on isCheck. Example:
        // with isCheck false and two of five rows tapped on by hand, one tap selects all five; the
        // next tap clears all five.
        liSlectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The text colours and the add bar's clickability follow only this toggle, not
                    // single-row taps.
                    if (!isCheck){
                        isCheck = true;
                        liAddingSongs.setClickable(true);
                        imgSlectAll.setBackgroundResource(R.mipmap.select);
                        tvSelectAll.setTextColor (Color.WHITE);
                        tvAdd.setTextColor(Color.WHITE);
                        for(int k=0;k<track_list_data.size();k++) {
                            track_list_data.get(k).setVisible(true);
                        }
                    }else{
                        isCheck = false;
                        liAddingSongs.setClickable(false);
                        imgSlectAll.setBackgroundResource(R.mipmap.blank);
                        tvSelectAll.setTextColor(Color.parseColor("#5e5e5e"));
                        tvAdd.setTextColor(Color.parseColor("#5e5e5e"));
                        for(int k=0;k<track_list_data.size();k++) {
                            track_list_data.get(k).setVisible(false);
                        }
                    }
                    // Before LoadSongs has built the adapter, or when it found no songs, adapter
                    // is null. The catch below then absorbs the exception: the flags change but
                    // nothing redraws.
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Loads the track list on a worker thread. The list view gets its adapter only in
        // LoadSongs.onPostExecute.
        new LoadSongs(getActivity()).execute();
        return rootView;
    }
    /**
     * Returns true at the first selected row, and false for an empty list or one with no
     * selection.
     */
    public boolean isAnyValueTrue(){
        for (TrackListData modal:track_list_data) {
            if (modal.isVisible())
                return true;
        }
        return false;
    }

    /* Add Song to PlayList  Start...............*/
    public void addSongsDialog(int favPosition) {
        // The dialog offers three targets: a new playlist, the Favorite list with id 0, or an
        // existing playlist loaded by PrepairList. Each choice sets playlistId and playlistName,
        // then starts an insert over all selected rows.
        final Dialog dialog=new Dialog(_context);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        dialog.setContentView (R.layout.add_to);
        listDialog= (ListView) dialog.findViewById(R.id.listDialog);
        tvChoose=(TextView)dialog.findViewById(R.id.tvChoose);
        tvChoose.setTypeface(Typeface.createFromAsset(_context
                .getAssets(),"Roboto-Light.ttf"));
        tvAddFav=(TextView)dialog.findViewById(R.id.tvfavList);
        tvAddFav.setTypeface(Typeface.createFromAsset(_context
                .getAssets(),"Roboto-Light.ttf"));
        tvNewPlayList=(TextView)dialog.findViewById(R.id.tvNewPlayList);
        tvNewPlayList.setTypeface(Typeface.createFromAsset(_context
                .getAssets(),"Roboto-Light.ttf"));
            
        
        // Opens the naming dialog and closes this chooser. The insert starts only after a name is
        // accepted there.
        tvNewPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newewPlayListDialog();
                dialog.dismiss();
            }
        });
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes _listDataHeader directly. This matches because PrepairList
                // builds the dialog's adapter from that same list.
                PlaylistListData playlistListData=_listDataHeader.get(position);
                playlistName=playlistListData.getName();
                playlistId=playlistListData.getId();
                // The task reads playlistId and playlistName while it runs, so both are assigned
                // before execute().
                new TrackInsertDilaog().execute();
                addToPlayList=null;
                dialog.dismiss();
            }
        });

        // Favorite uses TrackInsert rather than TrackInsertDilaog. Its result is shown by the
        // fragment's showCustomDialog, which leaves the user on this screen unless nothing was
        // added.
        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistName="Favorite";
                playlistId=0;
                new TrackInsert().execute();
                dialog.dismiss();
            }
        });
        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistName="Favorite";
                playlistId=0;
                new TrackInsert().execute();
                dialog.dismiss();
            }
        });
        // The dialog is shown at once. Its playlist list fills in when PrepairList finishes on the
        // main thread.
        new PrepairList().execute();
        dialog.show ();
    }
    /**
     * Runs on PrepairList's worker thread and replaces _listDataHeader with a new list from the
     * database.
     */
    public void prepairPlaylist(){
        DBHelper db=DBHelper.getInstance(_context);
        _listDataHeader = db.getAllPlayList();

    }
    /**
     * Asks for a name, creates the playlist, looks up its id and then starts TrackInsertDilaog for
     * the selected rows.
     */
    public void newewPlayListDialog(){ 
        final Dialog dialog=new Dialog(_context);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        dialog.setContentView (R.layout.custom_create_playlist_dialog);
        etPlaylistName= (EditText) dialog.findViewById(R.id.etPlaylistName);
        etPlaylistName.setTypeface(Typeface.createFromAsset(_context
                .getAssets(),"Roboto-Light.ttf"));
        Button btOk= (Button) dialog.findViewById(R.id.btOk);
        btOk.setTypeface(Typeface.createFromAsset(_context
                .getAssets(),"Roboto-Light.ttf"));
        btCancel=(Button)dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty name, OK does nothing and the dialog stays open.
                if ((etPlaylistName.getText().length()>0)){
                    DBHelper db=DBHelper.getInstance(_context);
                    // A false result means the database refused the name. The toast says it
                    // already exists, and the dialog stays open for another try.
                    boolean result=db.insertPlayList(etPlaylistName.getText().toString());
                    if (!result){
                        Toast.makeText(_context,"This Playlist Already existed.",Toast.LENGTH_SHORT).show();
                    }else {
                        // The id is looked up by name after the insert, because insertPlayList
                        // returns only a boolean.
                        int _id = db.getPlayListId(etPlaylistName.getText().toString());
                        Log.e("TAG", "id is :  " + _id);
                        playlistId=_id;
                        playlistName=etPlaylistName.getText().toString();
                        Log.e("NAme", "PlayList....." + playlistName);
                        // An id of 0 starts no insert, but the dialog still closes and
                        // addToPlayList is still cleared.
                        if (_id!=0){
                            new TrackInsertDilaog().execute();
                        }
                        dialog.dismiss();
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
        dialog.show ();
    }
    @Override
    public void onDestroy() {
        // Undoes the host change made by inVisibleMethod in onCreateView and onResume.
        super.onDestroy();
        Log.e("Manage Song Frag","onDestroy() caledd======");
        ((MainActivity)getActivity()).setMainVisibility();
    }

    /**
     * Inserts every selected row into the playlist named by the fragment's fields. It then shows
     * its own result dialog, where OK keeps the inserts and Cancel removes the rows again. Both
     * buttons restart MainActivity.
     */
    public class TrackInsertDilaog extends AsyncTask<Void,Void,Integer>{
        DBHelper mydb;
        private String album;
        private String path;
        private String duration;
        private String extension;
        private int trackId;
        private int songId;
        private String title;
        private String artist;
        private String uri;

        /**
         * The form the fragment uses. The per-track fields are filled for each row inside
         * doInBackground.
         */
        public TrackInsertDilaog(){
            mydb=DBHelper.getInstance(getActivity());
        }

        /**
         * Whatever this stores is overwritten by doInBackground for each selected row. The insert
         * always uses the rows' data and the fragment's playlistId.
         */
        public TrackInsertDilaog(String playlistName, Integer songId, Integer trackId, Integer playlistId,
                                 String title, String album, String artist,
                                 String duration, String extension, String uri
        ){
            this.songId=songId;
            this.trackId=trackId;
            this.title= title;
            this.album= album;
            this.artist=artist;
            this.uri=uri;
            this.duration=duration;
            this.extension=extension;
            mydb=DBHelper.getInstance(getActivity());
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the fragment's spinner with whatever message it last had; nothing here
            // changes it.
            mSpinner.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int count=0;
            // Walks the whole list and inserts only flagged rows. count goes up only when
            // insertSongs returns true, so rows the database refuses are left out of the result.
            for(int kk=0;kk<track_list_data.size();kk++) {
                TrackListData modal=track_list_data.get(kk);
                if (modal.isVisible()) {

                    songId=modal.getSong_id();
                    // trackId takes the row's album id, not a separate track number.
                    trackId=modal.getAlbum_id();
                    title=modal.getTitle();
                    album=modal.getAlbum();
                    artist=modal.getArtist();
                    path=modal.getPath();
                    duration=modal.getDuration();
                    extension=modal.getExtension();
                    uri=modal.getAlbumArt();
                    // playlistId is read from the fragment here, on the worker thread, for each
                    // row.
                    boolean inserted=mydb.insertSongs(songId,trackId,playlistId,title,album,artist,
                            path,duration,extension,uri);
                    if (inserted)
                        count++;
                 }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            // Closed before the result dialog appears, so the two never overlap.
            mSpinner.dismiss();
            showCustomDialog(count);
        }
        private void showCustomDialog(final int count) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_message_dialog);
            // Not cancelable: the user can leave only through OK or Cancel, and both end this
            // activity.
            dialog.setCancelable(false);
            TextView tvMessage = (TextView)dialog.findViewById(R.id.tvMessage);
            tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Light.ttf"));
            // Example: 3 rows inserted into "Rock" gives "3 song(s) has been added to Rock
            // playlist." For Favorite the word "playlist" is dropped. A count of 0 keeps the "No
            // songs" text.
            if(count==0){
                tvMessage.setText("No songs are available to add to "+playlistName+" playlist.");
            }else if(playlistName.equals("Favorite")){
                tvMessage.setText(count + " song(s) has been added to " + playlistName + ".");
            }else{
                tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
            }

            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            // Cancel undoes the add with deleteSong(songId, playlistId) for every row still
            // selected. This relies on the selection being unchanged since the insert ran.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for(int kk=0; kk<track_list_data.size(); kk++) {
                        TrackListData modal=track_list_data.get(kk);
                        if (modal.isVisible()) {
                            mydb.deleteSong(modal.getSong_id(),playlistId);
                        }
                    }
                    // This flag is false after Cancel and true after OK, for code outside this
                    // fragment to read.
                    Ultils.isSongAddedToPlaylist = false;
                    dialog.dismiss();
                    // Starts a new MainActivity and finishes this one, which also destroys this
                    // fragment. The toolbar is reset just after.
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    getActivity().startActivity(i);
                    getActivity().finish();
                    img_back.setVisibility(View.GONE);
                    heading.setText("MX AUDIO PRO");
                }
            });

            // OK leaves the inserted rows in place and does not dismiss the dialog first. The
            // dialog goes away when finish() ends the activity.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){

                    Ultils.isSongAddedToPlaylist = true;
                    Intent i = new Intent(getActivity(),MainActivity.class);
                    getActivity().startActivity(i);
                    getActivity().finish();

                }
            });
            dialog.show();
        }
    }
    /**
     * Same per-row insert and count as TrackInsertDilaog. It differs only in its result dialog,
     * which is the fragment-level showCustomDialog.
     */
    public class TrackInsert extends AsyncTask<Void,Void,Integer>{
        DBHelper mydb;

        private String album;

        private String path;

        private String duration;
        private String extension;
        private int trackId;
        private int songId;
        private String title;
        private String artist;
        private String uri;

        /**
         * Used by the Favorite choice. The per-track fields are filled from each selected row in
         * doInBackground.
         */
        public TrackInsert(){
            mydb=DBHelper.getInstance(getActivity());
        }

        /**
         * As with TrackInsertDilaog, doInBackground overwrites these values for every selected
         * row.
         */
        public TrackInsert(String playlistName, Integer songId, Integer trackId, Integer playlistId,
                                 String title, String album, String artist,
                                 String duration, String extension, String uri
        ){
            this.songId=songId;
            this.trackId=trackId;
            this.title= title;
            this.album= album;
            this.artist=artist;
            this.uri=uri;
            this.duration=duration;
            this.extension=extension;
            mydb=DBHelper.getInstance(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSpinner.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int count=0;
            for(int kk=0;kk<track_list_data.size();kk++) {
                TrackListData modal=track_list_data.get(kk);
                if (modal.isVisible()) {

                    songId=modal.getSong_id();
                    trackId=modal.getAlbum_id();
                    title=modal.getTitle();
                    album=modal.getAlbum();
                    artist=modal.getArtist();
                    path=modal.getPath();
                    duration=modal.getDuration();
                    extension=modal.getExtension();
                    uri=modal.getAlbumArt();
                    boolean inserted=mydb.insertSongs(songId,trackId,playlistId,title,album,artist,
                            path,duration,extension,uri);
                    if (inserted)
                        count++;
                 }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            mSpinner.dismiss();
            // This class has no dialog of its own, so this resolves to the fragment's
            // showCustomDialog.
            showCustomDialog(count);
        }
    }
    /* Add Song to PlayList  End...............*/


    public void customDeleteDialog(int delPosition) {
        // A confirm dialog. Confirming starts TrackNewDelete over every selected row, whatever
        // delPosition is.
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_delete_song_dialog);

        text_Delete_dialog = (TextView)dialog.findViewById(R.id.text_Delete_dialog);
        text_Delete_dialog.setTypeface(Typeface.createFromAsset(_context .getAssets(),"Roboto-Light.ttf"));

        btnDeleteSong = (Button) dialog.findViewById(R.id.btnDeleteSong);
        btnDeleteSong .setTypeface(Typeface.createFromAsset(_context .getAssets(),"Roboto-Light.ttf"));
        btnDeleteCancel = (Button) dialog.findViewById(R.id.btnDeleteCancel);
        btnDeleteCancel.setTypeface(Typeface.createFromAsset(_context .getAssets(),"Roboto-Light.ttf"));

        // The delete runs on a worker thread, and the dialog closes at once. No spinner is shown.
        btnDeleteSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result appears later as a toast from TrackNewDelete.onPostExecute.
                new TrackNewDelete().execute();

                dialog.dismiss();
            }
        });
        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog .show();
    }

    /**
     * Deletes each selected track from MediaStore, from disk, from the player's track list and
     * from the app database. The rows are removed from the list on the main thread afterwards.
     */
    private class TrackNewDelete extends AsyncTask<Void, Void, Void>{
            private int songid;
            private int trackid;
            private boolean songDeleted = false;
            private Context context;
            private ArrayList<TrackListData> deleted = new ArrayList<>();
            /**
             * The DBHelper singleton is fetched when the task object is constructed, on the main
             * thread.
             */
            DBHelper mydb = DBHelper.getInstance(_context);
        public TrackNewDelete() {
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Walks the list backwards, from the last row to the first. The selected rows stay in
            // track_list_data until onPostExecute, on the main thread that the list view reads from.
            for(int kkk=track_list_data.size()-1;kkk>=0;kkk--) {
                Log.e("TAG","track size : "+track_list_data.size());
                TrackListData modal=track_list_data.get(kkk);
                // Only flagged rows are touched; the rest are skipped.
                if (modal.isVisible()) {
                    int song_id=modal.getSong_id();
                    Log.e("TAG","song id : "+modal.getSong_id());
                    Log.e("TAG","Album id : "+modal.getAlbum_id());

                        // songid and trackid are the MediaStore _ID and album id passed to
                        // mydb.deleteSong below.
                        songid = modal.getSong_id();
                        trackid = modal.getAlbum_id();

                    // Each selected track is removed in order: its MediaStore row by _ID, then the
                    // file on disk, then the player's shared track list, then the app database. It
                    // leaves the in-memory list in onPostExecute.
                    _context.getContentResolver().delete(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media._ID + " =" + song_id, null);
                    // The file is removed only if it exists. The boolean result of delete() is
                    // ignored, so a failed file delete does not stop the rest.
                    String deletedPath=modal.getPath();
                    File file=new File(deletedPath);
                if (file.exists()){
                        file.delete();
                    }
                    // Noted here and removed from the list the adapter shares in onPostExecute, so
                    // the row disappears from the screen with the notifyDataSetChanged there.
                    deleted.add(modal);
                    // AudioPlayerService.tracks is matched with contains/remove, which use
                    // TrackListData's equals. Any exception, such as a null list, is swallowed,
                    // and the database delete still runs.
                    try {
                        if(AudioPlayerService.tracks.contains(modal)){
                            AudioPlayerService.tracks.remove(modal);
                        }
                    }catch (Exception e){  }

                        // songDeleted is overwritten on every deleted row, so after the loop it
                        // holds only the result for the last row processed. That is the row with
                        // the lowest selected index. The toast in onPostExecute reports that value
                        // alone.
                        songDeleted  = mydb.deleteSong(songid, trackid, 0);
                        Log.e("DeleteAllSong",""+songDeleted+"---tracklistdatA"+track_list_data.size());
                 }
            }
           // track_list_data has not shrunk yet, so equal sizes mean every row was selected.
           // Example: 5 rows and 5 selected gives 5 == 5, and deletAllTable runs as well.
           if(track_list_data.size() == deleted.size()){
               mydb.deletAllTable();
           }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // removeAll runs on the main thread, which the adapter reads from.
            // notifyDataSetChanged then redraws without the removed rows.
            track_list_data.removeAll(deleted);
            adapter.notifyDataSetChanged();
            // Reflects only the last deleteSong result, as noted in doInBackground.
            if(songDeleted){
                Toast.makeText(getActivity(),"Song deleted",Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(getActivity(),"Song NOT deleted",Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Used when LoadSongs finds nothing (count 0) and by TrackInsert. With count 0, Cancel is
     * hidden and OK restarts MainActivity. Otherwise OK just closes the dialog and the user stays
     * on this screen.
     */
    private void showCustomDialog(final int count) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_message_dialog);
        // Not cancelable, so back cannot skip the OK or Cancel choice.
        dialog.setCancelable(false);
        TextView tvMessage = (TextView)dialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Light.ttf"));
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        // The message builds in playlistName as it stands at this moment. The Favorite choice sets
        // it to "Favorite".
        if(count==0){
            tvMessage.setText("No songs are available to add to "+playlistName+" playlist.");
            btnCancel.setVisibility(View.GONE);
        }else{
            tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For count 0 the activity is restarted and finished, because there is nothing to
                // manage here.
                if(count==0) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    dialog.dismiss();
                }
                // Set on every OK, including the count-0 path.
                Ultils.isSongAddedToPlaylist = true;

                dialog.dismiss();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }


    /**
     * Queries MediaStore audio rows on a worker thread. It keeps rows whose path ends in ".mp3"
     * and builds a TrackListData for each, then attaches the adapter, or shows the count-0 dialog,
     * on the main thread.
     */
    public class LoadSongs extends AsyncTask<Void, Void, Void> {
        Context context;
        public LoadSongs(Context cnxt){
            context = cnxt;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This message stays on the shared spinner for the insert tasks that reuse it.
            mSpinner.setMessage("loading..");
            mSpinner.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Projection order matters: index 5 is DATA, which the loop reads by number as well as
            // by name.
            String[] columns = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION
            };
            Cursor cursor=null;

            if (songTitles!=null && songTitles.length>0){
                // Exclude songs whose titles were passed in, one placeholder per title
                String placeholders="(";
                // Example: 3 titles build "(?,?,?,". The lastIndexOf(',') cut gives "(?,?,?" and
                // the closing paren makes "(?,?,?)", one placeholder per selection argument.
                for (int k=0;k<songTitles.length;k++){
                    placeholders=placeholders+"?,";
                }
                placeholders=placeholders.substring(0, placeholders.lastIndexOf(','));
                placeholders=placeholders+")";
                String selection = MediaStore.Audio.Media.TITLE+" NOT IN "+placeholders;
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                        selection, songTitles, null);
            }else{
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, null);
            }
            // The list is cleared only when the cursor has at least one row. With no rows it keeps
            // its contents, which are empty after onCreateView.
            if (null != cursor && cursor.moveToFirst()) {
                track_list_data.clear();
               do {
                    try {
                        String path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        Log.e("TAG","path is : "+path);
                        // Keeps the last four characters for the extension test. The match is
                        // case-sensitive, so "song.MP3" gives ".MP3" and is skipped. A path
                        // shorter than four characters throws, and the outer catch skips that row.
                        path=path.substring(path.length()-4,path.length());
                        if(null == MediaStore.Audio.Media.DURATION){
                            continue;
                        }else{
                            if(!path.equals(".mp3"))
                                continue;
                        }
                        // Column 5 is DATA in the projection, so this is the full file path again.
                        String foldername=cursor.getString(5);
                        Log.e("TAG","path is 2 : "+foldername);
                        int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        // A null or non-numeric DURATION makes parseLong throw, and the outer
                        // catch drops that row.
                        long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        int temp_album_id=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        String temp_title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String temp_artist=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        String temp_album=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String temp_path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Worked example: temp_dur = 245000 ms gives second 5 and minute 4, so the
                        // string is "04:05". Minutes count on past 60: 3725000 ms (1h 2m
                        // 5s) shows as "62:05".
                        long second=(temp_dur/1000)%60;
                        long minute = temp_dur / (1000 * 60);
                        long hour =(temp_dur/(1000*60*60))%24;
                        String temp_duration = String.format("%02d:%02d", minute, second);
                        // Takes everything from the last dot, which is ".mp3" for each row that
                        // passed the filter above.
                        String  temp_extension=temp_path.substring(temp_path.lastIndexOf("."));
                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                        String temp_albumArtUri=ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,temp_album_id);
                        Bitmap bitmap=null;
                        // Loads a 30x30 thumbnail. With no art file, FileNotFoundException swaps
                        // in the no_album_art drawable; other IOExceptions leave the bitmap null.
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(_context.getContentResolver(), albumArtUri);
                            bitmap= Bitmap.createScaledBitmap(bitmap,30,30,true);
                        } catch (FileNotFoundException exception) {
                            exception.printStackTrace();
                            bitmap=  BitmapFactory.decodeResource(_context.getResources(), R.drawable.no_album_art);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Each kept row adds one TrackListData in cursor order, and adapter
                        // positions follow this order.
                        track_list_data.add(new TrackListData(temp_id,temp_album_id,temp_title,temp_artist,temp_album,temp_path,
                                temp_duration,temp_extension,temp_albumArtUri,bitmap));
                        // One false per kept track, matching the row just added.
                        booleanArray.add(false);
                    }catch (Exception e){
                    }

                } while (cursor.moveToNext());
            }
            if (null != cursor) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // No rows means no adapter is set, and the count-0 dialog offers only OK, which leaves
            // for MainActivity.
            currentTrackList=track_list_data;
            if(currentTrackList.size() < 1){
                showCustomDialog(0);
            }else{
                // The adapter wraps track_list_data itself, so later removeAll and setVisible
                // calls show up after notifyDataSetChanged.
                adapter = new AddSongsAdapter(context,R.layout.rowitem_add_list,booleanArray);
                listview_add_songs.setSmoothScrollbarEnabled(true);
                listview_add_songs.setAdapter(adapter);
            }
            // Dismissed on both paths, after the list or the dialog is in place.
            mSpinner.dismiss();
        }
    }

    /**
     * Renders track_list_data rows with title, artist and a selection circle. Tapping the circle
     * flips that row's flag, the same flag that the select-all bar and the tasks use.
     */
    private class AddSongsAdapter extends ArrayAdapter<TrackListData> {

        boolean isSelectAll=false;
        private Context _context;
        Activity activity;
        private ArrayList<Boolean> booleanArray=null;


        public AddSongsAdapter(Context context, int resource,ArrayList<Boolean> arr) {
            // Passing the shared list to ArrayAdapter makes getCount and the rows follow that list
            // directly.
            super(context, resource, track_list_data);
            _context = context;
            booleanArray=arr;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // The view-holder pattern: a new row view is inflated only when no recycled view is
            // offered, and the holder saves repeated findViewById calls.
            if (convertView == null) {
                holder = new Holder();
                holder.position = position;
                final LayoutInflater inflater = (LayoutInflater) _context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.rowitem_add_list, null);

                holder.tvSongTit=(TextView)convertView.findViewById(R.id.tvSongTit);
                holder.tvSongTit.setTypeface(Typeface.createFromAsset(_context
                        .getAssets(),"Roboto-Light.ttf"));
                holder.tvSongArtist=(TextView)convertView.findViewById(R.id.tvSongArtist);
                holder.tvSongArtist.setTypeface(Typeface.createFromAsset(_context
                        .getAssets(),"Roboto-Light.ttf"));

                holder.imgCircleSelect=(ImageView)convertView.findViewById(R.id.imgCircleSelect);
                convertView.setTag(holder);

                holder.tvSongTit.setTypeface(Typeface.createFromAsset(_context
                        .getAssets(),"Roboto-Light.ttf"));
                holder.tvSongArtist.setTypeface(Typeface.createFromAsset(_context
                        .getAssets(),"Roboto-Light.ttf"));


            } else {
                holder = (Holder) convertView.getTag();

            }

            // Reads by position from the shared list, which holds the rows the adapter counts.
            final TrackListData modal=track_list_data.get(position);

            holder.tvSongTit.setText(modal.getTitle());
            holder.tvSongArtist.setText(modal.getArtist());

            // The icon is set on every bind, because a recycled view may still show another row's
            // state.
            if(modal.isVisible()) {
                holder.imgCircleSelect.setBackgroundResource(R.mipmap.select);
            }else{
                holder.imgCircleSelect.setBackgroundResource(R.mipmap.blank);
            }
            // The listener is reattached on every bind so that the captured modal and position
            // belong to the row now shown.
            holder.imgCircleSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (modal.isVisible()) {
                            modal.setVisible(false);
                        } else {
                            modal.setVisible(true);
                        }
                        track_list_data.set(position,modal);
                        // Recorded before the redraw. The bottom-bar dialogs read it when opened.
                        mPosition=position;
                        Log.e("TAG","position : "+position);
                        notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }
            });
            holder.position = position;
            return convertView;
        }

        /**
         * Views of one row, kept as the row view's tag.
         */
        class Holder {
            int position;

            TextView tvSongTit;
            TextView tvSongArtist;
            ImageView imgCircleSelect;

        }

    }

    /* Load the playlists shown in the add-to dialog */
    private class PrepairList extends AsyncTask<Void,Void,Void>{

        /**
         * prepairPlaylist runs here, off the main thread. The adapter is built in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            prepairPlaylist();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // listDialog refers to the list of the add-to dialog built most recently, so this
            // fills the one currently shown.
            dialogistAdapter=new DialogistAdapter(_context,_listDataHeader);
            listDialog.setAdapter(dialogistAdapter);
        }
    }

    /**
     * Hides four host menu items while this screen is shown. Each id must exist in the menu,
     * because findItem returns null otherwise and setVisible would then throw.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu!=null) {
            MenuItem toggle_item = menu.findItem(R.id.menu_nav);
            toggle_item.setVisible(false);

            toggle_item = menu.findItem(R.id.plus);
            toggle_item.setVisible(false);

            toggle_item = menu.findItem(R.id.search);
            toggle_item.setVisible(false);

            toggle_item = menu.findItem(R.id.nav);
            toggle_item.setVisible(false);
        }
    }

    /**
     * Logs only; no state is released here.
     */
    @Override
    public void onDetach() {
        Log.e("managesong","ondetach()");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        Log.e("managesong","onDestroyView");
        super.onDestroyView();
    }

    /**
     * Reapplies the host change each time the fragment resumes, such as after the activity returns
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("managesong","onResume");
        ((MainActivity)getActivity()).inVisibleMethod();
    }
}
