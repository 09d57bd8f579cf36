package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;
    private GridView grid;

    /** Plays Beta then Alpha from Newly Added (sorted by title) and opens Play History. */
    @Before
    public void history() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Beta", "Bob", "Second", 80);
        Music.write(folder.getRoot(), "c.mp3", "Gamma", "Cy", "Third", 80);
        device = new Device(folder.getRoot());
        main = device.home();
        device.tap(main.findViewById(R.id.liNewAddeds));
        device.click((GridView) main.findViewById(R.id.histListview), 1);
        device.click((GridView) main.findViewById(R.id.histListview), 0);
        main.onBackPressed();
        device.settle();
        device.tap(main.findViewById(R.id.liPlayHists));
        grid = (GridView) main.findViewById(R.id.histListview);
    }

    private String text(int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    private String playing() {
        return device.player().getTrack().get(device.player().getTrackIndex()).getTitle();
    }

    @Test
    public void showsThePlayedTracksAndPlaysThem() {
        assertEquals(2, grid.getChildCount());
        assertEquals("Beta", text(0, R.id.text_song_title));
        assertEquals("Alpha", text(1, R.id.text_song_title));
        assertTrue(text(1, R.id.text_time).matches("\\d+ \\w+ ago"));

        device.click(grid, 1);
        assertEquals("Alpha", playing());
        assertTrue(device.player().isPlay());

        device.tap(main.findViewById(R.id.rlPlayAll));
        assertEquals("Beta", playing());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.vumeterView).getVisibility());

        // Beta ends and Alpha follows: the list moves its level meter along.
        device.advance(2200);
        assertEquals("Alpha", playing());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.vumeterView).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.vumeterView).getVisibility());
    }

    @Test
    public void rowAddsItsTrackToFavouritesAndPlaylists() {
        DBHelper db = DBHelper.getInstance(main);
        addTo(0).findViewById(R.id.tvfavList).performClick();
        device.settle();
        assertEquals("Beta", db.getPlaylistSongs(0).get(0).getTitle());

        addTo(1).findViewById(R.id.tvNewPlayList).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etPlaylistName)).setText("Road");
        name.findViewById(R.id.btOk).performClick();
        device.settle();
        int road = db.getPlayListId("Road");
        assertEquals("Alpha", db.getPlaylistSongs(road).get(0).getTitle());

        device.click((ListView) addTo(0).findViewById(R.id.listDialog), 0);
        assertEquals("Beta", db.getPlaylistSongs(road).get(1).getTitle());
    }

    /** Opens the row's panel and its "add to" chooser. */
    private Dialog addTo(int row) {
        grid.getChildAt(row).findViewById(R.id.liMore).performClick();
        device.settle();
        grid.getChildAt(row).findViewById(R.id.liAddto).performClick();
        device.settle();
        return ShadowDialog.getLatestDialog();
    }
}
