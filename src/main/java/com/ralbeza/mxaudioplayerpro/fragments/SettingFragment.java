/*
 * Builds the settings screen shown in the activity's container, with four rows: set-as-default,
 * sound, auto-sleep and feedback. While it is shown it takes over the activity's toolbar (centred
 * title, back arrow, hidden menu items) and calls MainActivity hooks to change the surrounding UI.
 * The toolbar back ripple and the hardware back key both remove whatever fragment sits in the
 * container and restore the main title. The auto-sleep choice starts a static CountDownTimer; when
 * it finishes, it calls playPausService2 on the activity that was current when the choice was
 * made.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;

import java.util.List;

public class SettingFragment extends Fragment {
    RippleView ripple_back;
    private TextView heading;
    private ImageView img_back;
    private Switch default_set;
    private RelativeLayout rel_sound;
    private RelativeLayout rel_auto_sleep;
    private RelativeLayout rel_default;
    private RelativeLayout rel_feedback;
    private TextView setasdefault;
    private TextView enhasment;
    private TextView auto_sleep;
    private TextView feedback;

    /**
     * Incremented once per tick of the auto-sleep timer, so it grows by one each second while a
     * timer runs.
     */
    int counter;
    /** The running auto-sleep timer, if any; a new choice replaces it. */
    static CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this request, onPrepareOptionsMenu below is never called and the activity's menu
        // items would stay visible.
        setHasOptionsMenu(true);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        // The header views belong to the activity's toolbar, not to this fragment's layout. They
        // are looked up here, not in onCreate: a fragment that the activity restores (e.g. after a
        // rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        // Adds the blank menu resource to the shared toolbar each time the view is built.
        toolbar.inflateMenu(R.menu.menu_blank);

        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        ripple_back = (RippleView) toolbar.findViewById(R.id.ripplback);
        // The back arrow is shown only while Settings is up; both back handlers below hide it
        // again.
        img_back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).showBottomView();
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        default_set = (Switch) rootView.findViewById(R.id.set_default);
        rel_sound = (RelativeLayout) rootView.findViewById(R.id.relative2);
        rel_auto_sleep = (RelativeLayout) rootView.findViewById(R.id.relative3);
        rel_default = (RelativeLayout) rootView.findViewById(R.id.relative1);
        rel_feedback = (RelativeLayout) rootView.findViewById(R.id.relative5);
        setasdefault = (TextView) rootView.findViewById(R.id.setasdefault);
        setasdefault.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        enhasment = (TextView) rootView.findViewById(R.id.enhasment);
        enhasment.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        auto_sleep = (TextView) rootView.findViewById(R.id.auto_sleep);
        auto_sleep.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        feedback = (TextView) rootView.findViewById(R.id.feedback);
        feedback.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        //-----------------------------------Setting for the ToolBar ----------------------------------------------
        heading.setText("Setting");


        // Runs after the ripple animation ends, not on touch. It removes the fragment currently in
        // R.id.container, which need not be this one.
        ripple_back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                // With an empty container nothing is removed and the toolbar is left unchanged.
                if (fragment != null) {
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                    heading.setText("MX Audio Pro");
                    img_back.setVisibility(View.INVISIBLE);
                    ((MainActivity) getActivity()).setUiVisibility2();
                }

            }
        });


        rel_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetAsDefaultFragment setAsDefaultFragment = new SetAsDefaultFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Adding to the back stack lets a back-stack pop bring Settings back in place of
                // the set-as-default screen.
                fragmentTransaction.replace(R.id.container, setAsDefaultFragment).addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


        rel_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundFragment soundFragment = new SoundFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // This replace is not added to the back stack, so no back-stack entry leads back
                // to Settings.
                fragmentTransaction.replace(R.id.container, soundFragment);
                fragmentTransaction.commit();
                heading.setText(R.string.enhasment);

            }
        });

        rel_auto_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new dialog is built on every tap, and Gravity.END places it on the trailing
                // edge of the screen.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setGravity(Gravity.END);
                }

                final ListView listView = (ListView) dialog.findViewById(R.id.auto_list);

                // Each row shows one string from the list field through the simple_textview_lay
                // layout.
                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.simple_textview_lay, list);
                listView.setAdapter(arrayAdapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        String value = (String) listView.getItemAtPosition(position);
                        // the first two characters of the entry are the minutes
                        String timeval = value.substring(0, 2);
                        Log.e("TAG", "time is : " + value);
                        // For "20 min." the substring is "20", which becomes 20 minutes and a
                        // 1,200,000 ms timer.
                        setAutoSleepTime(Integer.parseInt(timeval));
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

        rel_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToGMail();


            }
        });


        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean onkeyDown = false;
                // Returning true consumes the back key so the activity does not handle it too. The
                // key action is not checked, so both the press and the release of the key run this
                // block.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                    if (fragment != null) {
                        getFragmentManager().beginTransaction().remove(fragment).commit();
                        heading.setText("MX Audio Pro");
                        img_back.setVisibility(View.INVISIBLE);
                        ((MainActivity) getActivity()).setUiVisibility2();

                    }


                    onkeyDown = true;
                }

                return onkeyDown;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment itself is destroyed, which can be later than the view being torn
        // down.
        Log.e("Setting", "onDestroy()");
        ((MainActivity) getActivity()).setUiVisibility2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including a return from another screen.
        Log.e("Setting", "onResume()");
        ((MainActivity) getActivity()).inVisibleMethod();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Setting", "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Setting", "onDestroyView()");

    }

    /**
     * Each entry must begin with exactly two digits, because the click handler parses the first
     * two characters as the minute count.
     */
    String list[] = {"10 min.", "20 min.", "30 min.", "40 min.", "50 min.", "60 min."};


    private void setAutoSleepTime(int minutes) {
        // The largest entry, 60 minutes, gives 3,600,000 ms, well within int range.
        int millis = minutes * 60 * 1000;
        // Kept here, because getActivity() is null once the user has left Settings.
        final MainActivity mainActivity = (MainActivity) getActivity();
        try {
            Log.e("TAG", "time is : " + millis);

            // The timer is static, so a choice made from a new SettingFragment instance still
            // cancels the timer started by an earlier one; only one auto-sleep timer runs at a
            // time.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timer ticks every 1000 ms and calls onFinish once the full delay has passed.
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    counter++;
                }

                @Override
                public void onFinish() {
                    // This uses the activity captured when the delay was chosen, not
                    // getActivity(), so it still works after the fragment is detached.
                    mainActivity.playPausService2();
                }
            };
            countDownTimer.start();

        } catch (Exception e) {

            // If creating or starting the timer throws, the error is only logged and no new timer
            // runs.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // All four ids must be present in the menu passed in, because findItem returns null for an
        // id it does not hold.
        if (menu != null) {
            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);

        }
    }


    public void shareToGMail() {
        // Sends a plain-text feedback message with a fixed recipient, a fixed subject and an empty
        // body.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto: feedback@player-support.example"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@player-support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support query ");
        // Intent.setType clears the data set above, so the mail app is matched by the text/plain
        // type and gets the recipient from EXTRA_EMAIL.
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // Each matching entry overwrites best, so the last match in the resolver's order wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // Without a match the intent is left implicit and the system picks the handler. If no
        // activity handles text/plain at all, startActivity throws ActivityNotFoundException.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        getActivity().startActivity(emailIntent);
    }
}
