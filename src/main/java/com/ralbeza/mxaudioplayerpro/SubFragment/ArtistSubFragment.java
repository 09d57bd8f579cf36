/*
 * Lists the MediaStore .mp3 tracks of one artist, named by the artist_name argument, with a song
 * count, a play-all button and an empty-state view. onCreateView finds the host toolbar and its
 * own views, calls loadSelectedArtist to fill track_list_data2 and bind a TrackAdapter, then
 * attaches the background and play-all handlers. Row clicks and play-all give MainActivity that
 * list, a start index and the adapter. From onResume to onPause a receiver for five player actions
 * makes the rows redraw.
 */
package com.ralbeza.mxaudioplayerpro.SubFragment;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AppManager;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Needs a MainActivity host, since every handler casts getActivity() to it, and arguments holding
 * artist_name.
 */
public class ArtistSubFragment extends Fragment {

    private ArrayList<PlaylistListData> _listDataHeader;
    private ArrayList<TrackListData> track_list_data = new ArrayList<TrackListData>();
    String artistName;
    ListView listView;
    private TextView tvNoResult;
    private TextView text2;
    ImageView img_back;
    ImageView imgNosongsIcon;
    TextView heading;
    RippleView rlPlayAll;
    TrackAdapter adapter;
    RelativeLayout relative;

    private AppManager appManager;
    private ProgressDialog mSpinner;
    private TextView tvTotalSongs;
    private ArrayList<TrackListData> currentTrackList;
    private ArrayList<TrackListData> tempArrayList;
    /**
     * Backing list of the adapter and the list passed to MainActivity; only loadSelectedArtist
     * fills it.
     */
    private ArrayList<TrackListData> track_list_data2 = new ArrayList<TrackListData>();
    private ListView gridView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is not called and the activity's menu items
        // stay visible on this screen.
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.artist_fragment_sub, container, false);
        // The activity layout must contain toolbar1 with title_center and imgae_back. heading is
        // also used later in onResume. It is looked up here, not in onCreate: a fragment that the
        // activity restores (e.g. after a rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);

        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        heading.setTypeface(Typeface
                .createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        heading.setVisibility(View.VISIBLE);
        // The title set below is set again in onResume whenever the fragment returns to the front.
        img_back.setVisibility(View.GONE);
        heading.setText("all Songs");
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying artist_name.
        artistName = getArguments().getString("artist_name");

        listView = (ListView) rootView.findViewById(R.id.listview_artists_details);
        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
        relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        rlPlayAll = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);

        // position indexes track_list_data2 directly; that list backs the adapter, so row order
        // and list order match.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((MainActivity) getActivity()).setMenuVisibility();
                ((MainActivity) getActivity()).setTrackListData2(track_list_data2, position, adapter);
                ((MainActivity) getActivity()).updateBottomView(track_list_data2.get(position));

            }
        });


        // Runs after every view lookup above, since it sets their visibility and text; the
        // handlers attached below read track_list_data2 only when tapped.
        loadSelectedArtist(artistName);


        // A tap on the background calls the same setMenuVisibility as a row click but starts no
        // playback.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setMenuVisibility();
            }
        });

        // Play-all always starts at index 0; with no loaded track it does nothing.
        rlPlayAll.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (track_list_data2.size() < 1) {
                    return;
                }
                ((MainActivity) getActivity()).setTrackListData2(track_list_data2, 0, adapter);
                ((MainActivity) getActivity()).updateBottomView(track_list_data2.get(0));
            }
        });


        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Queries MediaStore for tracks whose ARTIST equals recd_artist and fills track_list_data2
     * with the .mp3 ones, cleared first so a recreated view does not double the rows.
     */
    private void loadSelectedArtist(String recd_artist) {
        track_list_data2.clear();

        String[] column_songs = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        String where, orderBy;
        String[] whereVal;
        where = MediaStore.Audio.Media.ARTIST + "=?";
        whereVal = new String[]{recd_artist};
        // Rows arrive sorted by TITLE, and click positions and the play-all index 0 refer to that
        // order.
        orderBy = MediaStore.Audio.Media.TITLE;
        Cursor cursor_songs = getActivity().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column_songs, where,
                        whereVal, orderBy);

        // moveToFirst is false for an empty result, which skips the loop and leads to the
        // empty-state branch.
        if (cursor_songs.moveToFirst()) {
            do {

                // An exception anywhere in a row, such as a path shorter than four characters in
                // substring or a non-numeric duration in parseLong, drops only that row and the
                // loop continues.
                try {
                    String path = cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Log.e("Path", "" + path);
                    // Keeps the last four characters; the comparison is case-sensitive, so a file
                    // ending in .MP3 is left out.
                    path = path.substring(path.length() - 4, path.length());
                    if (MediaStore.Audio.Media.DURATION != null) {
                        // only .mp3 files are listed
                        if (path.equals(".mp3")) {
                            long temp_dur = Long.parseLong(cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                            int temp_id = cursor_songs.getInt(cursor_songs.getColumnIndex(MediaStore.Audio.Media._ID));

                            int temp_album_id = cursor_songs.getInt(cursor_songs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            String temp_title = cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String temp_artist = cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String temp_album = cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String temp_path = cursor_songs.getString(cursor_songs.getColumnIndex(MediaStore.Audio.Media.DATA));
                            // Example: 245000 ms gives "04:05". Minutes count on past 60, so a
                            // 65-minute track shows as "65:00".
                            long second = (temp_dur / 1000) % 60;
                            long minute = temp_dur / (1000 * 60);
                            long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                            String temp_duration = String.format("%02d:%02d", minute, second);
                            // Takes everything from the last dot, so every row reaching this line
                            // has the extension .mp3.
                            String temp_extension = temp_path.substring(temp_path
                                    .lastIndexOf("."));
                            // The art URI string and the bitmap both use ALBUM_ID.
                            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            Uri uri = ContentUris.withAppendedId(sArtworkUri,
                                    temp_album_id);
                            String temp_albumArtUri = uri.toString();
                            Uri albumArtUri = ContentUris
                                    .withAppendedId(sArtworkUri, temp_album_id);
                            // If getBitmap throws an IOException other than FileNotFoundException,
                            // bitmap stays null and the track is still added without art.
                            Bitmap bitmap = null;
                            try {
                                bitmap = MediaStore.Images.Media
                                        .getBitmap(getActivity()
                                                        .getContentResolver(),
                                                albumArtUri);
                                // Scaled to exactly 30 by 30 pixels whatever the source aspect
                                // ratio; AlbumSubFragment uses 100 by 100 for the same art.
                                bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30,
                                        true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                // A missing art file falls back to the bundled no_album_art image,
                                // not scaled.
                                bitmap = BitmapFactory
                                        .decodeResource(getActivity()
                                                        .getResources(),
                                                R.drawable.no_album_art
                                        );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            track_list_data2.add(new TrackListData(
                                    temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path,
                                    temp_duration, temp_extension, temp_albumArtUri, bitmap));

                        }
                    }
                } catch (Exception e) {

                }
            } while (cursor_songs.moveToNext());
        }
        cursor_songs.close();

        // Only the visibility depends on the count here; the adapter and the count label below are
        // set in both cases.
        if (track_list_data2.size() < 1) {
            listView.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            imgNosongsIcon.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            imgNosongsIcon.setVisibility(View.GONE);
        }

        // Built even for an empty list, so adapter is always non-null once onCreateView has run,
        // and an artist with no .mp3 tracks shows "0 Songs ".
        adapter = new TrackAdapter(getActivity(),
                R.layout.rowitem_tracklist, track_list_data2, "album");
        listView.setAdapter(adapter);
        tvTotalSongs.setText(track_list_data2.size() + " Songs ");

    }

    @Override
    public void onResume() {
        super.onResume();

        heading.setText("all Songs");
        // loadSelectedArtist always assigns adapter, so after onCreateView this check always
        // passes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((MainActivity) getActivity()).inVisibleMethod();


        // Registered here and unregistered in onPause, so the calls stay paired; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        this.getActivity().registerReceiver(playerStateReceiver, filter);


    }


    /**
     * Each of the five registered actions only redraws the current rows; the list is not reloaded
     * from MediaStore.
     */
    private PlayerBroadCastReceiver playerStateReceiver = new PlayerBroadCastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume; moving one of them means moving the
        // other.
        getActivity().unregisterReceiver(playerStateReceiver);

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


    @Override
    public void onDestroy() {
        Log.e("ArtistSub", "onDestroy");
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        Log.e("ArtistSub", "onDetach");
        super.onDetach();
    }


}
