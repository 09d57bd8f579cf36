package com.ralbeza.mxaudioplayerpro.objects;

/**
 * A playlist row: its database id and name, with the row's collapsed flag (false at first).
 */
public class PlaylistListData {

    private int id;
    private String name;
    private boolean collasped = false;

    public PlaylistListData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCollasped() {
        return collasped;
    }

    public void setIsCollasped(boolean collasped) {
        this.collasped = collasped;
    }
}
