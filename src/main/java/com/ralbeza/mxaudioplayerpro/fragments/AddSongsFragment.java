/*
 * Lists the device's audio tracks from MediaStore, leaves out those whose titles arrived in the
 * "songsIds" argument, lets the user pick some, and inserts the picked ones through DBHelper into
 * the playlist with id playlistId. onCreate reads the arguments. onCreateView wires the shared
 * toolbar and the listeners, then starts LoadSongs, which fills track_list_data off the main
 * thread and builds the adapter when it finishes. Each TrackListData's visible flag serves as its
 * selection mark: select-all, the row icons and TrackInsertDilaog all read and write that flag.
 * The back key, the toolbar back ripple and the result dialogs all leave by putting a
 * FavoriteFragment into R.id.container.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.Ultils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Most fields are bound in onCreateView. The track list and its per-row flags are shared by the
 * adapter, both AsyncTasks and the click listeners, and all of them touch it from the main thread
 * except LoadSongs.doInBackground.
 */
public class AddSongsFragment extends Fragment {

    private ImageView imgSlectAll;
    /**
     * Gets one false per loaded track and is handed to the adapter, but rows are drawn from the
     * flags on TrackListData, not from this list.
     */
    ArrayList<Boolean> booleanArray = null;
    private LinearLayout liSlectAll, liAddingSongs;
    private AddSongsAdapter adapter;
    private ListView listview_add_songs;
    private ArrayList<TrackListData> track_list_data;
    private ProgressDialog mSpinner;
    private TextView tvSelectAll, tvAdd;
    /**
     * Select-all toggle state: the first tap marks every row, the next one clears every row.
     */
    private boolean isCheck = false;
    /**
     * Values matched against the MediaStore TITLE column in LoadSongs, so any track with one of
     * these titles is left out of the list.
     */
    private String[] songTitles;
    /**
     * A null name stands for the Favorite playlist in the dialog texts and in the navigation
     * branches.
     */
    private String playlistName;
    /**
     * Bundle.getInt gives 0 when the key is absent, so without a "playlistId" argument songs are
     * inserted and deleted under id 0.
     */
    public int playlistId;
    ArrayList<TrackListData> currentTrackList;
    /**
     * The value "FAV" together with a null playlistName selects the Favorite return path, where
     * FavoriteFragment is created without arguments.
     */
    String classname;
    private TextView heading;
    private ImageView img_back;
    RippleView ripple_back;
    Menu menu;

    /**
     * Runs before onCreateView, so the query filter and the navigation fields are set before
     * LoadSongs and the listeners read them. setHasOptionsMenu makes the host call
     * onPrepareOptionsMenu for this fragment.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the key is missing, songTitles stays null and LoadSongs queries every track.
            if (bundle.containsKey("songsIds"))
                songTitles = bundle.getStringArray("songsIds");
            playlistId = bundle.getInt("playlistId");
            Log.e("Tag", "playList Id in AddSong==" + playlistId);
            playlistName = bundle.getString("playlistName");
            classname = bundle.getString("CNAME");
            Log.e("Tag", "playList Name in AddSong==" + playlistName);
            Log.e("classname", "classname==" + classname);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_songs, container, false);
        // Requires the host to be MainActivity with a toolbar1 containing title_center, imgae_back
        // and ripplback. These views are shared with other screens, so this fragment restores them
        // in onDestroy. They are looked up here, not in onCreate: a fragment that the activity
        // restores (e.g. after a rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripple_back = (RippleView) toolbar.findViewById(R.id.ripplback);
        img_back.setVisibility(View.VISIBLE);
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        ((MainActivity) getActivity()).showBottomView();
        // One spinner is shared by both tasks: each shows it in onPreExecute and dismisses it in
        // onPostExecute.
        mSpinner = new ProgressDialog(getActivity());
        listview_add_songs = (ListView) rootView.findViewById(R.id.listview_add_songs);
        // Both lists are recreated with every new view, so a rebuilt view loads its tracks and
        // selections from scratch.
        booleanArray = new ArrayList<>();
        track_list_data = new ArrayList<>();
        liSlectAll = (LinearLayout) rootView.findViewById(R.id.liSlectAll);
        liAddingSongs = (LinearLayout) rootView.findViewById(R.id.liAddingSongs);
        tvAdd = (TextView) rootView.findViewById(R.id.tvSelectAll);
        tvAdd.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        tvSelectAll = (TextView) rootView.findViewById(R.id.tvSelectAll);
        tvSelectAll.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        imgSlectAll = (ImageView) rootView.findViewById(R.id.imgSlectAll);

        // The toolbar back ripple does the same navigation as the hardware back key below.
        ripple_back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Favorite with no playlist gets a bare FavoriteFragment; any other case passes
                // playlist_id and playlist_name so FavoriteFragment shows that playlist. Neither
                // transaction is added to the back stack, so this screen is replaced, not popped.
                if (classname.equals("FAV") && playlistName == null) {
                    ((MainActivity) getActivity()).inVisibleMethod();
                    FavoriteFragment frag = new FavoriteFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, frag);
                    fragmentTransaction.commit();
                    heading.setText("Favorite");
                } else {
                    FavoriteFragment frag = new FavoriteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("playlist_id", playlistId);
                    bundle.putString("playlist_name", playlistName);
                    frag.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, frag);
                    fragmentTransaction.commit();
                    heading.setText(playlistName);
                    ((MainActivity) getActivity()).inVisibleMethod();
                }
            }
        });
        /**
         * adding selected songs to playlist
         */
        liAddingSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts every row whose flag is set, whether it was marked by select-all or by
                // its own icon. With no row marked, the task reports a count of 0.
                new TrackInsertDilaog().execute();
            }
        });
        /**
         * select all songs layout click event
         */
        liSlectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter stays null until LoadSongs finishes with at least one track. Before
                // that, the catch absorbs the NullPointerException: the flags still change, but no
                // row is redrawn.
                try {
                    // Select-all overrides any single-row picks, marking or clearing every loaded
                    // track.
                    if (!isCheck) {
                        isCheck = true;
                        liAddingSongs.setClickable(true);
                        imgSlectAll.setBackgroundResource(R.mipmap.select);
                        tvSelectAll.setTextColor(Color.WHITE);
                        tvAdd.setTextColor(Color.WHITE);
                        for (int k = 0; k < track_list_data.size(); k++) {
                            TrackListData modal = track_list_data.get(k);
                            modal.setVisible(true);
                        }
                    } else {
                        isCheck = false;
                        liAddingSongs.setClickable(false);
                        imgSlectAll.setBackgroundResource(R.mipmap.blank);
                        tvSelectAll.setTextColor(Color.parseColor("#5e5e5e"));
                        tvAdd.setTextColor(Color.parseColor("#5e5e5e"));
                        for (int k = 0; k < track_list_data.size(); k++) {
                            TrackListData modal = track_list_data.get(k);
                            modal.setVisible(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });

        /**
         *  on back pressed back to ur playlist
         */

        rootView.setFocusableInTouchMode(true);
        // A view's OnKeyListener only gets key events while that view holds focus, so the back
        // handling below works only as long as rootView keeps focus.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Same branch rule as the ripple listener, so both back paths land on the same
                    // FavoriteFragment state.
                    if (classname.equals("FAV") && playlistName == null) {
                        ((MainActivity) getActivity()).inVisibleMethod();
                        FavoriteFragment frag = new FavoriteFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, frag);
                        fragmentTransaction.commit();
                        ((MainActivity) getActivity()).inVisibleMethod();
                        heading.setText("Favorite");
                    } else {
                        ((MainActivity) getActivity()).inVisibleMethod();
                        FavoriteFragment frag = new FavoriteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("playlist_id", playlistId);
                        bundle.putString("playlist_name", playlistName);
                        frag.setArguments(bundle);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, frag);
                        fragmentTransaction.commit();
                        ((MainActivity) getActivity()).inVisibleMethod();
                        heading.setText(playlistName);
                    }
                    // Only the key-up acts, so one press acts once. Returning true consumes it, so
                    // the activity does not also pop or finish.
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Started last, because onPostExecute needs listview_add_songs and the mSpinner created
        // above.
        new LoadSongs(getActivity()).execute();
        return rootView;
    }

    /**
     * Puts back the shared toolbar title and back icon for whichever screen takes the container
     * after this one.
     */
    public void onDestroy() {
        super.onDestroy();

        Log.e("AddSongFragment", "Ondestroyd");

        // A fragment that the activity restored into the back stack may go without ever having a
        // view, and so without the toolbar views.
        if (heading == null) {
            return;
        }
        // The restored title follows the same rule as the back paths: "Favorite" for the Favorite
        // case, otherwise the playlist name.
        if (classname.equals("FAV") && playlistName == null) {
            heading.setText("Favorite");
            ((MainActivity) getActivity()).inVisibleMethod();
        } else {
            heading.setText(playlistName);
            ((MainActivity) getActivity()).inVisibleMethod();
        }
        img_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AddSOngFragment", "OnResume");
        ((MainActivity) getActivity()).inVisibleMethod();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("AddSOngFragment", "destroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("AddSOngFragment", "onPause");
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
     * The adapter is built over the same track_list_data object (passed to super), so flag changes
     * made anywhere in the fragment show up after notifyDataSetChanged.
     */
    private class AddSongsAdapter extends ArrayAdapter<TrackListData> {

        private ArrayList<Boolean> booleanArray = null;
        private Context _context;
        Activity activity;
        boolean isSelectAll = false;

        public AddSongsAdapter(Context context, int resource, ArrayList<Boolean> arr) {
            super(context, resource, track_list_data);
            this._context = context;
            this.booleanArray = arr;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches a row's views in the convertView tag so recycled rows skip findViewById. position
         * is rewritten on every bind.
         */
        class Holder {
            TextView tvSongTit;
            TextView tvSongArtist;
            ImageView imgCircleSelect;
            int position;
        }

        /**
         * Reuses convertView when the ListView hands one back, then binds title, artist and
         * selection icon from the TrackListData at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {

                holder = new Holder();
                holder.position = position;
                // Inflated with a null parent, so the row layout's root layout params are not
                // applied.
                convertView = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rowitem_add_list, null);
                holder.tvSongTit = (TextView) convertView.findViewById(R.id.tvSongTit);
                holder.tvSongTit.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
                holder.tvSongArtist = (TextView) convertView.findViewById(R.id.tvSongArtist);
                holder.tvSongArtist.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
                holder.imgCircleSelect = (ImageView) convertView.findViewById(R.id.imgCircleSelect);

                convertView.setTag(holder);
                holder.tvSongTit.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
                holder.tvSongArtist.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            } else {

                holder = (Holder) convertView.getTag();
            }
            final TrackListData modal = track_list_data.get(position);

            holder.tvSongTit.setText(modal.getTitle());
            holder.tvSongArtist.setText(modal.getArtist());


            // The icon is set on every bind, because a recycled row still shows the icon of the
            // track it held before.
            if (modal.isVisible()) {
                holder.imgCircleSelect.setBackgroundResource(R.mipmap.select);
            } else {
                holder.imgCircleSelect.setBackgroundResource(R.mipmap.blank);

            }
            // The listener is replaced on every bind and captures this position's modal, so a
            // recycled row always toggles the track it is currently showing.
            holder.imgCircleSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (modal.isVisible()) {
                            modal.setVisible(false);
                        } else {
                            modal.setVisible(true);
                        }
                        // Writes the same object back. notifyDataSetChanged then redraws the row
                        // with its new icon.
                        track_list_data.set(position, modal);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            });
            holder.position = position;
            return convertView;
        }
    }

    /**
     * load all songs
     */
    public class LoadSongs extends AsyncTask<Void, Void, Void> {

        /**
         * Used for the MediaStore query and later as the adapter's context.
         */
        Context context;

        public LoadSongs(Context cnxt) {
            this.context = cnxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSpinner.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Cursor cursor = null;
            final String[] columns = {MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION
            };
            // Builds one "?" per excluded title. With 3 titles the loop gives "(?,?,?,"; cutting
            // at the last comma gives "(?,?,?" and adding ")" gives "(?,?,?)", so the selection is
            // "title NOT IN (?,?,?)", with songTitles as its arguments. A null or empty array
            // queries every track.
            if (songTitles != null) {
                if (songTitles.length > 0) {
                    String placeholders = "(";
                    for (int k = 0; k < songTitles.length; k++) {
                        placeholders = placeholders + "?,";
                    }
                    placeholders = placeholders.substring(0, placeholders.lastIndexOf(','));
                    placeholders = placeholders + ")";
                    String selection = MediaStore.Audio.Media.TITLE + " NOT IN " + placeholders;
                    cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            columns, selection, songTitles, null);
                } else {
                    cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            columns, null, null, null);
                }
            } else {
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, null);
            }
            // The list is cleared only when the cursor has at least one row, so an empty result
            // leaves whatever was already in it.
            if (cursor != null && cursor.moveToFirst()) {
                track_list_data.clear();
                do {
                    // Each row is handled in its own try. A row that throws is skipped and the
                    // loop goes on: for example, a null duration makes parseLong throw, and a path
                    // without a dot gives lastIndexOf -1, so substring throws.
                    try {
                        String dur = MediaStore.Audio.Media.DURATION;
                        if (dur != null) {
                            int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                            long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                            int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                            String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            // Only minutes and seconds reach the display string, and minutes count
                            // on past 60. 245000 ms gives 4 min 5 s, shown as "04:05". 3725000 ms (1 h
                            // 2 min 5 s) is shown as "62:05".
                            final long second = (temp_dur / 1000) % 60;
                            final long minute = temp_dur / (1000 * 60);
                            final long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                            String temp_duration = String.format("%02d:%02d", minute, second);
                            // Keeps the dot: "/music/song.mp3" gives ".mp3".
                            String temp_extension = temp_path.substring(temp_path.lastIndexOf("."));
                            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            String temp_albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id).toString();
                            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                            Bitmap bitmap = null;
                            // No art for the album raises FileNotFoundException, and the bundled
                            // no_album_art drawable is used instead. Any other IOException leaves
                            // bitmap null. Found art is scaled to 30x30.
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
                                bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_album_art);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Each kept row adds exactly one TrackListData and one false flag.
                            // Both start unselected, because select-all and the row icons only set
                            // flags later.
                            track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album,
                                    temp_path, temp_duration, temp_extension, temp_albumArtUri, bitmap));
                            booleanArray.add(false);
                        }
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
            // Closed whether or not any rows were read.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // currentTrackList aliases the same list object; it is not a copy.
            currentTrackList = track_list_data;
            if (currentTrackList.size() < 1) {
                showCustomDialog(0);
            } else {
                adapter = new AddSongsAdapter(context, R.layout.rowitem_add_list, booleanArray);
                listview_add_songs.setSmoothScrollbarEnabled(true);
                listview_add_songs.setAdapter(adapter);
            }
            mSpinner.dismiss();
        }
    }

    /**
     * adding selected songs to the playlist
     */
    public class TrackInsertDilaog extends AsyncTask<Void, Void, Integer> {

        /**
         * doInBackground overwrites these fields for each selected row before passing them to
         * insertSongs.
         */
        private String title, album, artist, uri, duration, extension, path;
        private int songId, trackId;
        private DBHelper mydb;

        public TrackInsertDilaog() {
            // This constructor is the one the add button uses. mydb comes from
            // DBHelper.getInstance with the host activity.
            mydb = DBHelper.getInstance(getActivity());
        }

        public TrackInsertDilaog(String playlist, Integer songId, Integer trackId,
                                 Integer playlistId, String title, String album, String artist, String duration,
                                 String extension, String uri) {
            // Whatever is stored here is replaced row by row in doInBackground before any insert
            // happens.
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSpinner.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Counts only inserts that insertSongs reports as true: if it returns false for 2 of 5
            // selected rows, the dialog shows 3.
            int count = 0;
            for (int kk = 0; kk < track_list_data.size(); kk++) {
                TrackListData modal = track_list_data.get(kk);
                if (modal.isVisible()) {
                    songId = modal.getSong_id();
                    // trackId takes the row's album id, which becomes the second argument to
                    // insertSongs.
                    trackId = modal.getAlbum_id();
                    title = modal.getTitle();
                    album = modal.getAlbum();
                    artist = modal.getArtist();
                    path = modal.getPath();
                    duration = modal.getDuration();
                    extension = modal.getExtension();
                    uri = modal.getAlbumArt();

                    boolean inserted = mydb.insertSongs(songId, trackId, playlistId, title, album, artist, path,
                            duration, extension, uri);
                    if (inserted) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Dismisses the spinner before opening the dialog, so the two are never on screen
            // together.
            super.onPostExecute(count);
            mSpinner.dismiss();
            showCustomDialog(count);
        }

        /**
         * show dialog after adding songs to playlist
         */
        private void showCustomDialog(final int count) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_message_dialog);
            dialog.setCancelable(false);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
            tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                    "Roboto-Light.ttf"));
            Log.e("TAG", "play list name is :" + playlistName);
            // Uses the same three message cases as the fragment-level dialog.
            if (count == 0) {
                tvMessage.setText("No songs are available to add to " + playlistName + " playlist.");
            } else {
                if (playlistName == null) {
                    tvMessage.setText(count + " song(s) has been added to Favorite playlist.");

                } else {
                    tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
                }
            }
            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel deletes every currently selected song id from playlistId. A selected
                    // song that was already in the playlist before this screen opened is deleted
                    // too.
                    for (int kk = 0; kk < track_list_data.size(); kk++) {
                        TrackListData modal = track_list_data.get(kk);
                        if (modal.isVisible()) {
                            mydb.deleteSong(modal.getSong_id(), playlistId);
                        }
                    }
                    Ultils.isSongAddedToPlaylist = false;
                    dialog.dismiss();
                    FavoriteFragment frag = new FavoriteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("playlist_id", playlistId);
                    // FavoriteFragment gets "Favorite" as its name when no playlist name was
                    // passed in.
                    if (playlistName == null) {
                        bundle.putString("playlist_name", "Favorite");
                    } else {
                        bundle.putString("playlist_name", playlistName);
                    }
                    frag.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Added to the back stack, so popping it brings this screen back with its
                    // current selections.
                    fragmentTransaction.replace(R.id.container, frag).addToBackStack(null);
                    fragmentTransaction.commit();
                    dialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK keeps the inserted rows and sets Ultils.isSongAddedToPlaylist to true.
                    // Cancel sets it to false.
                    Ultils.isSongAddedToPlaylist = true;
                    FavoriteFragment frag = new FavoriteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("playlist_id", playlistId);
                    if (playlistName == null) {
                        bundle.putString("playlist_name", "Favorite");
                    } else {
                        bundle.putString("playlist_name", playlistName);
                    }
                    frag.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, frag).addToBackStack(null);
                    fragmentTransaction.commit();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * True as soon as one track is marked. An empty list gives false.
     */
    public boolean isAnyValueTrue() {
        for (TrackListData modal : track_list_data) {
            if (modal.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fragment-level dialog, called by LoadSongs with count 0 when no track is left to add. Cancel
     * is hidden in that case, so OK is the only way out.
     */
    private void showCustomDialog(final int count) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_message_dialog);
        dialog.setCancelable(false);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Light.ttf"));
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Log.e("TAG", "play list name is :" + playlistName);
        if (count == 0) {
            tvMessage.setText("No songs are available to add to " + playlistName + " playlist.");
            btnCancel.setVisibility(View.GONE);
        } else {
            if (playlistName == null) {
                tvMessage.setText(count + " song(s) has been added to Favorite playlist.");
            } else {
                tvMessage.setText(count + " song(s) has been added to " + playlistName + " playlist.");
            }
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ultils.isSongAddedToPlaylist = true;
                // Favorite case: the container gets a bare FavoriteFragment. Any other case only
                // removes this fragment from the activity's support fragment manager and puts
                // nothing in its place.
                if (count == 0 && classname.equals("FAV") && playlistName == null) {

                    ((MainActivity) getActivity()).inVisibleMethod();
                    FavoriteFragment frag = new FavoriteFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, frag);
                    fragmentTransaction.commit();
                    ((MainActivity) getActivity()).inVisibleMethod();
                    heading.setText("Favorite");
                    dialog.dismiss();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(AddSongsFragment.this).commit();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void onDetach() {
        super.onDetach();
    }
}
