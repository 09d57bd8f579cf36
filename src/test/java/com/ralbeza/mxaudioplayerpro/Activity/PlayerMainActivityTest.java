/*
 * Tests the now-playing screen in two ways: opened from the player notification, and launched with
 * a track list. Setup writes three 1000-frame tracks (about 26 s each) and builds matching
 * TrackListData rows with ids 1 to 3 and the written paths, then opens home. The second test
 * checks each control against the service: next and prev wrap around the three tracks, play/pause
 * stops playback, a tap on the seek bar moves the position to about half, and single taps turn
 * repeat and shuffle on.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import devicehost.Device;

/** The now-playing screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String[] titles = {"Alpha", "Bravo", "Charlie"};
    private final ArrayList<TrackListData> songs = new ArrayList<>();
    private Device device;
    private MainActivity main;

    @Before
    public void home() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each file's tags match its TrackListData row, so titles and artists on screen can be
            // compared with either.
            File file = Music.write(folder.getRoot(), i + ".mp3", titles[i], "Artist " + i, "Album " + i, 1000);
            songs.add(new TrackListData(i + 1, i + 1, titles[i], "Artist " + i, "Album " + i, file.getPath(), "00:26", ".mp3", ""));
        }
        device = new Device(folder.getRoot());
        main = device.home();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.player_title)).getText().toString();
    }

    @Test
    public void openedFromTheNotificationItShowsThePlayingTrack() throws Exception {
        device.tap(main.findViewById(R.id.btnPlayPause));
        // Play and then next leave Bravo playing, so the notification must lead to Bravo, not to
        // the first track.
        device.tap(main.findViewById(R.id.bottom_btn_next));

        // Sending the notification's content intent does what tapping it does; after settle the
        // screen it started is taken from main.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(111).contentIntent.send();
        device.settle();
        Activity screen = device.follow(main);

        assertEquals("Bravo", title(screen));
        assertEquals("Artist 1", ((TextView) screen.findViewById(R.id.player_artist)).getText().toString());
    }

    @Test
    public void itPlaysTheHandedListFromIndexAndItsControlsActOnTheService() throws Exception {
        Activity screen = device.launch(PlayerMainActivity.class, new Intent()
                .putParcelableArrayListExtra("songListData", songs).putExtra("index", 1).putExtra("from_service", false));
        AudioPlayerService player = device.player();
        assertEquals(1, player.getTrackIndex());
        assertTrue(player.isPlay());
        assertEquals("Bravo", title(screen));

        // From index 1, next gives 2 (Charlie), next again wraps to 0, and prev from 0 wraps back
        // to 2.
        device.tap(screen.findViewById(R.id.player_next));
        assertEquals("Charlie", title(screen));
        device.tap(screen.findViewById(R.id.player_next));
        assertEquals(0, player.getTrackIndex());
        device.tap(screen.findViewById(R.id.player_prev));
        assertEquals(2, player.getTrackIndex());
        assertEquals("Charlie", title(screen));

        device.tap(screen.findViewById(R.id.player_play_pause));
        assertFalse(player.isPlay());
        // Playback is paused first, so the position holds still; a seek bar tap must land at about
        // half: for a 26 s track, about 13 s give or take 2.6 s.
        device.tap(screen.findViewById(R.id.player_seekbar));
        assertEquals(player.getTotalTime() / 2, player.getElapsedTime(), player.getTotalTime() / 10);

        // Both flags start off here, so one tap each must turn them on.
        device.tap(screen.findViewById(R.id.player_repeat));
        device.tap(screen.findViewById(R.id.player_shuffle));
        assertTrue(player.getRepeat());
        assertTrue(player.getShuffle());
    }
}
