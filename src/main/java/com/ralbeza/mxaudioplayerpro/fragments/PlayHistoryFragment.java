/*
 * Lists the play-history tracks that DBHelper.getAllHistory2(100) returns in a grid, loading them
 * off the UI thread each time the view is created and each time the fragment resumes. onCreateView
 * takes over the host activity's toolbar for its title, back image and ripple, and wires the
 * clicks. DatabaseLoad swaps in a new history list and builds a new adapter over it, and item
 * clicks and play-all pass that list and adapter to MainActivity. Between onResume and onPause a
 * broadcast receiver redraws the rows whenever a player state action arrives.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.HistoryAdapter2;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.util.ArrayList;

public class PlayHistoryFragment extends Fragment {
    private GridView listView;
    private TextView tvNoResult;
    private TextView tvTotalSongs;
    private HistoryAdapter2 adapter;
    private TextView text2;
    private ImageView imgNosongsIcon;
    private RippleView ripplback;
    private TextView heading;
    Toolbar toolbar;
    Menu menun;
    ImageView img_back;
    /**
     * Each DatabaseLoad replaces this reference rather than filling the list. Play-all pressed
     * before the first load finishes sees this empty initial list and only shows the toast.
     */
    private ArrayList<TrackListData> history = new ArrayList<>();
    /**
     * Only redraws the rows already held by the adapter and never reloads from the database. The
     * adapter is null until a load returns a non-empty list, hence the check.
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
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onDestroyOptionsMenu below are not invoked
        // for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_fragment, container, false);
        // The toolbar belongs to the host activity. This fragment takes over its title, back image
        // and ripple instead of having its own. It is looked up here, not in onCreate: a fragment
        // that the activity restores (e.g. after a rotation) is created before the activity sets
        // its layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);

        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripplback = (RippleView) toolbar.findViewById(R.id.ripplback);
        img_back.setVisibility(View.VISIBLE);
        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        heading.setTypeface(fonts);
        heading.setText("Play History");
        ((MainActivity) getActivity()).inVisibleMethod();

        listView = (GridView) rootView.findViewById(R.id.histListview);
        tvNoResult = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);

        RippleView rlPlayAll = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);
        // onResume starts a second load right after this one. AsyncTask.execute runs tasks one
        // after another on its default serial executor, so the list from the later task is the one
        // left on screen.
        new DatabaseLoad(getActivity()).execute();

        ripplback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                FragmentManager fm = getFragmentManager();
                // With back-stack entries, a null name plus POP_BACK_STACK_INCLUSIVE pops every
                // entry. With none, whatever sits in the container is removed and the main UI is
                // restored through setUiVisibility2.
                int count = fm.getBackStackEntryCount();
                if (count > 0) {
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    heading.setText("MX Audio Pro");
                } else {
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                    if (fragment != null) {
                        getFragmentManager().beginTransaction().remove(fragment).commit();
                        ((MainActivity) getActivity()).setUiVisibility2();
                        heading.setText("MX Audio Pro");
                    }
                }
            }
        });

        // The position indexes history directly. This works because the adapter was built over
        // that same list object.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).setTrackListData2(history, position, adapter);
                ((MainActivity) getActivity()).updateBottomViewHistory(history.get(position));
            }
        });

        rlPlayAll.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Play-all starts from index 0. An empty list, including before the first load
                // completes, only shows the toast.
                if (history.size() >= 1) {

                    ((MainActivity) getActivity()).setTrackListData2(history, 0, adapter);
                    ((MainActivity) getActivity()).updateBottomViewHistory(history.get(0));

                } else {
                    Toast.makeText(getActivity(), "No song found", Toast.LENGTH_LONG).show();
                }

            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PlayermainActivity", "onDestroy");

        ((MainActivity) getActivity()).setUiVisibility2();

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("PlayermainActivity", "onResume");
        new DatabaseLoad(getActivity()).execute();
        ((MainActivity) getActivity()).setMainVisibility();
        ((MainActivity) getActivity()).inVisibleMethod();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
        filter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
        // Registered against the activity, not the fragment. onPause must unregister it, because
        // each onResume registers it again.
        getActivity().registerReceiver(playerStateReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PlayermainActivity", "onPause");
        // Balances the registration in onResume, which always runs before onPause. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(playerStateReceiver);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (menu != null) {
            // Hides four of the activity's toolbar items while this fragment's options menu is
            // active.
            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();


        // The back image belongs to the shared toolbar, so it is hidden again when this fragment's
        // menu goes away.
        img_back.setVisibility(View.INVISIBLE);

        if (menun != null) {

            menun.findItem(R.id.menu_nav).setVisible(true);
            menun.findItem(R.id.nav).setVisible(false);
            menun.findItem(R.id.nav).setCheckable(true);
        }

    }

    /**
     * A non-static inner class, so onPostExecute writes the fragment's history, adapter and view
     * fields directly. The context given to the constructor is kept for building the adapter.
     */
    public class DatabaseLoad extends AsyncTask<Void, Void, ArrayList<TrackListData>> {
        private DBHelper db;
        Context context;

        public DatabaseLoad(Context cnxt) {
            context = cnxt;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The database helper is fetched on the UI thread in onPreExecute, before
            // doInBackground needs it on the worker thread.
            db = DBHelper.getInstance(getActivity());
        }

        @Override
        protected ArrayList<TrackListData> doInBackground(Void... params) {
            // Only the database is touched here, on the worker thread. All view changes wait for
            // onPostExecute.
            ArrayList<TrackListData> data = db.getAllHistory2(100);
            Log.e("TAG", "data size is : " + data.size());
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<TrackListData> data) {
            super.onPostExecute(data);
            // Clearing first empties the list that the previous adapter still holds. The reference
            // then moves to the new list.
            history.clear();
            history = data;
            Log.e("TAG", "history size is : " + history.size());
            // An empty result hides the grid and shows the no-result text and icon. text2 is
            // hidden in both branches.
            if (history.size() < 1) {
                listView.setVisibility(View.GONE);
                tvNoResult.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                imgNosongsIcon.setVisibility(View.GONE);
                // A new adapter is needed because history now refers to a different list object
                // from the one the old adapter was given. It takes the task's context, as the
                // fragment may have been left, and detached, while the task ran.
                adapter = new HistoryAdapter2(context, R.layout.rowitem_custom_history, history);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // For example, 12 tracks are shown as "12 Songs ".
                tvTotalSongs.setText(history.size() + " Songs ");
            }
        }
    }


}
