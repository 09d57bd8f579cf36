/*
 * Lists the device's music albums from the MediaStore, each with a 100x100 cover bitmap and a song
 * count, and opens AlbumSubFragment for the album that is tapped. onStart builds a main-thread
 * Handler and a ContentObserver on audio media, and permissionGranted posts message 1001, which
 * starts a background AlbumLoaderRunnable through loadAlbum. That thread queries the albums,
 * removes titles it has already seen, and posts the finished list back as message 2002, or 2005 if
 * the query failed. The handler then refills album_list_data_main, which both the adapter and the
 * click listener read. onStop joins the loader, drops queued messages and nulls the handler, so
 * any result that arrives late is discarded.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.SubFragment.AlbumSubFragment;
import com.ralbeza.mxaudioplayerpro.adapter.AlbumAdapter_Sub;
import com.ralbeza.mxaudioplayerpro.objects.AlbumListData;
import com.ralbeza.mxaudioplayerpro.util.FragmentInterFace;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumsFragment extends HelperFragment implements FragmentInterFace {
    private ListView gridView;
    /**
     * Backing list for the adapter and for item clicks, where a list position is used directly as
     * an index into it. onDestroy sets it to null, and the 2002 case creates it again if needed.
     */
    private ArrayList<AlbumListData> album_list_data_main = new ArrayList<>();
    /**
     * adapter stays null until the first list is installed, so AlbumLoaderRunnable reads it to
     * decide whether to show the loading spinner.
     */
    private ArrayAdapter<AlbumListData> adapter, adapter2;
    private ArrayList<AlbumListData> currentAlbumList;
    TextView heading;
    Toolbar toolbar;
    private TextView tvNoResult;
    private TextView text2;
    private ImageView imgNosongsIcon;
    Map<String, Integer> mapIndex;
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private ProgressBar loader;
    private ContentObserver observer;
    /**
     * handler and observer are created in onStart and released in onStop; while handler is null,
     * sendMessage drops every message.
     */
    private Handler handler;
    /**
     * Holds the current loader thread so startThread and stopThread can interrupt and join it.
     */
    private Thread thread;
    private ProgressDialog mSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_albums, container, false);
        gridView = (ListView) rootView.findViewById(R.id.gridView);
        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        loader = (ProgressBar)rootView.findViewById(R.id.loader);
        imgNosongsIcon=(ImageView)rootView.findViewById(R.id.imgNosongsIcon);

        mapIndex = new LinkedHashMap<String, Integer>();
        Log.e("MapIndex",mapIndex+"");
        // The toolbar is looked up in the activity, not in rootView, so the hosting activity's
        // layout must contain toolbar1 with a title_center view.
        toolbar= (Toolbar) getActivity().findViewById(R.id.toolbar1);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        heading.setVisibility(View.VISIBLE);
        heading.setText("All Songs");

        RelativeLayout relative=(RelativeLayout)rootView.findViewById(R.id.relative);
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setMenuVisibility();
            }
        });

        gridView.requestFocus();
        // The tapped position indexes album_list_data_main, which matches the adapter's rows
        // because the adapter is built on that same list object.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((MainActivity)getActivity()).setMenuVisibility();

                Bundle bundle = new Bundle();
                bundle.putString("album_name",album_list_data_main.get(position).getAlbum_title());
                bundle.putString("album_art",album_list_data_main.get(position).getAlbumArt());

                AlbumSubFragment fragment = new AlbumSubFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Adding the transaction to the back stack lets Back return to this list instead
                // of leaving the container empty.
                fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        gridView.setTextFilterEnabled(true);

        return rootView;
    }

    @Override
    public void fragmentBecameVisible() {
        Log.e("fragmentBecameVisible","AlBum");



    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Album","OnResume()");

        heading.setText("ALL Songs");

        // adapter is null until the first load completes; after that, this redraws rows from
        // whatever the shared list currently holds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ((MainActivity)getActivity()).inVisibleMethod();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).inVisibleMethod();
    }

    /**
     * Order matters: stopThread joins the loader first, so no thread can post after
     * removeCallbacksAndMessages clears the queue and handler is set to null.
     */
    @Override
    public void onStop() {
        Log.e("Album","onStop()");
        super.onStop();
        stopThread();
        getActivity().getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Loads the album list on the calling thread, decoding every cover synchronously, in ascending
     * title order. If the query returns no rows, the list and views are left as they were; a null
     * cursor only shows a toast.
     */
    public void updatealbumlist() {
        Log.e("Album","");

        String[] columns = new String[]
                {
                        MediaStore.Audio.Albums._ID,// 0
                        MediaStore.Audio.Albums.ALBUM,// 1
                        MediaStore.Audio.Albums.ALBUM_ART,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                };

        // Ascending by album title; AlbumLoaderRunnable walks the same order from last to first,
        // so its list comes out descending.
        String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";

        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                columns,
                null,
                null,
                sortOrder
        );

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                album_list_data_main.clear();

                do
                {

                    Log.e("AlbumType","album_art");
                    Log.e("AlbumPath","album");

                    int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                    String temp_album_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    String temp_album_art = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                    int no_of_songs = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));


                    Uri sArtworkUri = Uri
                            .parse("content://media/external/audio/albumart");
                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_id);
                    Bitmap bitmap = null;
                    try {
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
                           // The scale ignores aspect ratio, so a 300x200 cover becomes 100x100. A
                           // missing cover falls back to the no_album_art drawable, while any
                           // other IOException leaves bitmap null.
                           bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    } catch (FileNotFoundException exception) {
                        exception.printStackTrace();
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_album_art);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Linear scan by title: the first row with a given title is kept and later
                    // rows with the same title are skipped, even if their ids differ.
                    boolean isExist = false;
                    for (int i = 0; i < album_list_data_main.size(); i++) {
                        if (album_list_data_main.get(i).getAlbum_title().equals(temp_album_title)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        // Picks the label's plural: 1 gives "1 song", 0 gives "0 songs", 12 gives
                        // "12 songs".
                        if (no_of_songs == 1) {
                            album_list_data_main.add(new AlbumListData(temp_id, temp_album_title, temp_album_art, bitmap, no_of_songs + " song"));
                        }
                        else {
                            album_list_data_main.add(new AlbumListData(temp_id, temp_album_title, temp_album_art, bitmap, no_of_songs + " songs"));
                        }
                    }
                } while (cursor.moveToNext());

                // currentAlbumList becomes another reference to the same list, not a copy.
                currentAlbumList=album_list_data_main;

                Log.e("AlbumcurrentAlbumList", "" + currentAlbumList.size());
                // The empty state swaps the list for the no-result text, the second text line and
                // the icon; the else branch reverses all four.
                if(currentAlbumList.size()==0)
                {
                    gridView.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.VISIBLE);
                    tvNoResult.setText("There is no album in this List");
                    text2.setVisibility(View.VISIBLE);
                    imgNosongsIcon.setVisibility(View.VISIBLE);

                }
                else
                {
                    gridView.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    text2.setVisibility(View.GONE);
                    imgNosongsIcon.setVisibility(View.GONE);

                    Log.e("Album", "" + album_list_data_main.size());
                    adapter = new AlbumAdapter_Sub(getActivity(), R.layout.rowitem_albumlist_main, album_list_data_main);
                    gridView.setAdapter(adapter);
                    gridView.setScrollingCacheEnabled(true);
                    adapter.notifyDataSetChanged();
                }


            }
            cursor.close();
        }
        else {
            Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();
        }


    }


    public void onClick(View v) {
        TextView view = (TextView) v;


    }



    /**
     * Fragment lifecycle override methods
     */

    @Override
    public void onPause() {
        Log.e("Album","onPause()");
        super.onPause();


    }




    /**
     * Resets the toolbar title and asks MainActivity to reload its "allsong" track list. The album
     * list is dropped and the click listener detached so the list view no longer reaches this
     * data.
     */
    @Override
    public void onDestroy()

    {
        super.onDestroy();
        Log.e("Album","onDestroy()");
        heading.setText("all Songs");
        ((MainActivity)getActivity()).updatetracklist("allsong");
        album_list_data_main = null;
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Album","onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("Album","onDestroyView()");
    }


    /**
     * startThread stops any loader that is still running, so a new request replaces the old one.
     */
    private void loadAlbum()
    {
        startThread(new AlbumLoaderRunnable());
    }

    /**
     * Builds a fresh list off the main thread and hands it over only by message; it never writes
     * album_list_data_main or touches views.
     */
    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run()
        {
            // Background priority keeps the per-album bitmap decoding from competing with the UI
            // thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // The spinner is shown only on the first load; on reloads from the observer, the old
            // list stays visible until the new one arrives.
            if (adapter == null) {
                // fetch started
                sendMessage(2001);
            }

            String[] columns = new String[]
                    {
                            MediaStore.Audio.Albums._ID,// 0
                            MediaStore.Audio.Albums.ALBUM,// 1
                            MediaStore.Audio.Albums.ALBUM_ART,
                            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                    };

            String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";

            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    sortOrder
            );


            if(cursor != null) {


                    // Sized to the row count; titles removed as duplicates leave the final list
                    // shorter.
                    ArrayList<AlbumListData> loadedAlbums = new ArrayList<AlbumListData>(cursor.getCount());

                    //loop through the cursor only if not interrupted
                    if (cursor.moveToLast()) {
                        do {

                            // Checked once per row, so stopThread's join waits at most for the
                            // current row's cover decode. Returning without a message means a
                            // partial list is never posted.
                            if (Thread.interrupted()) {
                                cursor.close();
                                return;
                            }

                            int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                            String temp_album_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                            String temp_album_art = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                            int no_of_songs = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));


                            Uri sArtworkUri = Uri
                                    .parse("content://media/external/audio/albumart");
                            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_id);
                            Bitmap bitmap = null;
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
                                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_album_art);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Same title check as in updatealbumlist, but against the list being
                            // built, so of two rows with one title the one met first in reverse
                            // order wins.
                            boolean isExist = false;
                            for (int i = 0; i < loadedAlbums.size(); i++) {
                                if (loadedAlbums.get(i).getAlbum_title().equals(temp_album_title)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                if (no_of_songs == 1) {
                                    loadedAlbums.add(new AlbumListData(temp_id, temp_album_title, temp_album_art, bitmap, no_of_songs + " song"));
                                }
                                else {
                                    loadedAlbums.add(new AlbumListData(temp_id, temp_album_title, temp_album_art, bitmap, no_of_songs + " songs"));

                                }
                            }
                        } while (cursor.moveToPrevious());
                    }

                cursor.close();

                // fetch completed; the main thread moves loadedAlbums into album_list_data_main
                sendMessage(2002, loadedAlbums);
           }
            else
            {
                // error
                sendMessage(2005);
            }

        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.e("SongFragment---", "onStart");
        // Created with no Looper argument inside onStart, so it runs on the main thread, where
        // every view update below happens.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                Log.e("ImageSelectActivity", "Message===" + msg);
                // 1001 starts a load, 2001 shows the spinner while hiding the list, 2002 installs
                // a loaded list, and 2005 hides the spinner after a failed query.
                switch (msg.what) {
                    case 1001:
                        Log.e("ImageSelectActivity", "PERMISSION_GRANTED");
                        loadAlbum();
                        break;
                    case 2001:
                        Log.e("ImageSelectActivity", "FETCH_STARTED");

                        // INVISIBLE rather than GONE keeps the list's layout space while the
                        // spinner shows.
                        loader.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        Log.e("ImageSelectActivity", "FETCH_COMPLETED");
                        // The list is null after onDestroy, so a result that arrives later needs a
                        // new list to fill.
                        if(album_list_data_main == null){
                            album_list_data_main = new ArrayList<>();
                        }
                        // The list is cleared and refilled in place rather than replaced, so any
                        // adapter still holding this list sees the new rows. This runs on the main
                        // thread, so a ListView never finds its adapter changed behind its back.
                        album_list_data_main.clear();
                        album_list_data_main.addAll((ArrayList<AlbumListData>) msg.obj);
                        Log.e("ImageSelectActivity", "Song" + album_list_data_main.size());
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new AlbumAdapter_Sub(getActivity(), R.layout.rowitem_albumlist_main, album_list_data_main);
                        gridView.setAdapter(adapter);
                        gridView.setScrollingCacheEnabled(true);
                        adapter.notifyDataSetChanged();

                        loader.setVisibility(View.GONE);

                        // The empty check comes after the adapter is set, so an empty result still
                        // leaves an empty adapter attached behind the hidden list.
                        if(album_list_data_main.size()==0)
                        {
                            gridView.setVisibility(View.GONE);
                            tvNoResult.setVisibility(View.VISIBLE);
                            tvNoResult.setText("There is no album in this List");
                            text2.setVisibility(View.VISIBLE);
                            imgNosongsIcon.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            gridView.setVisibility(View.VISIBLE);
                            tvNoResult.setVisibility(View.GONE);
                            text2.setVisibility(View.GONE);
                            imgNosongsIcon.setVisibility(View.GONE);

                            Log.e("Album", "" + album_list_data_main.size());
                            adapter = new AlbumAdapter_Sub(getActivity(), R.layout.rowitem_albumlist_main, album_list_data_main);
                            gridView.setAdapter(adapter);
                            gridView.setScrollingCacheEnabled(true);
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    case 2005:
                        Log.e("ImageSelectActivity", "ERROR");
                        loader.setVisibility(View.GONE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Because the observer is built with the handler, onChange runs on the main thread.
        // loadAlbum and stopThread's join therefore also run there.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbum();
            }
        };

        // With notifyForDescendants false, only changes reported for the audio media URI itself or
        // its ancestors trigger a reload, not changes to single-item URIs below it.
        getActivity().getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                false,
                observer
        );

        // Runs last because permissionGranted uses handler without a null check, and handler must
        // already exist.
        checkPermission();
    }

    private void startThread(Runnable runnable)
    {
        // Stopping the previous loader first keeps at most one loader thread alive. The join
        // blocks the calling thread until the old loader sees its interrupt.
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }
    /**
     * Does nothing when no loader exists or it has finished. Otherwise it interrupts the loader,
     * which checks the flag between rows, and blocks until the loader exits.
     */
    private void stopThread()
    {
        if(thread == null || !thread.isAlive()) return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void sendMessage(int what)
    {
        sendMessage(what, null);
    }
    /**
     * Messages come from the handler's pool, and sendToTarget queues them on the main thread; when
     * handler is null, the call does nothing.
     */
    private void sendMessage(int what, Object obj)
    {
        if(handler == null) return;
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.sendToTarget();
    }
    /**
     * Calls handler directly without the null check in sendMessage, so it must only run between
     * onStart and onStop.
     */
    @Override
    protected void permissionGranted() {
        Message message = handler.obtainMessage();
        // permission granted
        message.what = 1001;
        message.sendToTarget();
    }
    /**
     * Hides both the spinner and the list; INVISIBLE keeps the list's layout space.
     */
    @Override
    protected void hideViews()
    {
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.INVISIBLE);
    }
}
