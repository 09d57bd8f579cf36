/*
 * Shows a title-less confirmation dialog for deleting one playlist. OK deletes the playlist whose
 * id is in the "playlist_id" argument through DBHelper, asks MainActivity to refresh its list and
 * dismisses; Cancel only dismisses.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;

public class RemovePlaylistDialog extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.custom_remove_playlist_dialog, container, false);

		// Arguments must be set before showing; a missing "playlist_id" key reads as 0.
		final Bundle bundle = getArguments();

		// getDialog() is non-null only when the fragment is shown as a dialog, so this view cannot
		// be embedded as a plain fragment.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		Button btOk = (Button) rootView.findViewById(R.id.playlist_btn_Ok);
		btOk.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf"));

		Button btCancel = (Button) rootView
				.findViewById(R.id.playlist_btn_Cancel);
		btCancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf"));

		TextView tvMsg = (TextView) rootView.findViewById(R.id.tvMsg);
		tvMsg.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf"));

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host must be a MainActivity, because the cast for refreshList happens after
				// the delete has already run.
				DBHelper db = DBHelper.getInstance(getActivity());
				db.deletePlaylist(bundle.getInt("playlist_id"));
				Log.e("Tag", "Bundle value========" + String.valueOf(bundle));
				((MainActivity) getActivity()).refreshList();
				RemovePlaylistDialog.this.getDialog().dismiss();
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RemovePlaylistDialog.this.getDialog().dismiss();
			}
		});

		return rootView;

	}
}
