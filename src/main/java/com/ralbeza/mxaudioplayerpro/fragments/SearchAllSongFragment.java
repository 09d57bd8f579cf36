/*
 * Shows every .mp3 on external storage as a searchable list inside MainActivity, and borrows the
 * activity's toolbar for its search box and back button. When the view is built, updatetracklist
 * (or updateSong, when sorting is on and nothing is loaded yet) reads MediaStore into
 * track_list_data. Both the adapter and filterList read that list, and each keystroke in the
 * search box runs filterList, which builds tempArrayList and swaps in a new adapter over it. A tap
 * hands MainActivity the list on screen and the tapped position for playback. Leaving through the
 * toolbar back button or the hardware back key restores the toolbar that onCreateView changed, and
 * onDestroy tells MainActivity what to show next, chosen by the CLASSNAME argument.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AdMobUtil;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Must be added with a CLASSNAME argument and hosted by MainActivity, because every lifecycle step
 * casts getActivity() to it. "mainclass" and "allsongs" are the two values the back handlers act
 * on.
 */
public class SearchAllSongFragment extends Fragment {
    EditText etSearch;
    String classname;
    ImageView imgNosongsIcon;
    static int count = 0;
    private ListView gridView;
    private ProgressDialog mSpinner;
    private TextView tvNoResult, heading, text2;
    /**
     * Null until the first text change, then the latest filter result. Once it is set, item clicks
     * index into it instead of track_list_data, so it has to match what the list view shows.
     */
    private ArrayList<TrackListData> tempArrayList;
    private ArrayList<PlaylistListData> _listDataHeader;

    /**
     * Refers to whichever list is on screen: track_list_data after a load, or tempArrayList after
     * a filter that found matches. It holds the same object, not a copy.
     */
    private ArrayList<TrackListData> currentTrackList;
    /**
     * Backing list for both loaders and the adapters they build. The loaders clear and refill this
     * same object, and filterList searches it, so a search always runs over the full library
     * rather than over an earlier result.
     */
    private ArrayList<TrackListData> track_list_data = new ArrayList<>();
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private boolean isActive = false;
    ArrayList<String> song_title = new ArrayList<>();
    TrackAdapter adapter;
    DBHelper db;

    Boolean newTask = false;
    Toolbar toolbar;
    RippleView ripplback;
    InputMethodManager imm;
    /**
     * Read once in onCreate. False lists songs in MediaStore's own order; true sorts them by
     * cleaned title.
     */
    private boolean check_sort;
    ImageView imgBack;

    /**
     * Created in onCreate, so it posts to the main thread. Its only posted job is the delayed ad
     * load, and onPause and onDestroy remove it again.
     */
    Handler handler;

    ListView lvMenu;
    /** Added to the activity's search box with each view, and taken off it when the view goes. */
    TextWatcher watcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onPrepareOptionsMenu below is not called and the activity's menu items
        // would stay visible during a search.
        setHasOptionsMenu(true);

        handler = new Handler();

        // A missing key reads as false, so songs are left unsorted by default.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MY_PREFS_NAME", Context.MODE_PRIVATE);
        check_sort = prefs.getBoolean("check_sort", false);

        Log.e("TAG", "check  " + check_sort);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.search_allsongs, container, false);
        // The toolbar belongs to MainActivity, not to this fragment's layout. Every view changed
        // here has to be reset by hand when leaving. It is looked up here, not in onCreate: a
        // fragment that the activity restores (e.g. after a rotation) is created before the
        // activity sets its layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        // The centered title is hidden while the search box takes its place. Both back handlers
        // make it visible again with the title of the screen they return to.
        heading.setVisibility(View.GONE);

        imgBack = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripplback = (RippleView) toolbar.findViewById(R.id.ripplback);
        imgBack.setVisibility(View.VISIBLE);

        etSearch = (EditText) toolbar.findViewById(R.id.searchEditText);

        ((MainActivity) getActivity()).showBottomView();

        // Keeps the keyboard from appearing when the window gains focus. onResume asks for it
        // explicitly with showSoftInput instead.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Loads an interstitial ad 5000 ms after the view is built. onPause and onDestroy clear
        // the handler, so leaving within five seconds cancels the load, and onResume does not post
        // it again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AdMobUtil.loadInterestial(getActivity(), getResources().getString(R.string.interstitial_ad_unit_id));            }
        },5000);

        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
        gridView = (ListView) rootView.findViewById(R.id.gridView);
        lvMenu = (ListView) rootView.findViewById(R.id.lvMenu);

        // Throws if the fragment was added without arguments. A null CLASSNAME makes the equals
        // calls in the back handlers and in onDestroy throw.
        classname = getArguments().getString("CLASSNAME");

        // Set before loading, so the list view has an adapter even when the loaders find no songs
        // and skip creating one of their own.
        adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist,
                track_list_data, "searchallsong");

        gridView.setAdapter(adapter);
        etSearch.setVisibility(View.VISIBLE);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The position indexes the list the current adapter was built on. The click therefore
        // picks tempArrayList once any search has run, and track_list_data otherwise. MainActivity
        // gets the list, the position and the adapter, the bottom bar gets the tapped track, and
        // the keyboard is dismissed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (tempArrayList != null) {

                    ((MainActivity) getActivity()).setTrackListData2(
                            tempArrayList, position, adapter);

                    ((MainActivity) getActivity()).updateBottomView(tempArrayList
                            .get(position));

                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            etSearch.getWindowToken(), 0);
                } else {
                    ((MainActivity) getActivity()).setTrackListData2(
                            track_list_data, position, adapter);

                    ((MainActivity) getActivity())
                            .updateBottomView(track_list_data.get(position));
                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            etSearch.getWindowToken(), 0);
                }
            }
        });

        // Runs the MediaStore query and decodes album art for every row on the calling thread,
        // before the view is returned.
        updatetracklist(check_sort);
        gridView.setTextFilterEnabled(true);

        if (!fragmentResume && fragmentVisible) {
        }

        // Kept in the watcher field because the search box belongs to the toolbar and outlives
        // this view. onDestroyView removes it; otherwise each recreated view would add one more
        // listener that filters into views already gone.
        etSearch.addTextChangedListener(watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Every change, including deleting back to nothing, reruns the filter over the
                // full list. An empty query matches every title, so clearing the box shows all
                // songs again and also hides the keyboard.
                filterList(s);

                if (s.length() == 0) {
                    imm.hideSoftInputFromWindow(
                            etSearch.getWindowToken(), 0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the ripple animation on the toolbar back button. Both branches pop this
        // fragment and undo what onCreateView did to the toolbar: they hide the keyboard, empty
        // and hide the search box, hide the back arrow and show the heading. A CLASSNAME other
        // than the two handled does nothing here.
        ripplback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // mainclass returns to the title MX AUDIO PRO and also hides the list. allsongs
                // returns to ALL SONGS and calls inVisibleMethod on MainActivity.
                if (classname.equals("mainclass")) {
                    getActivity().getSupportFragmentManager().popBackStack();

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            etSearch.getWindowToken(), 0);
                    gridView.setVisibility(View.GONE);
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    heading.setVisibility(View.VISIBLE);
                    heading.setText("MX AUDIO PRO");
                } else if(classname.equals("allsongs")){

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            etSearch.getWindowToken(), 0);

                    getActivity().getSupportFragmentManager().popBackStack();

                    etSearch.getText().clear();
                    etSearch.setVisibility(View.GONE);
                    imgBack.setVisibility(View.GONE);
                    heading.setVisibility(View.VISIBLE);
                    heading.setText("ALL SONGS");
                    ((MainActivity) getActivity()).inVisibleMethod();
                }
            }
        });


        // The root view must be focusable and hold focus for its key listener to receive the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Acts on the back key only when it is released. It returns true for every classname, so
        // the activity's own back handling does not also run on that release. All other keys, and
        // the key-down half of back, pass through with false.
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Removes this fragment directly with a transaction rather than popping
                        // the back stack, then resets the toolbar the same way the ripple handler
                        // does.
                        if (classname.equals("mainclass")) {
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction trans = fragmentManager
                                    .beginTransaction();
                            trans.remove(SearchAllSongFragment.this);
                            trans.commit();
                            gridView.setVisibility(View.GONE);
                            etSearch.setText("");
                            etSearch.setVisibility(View.GONE);
                            imgBack.setVisibility(View.GONE);
                            heading.setVisibility(View.VISIBLE);
                            heading.setText("MX AUDIO PRO");
                            Log.e("Search",
                                    "backpress============= main class");
                        } else if (classname.equals("allsongs")) {

                            // Builds a replace with a fresh AllSongsFragment. The inclusive
                            // popBackStack is queued before commit, so the whole back stack is
                            // cleared first and the replace then runs as the only entry on it.
                            Fragment allSongsFragment = new AllSongsFragment();

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager
                                    .beginTransaction();
                            fragmentTransaction.replace(R.id.container,
                                    allSongsFragment).addToBackStack(null);
                            fragmentManager.popBackStack(null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            fragmentTransaction.commit();
                            etSearch.setText("");
                            etSearch.setVisibility(View.GONE);
                            imgBack.setVisibility(View.GONE);
                            heading.setVisibility(View.VISIBLE);
                            heading.setText("ALL SONGS");
                            Log.e("Search",
                                    "backpress=============All Songs");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        return rootView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while already resumed reloads the songs. Becoming visible before resume
        // only records the flags, because updatetracklist needs the views built in onCreateView.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            updatetracklist(check_sort);
        } else if (isVisibleToUser) {

            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {

            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop_Songs1111===>>", "OnStop Songs is called!!!!");

    }

    /**
     * Asks for the keyboard on the search box each time the fragment resumes, overriding the
     * hidden state set on the window, and redraws the rows through the current adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        imm.showSoftInput(etSearch, 0);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");


        Log.e("SearchAllSong", "onResume()" + "newTask" + "--" + newTask);


        ((MainActivity) getActivity()).inVisibleMethod();

    }

    @Override
    public void onPause() {

        super.onPause();
        Log.e("SearchAllSong", "onPause()");

        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Refills track_list_data and rebinds the list. With check_sort false it re-queries MediaStore
     * every time and keeps the provider's order. With check_sort true it reuses rows already
     * loaded and only re-sorts them by title, and it queries through updateSong only when the list
     * is empty.
     */
    public void updatetracklist(boolean check_sort) {

        if (check_sort == false) {

            // Cleared up front, so a null or empty cursor leaves an empty list, and the no-songs
            // views show below.
            track_list_data.clear();
            Calendar c;
            SimpleDateFormat mdformat;
            c = Calendar.getInstance();
            mdformat = new SimpleDateFormat("yyyy-MM-dd ");
            String Date = mdformat.format(c.getTime());

            // Seven columns. DATA is the file path, used both for the .mp3 test and as the track's
            // path.
            String[] projection = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION};
            String[] selectionArgs = new String[]{MediaStore.Audio.Media.DATA};
            // No selection and no sort order, so this returns every audio row on external storage
            // in the provider's order. The .mp3 test below does the filtering.
            Cursor cur = getActivity().getContentResolver().query(
                    Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cur == null) {
                Toast.makeText(getActivity(), "No songs are available",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (cur.moveToFirst()) {
                    track_list_data.clear();
                    do {
                        // Any exception in a row lands in the empty catch and skips just that row,
                        // and the loop goes on. Examples are a path shorter than four characters
                        // in the substring below, or a null duration in parseLong.
                        try {
                            String file_extension = "";
                            String Filepath = cur.getString(cur.getColumnIndex(Media.DATA));
                            // Takes the last four characters, so only paths ending exactly in
                            // lowercase ".mp3" pass. "song.MP3" and ".m4a" files are left out.
                            file_extension = Filepath.substring(
                                    (Filepath.length() - 4),
                                    Filepath.length());
                            String str_duration = "duration";
                            if (str_duration != null
                                    && file_extension.equals(".mp3")) {

                                int temp_id = cur.getInt(cur
                                        .getColumnIndex(Media._ID));
                                long temp_dur = Long.parseLong(cur.getString(cur
                                        .getColumnIndex(Media.DURATION)));
                                int temp_album_id = cur.getInt(cur.getColumnIndex(Media.ALBUM_ID));

                                // Strips digits, commas, parentheses and hyphens, trims, then
                                // turns % into spaces: "01 - Song (Live)" becomes "Song Live".
                                // These cleaned titles are stored in TrackListData and are what
                                // filterList searches and MyComparator sorts.
                                String temp_title = cur.getString(cur
                                        .getColumnIndex(Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim()
                                        .replaceAll("%", " ").trim();
                                String temp_artist = cur.getString(cur
                                        .getColumnIndex(Media.ARTIST));
                                String temp_album = cur.getString(cur
                                        .getColumnIndex(Media.ALBUM));
                                String temp_path = cur.getString(cur
                                        .getColumnIndex(Media.DATA));

                                // Duration is in milliseconds. For example, 245000 gives 4 minutes
                                // and 5 seconds, shown as "04:05". Only minutes and seconds go
                                // into the string, and minutes count on past 60: 3725000 ms shows
                                // as "62:05".
                                long second = (temp_dur / 1000) % 60;
                                long minute = temp_dur / (1000 * 60);
                                long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                                String temp_duration = String.format("%02d:%02d",
                                        minute, second);
                                // Takes everything from the last dot, such as ".mp3" for
                                // "/music/a.mp3". The .mp3 test above guarantees a dot exists.
                                String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));


                                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

                                String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri,temp_album_id).toString();


                                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                                Bitmap bitmap = null;
                                try {
                                    // Decodes the art and shrinks it to a 30×30 thumbnail. An
                                    // album with no art throws FileNotFoundException and gets the
                                    // bundled no_album_art image instead, unscaled. Any other
                                    // IOException leaves bitmap null, and the track is still
                                    // added.
                                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
                                } catch (FileNotFoundException exception) {
                                    exception.printStackTrace();
                                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_album_art);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }




                                song_title.add(temp_title);
                                track_list_data.add(new TrackListData(temp_id,
                                        temp_album_id,
                                        temp_title,
                                        temp_artist,
                                        temp_album,
                                        temp_path,
                                        temp_duration,
                                        temp_extension,
                                        temp_albumArtUri,
                                        bitmap));

                            }
                        } catch (Exception e) {
                        }
                    } while (cur.moveToNext());
                }
                // Closed after the loop, on both the filled and the empty path, whenever a cursor
                // was returned.
                cur.close();
            }
            // A non-empty list gets a new adapter over the refreshed rows, replacing the old one.
            // An empty list is hidden, and the no-songs text, its second line and the icon are
            // shown.
            currentTrackList = track_list_data;
            if (currentTrackList.size() < 1) {
                gridView.setVisibility(View.GONE);
                tvNoResult.setVisibility(View.VISIBLE);
                text2.setVisibility(View.VISIBLE);
                imgNosongsIcon.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.GONE);
                adapter = new TrackAdapter(getActivity(),
                        R.layout.rowitem_tracklist, track_list_data, "searchallsong");
                gridView.setSmoothScrollbarEnabled(true);
                gridView.setAdapter(adapter);
            }
        } else {
            // Songs are already loaded, so they are sorted in place without querying again.
            if(track_list_data.size()!=0){


                Collections.sort(track_list_data, new MyComparator());
                adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist,
                        track_list_data,"searchallsong");
                gridView.setSmoothScrollbarEnabled(true);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{

                // Nothing is loaded yet, so the rows are fetched sorted through updateSong.
                updateSong();

            }

        }

    }


    /**
     * Called because onCreate set setHasOptionsMenu(true); hides four of the activity's menu items
     * while searching. findItem returns null for an id the menu lacks, so the menu has to contain
     * all four ids.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
        }
    }

    /**
     * Reads rows the same way as updatetracklist's unsorted branch, with two differences. The
     * query asks for TITLE ascending, and the list is cleared only when the cursor has at least
     * one row. The rows are then sorted again with MyComparator, and that second sort on cleaned
     * titles sets the final order.
     */
    private void updateSong() {
        Calendar c;
        SimpleDateFormat mdformat;
        c = Calendar.getInstance();
        mdformat = new SimpleDateFormat("yyyy-MM-dd ");
        String Date = mdformat.format(c.getTime());

        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};
        String[] selectionArgs = new String[]{MediaStore.Audio.Media.DATA};
        // MediaStore sorts the raw titles: "1 Zebra" comes before "Apple" here. After cleaning it
        // becomes "Zebra", and MyComparator moves it after "Apple".
        String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
        Cursor cur = getActivity().getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
        if (cur == null) {
            Toast.makeText(getActivity(), "No songs are available",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Only a cursor with rows clears the list. updatetracklist calls this method only when
            // the list is empty, so a query that returns nothing still leaves it empty.
            if (cur.moveToFirst()) {
                track_list_data.clear();
                do {
                    try {

                        String file_extension = "";
                        String Filepath = cur.getString(cur.getColumnIndex(Media.DATA));
                        file_extension = Filepath.substring(
                                (Filepath.length() - 4),
                                Filepath.length());
                        String str_duration = "duration";
                        if (str_duration != null
                                && file_extension.equals(".mp3")) {
                            int temp_id = cur.getInt(cur
                                    .getColumnIndex(Media._ID));
                            long temp_dur = Long.parseLong(cur.getString(cur
                                    .getColumnIndex(Media.DURATION)));
							int temp_album_id = cur.getInt(cur.getColumnIndex(Media.ALBUM_ID));

                            String temp_title = cur.getString(cur.getColumnIndex(Media.TITLE)).replaceAll("[0-9,(,),-]", "").trim().replaceAll("%", " ").trim();
                            Log.e("TITLESONG", "" + temp_title);
                            String temp_artist = cur.getString(cur
                                    .getColumnIndex(Media.ARTIST));
                            String temp_album = cur.getString(cur
                                    .getColumnIndex(Media.ALBUM));
                            String temp_path = cur.getString(cur
                                    .getColumnIndex(Media.DATA));

                            long second = (temp_dur / 1000) % 60;
                            long minute = temp_dur / (1000 * 60);
                            long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                            String temp_duration = String.format("%02d:%02d", minute, second);
                            String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));



                            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

                            String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();


                            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                            Bitmap bitmap = null;
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
                                bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_album_art);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }



                            song_title.add(temp_title);
                            track_list_data.add(new TrackListData(temp_id,
                                    temp_album_id,
                                    temp_title,
                                    temp_artist,
                                    temp_album,
                                    temp_path,
                                    temp_duration,
                                    temp_extension,
                                    temp_albumArtUri,
                                    bitmap));

                        }
                    } catch (Exception e) {
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        currentTrackList = track_list_data;
        // The empty and non-empty handling matches updatetracklist, with the extra sort before
        // binding.
        if (currentTrackList.size() < 1) {
            gridView.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            imgNosongsIcon.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            imgNosongsIcon.setVisibility(View.GONE);
            Collections.sort(track_list_data, new MyComparator());
            adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist,
                    track_list_data,"searchallsong");
            gridView.setSmoothScrollbarEnabled(true);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Does a case-insensitive substring match of the query against each cleaned title in
     * track_list_data: "LOV" matches both "Love Song" and "Glove". A fresh tempArrayList is built
     * on each call, so item clicks always use the latest result.
     */
    public void filterList(CharSequence cs) {

        int textlength = cs.length();
        tempArrayList = new ArrayList<TrackListData>();
        tempArrayList.clear();

        for (TrackListData c : track_list_data) {

            // A title shorter than the query cannot contain it, so it is skipped before the
            // contains test: "love" (4 characters) never tests "Lo" (2).
            if (textlength <= c.getTitle().length()) {
                if ((c.getTitle().toLowerCase())
                        .contains(cs.toString().toLowerCase())) {
                    tempArrayList.add(c);
                }
            }
        }

        // With no match, the list is hidden and the no-result text and icon are shown, but not
        // text2, unlike the loaders' empty state. The old adapter stays set on the hidden list.
        if (tempArrayList.size() < 1) {
            gridView.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
            imgNosongsIcon.setVisibility(View.VISIBLE);
        } else {
            // After the fragment is detached, getActivity() is null and no adapter can be built,
            // so the swap is skipped.
            if (getActivity() != null) {
                gridView.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.GONE);
                currentTrackList = tempArrayList;
                adapter = new TrackAdapter(getActivity(),
                        R.layout.rowitem_tracklist, tempArrayList, "searchallsong");

                gridView.setSmoothScrollbarEnabled(true);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Returns true when a running service's class name equals serviceClass's name.
     * Integer.MAX_VALUE asks ActivityManager for as many running-service entries as it has.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        return false;
    }

    /**
     * Orders tracks by lowercased title with String.compareTo, so "apple" comes before "Banana".
     * Equal titles compare as 0, and Collections.sort keeps them in their existing order because
     * its sort is stable.
     */
    public class MyComparator implements Comparator<TrackListData> {

        @Override
        public int compare(TrackListData p1, TrackListData p2) {
            return (p1.getTitle().toLowerCase()).compareTo(p2.getTitle()
                    .toLowerCase());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.search) {


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells MainActivity what to show once this fragment is gone. For allsongs it only calls
     * inVisibleMethod. Any other classname, mainclass included, gets
     * MainActivity.updatetracklist("allsong") and setUiVisibility2.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("OnDestroy()", "SearchAllSongs");
        handler.removeCallbacksAndMessages(null);
        if (classname.equals("allsongs")) {
            ((MainActivity) getActivity()).inVisibleMethod();
            Log.e("OnDestroy()", "All songs class================");
        } else {
            Log.e("OnDestroy()", "main class================");
            ((MainActivity) getActivity()).updatetracklist("allsong");
            ((MainActivity) getActivity()).setUiVisibility2();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("SearchAllSong", "onDetach()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("SearchAllSong", "onDestroyView()");
        // This must be the same instance added in onCreateView. Removing any other TextWatcher
        // would leave this one attached to the toolbar's box, still filtering into a destroyed
        // list.
        etSearch.removeTextChangedListener(watcher);

    }

}
