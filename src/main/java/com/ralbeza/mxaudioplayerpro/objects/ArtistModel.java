/*
 * Plain holder for one artist entry: id, name, song count as text, and a collapsed flag that list
 * code can toggle. It has no no-argument constructor.
 */
package com.ralbeza.mxaudioplayerpro.objects;

public class ArtistModel {

    int artistId;
    String artistName;
    /**
     * Starts false, and the constructor leaves it alone; only setIsCollasped changes it.
     */
    private boolean collasped = false;

    public String getArtistName() {
        return artistName;
    }

    public boolean isCollasped() {
        return collasped;
    }

    public void setIsCollasped(boolean collasped) {
        this.collasped = collasped;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public String getNo_of_songs() {
        return no_of_songs;
    }

    public void setNo_of_songs(String no_of_songs) {
        this.no_of_songs = no_of_songs;
    }

    /**
     * Declared after its accessors, but the constructor fills it like the other fields.
     */
    String no_of_songs;


    public ArtistModel(int _id, String artistName, String noOfSongs) {
        this.artistId = _id;
        this.artistName = artistName;
        no_of_songs = noOfSongs;
    }
}
