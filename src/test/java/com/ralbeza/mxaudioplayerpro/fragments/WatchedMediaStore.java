package com.ralbeza.mxaudioplayerpro.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicehost.MediaStoreProvider;

/** The media store stand-in, noting each cursor it hands out and whether the main thread asked. */
public class WatchedMediaStore extends MediaStoreProvider {

    public final List<Cursor> cursors = new ArrayList<>();
    public final List<Boolean> onMainThread = new ArrayList<>();

    /** Takes the device's place, holding the songs of the folder. */
    public static WatchedMediaStore watch(File musicFolder) {
        WatchedMediaStore store = Robolectric.setupContentProvider(WatchedMediaStore.class, "media");
        store.rescan(musicFolder);
        return store;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        cursors.add(cursor);
        onMainThread.add(Looper.getMainLooper().isCurrentThread());
        return cursor;
    }

    /** How many of the cursors handed out are still open. */
    public synchronized int open() {
        int open = 0;
        for (Cursor cursor : cursors) {
            open += cursor == null || cursor.isClosed() ? 0 : 1;
        }
        return open;
    }
}
