/*
 * Dialog fragment that inflates the add_to layout without a title bar and keeps references to its
 * favourites and new-playlist text views.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;

public class AddListDialog extends DialogFragment {

    TextView tvAddFav, tvNewPlayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_to, container, false);
        // Must run before the dialog's content is shown; getDialog() is non-null here only when
        // the fragment is shown as a dialog rather than embedded.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvAddFav = (TextView) rootView.findViewById(R.id.tvfavList);
        tvNewPlayList = (TextView) rootView.findViewById(R.id.tvNewPlayList);


        return rootView;
    }
}
