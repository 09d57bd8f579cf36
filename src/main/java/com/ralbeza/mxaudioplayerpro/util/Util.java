package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Util {

    /**
     * Opens a chooser to share the audio file at the given path. The context must be an
     * Activity, since no new-task flag is set.
     */
    public static void shareAudio(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(share, "Share Audio"));
    }
}
