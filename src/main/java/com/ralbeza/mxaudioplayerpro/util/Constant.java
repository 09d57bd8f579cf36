/*
 * Shared string constants: a preference file name, key strings, path pieces and two storage paths.
 * Interface fields are implicitly public static final, so any class can read them by name.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.os.Environment;

import java.io.File;

public interface Constant {
    String PREF_FILE = "MyPref";
    String SONG_POSITION = "index";
    String SONG_PATH = "song_path";
    String SONG_ARTIST = "song_artist";
    String SONG_NAME = "song_name";

    String ARTIST_NAME="artist_name";
    String ALBUM_ART ="album_art";
    String ALBUM_NAME="album_name";

    String FROM_SERVICE = "from_service";
    String COMMON_KEY ="COMMON_KEY";
    String ARTISTS_KEY ="ARTISTS_KEY";
    String ALBUMS_KEY="ALBUMS_KEY";
    String PLAYLISTS_KEY ="PLAYLISTS_KEY";
    String TRACKS_KEY ="TRACKS_KEY";
    String ARTIST_NAME_KEY="ARTIST_KEY";
    String ALBUM_ID_KEY="ALBUM_ID_KEY";
    String PLAYLIST_ID_KEY="PLAYLIST_ID_KEY";
    String ARTIST_ID_KEY ="ARTIST_ID";
    String TRACK_INDEX_KEY ="TRACK_INDEX_KEY";
    String ALBUM_ART_URI_KEY ="ALBUM_ART_URI_KEY";

    String SONG_LIST_DATA = "songListData";

    String CLASSID = "cname";

    /**
     * Single-character pieces for building names and paths, for example a name, then DOT, then an
     * extension.
     */
    String DOT = ".";
    String SEPERATOR = "/";
    /**
     * Evaluated once, when the interface is first initialised, so it holds the external storage
     * directory at that moment, followed by a trailing slash.
     */
    String SDCARDPATH = Environment.getExternalStorageDirectory().toString() + "/";
    /**
     * Absolute path in this app's own data directory, built from File.separator. No Context is
     * involved in building it.
     */
    String FAVORITE_STORAGE_PATH = "/data/data/com.ralbeza.mxaudioplayerpro" + File.separator + "fav.json";
}
