/*
 * Shows a sound-enhancement screen whose on/off switch, saved in the SOUND_FRAGMENT preferences,
 * reveals a headphone-type picker and forces the music stream to a fixed volume, then restores the
 * earlier volume when switched off. onCreateView builds the views, wires the switch listener and
 * then replays the saved switch state. The listener, the replay block and the headset receiver all
 * share the currentVolume and plugin fields. The receiver is registered only between onResume and
 * onPause. It records each headset plug change in plugin and calls setPlugin, which swaps icon
 * images, label colours and clickability between the headphone choices and the loudspeaker.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;

public class SoundFragment extends Fragment {
    RippleView rippleback;
    AudioManager audio;
    private Switch switch_sound;
    private TextView tvSoundEnhan, choose_headphone, text_inear, text_haft_inear, text_over_ear, text_loudspeaker, text_choose, txt_inear, txt_haft_ear, txt_over_ear, txt_loudspeaker, heading;
    private ImageView img_inear, img_haftear, img_overear, img_loudspeaker, img_back;
    private TextView sound_text;
    /**
     * Music-stream volume to restore when the switch goes off. It is read in onCreateView and,
     * when the saved switch is on, replaced by the value stored under current_volume.
     */
    int currentVolume;
    String[] list = {"10 min.", "20 min.", "30 min.", "40 min.", "50 min.", "60 min."};
    SharedPreferences.Editor ed;
    /**
     * Assigned only near the end of onCreateView. The switch listener reads it, so the switch must
     * not change state before that assignment.
     */
    SharedPreferences preferences;
    /**
     * Created once per fragment instance so onResume and onPause register and unregister the same
     * object; unregistering a receiver that is not registered throws.
     */
    HeadSetReceiver myReceiver;
    /**
     * Last headset state seen, held as one of the two exact strings setPlugin compares against. It
     * starts as unplugged until the receiver reports otherwise.
     */
    String plugin = "Headset unplugged";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);

        Log.e("Sound Frag", "onCreate call====");
        myReceiver = new HeadSetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sound_fragment, container, false);
        // These views belong to the activity toolbar, not this fragment's layout, so they outlive
        // the fragment view. They are found here, not in onCreate: a fragment that the activity
        // restores (e.g. after a rotation) is created before the activity sets its layout.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        img_back = (ImageView) toolbar.findViewById(R.id.imgae_back);
        rippleback = (RippleView) toolbar.findViewById(R.id.ripplback);
        img_back.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).showBottomView();
        ((MainActivity) getActivity()).inVisibleMethod();

        Log.e("Sound Frag", "onCreateView call====");
        heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));
        heading.setText(R.string.enhasment);
        sound_text = (TextView) rootView.findViewById(R.id.sound_text);
        sound_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        tvSoundEnhan = (TextView) rootView.findViewById(R.id.tvSoundEnhan);
        tvSoundEnhan.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        choose_headphone = (TextView) rootView.findViewById(R.id.choose_headphone);
        choose_headphone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        text_inear = (TextView) rootView.findViewById(R.id.text_inear);
        text_inear.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        text_haft_inear = (TextView) rootView.findViewById(R.id.text_haft_inear);
        text_haft_inear.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        text_over_ear = (TextView) rootView.findViewById(R.id.text_over_ear);
        text_over_ear.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        text_loudspeaker = (TextView) rootView.findViewById(R.id.text_loudspeaker);
        text_loudspeaker.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        audio = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Read before the saved switch state is applied below. With the switch saved on, the volume
        // kept when it was turned on takes its place below. Turning the switch off restores it.
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("TAG", "current volume  : " + currentVolume);
        // Logged only; the on state below sets index 10 without comparing it to this maximum.
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.e("TAG", "maxVolume    : " + maxVolume);

        switch_sound = (Switch) rootView.findViewById(R.id.swicth_sound);

        img_inear = (ImageView) rootView.findViewById(R.id.img_inear);
        img_haftear = (ImageView) rootView.findViewById(R.id.img_haft_inear);
        img_overear = (ImageView) rootView.findViewById(R.id.img_over_ear);
        img_loudspeaker = (ImageView) rootView.findViewById(R.id.img_loudspeaker);

        // These look up the same ids as choose_headphone and the text_ fields above, so each pair
        // names one view. The visibility and colour code uses the txt_ names.
        text_choose = (TextView) rootView.findViewById(R.id.choose_headphone);
        txt_inear = (TextView) rootView.findViewById(R.id.text_inear);
        txt_haft_ear = (TextView) rootView.findViewById(R.id.text_haft_inear);
        txt_over_ear = (TextView) rootView.findViewById(R.id.text_over_ear);
        txt_loudspeaker = (TextView) rootView.findViewById(R.id.text_loudspeaker);
        // The picker starts hidden; the saved-state block at the end of this method decides
        // whether it is shown.
        img_inear.setVisibility(View.INVISIBLE);
        img_haftear.setVisibility(View.INVISIBLE);
        img_overear.setVisibility(View.INVISIBLE);
        img_loudspeaker.setVisibility(View.INVISIBLE);
        text_choose.setVisibility(View.INVISIBLE);
        txt_inear.setVisibility(View.INVISIBLE);
        txt_haft_ear.setVisibility(View.INVISIBLE);
        txt_over_ear.setVisibility(View.INVISIBLE);
        txt_loudspeaker.setVisibility(View.INVISIBLE);

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Returning true for the back key consumes it while the root view holds focus, so the
        // activity's own back handling does not run from this screen.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Touches that no child handles stop here instead of passing to views behind this fragment
        // in the container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Leaving goes through this toolbar ripple, since the back key is consumed above.
        rippleback.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                SettingFragment settingFragment = new SettingFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, settingFragment);
                // No back stack entry is added, so this fragment is removed rather than kept for a
                // later back navigation.
                fragmentTransaction.commit();
                ((MainActivity) getActivity()).inVisibleMethod();
                // heading is a toolbar view shared with other screens, so its title is reset here;
                // onDestroyView does the same.
                heading.setText("Settings");
            }
        });

        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("CHECKSOUND", "VAlue" + isChecked);
                // Saves the new state together with the volume from before the switch went on.
                // Example: the screen opens at volume 6 and the switch is turned on, so the
                // preferences hold true and 6 and the stream goes to 10. Turning it off puts the
                // stream back to 6, even after the screen is reopened while the stream sits at 10.
                ed = preferences.edit();
                ed.putBoolean("check_sound", isChecked);
                ed.putInt("current_volume", currentVolume);
                ed.commit();
                if (isChecked) {
                    img_inear.setVisibility(View.VISIBLE);
                    img_haftear.setVisibility(View.VISIBLE);
                    img_overear.setVisibility(View.VISIBLE);
                    img_loudspeaker.setVisibility(View.VISIBLE);
                    text_choose.setVisibility(View.VISIBLE);
                    txt_inear.setVisibility(View.VISIBLE);
                    txt_haft_ear.setVisibility(View.VISIBLE);
                    txt_over_ear.setVisibility(View.VISIBLE);
                    txt_loudspeaker.setVisibility(View.VISIBLE);

                    // Reapplies the icon set for the last headset state the receiver recorded; any
                    // other plugin value leaves the icons unchanged.
                    if (plugin.equals("Headset unplugged")) {
                        setPlugin("Headset unplugged");
                        plugin = "Headset unplugged";
                    } else if (plugin.equals("Headset plugged")) {
                        setPlugin("Headset plugged");
                        plugin = "Headset plugged";
                    }

                    // Fixed index 10 on the music stream, whatever the device maximum logged
                    // above. Flags 0 means no volume panel is shown.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                    int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.e("TAG", "current volume  : " + volume);
                } else {
                    img_inear.setVisibility(View.INVISIBLE);
                    img_haftear.setVisibility(View.INVISIBLE);
                    img_overear.setVisibility(View.INVISIBLE);
                    img_loudspeaker.setVisibility(View.INVISIBLE);
                    text_choose.setVisibility(View.INVISIBLE);
                    txt_inear.setVisibility(View.INVISIBLE);
                    txt_haft_ear.setVisibility(View.INVISIBLE);
                    txt_over_ear.setVisibility(View.INVISIBLE);
                    txt_loudspeaker.setVisibility(View.INVISIBLE);

                    // Restores the pre-switch level held in currentVolume, which is the saved one
                    // when the switch was restored on.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.e("TAG", "current volume  : " + volume);
                }
            }
        });

        // Setting a click listener makes an image clickable. setPlugin later turns clickability
        // off for the icons that do not match the headset state, so only the matching ones show a
        // toast. While the picker is hidden none of the four receives touches.
        img_inear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "in-ear is selected ", Toast.LENGTH_SHORT).show();
            }
        });
        img_haftear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "half-in-ear is selected ", Toast.LENGTH_SHORT).show();
            }
        });
        img_overear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "over-ear is selected ", Toast.LENGTH_SHORT).show();
            }
        });
        img_loudspeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "loudspeaker is selected ", Toast.LENGTH_SHORT).show();
            }
        });

        // Must be assigned before setChecked below, because that call runs the listener, which
        // edits these preferences.
        preferences = getActivity().getSharedPreferences("SOUND_FRAGMENT", Context.MODE_PRIVATE);
        boolean value = preferences.getBoolean("check_sound", false);
        Log.e("SHarePREFERENCEVAlue", "VAlue........" + value);
        if (value) {
            // The volume from before the switch was turned on, not the level it forced since.
            currentVolume = preferences.getInt("current_volume", currentVolume);
            // This fires the change listener, which writes the same values back and applies the
            // same visibility and volume.
            switch_sound.setChecked(true);
            // Mirrors the listener's on branch directly. The views and volume are then set even if
            // the switch was already checked and no change event fired.
            img_inear.setVisibility(View.VISIBLE);
            img_haftear.setVisibility(View.VISIBLE);
            img_overear.setVisibility(View.VISIBLE);
            img_loudspeaker.setVisibility(View.VISIBLE);
            text_choose.setVisibility(View.VISIBLE);
            txt_inear.setVisibility(View.VISIBLE);
            txt_haft_ear.setVisibility(View.VISIBLE);
            txt_over_ear.setVisibility(View.VISIBLE);
            txt_loudspeaker.setVisibility(View.VISIBLE);
            if (plugin.equals("Headset unplugged")) {
                setPlugin("Headset unplugged");
                plugin = "Headset unplugged";
            } else if (plugin.equals("Headset plugged")) {
                setPlugin("Headset plugged");
                plugin = "Headset plugged";
            }
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("TAG", "current volume  : " + volume);
        } else {
            // With the switch saved off, currentVolume still holds the level just read, so this
            // writes the stream's own volume back to it.
            img_inear.setVisibility(View.INVISIBLE);
            img_haftear.setVisibility(View.INVISIBLE);
            img_overear.setVisibility(View.INVISIBLE);
            img_loudspeaker.setVisibility(View.INVISIBLE);
            text_choose.setVisibility(View.INVISIBLE);
            txt_inear.setVisibility(View.INVISIBLE);
            txt_haft_ear.setVisibility(View.INVISIBLE);
            txt_over_ear.setVisibility(View.INVISIBLE);
            txt_loudspeaker.setVisibility(View.INVISIBLE);

            audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The headset-plug broadcast is sticky, so registering delivers the last one straight to
        // onReceive. plugin and the icons then catch up with the current headset state each time
        // the fragment resumes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(myReceiver, intentFilter);
        ((MainActivity) getActivity()).inVisibleMethod();
        Log.e("SoundFragg", "onResume=============");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume, so headset changes are ignored while the fragment
        // is paused. Those changes are picked up again from the sticky broadcast on the next
        // resume.
        getActivity().unregisterReceiver(myReceiver);
        Log.e("SoundFragg", "onPause=============");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides four items of the activity toolbar menu while this screen is shown; each id must
        // exist in the menu for findItem to return an item.
        if (menu != null) {
            (menu.findItem(R.id.menu_nav)).setVisible(false);
            (menu.findItem(R.id.plus)).setVisible(false);
            (menu.findItem(R.id.search)).setVisible(false);
            (menu.findItem(R.id.nav)).setVisible(false);
        }
    }

    /**
     * As an inner class it writes the enclosing fragment's plugin field and calls its setPlugin,
     * so it only acts on the fragment instance that registered it.
     */
    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The platform sends 0 for unplugged and 1 for plugged. -1 stands in when the
                // extra is missing and falls to the default branch, leaving plugin and the icons
                // unchanged.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.e("TAG", "Headset unplugged");
                        setPlugin("Headset unplugged");
                        plugin = "Headset unplugged";
                        break;
                    case 1:
                        setPlugin("Headset plugged");
                        Log.e("TAG", "Headset plugged");
                        plugin = "Headset plugged";
                        break;
                    // Unknown states are ignored rather than treated as unplugged.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Switches the picker between two looks based on the exact string. Plugged makes the three
     * headphone icons clickable with white labels and disables the loudspeaker. Unplugged does the
     * reverse. Any other string changes nothing. Colours come from resources each call.
     */
    public void setPlugin(String check) {
        if (check.equals("Headset plugged")) {
            img_inear.setImageResource(R.mipmap.in_ear);
            img_haftear.setImageResource(R.mipmap.half_in_ear);
            img_overear.setImageResource(R.mipmap.over_ear);
            img_loudspeaker.setImageResource(R.mipmap.loudspeaker2);

            txt_inear.setTextColor(getResources().getColor(R.color.text_white));
            txt_haft_ear.setTextColor(getResources().getColor(R.color.text_white));
            txt_over_ear.setTextColor(getResources().getColor(R.color.text_white));
            txt_loudspeaker.setTextColor(getResources().getColor(R.color.artist_color));


            img_inear.setClickable(true);
            img_haftear.setClickable(true);
            img_overear.setClickable(true);
            // With a headset in, only the loudspeaker choice is disabled, so its toast no longer
            // appears.
            img_loudspeaker.setClickable(false);

        } else if (check.equals("Headset unplugged")) {
            // Alternate image variants for the headphone icons, paired with the artist_color
            // labels that mark them as unavailable.
            img_inear.setImageResource(R.mipmap.in_ear2);
            img_haftear.setImageResource(R.mipmap.half_in_ear2);
            img_overear.setImageResource(R.mipmap.over_ear2);
            img_loudspeaker.setImageResource(R.mipmap.loudspeaker);
            txt_inear.setTextColor(getResources().getColor(R.color.artist_color));
            txt_haft_ear.setTextColor(getResources().getColor(R.color.artist_color));
            txt_over_ear.setTextColor(getResources().getColor(R.color.artist_color));
            txt_loudspeaker.setTextColor(getResources().getColor(R.color.text_white));

            img_inear.setClickable(false);
            img_haftear.setClickable(false);
            img_overear.setClickable(false);
            img_loudspeaker.setClickable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar heading outlives this fragment's view, so it is set back to the settings
        // title when the view goes away.
        heading.setText("Settings");
        Log.e("Sound Frag", "onDestroyView=============");
    }

    /**
     * Calls the activity's inVisibleMethod again on each start, as onCreateView and onResume also
     * do.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).inVisibleMethod();
        Log.e("Sound Frag", "onStart=============");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Sound Frag", "onStop=============");

    }

    /**
     * Runs after onDestroyView while the fragment is still attached, so getActivity is used once
     * more for the same activity call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Sound Frag", "onDestroy=============");
        ((MainActivity) getActivity()).inVisibleMethod();
    }
}
