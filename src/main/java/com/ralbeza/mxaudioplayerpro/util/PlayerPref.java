/*
 * Stores player state in the private "PLAYER_PREF" preferences: the playing song id, a playing
 * flag, and the current song as Gson JSON under "CurrentSongObject". One editor is created per
 * instance and reused, and each setter commits at once, so values are written before it returns.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.google.gson.Gson;

public class PlayerPref {

    SharedPreferences.Editor editor;
    SharedPreferences pref;
    static final String PREF_NAME = "PLAYER_PREF",PLAY_SONG_ID="PLAY_SONG_ID",IS_PLAY="IS_PLAY";
    int playSongId;
    public PlayerPref(Context cntx)
    {
        pref = cntx.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public int getPlaySongId() {
        return  pref.getInt(PLAY_SONG_ID,0);
    }
    public void setPlaySongId(int playSongId) {
        // Reads default to 0 when never set, which is also the value onTaskRemoved in MyService
        // resets it to.
        editor.putInt(PLAY_SONG_ID,playSongId).commit();
    }

    public boolean isPlay() {
        return  pref.getBoolean(IS_PLAY,false);
    }
    public void setIsPlay(boolean isPlay) {
        editor.putBoolean(IS_PLAY,isPlay).commit();
    }

    public void setSongObject(TrackListData song){

        try{
            Gson gson = new Gson();
            String json = gson.toJson(song);
            editor.putString("CurrentSongObject",json);
            editor.commit();
        }catch (Exception ex){}

    }


    public TrackListData getSongObject(){

        TrackListData song=null;
        try{
            Gson gson = new Gson();
            String json = pref.getString("CurrentSongObject", "");
            // A stored empty string, as left by clearSongObject or a missing key, or any parse
            // failure caught below, leaves song as null, so callers must handle null.
            song = gson.fromJson(json, TrackListData.class);


        }catch (Exception ex){}
        return song;
    }

    public void clearSongObject(){

        editor.putString("CurrentSongObject", "");
        editor.commit();
    }



}
