/*
 * Shows the audio tracks added to MediaStore in the last seven days as a grid sorted by title.
 * onStart creates a main-thread Handler, registers a ContentObserver on external audio and calls
 * checkPermission. The permissionGranted hook posts 1001, which starts a background loader. The
 * loader queries MediaStore, builds TrackListData rows with scaled album art and posts 2001, 2002
 * or 2005 back to the handler, which refills track_list_data and rebuilds the adapter. onStop
 * stops the loader, unregisters the observer and drops the handler, while onResume and onPause
 * pair a player-state receiver that only redraws rows.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerBroadCastReceiver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewlyAddedFragment extends HelperFragment {
	private GridView listView;
	private ImageView imgNosongsIcon;
	private TextView tvNoResult, text2;
	private TextView heading;
	private ImageView img_back;
	private RippleView ripplback;
	DBHelper db;
	/**
	 * The single loader worker; startThread stops the previous one before replacing it, so at most
	 * one runs.
	 */
	private Thread thread;
	/**
	 * Created in onStart and nulled in onStop; sendMessage drops any message while it is null.
	 */
	private Handler handler;
	private ContentObserver observer;
	/**
	 * Shared by the adapter and both click listeners, and changed only on the main thread.
	 */
	private ArrayList<TrackListData> track_list_data;
	private ProgressBar loader;
	Menu menun;
	public static TextView tvTotalSongs;
	TrackAdapter adapter;
	private List<TrackListData> history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onPrepareOptionsMenu and onDestroyOptionsMenu are called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.history_fragment, container,
				false);
		// Requires the host to be MainActivity with a toolbar1 containing title_center, imgae_back
		// and ripplback. Looked up here, not in onCreate: a fragment that the activity restores
		// (e.g. after a rotation) is created before the activity sets its layout.
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
		toolbar.inflateMenu(R.menu.menu_blank);
		heading = (TextView) toolbar.findViewById(R.id.title_center);
		img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
		ripplback = (RippleView) toolbar.findViewById(R.id.ripplback);
		img_back.setVisibility(View.VISIBLE);
		heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf"));
		heading.setText("Newly Added");

		((MainActivity) getActivity()).showBottomView();
		((MainActivity) getActivity()).setMainVisibility();
		listView = (GridView) rootView.findViewById(R.id.histListview);
		tvNoResult = (TextView) rootView.findViewById(R.id.text1);
		text2 = (TextView) rootView.findViewById(R.id.text2);
		imgNosongsIcon = (ImageView) rootView.findViewById(R.id.imgNosongsIcon);
		db = new DBHelper(getActivity());
		loader = (ProgressBar) rootView.findViewById(R.id.loader);
		RippleView rlPlayAll = (RippleView) rootView
				.findViewById(R.id.rlPlayAll);
		tvTotalSongs = (TextView) rootView.findViewById(R.id.tvTotalSongs);
		// Back pops every back stack entry when there are any. Otherwise it removes whatever
		// fragment is in the container and restores the main UI through MainActivity.
		ripplback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {

				FragmentManager fm = getFragmentManager();
				int count = fm.getBackStackEntryCount();
				if (count > 0) {
					// With a null name, POP_BACK_STACK_INCLUSIVE pops every back stack entry.
					fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					heading.setText("MX Audio Pro");
				} else {
					Fragment fragment = getFragmentManager().findFragmentById(
							R.id.container);
					if (fragment != null) {
						getFragmentManager().beginTransaction().remove(fragment)
								.commit();
						((MainActivity) getActivity()).setUiVisibility2();
						heading.setText("MX Audio Pro");
					}
				}
			}
		});
		rlPlayAll.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {

				// Play all always starts at index 0; before the first load completes the list is
				// empty, so the toast is shown.
				if (track_list_data.size() >= 1) {
					((MainActivity) getActivity()).setTrackListData2(
							track_list_data, 0, adapter);
					((MainActivity) getActivity())
							.updateBottomView(track_list_data.get(0));
				} else {
					Toast.makeText(getActivity(), "No song found",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Created empty here so Play all and item clicks work before any load. The handler refills
		// this same instance.
		track_list_data = new ArrayList<TrackListData>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((MainActivity) getActivity()).setTrackListData2(
						track_list_data, position, adapter);
				((MainActivity) getActivity())
						.updateBottomView(track_list_data.get(position));
				// Redraws the rows once MainActivity has the new list and position.
				adapter.notifyDataSetChanged();
			}
		});
		listView.setTextFilterEnabled(true);

		return rootView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.e("NewlyAdded", "onDestroy");

		((MainActivity) getActivity()).setUiVisibility2();
		// A load that completes later still works, because the 2002 case recreates the list when
		// it is null.
		track_list_data = null;
		listView.setOnItemClickListener(null);
	}

	public class MyComparator implements Comparator<TrackListData> {
		@Override
		public int compare(TrackListData track1,
				TrackListData track2) {

			Log.e("Sorted List..",
					""
							+ track1
									.getTitle()
									.compareToIgnoreCase(
											track2.getTitle()));
			// Ordering is case-sensitive although the log shows the case-insensitive result. For
			// "apple" against "Banana", compareTo is positive because 'a' (97) is greater than 'B'
			// (66), so "Banana" sorts first; compareToIgnoreCase would be negative.
			return track1.getTitle().compareTo(
					track2.getTitle());

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("NewlyAdded", "onResume");
		((MainActivity) getActivity()).setMainVisibility();
		((MainActivity) getActivity()).inVisibleMethod();

		// The adapter stays null until the first 2002 arrives.
		if (adapter != null) {

			adapter.notifyDataSetChanged();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralbeza.mxaudioplayerpro.COMPLETE");
		intentFilter.addAction("com.ralbeza.mxaudioplayerpro.ON_PAUSE");
		intentFilter.addAction("com.ralbeza.mxaudioplayerpro.ON_PLAY");
		intentFilter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_START");
		intentFilter.addAction("com.ralbeza.mxaudioplayerpro.ON_BUFFER_END");
		// Paired with unregisterReceiver in onPause.
		getActivity().registerReceiver(playerStateReceiver, intentFilter);

    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("NewlyAdded", "onDestroyView");

	}

	@Override
	public void onPause() {
		super.onPause();

		getActivity().unregisterReceiver(playerStateReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The worker is stopped and joined first, so it cannot post after
		// removeCallbacksAndMessages runs. That call discards any 2002 still pending, and nulling
		// the handler makes later sendMessage calls do nothing.
		stopThread();
		getActivity().getContentResolver().unregisterContentObserver(observer);
		observer = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (menu != null) {
			// Hides these four toolbar items while this fragment is shown.
			menu.findItem(R.id.menu_nav).setVisible(false);
			menu.findItem(R.id.plus).setVisible(false);
			menu.findItem(R.id.search).setVisible(false);
			menu.findItem(R.id.nav).setVisible(false);

		}

	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		// Hides the back arrow that onCreateView made visible.
		img_back.setVisibility(View.INVISIBLE);
		if (menun != null) {
			menun.findItem(R.id.menu_nav).setVisible(true);
			menun.findItem(R.id.nav).setVisible(false);
			menun.findItem(R.id.nav).setCheckable(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("SongFragment---", "onStart");

		// A Handler built without a Looper binds to the calling thread, which is the main thread
		// in onStart. Codes: 1001 starts a load, 2001 shows the spinner, 2002 carries the loaded
		// list in obj, and 2005 means the query returned no cursor.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("ImageSelectActivity", "Message===" + msg);
				switch (msg.what) {
				case 1001:
					Log.e("ImageSelectActivity", "PERMISSION_GRANTED");
					loadSong();
					break;
				case 2001:
					Log.e("ImageSelectActivity", "FETCH_STARTED");
					loader.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					break;
				case 2002:
					Log.e("ImageSelectActivity", "FETCH_COMPLETED");
					// The list is cleared and refilled rather than replaced, so the adapter and click
					// listeners keep the same instance. It is recreated here because onDestroy sets it
					// to null. The loader hands its rows over, so only the main thread changes it.
					if (track_list_data == null) {
						track_list_data = new ArrayList<>();
					}
					track_list_data.clear();
					track_list_data.addAll((ArrayList<TrackListData>) msg.obj);
					Log.e("ImageSelectActivity", "Song" + track_list_data.size());
					listView.setVisibility(View.VISIBLE);
					// The first adapter uses the "song" mode. Only a non-empty list replaces it
					// with a sorted "newadded" adapter, so an empty result keeps the "song" one.
					adapter = new TrackAdapter(getActivity(),
							R.layout.rowitem_tracklist, track_list_data, "song");

					listView.setAdapter(adapter);
					loader.setVisibility(View.GONE);
					tvTotalSongs.setText(track_list_data.size()
							+ " Songs ");

					if (track_list_data.size() == 0) {
						tvNoResult.setVisibility(View.VISIBLE);
						text2.setVisibility(View.GONE);
						imgNosongsIcon.setVisibility(View.VISIBLE);
					} else {
						tvNoResult.setVisibility(View.GONE);
						text2.setVisibility(View.GONE);
						imgNosongsIcon.setVisibility(View.GONE);
						// Sorts by title ascending, case-sensitive, which sets the final order
						// whatever order the loader produced.
						Collections.sort(track_list_data, new MyComparator());
						adapter = new TrackAdapter(getActivity(),
								R.layout.rowitem_tracklist, track_list_data,
								"newadded");

						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						tvTotalSongs.setText(track_list_data.size()
								+ " Songs ");
					}

					adapter.notifyDataSetChanged();
					break;
				case 2005:
					Log.e("ImageSelectActivity", "ERROR");
					loader.setVisibility(View.GONE);

					break;
				default:
					super.handleMessage(msg);
				}
			}
		};

		// Because the handler is passed in, onChange runs on the main thread. Each change restarts
		// the loader, and stopThread joins the old worker on that thread.
		observer = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				loadSong();
			}
		};

		getActivity()
				.getContentResolver()
				.registerContentObserver(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false,
						observer);
		// Uses the parent's permission check; the load itself begins only when permissionGranted
		// posts 1001.
		checkPermission();
	}

	private void loadSong() {
		startThread(new AlbumLoaderRunnable());
	}

	private void startThread(Runnable runnable) {
		// Blocks until the previous worker returns, so two loaders never fill lists at the same
		// time.
		stopThread();
		thread = new Thread(runnable);
		thread.start();
	}

	private PlayerBroadCastReceiver playerStateReceiver = new PlayerBroadCastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws visible rows on each player state broadcast; nothing happens before the
			// first load builds the adapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private class AlbumLoaderRunnable implements Runnable {
		@Override
		public void run() {
			// Background priority keeps the query and bitmap decoding from competing with the UI
			// thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// The spinner is requested only on the first load, so reloads from the observer keep
			// the current grid visible.
			if (adapter == null) {
				sendMessage(2001);
			}

			String[] columns = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, // path
					MediaStore.Audio.Media.DURATION };
         
			ContentResolver musicResolver = getActivity()
					.getContentResolver();
			Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
			df.format(c.getTime());
			String sortOrder = MediaStore.Audio.AudioColumns.TITLE + " ASC";

			// Only songs added within the last seven days
			String selection = MediaStore.MediaColumns.DATE_ADDED + ">"
					+ ((System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 7));
			// DATE_ADDED is in seconds and a week is 604800 seconds. At a clock of 1700000000 s,
			// the selection is date_added>1699395200.
			Log.e("TimeModifies.", "" + selection);
			Cursor cursor = musicResolver.query(musicUri, columns, selection,
					null, sortOrder);

			// With no cursor, 2005 hides the spinner and leaves the current list as it is.
			if (cursor == null) {
				sendMessage(2005);
			} else {

				// Sized to the row count; skipped rows leave the list shorter.
				ArrayList<TrackListData> loadedTracks = new ArrayList<>(
						cursor.getCount());
				// Walks from the last row to the first, so loadedTracks ends up in the reverse of
				// sortOrder. The sort on receiving 2002 sets the final order.
				if (cursor.moveToLast()) {
					do {
						// Stops the walk once stopThread has interrupted this worker, so its join
						// returns soon. Returning here posts nothing, so a cancelled load never
						// touches track_list_data; the cursor is closed first.
						if (Thread.interrupted()) {
							cursor.close();
							return;
						}
						try {
							String path = cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.DATA));
							// Keeps the last four characters of the path. A null path or one
							// shorter than four characters throws, and the catch below skips that
							// row.
							path = path.substring(path.length() - 4, path.length());
							// A row without a duration is skipped.
							String dur = cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.DURATION));
							if (dur != null) {
								// Only paths ending in lower-case ".mp3" are kept. In a do-while,
								// continue jumps to moveToPrevious.
								if (!(path.equals(".mp3"))) {
									continue;
								}
							
								int temp_id = cursor.getInt(cursor
										.getColumnIndex(MediaStore.Audio.Media._ID));
								Log.e("TempId..", "" + temp_id);
								// A non-numeric duration makes parseLong throw, and the row is
								// skipped.
								long temp_dur = Long.parseLong(cursor.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.DURATION)));
								int temp_album_id = cursor.getInt(cursor
										.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
								String temp_title = cursor
										.getString(cursor
												.getColumnIndex(MediaStore.Audio.Media.TITLE));
								String temp_artist = cursor
										.getString(cursor
												.getColumnIndex(MediaStore.Audio.Media.ARTIST));
								String temp_album = cursor
										.getString(cursor
												.getColumnIndex(MediaStore.Audio.Media.ALBUM));
								String temp_path = cursor
										.getString(cursor
												.getColumnIndex(MediaStore.Audio.Media.DATA));

								// Formats the duration as mm:ss, e.g. 245000 ms gives "04:05". Minutes
								// count on past 60, so 3725000 ms gives "62:05".
								long second = (temp_dur / 1000) % 60;
								long minute = temp_dur / (1000 * 60);
								String temp_duration = String.format("%02d:%02d",minute, second);
								// Since the path ends in ".mp3", this is always ".mp3".
								String temp_extension = temp_path
										.substring(temp_path.lastIndexOf("."));

								Uri sArtworkUri = Uri
										.parse("content://media/external/audio/albumart");
								String temp_albumArtUri = ContentUris
										.withAppendedId(sArtworkUri, temp_album_id)
										.toString();

								Uri albumArtUri = ContentUris.withAppendedId(
										sArtworkUri, temp_album_id);
								Bitmap bitmap = null;
								// Missing art raises FileNotFoundException and gets the
								// placeholder drawable. Other IOExceptions leave bitmap null.
								// Found art is forced to 100x100 whatever its aspect ratio.
								try {
									bitmap = MediaStore.Images.Media.getBitmap(
											getActivity().getContentResolver(),
											albumArtUri);
									bitmap = Bitmap.createScaledBitmap(bitmap, 100,
											100, true);
								} catch (FileNotFoundException exception) {
									exception.printStackTrace();
									bitmap = BitmapFactory.decodeResource(
											getActivity().getResources(),
											R.drawable.no_album_art);
								} catch (IOException e) {
									e.printStackTrace();
								}

								loadedTracks.add(new TrackListData(temp_id, temp_album_id,
										temp_title, temp_artist, temp_album,
										temp_path, temp_duration, temp_extension,
										temp_albumArtUri, bitmap));
							}
						} catch (Exception e) {
							// Any failure on one row skips only that row; the walk goes on.
							e.printStackTrace();
						}
					} while (cursor.moveToPrevious());
				}

				cursor.close();
				// Hands the finished list to the main thread; it is dropped if onStop has already
				// cleared the handler.
				sendMessage(2002, loadedTracks);
			}
		}
	}

	private void stopThread() {
		if (thread != null && thread.isAlive()) {
			// The worker checks its interrupt flag once per row, so join waits at most for the
			// current row, including its bitmap load. The join blocks the caller, which is the
			// main thread for every call site here.
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMessage(int key) {
		sendMessage(key, null);
	}

	private void sendMessage(int key, Object obj) {
		// Messages posted after onStop are silently dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = key;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}

	@Override
	protected void permissionGranted() {
		// Posts 1001 so the load is started from the main-thread handler rather than the caller.
		Message msg = handler.obtainMessage();
		msg.what = 1001;
		msg.sendToTarget();
	}

	@Override
	protected void hideViews() {
		// Hides the spinner and the grid together.
		loader.setVisibility(View.GONE);
		listView.setVisibility(View.INVISIBLE);
	}

}
