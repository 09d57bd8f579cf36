/*
 * Shows the songs of one playlist, picked by the id in the fragment's arguments, and lets the user
 * play them or add more. Each resume starts a DatabaseLoad task, which reads the playlist's songs
 * and all song titles from DBHelper off the main thread, then swaps in a fresh FavouriteAdapter2.
 * The fragment borrows the host MainActivity's shared toolbar: it sets the heading to the playlist
 * name and shows the back and plus buttons, and it resets them in onDestroy and
 * onDestroyOptionsMenu. Tapping a row or play-all passes the whole list and a start index to
 * MainActivity. A broadcast receiver, registered in onResume and removed in onPause, redraws the
 * rows whenever the player reports a state change.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.FavouriteAdapter2;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    /**
     * Static, so every instance shares one value. The background load and the plus handler both
     * read it, and it keeps the last id taken from arguments. It is 0 until arguments supply one.
     */
    public static int playlistId = 0;

    private FavouriteAdapter2 adapter;
    private TextView heading;
    private String playlistName;
    private RippleView ripple_back;
    public ListView listView;
    private ImageView imgNosongsIcon;
    /**
     * Static, so it points at the count view of whichever instance created its view most recently.
     */
    public static TextView tvTotalSongsFav;
    private TextView tvNoResult, text2;
    Menu menun;

    RippleView rlPlayAll;
    String classname;
    Toolbar toolbar;
    ImageView img_plus, img_back;
    private RippleView ripple_plus;
    /**
     * Starts empty so the play-all check sees size 0 before the first load finishes. onPostExecute
     * replaces it with a new list rather than changing it in place.
     */
    private ArrayList<TrackListData> fav_list_data = new ArrayList<>();
    /**
     * Set to an empty list in onCreateView, then replaced by the database's titles on the worker
     * thread in doInBackground. The plus handler reads whatever value it holds at the time of the
     * click.
     */
    private ArrayList<String> songTitles;
    /**
     * All five player actions registered in onResume come here. Each only makes the current
     * adapter rebuild its rows; the list data is not reloaded.
     */
    private PlayerBroadCastReceiver playerStateReceiver = new PlayerBroadCastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).inVisibleMethod();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorite_fragment,
                container, false);
        // The toolbar is looked up here, not in onCreate: a fragment that the activity restores
        // (e.g. after a rotation) is created before the activity has set its layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        heading.setVisibility(View.VISIBLE);
        ripple_back = (RippleView) toolbar.findViewById(R.id.ripplback);
        img_plus = (ImageView) toolbar.findViewById(R.id.img_plus);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        img_back.setVisibility(View.VISIBLE);
        img_plus.setVisibility(View.VISIBLE);
        ripple_plus = (RippleView) toolbar.findViewById(R.id.ripplplus);

        ((MainActivity) getActivity()).inVisibleMethod();
        try {

            Bundle bundle_recieve = this.getArguments();

            if (bundle_recieve != null) {

                playlistName = bundle_recieve.getString("playlist_name");

                // Bundle.getInt gives 0 when the key is missing, so a bundle without an id selects
                // playlist 0.
                playlistId = bundle_recieve.getInt("playlist_id");
                classname = bundle_recieve.getString("CNAME");
                Log.e("playlistId", "=============" + playlistId);
                Log.e("playlistName ", "=============" + playlistName);
                Log.e("Claassname", "" + bundle_recieve.getString("CNAME"));
                // The heading is set only when arguments exist; otherwise it keeps whatever text
                // the toolbar already showed.
                heading.setText(playlistName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        songTitles = new ArrayList<>();
        // With back-stack entries, popBackStack(null, POP_BACK_STACK_INCLUSIVE) pops every entry
        // at once. With none, the fragment in the container is removed directly and the activity
        // is asked to restore its main UI.
        ripple_back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                FragmentManager fm = FavoriteFragment.this.getFragmentManager();
                int count = fm.getBackStackEntryCount();

                if (count > 0) {
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    heading.setText("MX Audio Pro");


                } else {


                    Fragment f = getFragmentManager().findFragmentById(R.id.container);

                    if (f != null) {
                        getFragmentManager().beginTransaction().remove(f).commit();
                        ((MainActivity) getActivity()).setUiVisibility2();
                        heading.setText("MX Audio Pro");

                    }
                }
            }
        });



        ripple_plus.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                AddSongsFragment addSongsFragment = new AddSongsFragment();

                Bundle bundle = new Bundle();
                // The "songsIds" key is only put when there are titles, so the receiving fragment
                // must accept its absence.
                if (songTitles.size() > 0) {
                    // Passing a zero-length array lets toArray allocate a String[] of the right
                    // size.
                    String[] titles = songTitles.toArray(new String[0]);
                    bundle.putStringArray("songsIds", titles);
                }
                bundle.putInt("playlistId", playlistId);
                Log.e("Tag", "id===============" + playlistId);
                bundle.putString("playlistName", playlistName);
                bundle.putString("CNAME", "FAV");
                Log.e("Tag", "Play List Name ===============" + playlistName);
                addSongsFragment.setArguments(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.container, addSongsFragment).addToBackStack(null);

                fragmentTransaction.commit();
                heading.setText("Add Songs");
                heading.setAllCaps(false);
//add to fragment to backstack so that backpress would show previous fragment

            }
        });


        // The list, empty-state views and play-all button are filled in later by
        // DatabaseLoad.onPostExecute, not here.
        listView = (ListView) rootView.findViewById(R.id.favListview);

        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        tvNoResult.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        text2 = (TextView) rootView.findViewById(R.id.text2);
        text2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);

        // The adapter is built over fav_list_data, so a row's position is also its index in that
        // list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ((MainActivity) getActivity()).setTrackListData2(fav_list_data, position, adapter);
                ((MainActivity) getActivity()).updateBottomViewFAV(fav_list_data.get(position));

            }
        });

        rlPlayAll = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        rlPlayAll.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // This guard stops get(0) from failing on an empty playlist.
                if (fav_list_data.size() != 0) {
                    ((MainActivity) getActivity()).setTrackListData2(fav_list_data, 0, adapter);
                    ((MainActivity) getActivity()).updateBottomViewFAV(fav_list_data.get(0));
                } else {
                    Toast.makeText(getActivity(), "There is no songs in this list ", Toast.LENGTH_SHORT).show();
                }


            }
        });

        tvTotalSongsFav = (TextView) rootView.findViewById(R.id.tvTotalSongs);


        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    FragmentManager fm = getFragmentManager();
                    int count = fm.getBackStackEntryCount();

                    if (count > 0) {
                        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


                    } else {


                        Fragment f = getFragmentManager().findFragmentById(R.id.container);

                        if (f != null) {
                            getFragmentManager().beginTransaction().remove(f).commit();
                            ((MainActivity) getActivity()).setUiVisibility2();
                            heading.setText("MX Audio Pro");
                        }
                    }


                    // Only the key-up acts, so one press acts once. Consuming it keeps the activity
                    // from also handling the press.
                    return true;
                }

                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("FavrouteFragment", "OnDestroy()");
        ((MainActivity) getActivity()).setUiVisibility2();
        // A fragment that the activity restored into the back stack may go without ever having a
        // view, and so without the toolbar views.
        if (heading != null) {
            img_back.setVisibility(View.GONE);
            heading.setText("MX AUDIO PRO");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu!=null)
        {
            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setMainVisibility();
        ((MainActivity) getActivity()).inVisibleMethod();

       // A new task is needed on every call because an AsyncTask instance can run only once. The
       // notify calls below run before the load finishes, so they act on the previous adapter, if
       // there is one.
       new DatabaseLoad(getActivity()).execute();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Log.e("fav onResume========", "called");


        this.getArguments();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().registerReceiver(playerStateReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(playerStateReceiver);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Same reload as in onResume, with no receiver or toolbar changes.
     */
    public void refreshAdapter() {
        new DatabaseLoad(getActivity()).execute();

    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
       // Hides the plus button that onCreateView made visible.
       img_plus.setVisibility(View.GONE);
        if (menun!=null) {
            menun.findItem(R.id.menu_nav).setVisible(true);
            menun.findItem(R.id.nav).setVisible(false);
            menun.findItem(R.id.nav).setCheckable(true);
        }
    }

    /**
     * onPreExecute gets the helper on the main thread, doInBackground runs both queries on a
     * worker thread, and onPostExecute updates the list and views back on the main thread. The
     * result reads playlistId at the time the query runs, not when the task was created.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>> {
        private DBHelper ds;
        Context context;

        public DatabaseLoad(Context cnxt) {
            this.context = cnxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ds = DBHelper.getInstance(getActivity());

        }

        @Override
        protected ArrayList<TrackListData> doInBackground(Void... params) {

            // Gets the playlist's tracks; the order of this list becomes the row and play order.
            ArrayList<TrackListData> trackListDatas =ds.getPlaylistSongs(playlistId);
            Log.e("fav id==", "" + playlistId);
            songTitles =ds.getSongTitles();

            return trackListDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<TrackListData> trackListDatas) {
            super.onPostExecute(trackListDatas);

            fav_list_data = trackListDatas;


            // For example, a playlist with 3 tracks shows "3 Songs".
            tvTotalSongsFav.setText(fav_list_data.size()+" Songs");
            Log.e("fav Frag ", "size===========================: " + fav_list_data.size());
            // In the empty case the old adapter stays on the hidden list and the "no songs" icon
            // and text are shown. Playing all then hits the toast branch.
            if (fav_list_data.size() < 1) {

                listView.setVisibility(View.GONE);
                rlPlayAll.setVisibility(View.GONE);
                tvNoResult.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.VISIBLE);


                Log.e("fav Frag Resume", "size===========================: " + fav_list_data.size());
            } else {

                listView.setVisibility(View.VISIBLE);
                rlPlayAll.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.GONE);

                // A new adapter over the new list is built on every non-empty load, so the row
                // positions always match fav_list_data.
                adapter = new FavouriteAdapter2(getActivity(), R.layout.rowitem_tracklist, fav_list_data);
                listView.setAdapter(adapter);


            }


        }
    }


}
