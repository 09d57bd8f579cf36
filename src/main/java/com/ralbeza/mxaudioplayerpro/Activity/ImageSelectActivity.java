/*
 * Lists the device's .mp3 tracks, with album art, in a ListView, loading them from the MediaStore
 * audio table on a background thread. The loader thread queries the table, builds TrackListData
 * rows and posts numeric codes to a Handler created in onStart. That Handler switches the progress
 * bar and list visibility, and it fills or refreshes the adapter. Loading starts when
 * permissionGranted posts 1001, and again whenever the ContentObserver sees the audio table
 * change. onStop interrupts and joins any running loader, unregisters the observer and clears the
 * Handler, so sendMessage drops any later results.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.CustomAlbumSelectAdapter;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ImageSelectActivity extends HelperActivity {


    /**
     * Created on the first 2002 result and kept after that. Whether it exists decides two things:
     * if the loader shows the spinner, and if a result rebuilds the list or only refreshes it.
     */
    private CustomAlbumSelectAdapter adapter;
    /**
     * The single background loader; startThread stops any earlier one before replacing this
     * reference.
     */
    private Thread thread;
    private Handler handler;
    private ProgressBar loader;
    private ListView gridViewTracks;
    protected View view;
    /**
     * Backs the adapter; the 2002 case refills this same list in place, so the reference the
     * adapter holds stays valid.
     */
    private ArrayList<TrackListData> albums;
    private ContentObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);
        Intent intent = getIntent();

        if (intent == null)
            finish();

        loader = (ProgressBar) findViewById(R.id.loader);
        gridViewTracks = (ListView) findViewById(R.id.gridViewTracks);

        gridViewTracks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    protected void onStart() {

        super.onStart();
        Log.e("ImageSelectActivity", "onStart");

        // Created here on the main thread, so handleMessage and the observer's onChange both run
        // on the UI thread and may touch views. Codes: 1001 starts a load, 2001 shows the spinner,
        // 2002 delivers the finished track list, 2005 reports a null cursor.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Log.e("ImageSelectActivity", "Message===" + msg);
                switch (msg.what) {

                    case 1001:
                        Log.e("ImageSelectActivity", "PERMISSION_GRANTED");
                        loadAlbums();
                        break;

                    case 2005:
                        Log.e("ImageSelectActivity", "ERROR");
                        loader.setVisibility(ProgressBar.GONE);
                        break;
                    case 2001:
                        Log.e("ImageSelectActivity", "FETCH_STARTED");
                        loader.setVisibility(ProgressBar.VISIBLE);
                        gridViewTracks.setVisibility(ListView.INVISIBLE);
                        break;
                    case 2002:
                        // Clearing and adding, instead of assigning msg.obj, keeps the list object
                        // the adapter already holds.
                        if (albums == null) {
                            albums = new ArrayList<>();
                        }
                        albums.clear();
                        albums.addAll((ArrayList<TrackListData>) msg.obj);
                        // The first result builds the adapter, reveals the list and hides the
                        // spinner; later results, such as reloads after a media change, only call
                        // notifyDataSetChanged.
                        if (adapter == null) {
                            Log.e("ImageSelectActivity", "FETCH_COMPLETED");
                            Log.e("ImageSelectActivity", "Song" + albums.size());
                            gridViewTracks.setVisibility(ListView.VISIBLE);
                            adapter = new CustomAlbumSelectAdapter(ImageSelectActivity.this, R.layout.image_item_row, albums, "song");
                            gridViewTracks.setAdapter(adapter);
                            loader.setVisibility(ProgressBar.GONE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        super.handleMessage(msg);

                }

            }

        };

        // Giving the observer the handler delivers onChange on the main thread; each change
        // restarts the loader through loadAlbums.
        observer = new ContentObserver(handler) {

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }

        };

        // With notifyForDescendants false, only changes reported on this URI or its ancestors
        // trigger a reload, not those reported on individual track URIs beneath it.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, observer);

        checkPermission();

    }

    @Override
    protected void onStop() {

        super.onStop();
        // stopThread blocks until the loader exits, so no new result is built after this; the
        // Handler is then emptied and nulled, so queued and later messages are dropped.
        stopThread();
        getContentResolver().unregisterContentObserver(observer);
        observer = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        albums = null;

        gridViewTracks.setOnItemClickListener(null);
    }

    private void loadAlbums() {
        startThread(new AlbumLoaderRunnable());
    }

    private void startThread(Runnable runnable) {

        // Stopping first keeps at most one loader running, so two queries never race to deliver
        // 2002.
        stopThread();
        thread = new Thread(runnable);
        thread.start();

    }

    private void stopThread() {

        // join waits on the calling thread; the loader checks for interruption only at the top of
        // each cursor row, so this can wait out one row's album-art decode.
        if (thread != null && thread.isAlive()) {

            thread.interrupt();

            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    private void sendMessage(int what) {
        sendMessage(what, null);
    }

    private void sendMessage(int what, Object obj) {

        // handler is null between onStop and the next onStart, so a loader finishing in that gap
        // has its message silently skipped.
        if (handler != null) {

            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            message.sendToTarget();

        }

    }

    @Override
    protected void permissionGranted() {
        Message message = handler.obtainMessage();
        message.what = 1001;
        message.sendToTarget();
    }

    @Override
    protected void hideViews() {
        loader.setVisibility(View.GONE);
        gridViewTracks.setVisibility(View.INVISIBLE);
    }

    private class AlbumLoaderRunnable implements Runnable {

        public void run() {

            // Background priority keeps the MediaStore scan and bitmap decoding from competing
            // with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Only the first load shows the spinner; reloads keep the current list visible until
            // 2002 replaces its contents.
            if (adapter == null)
                sendMessage(2001);

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            String[] columns = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION
            };

            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

            // This should not happen normally!
            if (cursor == null) {
                sendMessage(2005);
                return;
            }

            // The row count is an upper bound on the capacity, since rows failing the filter below
            // are dropped.
            ArrayList<TrackListData> tracks = new ArrayList<>(cursor.getCount());

            Set<String> set = new HashSet<>();


            // Walks the cursor from the last row to the first, so the tracks end up in the reverse
            // of the cursor's order.
            if (cursor.moveToLast()) {
                do {

                    // Check the current thread state
                    if (Thread.interrupted()) {
                        // Thread.interrupted also clears the flag; returning here sends no 2002,
                        // so the screen keeps whatever it last showed.
                        cursor.close();
                        return;
                    }

                    // Get new song information
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // Keeps only the last four characters, so ".mp3" passes the test below, while
                    // ".MP3" or ".flac" rows are skipped.
                    path = path.substring(path.length() - 4, path.length());

                    // Rows with no duration value are skipped, since Long.parseLong below needs a
                    // number.
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) != null && path.equals(".mp3")) {
                        int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

                        int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        // Strips digits, commas, parentheses and hyphens, so "01 - Song (Live)"
                        // becomes "Song Live" after trim.
                        String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim();
                        Log.e("Title--", "--" + temp_title);
                        // Percent signs become spaces, then the title is trimmed again.
                        temp_title = temp_title.replaceAll("%", " ").trim();

                        String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

                        String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // For example, 225000 ms gives 3 minutes 45 seconds, shown as "03:45".
                        // Minutes count on past 60, so 3725000 ms shows as "62:05".
                        long second = (temp_dur / 1000) % 60;
                        long minute = temp_dur / (1000 * 60);
                        long hour = (temp_dur / (1000 * 60 * 60)) % 24;

                        String temp_duration = String.format("%02d:%02d", minute, second);
                        // Because of the suffix filter above, this is always ".mp3".
                        String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                        String temp_albumArtUri = (ContentUris.withAppendedId(sArtworkUri, temp_album_id)).toString();
                        Uri uri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);


                        Bitmap bitmap = null;
                        // Art is scaled to 100x100. A FileNotFoundException falls back to the
                        // no_album_art drawable, while any other IOException leaves bitmap null.
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        } catch (FileNotFoundException exception) {
                            exception.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_album_art);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        TrackListData track = new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap);

                        tracks.add(track);  // Add current song to list of songs
                    }

                } while (cursor.moveToPrevious());
            }

            cursor.close();

            // The main thread puts the new rows in albums when it handles 2002.
            sendMessage(2002, tracks);

        }

    }


}
