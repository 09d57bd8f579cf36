/*
 * Shows a list of albums, each row with art, title and song count and a hidden action panel that a
 * tap on its more area opens. At most one panel is open at a time, tracked by expandedItemPos and
 * each model's collapsed flag, and notifyDataSetChanged rebinds rows from those flags. Play reads
 * the album's tracks from the media store on the calling thread and hands a copy to MainActivity.
 * Add opens a dialog whose playlist list PrepairList loads in the background; a choice starts
 * TrackInsert, which reads the album again and writes its tracks to the database. Delete asks
 * first, then removes the row at once while AlbumTrackDelete removes the tracks from the media
 * store, storage, database and AudioPlayerService.tracks.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.ralbeza.mxaudioplayerpro.objects.AlbumListData;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.RoundRectCornerImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter_Sub extends ArrayAdapter<AlbumListData> {

    public static TrackListData addToPlayList = null;
    /**
     * The same list object handed to the superclass, so removals and replacements made here change
     * the rows the adapter reports.
     */
    private List<AlbumListData> album_list_data_sub;
    private Context _context;
    /**
     * Refilled by each play tap; the activity is given a copy, so later refills do not change what
     * is playing.
     */
    ArrayList<TrackListData> track_list_data;
    boolean isCheck = false;
    LayoutInflater mInflater = null;
    String key;
    TrackListData td;
    ArrayList<TrackListData> fav_list_data;
    ListView listDialog;
    EditText etPlaylistName;
    Button btOk, btCancel;
    TextView tvChoose;
    TextView tvAddFav;
    TextView tvNewPlayList;
    /**
     * Filled by prepairPlaylist on a background thread; the dialog reads it by row position, so
     * its order must match the rows of the adapter built from it.
     */
    private ArrayList<PlaylistListData> _listDataHeader;
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<String, Boolean>();
    DialogistAdapter dialogistAdapter = null;
    /**
     * Index of the row whose panel is open, or -1 when none is.
     */
    int expandedItemPos = -1;

    public AlbumAdapter_Sub(Context context, int textViewResourceId, ArrayList<AlbumListData> objects) {
        super(context, textViewResourceId, objects);
        this.album_list_data_sub = objects;
        this._context = context;
        track_list_data = new ArrayList<TrackListData>();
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
        final ViewHolder holder;
        // Only a new row inflates the layout, loads fonts and looks up child views; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater) _context.getSystemService(_context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.rowitem_albumlist_main, null);
            holder.text_album_title = (TextView) convertView.findViewById(R.id.text_album_title);
            holder.text_album_title.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.text_album_songs = (TextView) convertView.findViewById(R.id.text_album_songs);
            holder.text_album_songs.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.liMoreAlbum = (LinearLayout) convertView.findViewById(R.id.liMoreAlbum);
            holder.liViewListAlbum = (LinearLayout) convertView.findViewById(R.id.liViewListAlbum);
            holder.liPlayAlbum = (LinearLayout) convertView.findViewById(R.id.liPlayAlbum);
            holder.liAddSongsAlbum = (LinearLayout) convertView.findViewById(R.id.liAddSongsAlbum);
            holder.liDeleteAlbum = (LinearLayout) convertView.findViewById(R.id.liDeleteAlbum);
            holder.liViewListAlbum.setVisibility(View.GONE);
            holder.imgView = (RoundRectCornerImageView) convertView.findViewById(R.id.image_album_art);
            // Records the position the view was first built for and is not updated when the view
            // is recycled for another row.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below act on this row's model and index.
        final AlbumListData modal = album_list_data_sub.get(position);
        ImageDetail img=new ImageDetail();
        img.setId(modal.getId());
        img.setIv(holder.imgView);
        // The bitmap comes straight from the model, so no image loading happens during binding.
        holder.imgView.setImageBitmap(album_list_data_sub.get(position).getBitmap());

        holder.text_album_title.setText(modal.getAlbum_title());

        holder.text_album_songs.setText(modal.getNo_of_songs());

        // Visibility is set both ways because views are recycled; setting it only when expanded
        // would leave an old row's panel open on a new row.
        if (modal.isCollasped()) {
            holder.liViewListAlbum.setVisibility(View.VISIBLE);
        } else {
            holder.liViewListAlbum.setVisibility(View.GONE);
        }

        holder.liMoreAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with row 2 open (expandedItemPos 2), tapping row 5 closes row 2,
                // opens row 5 and sets expandedItemPos to 5; tapping row 5 again closes it and
                // sets -1.
                if (modal.isCollasped()) {
                    modal.setIsCollasped(false);
                    // Stores the same model object back at its index.
                    album_list_data_sub.set(position, modal);
                    expandedItemPos = -1;
                } else {

                    if (expandedItemPos != -1) {
                        AlbumListData oldModal = album_list_data_sub.get(expandedItemPos);
                        oldModal.setIsCollasped(false);
                        album_list_data_sub.set(expandedItemPos, oldModal);
                    }

                    modal.setIsCollasped(true);
                    album_list_data_sub.set(position, modal);
                    expandedItemPos = position;
                }

                // Rebinds every visible row so each panel's visibility follows its model flag.
                notifyDataSetChanged();
            }
        });


        holder.liPlayAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fills track_list_data synchronously before the size check. Playback starts
                // from index 0 of the album ordered by title, on a copy, because the next play
                // refills this list.
                loadSelectedAlbum(album_list_data_sub.get(position).getAlbum_title(), track_list_data);

                // An album with no readable tracks leaves the list empty and only a toast is
                // shown.
                if (track_list_data.size() >= 1) {
                    ((MainActivity) _context)
                            .setTrackListData2(new ArrayList<TrackListData>(track_list_data), 0);
                } else {
                    Toast.makeText(_context, "No Album!!!", Toast.LENGTH_LONG).show();
                }
                // Closes the panel on this row view directly and clears its flag, without a full
                // rebind of the list.
                modal.setIsCollasped(false);
                holder.liViewListAlbum.setVisibility(View.GONE);
            }
        });

        holder.liAddSongsAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Opens the playlist chooser for this row's album; the panel closes right after, while
            // the dialog stays open.
            customAddtoDialog(position);
                modal.setIsCollasped(false);
                holder.liViewListAlbum.setVisibility(View.GONE);
            }
        });

        holder.liDeleteAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The panel is hidden at once; the row itself is removed only if the dialog is
              // confirmed.
              customDeleteDialog(position);
                holder.liViewListAlbum.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    /**
     * Confirming starts the background delete and removes the row from the list straight away,
     * without waiting for the task's result; Cancel only closes the dialog.
     */
    public void customDeleteDialog(final int delPosition) {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_delete_song_dialog);

        TextView text_Delete_dialog = (TextView) dialog.findViewById(R.id.text_Delete_dialog);
        text_Delete_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        text_Delete_dialog.setText("Do you really want to delete this Album from the list ?");

        Button btnDeleteSong = (Button) dialog.findViewById(R.id.btnDeleteSong);
        btnDeleteSong.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        Button btnDeleteCancel = (Button) dialog.findViewById(R.id.btnDeleteCancel);

        btnDeleteSong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The title is read before the row is removed below, since the task needs the
                // album name and the index would then point at another album.
                AlbumTrackDelete album_delete_track=new AlbumTrackDelete(_context,album_list_data_sub.get(delPosition).getAlbum_title());
                album_delete_track.execute();

                album_list_data_sub.remove(delPosition);
                // The deleted row was the expanded one, so no row is expanded now.
                expandedItemPos = -1;
                notifyDataSetChanged();
                dialog.dismiss();

            }

        });

        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });
        // The Cancel font is set after its listener, but before show, so the first draw already
        // uses it.
        btnDeleteCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        dialog.show();

    }
    /**
     * Builds the add-to dialog with three targets: Favorite, an existing playlist from the list,
     * or a new playlist. The list view is kept in a field because PrepairList sets its adapter
     * later, so it must be assigned before the task is started.
     */
    public void customAddtoDialog(final int favPosition) {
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
                customCreatePlaylist(favPosition);
                dialog.dismiss();
            }
        });

        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The tapped position indexes _listDataHeader, the same list the dialog's adapter
               // was built from, to get the playlist id and name.
               TrackInsert trackInsert= new TrackInsert(_context,album_list_data_sub.get(favPosition).getAlbum_title(),_listDataHeader.get(position).getId(),_listDataHeader.get(position).getName());
                trackInsert.execute();
                dialog.dismiss();
            }
        });

        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorite is addressed as playlist id 0 with the name "Favorite".
                TrackInsert trackInsert= new TrackInsert(_context,album_list_data_sub.get(favPosition).getAlbum_title(),0,"Favorite");
                trackInsert.execute();
                dialog.dismiss();
            }
        });
        // Loads playlists off the main thread; the list shows no rows until onPostExecute sets its
        // adapter.
        new PrepairList().execute();
        dialog.show();
    }

    /**
     * Asks for a new playlist name, creates it in the database, then adds the album's tracks to it
     * and refreshes the playlists in MainActivity.
     */
    public void customCreatePlaylist(final int position) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_playlist_dialog);

        etPlaylistName = (EditText) dialog.findViewById(R.id.etPlaylistName);
        etPlaylistName.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btOk = (Button) dialog.findViewById(R.id.btOk);
        btOk.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btOk.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name does nothing and leaves the dialog open.
                if (etPlaylistName.getText().length() > 0) {
                    DBHelper db = DBHelper.getInstance(_context);
                    // A false result is read as a name that is already taken; the dialog then
                    // stays open so another name can be typed.
                    boolean result = db.insertPlayList(etPlaylistName.getText().toString());
                    if (!result) {
                        Toast.makeText(_context, "This Playlist Already existed.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The id is looked up by name after the insert; an id of 0 skips adding
                        // tracks, but the dialog still closes and the playlists are still
                        // refreshed.
                        int _id = db.getPlayListId(etPlaylistName.getText().toString());
                        if (_id != 0) {
                            TrackInsert trackInsert= new TrackInsert(_context,album_list_data_sub.get(position).getAlbum_title(),_id,etPlaylistName.getText().toString());
                            trackInsert.execute();

                        }
                        // The keyboard is hidden through the text field's window token before the
                        // dialog that owns it is dismissed.
                        InputMethodManager iMM = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        iMM.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                        dialog.dismiss();
                        ((MainActivity) _context).updatePlayList();


                    }

                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager iMM = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                iMM.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opens the album art stream for the given album id and decodes it at one eighth of each side,
     * so 800x800 art becomes 100x100. Any failure, such as art that does not exist, is printed and
     * null is returned.
     */
    private Bitmap getTrackImage(long id) {
        Bitmap artwork = null;
        try {
            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, id);
            ContentResolver res = _context.getContentResolver();
            InputStream in = res.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            artwork = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artwork;
    }

    /**
     * Removes the row at index and rebinds the list.
     */
    public void deleteSongs(int id, int index) {
        album_list_data_sub.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Replaces the content of tracks with the tracks whose album name equals recd_name exactly,
     * ordered by title. Play passes the shared track_list_data; insert and delete, which run on a
     * background thread, pass a list of their own.
     */
    private void loadSelectedAlbum(String recd_name, ArrayList<TrackListData> tracks) {
        // Cleared first so the list holds only this album even when nothing matches.
        tracks.clear();
        String[] column_songs = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
        };

        // The album name is bound through the ? placeholder rather than pasted into the SQL text,
        // so names with quotes need no escaping.
        String where = MediaStore.Audio.Media.ALBUM + "=?";
        String whereVal[] = {recd_name};

        String orderBy = MediaStore.Audio.Media.TITLE;

        Cursor cursor_songs = _context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column_songs,
                where, whereVal, orderBy);

        // No matching rows means the loop never runs and the list stays empty.
        if (cursor_songs.moveToFirst()) {
            do {
                try {
                    if (android.provider.MediaStore.Audio.Media.DURATION != null) {
                        // A row whose duration is null or not a number throws here; the outer
                        // catch drops that row and the loop moves on.
                        long temp_dur = Long.parseLong(cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        int temp_id = cursor_songs.getInt(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media._ID));
                        int temp_album_id = cursor_songs.getInt(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        String temp_title = cursor_songs.getString(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String temp_artist = cursor_songs
                                .getString(cursor_songs
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        String temp_album = cursor_songs.getString(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String temp_path = cursor_songs.getString(cursor_songs
                                .getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Only minutes and seconds are shown, and minutes count on past 60.
                        // For example, 3725000 ms gives 62 minutes, shown as "62:05".
                        long second = (temp_dur / 1000) % 60;
                        long minute = temp_dur / (1000 * 60);
                        long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                        String temp_duration = String.format("%02d:%02d", minute, second);
                        // Keeps the dot, so "/music/a.mp3" gives ".mp3"; a path with no dot makes
                        // lastIndexOf return -1, substring throws, and the row is dropped by the
                        // outer catch.
                        String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                        // This URI and the bitmap below are both built from the album id.
                        Uri uri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                        String temp_albumArtUri = uri.toString();

                        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                        Bitmap bitmap = null;
                        try {
                            // Found art is shrunk to a 30x30 thumbnail; missing art falls back to
                            // the no_album_art drawable, and any other read error leaves the
                            // bitmap null.
                            bitmap = MediaStore.Images.Media.getBitmap(_context.getContentResolver(), albumArtUri);
                            bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
                        } catch (FileNotFoundException exception) {
                            exception.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(_context.getResources(),
                                    R.drawable.no_album_art);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        tracks.add(new TrackListData(temp_id, temp_album_id,
                                temp_title, temp_artist, temp_album,
                                temp_path, temp_duration, temp_extension, temp_albumArtUri,bitmap));

                    }
                } catch (Exception ex) {

                }
            } while (cursor_songs.moveToNext());
        }
        // Closed after the loop whether or not any rows were read.
        cursor_songs.close();
    }

    /**
     * Replaces _listDataHeader with a fresh read of every playlist from the database.
     */
    public void prepairPlaylist() {
        DBHelper db = DBHelper.getInstance(_context);
        _listDataHeader = db.getAllPlayList();
    }

    /**
     * Reads the playlists on a background thread, then binds them to the dialog's list on the main
     * thread in onPostExecute.
     */
    private class PrepairList extends android.os.AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            prepairPlaylist();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialogistAdapter = new DialogistAdapter(
                    _context, _listDataHeader);
            listDialog.setAdapter(dialogistAdapter);
        }
    }


    /**
     * Class for inserting the tracks of an album into a playlist
     * in the sqlite database
     **/

    public class TrackInsert extends AsyncTask<Void, Void, Void> {
        Context context;
        String albumName;
        private DBHelper mydb;
        int playlistid;
        String playlistname;
        /**
         * Counts only the inserts the helper reports as done; onPostExecute reads it for the
         * toast.
         */
        int count = 0;

        public TrackInsert(Context cnxt, String albumName, int playlistid, String playlistname) {
            this.albumName = albumName;
            this.context = cnxt;
            this.playlistid = playlistid;
            this.playlistname = playlistname;
            mydb = DBHelper.getInstance(context);

        }

        @Override
        protected Void doInBackground(Void... nullValue) {

            // This runs on a background thread, so it loads the album into a list of its own, not
            // into the track_list_data that the play action refills.
            ArrayList<TrackListData> tracks = new ArrayList<TrackListData>();
            loadSelectedAlbum(albumName, tracks);

            Log.e("Album size====>>", "" + tracks.size());
            for (TrackListData modal : tracks) {
                // If the helper returns false for 3 tracks of a 10-track album, count ends at 7
                // and the toast reads "7 song added to" the playlist name.
                boolean inserted = mydb.insertAlbumSongs(modal.getSong_id(), modal.getAlbum_id(), playlistid, modal.getTitle(), modal.getAlbum(), modal.getArtist(), modal.getPath(), modal.getDuration(), modal.getExtension(),modal.getAlbumArt());
                if (inserted) {
                    count++;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String msg;
            // A count of 0 gives the already-added message, which an album with no tracks also
            // produces.
            if(count==0)
                msg="Already been added "+playlistname;
            else
            msg=count+" song added to "+playlistname;
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Class for deleting the tracks of an album from the media store,
     * the storage and the sqlite database
     **/

    private class AlbumTrackDelete extends android.os.AsyncTask<Void, Void, Void> {
        Context context;
        private DBHelper mydb;
        String albumName;
        /**
         * Counts only tracks whose file was removed from storage, not rows removed from the media
         * store or database.
         */
        int count=0;

        public AlbumTrackDelete(Context cnxt,String albumName) {
           this.albumName=albumName;
            this.context = cnxt;
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... nullValue) {

            ArrayList<TrackListData> tracks = new ArrayList<TrackListData>();
            loadSelectedAlbum(albumName, tracks);
            Log.e("Album size====>>",""+tracks.size());
            for (TrackListData modal:tracks
                    ) {

                int song_id = modal.getSong_id();
                // The media store row is removed by id whether or not the file exists.
                _context.getContentResolver().delete(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + " =" + song_id, null);
                String deletedPath = modal.getPath();
                File file = new File(deletedPath);
                boolean deleted = false;
                // deleted stays false when the file is already gone, so such a track is not
                // counted even though its rows are removed.
                if (file.exists())
                {
                    deleted = file.delete();
                }
                // Database errors are swallowed so the remaining tracks are still processed.
                try {
                    //this method will delete  track from sqlite database
                    mydb.deleteSong(modal.getSong_id(), modal.getAlbum_id(), 0);

                } catch (Exception ex) {

                }
                try {
                    // A failure while updating the player's shared track list is swallowed, so it
                    // does not stop the loop.
                    if (AudioPlayerService.tracks.contains(modal)) {
                        AudioPlayerService.tracks.remove(modal);
                    }
                } catch (Exception ex) {

                }
                if (deleted) {
                    count++;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String msg;
            // With no files removed the toast says nothing was deleted, even if media store and
            // database rows were removed.
            if(count==0)
                msg = "No album deleted";
            else {
                msg = "Album has deleted";
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads album art for one view: doInBackground keeps the view and reads the art, and
     * onPostExecute sets the bitmap on the main thread or the placeholder drawable when the result
     * is null.
     */
    private class createBitmap extends android.os.AsyncTask<ImageDetail, Void, Bitmap> {

        ImageView iv = null;

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                iv.setImageBitmap(result);
            } else {
                iv.setImageResource(R.drawable.no_album_art);
            }
        }

        @Override
        protected Bitmap doInBackground(ImageDetail... params) {
            ImageDetail img = params[0];
            iv = img.getIv();
            return getTrackImage(img.getId());
        }
    }

    /**
     * Pairs an album id with the image view its art should go into, as the single argument of
     * createBitmap.
     */
    class ImageDetail {

        int id;
        ImageView iv;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ImageView getIv() {
            return iv;
        }

        public void setIv(ImageView iv) {
            this.iv = iv;
        }
    }

    /**
     * Child views of one row, looked up once when the row is inflated and kept as the row view's
     * tag.
     */
    class ViewHolder {

        public int position;
        TextView text_album_title;
        TextView text_album_songs;
        LinearLayout liMoreAlbum;
        LinearLayout liViewListAlbum;
        LinearLayout liPlayAlbum;
        LinearLayout liAddSongsAlbum;
        LinearLayout liDeleteAlbum;
        ImageView imgMoreArtist;
        RoundRectCornerImageView imgView;
        TextView tvAddFav;
        TextView tvNewPlayList;
    }

}
