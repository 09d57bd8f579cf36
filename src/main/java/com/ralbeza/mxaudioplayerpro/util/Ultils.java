package com.ralbeza.mxaudioplayerpro.util;

/**
 * Flags shared between screens.
 */
public class Ultils {

    /**
     * Set true when the user keeps songs just added to a playlist, false when the add is
     * reverted.
     */
    public static boolean isSongAddedToPlaylist = false;
}
