package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;

/**
 * Package-private, so only types in this util package can implement it.
 */
interface RemoteControlButtonReceiver {
    /**
     * Override this method to perform some action when a remote control button
     * press is received.
     * 
     * @param keyCode
     *        the key code of the button pressed
     * @param c
     *        the current context
     */
    void onRemoteControlButtonPressed(int keyCode, Context c);
}
