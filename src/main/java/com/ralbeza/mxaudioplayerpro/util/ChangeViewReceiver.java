/*
 * Broadcast receiver whose onReceive returns without acting, so a delivered broadcast has no
 * effect.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeViewReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
