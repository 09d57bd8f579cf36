/*
 * Holds one album entry for a list: id, title, album-art path, song count as text, an optional
 * decoded bitmap and a collapsed flag. It implements Parcelable so instances can be passed between
 * components. CREATOR rebuilds instances through the Parcel constructor, which must read fields in
 * the same order that writeToParcel writes them.
 */
package com.ralbeza.mxaudioplayerpro.objects;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AlbumListData implements Parcelable {

    /**
     * The song count is kept as text exactly as the caller gives it; nothing here parses it.
     */
    private String no_of_songs;
    private String album_title;


    public String getNo_of_songs() {
        return no_of_songs;
    }

    public void setNo_of_songs(String no_of_songs) {
        this.no_of_songs = no_of_songs;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Package-private, so same-package code can set it without the setter. It is not written to
     * the parcel, so a copy rebuilt from a Parcel has null here.
     */
    Bitmap bitmap;

    private int id;
    private String albumArt;
    /**
     * Starts false and is not parceled, so copies built by CREATOR always start with false.
     */
    private boolean collasped = false;

    public boolean isCollasped() {
        return collasped;
    }

    public void setIsCollasped(boolean collasped) {
        this.collasped = collasped;
    }

    public static final Parcelable.Creator<AlbumListData> CREATOR = new Parcelable.Creator<AlbumListData>() {

        @Override
        public AlbumListData createFromParcel(Parcel in) {
            return new AlbumListData(in);
        }

        @Override
        public AlbumListData[] newArray(int size) {
            return new AlbumListData[size];
        }

    };

    // Empty constructor
    public AlbumListData() {

    }


    public AlbumListData(int id, String album_title, String albumArt, Bitmap bitmap, String noofsongs) {
        this.id = id;
        this.album_title = album_title;
        this.albumArt = albumArt;
        this.no_of_songs = noofsongs;
        this.bitmap = bitmap;
    }

    /**
     * Reads an int, then two strings, matching writeToParcel's order; changing one side without
     * the other misaligns every field. Song count, bitmap and collapsed keep their defaults.
     */
    public AlbumListData(Parcel in) {
        id = in.readInt();
        album_title = in.readString();
        albumArt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(album_title);
        dest.writeString(albumArt);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }


}
