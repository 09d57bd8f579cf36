/*
 * Tests the player service through its side effects. Each test writes three tracks named Alpha,
 * Bravo and Charlie, opens home, and taps play once. The tests then act on the service from
 * outside: through the buttons of notification 111, through time passing until tracks end, through
 * phone-state broadcasts, and through the audio-focus listener the service registered. The
 * service's state, the bottom bar's title and the ON_COMPLETE broadcasts show the results. Track
 * length is chosen per test: 1000 frames (about 26 s) keep a track playing, while 80 frames (about
 * 2.08 s) let tracks end while time is advanced.
 */
package com.ralbeza.mxaudioplayerpro.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import devicehost.Device;

/** The player service: its notification, the end of a track and phone calls. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    /** Opens the app on three tracks of the given length and taps play in the bottom bar. */
    private void play(int frames) throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", frames);
        Music.write(folder.getRoot(), "b.mp3", "Bravo", "Bob", "Second", frames);
        Music.write(folder.getRoot(), "c.mp3", "Charlie", "Cid", "Third", frames);
        device = new Device(folder.getRoot());
        main = device.home();
        device.tap(main.findViewById(R.id.btnPlayPause));
    }

    private Notification notification() {
        // 111 is the id the player notification is looked up by in every test here.
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
    }

    private View notificationView() {
        // Applying the notification's custom views builds real views, so their buttons can be
        // clicked and the pending intents behind them fired.
        return notification().contentView.apply(main.getApplicationContext(), null);
    }

    private void click(int button) {
        notificationView().findViewById(button).performClick();
        device.settle();
    }

    private String bar() {
        return ((TextView) main.findViewById(R.id.bottom_title)).getText().toString();
    }

    @Test
    public void notificationButtonsMoveThroughTheQueueToggleAndClose() throws Exception {
        play(1000);
        assertEquals("Alpha", ((TextView) notificationView().findViewById(R.id.notify_title)).getText().toString());

        // Back from index 0 wraps to 2, so Charlie plays and the home bar follows.
        click(R.id.notify_btn_back);
        assertEquals(2, device.player().getTrackIndex());
        assertEquals("Charlie", bar());
        assertTrue(device.player().isPlay());
        // The same pause button toggles: the first click pauses and the second resumes.
        click(R.id.notify_btn_pause);
        assertFalse(device.player().isPlay());
        click(R.id.notify_btn_pause);
        assertTrue(device.player().isPlay());
        // Next from index 2 wraps to 0, Alpha.
        click(R.id.notify_btn_next);
        assertEquals(0, device.player().getTrackIndex());
        assertEquals("Alpha", bar());

        // Close must stop playback, remove the notification and finish the home screen.
        click(R.id.notify_btn_close);
        assertFalse(device.player().isPlay());
        assertNull(notification());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTrackThatEndsPlaysTheNextOneOrRepeatsOrShuffles() throws Exception {
        // Each ON_COMPLETE broadcast carries its track index as a string under TRACK_INDEX_KEY;
        // the list keeps them in order of arrival.
        final List<Integer> ended = new ArrayList<>();
        play(80);
        main.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(Integer.parseInt(intent.getStringExtra("TRACK_INDEX_KEY")));
            }
        }, new IntentFilter(AudioPlayerService.ON_COMPLETE));

        // After 1500 ms exactly one track end has been broadcast, carrying index 1, and Bravo is
        // now playing.
        device.advance(1500);
        assertEquals("[1]", ended.toString());
        assertEquals("Bravo", bar());
        assertTrue(device.player().isPlay());

        device.player().setRepeat(true);
        // With repeat on, one more track length (80 × 26 ms = 2080 ms) gives one more end with the
        // same index, 1.
        device.advance(2080);
        assertEquals("[1, 1]", ended.toString());

        device.player().setRepeat(false);
        device.player().setShuffle(true);
        // With shuffle on, 40000 ms yields more than 15 ends; the loop starts at i = 2, which
        // skips the repeated 1, 1 pair, and checks that each index is the previous one plus 1
        // modulo 3, as in 1, 2, 0; at least one step must break that order.
        device.advance(40000);
        boolean inOrder = true;
        for (int i = 2; i < ended.size(); i++) {
            inOrder &= ended.get(i) == (ended.get(i - 1) + 1) % 3;
        }
        assertTrue(ended.size() > 15);
        assertFalse(inOrder);
    }

    @Test
    public void aPhoneCallPausesAndItsEndResumesUnlessTheUserHadPaused() throws Exception {
        play(1000);
        // A ringing call must pause playback, and the return to idle must resume it.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(device.player().isPlay());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(device.player().isPlay());

        // The user pauses before the call, so the call's end must not start playback again.
        device.tap(main.findViewById(R.id.btnPlayPause));
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(device.player().isPlay());
    }

    @Test
    public void regainedFocusResumesAfterATransientLossAndRestoresTheVolumeAfterDucking() throws Exception {
        play(1000);
        // The listener is taken from the last audio-focus request the service made, so the test
        // can feed focus changes to it directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(device.player().isPlay());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(device.player().isPlay());

        // Ducking and then regaining focus must leave the left volume back at exactly 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(device.player().getMediaPlayer()).getLeftVolume(), 0f);

        // After the user has paused, a transient loss followed by a gain must not resume playback.
        device.tap(main.findViewById(R.id.btnPlayPause));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(device.player().isPlay());
    }

    private void call(String state) {
        // The phone-state change is sent as a broadcast with its EXTRA_STATE, and settle lets the
        // service handle it before the asserts.
        main.getApplicationContext().sendBroadcast(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        device.settle();
    }
}
