/*
 * Shows the MP3 tracks found in the device's external audio media store and hands the list the
 * user picks from to MainActivity for playback. onStart creates the Handler that links the
 * background loader to the UI, registers a ContentObserver on the audio table and calls
 * checkPermission. Message 1001 from permissionGranted, and every reported media-store change,
 * call loadSong, which runs AlbumLoaderRunnable on one worker thread at a time. The worker reads
 * the cursor from its last row to its first, builds TrackListData rows with 100x100 album art,
 * sorts them by title when the saved check_sort flag is true, and posts them as message 2002,
 * which the handler copies into track_list_data before building a new adapter. onStop joins the
 * worker, unregisters the observer and drops the handler, so later sends are discarded.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AppManager;
import com.ralbeza.mxaudioplayerpro.util.FragmentInterFace;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;
import com.ralbeza.mxaudioplayerpro.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class SongFragment extends HelperFragment implements FragmentInterFace {
    /**
     * The ListView that shows one row per track; its adapter is always built over track_list_data,
     * so a row position is an index into that list.
     */
    private ListView gridView;
    private TrackAdapter adapter;
    private ProgressDialog mSpinner;
    FragmentManager fm;
    ImageView imgNosongsIcon;
    private TextView tvNoResult, text2;
    /**
     * Static, so each call to onCreateView replaces the shared reference with the newest view's
     * TextView; tvTotalSongs gets the "N Songs " text when a load completes.
     */
    public static TextView tvTotalSongs, tvPlayAllsongs;
    private ProgressBar loader;
    /**
     * The only loader thread; startThread replaces it after stopThread has interrupted and joined
     * the old one.
     */
    private Thread thread;
    Map<String, Integer> mapIndex;
    private LinearLayout indexLayout;

    private ArrayList<TrackListData> currentTrackList;
    private ArrayList<PlaylistListData> _listDataHeader;
    private AppManager appManager;
    private Handler handler;
    /**
     * check_sort is reread from the "MY_PREFS_NAME" preferences in onCreate, onStart, onResume and
     * after every message sent; true makes the loader sort rows by title.
     */
    private boolean fragmentResume = false, fragmentVisible = false, fragmentOnCreated = false, check_sort = false;
    /**
     * Created in onStart and unregistered and set to null in onStop, so it exists only while the
     * fragment is started.
     */
    private ContentObserver observer;
    /**
     * Written by the worker thread in AlbumLoaderRunnable.run; the synchronous loaders use local
     * cursors of the same name instead.
     */
    Cursor cursor;
    private ArrayList<TrackListData> tempArrayList;
    MediaButtonEventReceiver receiver;
    /**
     * The list the adapter shows and the click handlers pass to MainActivity; message 2002 clears
     * and refills this same object.
     */
    private ArrayList<TrackListData> track_list_data = new ArrayList<>();
    /**
     * Filled by the worker and posted as the payload of message 2002; each run assigns a new list
     * rather than reusing the old one.
     */
    private ArrayList<TrackListData> loadedTracks = new ArrayList<>();
    private ArrayList<TrackListData> track_list_data2 = new ArrayList<>();
    TextView heading;
    /**
     * Projection for the worker's query; updatetracklist and updateSong declare the same seven
     * columns locally.
     */
    String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the saved sort flag early; it is reread again before each load path can use it.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        check_sort = prefs.getBoolean("check_sort", false);
        Log.e("SongFrag,entcheck", "" + check_sort);
    }

    /**
     * Inflates the track layout, puts the "All Songs" title into the activity's toolbar and wires
     * the listeners; each listener reads track_list_data when it fires, so it sees whatever the
     * latest load put there.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_tracks, container, false);
        fm = getActivity().getFragmentManager();
        receiver = new MediaButtonEventReceiver();
        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        loader = (ProgressBar) rootView.findViewById(R.id.loader);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        heading.setVisibility(View.VISIBLE);
        heading.setText("All Songs");
        gridView = (ListView) rootView.findViewById(R.id.gridViewTracks);
        setView(rootView.findViewById(R.id.relativess));

        // Hands the whole list and the tapped index to MainActivity, then shows the tapped track
        // in the bottom view.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).setMenuVisibility();
                ((MainActivity) getActivity()).setTrackListData2(track_list_data, position, adapter);
                ((MainActivity) getActivity()).updateBottomView(track_list_data.get(position));
            }
        });
        RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setMenuVisibility();
            }
        });
        RippleView playAllLayout = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        playAllLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ((MainActivity) getActivity()).setMenuVisibility();
                // Play All always starts from index 0; with an empty list it only shows a toast,
                // because get(0) would throw.
                if (track_list_data.size() >= 1) {
                    ((MainActivity) getActivity()).setTrackListData2(track_list_data, 0, adapter);
                    ((MainActivity) getActivity()).updateBottomView(track_list_data.get(0));
                } else {
                    Toast.makeText(getActivity(), "No song found", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Same action as the ripple layout above, but without calling setMenuVisibility first.
        tvPlayAllsongs = (TextView) rootView.findViewById(R.id.tvPlayAll);
        tvPlayAllsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (track_list_data.size() >= 1) {
                    ((MainActivity) getActivity()).setTrackListData2(track_list_data, 0, adapter);
                    ((MainActivity) getActivity()).updateBottomView(track_list_data.get(0));
                } else {
                    Toast.makeText(getActivity(), "No song found", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Long press shares the file at the track's path; returning true consumes the gesture so
        // no item click follows it.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                Util.shareAudio(getActivity(), track_list_data.get(pos).getPath());
                return true;
            }
        });
        gridView.setTextFilterEnabled(true);
        tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);
        return rootView;
    }

    /**
     * Order matters: the worker is joined first so it can send nothing more, then the observer
     * stops new reloads, then pending messages are removed and the handler set to null so any
     * later sendMessage does nothing.
     */
    @Override
    public void onStop() {
        Log.e("Songfragment", "onStop()");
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
     * Blocks the calling thread in stopThread until the previous loader has returned, then starts
     * the new one.
     */
    private void startThread(Runnable runnable) {
        // Interrupts any running load and waits for it to end, so at most one loader thread runs
        // at a time.
        stopThread();

        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * join waits until the worker next checks Thread.interrupted, which it does once per cursor
     * row. If the calling thread is itself interrupted during join, the trace is printed and the
     * method returns without further waiting.
     */
    private void stopThread() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Convenience form with no payload, used for 2001 and 2005.
     */
    private void sendMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * Called from the worker thread; when the handler is null, before onStart or after onStop,
     * nothing is sent. After sending, check_sort is reread so the next loadSong started by the
     * handler or observer uses the current preference.
     */
    private void sendMessage(int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            message.sendToTarget();
            SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
            check_sort = prefs.getBoolean("check_sort", false);
            Log.e("Songfragment,sendMessage", "" + check_sort);
        }
    }

    /**
     * Needs the handler built in onStart; it routes the load through message 1001 so loadSong is
     * started from the main thread.
     */
    @Override
    protected void permissionGranted() {
        Message message = handler.obtainMessage();
        // permission granted
        message.what = 1001;
        message.sendToTarget();
    }

    @Override
    protected void hideViews() {
        // Hides the spinner and the list together, leaving the list's space in the layout since it
        // is INVISIBLE rather than GONE.
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        // Redrawing the existing rows refreshes any per-row playing state without reloading from
        // the media store.
        super.onResume();
        Log.e("Songfragment", "onResume()");

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        check_sort = prefs.getBoolean("check_sort", false);
        Log.e("OnResume,entcheck", "" + check_sort);
        ((MainActivity) getActivity()).inVisibleMethod();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        // Any of these five player actions only redraws the rows so that the playing state shown
        // stays current. Unregistered in onPause.
        getActivity().registerReceiver(playerStateReceiver, filter);

    }

    /**
     * Balances the registerReceiver call in onResume, so the receiver is only registered while the
     * fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("Songfragment", "onPause()");
        getActivity().unregisterReceiver(playerStateReceiver);
    }

    /**
     * Synchronous alternative to loadSong that queries on the calling thread. With finalCheck
     * false it rebuilds track_list_data in cursor order; with true it sorts the rows already held,
     * or calls updateSong when there are none. Any exception thrown outside the per-row catch is
     * printed and leaves the views as they were.
     */
    public void updatetracklist(boolean finalCheck) {
        Log.e("updatetracklist", "" + finalCheck);


        try {
            if (!finalCheck) {


                Log.e("!updatetracklist", "" + finalCheck);
                track_list_data.clear();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");

                String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
                // No selection or sort order is given, so every audio row comes back in the
                // provider's default order.
                Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
                if (cursor != null) {
                    Log.e("!cursor", "" + finalCheck);
                    if (cursor.moveToFirst()) {
                        Log.e("!cursor", "moveToFirst" + finalCheck);
                        do {

                            try {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                Log.e("Path", "" + path);
                                // The last four characters of the path; the comparison is
                                // case-sensitive, so "song.MP3" is skipped, and a path shorter
                                // than four characters throws and the catch below skips that row.
                                String extension = path.substring(path.length() - 4, path.length());

                                if ("duration" != null && extension.equals(".mp3")
                                        ) {
                                    int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    // DURATION arrives as a string; a null or non-numeric value
                                    // throws and the row is skipped.
                                    long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                                    int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                    // The character class removes digits, commas, parentheses and
                                    // hyphens, then each % becomes a space. For example "01 -
                                    // Intro (Live)" becomes "Intro Live"; a title made only of
                                    // digits becomes "". A null title throws and the row is
                                    // skipped.
                                    String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim().replaceAll("%", " ").trim();
                                    String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                    String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                    // Minutes count on past 60 and hours are not shown. For example,
                                    // 3725000 ms gives 3725 s, so second = 5 and minute = 62,
                                    // which shows as "62:05".
                                    long second = (temp_dur / 1000) % 60;
                                    long minute = temp_dur / (1000 * 60);
                                    String temp_duration = String.format("%02d:%02d", minute, second);
                                    // Taken from the last dot, so with the filter above it is
                                    // always ".mp3".
                                    String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                    // The album-art URI is the albumart base with the album id
                                    // appended; it is stored as a string alongside the decoded
                                    // bitmap.
                                    String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                                    Bitmap bitmap = null;
                                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
                                            temp_album_id);
                                    try {
                                        // The full image is decoded and then scaled to exactly
                                        // 100x100, so a non-square cover is stretched. When there
                                        // is no art file, the no_album_art drawable is used; on
                                        // any other IOException the bitmap stays null.
                                        bitmap = MediaStore.Images.Media
                                                .getBitmap(getActivity().getContentResolver(),
                                                        albumArtUri);
                                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                                100, 100, true);
                                    } catch (FileNotFoundException exception) {
                                        exception.printStackTrace();
                                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                                                R.drawable.no_album_art);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap));

                                    loadedTracks.addAll(track_list_data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } else {
                    Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();
                }

                // An alias of track_list_data, not a copy, so it changes whenever that list
                // changes.
                currentTrackList = track_list_data;

                // Empty result: the list is removed from the layout and the no-result text and
                // icon take its place, with text2 kept hidden.
                if (currentTrackList.size() == 0) {
                    Log.e("CurrentTracklist", "" + currentTrackList.size());
                    gridView.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.GONE);
                    imgNosongsIcon.setVisibility(View.VISIBLE);


                } else {

                    gridView.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    text2.setVisibility(View.GONE);
                    imgNosongsIcon.setVisibility(View.GONE);


                    Log.e("Song Fragment", "not sorted");
                    // The adapter is given the list object itself, so later in-place changes
                    // appear after notifyDataSetChanged.
                    adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist, track_list_data, "song");
                    gridView.setSmoothScrollbarEnabled(true);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // The sort path queries nothing: it reorders the rows already loaded, in place, by
                // cleaned title.
                if (track_list_data.size() != 0) {
                    Log.e("Song Fragment", "Sorted");
                    Collections.sort(track_list_data, new MyComparator());
                    adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist, track_list_data, "song");
                    gridView.setSmoothScrollbarEnabled(true);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {

                    // With no rows held, sorting would have nothing to act on, so the media store
                    // is read again.
                    updateSong();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroyView() {
        Log.e("Songfragment", "onDestroyView()");
        super.onDestroyView();
        // A new, empty list: a recreated view's click handlers find no rows until the next load
        // fills it, and that load leaves the list handed to MainActivity as it is.
        track_list_data = new ArrayList<>();
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void fragmentBecameVisible() {
    }

    /**
     * Compares the cleaned titles in lower case, so "apple" sorts before "Banana", while a plain
     * compareTo would put "Banana" first because 'B' (66) is below 'a' (97). Titles built by the
     * loaders are never null, since a null TITLE throws before a row is added.
     */
    public class MyComparator implements java.util.Comparator<TrackListData> {
        @Override
        public int compare(TrackListData p1, TrackListData p2) {
            return p1.getTitle().toLowerCase().compareTo(p2.getTitle().toLowerCase());
        }
    }

    /**
     * The null check covers broadcasts that arrive before the first load has created an adapter.
     */
    private PlayerBroadCastReceiver playerStateReceiver = new PlayerBroadCastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reads the media store on the calling thread like the unsorted branch of updatetracklist, and
     * keeps rows in cursor order. Unlike that branch, the empty case also shows text2.
     */
    private void updateSong() {
        Log.e("UpdateSong", "updateSong");

        track_list_data.clear();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        String formattedDate = df.format(c.getTime());

        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Same four-character, case-sensitive ".mp3" test as in updatetracklist;
                        // short paths throw and are skipped.
                        String extension = path.substring(path.length() - 4, path.length());

                        if ("duration" != null && extension.equals(".mp3")
                                ) {
                            int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                            int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            // Same title cleanup as in updatetracklist, for example "01 - Intro
                            // (Live)" becomes "Intro Live".
                            String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim().replaceAll("%", " ").trim();
                            String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            long second = (temp_dur / 1000) % 60;
                            long minute = temp_dur / (1000 * 60);
                            long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                            // Minutes are not capped at 60: 3725000 ms shows as "62:05".
                            String temp_duration = String.format("%02d:%02d", minute, second);
                            String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                            Bitmap bitmap = null;
                            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
                                    temp_album_id);
                            try {
                                // Scaled to exactly 100x100; missing art falls back to
                                // no_album_art, and other IO errors leave the bitmap null.
                                bitmap = MediaStore.Images.Media
                                        .getBitmap(getActivity().getContentResolver(),
                                                albumArtUri);
                                bitmap = Bitmap.createScaledBitmap(bitmap,
                                        100, 100, true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                                        R.drawable.no_album_art);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();
        }

        currentTrackList = track_list_data;
        // With no rows, the list is hidden and the no-result text, text2 and the icon are all
        // shown.
        if (currentTrackList.size() < 1) {

            Log.e("SongFragment", "---" + currentTrackList.size());
            gridView.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            imgNosongsIcon.setVisibility(View.VISIBLE);


        } else {

            Log.e("UpdateSongselse", "");
            gridView.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            imgNosongsIcon.setVisibility(View.GONE);
            Collections.sort(track_list_data2, new MyComparator());
            // The new adapter reads track_list_data directly, the list just rebuilt above.
            adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist, track_list_data, "song");
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).inVisibleMethod();

        Log.e("Allsongs", "onActivityCreated() is called=========");

    }

    @Override
    public void onDetach() {
        Log.e("songFragment", "OnDetach()");
        super.onDetach();
    }

    @Override
    public void onStart() {
        // Order matters: the handler must exist before the observer, which delivers onChange on
        // the handler's thread, and before checkPermission, whose grant leads to permissionGranted
        // posting through that handler.
        super.onStart();
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        check_sort = prefs.getBoolean("check_sort", false);
        Log.e("SongFregment---", "onStart---check_sort-" + check_sort);
        // Message codes: 1001 permission granted, 2001 fetch started, 2002 fetch completed, 2005 error
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.e("ImageSelectActivity", "Message===" + msg);
                switch (msg.what) {

                    case 1001:
                        Log.e("ImageSelectActivity", "PERMISSION_GRANTED");
                        loadSong(check_sort, getActivity());
                        break;
                    // The worker sends this only while no adapter exists, so the spinner shows on
                    // the first load and a reload keeps the current rows visible.
                    case 2001:
                        Log.e("ImageSelectActivity", "FETCH_STARTED");
                        loader.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        Log.e("ImageSelectActivity", "FETCH_COMPLETED");
                        // The results are copied in on the main thread that the list view reads
                        // from.
                        track_list_data.clear();
                        // msg.obj is the list the worker posted; each 2002 replaces all rows and
                        // builds a new adapter over track_list_data.
                        track_list_data.addAll((ArrayList<TrackListData>) msg.obj);
                        gridView.setVisibility(View.VISIBLE);
                        Log.e("SongFregment","Song  else" +track_list_data.size());
                        adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist, track_list_data, "song");
                        gridView.setAdapter(adapter);
                        loader.setVisibility(View.GONE);
                        // Shows the row count, for example "42 Songs " for 42 tracks.
                        tvTotalSongs.setText(track_list_data.size() + " Songs ");
                        adapter.notifyDataSetChanged();
                        break;
                    // Sent when the worker's query returns no cursor; no rows are changed.
                    case 2005:
                        Log.e("SongFregment", "ERROR");
                        loader.setVisibility(View.GONE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Each change reported for the audio table starts loadSong again, and that interrupts and
        // joins any load that is still running.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.e("SongFragment", "onChange" + check_sort);
                loadSong(check_sort, getActivity());
            }
        };
        // Registered with notifyForDescendants false, on the same URI the loaders query.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, observer);
        checkPermission();
    }

    /**
     * Takes check_sort and the context when it is created, so changes to the fragment's field
     * during a scan do not affect it.
     */
    private class AlbumLoaderRunnable implements Runnable {
        private Context context;
        private boolean check_sort;

        AlbumLoaderRunnable(boolean check_sort, Context context) {
            this.check_sort = check_sort;
            this.context = context;
        }


        /**
         * Runs on the worker thread started by loadSong. It builds the rows in loadedTracks and posts
         * them with 2002, so the main thread refills track_list_data and rebuilds the adapter.
         */
        @Override
        public void run() {
            // Background priority lets the cursor scan and bitmap decoding compete less with the
            // UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Only the first load, while no adapter exists, asks the UI to show the spinner.
            if (adapter == null) {
                sendMessage(2001);
            }
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor == null) {
                // Without a cursor there is nothing to post, so only 2005 is sent and no 2002
                // follows.
                sendMessage(2005);
                return;
            } else {
                // The shared loadedTracks field is replaced with a new list on every load, sized to
                // the cursor's row count.
                loadedTracks = new ArrayList<>(cursor.getCount());
                ArrayList<TrackListData> temp2 = new ArrayList<>(cursor.getCount());

                loadedTracks.clear();
                Log.e("SongFregment", "check_sort if--" + check_sort);
                if (!check_sort) {
                    Log.e("SongFregment", "check_sort--" + check_sort);
                    // Walks from the last row back to the first, so unsorted rows come out in
                    // reverse cursor order: cursor rows A, B, C give C, B, A.
                    if (cursor.moveToLast()) {
                        do {
                            // Checked once per row so that stopThread's interrupt ends the scan
                            // early; returning here skips 2002, and closes the cursor first.
                            if (Thread.interrupted()) {
                                cursor.close();
                                return;
                            }
                            try {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                // Case-sensitive ".mp3" test on the last four characters; a path
                                // shorter than that throws and the catch skips the row.
                                String extension = path.substring(path.length() - 4, path.length());

                                if ("duration" != null && extension.equals(".mp3")
                                        ) {
                                    int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                                    int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                    String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                    // Removes digits, commas, parentheses and hyphens, logs the
                                    // result, then turns % into spaces; "01 - Intro (Live)" ends
                                    // as "Intro Live".
                                    temp_title = temp_title.replaceAll("[0-9,(,),-]", "").trim();
                                    Log.e("Title--", "--" + temp_title);
                                    temp_title = temp_title.replaceAll("%", " ").trim();

                                    String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                    String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                    long second = (temp_dur / 1000) % 60;
                                    // Minutes run past 60 with no hour field: 3725000 ms becomes
                                    // "62:05".
                                    long minute = temp_dur / (1000 * 60);
                                    String temp_duration = String.format("%02d:%02d", minute, second);
                                    String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                    String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                                    Bitmap bitmap = null;
                                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
                                            temp_album_id);
                                    try {
                                        // Art is scaled to exactly 100x100; a missing file falls
                                        // back to no_album_art and other IO errors leave the
                                        // bitmap null.
                                        bitmap = MediaStore.Images.Media
                                                .getBitmap(context.getContentResolver(),
                                                        albumArtUri);
                                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                                100, 100, true);
                                    } catch (FileNotFoundException exception) {
                                        exception.printStackTrace();
                                        bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.no_album_art);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    loadedTracks.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToPrevious());
                    }
                } else {
                    // Same backward scan as the unsorted branch, including the per-row interrupt
                    // check that closes the cursor and returns without posting.
                    if (cursor.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                cursor.close();
                                return;
                            }
                            try {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                // Case-sensitive ".mp3" test on the last four characters; short
                                // paths throw and are skipped.
                                String extension = path.substring(path.length() - 4, path.length());

                                if ("duration" != null && extension.equals(".mp3")
                                        ) {
                                    int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                                    int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                    String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                    // Same cleanup as the unsorted branch, without the log line.
                                    temp_title = temp_title.replaceAll("[0-9,(,),-]", "").trim();
                                    temp_title = temp_title.replaceAll("%", " ").trim();
                                    String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                    String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                    long second = (temp_dur / 1000) % 60;
                                    long minute = temp_dur / (1000 * 60);
                                    // Minutes are not capped at 60, as in the unsorted branch:
                                    // 3725000 ms becomes "62:05".
                                    String temp_duration = String.format("%02d:%02d", minute, second);
                                    String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                    String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                                    Bitmap bitmap = null;
                                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
                                            temp_album_id);
                                    try {
                                        // Scaled to 100x100, with no_album_art used when the art
                                        // file is missing and a null bitmap on other IO errors.
                                        bitmap = MediaStore.Images.Media
                                                .getBitmap(context.getContentResolver(),
                                                        albumArtUri);
                                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                                100, 100, true);
                                    } catch (FileNotFoundException exception) {
                                        exception.printStackTrace();
                                        bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.no_album_art);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    loadedTracks.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToPrevious());
                    }
                    // Collections.sort is stable, so tracks with equal cleaned titles keep the
                    // reverse cursor order from the scan.
                    Collections.sort(loadedTracks, new MyComparator());
                    Log.e("SongFregment", "check_sort--else--" + check_sort + "--temp--" + loadedTracks);
                }
                // The cursor is closed before posting; the list sent is the one just built, and
                // the next run assigns a new list to the field instead of clearing this one.
                cursor.close();
                sendMessage(2002, loadedTracks);
            }
        }
    }

    /**
     * Public entry for both load triggers; any load already running is interrupted and joined
     * before this one starts.
     */
    public void loadSong(boolean check_sort, Context context) {
        startThread(new AlbumLoaderRunnable(check_sort, context));
    }

    /**
     * Handles only ACTION_MEDIA_BUTTON intents and returns at once for any other action.
     */
    public class MediaButtonEventReceiver extends BroadcastReceiver {
        private static final String TAG = "MediaButtonIntentReceiv";

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return;
            }
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                int action = event.getAction();

                Log.e(TAG, action + "");
                // Only the key-down half of a press shows the toast, so one press gives one toast.
                if (action == KeyEvent.ACTION_DOWN) {

                    Log.e(TAG, "onReceive: ");
                    Toast.makeText(context, "BUTTON PRESSED!", Toast.LENGTH_SHORT).show();
                }


                // Runs for both key-down and key-up events; for an ordered broadcast it stops
                // delivery to lower-priority receivers.
                abortBroadcast();
            }
        }
    }

}
