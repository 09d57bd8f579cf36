/*
 * Builds a list of folders from its arguments and shows them in a ListView through the inner
 * Adapter, then acts on the .mp3 files of the folder the user picks. getAllMP3Data lists a folder
 * and passes each .mp3 path to getSongsByPath, which looks it up in MediaStore and appends a
 * TrackListData to the shared track_list_data. A plain row tap scans with "loadAll" and replaces
 * the container with FolderFragment2. Tapping the row's more area scans with "loadOne" and toggles
 * an action panel. The panel's play, add-to-playlist (PrepairList, then TrackInsertDilaog) and
 * delete (TrackFolderDelete plus deleteDirectory) actions all work on whatever track_list_data the
 * most recent scan left behind.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;
import com.ralbeza.mxaudioplayerpro.adapter.DialogistAdapter;
import com.ralbeza.mxaudioplayerpro.objects.FolderModal;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AdMobUtil;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.Ultils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the folders passed in its arguments and, per folder, offers play, add-to-playlist and
 * delete of its .mp3 files. The host must be MainActivity, whose toolbar this fragment takes over
 * in onCreateView.
 */
public class FolderFragment extends Fragment {

    /**
     * Parallel to folder_path: index i in both lists describes the same folder, and onCreate zips
     * them into foldrr by index.
     */
    private ArrayList<String> folder_name;
    private ArrayList<String> folder_path;
    private TextView tvNoResult, text2;
    ArrayList<FolderModal> filesinfolder;
    Adapter folder_adapter;
    /**
     * Rows shown by the list. Adapter.getCount and getView read this list directly, so adding to
     * or removing from it changes the list once the adapter redraws.
     */
    private ArrayList<FolderModal> foldrr;
    private TextView heading;
    private ImageView img_back;
    private Context _context;
    private ArrayAdapter<FolderModal> adapter;
    private ProgressDialog mSpinner;
    /**
     * Tracks of the most recently scanned folder. getAllMP3Data clears it, getSongsByPath appends
     * to it, and the play, insert and delete actions read it.
     */
    private ArrayList<TrackListData> track_list_data = new ArrayList<>();
    /**
     * Maps a folder name to its song count as a string. It is taken from the first element of the
     * "folder_count" argument and passed on unchanged to FolderFragment2.
     */
    private HashMap<String, String> map;
    /**
     * Name and id of the playlist the next TrackInsertDilaog writes to. They must be set before
     * that task is executed; the favorites target is the name "Favorite" with id 0.
     */
    private String playlistName;
    public int playlistId;
    Handler handler;
    ListView listFolder;
    FolderModal modal;
    int position;
    RippleView ripplback;
    TextView text_Delete_dialog;
    private ImageView imgNosongsIcon;

    /**
     * In the shown code this field is only ever reset to null, after a playlist insert has been
     * started.
     */
    public static TrackListData addToPlayList = null;
    ListView listDialog;
    TextView tvNewPlayList, tvAddFav;
    EditText etPlaylistName;
    Button btCancel;
    DialogistAdapter dialogistAdapter = null;

    TextView tvChoose;
    /**
     * Playlists loaded by prepairPlaylist. A row position in the add-to dialog indexes this list,
     * because the same list backs that dialog's DialogistAdapter.
     */
    private ArrayList<PlaylistListData> _listDataHeader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this.getActivity();
        handler = new Handler();
        setHasOptionsMenu(true);
        // Created once here and shown and dismissed by the insert tasks around their background
        // work.
        mSpinner = new ProgressDialog(getActivity());
        folder_name = new ArrayList<String>();
        folder_path = new ArrayList<String>();
        foldrr = new ArrayList<FolderModal>();
        try {
            Bundle bundle = getArguments();
            Log.e("bundle value==========", bundle + "");
            if (bundle != null) {

                folder_name = bundle.getStringArrayList("folder_name");
                folder_path = bundle.getStringArrayList("folder_path");
                // The counts arrive as a serialized list of maps, and only its first map is used.
                // FolderFragment2 is handed the same shape in getAllMP3Data.
                ArrayList<HashMap> list = (ArrayList<HashMap>) bundle.getSerializable("folder_count");

                // If the list is missing or empty this throws. The catch below then logs it and
                // map keeps its previous value, null on first creation.
                map = list.get(0);

                Log.e("bundle get value name ", "=============" + folder_name);
                Log.e("bundle get value path ", "=============" + folder_path);
                Log.e("bundle get value count ", "=============" + map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each row takes its count by folder name. Two folders with the same name therefore share
        // one count, and map.get gives null for a name the map lacks.
        for (int i = 0; i < folder_name.size(); i++) {

            foldrr.add(new FolderModal(folder_path.get(i), folder_name.get(i), map.get(folder_name.get(i))));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_folder, container, false);
        // The toolbar belongs to the activity, so these views are shared with other screens;
        // onDestroy hides img_back again. They are looked up here, not in onCreate: a fragment that
        // the activity restores (e.g. after a rotation) is created before the activity sets its
        // layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        // Swaps in a menu for this screen; onPrepareOptionsMenu then hides four items by id.
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripplback = (RippleView) toolbar.findViewById(R.id.ripplback);
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        heading.setText("FOLDER");
        img_back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).showBottomView();
        ((MainActivity) getActivity()).inVisibleMethod();


        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
        filesinfolder = new ArrayList<>();
        // Loads an interstitial ad 5000 ms after the view is built. onPause and onDestroy remove
        // pending callbacks, so the ad load does not fire once the fragment has paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdMobUtil.loadInterestial(getActivity(), getResources().getString(R.string.interstitial_ad_unit_id));
            }
        },5000);

        listFolder = (ListView) rootView.findViewById(R.id.listFolder);
        // A plain row tap scans the folder with "loadAll", which ends by opening FolderFragment2
        // with the scanned tracks.
        listFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("TAG", "path is : " + foldrr.get(position).getPath());
                getAllMP3Data(foldrr.get(position).getPath(), "loadAll", foldrr.get(position).getFolderName());
            }
        });

        // The adapter holds no items of its own: getCount and getView read foldrr, and getView
        // inflates the row layout itself.
        folder_adapter = new Adapter(getActivity(), R.layout.rowitem_folder_list);
        listFolder.setAdapter(folder_adapter);
        // Toolbar back: when anything is on the back stack, the whole stack is popped (null name
        // with INCLUSIVE). Otherwise whatever fragment sits in the container is removed and the
        // main UI is restored.
        ripplback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                FragmentManager fragmentManager = getFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount > 0) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                } else {
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                    if (fragment != null) {
                        getFragmentManager().beginTransaction().remove(fragment).commit();
                        ((MainActivity)getActivity()).setUiVisibility2();
                        heading.setText("MX Audio Pro");
                    }
                }
                Log.e("TAG", "fragga : " + backStackCount);
            }
        });

        //=========For Fragment Back Button===================
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean backPress = false;
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {

                    FragmentManager fragmentManager = getFragmentManager();
                    int backStackCount = fragmentManager.getBackStackEntryCount();
                    if (backStackCount > 0) {
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                        if (fragment != null) {
                            getFragmentManager().beginTransaction().remove(fragment).commit();
                            ((MainActivity)getActivity()).setUiVisibility2();
                            heading.setText("MX Audio Pro");
                            ((MainActivity)getActivity()).updatetracklist("allsong");
                        }
                    }
                    Log.e("TAG", "fragga : " + backStackCount);

                    // Only the key-up acts, so one press acts once. Returning true consumes it so
                    // the activity does not also handle it.
                    return true;
                }
                // Other keys and the key-down of back return false, so they reach the activity as
                // usual.
                return backPress;
            }
        });

        // An empty count map means there are no folders. The no-result text and icon are shown and
        // the secondary text is hidden.
        if (map.size() == 0) {
            Log.e("mapsize", map.size() + "");
            tvNoResult.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
            imgNosongsIcon.setVisibility(View.VISIBLE);

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // Removes whatever fragment is in the container at this point and restores the main
            // UI. Any exception, for example a null activity, is swallowed.
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.container)).commit();
            img_back.setVisibility(View.GONE);
            ((MainActivity)getActivity()).setUiVisibility2();
            Log.e("Folder Fragment", "onDestroy()");
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Installs a fresh adapter so the list is rebuilt from foldrr. As a side effect the new
     * adapter's expandedItemPos starts at -1, so no row counts as expanded.
     */
    public void refresh() {
        folder_adapter = new Adapter(getActivity(), R.layout.rowitem_folder_list);
        listFolder.setAdapter(folder_adapter);
        folder_adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides the four activity menu items that do not apply here. Each id must exist in the
        // current menu, or findItem returns null.
        if (menu != null) {

            MenuItem itemMenuNav = menu.findItem(R.id.menu_nav);
            itemMenuNav.setVisible(false);

            MenuItem itemPlus = menu.findItem(R.id.plus);
            itemPlus.setVisible(false);


            MenuItem itemSearch = menu.findItem(R.id.search);
            itemSearch.setVisible(false);

            MenuItem itemNav = menu.findItem(R.id.nav);
            itemNav.setVisible(false);
        }
    }


    /**
     * Scans only the folder's own entries, not subfolders, and the ".mp3" match is case-sensitive.
     * The load argument decides whether the scan also navigates ("loadAll") or only fills
     * track_list_data ("loadOne"), as the panel actions need.
     */
    private void getAllMP3Data(String pathh, String load, String fo_name) {
        track_list_data.clear();
        Log.e("TAG", "path is : " + pathh);
        if (pathh != null) {
            File home = new File(pathh);
            File[] listFiles = home.listFiles();

            // An unreadable or missing folder gives a null listing, treated as length 0. Nothing
            // is added and no navigation happens.
            int lenght = listFiles != null ? listFiles.length : 0;
            int count = 1;
            if (listFiles != null && listFiles.length > 0) {

                for (File file : listFiles) {
                    String name = file.getAbsolutePath();
                    if (name.endsWith(".mp3")) {
                        getSongsByPath(name);
                    }
                    Log.e("TAG", "Count " + count);
                    Log.e("TAG", "length : " + lenght);
                    // Navigation fires once, on the last entry of the listing, whether or not that
                    // entry is an .mp3. With three files, count reaches 3 on the third, after all
                    // .mp3s have been looked up.
                    if (count == lenght && load.equals("loadAll")) {
                        Log.e("TAG", "track is : " + track_list_data);
                        FolderFragment2 fragment = new FolderFragment2();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("track_list", track_list_data);
                        bundle.putString("name", fo_name);
                        bundle.putStringArrayList("folder_name", folder_name);
                        bundle.putStringArrayList("folder_path", folder_path);
                        // Wraps map in a one-element list so FolderFragment2 gets "folder_count"
                        // in the same shape this fragment's onCreate reads.
                        ArrayList<HashMap> list = new ArrayList<>();
                        list.add(map);
                        bundle.putSerializable("folder_count", list);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                .beginTransaction();
                        fragment.setArguments(bundle);

                        // Replaces, rather than adds over, the container content, so this
                        // fragment's view is torn down and onDestroyView runs.
                        transaction.replace(R.id.container, fragment);
                        transaction.commit();
                    }
                    count++;
                }
            }

        }


    }

    /**
     * Looks up one file by exact DATA path in MediaStore and appends each matching row to
     * track_list_data without clearing it. A file MediaStore has not indexed adds nothing.
     */
    public void getSongsByPath(String pathh) {


        String[] fileColumns = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};

        final String where = MediaStore.Audio.Media.DATA + "=?";
        final String[] whereVal = {pathh};
        String sortby = MediaStore.Audio.Media.TITLE + " DESC";
        // The where argument binds the path as a parameter, so quotes or other special characters
        // in the path need no escaping.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileColumns, where, whereVal, sortby);

        if (c != null) {

            if (c.moveToFirst()) {

                do {
                    try {
                        String fullPath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                        Log.e("TAG", "path is : " + fullPath);
                        // Takes the last four characters of the stored path. A path shorter than
                        // four throws, and the catch below skips that row.
                        String last = fullPath.substring(fullPath.length() - 4, fullPath.length());

                        if (MediaStore.Audio.Media.DURATION != null) {

                            if (last.equals(".mp3")) {
                                // Index 5 is DATA in the projection above, counting from 0 at _ID.
                                String filePath = c.getString(5);
                                Log.e("TAG", "path is 2 : " + filePath);
                                int temp_id = c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID));
                                // A null or non-numeric duration makes parseLong throw, and the
                                // row is then skipped by the outer catch.
                                long temp_dur = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                                int temp_album_id = c.getInt(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                String temp_title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                String temp_artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                String temp_album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                String temp_path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                                String temp_duration;
                                // Example: 185000 ms gives second 185 % 60 = 5 and minute 3, shown
                                // as "03:05". Minutes count on past 60, so 3725000 ms (1 h 2 min
                                // 5 s) shows as "62:05".
                                long second = (temp_dur / 1000) % 60;
                                long minute = temp_dur / (1000 * 60);
                                long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                                temp_duration = String.format("%02d:%02d", minute, second);
                                // Keeps the dot, so a path ending in "song.mp3" gives ".mp3".
                                String extension = temp_path.substring(temp_path.lastIndexOf("."));


                                Uri sArtworkUri = Uri
                                        .parse("content://media/external/audio/albumart");

                                // The album art URI is stored as text on the track; the same URI
                                // is also loaded as a bitmap just below.
                                String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();

                                Bitmap bitmap = null;
                                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                                try {
                                    // Reads the art and scales it to 100 by 100 pixels. A missing
                                    // art entry raises FileNotFoundException and falls back to the
                                    // bundled no_album_art drawable; any other IOException leaves
                                    // bitmap null.
                                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);

                                    bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                                } catch (FileNotFoundException exception) {
                                    exception.printStackTrace();
                                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                                            R.drawable.no_album_art);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, extension, temp_albumArtUri, bitmap));
                            }
                        }
                    } catch (Exception e) {

                    }
                } while (c.moveToNext());
            }
            // Closed only when the query returned a cursor; a null cursor shows a toast instead.
            c.close();


        } else {
            Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirms deletion of one folder. pos is the row index captured when the row was drawn, and
     * it is removed from foldrr after the files go.
     */
    public void customDeleteDialog(final String path, final int pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_delete_song_dialog);

        TextView text_Delete_dialog = (TextView) dialog.findViewById(R.id.text_Delete_dialog);
        text_Delete_dialog.setText("Do you want do delete this folder");
        text_Delete_dialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        Button btnDeleteSong = (Button) dialog.findViewById(R.id.btnDeleteSong);
        btnDeleteSong.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        Button btnDeleteCancel = (Button) dialog.findViewById(R.id.btnDeleteCancel);
        btnDeleteCancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        btnDeleteSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TrackFolderDelete works on a copy of track_list_data, which holds the tracks
                // scanned when this row's panel was opened. It runs in the background while
                // deleteDirectory removes the folder on this thread.
                File folders = new File(path);
                new TrackFolderDelete(_context, path).execute();
                deleteDirectory(folders);

                // The row is removed by index before the list is rebuilt. The position held by
                // other already-drawn rows is only updated once refresh redraws them.
                foldrr.remove(pos);
                refresh();
                folder_adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Deletes depth-first, children before the folder itself, because File.delete fails on a
     * non-empty directory. Failures inside are not reported, but they leave the folder non-empty,
     * so the final delete then returns false.
     */
    public boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles gives null for a path that is not a listable directory, and then true is
            // returned without deleting anything.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // For a path that does not exist, delete returns false.
        return (path.delete());

    }


    @Override
    public void onResume() {
        // Hides activity views each time the fragment returns to the foreground, not only on first
        // creation.
        super.onResume();
        ((MainActivity) getActivity()).inVisibleMethod();
        Log.e("Folder Fragment", "onResume()");
    }

    /**
     * Offers favorites, a new playlist, or an existing playlist as the target. Every choice
     * inserts all of track_list_data, the tracks from the last panel scan.
     */
    public void addSongsDialog(int adapterPosition) {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_to);
        listDialog = (ListView) dialog.findViewById(R.id.listDialog);
        tvChoose = (TextView) dialog.findViewById(R.id.tvChoose);
        tvChoose.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        // ==============for favorite======================
        tvAddFav = (TextView) dialog.findViewById(R.id.tvfavList);
        tvAddFav.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        // ===========for newPlayList=====================
        tvNewPlayList = (TextView) dialog.findViewById(R.id.tvNewPlayList);
        tvNewPlayList.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        // Creating a new playlist closes this dialog and opens the naming dialog, which performs
        // the insert itself.
        tvNewPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newewPlayListDialog();
                dialog.dismiss();
            }
        });

        // Sets the target from the tapped playlist, then runs the insert task, which reads
        // playlistId from the field.
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PlaylistListData playlistListData = _listDataHeader.get(position);
                playlistName = playlistListData.getName();
                playlistId = playlistListData.getId();
                Log.e("TAG", "name is :" + playlistName);
                Log.e("TAG", "id is :" + playlistId);
                new TrackInsertDilaog().execute();
                addToPlayList = null;
                dialog.dismiss();
            }
        });
        tvAddFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playlistName = "Favorite";
                playlistId = 0;
                new TrackInsertDilaog().execute();
                dialog.dismiss();
            }
        });


        // The dialog is shown at once with an empty list; PrepairList loads playlists off the UI
        // thread and attaches the adapter when done.
        new PrepairList().execute();
        dialog.show();
    }

    /**
     * Called on PrepairList's background thread, so the database read does not block the UI.
     */
    public void prepairPlaylist() {

        DBHelper db = DBHelper.getInstance(_context);
        _listDataHeader = db.getAllPlayList();

    }

    /**
     * Asks for a name, creates the playlist, and inserts the scanned tracks into it. An empty name
     * does nothing and the dialog stays open.
     */
    public void newewPlayListDialog() {

        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_playlist_dialog);
        etPlaylistName = (EditText) dialog.findViewById(R.id.etPlaylistName);
        etPlaylistName.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btOk = (Button) dialog.findViewById(R.id.btOk);
        btOk.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPlaylistName.getText().length() > 0) {

                    DBHelper db = DBHelper.getInstance(_context);
                    // A false result is treated as a name that already exists. A toast is shown
                    // and the dialog stays open for another name.
                    boolean result = db.insertPlayList(etPlaylistName.getText().toString());
                    Log.e("track values=======", "" + result);
                    if (!result) {
                        Toast.makeText(_context, "This Playlist Already existed.", Toast.LENGTH_SHORT).show();
                    } else {

                        int _id = db.getPlayListId(etPlaylistName.getText().toString());
                        Log.e("TAG", "id is :  " + _id);
                        playlistId = _id;
                        playlistName = etPlaylistName.getText().toString();
                        // The id is looked up by name after insertion, and songs are inserted only
                        // when that lookup gives a non-zero id.
                        if (_id != 0) {
                            new TrackInsertDilaog().execute();
                        }
                        dialog.dismiss();
                        ((MainActivity) _context).updatePlayList();
                        addToPlayList = null;
                    }
                }

            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads playlists in the background, then binds them to listDialog on the UI thread.
     * listDialog is the field last set by addSongsDialog.
     */
    private class PrepairList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            prepairPlaylist();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            dialogistAdapter = new DialogistAdapter(_context, _listDataHeader);
            listDialog.setAdapter(dialogistAdapter);

        }
    }

    public class Adapter extends ArrayAdapter<FolderModal> {
        @Override
        public int getViewTypeCount() {

            return 1;
        }

        Context mContext;

        /**
         * Index of the one row whose panel is open, or -1 when none is. Opening another row closes
         * this one first.
         */
        int expandedItemPos = -1;

        public class ViewHolder {
            TextView count;
            TextView folderName;
            TextView folder_path;
            ImageView imgMore;
            int position;
            LinearLayout liAddSongs;
            LinearLayout liDelete;
            LinearLayout liPlay;
            LinearLayout liViewList;
            RelativeLayout liMore;
        }

        public Adapter(Context context, int resource) {
            super(context, resource);
            mContext = context;
        }


        public int getCount() {
            return foldrr.size();

        }

        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
            // only when there is nothing to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.position = position;

                convertView = LayoutInflater.from(mContext).inflate(R.layout.rowitem_folder_list, parent, false);


                holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
                holder.folder_path = (TextView) convertView.findViewById(R.id.tvPath);
                holder.count = (TextView) convertView.findViewById(R.id.tvCount);

                holder.liMore = (RelativeLayout) convertView.findViewById(R.id.liMore);
                holder.liViewList = (LinearLayout) convertView.findViewById(R.id.liViewList);
                holder.liViewList.setVisibility(View.GONE);

                holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);

                holder.liAddSongs = (LinearLayout) convertView.findViewById(R.id.liAddSongs);
                holder.liDelete = (LinearLayout) convertView.findViewById(R.id.liDelete);
                holder.liPlay = (LinearLayout) convertView.findViewById(R.id.liPlay);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            final FolderModal modal = foldrr.get(position);

            // The panel is visible while the model's isCollasped() is true. The flag lives on the
            // model, so a recycled view shows the right state for its new row.
            if (modal.isCollasped()) {
                holder.liViewList.setVisibility(View.VISIBLE);
            } else {
                holder.liViewList.setVisibility(View.GONE);
            }

            holder.folderName.setText(modal.getFolderName());
            holder.folder_path.setText(modal.getPath());
            // Shows the count string from map followed by " songs ".
            holder.count.setText(modal.getMap().concat(" songs "));


            // Scans the folder with "loadOne" first, so track_list_data holds this folder's tracks
            // before any panel action runs. Then it toggles the panel: with row 2 open, tapping
            // row 5 closes 2, opens 5 and sets expandedItemPos to 5. Tapping row 5 again closes it
            // and resets expandedItemPos to -1.
            holder.liMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAllMP3Data(modal.getPath(), "loadOne", "name");
                    if (modal.isCollasped()) {
                        modal.setIsCollasped(!modal.isCollasped());
                        foldrr.set(position, modal);
                        expandedItemPos = -1;
                    } else {
                        if (expandedItemPos != -1) {
                            FolderModal oldModal = foldrr.get(expandedItemPos);
                            oldModal.setIsCollasped(false);
                            foldrr.set(expandedItemPos, oldModal);
                        }
                        modal.setIsCollasped(!modal.isCollasped());
                        foldrr.set(position, modal);
                        expandedItemPos = position;
                    }
                    // Redraws every visible row so both the closed and the opened panel update.
                    notifyDataSetChanged();

                }
            });


            // Plays the whole scanned folder, starting from its first track; a scan that found no
            // track plays nothing.
            holder.liPlay.setOnClickListener(new View.OnClickListener() {      //onclick play songs...
                @Override
                public void onClick(View view) {

                    if (track_list_data.size() != 0) {
                        ((MainActivity) getActivity()).setTrackListData2(track_list_data, 0);
                        ((MainActivity) getActivity()).updateBottomView(track_list_data.get(0));
                    }
                    // Hides only this view. The model keeps its flag, so the next redraw of this
                    // row shows the panel again.
                    holder.liViewList.setVisibility(View.GONE);
                }
            });


            holder.liAddSongs.setOnClickListener(new View.OnClickListener() {      //onclick add songs...
                @Override
                public void onClick(View view) {
                    // The argument is not read; the tracks added are whatever track_list_data
                    // holds from the panel scan.
                    addSongsDialog(0);

                }
            });

            //onclick delete...

            holder.liDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Passes the row position so the dialog can drop this row from foldrr after
                    // deleting.
                    customDeleteDialog(modal.getPath(), position);

                    holder.liViewList.setVisibility(View.GONE);

                }
            });


            return convertView;
        }
    }

    private class TrackFolderDelete extends AsyncTask<Void, Void, Void> {

        private DBHelper mydb;
        String pathName;
        Context context;
        /**
         * Counts the files actually removed by this task.
         */
        int count = 0;
        // A copy taken on the UI thread: opening another row's panel refills track_list_data while
        // this task runs.
        private ArrayList<TrackListData> tracks;

        public TrackFolderDelete(Context cnxt, String path) {
            pathName = path;
            context = cnxt;
            mydb = DBHelper.getInstance(context);
            // Taking the copy in the constructor means it is made on the calling thread, before
            // doInBackground starts.
            tracks = new ArrayList<>(track_list_data);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Folder Fragment", tracks.size() + "");
            // For each track: remove its MediaStore row by _ID, delete the file, remove it from
            // the app database, and remove it from the player service's list.
            for (TrackListData modal : tracks) {

                int song_id = modal.getSong_id();
                _context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + " =" + song_id, null);

                String deletedPath = modal.getPath();
                Log.e("Folder Fragment--", "--" + deletedPath);
                File file = new File(deletedPath);
                boolean deleted = false;
                // deleteDirectory runs at the same time on the UI thread and may already have
                // removed the file. The exists check then skips the delete, and that file is not
                // counted.
                if (file.exists()) {
                    deleted = file.delete();
                }
                try {
                    mydb.deleteSong(modal.getSong_id(), modal.getAlbum_id(), 0);
                    Log.e("databse=========", "" + mydb);

                } catch (Exception e) {
                }
                try {
                    // contains and remove match by TrackListData.equals. Any failure here is only
                    // logged, so the remaining tracks are still processed.
                    if (AudioPlayerService.tracks.contains(modal)) {
                        AudioPlayerService.tracks.remove(modal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (deleted) {
                    count++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Runs on the UI thread once all tracks are handled, then asks the activity to reload
            // its full track list.
            Toast.makeText(context, "Folder has been deleted", Toast.LENGTH_LONG).show();
            ((MainActivity) getActivity()).updatetracklist("allsong");
        }
    }

    public class TrackInsertDilaog extends AsyncTask<Void, Void, Integer> {
        private DBHelper mydb;
        private String path;
        private String uri;
        private int trackId;
        private int songId;
        private String title;
        private String album;
        private String duration;
        private String artist;
        private String extension;

        /**
         * The values passed here are replaced for each track in doInBackground, and the target
         * playlist comes from the fragment's fields, so both constructors end up with the same
         * effect.
         */
        public TrackInsertDilaog(String playlistName, Integer songId, Integer trackId, Integer playlistId, String title, String album, String artist, String duration, String extension, String uri) {
            this.songId = songId;
            this.trackId = trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.uri = uri;
            this.duration = duration;
            this.extension = extension;
            mydb = DBHelper.getInstance(getActivity());
        }

        public TrackInsertDilaog() {
            mydb = DBHelper.getInstance(getActivity());
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSpinner.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            int count = 0;
            // Reads the shared track_list_data on the background thread, so the list is the one
            // left by the most recent scan when the task runs.
            for (int kk = 0; kk < track_list_data.size(); kk++) {
                TrackListData modal = track_list_data.get(kk);
                songId = modal.getSong_id();
                trackId = modal.getAlbum_id();
                title = modal.getTitle();
                album = modal.getAlbum();
                artist = modal.getArtist();
                path = modal.getPath();
                duration = modal.getDuration();
                extension = modal.getExtension();


                Log.e("TAG", "song id : " + modal.getSong_id());
                Log.e("TAG", "Album id : " + modal.getAlbum_id());
                uri = modal.getAlbumArt();
                Log.e("TAG", "playlist : id : " + playlistId);
                boolean inserted = mydb.insertSongs(songId, trackId, playlistId, title, album, artist, path, duration, extension, uri);

                // Marks the tracks this insert added, which Cancel takes out again.
                modal.setVisible(inserted);
                if (inserted) {
                    count++;
                }


            }

            // Number of tracks the database accepted; 0 leads to the "No songs are available"
            // message.
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            mSpinner.dismiss();
            showCustomDialog(count);
        }

        /**
         * Not cancelable, so the user must choose. OK keeps the inserts, and Cancel deletes from
         * playlistId every track the insert marked visible. Both buttons then remove this
         * fragment.
         */
        private void showCustomDialog(final int count) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_message_dialog);
            dialog.setCancelable(false);

            TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
            tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
            if (count == 0) {
                tvMessage.setText("No songs are available to add to " + playlistName + " playlist.");
            } else {
                // The favorites target gets the message without the word "playlist".
                if (playlistName.equals("Favorite")) {
                    tvMessage.setText(count + " song(s) has been added to " + playlistName + ".");
                } else {
                    tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
                }

            }

            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int kk = 0; kk < track_list_data.size(); kk++) {
                        TrackListData modal = track_list_data.get(kk);
                        if (modal.isVisible()) {
                            mydb.deleteSong(modal.getSong_id(), playlistId);

                        }
                    }

                    // Both buttons set this shared flag, false on Cancel and true on OK, so other
                    // screens can see whether songs were added.
                    Ultils.isSongAddedToPlaylist = false;


                    dialog.dismiss();

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(FolderFragment.this).commit();

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Ultils.isSongAddedToPlaylist = true;

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(FolderFragment.this).commit();

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Same insert loop as TrackInsertDilaog; its result goes to the fragment-level
     * showCustomDialog.
     */
    public class TrackInsert extends AsyncTask<Void, Void, Integer> {
        private DBHelper mydb;
        private String path;
        private String uri;
        private int trackId;
        private int songId;
        private String title;
        private String album;
        private String duration;
        private String artist;
        private String extension;


        /**
         * As in TrackInsertDilaog, these values are overwritten per track before they are used.
         */
        public TrackInsert(String playlistName, Integer songId, Integer trackId, Integer playlistId, String title, String album, String artist, String duration, String extension, String uri) {
            this.songId = songId;
            this.trackId = trackId;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.uri = uri;
            this.duration = duration;
            this.extension = extension;
            mydb = DBHelper.getInstance(getActivity());
        }

        public TrackInsert() {
            mydb = DBHelper.getInstance(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSpinner.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            int count = 0;
            // Unlike TrackInsertDilaog, this loop does not mark inserted tracks with setVisible.
            for (int kk = 0; kk < track_list_data.size(); kk++) {
                TrackListData modal = track_list_data.get(kk);
                songId = modal.getSong_id();
                trackId = modal.getAlbum_id();
                title = modal.getTitle();
                album = modal.getAlbum();
                artist = modal.getArtist();
                path = modal.getPath();
                duration = modal.getDuration();
                extension = modal.getExtension();
                uri = modal.getAlbumArt();

                Log.e("TAG", "iddd : " + playlistId);

                boolean inserted = mydb.insertSongs(songId, trackId, playlistId, title, album, artist, path, duration, extension, uri);

                if (inserted) {
                    count++;
                }


            }

            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            Log.e("TAG", "count is------" + count);
            mSpinner.dismiss();
            showCustomDialog(count);
        }
    }

    /**
     * Reports the insert count. With 0 the Cancel button is hidden, leaving OK, which sets the
     * shared flag and removes this fragment.
     */
    private void showCustomDialog(int count) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_message_dialog);
        dialog.setCancelable(false);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        if (count == 0) {
            tvMessage.setText("No songs are available to add to " + playlistName + " playlist.");
            btnCancel.setVisibility(View.GONE);
        } else {
            tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ultils.isSongAddedToPlaylist = true;
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(FolderFragment.this).commit();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only logs; the work of these lifecycle steps is done in onCreate, onCreateView, onResume,
     * onPause and onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("Folder Fragment", "onStart()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Folder Fragment", "onActivityResult()");
    }


    /**
     * Only logs the stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("Folder Fragment", "onStop()");
    }

    /**
     * Each time this view is torn down, including when getAllMP3Data replaces it with
     * FolderFragment2, the activity is asked to reload all songs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("folderFragment", "onDestroyView()");
        ((MainActivity) this.getActivity()).updatetracklist("allsong");
    }
}
