/*
 * Accepts broadcasts but ignores them: the constructor and onReceive have empty bodies, so nothing
 * is read or changed.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayerBroadCastReceiver extends BroadcastReceiver {

    public PlayerBroadCastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
