/*
 * Track record that can be sent between components as a Parcelable. CREATOR rebuilds an entry
 * through the Parcel constructor, and that constructor reads the fields in the same order
 * writeToParcel writes them. Beside the nine base fields, the overloaded constructors add either a
 * bitmap or a time string, never both. The selected, visible and collasped flags are list-row
 * state and travel through the parcel with the data. Equality and hashing both depend on song_id
 * alone.
 */
package com.ralbeza.mxaudioplayerpro.objects;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a list. Two entries are equal when their song ids are, so a queue finds a track
 * again from a freshly built entry. The bitmap is neither parcelled nor serialised.
 */
public class TrackListData implements Parcelable {

    private int song_id;
    private int album_id;
    private String title;
    private String artist;
    private String album;
    private String path;
    private String duration;
    private String extension;
    private String albumArt;
    /**
     * After a parcel round trip, for example through an Intent extra, getBitmap returns null, so
     * callers must handle a missing bitmap.
     */
    private transient Bitmap bitmap;
    private String time;
    /**
     * All three row flags start false and are written to the parcel as single bytes.
     */
    private boolean selected = false;
    private boolean visible = false;
    private boolean collasped = false;

    /**
     * Android finds this static field by the name CREATOR to rebuild entries; newArray supplies
     * typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<TrackListData> CREATOR = new Parcelable.Creator<TrackListData>() {

        @Override
        public TrackListData createFromParcel(Parcel in) {
            return new TrackListData(in);
        }

        @Override
        public TrackListData[] newArray(int size) {
            return new TrackListData[size];
        }
    };

    /**
     * Leaves every field at its default: ids 0, strings and the bitmap null, and flags false.
     */
    public TrackListData() {
    }

    public TrackListData(int song_id, int album_id, String title, String artist, String album, String path,
                         String duration, String extension, String albumArt) {
        this.song_id = song_id;
        this.album_id = album_id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.extension = extension;
        this.albumArt = albumArt;
    }

    /**
     * Variant that carries a bitmap; time stays null.
     */
    public TrackListData(int song_id, int album_id, String title, String artist, String album, String path,
                         String duration, String extension, String albumArt, Bitmap bitmap) {
        this(song_id, album_id, title, artist, album, path, duration, extension, albumArt);
        this.bitmap = bitmap;
    }

    /**
     * Variant that carries a time string; bitmap stays null.
     */
    public TrackListData(int song_id, int album_id, String title, String artist, String album, String path,
                         String duration, String extension, String albumArt, String time) {
        this(song_id, album_id, title, artist, album, path, duration, extension, albumArt);
        this.time = time;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected TrackListData(Parcel in) {
        // Each read has to match its write in writeToParcel in position and type; a missing or
        // reordered field would shift every later value.
        song_id = in.readInt();
        album_id = in.readInt();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        path = in.readString();
        duration = in.readString();
        extension = in.readString();
        albumArt = in.readString();
        time = in.readString();
        // Nonzero means true, which matches the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
        visible = in.readByte() != 0;
        collasped = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(song_id);
        dest.writeInt(album_id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeString(extension);
        dest.writeString(albumArt);
        dest.writeString(time);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (collasped ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        // Titles, paths and flags are ignored, so an entry with the same song_id but a different
        // title is equal; null or any other type gives false.
        return o instanceof TrackListData && ((TrackListData) o).song_id == song_id;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal entries share a hash; for example, song_id 42 hashes to 42.
        return song_id;
    }

    public int getSong_id() {
        return song_id;
    }

    /**
     * Changing song_id changes equality and the hash, so an entry changed while inside a
     * hash-based collection can no longer be found there.
     */
    public void setId(int song_id) {
        this.song_id = song_id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getExtension() {
        return extension;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTime() {
        return time;
    }

    public void setSongTime(String time) {
        this.time = time;
    }

    /**
     * No getter for selected is defined in this class, yet the flag is still written to the
     * parcel.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isCollasped() {
        return collasped;
    }

    public void setIsCollasped(boolean collasped) {
        this.collasped = collasped;
    }
}
