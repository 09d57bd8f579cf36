/*
 * Binds a list of played tracks to rows showing the title, a "time ago" label, album art, and a VU
 * meter for the track that PlayerPref marks as playing. Each row has a fold-out menu, and opening
 * one row's menu collapses the one opened before, tracked by expandedItemPos. The menu's add
 * option parks the track in the static addToPlayList and opens a dialog whose playlists
 * PrepairList loads from DBHelper in the background. Choosing a playlist, a new playlist or
 * favorites starts an AsyncTask that inserts the track and reports the result in a Toast. The
 * constructor also starts DatabaseLoad, which maps the song ids of playlist 1.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.ralbeza.mxaudioplayerpro.util.RoundRectCornerImageView;
import com.example.ajeet.vumeterlibrary.VuMeterView;

import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HistoryAdapter2 extends ArrayAdapter<TrackListData> {
    /**
     * The same list object handed to the ArrayAdapter superclass, so set() calls on it while
     * expanding or collapsing change what the adapter shows.
     */
    private List<TrackListData> track_list_data;
    private Context _context;
    private ArrayList<PlaylistListData> _listDataHeader;
    private List<TrackListData> fav_list_data;
    /**
     * Filled by DatabaseLoad with the song ids of playlist 1, each as a decimal string mapped to
     * true.
     */
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<String, Boolean>();

    Button btOk;
    Button btnDeleteCancel;
    Button btnDeleteSong;
    EditText etPlaylistName;
    String key;
    ListView listDialog;
    String name;
    ArrayList<PlaylistListData> playlists;
    RingtoneManager ringtoneManager;
    TrackListData td;
    TextView text_Delete_dialog;
    Button btCancel;
    boolean isCheck = false;
    String val = "";
    DialogistAdapter dialogistAdapter = null;
    View showHideView = null;
    public int playlistId = 0;
    /**
     * Position of the row whose menu was last opened by a tap, or -1 when none is; lets opening
     * one row close the previous one.
     */
    int expandedItemPos = -1;
    TextView tvAddFav;
    TextView tvNewPlayList;
    TextView tvChoose;
    private String playlistName;
    PlayerPref playerPref;


    public HistoryAdapter2(Context context, int textViewResourceId, ArrayList<TrackListData> objects) {
        super(context, textViewResourceId, objects);
        playerPref = new PlayerPref(context);
        this.track_list_data  = objects;
        this._context         = context;

        // Runs asynchronously, so its result arrives after construction and triggers a refresh
        // through notifyDataSetChanged.
        new DatabaseLoad(this._context).execute();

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

        final  Holder holder ;

        // A row is inflated and its views looked up only when no recycled view is given; otherwise
        // the Holder stored as the view's tag supplies them.
        if (convertView == null) {
            holder  = new Holder();
            holder.position =position;

            LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.rowitem_custom_history, null);

            holder.text_song_title  =  (TextView)       convertView.findViewById(R.id.text_song_title);
            holder.text_song_title.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));


            holder.text_time        =  (TextView)       convertView.findViewById(R.id.text_time);
            holder.text_time.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

            holder.liAddSongs       =  (LinearLayout)         convertView.findViewById(R.id.liAddto);

            holder.vuMeterView      =  (VuMeterView)         convertView.findViewById(R.id.vumeterView);

            holder.imgView          =  (RoundRectCornerImageView) convertView.findViewById(R.id.image_history);

            holder.imgMore          =  (ImageView)       convertView.findViewById(R.id.imgMore);

            holder.liViewList       =  (LinearLayout)    convertView.findViewById(R.id.liViewList);//Category List

            holder.liViewList.setVisibility(View.GONE);

            holder.liMore           =  (RelativeLayout)  convertView.findViewById(R.id.liMore);//More list

            holder.position = position;
            convertView.setTag(holder);

        } else
        {
            holder = (Holder) convertView.getTag();

            // Recycled row: clear the old listener
            holder.liMore.setOnClickListener(null);
        }

        // Everything below runs on every bind, new or recycled, so each view state is set in both
        // branches of its condition and no state carries over from the row's previous item.
        final TrackListData   historyModal = track_list_data.get(position);

        holder.text_song_title.setText(historyModal.getTitle());

        // The current local time is formatted in the same yyyy-MM-dd HH:mm:ss layout that
        // getTimeDifference parses with Timestamp.valueOf.
        java.util.Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        String timeDiff = getTimeDifference(historyModal.getTime(), strDate);

        holder.text_time.setText(timeDiff);

        // The expanded flag lives in the data item, not the view, so a recycled view shows the
        // menu only for the item that owns it.
        if(historyModal.isCollasped())
            holder.liViewList.setVisibility(View.VISIBLE);

        else
            holder.liViewList.setVisibility(View.GONE);


        // position and historyModal are captured at bind time; rebinding this view to another item
        // replaces this listener with one for that item.
        holder.liMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Collapsing the open row clears expandedItemPos, while opening a row first
                // collapses the one recorded there. For example, with row 2 open, tapping row 5
                // collapses 2, expands 5 and sets expandedItemPos to 5.
                if(historyModal.isCollasped())
                {
                    historyModal.setIsCollasped(false);
                    track_list_data.set(position, historyModal);
                    expandedItemPos         = -1 ;
                }
                else {

                    if (expandedItemPos != -1)
                    {
                        TrackListData oldModal  = track_list_data.get(expandedItemPos);
                        oldModal.setIsCollasped(false);
                        track_list_data.set(expandedItemPos, oldModal);
                    }


                    historyModal.setIsCollasped(true);
                    track_list_data.set(position, historyModal);
                    expandedItemPos         = position;
                }

                // Rebinds every visible row so both the old and the new row redraw their menu
                // state.
                notifyDataSetChanged();
            }
        });



        holder.liAddSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track is parked in the static addToPlayList before the dialog opens because
                // the playlist and new-playlist handlers read it later and set it back to null
                // after use; the menu is then marked closed in the item and hidden on this row.
                HistoryAdapter2.addToPlayList=track_list_data.get(position);
                addSongsDialog(position);
                historyModal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);
            }
        });


        // The meter is visible only on the row whose song id equals the one stored in PlayerPref,
        // and only while PlayerPref reports playback; a paused match and every other row hide it.
        if(playerPref.getPlaySongId()==track_list_data.get(position).getSong_id()){
            Log.e("Tag","V meter================"+track_list_data.get(position).getSong_id()+" "+position);
            holder.vuMeterView.setVisibility(View.VISIBLE);
            if(playerPref.isPlay()){
                Log.e("Tag","V meter if================"+track_list_data.get(position).getSong_id()+" "+position);
                holder.vuMeterView.resume(true);
            }else{
                Log.e("Tag","V meter else================"+track_list_data.get(position).getSong_id()+" "+position);
                holder.vuMeterView.setVisibility(View.GONE);
            }

        }else{
            Log.e("Tag","No Song ID================"+playerPref.getPlaySongId() );
            holder.vuMeterView.setVisibility(View.GONE);
        }



        // A new background decode is started on each bind for the row's album id, with the target
        // ImageView carried alongside it in ImageDetail.
        ImageDetail img         = new ImageDetail();
        img.setId(track_list_data.get(position).getAlbum_id());
        img.setIv(holder.imgView);
        createBitmap cb         = new createBitmap();
        cb.execute(img);



        return convertView;
    }

    /**
     * Builds a label such as "3 hours ago" from two stamps in yyyy-MM-dd HH:mm:ss form, returning
     * null if Timestamp.valueOf rejects either of them.
     */
    private String getTimeDifference(String dateStart, String dateStop) {

        if(dateStart.length() != 19) {
            // A stamp of another length is rebuilt from its first 17 characters, up to the colon
            // after the minutes, then "0" and its last character; for an 18-character stamp whose
            // seconds have one digit, ":7" becomes ":07".
            dateStart = dateStart.substring(0, 17).concat("0").concat(String.valueOf(dateStart.charAt(dateStart.length() - 1)));
        }
        String returnValue = null;

        try {

            Timestamp ts1 = Timestamp.valueOf(dateStart);
            Timestamp ts2 = Timestamp.valueOf(dateStop);

            // The elapsed time is split into whole hours, remaining minutes and remaining seconds;
            // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "1 hours ago".
            long milliseconds = ts2.getTime() - ts1.getTime();
            int seconds     = (int) (milliseconds / 1000);
            // calculate hours minutes and seconds
            int hours       = seconds / 3600;
            int minutes     = (seconds % 3600) / 60;
            seconds         = (seconds % 3600) % 60;


            // The calendar days between the two dates, from their midnights, are shown as days,
            // also across a month's end or a whole month. Hours, minutes and seconds are used only
            // when both stamps fall on the same day, so hours stays below 24.
            long day1 = Timestamp.valueOf(dateStart.substring(0, 10) + " 00:00:00").getTime();
            long day2 = Timestamp.valueOf(dateStop.substring(0, 10) + " 00:00:00").getTime();
            // Stamps on different days give a day count even when they are minutes apart: 23:59 on
            // one day and 00:01 on the next give "1 days ago".
            if (day1 != day2)
            {
                long dateDiff;
                // Rounding absorbs a midnight-to-midnight gap that is an hour off a whole day, as
                // across a daylight-saving change, so 23 or 25 hours still counts as 1 day.
                if (day1 < day2)
                    dateDiff = Math.round((day2 - day1) / 86400000.0);
                else
                    dateDiff = Math.round((day1 - day2) / 86400000.0);
                returnValue = String.valueOf(dateDiff).concat(" days ago");
            }
            else if ((hours != 0))
                returnValue = String.valueOf(hours).concat(" hours ago");
            else if ((minutes != 0))
                returnValue = String.valueOf(minutes).concat(" minutes ago");
            else
                returnValue = String.valueOf(seconds).concat(" seconds ago");

        } catch (Exception e) {
            // A parse failure is only logged, which leaves returnValue null for the caller.
            e.printStackTrace();
        }
        return returnValue;
    }

    public static class Holder {
        TextView               text_song_title;
        TextView               text_time;

        RoundRectCornerImageView imgView;

        ImageView               imgMore;
        LinearLayout            liViewList;
        RelativeLayout          liMore;
        LinearLayout            liAddSongs;
        LinearLayout            liDelete;
        LinearLayout            liRename;
        LinearLayout            liRingtone;
        VuMeterView               vuMeterView;
        ImageView ivFav;

        int position;
    }

    public class ImageDetail {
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
     * Loads one row's album art off the main thread; doInBackground keeps the target view in iv,
     * and onPostExecute, on the main thread, sets the decoded bitmap or, when decoding gave null,
     * the no_album_art drawable.
     */
    public class createBitmap extends AsyncTask<ImageDetail, Void, Bitmap> {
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
     * Opens the art for album_id through the content resolver at the albumart URI with the id
     * appended; any exception while opening or decoding is caught and yields null, which
     * createBitmap turns into the placeholder.
     */
    private Bitmap getTrackImage(long album_id) {
        Bitmap artwork = null;
        try {

            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ContentResolver res = _context.getContentResolver();
            InputStream in = res.openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes a subsampled, reduced-size image instead of full resolution, which keeps
            // memory low for a list thumbnail.
            options.inSampleSize = 10;

            artwork = BitmapFactory.decodeStream(in, null, options);
            in.close();
            } catch (Exception e) {
            e.printStackTrace();
        }
        return artwork;
    }

    /**
     * Shows the add-to dialog for the track at favPosition. The favorites option reads the track
     * from track_list_data by that position, while choosing or creating a playlist reads the
     * static addToPlayList, so the caller must set addToPlayList first.
     */
    public void addSongsDialog(final int favPosition) {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_to);
        listDialog=(ListView)dialog.findViewById(R.id.listDialog);
        tvChoose=(TextView)dialog.findViewById(R.id.tvChoose);
        tvChoose.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        tvAddFav=(TextView)dialog.findViewById(R.id.tvfavList);
        tvAddFav.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        tvNewPlayList=(TextView)dialog.findViewById(R.id.tvNewPlayList);
        tvNewPlayList.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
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
                // position indexes _listDataHeader, the list PrepairList bound to this ListView;
                // the album id goes into the trackId slot and the album art into the uri slot of
                // TrackInsertDilaog.
                new TrackInsertDilaog(_listDataHeader.get(position).getName(),
                        addToPlayList.getSong_id(), addToPlayList.getAlbum_id(),
                        _listDataHeader.get(position).getId(),
                        addToPlayList.getTitle(), addToPlayList.getAlbum(),
                        addToPlayList.getArtist(), addToPlayList.getDuration(),
                        addToPlayList.getExtension(), addToPlayList.getAlbumArt(),
                        addToPlayList.getPath()).execute();
                // Cleared once the insert task holds its own copies of the values.
                addToPlayList=null;
                dialog.dismiss();
            }
        });

        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("HISTORY : ","title is : " + track_list_data.get(favPosition).getTitle());
                Log.e("HISTORY : ","getSong_id is : " + track_list_data.get(favPosition).getSong_id());
                Log.e("HISTORY : ","getAlbum_id is : "+ track_list_data.get(favPosition).getAlbum_id());
                Log.e("HISTORY : ","getAlbum is : " + track_list_data.get(favPosition).getAlbum());
                Log.e("HISTORY : ","getArtist is : "+ track_list_data.get(favPosition).getArtist());
                Log.e("HISTORY : ","getPath is : " + track_list_data.get(favPosition).getPath());
                Log.e("HISTORY : ","getDuration is : "+ track_list_data.get(favPosition).getDuration());
                Log.e("HISTORY : ","getExtension is : " + track_list_data.get(favPosition).getExtension());
                Log.e("HISTORY : ","getAlbumArt is : "+ track_list_data.get(favPosition).getAlbumArt());

                // Favorites are stored through TrackInsert, which uses playlist id 0, with the
                // album id as trackId and the album art as uri, matching the playlist path.
                new TrackInsert(track_list_data.get(favPosition).getSong_id(),
                        track_list_data.get(favPosition).getAlbum_id(),
                        track_list_data.get(favPosition).getTitle(),
                        track_list_data.get(favPosition).getAlbum(),
                        track_list_data.get(favPosition).getArtist(),
                        track_list_data.get(favPosition).getPath(),
                        track_list_data.get(favPosition).getDuration(),
                        track_list_data.get(favPosition).getExtension(),
                        track_list_data.get(favPosition).getAlbumArt(),_context).execute();
                dialog.dismiss();

            }
        });

        // The dialog is shown at once, while its ListView gets an adapter only when PrepairList
        // finishes, so it starts out empty.
        new PrepairList().execute();
        dialog.show();

    }

    /**
     * Reads all playlists into _listDataHeader off the main thread, then builds a DialogistAdapter
     * over them on the main thread and binds it to listDialog, the field holding the list of the
     * most recently opened dialog.
     */
    private class PrepairList extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            prepairPlaylist();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialogistAdapter = new DialogistAdapter(_context, _listDataHeader);
            listDialog.setAdapter(dialogistAdapter);

        }

    }

    /**
     * Replaces _listDataHeader with a fresh list from the shared DBHelper instance; PrepairList
     * calls it on its background thread.
     */
    public void prepairPlaylist() {
        DBHelper db = DBHelper.getInstance(_context);
        _listDataHeader = db.getAllPlayList();

    }
    /**
     * Asks for a playlist name, creates that playlist and adds the pending addToPlayList track to
     * it; Cancel only dismisses the dialog.
     */
    public void newewPlayListDialog()
    {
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
                    Log.e("track values=======",""+result);
                    // A false result from insertPlayList is reported as an existing name and keeps
                    // the dialog open so another name can be typed.
                    if(!result){
                      Toast.makeText(_context,"This Playlist Already existed.",Toast.LENGTH_SHORT).show();
                    }else{
                        int _id = db.getPlayListId(etPlaylistName.getText().toString());
                        // The new playlist's id is looked up by its name; an id of 0 skips the
                        // insert, but the dialog still closes.
                        if (_id != 0) {

                            new TrackInsertDilaog(etPlaylistName.getText().toString(),
                                    addToPlayList.getSong_id(), addToPlayList.getAlbum_id(),
                                    _id,
                                    addToPlayList.getTitle(), addToPlayList.getAlbum(),
                                    addToPlayList.getArtist(), addToPlayList.getDuration(),
                                    addToPlayList.getExtension(), addToPlayList.getAlbumArt(),
                                    addToPlayList.getPath()).execute();
                        }

                        // Closing the dialog is followed by a playlist refresh in the host, which
                        // must be a MainActivity or the cast throws ClassCastException.
                        dialog.dismiss();
                        ((MainActivity) _context).updatePlayList();

                        addToPlayList=null;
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
     * The track waiting to be added, shared by every adapter instance because it is static; the
     * row's add option sets it, and the playlist handlers clear it after starting their insert.
     */
    public static TrackListData addToPlayList=null;

    /**
     * Inserts one track into a chosen playlist off the main thread, then reports the outcome in a
     * Toast that names that playlist.
     */
    public class TrackInsertDilaog extends AsyncTask<Void, Void, Void> {
        private Integer   songId;
        private Integer   trackId;
        private Integer   playlistId;
        private String    playlistName;
        private String    title;
        private String    album;
        private String    artist;
        private String    path;
        private String    uri;
        private String  duration;
        private String  extension;
        private DBHelper  mydb;
        boolean isAdded=false;

        public TrackInsertDilaog(String playlistName,Integer songId, Integer trackId, Integer playlistId, String title, String album,
                                 String artist,String duration,String extension, String uri,String path) {
            this.songId = songId;
            this.trackId = trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.path = path;
            this.uri = uri;
            this.duration=duration;
            this.extension=extension;
            this.playlistId=playlistId;
            this.playlistName=playlistName;
            mydb = DBHelper.getInstance(_context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // insertSongs returns true when the row was inserted, so isAdded is true for a
            // new entry and false for a duplicate.
            isAdded = mydb.insertSongs(songId, trackId, playlistId, title, album, artist, path, duration, extension, uri);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String msg;
            if(!isAdded){
                 msg ="Already been added to " +playlistName;
            }else{
                 msg ="this song added to " +playlistName;
            }




            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like TrackInsertDilaog but always uses playlist id 0 and its own Context, and its
     * Toast names Favorite instead of a playlist.
     */
    public class TrackInsert extends AsyncTask<Void, Void, Void> {
        private Integer songId;
        private Integer trackId;
        private String title;
        private String album;
        private String artist;
        private String path;
        private String uri;
        Context context;
        private String duration;
        private String extension;
        private DBHelper mydb;
        boolean isAdded=false;

        public TrackInsert(Integer songId, Integer trackId, String title, String album,
                           String artist, String path,String duration,String extension, String uri,Context context) {
            this.songId = songId;
            this.trackId = trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.path = path;
            this.uri = uri;
            this.duration = duration;
            this.extension = extension;
            this.context=context;

            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A false return from insertSongs leads onPostExecute to the "Already been added"
            // message.
            isAdded = mydb.insertSongs(songId, trackId, 0, title, album, artist, path, duration,
                    extension,uri);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String msg;
            if(!isAdded){
                msg= "Already been added";
            }else{
                msg= "this song added to Favorite";
            }

            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Runs when the adapter is created: onPreExecute fetches the DBHelper instance on the main
     * thread, the query runs in the background, and onPostExecute stores the list and fills
     * FavlistMapBoolean_current.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>> {

        private DBHelper mydb;
        Context context;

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
            if (fav_list_data.size() >= 1) {
                for (TrackListData c :fav_list_data) {
                    // Keys are song ids as strings, so a song listed twice just overwrites the
                    // same key.
                    FavlistMapBoolean_current.put("" + c.getSong_id(), true);
                }
            }
            // Redraws the rows once the lookup is ready.
            notifyDataSetChanged();
        }
    }


}
