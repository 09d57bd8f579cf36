/*
 * Drives the home screen's bottom bar with two 1000-frame tracks of about 26 s each. Play/pause
 * switches the service and swaps the button image. Next moves through the queue and wraps, starts
 * playback and records the track in history. Tapping the bar opens the now-playing screen on the
 * same track. A playlist row click stores the pending track with its path. The menu's Exit stops
 * playback, removes notification 111 and finishes the home screen and the now-playing screen. Each
 * test starts from a fresh home screen over the temporary folder.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import devicehost.Device;

/** The home screen's bottom bar and its menu's Exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    @Before
    public void home() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 1000);
        Music.write(folder.getRoot(), "b.mp3", "Bravo", "Bob", "Second", 1000);
        device = new Device(folder.getRoot());
        main = device.home();
    }

    private String bar() {
        return ((TextView) main.findViewById(R.id.bottom_title)).getText().toString();
    }

    private int icon() {
        // The image is compared by the resource id it was created from, so the asserts match the
        // bottompause and bottomplay mipmaps, not pixels.
        return shadowOf(((ImageView) main.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseNextAndTheBarOpenTheNowPlayingScreen() throws Exception {
        device.tap(main.findViewById(R.id.btnPlayPause));
        assertTrue(device.player().isPlay());
        assertEquals(R.mipmap.bottompause, icon());
        device.tap(main.findViewById(R.id.btnPlayPause));
        assertFalse(device.player().isPlay());
        assertEquals(R.mipmap.bottomplay, icon());

        // Next from index 0 gives Bravo at index 1 and starts playing; the first entry of
        // getAllHistory2(100) must then be Bravo.
        device.tap(main.findViewById(R.id.bottom_btn_next));
        assertEquals("Bravo", bar());
        assertEquals(1, device.player().getTrackIndex());
        assertTrue(device.player().isPlay());
        assertEquals("Bravo", DBHelper.getInstance(main).getAllHistory2(100).get(0).getTitle());

        device.tap(main.findViewById(R.id.bottomView));
        Activity screen = device.follow(main);
        // The now-playing screen opened from the bar must show the track the bar shows.
        assertEquals("Bravo", ((TextView) screen.findViewById(R.id.player_title)).getText().toString());

        // With two tracks, next from index 1 wraps to index 0, Alpha.
        device.tap(main.findViewById(R.id.bottom_btn_next));
        assertEquals("Alpha", bar());
        assertEquals(0, device.player().getTrackIndex());
    }

    @Test
    public void nextWorksWhenTheAppIsOpenedAgainBeforeAnythingPlayed() throws Exception {
        // Back closes home and home is opened again, so this checks that next still starts Bravo
        // when nothing was played before.
        main.onBackPressed();
        main = device.home();

        device.tap(main.findViewById(R.id.bottom_btn_next));

        assertEquals("Bravo", bar());
        assertTrue(device.player().isPlay());
    }

    @Test
    public void aTrackAddedThroughThePlaylistListKeepsItsPath() throws Exception {
        DBHelper db = DBHelper.getInstance(main);
        db.insertPlayList("Rock");
        // refreshList and settle are needed so that Rock appears as row 0 of lvplayList before it
        // is clicked.
        main.refreshList();
        device.settle();
        String path = new File(folder.getRoot(), "a.mp3").getPath();
        // The track to add is held in a static field of MainActivity; after the click on Rock the
        // stored song must keep this exact file path.
        MainActivity.addToPlayList = new TrackListData(1, 1, "Alpha", "Ann", "First", path, "00:26", ".mp3", "art");

        device.click((ListView) main.findViewById(R.id.lvplayList), 0);

        assertEquals(path, db.getPlaylistSongs(db.getPlayListId("Rock")).get(0).getPath());
    }

    @Test
    public void exitClosesThePlayerAndFinishesEveryActivity() throws Exception {
        device.tap(main.findViewById(R.id.bottomView));
        Activity screen = device.follow(main);
        assertTrue(device.player().isPlay());

        device.tap(main.findViewById(R.id.menu_nav));
        ListView menu = (ListView) main.findViewById(R.id.lvMenu);
        // Row 3 of the side menu is Exit.
        device.click(menu, 3);

        assertFalse(device.player().isPlay());
        // Notification 111 must be gone once Exit has run.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111));
        assertTrue(main.isFinishing());
        // The now-playing screen must finish as well, not only the activity whose menu was used.
        assertTrue(screen.isFinishing());
    }
}
