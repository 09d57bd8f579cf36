package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;

/**
 * Tells the user to pick this app as the default music player and opens the system screen where
 * default apps are chosen. SettingFragment puts it on the back stack, so leaving pops back to
 * Settings.
 */
public class SetAsDefaultFragment extends Fragment {
    RippleView rippleback;
    private TextView heading;
    private ImageView img_back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.set_as_default_fragment, container, false);
        // The header views belong to the activity toolbar, not to this fragment's layout. They are
        // looked up here, not in onCreate: a fragment that the activity restores (e.g. after a
        // rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        rippleback = (RippleView) toolbar.findViewById(R.id.ripplback);
        img_back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).showBottomView();
        ((MainActivity) getActivity()).inVisibleMethod();
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        heading.setText("Set as default");

        TextView set_default_text = (TextView) rootView.findViewById(R.id.set_default_text);
        set_default_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        Button btn_open_settings = (Button) rootView.findViewById(R.id.btn_open_settings);
        btn_open_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default apps screen exists from API 24; older versions open the main
                // settings screen.
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
            }
        });

        rippleback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                getFragmentManager().popBackStack();
            }
        });

        // Back pops to Settings here, so the activity's own back handling (which hides the back
        // arrow) does not run. The root view must have focus to see the key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).inVisibleMethod();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            (menu.findItem(R.id.menu_nav)).setVisible(false);
            (menu.findItem(R.id.plus)).setVisible(false);
            (menu.findItem(R.id.search)).setVisible(false);
            (menu.findItem(R.id.nav)).setVisible(false);
        }
    }
}
