/*
 * Shows the tracks of one folder, all handed in through the fragment's arguments; it does not
 * query anything itself. onCreate reads the track list, the folder name for the heading, and the
 * folder names, paths and count map that came from the folder listing. onCreateView sets up the
 * shared toolbar, the list and the play-all controls, then FolderClass attaches a TrackAdapter.
 * Tapping a row or play-all passes the list and a start index to MainActivity. The back ripple
 * rebuilds a FolderFragment from the saved names, paths and map. A broadcast receiver, registered
 * in onResume and removed in onPause, redraws the rows on player state changes.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.FolderModal;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderFragment2 extends Fragment {
    TrackAdapter adapter;
    private ArrayList<FolderModal> foldrr;
    private TextView heading;
    private ImageView img_back;
    ListView listFolder;
    public static TextView tvTotalSongs;
    public static TextView tvPlayAllsongs;
    RippleView rlPlayAll;
    /**
     * Only kept so the back ripple can pass them on to a new FolderFragment.
     */
    private ArrayList<String> folder_name;
    private ArrayList<String> folder_path;
    String name = "";
    RippleView ripplback;
    /**
     * The first element of the folder_count list from the arguments. It goes back to
     * FolderFragment wrapped in a one-item list.
     */
    private HashMap<String, String> map;
    /**
     * Starts empty and is replaced by the track_list argument in onCreate. The adapter, click
     * handlers and song count all use this same list.
     */
    private ArrayList<TrackListData> track_list_data = new ArrayList<>();

    /**
     * Each registered player action only makes the adapter rebuild its rows; the track list is not
     * reloaded.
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
        setHasOptionsMenu(true);
        folder_name = new ArrayList<>();
        folder_path = new ArrayList<>();
        foldrr = new ArrayList<>();


        // If folder_count is missing, playList is null and get(0) throws. The catch then leaves
        // map null, while the fields read before that line keep their values.
        try {
            Bundle bundle = this.getArguments();
            Log.e("bundle value==========", "" + bundle);
            if (bundle != null) {
                track_list_data = bundle.getParcelableArrayList("track_list");
                name = bundle.getString("name");
                folder_name = bundle.getStringArrayList("folder_name");
                folder_path = bundle.getStringArrayList("folder_path");
                ArrayList<HashMap<String, String>> playList =
                        (ArrayList<HashMap<String, String>>) bundle.getSerializable("folder_count");
                map = playList.get(0);


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder2, container, false);
        // The toolbar is looked up here, not in onCreate: a fragment that the activity restores
        // (e.g. after a rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripplback = (RippleView) toolbar.findViewById(R.id.ripplback);
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        // The back arrow is hidden here; the back ripple still gets its listener below.
        img_back.setVisibility(View.GONE);
        ((MainActivity) getActivity()).showBottomView();
        heading.setText(name);


        rlPlayAll = (RippleView) rootView.findViewById(R.id.rlPlayAll);
        listFolder = (ListView) rootView.findViewById(R.id.listFolder2);


        // The adapter is built over track_list_data, so the clicked position is also an index into
        // that list.
        listFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                    ((MainActivity) getActivity()).setTrackListData2(track_list_data, position,adapter);
                ((MainActivity) getActivity()).updateBottomView(track_list_data.get(position));

            }
        });
        // This text view and the rlPlayAll ripple below do the same thing: start at track 0, or
        // show a toast when the list is empty.
        tvPlayAllsongs = (TextView) rootView.findViewById(R.id.tvPlayAll);
        tvPlayAllsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (track_list_data.size()>=1)
                {
                    ((MainActivity) getActivity()).setTrackListData2(track_list_data, 0,adapter);
                    ((MainActivity) getActivity()).updateBottomView(track_list_data.get(0));
                }
                else
                {
                    Toast.makeText(getActivity(),"No song found",Toast.LENGTH_LONG).show();
                }
            }
        });

        tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);


        rlPlayAll.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (track_list_data.size()>=1)
                {
                    ((MainActivity) getActivity()).setTrackListData2(track_list_data, 0, adapter);
                    ((MainActivity) getActivity()).updateBottomView(track_list_data.get(0));
                }
                else
                {
                    Toast.makeText(getActivity(),"No song found",Toast.LENGTH_LONG).show();
                }
            }
        });
        // The folder list is rebuilt from the same arguments this fragment received, so it can be
        // drawn again without a new scan. replace() without addToBackStack means back cannot
        // return to this fragment.
        ripplback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {


                FolderFragment folderFragment = new FolderFragment();
                Bundle bundle_send = new Bundle();
                bundle_send.putStringArrayList("folder_name", folder_name);
                bundle_send.putStringArrayList("folder_path", folder_path);
                // Wraps the map in a one-item list, the same shape onCreate reads with get(0).
                ArrayList<HashMap> folder_sub = new ArrayList<>();
                folder_sub.add(map);
                bundle_send.putSerializable("folder_count", folder_sub);
                folderFragment.setArguments(bundle_send);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.replace(R.id.container, folderFragment);
                // commit() only schedules the swap, so the heading change below runs before this
                // fragment is removed.
                ft.commit();
                heading.setText("Folder");

            }
        });
FolderClass();
        return rootView;
    }

    /**
     * Must run after listFolder and tvTotalSongs are found in onCreateView. For example, 12 tracks
     * show "12 Songs " (with a trailing space).
     */
    public void FolderClass()
    {
        adapter = new TrackAdapter(getActivity(), R.layout.rowitem_tracklist, track_list_data,"folder");
        listFolder.setAdapter(adapter);
        tvTotalSongs.setText(track_list_data.size()+" Songs ");
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.e("folder2", "onResume");
        ((MainActivity) getActivity()).inVisibleMethod();
        // Redraws the rows on return so they reflect any playback changes made while this fragment
        // was paused.
        if(adapter!=null)
        {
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
        Log.e("folder2", "onPauseTracklistData---" + track_list_data.size());
        getActivity().unregisterReceiver(playerStateReceiver);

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


    /**
     * Resets the shared toolbar text and the back arrow, and asks the activity to restore its main
     * UI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("folder2", "onDestroy()TracklistData---" + track_list_data.size());
        heading.setText("MX AUDIO Pro");
        img_back.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setUiVisibility2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("folder2", "onDestroyView()TracklistData---" + track_list_data.size());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("folder2", "onStop()TracklistData---" + track_list_data.size());
    }

}
