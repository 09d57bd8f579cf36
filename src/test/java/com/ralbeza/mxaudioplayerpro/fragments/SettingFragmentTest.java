/*
 * Drives the Settings screen, opened from the home menu in `@Before`. Feedback starts an e-mail
 * intent, and Set as default opens its screen. Sound enhancement sets the music volume to 10 and
 * restores the earlier volume when turned off, even after the screen is reopened, and follows a
 * headset broadcast. An auto-sleep choice pauses playback once Settings is left. The last test
 * recreates the activity on several screens and expects each one back, with its title.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;


import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    /** Opens Settings from the home menu. */
    @Before
    public void settings() throws Exception {
        // Eleven minutes of music, so the track does not end while the sleep timer runs.
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 26000);
        device = new Device(folder.getRoot());
        main = device.home();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_nav);
        device.settle();
        // Entry 0 of the home menu opens Settings.
        device.click((ListView) main.findViewById(R.id.lvMenu), 0);
    }

    @Test
    public void feedbackStartsAnEmailAndSetAsDefaultOpensItsScreen() {
        main.findViewById(R.id.relative5).performClick();
        // The click starts an `ACTION_SEND` intent whose first `EXTRA_EMAIL` address is the
        // support address.
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@player-support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        main.findViewById(R.id.relative1).performClick();
        device.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SetAsDefaultFragment);
    }

    @Test
    public void soundEnhancementSetsTheVolumeAndFollowsTheHeadset() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 4, so turning the switch off can be checked against that value.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        main.findViewById(R.id.relative2).performClick();
        device.settle();
        View inEar = main.findViewById(R.id.img_inear);
        View speaker = main.findViewById(R.id.img_loudspeaker);

        main.findViewById(R.id.swicth_sound).performClick();
        assertEquals(View.VISIBLE, inEar.getVisibility());
        // Switching on shows the in-ear image, raises the music stream to 10, and leaves only the
        // speaker clickable.
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(inEar.isClickable());
        assertTrue(speaker.isClickable());

        // A headset-plug broadcast with state 1 swaps which of the two images is clickable.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        device.settle();
        assertTrue(inEar.isClickable());
        assertFalse(speaker.isClickable());

        main.findViewById(R.id.swicth_sound).performClick();
        assertEquals(View.INVISIBLE, inEar.getVisibility());
        // Switching off hides the in-ear image and puts back the volume of 4 from before.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void soundEnhancementTurnedOffAfterTheScreenIsOpenedAgainRestoresTheVolume() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        main.findViewById(R.id.relative2).performClick();
        device.settle();
        main.findViewById(R.id.swicth_sound).performClick();
        // The screen is left and opened again while the switch is on. Turning it off in the new
        // screen must still restore the volume of 4.
        device.tap(main.findViewById(R.id.ripplback));
        main.findViewById(R.id.relative2).performClick();
        device.settle();

        main.findViewById(R.id.swicth_sound).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void autoSleepPausesPlaybackAfterTheChosenMinutesOnceSettingsIsLeft() {
        // Playback is started first, so the timer has something to pause.
        device.tap(main.findViewById(R.id.btnPlayPause));
        main.findViewById(R.id.relative3).performClick();
        device.settle();
        device.click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.auto_list), 0);
        main.onBackPressed();
        device.settle();

        // Still playing after nine minutes, paused by ten, so the first timer choice ends within
        // that minute.
        device.advance(9 * 60 * 1000);
        assertTrue(device.player().isPlay());
        device.advance(60 * 1000);
        assertFalse(device.player().isPlay());
    }

    @Test
    public void screensComeBackWhenTheActivityIsRecreated() {
        recreate(SettingFragment.class, "Setting");
        main.findViewById(R.id.relative1).performClick();
        device.settle();
        // Settings waits in the back stack meanwhile.
        recreate(SetAsDefaultFragment.class, "Set as default");
        main.onBackPressed();
        device.settle();
        main.findViewById(R.id.relative2).performClick();
        device.settle();
        recreate(SoundFragment.class, "Sound enhancement");
        main.onBackPressed();
        device.settle();
        device.tap(main.findViewById(R.id.liNewAddeds));
        recreate(NewlyAddedFragment.class, "Newly Added");
        main.onBackPressed();
        device.settle();
        device.tap(main.findViewById(R.id.liPlayHists));
        recreate(PlayHistoryFragment.class, "Play History");
    }

    /** Recreates the activity, as a rotation does, and checks that the new one shows the screen. */
    private void recreate(Class<? extends Fragment> screen, String title) {
        MainActivity old = main;
        main = device.recreate(main);
        assertTrue(main != old && screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        assertEquals(title, ((TextView) main.findViewById(R.id.title_center)).getText().toString());
    }
}
