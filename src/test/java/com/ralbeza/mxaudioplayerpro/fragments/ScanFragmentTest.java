/*
 * Checks the scan entry of the All Songs menu. The first test adds a track after All Songs is open
 * and rescans the media store. It then checks the scan reports one new song, even though an
 * earlier play from Play History left the player's queue holding one song. Finish then returns to
 * All Songs with the full list. The second test wraps the media store with `WatchedMediaStore` and
 * checks what it records about threads while the scan runs.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void allSongsMenuScanReportsTheNewSongsAndFinishReturnsToAllSongs() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Beta", "Bob", "Second", 80);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        // A play from Play History leaves the player's queue at one song; the scan still counts
        // against the library's two.
        playFirstRow(device, main, R.id.liNewAddeds);
        playFirstRow(device, main, R.id.liPlayHists);
        // All Songs is opened before Gamma is written, so the screen starts with two songs.
        device.tap(main.findViewById(R.id.ripple_effect));
        Music.write(folder.getRoot(), "c.mp3", "Gamma", "Cy", "Third", 80);
        device.mediaStore.rescan(folder.getRoot());
        device.settle();

        device.tap(main.findViewById(R.id.ripplenav));
        ListView menu = (ListView) main.findViewById(R.id.lvMenu);
        // The menu has three entries, and entry 2 is the scan.
        assertEquals(3, menu.getCount());
        device.click(menu, 2);
        Button button = (Button) main.findViewById(R.id.btn_finish);
        // The same button is tapped twice. The first tap runs the scan and shows the count; the
        // second leaves for All Songs.
        device.tap(button);

        assertEquals("1 New Songs", ((TextView) main.findViewById(R.id.txt_song_count)).getText().toString());
        device.tap(button);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllSongsFragment);
        // All three library tracks are listed after returning.
        assertEquals(3, ((ListView) main.findViewById(R.id.gridViewTracks)).getCount());
    }

    @Test
    public void scanReadsTheLibraryOffTheMainThread() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 80);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        device.tap(main.findViewById(R.id.ripple_effect));
        WatchedMediaStore store = WatchedMediaStore.watch(folder.getRoot());
        device.settle();
        device.tap(main.findViewById(R.id.ripplenav));
        device.click((ListView) main.findViewById(R.id.lvMenu), 2);

        // Cleared just before the scan, so only the scan's accesses are recorded. They must come
        // to exactly one entry, false.
        store.onMainThread.clear();
        device.tap(main.findViewById(R.id.btn_finish));
        assertEquals("0 New Songs", ((TextView) main.findViewById(R.id.txt_song_count)).getText().toString());
        assertEquals("[false]", store.onMainThread.toString());
    }

    /**
     * Opens a screen from home, plays the first row of its `histListview` grid, then goes back
     * home and settles.
     */
    private void playFirstRow(Device device, MainActivity main, int screen) {
        device.tap(main.findViewById(screen));
        GridView list = (GridView) main.findViewById(R.id.histListview);
        device.click(list, 0);
        main.onBackPressed();
        device.settle();
    }
}
