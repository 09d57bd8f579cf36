/*
 * Lists the device's artists from MediaStore in a grid, one cell per distinct trimmed name, with
 * each artist's track count as "song" or "songs". Tapping a cell opens ArtistSubFragment for that
 * artist in the activity's main container. Loading waits until the page is visible:
 * setUserVisibleHint sets three flags, and it loads right away when the page is already resumed.
 * Otherwise onCreateView loads once its views exist. An empty result shows the no-results views
 * instead of the grid.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.SubFragment.ArtistSubFragment;
import com.ralbeza.mxaudioplayerpro.adapter.ArtistAdapter_Sub;
import com.ralbeza.mxaudioplayerpro.objects.ArtistModel;
import com.ralbeza.mxaudioplayerpro.util.FragmentInterFace;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends Fragment implements FragmentInterFace {
	ArrayAdapter<ArtistModel> adapter,adapter2;
	GridView gridView;
	Toolbar toolbar;
	TextView heading;
	/**
	 * Used only during one load, to skip artists whose trimmed name has already appeared. It is
	 * cleared before and after the query.
	 */
	private List<String> artistNamesList = new ArrayList<>();
	private ArrayList<ArtistModel> artist_list_data_main= new ArrayList<>();
	/**
	 * With fragmentVisible and fragmentOnCreated, this records what the last setUserVisibleHint
	 * call saw, so onCreateView knows whether it must do the load.
	 */
	private boolean fragmentResume=false;
	private boolean fragmentVisible=false;
	private boolean fragmentOnCreated=false;
	/**
	 * The same list object as artist_list_data_main once a load has found rows. The click handler
	 * indexes into it by grid position.
	 */
	ArrayList<ArtistModel> currentArtistList;
	private ImageView imgNosongsIcon;
	private TextView text2;
	private TextView tvNoResult;
	/**
	 * Created on the first load and reused on later ones.
	 */
	private ProgressDialog mSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_artists, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		tvNoResult = (TextView) rootView.findViewById(R.id.text1);
		text2 = (TextView) rootView.findViewById(R.id.text2);
		imgNosongsIcon= (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
		// The toolbar belongs to the activity layout, not this fragment's view.
		toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
		heading = (TextView) toolbar.findViewById(R.id.title_center);

		//changing text
		heading.setVisibility(View.VISIBLE);
		heading.setText("All Songs");
		RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.relative);
		relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).setMenuVisibility();
			}
		});


			// This block depends on every view field above already being found.
			gridView.requestFocus();
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					((MainActivity) getActivity()).setMenuVisibility();
					Bundle bundle = new Bundle();
					// position matches the list because the grid adapter was built from that same
					// list.
					bundle.putString("artist_name", currentArtistList.get(position).getArtistName());
					Fragment artistSubFragment = new ArtistSubFragment();
					artistSubFragment.setArguments(bundle);
					// The activity's fragment manager, not the pager's, so the sub-screen replaces
					// the whole container and the back key returns to it.
					final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					// Create new fragment and transaction
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// Replace whatever is in the container view with this fragment,
					// and add the transaction to the back stack
					fragmentTransaction.replace(R.id.container, artistSubFragment).addToBackStack(null);
					// Commit the transaction
					fragmentTransaction.commit();
				}
			});
			// The pager marked this page visible before its view existed, so the load skipped in
			// setUserVisibleHint runs now. Exceptions from the load are swallowed here.
			if (!fragmentResume && fragmentVisible) {
				try {
					updateartistdetails();
				} catch (Exception e) {

				}
			}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).inVisibleMethod();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Example: the user swipes back to a page that is already created and resumed, so this
		// branch loads at once. If the hint arrives before creation, the next branch only sets
		// fragmentVisible.
		if (isVisibleToUser && isResumed())   // fragment visible to user and resumed.
		{
			fragmentResume = true;
			fragmentVisible =false;
			fragmentOnCreated = true;
			updateartistdetails();
		}
		else if (isVisibleToUser)        // only the fragment is visible.
		{
			fragmentResume = false;
			fragmentVisible = true;
			fragmentOnCreated = true;
		}
		else if (!isVisibleToUser && fragmentOnCreated)   // fragment changed from visible to invisible.
		{
			fragmentVisible = false;
			fragmentResume = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		heading.setText("All Songs");
		// The adapter exists only after a load has found at least one artist.
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
		((MainActivity)getActivity()).inVisibleMethod();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void fragmentBecameVisible() {
		Log.e("fragmentBecameVisible", "Artist");
	}

	private void updateartistdetails() {
		if (mSpinner == null) {
			mSpinner = new ProgressDialog(getActivity(), R.style.CustomProgressDialog);
		}
		// The dialog stays up while the query and list building run in this call, and is dismissed
		// at the end.
		mSpinner.show();
		artistNamesList.clear();
		String[] projection = new String[]{
				MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS
		};
		// Sorted by artist name, ascending, so the grid is in that order.
		String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
		if (cursor != null) {
			// With no rows, moveToFirst is false: the old list, adapter and views are left as they
			// were.
			if (cursor.moveToFirst()) {
				artist_list_data_main.clear();
				do {
					int temp_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
					String temp_artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
					int no_of_tracks = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
					// Skips null or empty names and dedupes by trimmed name. The model keeps the
					// untrimmed name, so "Adele" then "Adele " yields one cell named "Adele".
					if (temp_artist != null && !temp_artist.isEmpty()) {
						if (!artistNamesList.contains(temp_artist.trim())) {
							artistNamesList.add(temp_artist.trim());
							// Only a count of exactly 1 is singular. For example, 1 gives "1 song"
							// and 0 gives "0 songs".
							if (no_of_tracks == 1) {
								artist_list_data_main.add(new ArtistModel(temp_id, temp_artist, no_of_tracks + " song"));
							} else {
								artist_list_data_main.add(new ArtistModel(temp_id, temp_artist, no_of_tracks + " songs"));
							}
						}
					}
				}
				while (cursor.moveToNext());
				artistNamesList.clear();
				currentArtistList =artist_list_data_main;
				// Zero entries, for example when every row had an empty name, hides the grid and
				// shows the icon and two no-result texts.
				if (currentArtistList.size() < 1) {
					gridView.setVisibility(View.GONE);
					tvNoResult.setVisibility(View.VISIBLE);
					text2.setVisibility(View.VISIBLE);
					imgNosongsIcon.setVisibility(View.VISIBLE);
				} else {
					gridView.setVisibility(View.VISIBLE);
					tvNoResult.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					imgNosongsIcon.setVisibility(View.GONE);
					Log.e("Artist",""+artist_list_data_main.size());
					// A new adapter over the list is built on every load that finds artists.
					adapter = new ArtistAdapter_Sub(getActivity(), R.layout.rowitem_artistlist_main, artist_list_data_main);
					gridView.setAdapter(adapter);
				}
			}
			cursor.close();
		}
		else Toast.makeText(getActivity(), "No songs are available", Toast.LENGTH_SHORT).show();

		// Dismissed on every path, including a null cursor and an empty result.
		if (mSpinner != null && mSpinner.isShowing()) {
			mSpinner.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Asks the activity to restore the "allsong" track list when this page is destroyed.
		super.onDestroy();
		((MainActivity) getActivity()).updatetracklist("allsong");
	}
}
