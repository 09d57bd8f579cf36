/*
 * Stores user playlists, their tracks and a play history in a local SQLite database through one
 * shared helper. getInstance creates the singleton from the application context. Most instance
 * methods open the database through that static instance, so getInstance must run before them.
 * playlist_table holds ids and names, playlist_song holds one row per track per playlist linked by
 * playlist_id, and history holds a track row plus view_time. Reads turn rows into TrackListData or
 * PlaylistListData lists; getPlaylistSongs also refreshes a title list that getSongTitles returns.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Process-wide singleton set lazily by getInstance; most methods read and write through this
     * field rather than through this.
     */
    private static DBHelper sInstance;
    private HashMap hashMap;
    public static final String DATABASE_NAME = "MaxxPlaylists.db";

    public static final String TRACKS_TABLE_NAME = "playlist_song";
    public static final String TRACKS_COLUMN_TITLE = "trackTitle";
    public static final String TRACKS_COLUMN_ARTIST = "trackArtist";
    public static final String TRACKS_COLUMN_ALBUM = "trackAlbum";
    public static final String TRACKS_COLUMN_PATH = "trackPath";
    public static final String TRACKS_COLUMN_DURATION = "trackDuration";
    public static final String TRACKS_COLUMN_EXTENSION = "trackExtension";
    public static final String TRACKS_COLUMN_TRACK_URI = "trackUri";
    public static final String TRACKS_ID = "trackID";
    public static final String PLAYLIST_NAME = "playlist_name";
    public static final String PLAYLIST_TABLE = "playlist_table";
    public static final String PLAYLIST_ID = "playlist_id";
    public static final String SONG_ID="song_id";
    public static final String ID="_id";
    /**
     * Reset and recomputed by each inserHistory call, so between calls it only reflects the last
     * song checked.
     */
    private  boolean inHistory = false ;
    public static final String KEY_VIEW_TIME="view_time";
    private static final String TABLE_HISTORY="history";
    /**
     * Raising this number makes onUpgrade run, which drops and recreates all three tables and
     * loses every playlist and history row.
     */
    private static final int DATABASE_VERSION = 2;


   /**
    * Filled by getPlaylistSongs and returned as is by getSongTitles; it stays null until the first
    * getPlaylistSongs call.
    */
   private ArrayList<String>songTitles;

    /**
     * The constructor is public, but only getInstance also sets sInstance, which the other methods
     * depend on.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In playlist_song, _id is the row key, song_id and trackID come from the caller, and
        // playlist_id points at playlist_table._id. The table has no uniqueness constraint, so
        // insertSongs checks with contains before inserting.
        String Query = "create table "+ TRACKS_TABLE_NAME +" (_id integer primary key autoincrement,"
                + SONG_ID + " integer," + TRACKS_ID +" integer, "
                + TRACKS_COLUMN_TITLE + " text,"
                + TRACKS_COLUMN_ALBUM + " text,"
                + TRACKS_COLUMN_ARTIST + " text,"
                + TRACKS_COLUMN_PATH + " text,"
                + TRACKS_COLUMN_DURATION + " text,"
                + TRACKS_COLUMN_EXTENSION + " text,"
                + PLAYLIST_ID + " integer,"
                + TRACKS_COLUMN_TRACK_URI + " text"
                + ")";
        db.execSQL(Query);
        // _id autoincrements, so ids start at 1 in a fresh table; names stay unique only because
        // insertPlayList checks for an existing name.
        String Query2 = "create table "+ PLAYLIST_TABLE +" (_id integer primary key autoincrement,"
                + PLAYLIST_NAME + " text)";
        db.execSQL(Query2);

        // history repeats playlist_song's columns and adds view_time as text. Sorting on it
        // compares text, so with desc "9" comes before "10" unless values are zero-padded.
        String hitory_List = "create table "+TABLE_HISTORY +"(_id integer primary key autoincrement,"
                + SONG_ID + " integer," + TRACKS_ID +" integer, "
                + TRACKS_COLUMN_TITLE + " text,"
                + TRACKS_COLUMN_ALBUM + " text,"
                + TRACKS_COLUMN_ARTIST + " text,"
                + TRACKS_COLUMN_PATH + " text,"
                + TRACKS_COLUMN_DURATION + " text,"
                + TRACKS_COLUMN_EXTENSION + " text,"
                + PLAYLIST_ID + " integer,"
                + TRACKS_COLUMN_TRACK_URI + " text,"
                + KEY_VIEW_TIME+" text"
                + " ) ";

        db.execSQL(hitory_List);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops all three tables whatever oldVersion is; onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS "+ TRACKS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ PLAYLIST_TABLE);
        db.execSQL("Drop TABLE IF EXISTS "+ TABLE_HISTORY);
        onCreate(db);

    }

    /**
     * Reads song id, title and view time by column name. Any exception stops the loop and returns
     * the rows read so far.
     */
    public List<TrackListData> getAllHistory() {
        List<TrackListData> hitory =  new ArrayList<>();
        String selectQuery = "SELECT  * FROM "+ TABLE_HISTORY +" order by " + KEY_VIEW_TIME + " desc";
        Log.e("query=====",""+selectQuery);
        // Goes through this rather than sInstance, so it works on whichever helper it is called
        // on.
        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        Log.e("cursor=========",""+cursor);
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Log.e("getAll History called ","if ===========");
                    TrackListData modal =  new TrackListData();
                    modal.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(SONG_ID))));
                    modal.setTitle(cursor.getString(cursor.getColumnIndex(TRACKS_COLUMN_TITLE)));
                    modal.setSongTime(cursor.getString(cursor.getColumnIndex(KEY_VIEW_TIME)));
                    hitory.add(modal);

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){

        }
        // Sits after the try, so the cursor is closed even when the loop stopped on an exception.
        cursor.close();

        return hitory;
    }

    /**
     * Returns the history rows whose playlist_id equals the argument, using the ten-argument
     * TrackListData constructor that also takes view_time. There is no ORDER BY, so rows come in
     * whatever order SQLite returns them.
     */
    public ArrayList<TrackListData> getAllHistory2(int playlistId) {
        ArrayList<TrackListData> track_list_data =
                new ArrayList<TrackListData>();

        SQLiteDatabase db = sInstance.getReadableDatabase();

        // playlistId is an int joined into the SQL text; each history row holds the playlist id
        // from the last inserHistory call for that song.
        Cursor res =  db.rawQuery( "select * from " + TABLE_HISTORY +" where "+ PLAYLIST_ID +"="+ playlistId, null );
        if (res.moveToFirst()) {
            do {


                // Integer.parseInt on song_id or trackID throws NumberFormatException if either
                // column is null, and nothing here catches it.
                track_list_data.add(new TrackListData(Integer.parseInt(res.getString(res.getColumnIndex(SONG_ID))),
                        Integer.parseInt(res.getString(res.getColumnIndex(TRACKS_ID))),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_TITLE)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_ARTIST)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_ALBUM)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_PATH)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_DURATION)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_EXTENSION)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_TRACK_URI)),
                        res.getString(res.getColumnIndex(KEY_VIEW_TIME))));
            } while (res.moveToNext());
        }
        return track_list_data;
    }

    /**
     * Same row mapping as getAllHistory2, but over the whole history table with no filter and no
     * ORDER BY.
     */
    public ArrayList<TrackListData> getAllHistoryss() {
        ArrayList<TrackListData> track_list_data =
                new ArrayList<TrackListData>();

        SQLiteDatabase db = sInstance.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from " + TABLE_HISTORY, null );
        if (res.moveToFirst()) {
            do {


                track_list_data.add(new TrackListData(Integer.parseInt(res.getString(res.getColumnIndex(SONG_ID))),
                        Integer.parseInt(res.getString(res.getColumnIndex(TRACKS_ID))),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_TITLE)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_ARTIST)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_ALBUM)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_PATH)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_DURATION)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_EXTENSION)),
                        res.getString(res.getColumnIndex(TRACKS_COLUMN_TRACK_URI)),
                        res.getString(res.getColumnIndex(KEY_VIEW_TIME))));
            } while (res.moveToNext());
        }
        return track_list_data;
    }

    /**
     * Empties all three tables but keeps their schema, then closes the connection; the next
     * getWritableDatabase or getReadableDatabase call reopens it.
     */
    public void deletAllTable(){
        SQLiteDatabase db = sInstance.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_HISTORY);
        db.execSQL("delete from "+ TRACKS_TABLE_NAME);
        db.execSQL("delete from "+ PLAYLIST_TABLE);
        db.close();
    }

    /**
     * Upsert keyed on song_id alone (callers pass the album id as trackid). An existing history
     * row for the song is overwritten, including playlist id and playtime. Returns false on any exception.
     */
    public boolean inserHistory(int songid, int trackid, int playlistid, String title, String album, String artist, String path, String duration, String extension, String trackUri,String playtime) {
       try {
           Log.e("inser history called","=========>>>>>>");

           SQLiteDatabase db = sInstance.getWritableDatabase();

           ContentValues contentValues = new ContentValues();

           contentValues.put(SONG_ID, songid);
           contentValues.put(TRACKS_ID, trackid);
           contentValues.put(PLAYLIST_ID, playlistid);

           contentValues.put(TRACKS_COLUMN_TITLE, title);
           contentValues.put(TRACKS_COLUMN_ALBUM, album);
           contentValues.put(TRACKS_COLUMN_ARTIST, artist);
           contentValues.put(TRACKS_COLUMN_PATH, path);
           contentValues.put(TRACKS_COLUMN_DURATION, duration);
           contentValues.put(TRACKS_COLUMN_EXTENSION, extension);
           contentValues.put(TRACKS_COLUMN_TRACK_URI, trackUri);
           contentValues.put(KEY_VIEW_TIME,playtime);


           Log.e("content values=====>>>",""+contentValues);

           // The song id is bound as a parameter, not concatenated into the SQL.
           String query = "SELECT * FROM "+ TABLE_HISTORY +" WHERE " + SONG_ID + "= ?";
           Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(songid)});

           Log.e("query================", ""+cursor);

           // an existing history row for this track is updated, otherwise a new one is inserted
           inHistory = false;
           if(cursor != null && cursor.getCount() > 0){
               inHistory = true;
           }

           cursor.close();

           // Calling twice with songid 42 leaves one row, holding the second call's playtime and
           // every other value from that call.
           if(inHistory){
               db.update(TABLE_HISTORY, contentValues,SONG_ID + " = ?",new String[]{String.valueOf(songid)});

           }

           if(!inHistory){
               db.insert(TABLE_HISTORY,null,contentValues);
           }

           // Closes the shared connection after each write; later calls reopen it through the
           // helper.
           db.close();
           Log.e("TAG", "name"+ title +"time is : "+playtime);


       }catch (Exception e){
           e.printStackTrace();
           return false;
       }

        return true;


    }

    /**
     * Synchronized so two threads cannot both see null and each build a helper. Keeping the
     * application context means the static field holds no Activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean insertSongs(int songid,int trackid,int playlistid,String title,String album,String artist,String path,String duration, String extension, String trackUri)
    {
        try {
            // The duplicate check covers the full playlist, song and track triple, so the same
            // song in another playlist or with another track id is still inserted. A duplicate
            // returns false, the same value as a failure.
            if(contains(playlistid,songid,trackid)){
                return false;
            }

            SQLiteDatabase db = sInstance.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put(SONG_ID, songid);
            contentValues.put(TRACKS_ID, trackid);

            contentValues.put(TRACKS_COLUMN_TITLE, title);
            contentValues.put(TRACKS_COLUMN_ALBUM, album);
            contentValues.put(TRACKS_COLUMN_ARTIST, artist);
            contentValues.put(TRACKS_COLUMN_PATH, path);
            contentValues.put(TRACKS_COLUMN_DURATION, duration);
            contentValues.put(TRACKS_COLUMN_EXTENSION, extension);
            contentValues.put(PLAYLIST_ID, playlistid);
            contentValues.put(TRACKS_COLUMN_TRACK_URI, trackUri);

            // true means no exception was thrown; the row id returned by insert is not checked.
            db.insert(TRACKS_TABLE_NAME, null, contentValues);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Writes the same columns as insertSongs, with the same duplicate check and return values;
     * only the order of the puts differs.
     */
    public boolean insertAlbumSongs(int songid, int trackid, int playlistid, String title, String album, String artist, String path, String duration, String extension, String trackUri)
    {
        try {
            if(contains(playlistid,songid,trackid)){
                return false;
            }

            SQLiteDatabase db = sInstance.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put(SONG_ID, songid);
            contentValues.put(TRACKS_ID, trackid);
            contentValues.put(PLAYLIST_ID, playlistid);

            contentValues.put(TRACKS_COLUMN_TITLE, title);
            contentValues.put(TRACKS_COLUMN_ALBUM, album);
            contentValues.put(TRACKS_COLUMN_ARTIST, artist);
            contentValues.put(TRACKS_COLUMN_PATH, path);
            contentValues.put(TRACKS_COLUMN_DURATION, duration);
            contentValues.put(TRACKS_COLUMN_EXTENSION, extension);
            contentValues.put(TRACKS_COLUMN_TRACK_URI, trackUri);

            db.insert(TRACKS_TABLE_NAME, null, contentValues);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Renames the track in playlist_song where song id and track id both match, and its history
     * row, matched on song id.
     */
    public boolean updateSong(int songid,int trackid,String title)
    {
        try {
            SQLiteDatabase db = sInstance.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put(TRACKS_COLUMN_TITLE, title);

            db.update(TRACKS_TABLE_NAME, contentValues, SONG_ID + "=? AND "+ TRACKS_ID+"=?", new String[]{""+songid,""+trackid});

            db.update(TABLE_HISTORY, contentValues,SONG_ID + "= ?",new String[]{String.valueOf(songid)});
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Unlike the other deleteSong overloads, this one deletes from history, matching both song id
     * and track id. It returns true unless execSQL throws, even when no row matched.
     */
    public boolean deleteSong(Integer songid, Integer trackid,Integer tempid) {
        try {
            SQLiteDatabase db = sInstance.getWritableDatabase();
            String query = "DELETE FROM " + TABLE_HISTORY + " WHERE "+ SONG_ID +" = " + songid.toString() + " AND "+TRACKS_ID+"="+ trackid;
            Log.e("query delete",query);
            db.execSQL(query);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Returns false without writing when a playlist with exactly this name exists. SQLite compares
     * text case-sensitively by default, so "Rock" and "rock" are both accepted. Otherwise it
     * inserts the name and returns true.
     */
    public boolean insertPlayList(String name)
    {
        SQLiteDatabase db = sInstance.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from "+PLAYLIST_TABLE+" where "+PLAYLIST_NAME + "=?",new String[]{String.valueOf(name)});
        if(cursor.getCount() > 0){
            cursor.close();
            return false;
        }
        cursor.close();
        db = sInstance.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(PLAYLIST_NAME,name);

        db.insert(PLAYLIST_TABLE,null,contentValues);

        return true;
    }

    /**
     * Renames the playlist whose _id is id. An id of 0 only logs, since autoincrement ids start at
     * 1 and 0 never names a row.
     */
    public void updateplaylist(String name,int id)
    {
        Log.e("Tag","Id is :  "+id);

        if(id !=0)
        {
            sInstance.getReadableDatabase();
            SQLiteDatabase db = sInstance.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put(PLAYLIST_NAME,name);

            db.update(PLAYLIST_TABLE,contentValues,ID+"="+id,null);
        }else
        {
            Log.e("Tag","Delete method called=====>>>");
        }

    }

    /**
     * Returns the _id of the first playlist with exactly this name, or 0 when there is none; 0
     * never matches a real id because ids start at 1.
     */
    public int getPlayListId(String name)
    {
        int id = 0;
        SQLiteDatabase db = sInstance.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from "+PLAYLIST_TABLE+" where "+PLAYLIST_NAME + "=?",new String[]{String.valueOf(name)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ID)));
        }else
            cursor.close();

        return id ;
    }
    /**
     * Returns an open cursor over the playlist_song row with this _id; the caller has to close it.
     */
    public Cursor getData(int id){
        SQLiteDatabase db = sInstance.getReadableDatabase();
        return db.rawQuery( "select * from "+ TRACKS_TABLE_NAME+" where "+ID+"="+id+"", null );
    }

    /**
     * Counts playlist_song rows across every playlist, not the number of playlists.
     */
    public int numberOfRows(){
        SQLiteDatabase db = sInstance.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TRACKS_TABLE_NAME);
    }

    /**
     * Deletes the song only from playlist 1, whose id is fixed in the SQL; the two-argument
     * overload takes any playlist.
     */
    public void deleteSong(Integer id) {

            SQLiteDatabase db = sInstance.getWritableDatabase();
            String query = "DELETE FROM " + TRACKS_TABLE_NAME + " WHERE "+SONG_ID+" = " + id.toString() + " AND "+PLAYLIST_ID+"=1";
            db.execSQL(query);
    }

    /**
     * Removes every playlist_song row for this song id in the given playlist, whatever its track
     * id.
     */
    public void deleteSong(Integer id, Integer playlistId) {

        SQLiteDatabase db = sInstance.getWritableDatabase();
        String query = "DELETE FROM " + TRACKS_TABLE_NAME + " WHERE "+ SONG_ID +" = " + id.toString() + " AND "+PLAYLIST_ID+"="+playlistId;

        Log.e("query delete",query);
        db.execSQL(query);
    }

    /**
     * Refills songTitles with the titles of the same rows, in the same order. Index i of getSongTitles
     * matches index i of the returned list until the next call.
     */
    public ArrayList<TrackListData> getPlaylistSongs(int id )
    {
        // Created on the first call, then cleared on every call, so titles from an earlier
        // playlist never mix in.
        if(songTitles==null){
            songTitles = new ArrayList<>();
        }
        songTitles.clear();
        ArrayList<TrackListData> track_list_data =
                new ArrayList<TrackListData>();

        SQLiteDatabase db = sInstance.getReadableDatabase();

        // There is no ORDER BY, so songs come in whatever order SQLite returns them.
        Cursor res =  db.rawQuery( "select * from " + TRACKS_TABLE_NAME+" where "+ PLAYLIST_ID +"="+ id, null );
        if (res.moveToFirst()) {
            do {
                // Uses the nine-argument TrackListData constructor, without view_time; parseInt
                // throws if song_id or trackID is null.
                track_list_data.add(new TrackListData(Integer.parseInt(res.getString(res.getColumnIndex(SONG_ID))),Integer.parseInt(res.getString(res.getColumnIndex(TRACKS_ID))), res.getString(res.getColumnIndex(TRACKS_COLUMN_TITLE)), res.getString(res.getColumnIndex(TRACKS_COLUMN_ARTIST)), res.getString(res.getColumnIndex(TRACKS_COLUMN_ALBUM)),res.getString(res.getColumnIndex(TRACKS_COLUMN_PATH)),res.getString(res.getColumnIndex(TRACKS_COLUMN_DURATION)),res.getString(res.getColumnIndex(TRACKS_COLUMN_EXTENSION)),res.getString(res.getColumnIndex(TRACKS_COLUMN_TRACK_URI))));
                songTitles.add(res.getString(res.getColumnIndex(TRACKS_COLUMN_TITLE)));
            } while (res.moveToNext());
        }
        return track_list_data;
    }

    /**
     * True when playlist_song already has a row with all three ids, for example playlist 2, song
     * 42, track 7. A row for song 42 in playlist 3 does not count.
     */
    public boolean contains(int playlistId,int songid,int trackid){
        SQLiteDatabase db = sInstance.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TRACKS_TABLE_NAME+" where "+ PLAYLIST_ID +"="+ playlistId + " and "+TRACKS_ID+"="+trackid + " and "+SONG_ID+"="+songid, null );
        if(res != null && res.getCount() > 0){
            return true;
        }

        return false;
    }

    /**
     * Returns the same list object that getPlaylistSongs refills, so a caller holding it sees it
     * change on the next call; it is null before any such call.
     */
    public ArrayList<String> getSongTitles() {
        return songTitles;
    }

    /**
     * Returns every playlist as an id and name pair in table order; an empty table gives an empty
     * list.
     */
    public ArrayList<PlaylistListData> getAllPlayList()
    {
        SQLiteDatabase db = sInstance.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from " + PLAYLIST_TABLE, null );

        res.moveToFirst();
        ArrayList<PlaylistListData> playlists = new ArrayList<>();

        if(res.moveToFirst())
        {
            do
            {
                playlists.add(new PlaylistListData(Integer.parseInt(res.getString(res.getColumnIndex(ID))),res.getString(res.getColumnIndex(PLAYLIST_NAME))));
            }while (res.moveToNext());
        }

        return playlists;

    }

    /**
     * Deletes the playlist row and then its tracks in playlist_song; history rows keep their
     * playlist_id. An id of 0 only logs.
     */
    public void deletePlaylist(int id)
    {
        Log.e("Tag","Id is :  "+id);

        if(id !=0)
        {
            Log.e("Tag","Delete method called=====>>>");
            SQLiteDatabase db = sInstance.getWritableDatabase();
            String query = "DELETE FROM " + PLAYLIST_TABLE + " WHERE "+ID +" = " + String.valueOf(id);
            db.execSQL(query);

            String query_song = "DELETE FROM " + TRACKS_TABLE_NAME + " WHERE "+ PLAYLIST_ID +" = " + String.valueOf(id);
            db.execSQL(query_song);
        }else
        {
            Log.e("Tag","Delete method called=====>>>");
        }


    }
}
