/*
 * Runs as a started Android service that cannot be bound; its real work happens when the app's
 * task is removed, when it stops itself, cancels notification 111 and resets the saved playback
 * state through PlayerPref to song id 0 and not playing. The other lifecycle callbacks mostly just
 * log. playerPref is built in onCreate, which the platform calls before any other callback, so
 * onTaskRemoved can rely on it.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.ralbeza.mxaudioplayerpro.adapter.FavouriteAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class MyService extends Service {

    TrackAdapter trackAdapter;
    PlayerPref playerPref;
    FavouriteAdapter2 favouriteAdapter2;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerPref=new PlayerPref(MyService.this);
        Log.e("MyService","-OnCreate()-");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        trackAdapter.notifyDataSetChanged();
        favouriteAdapter2.notifyDataSetChanged();
        Log.e("MyService","-onStart()-");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MyService","-onStartCommand()-");

        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MyService","-onDestroy()-");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("MyService","-onConfigurationChanged()-");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("MyService","-onLowMemory()-");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("MyService","-onTrimMemory()-");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("MyService","-onUnbind()-");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.e("MyService","-onRebind()-");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // stopSelf only requests the stop, so the remaining lines still run in this call.
        stopSelf();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(111);

        playerPref.setPlaySongId(0);
        playerPref.setIsPlay(false);
        Log.e("MyService","-onTaskRemoved()-");
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        Log.e("MyService","-onTaskRemoved()-");
    }
}
