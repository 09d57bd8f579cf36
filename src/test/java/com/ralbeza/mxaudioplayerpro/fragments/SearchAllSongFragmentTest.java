/*
 * Checks the search screen, opened from the home menu or from the All Songs search icon. Typing
 * filters tracks by title, ignoring case. Playing a row queues only the shown list, and back
 * returns to whichever screen opened the search. The third test counts cursors left open through
 * `WatchedMediaStore`, both for a plain search and for one opened from a title-sorted All Songs.
 * It also compares the search box's text-watcher count before and after two visits.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class SearchAllSongFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    @Before
    public void home() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Beta", "Bob", "Second", 80);
        // "Royal Gala" contains "al", so the query "AL" matches it and Alpha but not Beta.
        Music.write(folder.getRoot(), "c.mp3", "Royal Gala", "Cy", "Third", 80);
        device = new Device(folder.getRoot());
        main = device.home();
    }

    /**
     * Sets the query, lets the filter run, and returns the results list.
     */
    private ListView type(String text) {
        ((EditText) main.findViewById(R.id.searchEditText)).setText(text);
        device.settle();
        return (ListView) main.findViewById(R.id.gridView);
    }

    @Test
    public void homeMenuSearchFiltersByTitlePlaysTheShownListAndBackGoesHome() {
        // Entry 1 of the home menu opens search.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_nav);
        device.settle();
        device.click((ListView) main.findViewById(R.id.lvMenu), 1);

        ListView songs = type("AL");
        assertEquals(2, songs.getChildCount());
        device.click(songs, 1);
        // Row 1 of the two results is Royal Gala, and the player's queue holds just those two
        // tracks.
        assertEquals(2, device.player().getTrack().size());
        assertEquals("Royal Gala", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());
        assertTrue(device.player().isPlay());

        device.tap(main.findViewById(R.id.ripplback));
        // Back leaves the container empty and shows the home view again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearView).getVisibility());
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void allSongsSearchIconBackReturnsToAllSongs() {
        device.tap(main.findViewById(R.id.ripple_effect));
        device.tap(main.findViewById(R.id.img_navsearch));
        // The lower-case "beta" still matches Beta alone.
        assertEquals(1, type("beta").getChildCount());

        device.tap(main.findViewById(R.id.ripplback));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllSongsFragment);
        assertEquals(3, ((ListView) main.findViewById(R.id.gridViewTracks)).getCount());
    }

    @Test
    public void searchClosesItsCursorsSortedOrNotAndLeavesNoWatcherOnTheSearchBox() {
        WatchedMediaStore store = WatchedMediaStore.watch(folder.getRoot());
        device.settle();
        EditText box = (EditText) main.findViewById(R.id.searchEditText);
        // Taken before any search is opened, so the loop can show that no watcher is left behind.
        int watchers = watchers(box);
        for (int time = 0; time < 2; time++) {
            Shadows.shadowOf(main).clickMenuItem(R.id.menu_nav);
            device.settle();
            // Cleared before each search opens, so `open()` counts only cursors that the search
            // leaves open.
            store.cursors.clear();
            device.click((ListView) main.findViewById(R.id.lvMenu), 1);
            assertEquals(0, store.open());
            device.tap(main.findViewById(R.id.ripplback));
        }
        assertEquals(watchers, watchers(box));

        // All Songs sorted by title, then its search icon.
        device.tap(main.findViewById(R.id.ripple_effect));
        // Entry 1 of the All Songs menu sorts by title.
        device.tap(main.findViewById(R.id.ripplenav));
        device.click((ListView) main.findViewById(R.id.lvMenu), 1);
        store.cursors.clear();
        device.tap(main.findViewById(R.id.img_navsearch));
        // With no query, all three tracks are shown.
        assertEquals(3, ((ListView) main.findViewById(R.id.gridView)).getCount());
        assertEquals(0, store.open());
    }

    private static int watchers(EditText box) {
        // Reads the private listener list of `TextView` by reflection; a list that was never
        // created counts as zero.
        List<?> watchers = ReflectionHelpers.getField(box, "mListeners");
        return watchers == null ? 0 : watchers.size();
    }
}
