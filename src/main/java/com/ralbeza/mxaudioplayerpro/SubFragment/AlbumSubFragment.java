/*
 * Shows the MediaStore tracks of one album, named by the album_name argument, as a list with a
 * song count, a play-all button and an empty-state view when nothing matches. onCreateView sets up
 * the host toolbar and the row, background and play-all handlers, then calls loadSelectedAlbum,
 * which fills track_list_data2 and binds it to a TrackAdapter. Row clicks and play-all hand that
 * same list, a start index and the adapter to MainActivity, so the activity and the rows share one
 * list object. Between onResume and onPause a receiver for five player broadcast actions makes the
 * rows redraw on each event.
 */
package com.ralbeza.mxaudioplayerpro.SubFragment;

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
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Needs a MainActivity host, since every handler casts getActivity() to it, and arguments holding
 * album_name.
 */
public class AlbumSubFragment extends Fragment {
    private TrackAdapter adapter;
    private ListView gridView;
    TextView title;
    ImageView img_back;
    RippleView rlPlayAll;
    private TextView heading;
    RelativeLayout relative;
    private TextView text2;
    private TextView tvNoResult;
    private TextView tvTotalSongs;
    ImageView imgNosongsIcon;
    ListView listView;

    String albumArtPath;
    String albumName;
    private ArrayList<TrackListData> currentTrackList;
    private ArrayList<TrackListData> tempArrayList;
    private ArrayList<TrackListData> track_list_data = new ArrayList<TrackListData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onPrepareOptionsMenu below is not called for this fragment and the
        // activity's menu items would stay visible.
        setHasOptionsMenu(true);
        Log.e("AlbumSub ====", " Oncreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.albums_fragment_sub, container, false);
        // This reaches into the host activity's toolbar. The activity layout must contain toolbar1
        // with title_center and imgae_back. It is looked up here, not in onCreate: a fragment that
        // the activity restores (e.g. after a rotation) is created before the activity sets its
        // layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);

        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        heading.setTypeface(Typeface
                .createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        heading.setVisibility(View.VISIBLE);
        heading.setText("All Songs");

        // The title set here is set again in onResume each time the fragment comes back to the
        // front.
        img_back.setVisibility(View.GONE);


        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying album_name.
        albumName = getArguments().getString("album_name");
        albumArtPath = getArguments().getString("album_art");
        relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        heading.setTypeface(Typeface
                .createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        Log.e("song title ====", "" + albumName);
        Log.e("album art ====", "" + albumArtPath);
        Log.e("AlbumSub ====", " OncreateView()");

        listView = (ListView) rootView.findViewById(R.id.listview_albums_details);
        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
        rlPlayAll = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);

        // position indexes track_list_data2 directly; that list is the one the adapter was built
        // on, so row order and list order are the same.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((MainActivity) getActivity()).setMenuVisibility();
                // Holds the last clicked row index; it starts at 0 before any click.
                pos = position;

                ((MainActivity) getActivity()).setTrackListData2(track_list_data2, position, adapter);
                ((MainActivity) getActivity()).updateBottomView(track_list_data2.get(position));
            }
        });


        // A tap on the background calls the same setMenuVisibility as a row click but starts no
        // playback.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setMenuVisibility();
            }
        });

        // Play-all always starts at index 0 of the loaded list; with no track loaded it does
        // nothing.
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
        // Runs after every view lookup above, because it sets the visibility of listView and the
        // empty-state views and the text of tvTotalSongs.
        loadSelectedAlbum(albumName, albumArtPath);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AlbumSub", "Onresume()");
        heading.setText("All Songs");


        // adapter stays null when the album had no .mp3 tracks, because loadSelectedAlbum builds
        // it only for a non-empty list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((MainActivity) getActivity()).inVisibleMethod();


        // Registered here and unregistered in onPause, so the two calls stay paired; unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        this.getActivity().registerReceiver(playerStateReceiver, filter);

    }

    /**
     * findItem returns null for an id missing from the current menu, so all four ids must exist in
     * whatever menu is shown, or setVisible throws.
     */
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

    int pos = 0;

    /**
     * Backing list of the adapter and the list handed to MainActivity; only loadSelectedAlbum
     * fills it, in MediaStore TITLE order.
     */
    private ArrayList<TrackListData> track_list_data2 = new ArrayList<TrackListData>();

    /**
     * Fills track_list_data2 with the .mp3 tracks whose ALBUM column equals recd_name and then
     * shows either the list with a count or the empty-state views.
     */
    private void loadSelectedAlbum(String recd_name, String recd_album_art) {
        // The field outlives the view, so without this clear a recreated view would append the
        // same rows a second time.
        track_list_data2.clear();
        String[] column_songs = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        String where, orderBy;
        String[] whereVal;
        where = MediaStore.Audio.Media.ALBUM + "=?";
        whereVal = new String[]{recd_name};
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
                // loop goes on.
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
                            // Example: 245000 ms gives 4 min 5 s, shown as "04:05". Minutes count
                            // on past 60, so 3725000 ms (1 h 2 min 5 s) shows as "62:05".
                            long second = (temp_dur / 1000) % 60;
                            long minute = temp_dur / (1000 * 60);
                            long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                            String temp_duration = String.format("%02d:%02d", minute, second);
                            // Takes everything from the last dot, so every row that gets here has
                            // the extension .mp3.
                            String temp_extension = temp_path.substring(temp_path
                                    .lastIndexOf("."));
                            // The stored art URI and the bitmap below are both by ALBUM_ID.
                            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            Uri uri = ContentUris.withAppendedId(sArtworkUri,
                                    temp_album_id);
                            String temp_albumArtUri = uri.toString();
                            Uri albumArtUri = ContentUris
                                    .withAppendedId(sArtworkUri, temp_album_id);
                            // If getBitmap throws an IOException other than FileNotFoundException,
                            // bitmap stays null and the track is still added, without art.
                            Bitmap bitmap = null;
                            try {
                                bitmap = MediaStore.Images.Media
                                        .getBitmap(getActivity()
                                                        .getContentResolver(),
                                                albumArtUri);
                                // Scaled to exactly 100 by 100 pixels whatever the source aspect
                                // ratio, with filtering on.
                                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100,
                                        true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                // An album with no art file gets the bundled no_album_art image
                                // instead, not scaled.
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
            // Built only when tracks exist, over track_list_data2 itself, so the adapter and
            // MainActivity see the same entries.
            adapter = new TrackAdapter(getActivity(),
                    R.layout.rowitem_tracklist, track_list_data2, "album");
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The count is set only on this branch; the empty branch leaves tvTotalSongs as it
            // was.
            tvTotalSongs.setText(track_list_data2.size() + " Songs ");
        }


    }

    /**
     * Each of the five actions only redraws the current rows; nothing is reloaded from MediaStore.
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
        Log.e("AlbumSub", "onPause()");
        // Pairs with the registerReceiver call in onResume; the two must stay in these two
        // callbacks together.
        getActivity().unregisterReceiver(playerStateReceiver);

    }

    @Override
    public void onDestroy() {
        Log.e("AlbumSub", "onDestroy()");
        super.onDestroy();

    }


    @Override
    public void onDetach() {
        Log.e("AlbumSub", "onDetach()");
        super.onDetach();

    }


}
