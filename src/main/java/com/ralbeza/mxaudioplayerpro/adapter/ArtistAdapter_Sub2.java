/*
 * Shows one row per artist from the list it is given, each row with an action panel that opens and
 * closes, and at most one panel open at a time. Play runs a MediaStore query for that artist's
 * tracks and starts PlayerMainActivity with them. Add-to opens a dialog that lists playlists
 * loaded off the UI thread by PrepairList. From that dialog, one option creates a new playlist
 * through customPlayDialog and another inserts every track of the artist into playlist id 1
 * through TrackInsert. When the adapter is built, DatabaseLoad reads the songs of playlist 1 and
 * records their ids in a map.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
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

import com.ralbeza.mxaudioplayerpro.Activity.PlayerMainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.ralbeza.mxaudioplayerpro.util.RoundRectCornerImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list given to the constructor is also the list ArrayAdapter holds. Every set or remove on
 * artist_list_data_sub therefore changes the rows the superclass reports.
 */
public class ArtistAdapter_Sub2 extends ArrayAdapter<TrackListData> {

    /**
     * Static, so all instances and callers share it. It is written only when customPlayDialog
     * creates a playlist, and then takes whatever td holds, which is null unless setTrackData was
     * called.
     */
    public static TrackListData addToPlayList = null;
    Button btCancel;
    Button btOk;
    EditText etPlaylistName;
    LinearLayout liAddSongs;
    LinearLayout liDelete;
    LinearLayout liMore;
    LinearLayout liRename;
    LinearLayout liRingtone;
    ListView listDialog;
    TrackListData td;
    TextView tvAddFav;
    TextView tvChoose;
    TextView tvNewPlayList;
    boolean isCheck = false;
    private ArrayList<TrackListData> artist_list_data_sub;
    private Context _context;
    /**
     * Reused for every Play tap: loadSelectedArtist clears it, refills it, and then it goes into
     * the intent.
     */
    private ArrayList<TrackListData> trac_list_data;
    /**
     * Null until DatabaseLoad finishes; after that it holds the songs of playlist id 1.
     */
    private ArrayList<TrackListData> fav_list_data;
    LayoutInflater mInflater = null;
    /**
     * Written on PrepairList's background thread and read in its onPostExecute.
     */
    private ArrayList<PlaylistListData> _listDataHeader;
    /**
     * Keys are song ids turned into strings, and each value is true. A missing key means the song
     * was not found in playlist id 1.
     */
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<>();
    DialogistAdapter dialogistAdapter = null;
    PlayerPref playerPref;
    FragmentManager fm;
    /**
     * -1 means no row is open. Otherwise it is the index of the one row whose panel is open, so
     * opening another row can close it.
     */
    int expandedItemPos = -1;
    /**
     * Overwritten on every getView call with the song id of the row being bound, so it always
     * holds the id of the last row bound.
     */
    String key;

    /**
     * The context must be an Activity: it is cast for getFragmentManager here and for
     * runOnUiThread in setImage, and any other Context throws ClassCastException.
     */
    public ArtistAdapter_Sub2(Context context,
                              int resource, ArrayList<TrackListData> objects) {
        super(context, resource, objects);
        this.artist_list_data_sub = objects;
        this._context = context;
        playerPref = new PlayerPref(_context);
        trac_list_data = new ArrayList<>();
        // Runs asynchronously. Its result comes back later on the UI thread and calls
        // notifyDataSetChanged, so rows bound before then are bound again.
        new DatabaseLoad(_context).execute();
        fm = ((Activity) _context).getFragmentManager();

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
     * Inflates a row only when nothing can be recycled, and keeps the child views in a ViewHolder
     * tag. Text, panel state and every listener are bound again on each call, because a recycled
     * row may have shown another position.
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.position = position;
            mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.rowitem_artistlist_main, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text_artist_title);
            holder.tv.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.imgView = (RoundRectCornerImageView) convertView.findViewById(R.id.image_artist);
            holder.liAddSongs = (LinearLayout) convertView.findViewById(R.id.liAddSongs);
            holder.liPlay = (LinearLayout) convertView.findViewById(R.id.liPlay);
            holder.liDelete = (LinearLayout) convertView.findViewById(R.id.liDelete);
            holder.liMore = (LinearLayout) convertView.findViewById(R.id.liMore);
            holder.imgMoreArtist = (ImageView) convertView.findViewById(R.id.imgMoreArtist);
            holder.liViewListArtist = (LinearLayout) convertView.findViewById(R.id.liViewListArtist);
            // Starts hidden; the isCollasped check below sets the real state for the position
            // being bound.
            holder.liViewListArtist.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TrackListData modal = artist_list_data_sub.get(position);
        // The artist string "<unknown>", in any letter case, is shown as "Unknown Artist"; any
        // other name is shown as it is.
        if (modal.getArtist().equalsIgnoreCase("<unknown>")) {
            holder.tv.setText("Unknown Artist");

        } else {
            holder.tv.setText(modal.getArtist());
        }

        // A true isCollasped flag shows the panel. Both branches are needed because a recycled row
        // may still be visible from its last position.
        if (modal.isCollasped()) {
            holder.liViewListArtist.setVisibility(View.VISIBLE);
        } else {
            holder.liViewListArtist.setVisibility(View.GONE);
        }

        key = "" + artist_list_data_sub.get(position).getSong_id();
        // Toggles this row's panel and closes any other open one. For example, with row 2 open
        // (expandedItemPos 2), tapping row 5 clears row 2's flag, sets row 5's and stores 5.
        // Tapping row 5 again clears it and stores -1. notifyDataSetChanged then binds the rows
        // again so visibility follows the flags.
        holder.liMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modal.isCollasped()) {
                    modal.setIsCollasped(false);
                    // modal is the same object already in the list, so set only stores it again;
                    // the flag has already changed in place.
                    artist_list_data_sub.set(position, modal);
                    expandedItemPos = -1;
                } else {
                    if (expandedItemPos != -1) {
                        TrackListData oldModal = artist_list_data_sub.get(expandedItemPos);
                        oldModal.setIsCollasped(false);
                        artist_list_data_sub.set(expandedItemPos, oldModal);
                    }
                    modal.setIsCollasped(true);
                    artist_list_data_sub.set(position, modal);
                    expandedItemPos = position;
                }
                notifyDataSetChanged();
            }
        });
        // Opens the add-to dialog for this artist, then clears the flag and hides the panel
        // straight away without notifyDataSetChanged. expandedItemPos still points at this row, so
        // a later open on another row just clears this flag again.
        holder.liAddSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artist_list_data_sub.get(position);
                customDialogShow(position);
                modal.setIsCollasped(false);
                holder.liViewListArtist.setVisibility(View.GONE);
            }
        });
        // Opens a confirmation dialog; nothing is removed until the user confirms there.
        holder.liDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDeleteDialog(position);
            }
        });
        holder.liPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fills trac_list_data with the artist's tracks, so the size check and the
                // "songListData" extra see tracks, and the adapter keeps its artist rows.
                loadSelectedArtist(artist_list_data_sub.get(position).getArtist(), trac_list_data);
                // loadSelectedArtist has just run on the UI thread, album-art decoding included.
                // Playback starts at index 0 only when at least one track matched; otherwise a
                // toast is shown.
                if (trac_list_data.size() >= 1) {
                    Intent intentProjectMain = new Intent(_context, PlayerMainActivity.class);
                    intentProjectMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentProjectMain.putParcelableArrayListExtra("songListData", trac_list_data);
                    intentProjectMain.putExtra("from_service", false);
                    intentProjectMain.putExtra("index", 0);
                    _context.startActivity(intentProjectMain);
                } else {
                    Toast.makeText(_context, "No song!!!", Toast.LENGTH_LONG).show();
                }
                // Closes the panel whatever the outcome; expandedItemPos is left unchanged, as in
                // the add-to handler.
                modal.setIsCollasped(false);
                holder.liViewListArtist.setVisibility(View.GONE);
            }
        });


        // A new thread starts on every bind, but it only calls setImage. setImage posts back to
        // the UI thread, because views must only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setImage(holder.imgView);

            }
        }).start();


        return convertView;
    }

    /**
     * Always shows the no_album_art placeholder; it does not load art for the artist.
     * runOnUiThread is needed because getView calls this from a worker thread.
     */
    private void setImage(ImageView imageView) {
        ((Activity) _context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                imageView.setImageResource(R.drawable.no_album_art);

            }
        });
    }

    /**
     * A confirmation dialog with no title: confirming calls deleteArtist with the row index and
     * then dismisses, and cancelling only dismisses.
     */
    public void customDeleteDialog(final int delPosition) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_delete_song_dialog);

        final TextView text_Delete_dialog = (TextView) dialog.findViewById(R.id.text_Delete_dialog);
        text_Delete_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        text_Delete_dialog.setText("Do you really want to delete this Artist from the list ?");

        Button btnDeleteSong = (Button) dialog.findViewById(R.id.btnDeleteSong);
        Button btnDeleteCancel = (Button) dialog.findViewById(R.id.btnDeleteCancel);

        btnDeleteSong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteArtist(delPosition);
                dialog.dismiss();

            }
        });
        btnDeleteCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();


    }

    private void deleteArtist(int delPosition) {
    }

    /**
     * Builds the add-to dialog for the artist at favPosition. The new-playlist entry closes this
     * dialog and opens customPlayDialog. The favourites entry starts TrackInsert with the artist's
     * name. The dialog is shown at once and its playlist list fills in when PrepairList finishes.
     */
    public void customDialogShow(final int favPosition) {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_to);

        // Kept in a field so PrepairList.onPostExecute can attach its adapter after the background
        // load.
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
                customPlayDialog();
                dialog.dismiss();
            }
        });

        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });

        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artist name is read when the user taps. The MediaStore query and the inserts
                // then run on TrackInsert's background thread.
                new TrackInsert(_context,artist_list_data_sub.get(favPosition).getArtist()).execute();
                dialog.dismiss();
            }
        });

        // Started after the listeners are wired. The list stays empty until onPostExecute sets the
        // adapter.
        new PrepairList().execute();
        dialog.show();


    }

    /**
     * Removes a row from the list that backs the adapter and refreshes it. index must be in range,
     * or ArrayList throws IndexOutOfBoundsException.
     */
    public void deleteSongs(String id, int index) {
        artist_list_data_sub.remove(index);
        notifyDataSetChanged();
    }


    /**
     * Asks for a new playlist name. The local btOk declared here shadows the field btOk, which
     * this method leaves as it is.
     */
    public void customPlayDialog() {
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
                // Only an empty name is ignored, and the dialog stays open; a name made only of
                // spaces gets through. A false result from insertPlayList shows a toast and keeps
                // the dialog open for another name.
                if (etPlaylistName.getText().length() > 0) {
                    DBHelper db = DBHelper.getInstance(_context);
                    boolean result = db.insertPlayList(etPlaylistName.getText().toString());
                    if (!result)
                        Toast.makeText(_context, "This Playlist Already existed.", Toast.LENGTH_SHORT).show();
                    else {
                        addToPlayList = td;
                        dialog.dismiss();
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

    /**
     * Called only from PrepairList.doInBackground, so the database read runs off the UI thread and
     * replaces _listDataHeader each time.
     */
    public void prepairPlaylist() {
        DBHelper db = DBHelper.getInstance(_context);
        _listDataHeader = db.getAllPlayList();
        // The first playlist row is left out of the picker, when there is one.
        if (_listDataHeader.size() > 0)
            _listDataHeader.remove(0);
    }


    /**
     * Stores the track that customPlayDialog later copies into addToPlayList when a playlist is
     * created.
     */
    public void setTrackData(TrackListData td) {
        this.td = td;
    }


    /**
     * Keeps a recycled row's child views, so findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        TextView tv, text_artist_title, tvAddFav, tvNewPlayList;
        RoundRectCornerImageView imgView;
        int position;
        LinearLayout liAddSongs, liRename, liDelete, liRingtone, liMore, liMoreArtist, liPlay, liViewListArtist;
        ImageView imgMoreArtist;
    }

    /**
     * AsyncTask runs doInBackground before onPostExecute, so _listDataHeader is always filled
     * before it is wrapped in a DialogistAdapter.
     */
    private class PrepairList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            prepairPlaylist();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            dialogistAdapter = new DialogistAdapter(_context, _listDataHeader);
            listDialog.setAdapter(dialogistAdapter);

        }

    }

    /**
     * Clears tracks and refills it with every MediaStore audio row whose artist equals the given
     * name exactly.
     */
    private void loadSelectedArtist(String recd_artist, ArrayList<TrackListData> tracks) {
        // Cleared first because callers reuse the same list, so tracks from an earlier artist must
        // not carry over.
        tracks.clear();


        // Raw column names that match the MediaStore.Audio.Media constants read below through
        // getColumnIndex.
        String column_songs[] = {"_id", "album_id", "title", "artist", "album", "_data", "duration"};
        String where = "artist" + "=?";
        String whereval[] = {recd_artist};
        String orderby = "artist ASC";
        Cursor cursor_songs = _context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column_songs,
                where, whereval, orderby);
        // When nothing matches, moveToFirst returns false and tracks stays empty; the Play handler
        // then shows its toast.
        if (cursor_songs.moveToFirst()) {
            do {
                // Any exception in a row skips only that row, and the loop goes on to the next
                // one.
                try {
                    long temp_dur;
                    int temp_id, temp_album_id;
                    String temp_artist, temp_album, temp_path, temp_duration, temp_title;
                    if ("duration" != null) {
                        String dur = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.DURATION));
                        // A null or non-numeric duration makes parseLong throw, so that track is
                        // silently left out.
                        temp_dur = Long.parseLong(dur);
                        temp_id = cursor_songs.getInt(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media._ID));
                        temp_album_id = cursor_songs
                                .getInt(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                        temp_title = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.TITLE));
                        temp_artist = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        temp_album = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        temp_path = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Minutes count on past 60 and hours are not printed, so 3,725,000 ms (1 h
                        // 2 min 5 s) shows as "62:05".
                        long second = (temp_dur / 1000) % 60;
                        long minute = temp_dur / (1000 * 60);
                        long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                        temp_duration = String.format("%02d:%02d", minute,
                                second);

                        // The extension keeps its dot: "/music/a.mp3" gives ".mp3". A path with no
                        // dot gives lastIndexOf -1, substring throws, and the row is skipped.
                        String temp_extension = temp_path
                                .substring(temp_path.lastIndexOf("."));

                        final Uri sArtworkUri = Uri
                                .parse("content://media/external/audio/albumart");
                        // The stored art URI is built from the album id, as is the bitmap below.
                        Uri uri = ContentUris
                                .withAppendedId(sArtworkUri,
                                        temp_album_id);
                        String temp_albumArtUri = uri
                                .toString();

                        Uri albumArtUri = ContentUris
                                .withAppendedId(
                                        sArtworkUri,
                                        temp_album_id);

                        Bitmap bitmap = null;

                        // Loads the album art and scales it to 30 by 30 pixels. A missing art file
                        // falls back to the unscaled placeholder drawable. Any other IOException
                        // leaves bitmap null, and the track is still added with it.
                        try {
                            bitmap = MediaStore.Images.Media
                                    .getBitmap(
                                            _context
                                                    .getContentResolver(),
                                            albumArtUri);
                            bitmap = Bitmap.createScaledBitmap(
                                    bitmap, 30, 30, true);
                        } catch (FileNotFoundException exception) {
                            exception.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(
                                    _context.getResources(),
                                    R.drawable.no_album_art);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // Duration goes in as the formatted "mm:ss" string, together with the
                        // extension and the art URI as a string.
                        tracks.add(new TrackListData(
                                temp_id, temp_album_id,
                                temp_title, temp_artist, temp_album, temp_path,
                                temp_duration, temp_extension, temp_albumArtUri,
                                bitmap));

                    }
                } catch (Exception e) {

                }
            } while (cursor_songs.moveToNext());
        }
        // Reached even when rows fail, because each row's exception is caught inside the loop.
        cursor_songs.close();
    }

    /**
     * Inserts every track of one artist into playlist id 1, the third argument to insertSongs, off
     * the UI thread. count counts the inserts that returned true: for example, 3 new tracks out of
     * 5 gives "3 song added to favorite", and 0 gives "Already been added".
     */
    public class TrackInsert extends AsyncTask<Void, Void, Void> {
        String artistName;
        Context context;
        private DBHelper mydb;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the
         * other.
         */
        int count=0;

        public TrackInsert(Context cnxt,String artistName) {
            this.artistName= artistName;
            this.context = cnxt;
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills a list of this task's own with the artist's tracks as the source for the
            // inserts, leaving the adapter's artist rows alone.
            ArrayList<TrackListData> tracks = new ArrayList<>();
            loadSelectedArtist(artistName, tracks);

            for (TrackListData modal : tracks) {
                boolean inserted = mydb.insertSongs(modal.getSong_id(),
                        modal.getAlbum_id(), 1, modal.getTitle(),
                        modal.getAlbum(), modal.getArtist(),
                        modal.getPath(), modal.getDuration(),
                        modal.getExtension(), modal.getAlbumArt());

                if (inserted)
                    count++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            String msg;
            if (count==0){
                msg="Already been added";
            }else{
                msg=count+" song added to favorite";
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes one song by index through DBHelper on a background thread. It has no onPostExecute,
     * so no view is refreshed.
     */
    public class TrackDelete extends AsyncTask<Void, Void, Void> {
        private Context context;
        private DBHelper mydb;
        private Integer index;

        public TrackDelete(Integer index, Context cntx) {
            this.index = index;
            this.context = cntx;
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mydb.deleteSong(index);
            return null;
        }
    }

    /**
     * Loads the songs of playlist id 1 and marks their ids in FavlistMapBoolean_current. The
     * DBHelper is fetched in onPreExecute on the UI thread, before doInBackground uses it.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>> {
        Context context;
        private DBHelper mydb;

        public DatabaseLoad(Context cnxt) {
            this.context = cnxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected ArrayList<TrackListData> doInBackground(Void... voids) {
            return mydb.getPlaylistSongs(1);
        }

        @Override
        protected void onPostExecute(ArrayList<TrackListData> trackListDatas) {
            super.onPostExecute(trackListDatas);

            fav_list_data = trackListDatas;

            // An empty result leaves the map as it was, and keys already in it are never removed
            // here.
            if (fav_list_data.size() >= 1) {
                for (TrackListData c : fav_list_data) {
                    FavlistMapBoolean_current.put("" + c.getSong_id(), true);
                }
            }

            // Binds all rows again now that the map is filled.
            notifyDataSetChanged();
        }
    }
}
