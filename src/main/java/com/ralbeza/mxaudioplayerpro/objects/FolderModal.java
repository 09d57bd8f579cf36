package com.ralbeza.mxaudioplayerpro.objects;

/**
 * A folder that holds songs: its path, its name and its song count (as text), with the row's
 * collapsed flag (false at first).
 */
public class FolderModal {

    private String path;
    private String folderName;
    private String map;
    private boolean collasped = false;

    public FolderModal(String path, String folderName, String map) {
        this.path = path;
        this.folderName = folderName;
        this.map = map;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getMap() {
        return map;
    }

    public boolean isCollasped() {
        return collasped;
    }

    public void setIsCollasped(boolean collasped) {
        this.collasped = collasped;
    }
}
