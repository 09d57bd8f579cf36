/*
 * Runs the home screen of an audio player. It scans MediaStore for .mp3 tracks and their folders,
 * fills the side menu counts, and swaps library fragments into the container when a menu row is
 * tapped. Playback goes through a static AudioPlayerService bound on resume. Fragments hand in a
 * queue and a position through the setTrackListData2 overloads, which start playback, refresh the
 * bottom bar and record history. A broadcast receiver follows the service's track changes.
 * track_list_data and trackIndex are the shared state every bottom-bar handler reads, so
 * trackIndex must stay a valid position in whichever list the field holds.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;
import com.ralbeza.mxaudioplayerpro.adapter.FavouriteAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.HistoryAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.MenuAdapter;
import com.ralbeza.mxaudioplayerpro.adapter.PlayListAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.ThemeColorAdapter;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.fragments.AllSongsFragment;
import com.ralbeza.mxaudioplayerpro.fragments.FavoriteFragment;
import com.ralbeza.mxaudioplayerpro.fragments.FolderFragment;
import com.ralbeza.mxaudioplayerpro.fragments.ManageSongsFragment;
import com.ralbeza.mxaudioplayerpro.fragments.NewlyAddedFragment;
import com.ralbeza.mxaudioplayerpro.fragments.PlayHistoryFragment;
import com.ralbeza.mxaudioplayerpro.fragments.ScanFragment;
import com.ralbeza.mxaudioplayerpro.fragments.SearchAllSongFragment;
import com.ralbeza.mxaudioplayerpro.fragments.SettingFragment;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AdMobUtil;
import com.ralbeza.mxaudioplayerpro.util.AppManager;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.MenuData;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.ralbeza.mxaudioplayerpro.util.ThemesUtils;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Static fields such as audioPlayerService, db, prefs and the bottom-bar views are public so other
 * classes can reach them without a reference to this activity; they hold whatever the latest
 * instance set.
 */
public class MainActivity extends AppCompatActivity{
    private Toolbar toolbar;
    /**
     * Set to the fragment a menu row last created; each row replaces the container with it and
     * pushes the transaction on the back stack.
     */
    private Fragment fragment = null;
    /**
     * True while the popup menu was opened from the toolbar item. onOptionsItemSelected toggles on
     * it, and the handlers that hide the popup reset it to false so the next tap opens it again.
     */
    private boolean isActive = false;
    private LinearLayout liAllSongs, liFolderView,liFavorite;
    LinearLayout liNewAdded;
    Handler handler;
    /**
     * Created in onCreate and used for the history rows written on track changes here; the
     * playlist code calls DBHelper.getInstance instead.
     */
    public static DBHelper db;
    TrackListData trackModal;
    /**
     * The queue the bottom bar and the next button work on. It starts as the scanned library and
     * is swapped by reference for a fragment's list in setTrackListData2, or for the service's
     * list in onResume and onServiceConnected.
     */
    private ArrayList<TrackListData> track_list_data;
    private ArrayList<TrackListData> tempArrayList,currentTrackList;
    /**
     * Position of the current track in track_list_data. Every handler indexes the list with it, so
     * it must be below the list size, e.g. 0 to 4 for five tracks.
     */
    private int trackIndex = 0;
    private TextView heading;
    public static TextView bottom_title;
    private ImageView img_back;
    /**
     * Maps a folder name to the number of .mp3 entries counted in that folder by updatetracklist.
     * It is not cleared between scans and goes to FolderFragment wrapped in a one-element list.
     */
    private HashMap<String, String> map;
    /**
     * folder_name and folder_path are filled together, so the same index gives a folder's display
     * name and its full path.
     */
    private ArrayList<String> folder_name;
    private ArrayList<String> folder_path;
    /**
     * Scratch list that holds only the running count string while a folder is being listed.
     */
    private ArrayList<String> folder_count;
    /**
     * Gets the count seen when a folder is first added, which is "1" because that happens on the
     * folder's first match. updatetracklist never clears it.
     */
    private ArrayList<String> total_count;
    /**
     * Set to the first folder's path whenever the count loops in updatetracklist run.
     */
    private String firstSong;
    private FragmentManager fragmentManager;
    private TextView tvAllSongs, tvFolder, tvFolderCount,favTxt,playHistTxt,newAddedTxt,tvPlayList,tvPlayListTxt;
    private ListView lvMenu,lvplayList;
    /**
     * Static so other classes can change the bottom-bar icon, art and next button;
     * updateBottomView and its variants replace their click listeners.
     */
    public static ImageView btnPlayPause, bottom_album_art, bottom_btn_next;
    public static RelativeLayout relative,bottomView;
    /**
     * The "MyPrefff" preferences. Their "color" key picks the theme in onCreate and is rewritten
     * by the theme dialog.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public LinearLayout linearView;
    boolean isBind = false;
    /**
     * Playlists from the database, in the order lvplayList shows them, so a row position indexes
     * straight into this list.
     */
    private ArrayList<PlaylistListData> _listDataHeader=new ArrayList<PlaylistListData>();
    private boolean isReceiverAlreadyRegistered = false;
    /**
     * When a track is set here, the next playlist row tap adds that track to the chosen playlist
     * instead of opening it, and the field is then cleared.
     */
    public static TrackListData addToPlayList=null;
    /**
     * Alternates on each tap of the first play button listener set in onCreate: false means the
     * next tap starts playback, true means it swaps the icon back.
     */
    boolean isChangeIcon  = false;
    /**
     * Read and written only through getMyFlag and setMyFlag.
     */
    private boolean restart_value = false;
    /**
     * Adapters handed in by the setTrackListData2 overloads. The shared handlers notify only the
     * first non-null one, in the order track, history, favourite, so once trackAdapter is set
     * those handlers no longer refresh the other two.
     */
    FavouriteAdapter2 favouriteAdapter2;
    HistoryAdapter2 historyAdapter2;
    TrackAdapter trackAdapter;
    public static MenuItem menuNavItem, plusItem, navItem,searchItem;
    /**
     * Reloaded from the "check_sort" preference before each sort tap, so its starting value is
     * never read.
     */
    private boolean shortOrder = true;
    EditText etSerach,etPlaylistName;
    RippleView riallSong;
    /**
     * When true at bind time, the activity adopts the service's queue instead of its own; onResume
     * and the TrackAdapter overload of setTrackListData2 set it back to false.
     */
    Boolean newTask = false;
    AudioManager mAudioManager;
    AppManager appManager;
    PlayerPref playerPref;
    RelativeLayout playerlist;
    FrameLayout container;
    TextView tvSongCount;
    /**
     * Number of tracks the last scan found; handed to ScanFragment as "size".
     */
    int songCount;
    PlayListAdapter2 adapter;


    /**
     * Follows the service's broadcasts. COMPLETE carries the new position as a string extra, and
     * ON_PLAY redraws the bottom bar for the current position; the pause and buffer actions are
     * accepted but change nothing.
     */
    private PlayerBroadCastReceiver playerStateReceiver = new PlayerBroadCastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralbeza.mxaudioplayerpro.COMPLETE")) {
                // The old row is deselected before trackIndex is overwritten, because afterwards
                // its position is lost; the new row's flag is not set here.
                track_list_data.get(trackIndex).setSelected(false);
                // The extra is a decimal string, so "3" moves the bar to the fourth track; a
                // missing or non-numeric extra makes parseInt throw inside the receiver.
                trackIndex = Integer.parseInt(intent.getStringExtra("TRACK_INDEX_KEY"));
                Log.e("MainActivity--","TRACK_INDEX_KEY---"+trackIndex);
                updateBottomView(track_list_data.get(trackIndex));
            } else if (intent.getAction().equals("com.ralbeza.mxaudioplayerpro.ON_PLAY")) {
                updateBottomView(track_list_data.get(trackIndex));
                Log.e("MainActivity--","trackIndex");
            } else if (intent.getAction().equals("com.ralbeza.mxaudioplayerpro.ON_PAUSE")) {
            } else if (intent.getAction().equals("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START")) {
            } else if (intent.getAction().equals("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END")) {
            }
        }
    };
    /**
     * Static, so it survives recreation of this activity and is shared with any class reading
     * MainActivity.audioPlayerService; it stays null until onServiceConnected runs.
     */
    public static AudioPlayerService audioPlayerService;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service goes away, so bindBackgroundService binds again on the next
            // resume.
            audioPlayerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast works because the service hands back its PlayerBinder for a bind from this
            // process.
            audioPlayerService = (((AudioPlayerService.PlayerBinder) service).getService());
            // With newTask set, the queue and position come from the service, and the current row
            // is marked selected so the lists show it highlighted.
            if(newTask == true) {

                trackIndex = audioPlayerService.getTrackIndex();
                track_list_data = audioPlayerService.getTrack();
                track_list_data.get(trackIndex).setSelected(true);
            } else {

                final AsyncTask<Void,Void,Void> asyncTask  = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                    }
                };
                asyncTask.execute();
           }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ThemesUtils applies its theme first, then the switch below may override it from the
        // saved "color". Both must run before setContentView, because a theme only affects views
        // inflated after it is set.
        ThemesUtils.onActivityCreateSetTheme(this);
        handler = new Handler();
        prefs = this.getSharedPreferences("MyPrefff", Context.MODE_PRIVATE);
        editor = prefs.edit();

        Log.e("IntColor", ""+prefs.getInt("color", 0));
        // Values 0 to 9 each select a style, and any other value leaves the theme ThemesUtils set.
        // The default of 0 gives AppTheme on a first launch.
        int color = prefs.getInt("color", 0);
        switch(color){
            case 0:
                this.setTheme(R.style.AppTheme);
                break;

            case 1:
                this.setTheme(R.style.BlackTheme);
                break;

            case 2:
                this.setTheme(R.style.ColorTheme2);
                break;

            case 3:
                this.setTheme(R.style.ColorTheme3);
                break;

            case 4:
                this.setTheme(R.style.ColorTheme4);
                break;

            case 5:
                this.setTheme(R.style.ColorTheme5);
                break;

            case 6:
                this.setTheme(R.style.ColorTheme6);
                break;

            case 7:
                this.setTheme(R.style.ColorTheme7);
                break;

            case 8:
                this.setTheme(R.style.ColorTheme8);
                break;

            case 9:
                this.setTheme(R.style.ColorTheme9);
                break;
        }

        setContentView(R.layout.activity_main);
        // Keeps the keyboard closed when the screen opens, even though the layout contains a
        // search field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar = (Toolbar)findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // The toolbar title is turned off because the centred heading TextView shows the screen
        // name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        etSerach = (EditText)findViewById(R.id.searchEditText);
        etSerach.setVisibility(View.INVISIBLE);

        // getting playerpref instance
        playerPref = new PlayerPref(this);

        //  getting app manager instance
        appManager = AppManager.getInstance();
        // Registering with AppManager lets the Exit menu item close this activity together with
        // the others through finishAllActivity.
        appManager.addActivity(this);

        img_back = (ImageView)toolbar.findViewById(R.id.imgae_back);
        img_back.setVisibility(View.INVISIBLE);

        map = new HashMap<String, String>();
        container = (FrameLayout)findViewById(R.id.container);
        track_list_data = new ArrayList<TrackListData>();
        heading = (TextView)findViewById(R.id.title_center);
        bottom_title = (TextView)findViewById(R.id.bottom_title);
        tvAllSongs = (TextView)findViewById(R.id.tvAllSongs);
        tvSongCount = (TextView)findViewById(R.id.tvSongCount);
        playHistTxt = (TextView)findViewById(R.id.playHistTxt);
        favTxt = (TextView)findViewById(R.id.favTxt);
        newAddedTxt = (TextView)findViewById(R.id.newAddedTxt);
        tvPlayListTxt = (TextView)findViewById(R.id.tvPlayListTxt);
        tvPlayList = (TextView) findViewById(R.id.tvPlayList);
        lvMenu = (ListView)findViewById(R.id.lvMenu);
        liAllSongs = (LinearLayout) findViewById(R.id.liAllSongs);
        linearView = (LinearLayout)findViewById(R.id.linearView);
        tvFolderCount = (TextView)findViewById(R.id.tvFolderCount);
        bottom_album_art = (ImageView)findViewById(R.id.bottom_album_art);
        bottom_btn_next = (ImageView)findViewById(R.id.bottom_btn_next);
        relative = (RelativeLayout)findViewById(R.id.relative);
        bottomView = (RelativeLayout)findViewById(R.id.bottomView);
        btnPlayPause=(ImageView)findViewById(R.id.btnPlayPause);
        folder_name = new ArrayList<String>();
        folder_path = new ArrayList<String>();
        folder_count = new ArrayList<String>();
        total_count = new ArrayList<String>();

        // Load Banner Ad


        AdView banner_ad = (AdView) findViewById(R.id.adView);
        // Loads a banner into the layout's AdView through the helper.
        AdMobUtil.loadBanner(banner_ad);



        // The scan needs map, the folder lists, track_list_data and the count and bottom-bar
        // views, all created above, so it cannot move earlier. It runs on the UI thread, querying
        // MediaStore and decoding a thumbnail for each track before the screen appears.
        updatetracklist("main");

        Log.e("MainActicity","All Song--"+track_list_data.size());
        tvSongCount.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        heading.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        heading.setText("MX AUDIO PRO");
        bottom_title.setTypeface(Typeface.DEFAULT.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        // A TextView only scrolls its marquee while selected, so this lets long titles scroll in
        // the bottom bar.
        bottom_title.setSelected(true);

        bottom_album_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap while the popup menu is open only closes it; a second tap then opens the
                // player screen.
                if(isMenuVisible()) {
                    setMenuVisibility();
                } else {
                    showMainScreen();
                }
            }
        });
        liFolderView = (LinearLayout) findViewById(R.id.liFolderView);
        tvAllSongs.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        tvFolder = (TextView)findViewById(R.id.tvFolder);
        tvFolder.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        tvFolderCount.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        playHistTxt.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        favTxt.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        newAddedTxt.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        tvPlayListTxt.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
        tvPlayList.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));

        // Created after the scan, which writes nothing to the database.
        db= new DBHelper(this);

        RippleView ripple_effect = (RippleView) findViewById(R.id.ripple_effect);
        // Ripple listeners fire after the ripple animation ends, not on touch. Each menu row
        // closes the popup, replaces the container and adds the change to the back stack, so Back
        // returns to the previous screen.
        ripple_effect.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setMenuVisibility();
                fragment = new AllSongsFragment();
                Bundle bundle = new Bundle();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                isActive = false;

            }
        });

        RippleView ripple_effectfolder = (RippleView) findViewById(R.id.ripple_effectfolder);
        ripple_effectfolder.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                setMenuVisibility();

                fragment = new FolderFragment();
                Bundle bundle = new Bundle();
                // FolderFragment gets the parallel name and path lists plus the counts map, which
                // goes as a single-element list under "folder_count".
                bundle.putStringArrayList("folder_name", folder_name);
                bundle.putStringArrayList("folder_path", folder_path);
                ArrayList<HashMap> hm=new ArrayList<HashMap>();
                hm.add(map);
                bundle.putSerializable("folder_count",hm);

                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                isActive = false;
            }
        });
        liFavorite=(LinearLayout)findViewById(R.id.liFavorite);
        RippleView liFavorites = (RippleView) findViewById(R.id.liFavorites);
        liFavorites.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setMenuVisibility();

                fragment = new FavoriteFragment();
                Bundle bundle = new Bundle();
                // Favourites reuse FavoriteFragment with playlist id 0 and CNAME "fav"; playlist
                // rows open the same fragment with CNAME "playlist" and their real database id.
                bundle.putInt("playlist_id", 0);
                bundle.putString("CNAME","fav");
                bundle.putString("playlist_name", "Favorite");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

                // Among the menu rows wired in onCreate, only this one sets the heading text.
                heading.setText("Favorite");
                lvMenu.setVisibility(View.GONE);
                isActive = false;
            }
        });
        RippleView liPlayHists = (RippleView) findViewById(R.id.liPlayHists);
        liPlayHists.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                setMenuVisibility();

                fragment = new PlayHistoryFragment();


                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                isActive = false;

            }
        });
        liNewAdded=(LinearLayout)findViewById(R.id.liNewAdded);
        RippleView liNewAddeds = (RippleView) findViewById(R.id.liNewAddeds);
        liNewAddeds.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setMenuVisibility();

                // Unlike the other rows, this one leaves isActive as it was.
                fragment = new NewlyAddedFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        trackModal = new TrackListData();
        // Registered here and again on every onResume, with the same receiver object; onDestroy
        // unregisters it.
        registerAllReceiver();

        // A tap anywhere on the main view closes the popup menu.
        linearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvMenu.setVisibility(View.GONE);
            }
        });

        // Tapping the bottom bar closes any open popup and then opens the player screen.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMenuVisibility();
                showMainScreen();
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMenuVisibility();
            }
        });


        lvplayList = (ListView)findViewById(R.id.lvplayList);


        RippleView ripple_effectplaylist = (RippleView) findViewById(R.id.ripple_effectplaylist);
        ripple_effectplaylist.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setMenuVisibility();
                // The create-playlist dialog reloads the playlist list itself when a name is
                // saved.
                newPlayListDialog();
            }
        });
        // These first listeners are attached only when the scan found tracks. Any later
        // updateBottomView call replaces the play button's listener, and the FAV and history
        // variants also replace the next button's.
        if(track_list_data.size()>0) {
            btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMenuVisibility();
                    // First tap: starts the queue at trackIndex and shows the pause icon. With
                    // newTask set, the service's queue is adopted and played again from the
                    // service's own position.
                    if(isChangeIcon == false) {
                        isChangeIcon = true;
                        audioPlayerService.play(trackIndex,track_list_data);
                        btnPlayPause.setImageResource(R.mipmap.bottompause);
                        if (newTask == true) {

                            trackIndex = audioPlayerService.getTrackIndex();
                            track_list_data = audioPlayerService.getTrack();
                            track_list_data.get(trackIndex).setSelected(true);
                            audioPlayerService.play(trackIndex, track_list_data);
                            updateBottomView(track_list_data.get(trackIndex));
                            Log.e("btnPlayPause", "pause");
                        } else {
                            newTask = false;
                        }
                    } else {
                        // Second tap: shows the play icon again and redraws the bar, and
                        // updateBottomView installs its toggle listener in place of this one.
                        isChangeIcon = false;
                        btnPlayPause.setImageResource(R.mipmap.bottomplay);
                        if(track_list_data.size()!=0){
                            updateBottomView(track_list_data.get(trackIndex));
                            Log.e("btnPlayPause","play");
                        }
                    }
                }
            });

            bottom_btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    setMenuVisibility();

                    Log.e("TrackList ","Bottomnext--"+track_list_data.size());

                    if (track_list_data.size() != 0) {
                        // Wraps at the end: with five tracks, index 4 goes to 0 and index 2 goes
                        // to 3.
                        if (trackIndex >= track_list_data.size() - 1) {
                            trackIndex = 0;
                            Log.e("Songs", "No songs");

                        } else {
                            trackIndex = trackIndex + 1;
                        }

                        Calendar c = Calendar.getInstance();
                        // Timestamp string stored with the history row for the track about to
                        // play.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        String strDate = sdf.format(c.getTime());
                        Log.e("Current Time===", "======" + strDate);

                        // Only the first non-null adapter is refreshed, checked in the order
                        // track, history, favourite.
                        if (trackAdapter != null) {
                            trackAdapter.notifyDataSetChanged();
                        }else if (historyAdapter2 != null) {
                            historyAdapter2.notifyDataSetChanged();
                        } else if (favouriteAdapter2 != null) {
                            favouriteAdapter2.notifyDataSetChanged();

                        }

                        updateBottomView(track_list_data.get(trackIndex));
                        audioPlayerService.play(trackIndex, track_list_data);
                        // Each next tap records the new track in play history with the timestamp
                        // above.
                        db.inserHistory(track_list_data.get(trackIndex).getSong_id(), track_list_data.get(trackIndex).getAlbum_id(), 100, track_list_data.get(trackIndex).getTitle(),
                                track_list_data.get(trackIndex).getAlbum(), track_list_data.get(trackIndex).getArtist(), track_list_data.get(trackIndex).getPath(),
                                track_list_data.get(trackIndex).getDuration(), track_list_data.get(trackIndex).getExtension(), track_list_data.get(trackIndex).getAlbumArt(), strDate);

                        if (trackIndex == track_list_data.size() - 1) {
                            Log.e("Tag", "No songs");
                        }

                        if (audioPlayerService.isPlay()) {

                            playerPref.setIsPlay(true);
                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                                Log.e("trackAdapter","notify");
                            }else if (historyAdapter2 != null) {
                                historyAdapter2.notifyDataSetChanged();
                                Log.e("historyAdapter2","notify");
                            } else if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2","notify");

                            }
                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else {
                            playerPref.setIsPlay(false);

                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                                Log.e("trackAdapter","notify");
                            }else if (historyAdapter2 != null) {
                                historyAdapter2.notifyDataSetChanged();
                                Log.e("historyAdapter2","notify");
                            } else if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2","notify");

                            }
                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);

                        }

                    }

                }
            });
        }

        // Row positions index _listDataHeader, which is the list given to the adapter in
        // PrepairList or updatePlayList.
        lvplayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                lvMenu.setVisibility(View.GONE);
                isActive = false;
                Log.e("MainActivity","new playlist position ==============" +position);

                // With a pending track, the tap inserts it into the chosen playlist in the
                // background and then opens that playlist. The pending track is cleared right
                // away, so the next tap opens a playlist instead.
                if (addToPlayList != null) {
                    MainActivity.TrackInsert ti = new MainActivity.TrackInsert(_listDataHeader.get(position).getName(), addToPlayList.getSong_id(),addToPlayList.getAlbum_id(),
                           _listDataHeader.get(position).getId(), addToPlayList.getTitle(), addToPlayList.getAlbum(), addToPlayList.getArtist(), addToPlayList.getPath(), addToPlayList.getDuration(), addToPlayList.getExtension(), addToPlayList.getAlbumArt());
                    ti.execute();
                    addToPlayList = null;

                } else {
                    // Without a pending track, the tap opens the playlist's songs in
                    // FavoriteFragment, keyed by its database id.
                    FavoriteFragment frag = new FavoriteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("playlist_id",_listDataHeader.get(position).getId() );
                    bundle.putString("playlist_name",_listDataHeader.get(position).getName());
                    bundle.putString("CNAME","playlist");

                    Log.e("send value", "======================="+_listDataHeader.get(position).getId());
                    Log.e("send id", "======================="+_listDataHeader.get(position).getName());
                    frag.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, frag).addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });

        // Loads the playlists off the UI thread and fills lvplayList once done.
        new PrepairList().execute();
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.e("Mainactivity =====","onResume()");
        // Reset on each return to the screen, so a later bind keeps the activity's own queue.
        newTask = false;
        setUiVisibility2();

        try {
            // Asks the system, through the am shell command, to broadcast MEDIA_MOUNTED for
            // external storage so media gets rescanned; a failure to start the command is only
            // logged.
            Runtime.getRuntime().exec(
                    "am broadcast -a android.intent.action.MEDIA_MOUNTED -d file://"
                            + Environment.getExternalStorageDirectory());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // bindService connects asynchronously, so this block needs a service that was already
            // bound and has a queue. Until then, any exception skips the rest of the block and is
            // only logged, and the scanned list is kept.
            bindBackgroundService();
            // The service's current row is flagged before its list becomes track_list_data, so
            // lists built from this queue show it as selected.
            audioPlayerService.getTrack().get(audioPlayerService.getTrackIndex()).setSelected(true);
            track_list_data = audioPlayerService.getTrack();

            trackIndex = audioPlayerService.getTrackIndex();
            Log.e("onResume trackIndex",""+trackIndex);
            // The icon follows the service's actual state on return, since playback may have
            // changed while this screen was hidden.
            if (audioPlayerService.isPlay()){

                Log.e("MainActivity onResume","play");
                btnPlayPause.setImageResource(R.mipmap.bottompause);
            } else {
                Log.e("MainActivity onResume","pause");
                btnPlayPause.setImageResource(R.mipmap.bottomplay);

            }
            TrackListData currentTrack = track_list_data.get(trackIndex);


            // Same adapter order as the next button: only the first non-null one is refreshed.
            if (trackAdapter != null) {
                trackAdapter.notifyDataSetChanged();
            }else if (historyAdapter2 != null) {
                historyAdapter2.notifyDataSetChanged();
            } else if (favouriteAdapter2 != null) {
                favouriteAdapter2.notifyDataSetChanged();

            }
            updateBottomView(currentTrack);
            // Registered again on each resume, passing the same receiver object each time.
            registerAllReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("mainactvityonReStart called","onResStart");


    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("MAinActivity called","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
         Log.e("MAinActivity called", "onStop");
    }

    /**
     * Rebuilds track_list_data and the folder lists from MediaStore. Rows are kept only if the
     * path ends in ".mp3", and the check is case-sensitive, so ".MP3" is skipped. Each kept row
     * also lists its parent folder to count its .mp3 entries. A checkmain of "allsong" only
     * refreshes the count labels; any other value also previews the first track in the bottom bar.
     * Any exception outside the row loop silently stops the remaining steps.
     */
    public void updatetracklist(String checkmain){
        try {

            // Clears in place, so whatever list track_list_data refers to at call time is emptied;
            // map and total_count are left as they are.
            track_list_data.clear();
            folder_name.clear();
            folder_path.clear();

            Log.e("TracklistData",""+checkmain);

            // get time and date
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd ");
            String strDate = mdformat.format(calendar.getTime());

            String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
            String[] proj = {MediaStore.Audio.Media.DATA};

            // No selection and no sort order: every external audio row, in the provider's default
            // order.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

            if (cursor != null) {

                // An empty result shows a toast and zero counts; a null cursor skips straight to
                // the count checks below.
                if (cursor.moveToFirst()) {

                    do {

                        try {

                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            // Takes the last four characters, so "/x/song.mp3" gives ".mp3". A
                            // path shorter than four characters, or a null path, throws, and the
                            // catch drops the row.
                            String temp_extension = path.substring(path.length() - 4, path.length());

                            if (MediaStore.Audio.Media.DURATION != null) {

                                if (temp_extension.equals(".mp3")) {

                                    // Column 5 of the projection is DATA, so this relies on the
                                    // order of the columns array above. For
                                    // "/storage/emulated/0/Music/a.mp3", folderPath is
                                    // "/storage/emulated/0/Music" and fname is "Music".
                                    String filePath = cursor.getString(5);
                                    String folderPath = filePath.substring(0, filePath.lastIndexOf('/'));
                                    String fname = folderPath.substring(folderPath.lastIndexOf('/') + 1, folderPath.length());

                                    File folder = new File(folderPath);
                                    // listFiles returns null when folderPath is not a readable
                                    // directory. The loop then throws, and the whole row is
                                    // dropped by the catch below.
                                    File[] list = folder.listFiles();


                                    // count numbers the matches from 1 and countt counts them from
                                    // 0. A folder holding a.mp3, b.mp3 and cover.jpg ends with
                                    // countt 2, so map["Music"] becomes "2", while folder_name,
                                    // folder_path and total_count each gain one entry on the first
                                    // match, total_count getting "1".
                                    int count = 1, countt = 0;


                                    for (File file : list) {
                                        // Any file whose path contains ".mp3" anywhere is counted,
                                        // so "a.mp3.bak" counts too. The folder is listed again
                                        // for each of its tracks and gives the same total each
                                        // time.
                                        if (file.getPath().contains(".mp3")) {
                                            folder_count.clear();
                                            folder_count.add(String.valueOf(count));
                                            countt++;
                                            if (!map.containsKey(folder_count.get(0))) {
                                                map.put(fname, String.valueOf(countt));

                                            }

                                            // Folders are kept unique by their last path segment,
                                            // so "/a/Music" and "/b/Music" become one entry
                                            // holding the first path seen.
                                            if (!folder_name.contains(fname)) {
                                                folder_name.add(fname);
                                                folder_path.add(folderPath);
                                                total_count.add(String.valueOf(countt));

                                            }

                                            count++;
                                        }
                                    }

                                    int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    // The duration is parsed from its string form; a null or
                                    // non-numeric value throws and drops the row.
                                    long temp_dur = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                                    int temp_album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                    String temp_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                    String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    String temp_album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                    String temp_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                    // Worked example: 245000 ms gives minute 4 and second 5, shown
                                    // as "04:05". Minutes count on past 60, so 3725000 ms
                                    // (1 h 2 min 5 s) is shown as "62:05".
                                    long second = (temp_dur / 1000) % 60;
                                    long minute = temp_dur / (1000 * 60);
                                    long hour = (temp_dur / (1000 * 60 * 60)) % 24;
                                    String temp_duration = String.format("%02d:%02d", minute, second);
                                    // Extension from the last dot, e.g. ".mp3"; after the earlier
                                    // check this always equals temp_extension.
                                    String temp_extension2 = temp_path.substring(temp_path.lastIndexOf("."));
                                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                    // The album art URI is the albumart base with the album id
                                    // appended. It is stored as text with the track and built
                                    // again as a Uri for loading.
                                    String temp_albumArtUri = (ContentUris.withAppendedId(sArtworkUri, temp_album_id)).toString();
                                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, temp_album_id);
                                    Bitmap bitmap = null;

                                    try {
                                        // The full image is loaded, then shrunk to a 30 by 30
                                        // thumbnail. With no art, the FileNotFoundException branch
                                        // uses the placeholder; any other IOException leaves the
                                        // bitmap null.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), albumArtUri);
                                        bitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true);


                                    } catch (FileNotFoundException exception) {
                                        exception.printStackTrace();
                                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_album_art);


                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Only a row that got this far joins the list, so list
                                    // positions follow the cursor order of the kept rows.
                                    track_list_data.add(new TrackListData(temp_id, temp_album_id, temp_title, temp_artist, temp_album, temp_path, temp_duration, temp_extension2, temp_albumArtUri, bitmap));

                                }

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());
                } else {
                    Toast.makeText(getApplicationContext(), "No songs are available", Toast.LENGTH_SHORT).show();
                    tvSongCount.setText(track_list_data.size() + " Songs");
                    tvFolderCount.setText(folder_name.size() + " Folder");
                }
                cursor.close();
            }

            // Recorded even when the scan found nothing, in which case the Scan screen compares
            // against 0.
            songCount = track_list_data.size();
            // Nothing found: both labels show zero, as "0 Songs" and "0 Folder".
            if (track_list_data.size() == 0 && folder_name.size() == 0) {
                tvSongCount.setText(track_list_data.size() + " Songs");
                tvFolderCount.setText(folder_name.size() + " Folder");
            }

            if (track_list_data.size() != 0) {

                if (checkmain.equals("allsong")) {
                    int scount = 0;
                    // scount sums map's per-folder counts for the log line only, and firstSong
                    // ends as the first folder's path.
                    for (int i = 0; i < folder_name.size(); i++) {
                        firstSong = folder_path.get(0);
                        scount += Integer.parseInt(map.get(folder_name.get(i)));

                    }

                    tvSongCount.setText(track_list_data.size() + " Songs");
                    tvFolderCount.setText(folder_name.size() + " Folder");
                    Log.e("TAG", "track size is : " + track_list_data.size() + " Folder");
                    Log.e("TAG", "track size is : " + track_list_data.size() + "---scount" + scount + "---folder size" + folder_name.size());
                } else {
                    // Before anything plays, the bottom bar previews the first scanned track with
                    // its art, or with the placeholder.
                    bottom_title.setText(track_list_data.get(0).getTitle());
                    Bitmap bitmap = getTrackImage(track_list_data.get(0).getAlbum_id());

                    if (bitmap == null) {
                        bottom_album_art.setImageResource(R.drawable.no_album_art);

                    } else {
                        bottom_album_art.setImageBitmap(bitmap);
                    }


                    tvFolderCount.setText(folder_name.size() + " Folder");


                    int scount = 0;
                    for (int i = 0; i < folder_name.size(); i++) {
                        firstSong = folder_path.get(0);
                        scount += Integer.parseInt(map.get(folder_name.get(i)));
                    }
                    tvSongCount.setText(track_list_data.size() + " Songs");
                }
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("onDetachedFromWindow","activity dying");
    }

    /**
     * Only the nav item starts visible. The plus, nav and search items are kept in static fields
     * so other screens can show them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common2, menu);
        menuNavItem = menu.findItem(R.id.menu_nav);
        plusItem = menu.findItem(R.id.plus);
        navItem = menu.findItem(R.id.nav);
        searchItem = menu.findItem(R.id.search);

        menuNavItem.setVisible(true);
        plusItem.setVisible(false);
        navItem.setVisible(false);
        searchItem.setVisible(false);

        return true;
    }

    /**
     * Hides the bottom player bar; showBottomView shows it again.
     */
    public void setUiVisibility() {
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Hides the whole action bar, the toolbar included.
     */
    public void setTitleBarVisibility() {
        getSupportActionBar().hide();

    }

    /**
     * Shows the main view again; onResume calls it each time the screen returns.
     */
    public void setUiVisibility2() {
        linearView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bottom player bar.
     */
    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the main view from the layout; setMainVisibility does the same.
     */
    public void inVisibleMethod() {
        linearView.setVisibility(View.GONE);
    }

    /**
     * Subscribes the receiver to the five player actions the service broadcasts. Called from
     * onCreate, from onResume, and from setTrackListData2 when the service is not running.
     */
    private void registerAllReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        registerReceiver(playerStateReceiver, filter);
        isReceiverAlreadyRegistered = true;
        Log.d("register receiver", "register receiver");

    }

    /**
     * Tells whether the popup menu is showing; the album art tap uses it to choose between closing
     * the popup and opening the player.
     */
    public boolean isMenuVisible() {
        return lvMenu.getVisibility() == View.VISIBLE;
    }

    public boolean isMainViewVisible() {
        return linearView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only hides the popup menu; nothing here shows it.
     */
    public void setMenuVisibility() {
        lvMenu.setVisibility(View.GONE);
    }

    public void setMainVisibility() {
        linearView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MAinACtivity","OnDestroy()");
        // Drops the pending interstitial load the theme dialog may have queued, so it cannot run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Stops the broadcasts subscribed in registerAllReceiver.
        unregisterReceiver(playerStateReceiver);

    }


    /**
     * Returns true without asking the system; isMyServiceRunning does the actual check.
     */
    public boolean isRunningService() {
        return true;
    }

    /**
     * Measures every row of the adapter with no size limit and returns the widest, or 0 for an
     * empty adapter. One row view is passed back in as the convert view each time, and the
     * throwaway FrameLayout lets the rows build layout params as if attached.
     */
    public static int getWidestView(Context context, Adapter adapter) {
        int maxWidth = 0;
        View view = null;
        FrameLayout fakeParent = new FrameLayout(context);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            view = adapter.getView(i, view, fakeParent);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Fills the popup with the items for the given screen: "main", "allSongs", or "albums" and
     * "artists". The click positions in each listener must match the order in which the items are
     * added. Only "main" makes the popup visible, and any other string leaves it as it was.
     */
    public void setupMenu(String check) {
        Log.e("TAG", "check is : " + check);
        if (check.equals("main")) {
            ArrayList<MenuData> list = new ArrayList<>();
            list.add(new MenuData(getString(R.string.setting), R.mipmap.setting));
            list.add(new MenuData("Search", R.mipmap.search_menu));
            list.add(new MenuData("Themes", R.mipmap.theme ));
            list.add(new MenuData(getString(R.string.exit), R.mipmap.exit));

            MenuAdapter menuAdapter = new MenuAdapter(MainActivity.this, list);
            lvMenu.setVisibility(View.VISIBLE);
            // The width is the widest row plus a fifth, so a widest row of 200 px gives 240 px.
            lvMenu.getLayoutParams().width = (int) (getWidestView(MainActivity.this, menuAdapter) * 1.2);
            lvMenu.setAdapter(menuAdapter);
            lvMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position == 0) {
                        SettingFragment settingFragment = new SettingFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, settingFragment).addToBackStack(null);
                        fragmentTransaction.commit();

                        heading.setText("Settings");
                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                        // INVISIBLE keeps the main view's space in the layout while the settings
                        // screen covers the container.
                        linearView.setVisibility(View.INVISIBLE);
                    } else  if(position ==1) {
                        Bundle b = new Bundle();
                        b.putString("CLASSNAME","mainclass");
                        SearchAllSongFragment searchfragment = new SearchAllSongFragment();

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        searchfragment.setArguments(b);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, searchfragment).addToBackStack(null);
                        fragmentTransaction.commit();

                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                        linearView.setVisibility(View.INVISIBLE);
                    } else if(position == 2 ) {
                        lvMenu.setVisibility(View.GONE);
                        // Posted to the UI thread and skipped if the activity is finishing, since
                        // a dialog cannot be shown over a finishing window.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    themDialog();

                                }
                            }
                        });

                    } else if(position == 3){
                        lvMenu.setVisibility(View.GONE);

                        // If the player service is running, it first gets a "Close" action through
                        // startService; then every activity registered with AppManager is
                        // finished.
                        if (isMyServiceRunning(AudioPlayerService.class)) {
                            Intent close_intent = new Intent(MainActivity.this, AudioPlayerService.class);
                            close_intent.setAction("Close");
                            startService(close_intent);
                            appManager.finishAllActivity();
                        } else {
                            appManager.finishAllActivity();
                        }
                    }
                }
            });
        } else if (check.equals("allSongs")){
            ArrayList<MenuData> list = new ArrayList<>();
            list.add(new MenuData(getString(R.string.manage_music), R.mipmap.manage_song));
            list.add(new MenuData(getString(R.string.sort), R.mipmap.manage_song));
            list.add(new MenuData("Scan music", R.mipmap.search_menu));
            MenuAdapter menuAdapter = new MenuAdapter(MainActivity.this, list);
            lvMenu.getLayoutParams().width = (int) (getWidestView(MainActivity.this, menuAdapter) * 1.2);
            lvMenu.setAdapter(menuAdapter);
            lvMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position == 0) {
                        ManageSongsFragment fragment = new ManageSongsFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
                        fragmentTransaction.commit();

                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                        linearView.setVisibility(View.INVISIBLE);
                    } else if (position ==1 ) {

                        // The sort order comes from "check_sort" in the "MY_PREFS_NAME" file, not
                        // the "MyPrefff" file used for themes, and the fragment is given the
                        // opposite value.
                        SharedPreferences prefs =getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                        shortOrder = prefs.getBoolean("check_sort", false);


                        if(shortOrder == true){

                            // The cast expects the all-songs screen to fill the container, which
                            // is where this menu is built for "allSongs"; any other fragment there
                            // makes the cast throw.
                            AllSongsFragment fragment = (AllSongsFragment)getSupportFragmentManager().findFragmentById(R.id.container);
                            fragment.setSort(false);
                            shortOrder = false;
                            Log.e("shortOrder",""+shortOrder);

                        } else {
                            AllSongsFragment fragment = (AllSongsFragment)getSupportFragmentManager().findFragmentById(R.id.container);
                            fragment.setSort(true);
                            shortOrder = true;
                            Log.e("shortOrderelse",""+shortOrder);
                        }
                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                        linearView.setVisibility(View.INVISIBLE);
                    } else if (position == 2) {
                        // The scan reports the songs found beyond the library's count as last loaded,
                        // whatever the player's queue holds.
                        ScanFragment fragment = new ScanFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("size", songCount);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
                        fragmentTransaction.commit();

                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                    }

                }
            });
        } else if(check.equals("albums") || check.equals("artists")){
            ArrayList<MenuData> list = new ArrayList<>();
            list.add(new MenuData(getString(R.string.manage_music), R.mipmap.manage_song));
            MenuAdapter menuAdapter = new MenuAdapter(MainActivity.this, list);
            lvMenu.getLayoutParams().width = (int) (getWidestView(MainActivity.this, menuAdapter) * 1.2);
            lvMenu.setAdapter(menuAdapter);
            lvMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position == 0) {
                        ManageSongsFragment fragment = new ManageSongsFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
                        fragmentTransaction.commit();

                        lvMenu.setVisibility(View.GONE);
                        isActive = false;
                        linearView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Shows a grid of the nine colours in themesColor. The Default button schedules an
     * interstitial 5 seconds later, switches to theme 0, paints the bottom bar black and saves
     * "color" 0, which onCreate reads on the next creation. The dialog stays open after Default.
     */
    public void themDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.theme_dialog);

        GridView themesGrid = (GridView)dialog.findViewById(R.id.themesGrid);
        ThemeColorAdapter adapter = new ThemeColorAdapter(this, themesColor);
        themesGrid.setAdapter(adapter);

        Button btnDefault = (Button) dialog.findViewById(R.id.btnDefault);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posted through handler so onDestroy can cancel it if the activity goes away
                // first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMobUtil.loadInterestial(MainActivity.this, getResources().getString(R.string.interstitial_ad_unit_id));
                    }
                }, 5000);

                ThemesUtils.changeToTheme(MainActivity.this, 0);
                bottomView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                editor.putInt("color", 0);
                // Saving 0 makes onCreate pick AppTheme on the next creation; commit writes to
                // storage before returning.
                editor.commit();

            }
        });
        dialog.show();

    }

    /**
     * Colour resources for the theme grid, in grid order.
     */
    int[] themesColor = {
            R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the nav item has a case, yet every item returns true as handled.
        switch (item.getItemId()) {

            case R.id.menu_nav:

                Log.e("TAG", "menu is : " + isActive);
                // isActive records whether this item opened the popup. A tap closes the popup if
                // it is open, and otherwise shows it and fills it with the "main" items.
                if(isActive) {
                    lvMenu.setVisibility(View.GONE);
                    isActive = false;
                } else {

                    lvMenu.setVisibility(View.VISIBLE);
                    isActive = true;
                    setupMenu("main");
                }
                break;

        }

        return true;
    }

    /**
     * Compares the class names of running services with the given class; Integer.MAX_VALUE keeps
     * any limit from cutting the list short.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads an album's art from the albumart provider URI. inSampleSize 2 halves each side while
     * decoding, so 600x600 becomes 300x300, and the density options tell the decoder to scale from
     * the default density to the screen's. Any failure, including an album without art, returns
     * null, and the callers show the placeholder.
     */
    private Bitmap getTrackImage(long album_id) {
        Bitmap artwork = null;
        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ContentResolver res = getContentResolver();
            InputStream in = res.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
            options.inScreenDensity = metrics.densityDpi;
            options.inTargetDensity = metrics.densityDpi;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inSampleSize = 2;

            artwork = BitmapFactory.decodeStream(in,null,options);
            in.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return artwork;
    }

    /**
     * Binds only while the static service is null, using the application context so the binding is
     * not tied to this activity. The connection arrives later on the main thread, so
     * audioPlayerService is still null right after this returns.
     */
    public void bindBackgroundService(){
        if (audioPlayerService == null) {
            Intent intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            isBind = getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Shows a track's title and art and replaces the play/pause listener with a toggle driven by
     * the service's isPlay. The next button's listener is left as it was, so after the FAV or
     * history variant has run, it keeps that variant's handler.
     */
    public void updateBottomView(TrackListData track) {

        try {

            bottom_title.setText(track.getTitle());
            Log.e("AlbumId--",""+track.getAlbum_id());
            Bitmap bitmap = getTrackImage(track.getAlbum_id());

            if (bitmap == null) {
                bottom_album_art.setImageResource(R.drawable.no_album_art);

            } else {
                bottom_album_art.setImageBitmap(bitmap);
            }

            btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMenuVisibility();
                    try {
                        // The stored flag records the state before the toggle: true when a playing
                        // track is being paused, false when resuming.
                        if (audioPlayerService.isPlay()){

                            playerPref.setIsPlay(true);

                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                                Log.e("trackAdapterplay","notify");
                            }
                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else{
                            playerPref.setIsPlay(false);

                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                                Log.e("trackAdapterpause","notify");
                            }

                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same bar update as updateBottomView, but it refreshes favouriteAdapter2. It also replaces
     * the next button's listener with one that advances through track_list_data and calls this
     * method again for the new track.
     */
    public void updateBottomViewFAV(TrackListData track){

        try {

            bottom_title.setText(track.getTitle());
            Log.e("AlbumId--",""+track.getAlbum_id());
            Bitmap bitmap = getTrackImage(track.getAlbum_id());

            if (bitmap == null) {
                bottom_album_art.setImageResource(R.drawable.no_album_art);

            } else {
                bottom_album_art.setImageBitmap(bitmap);
            }

            btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMenuVisibility();
                    try {
                        if (audioPlayerService.isPlay()){

                            playerPref.setIsPlay(true);

                            if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2","notify");

                            }
                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else{
                            playerPref.setIsPlay(false);

                            if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2pause","notify");

                            }
                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            bottom_btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same wrap as the other next handlers: the last index goes back to 0.
                    if (track_list_data.size() != 0) {
                        if (trackIndex >= track_list_data.size() - 1) {
                            trackIndex = 0;
                            Log.e("Songs", "No songs");

                        } else {
                            trackIndex = trackIndex + 1;
                        }

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        String strDate = sdf.format(c.getTime());
                        Log.e("Current Time===", "======" + strDate);

                        if (favouriteAdapter2 != null) {
                            favouriteAdapter2.notifyDataSetChanged();
                        }

                        // Calling itself re-installs both listeners for the new track before that
                        // track plays.
                        updateBottomViewFAV(track_list_data.get(trackIndex));

                        audioPlayerService.play(trackIndex, track_list_data);
                        db.inserHistory(track_list_data.get(trackIndex).getSong_id(), track_list_data.get(trackIndex).getAlbum_id(), 100, track_list_data.get(trackIndex).getTitle(),
                                track_list_data.get(trackIndex).getAlbum(), track_list_data.get(trackIndex).getArtist(), track_list_data.get(trackIndex).getPath(),
                                track_list_data.get(trackIndex).getDuration(), track_list_data.get(trackIndex).getExtension(), track_list_data.get(trackIndex).getAlbumArt(), strDate);

                        if (trackIndex == track_list_data.size() - 1) {
                            Log.e("Tag", "No songs");
                        }

                        if (audioPlayerService.isPlay()) {

                            playerPref.setIsPlay(true);
                            if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();

                            }
                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else {
                            playerPref.setIsPlay(false);
                            if (favouriteAdapter2 != null) {
                                favouriteAdapter2.notifyDataSetChanged();

                            }
                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);

                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * History counterpart of updateBottomViewFAV: it notifies historyAdapter2, and its next
     * handler writes no history row, so stepping through history adds no entries. Its play/pause
     * tap leaves the popup menu open.
     */
    public void updateBottomViewHistory(TrackListData track){

        try {

            bottom_title.setText(track.getTitle());
            Log.e("AlbumId--",""+track.getAlbum_id());
            Log.e("title--",""+track.getTitle());

            Bitmap bitmap = getTrackImage(track.getAlbum_id());

            if (bitmap == null) {
                bottom_album_art.setImageResource(R.drawable.no_album_art);

            } else {
                bottom_album_art.setImageBitmap(bitmap);
            }

            btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("History","historyplaypause");
                    try {
                        if (audioPlayerService.isPlay()){

                            playerPref.setIsPlay(true);

                        if (historyAdapter2 != null) {
                            historyAdapter2.notifyDataSetChanged();
                            Log.e("historyAdapter2","notify");
                        }
                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else{
                            playerPref.setIsPlay(false);

                        if (historyAdapter2 != null) {
                            historyAdapter2.notifyDataSetChanged();
                            Log.e("historyAdapter2","notify");
                        }

                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            bottom_btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("HistoryAdapter","history");
                    if (track_list_data.size() != 0) {
                        if (trackIndex >= track_list_data.size() - 1) {
                            trackIndex = 0;
                            Log.e("Songs", "No songs");

                        } else {
                            trackIndex = trackIndex + 1;
                        }

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        String strDate = sdf.format(c.getTime());
                        Log.e("Current Time===", "======" + strDate);

                        if (historyAdapter2 != null) {
                            historyAdapter2.notifyDataSetChanged();
                        }

                        updateBottomViewHistory(track_list_data.get(trackIndex));

                        audioPlayerService.play(trackIndex, track_list_data);

                        if (trackIndex == track_list_data.size() - 1) {
                            Log.e("Tag", "No songs");
                        }

                        if (audioPlayerService.isPlay()) {

                            playerPref.setIsPlay(true);
                            if (historyAdapter2 != null) {
                                historyAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2","notify");
                            }

                            audioPlayerService.pause();
                            btnPlayPause.setImageResource(R.mipmap.bottomplay);

                        } else {
                            playerPref.setIsPlay(false);
                            if (historyAdapter2 != null) {
                                historyAdapter2.notifyDataSetChanged();
                                Log.e("favouriteAdapter2","notify");
                            }

                            audioPlayerService.resume();
                            btnPlayPause.setImageResource(R.mipmap.bottompause);

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback from outside the bottom bar, using drawable icons rather than the mipmap
     * ones the bar uses elsewhere; with no bound service it does nothing.
     */
    public void playPausService(){
        Log.e("TAG", "play pause service called");

        if (audioPlayerService != null && audioPlayerService.isPlay()) {
            try {
                audioPlayerService.pause();
                Log.e("MainActivity","pause if condition=============");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            btnPlayPause.setImageResource(R.drawable.bottomplay);

        } else if(audioPlayerService != null && !audioPlayerService.isPlay()){
            audioPlayerService.resume();
            Log.e("MainActivity","resume else condition=============");
            btnPlayPause.setImageResource(R.drawable.pause4);
        }
    }

    /**
     * Only pauses; a paused or unbound player is left alone.
     */
    public void playPausService2(){

        if (audioPlayerService != null && audioPlayerService.isPlay()) {
            try {
                audioPlayerService.pause();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            btnPlayPause.setImageResource(R.mipmap.bottomplay);

        }
    }

    /**
     * Opens the now-playing screen on this queue; it starts playback unless the service already
     * holds this very list.
     */
    public void showMainScreen() {
        Intent intent = new Intent(this, PlayerMainActivity.class);
        intent.putParcelableArrayListExtra("songListData", track_list_data);
        intent.putExtra("index", trackIndex);
        // Reference comparison: true only when this is the very list object the service holds in
        // AudioPlayerService.tracks, not an equal copy.
        intent.putExtra("from_service", track_list_data == AudioPlayerService.tracks);
        startActivity(intent);
    }

    public boolean getMyFlag() {
        return restart_value;
    }
    public void setMyFlag(boolean myFlag) {
        this.restart_value = myFlag;
    }

    /**
     * Reloads the playlists on the calling thread and gives lvplayList a fresh adapter;
     * PrepairList does the same with the query off the UI thread.
     */
    public void updatePlayList(){
        Log.e("TAG","this is called");
        DBHelper db = DBHelper.getInstance(this);
        _listDataHeader = db.getAllPlayList();
        adapter=new PlayListAdapter2(this,_listDataHeader);
        lvplayList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * A blank name shows a toast and keeps the dialog open. If insertPlayList returns false, the
     * already-exists toast shows; on success the list reloads in the background and the dialog
     * closes.
     */
    public void newPlayListDialog(){
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_playlist_dialog);

        TextView tvHeading = (TextView) dialog.findViewById(R.id.tvHeading);
        tvHeading.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf"));

        etPlaylistName= (EditText) dialog.findViewById(R.id.etPlaylistName);
        etPlaylistName.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf"));


        Button btOk= (Button) dialog.findViewById(R.id.btOk);
        btOk.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf"));
        Button btCancel= (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf"));

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(etPlaylistName.getText().length()>0) {
                    DBHelper db = DBHelper.getInstance(MainActivity.this);
                    boolean result = db.insertPlayList(etPlaylistName.getText().toString());
                    if (!result) {
                        Toast.makeText(MainActivity.this,"This Playlist Already existed.",Toast.LENGTH_SHORT ).show();
                    } else {

                        new PrepairList().execute();
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(MainActivity.this,"Enter the Playlist name !!",Toast.LENGTH_SHORT ).show();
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
     * A query only; it runs on whatever thread calls it, which for PrepairList is the background
     * thread.
     */
    public void prepairPlaylist(){
        DBHelper db = DBHelper.getInstance(this);
        _listDataHeader = db.getAllPlayList();
    }

    /**
     * Loads the playlists in doInBackground and builds the adapter in onPostExecute, so the
     * ListView is touched from the UI thread only.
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

            adapter=new PlayListAdapter2(MainActivity.this,_listDataHeader);
            lvplayList.setAdapter(adapter);
        }
    }

    /**
     * Public hook for other screens to reload the playlist list after they change it.
     */
    public void refreshList(){
        new PrepairList().execute();

    }

    /**
     * Inserts one track into a playlist off the UI thread, then opens that playlist. At the call
     * site in this file, trackId receives the track's album id.
     */
    public class TrackInsert extends AsyncTask<Void, Void, Void> {
        private Integer songId;
        private Integer trackId;
        private Integer playlistId;
        private String playlistName;
        private String title, album, artist, path, duration, extension, uri;
        private DBHelper mydb;

        public TrackInsert(String playlistName, Integer songId, Integer trackId, Integer playlistId, String title, String album, String artist, String path, String duration, String extension, String uri) {
            this.songId = songId;
            this.trackId= trackId ;
            this.title = title;
            this.album = album;
            this.artist = artist;
            this.path = path;
            this.uri = uri;
            this.duration = duration;
            this.extension = extension;
            this.playlistId = playlistId;
            this.playlistName = playlistName;
            mydb = DBHelper.getInstance(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e("PlayListId---", "---" + playlistId);

            mydb.insertSongs(songId,trackId,playlistId, title, album,artist, path, duration, extension, uri);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Bundle bundle = new Bundle();
            // The id goes in as a serialized Integer and no CNAME is set, unlike the bundle built
            // for a plain playlist tap.
            bundle.putSerializable("playlist_id", playlistId);
            bundle.putString("playlist_name",playlistName);
            FavoriteFragment frag = new FavoriteFragment();
            frag.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, frag).addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * History overload: adopts the list and position, and when the service runs it plays, stores
     * the song id, redraws with the history variant and refreshes the adapter. It writes no
     * history row. If the service is not running, nothing plays and only the receiver is
     * registered again.
     */
    public void setTrackListData2(ArrayList<TrackListData> _data, int index, HistoryAdapter2 adapter) {
        track_list_data = _data;
        this.trackIndex=index;
        Log.e("mainactivity",""+track_list_data.size());
        historyAdapter2 = adapter;
        if (isMyServiceRunning(AudioPlayerService.class)) {
            try {
                audioPlayerService.play(trackIndex,track_list_data);
                btnPlayPause.setImageResource(R.mipmap.bottompause);
                playerPref.setPlaySongId(track_list_data.get(trackIndex).getSong_id());

                updateBottomViewHistory(track_list_data.get(trackIndex));

                historyAdapter2.notifyDataSetChanged();

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            registerAllReceiver();
            Log.e("else comdition","======");
        }
    }

    /**
     * Overload without an adapter: it plays, redraws with updateBottomView and records a history
     * row; when the service is not running, only the receiver is registered.
     */
    public void setTrackListData2(ArrayList<TrackListData> _data, int index) {
        track_list_data = _data;
        this.trackIndex=index;
        if (isMyServiceRunning(AudioPlayerService.class)) {
                try {
                    audioPlayerService.play(index,track_list_data);
                    btnPlayPause.setImageResource(R.mipmap.bottompause);
                    updateBottomView(track_list_data.get(index));
                    playerPref.setPlaySongId(track_list_data.get(trackIndex).getSong_id());

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                    String strDate = sdf.format(c.getTime());

                    Log.e("Current Time===", "======" + strDate);
                    Log.e("Tag", "play song method call=======>>>");
                    // The flag returned by inserHistory is only logged.
                    boolean istrue = db.inserHistory(track_list_data.get(index).getSong_id(), track_list_data.get(index).getAlbum_id(), 100, track_list_data.get(index).getTitle(),
                            track_list_data.get(index).getAlbum(), track_list_data.get(index).getArtist(), track_list_data.get(index).getPath(), track_list_data.get(index).getDuration(),
                            track_list_data.get(index).getExtension(), track_list_data.get(index).getAlbumArt(), strDate);
                    Log.e("track title===", track_list_data.get(index).getTitle()+"istrue"+istrue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            registerAllReceiver();
        }
    }

    /**
     * TrackAdapter overload: it also resets newTask, refreshes the adapter and records a history
     * row. Because trackAdapter is then non-null, the shared handlers refresh it ahead of the
     * history and favourite adapters from then on.
     */
    public void setTrackListData2(ArrayList<TrackListData> _data, int index,TrackAdapter adapter) {
        track_list_data = _data;
        this.trackIndex=index;
        trackAdapter = adapter;
        newTask = false;
        if (isMyServiceRunning(AudioPlayerService.class)) {
            try {
                audioPlayerService.play(index,track_list_data);
                btnPlayPause.setImageResource(R.mipmap.bottompause);
                playerPref.setPlaySongId(track_list_data.get(index).getSong_id());
                updateBottomView(track_list_data.get(index));
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                trackAdapter.notifyDataSetChanged();
                String strDate = sdf.format(c.getTime());
                Log.e("Current Time===", "======" + strDate);
                Log.e("Tag", "play song method call=======>>>");
                boolean istrue  =  db.inserHistory(track_list_data.get(index).getSong_id(), track_list_data.get(index).getAlbum_id(), 100, track_list_data.get(index).getTitle(),
                        track_list_data.get(index).getAlbum(), track_list_data.get(index).getArtist(), track_list_data.get(index).getPath(), track_list_data.get(index).getDuration(),
                        track_list_data.get(index).getExtension(), track_list_data.get(index).getAlbumArt(), strDate);
                Log.e("track title===", track_list_data.get(index).getTitle()+"istrue"+istrue);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            registerAllReceiver();
        }
    }

    /**
     * Favourites overload: like the track version, but it redraws with updateBottomViewFAV, whose
     * next handler keeps advancing within this list.
     */
    public void setTrackListData2(ArrayList<TrackListData> _data, int index,FavouriteAdapter2 adapter) {
        track_list_data = _data;
        this.trackIndex=index;
        favouriteAdapter2 = adapter;

        if (isMyServiceRunning(AudioPlayerService.class)) {

                try {
                    audioPlayerService.play(index,track_list_data);
                    btnPlayPause.setImageResource(R.mipmap.bottompause);
                    playerPref.setPlaySongId(track_list_data.get(index).getSong_id());
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                    favouriteAdapter2.notifyDataSetChanged();
                    String strDate = sdf.format(c.getTime());
                    Log.e("Current Time===", "======" + strDate);
                    updateBottomViewFAV(track_list_data.get(index));
                    Log.e("Tag", "play song method call=======>>>");

                    boolean istrue  = db.inserHistory(track_list_data.get(index).getSong_id(), track_list_data.get(index).getAlbum_id(), 100, track_list_data.get(index).getTitle(),
                            track_list_data.get(index).getAlbum(), track_list_data.get(index).getArtist(), track_list_data.get(index).getPath(), track_list_data.get(index).getDuration(),
                            track_list_data.get(index).getExtension(), track_list_data.get(index).getAlbumArt(), strDate);
                    Log.e("track title===", track_list_data.get(index).getTitle()+"istrue"+istrue);
                } catch (Exception e) {
                    e.printStackTrace();
                }


        } else {
            registerAllReceiver();
        }
    }

    /**
     * With fragments on the back stack, Back pops one and resets the toolbar: the back arrow is
     * hidden, the search text is cleared and the field hidden, the heading is shown and the popup
     * is closed. The heading text itself is not restored. With an empty stack, the activity
     * finishes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            Log.e("MAinBAckpress", "");
            img_back.setVisibility(View.INVISIBLE);

            etSerach.getText().clear();
            etSerach.setVisibility(View.GONE);
            heading.setVisibility(View.VISIBLE);

            lvMenu.setVisibility(View.GONE);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
