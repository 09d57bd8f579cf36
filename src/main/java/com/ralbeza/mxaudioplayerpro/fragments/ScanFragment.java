/*
 * Scans MediaStore's external audio rows for .mp3 files and reports how many more it found than
 * the count passed in through the "size" argument. Pressing the button while it is not labelled
 * "Finish" starts a one-shot CountDownTimer, whose tick launches an AsyncTask that runs scanSongs.
 * scanSongs fills track_list_data on the worker thread and posts the current path, the final count
 * and the "Finish" label to the views. A later press then replaces this fragment with
 * AllSongsFragment. Like the history screen, it takes over the host activity's toolbar title and
 * back image, and hides the activity's menu items.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ScanFragment extends Fragment {
    private TextView heading;
    private TextView folder_path;
    private TextView song_count;
    private Button btn_finish;
    AVLoadingIndicatorView avi;
    LinearLayout scan_layout;
    /**
     * Written only by scanSongs on the worker thread and cleared at the start of each scan. Its
     * size is read by the runnable posted after the cursor loop.
     */
    private ArrayList<TrackListData> track_list_data;
    /**
     * The baseline count from the "size" argument. Each scan's result is compared against it to
     * get the number of new songs.
     */
    private int size;

    private ImageView menu1;

    private ImageView menu2;
    private ImageView img_back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing key gives 0, so every .mp3 found counts as new.
                size = bundle.getInt("size", 0);
                Log.e("Scan Fragment==", "Scan Size========================" + size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        track_list_data = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scan_songs, container, false);
        // The toolbar is looked up here, not in onCreate: a fragment that the activity restores
        // (e.g. after a rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);

        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        heading.setText("Scan Music");
        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        heading.setTypeface(fonts);
        ((MainActivity) getActivity()).inVisibleMethod();
        avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        avi.setActivated(false);
        folder_path = (TextView) rootView.findViewById(R.id.txt_song_path);
        song_count = (TextView) rootView.findViewById(R.id.txt_song_count);
        btn_finish = (Button) rootView.findViewById(R.id.btn_finish);
        scan_layout = (LinearLayout) rootView.findViewById(R.id.scan_layout);

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label selects the action. scanSongs sets "Finish" once a scan completes, and
                // any other label starts a scan.
                if (btn_finish.getText().equals("Finish")) {
                    AllSongsFragment allSongsFragment = new AllSongsFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.container, allSongsFragment);
                    fragmentTransaction.commit();
                    heading.setText("All Songs");
                    ((MainActivity) getActivity()).inVisibleMethod();
                } else {
                    // The tick interval is longer than the duration, so the scan runs once
                    new CountDownTimer(5000, 10000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows the loading indicator and the path line as the scan starts.
                            // onFinish hides the indicator again after 5000 ms, whether or not the
                            // scan is done.
                            avi.setVisibility(View.VISIBLE);
                            folder_path.setVisibility(View.VISIBLE);
                            // CountDownTimer callbacks run on the thread that started the timer,
                            // here the UI thread. scanSongs runs on the task's worker thread
                            // instead, and posts its view updates back to the UI thread.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    scanSongs();
                                    return null;
                                }
                            }.execute();
                        }

                        @Override
                        public void onFinish() {
                            // scanSongs also calls smoothToHide when it finishes, so the indicator
                            // is hidden by whichever runs last.
                            avi.setVisibility(View.INVISIBLE);
                            Log.e("Finish", "finish");
                        }
                    }.start();

                }
            }
        });

        // Removes this fragment and replaces the container's content with AllSongsFragment, in two
        // separate commits. Both are queued on the same manager and run in commit order.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = getFragmentManager();


                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(ScanFragment.this);
                trans.commit();
                AllSongsFragment allSongsFragment = new AllSongsFragment();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.container, allSongsFragment);
                fragmentTransaction.commit();
                heading.setText("All Songs");
                img_back.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    /**
     * Each button only closes the dialog; neither one touches the scan task.
     */
    private void showAbortScanDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Scanning...");
        alertDialog.setMessage("Are you sure want to abort scanning?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (menu != null) {

            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);
        }
    }

    /**
     * Runs on the scan task's worker thread, so each change to the views is posted to the UI thread.
     */
    public void scanSongs() {

        // Clearing first means a repeat scan counts only its own rows instead of adding to the
        // previous result.
        track_list_data.clear();
        avi.post(new Runnable() {
            @Override
            public void run() {
                avi.smoothToShow();
            }
        });

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION

        };
        // With no selection and no sort order, every audio row on external storage is returned.
        // The view's context is the activity, which stays set when the fragment is left while a
        // second scan waits for the first.
        Cursor cursor = folder_path.getContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // The last four characters of the stored path decide the filter, so
                        // "a.mp3" gives ".mp3". The comparison is case-sensitive, so ".MP3" is
                        // skipped. A path shorter than four characters throws, and the catch below
                        // skips that row.
                        String ext = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media.DATA));
                        ext = ext.substring(ext.length() - 4, ext.length());

                        // The DURATION operand is the column-name constant, not the row's value,
                        // so only the extension test filters rows.
                        if (MediaStore.Audio.Media.DURATION != null && ext.equals(".mp3")) {
                            int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            // The duration arrives as a string. A null or non-numeric value
                            // throws, and the whole row is skipped by the outer catch.
                            long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                            int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            // The character class removes digits, commas, parentheses and hyphens
                            // before trimming, and any '%' then becomes a space. For example,
                            // "Song (2019) - Live" becomes "Song   Live".
                            String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim().replaceAll("%", " ").trim();
                            String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            // Shows only the first 20 characters.
                            // "/storage/emulated/0/Music/a.mp3" is shown as "/storage/emulated/0/"
                            // followed by dots. A path shorter than 20 characters throws, and its
                            // row is skipped.
                            final String shown = temp_path.substring(0, 20).concat("...........");
                            // This runs on the worker thread, so the view update is posted to the
                            // UI thread, and the path is captured through the final local.
                            folder_path.post(new Runnable() {
                                @Override
                                public void run() {
                                    scan_layout.setVisibility(View.VISIBLE);
                                    folder_path.setText(shown);
                                }
                            });
                            // 245000 ms gives minute 4 and second 5, shown as "04:05". Minutes
                            // count on past 60, so 3,900,000 ms shows "65:00".
                            long second = temp_dur / 1000 % 60;
                            long minute = temp_dur / (60 * 1000);
                            long hours = temp_dur / (60 * 60 * 1000) % 24;

                            String temp_duration = String.format("%02d:%02d", minute, second);
                            // Takes everything from the last dot, so "a.mp3" gives ".mp3".
                            String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            // The album id is appended as the last path segment of the album-art
                            // content URI. The string form is stored, and the same Uri is used for
                            // the bitmap load below.
                            String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();

                            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
                                    temp_album_id);
                            Bitmap temp_albumart = null;
                            try {
                                // The full art is loaded and then scaled to 30x30. A
                                // FileNotFoundException, raised for an album with no art, falls
                                // back to the no_album_art drawable. Any other IOException leaves
                                // the bitmap null.
                                temp_albumart = MediaStore.Images.Media.getBitmap(
                                        getActivity().getContentResolver(), albumArtUri);
                                temp_albumart = Bitmap.createScaledBitmap(temp_albumart, 30, 30, true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                temp_albumart = BitmapFactory.decodeResource(getActivity().getResources(),
                                        R.drawable.no_album_art);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A row is added only if every read above succeeded, because any
                            // exception jumps to the catch before this line.
                            track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension, temp_albumArtUri, temp_albumart));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            // A null cursor only shows the toast. The count runnable below is still posted, so the
            // default size of 0 leads to "0 New Songs".
            song_count.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();
                }
            });
        }

        Log.e("TAG", "size :" + size);
        song_count.post(new Runnable() {
            @Override
            public void run() {
                // The number of new songs is the scanned count minus size. With size 40 and 45
                // found, the text is "5 New Songs"; with 40 or fewer found, it is "0 New Songs".
                // Both branches hide the indicator and set the "Finish" label that the button
                // click checks.
                if (size < track_list_data.size()) {
                    Log.e("TAG", "track size iff :" + track_list_data.size());
                    song_count.setVisibility(View.VISIBLE);
                    song_count.setText(String.valueOf(track_list_data.size() - size).concat(" New Songs"));
                    avi.smoothToHide();
                    btn_finish.setText("Finish");
                } else {
                    song_count.setVisibility(View.VISIBLE);
                    Log.e("TAG", "track size else :" + track_list_data.size());
                    song_count.setText("0 New Songs");
                    avi.smoothToHide();
                    btn_finish.setText("Finish");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).inVisibleMethod();
        Log.e("Scan Frag", "onResume===================");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Scan Frag", "onDestroy===================");
        ((MainActivity) getActivity()).inVisibleMethod();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Scan Frag", "onActivityCreated===================");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Scan Frag", "onStop===================");

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Scan Frag", "onStart===================");
    }
}
