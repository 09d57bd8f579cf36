package com.ralbeza.mxaudioplayerpro.util;

/**
 * One entry of the popup menu: its label and the icon shown beside it.
 */
public class MenuData {

    private String title;
    private int iconRes;

    public MenuData(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
