/*
 * Covers the Play History screen. The `@Before` method plays two tracks from Newly Added, returns
 * home, and leaves `device`, `main` and `grid` pointing at the history grid. The tests check the
 * rows and their time labels, playing a row and Play All, and the level meter moving when one
 * track follows another. They also check the row panel's "add to" chooser for Favorites, new and
 * existing playlists. Another test inserts a month-old history entry and counts the album-art
 * streams that the rows' adapter opens and closes. The last test leaves the screen before its
 * reads complete.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.HistoryAdapter2;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Shared with the helpers `text`, `playing` and `addTo`. `grid` is reassigned whenever the
     * screen is opened again, so the helpers read the current rows.
     */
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
        // Newly Added shows Alpha, Beta, Gamma by title, so row 1 plays Beta and row 0 then plays
        // Alpha. Gamma is never played.
        device.click((GridView) main.findViewById(R.id.histListview), 1);
        device.click((GridView) main.findViewById(R.id.histListview), 0);
        // Going back returns to the home screen, where the Play History entry is found.
        main.onBackPressed();
        device.settle();
        device.tap(main.findViewById(R.id.liPlayHists));
        grid = (GridView) main.findViewById(R.id.histListview);
    }

    /**
     * Reads through the grid's child views, so only rows that are laid out can be read.
     */
    private String text(int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The title of the track at the player's current index.
     */
    private String playing() {
        return device.player().getTrack().get(device.player().getTrackIndex()).getTitle();
    }

    @Test
    public void showsThePlayedTracksAndPlaysThem() {
        // Only the two played tracks appear, with Beta in row 0.
        assertEquals(2, grid.getChildCount());
        assertEquals("Beta", text(0, R.id.text_song_title));
        assertEquals("Alpha", text(1, R.id.text_song_title));
        // The time label has the form number, word, "ago", for example "3 minutes ago".
        assertTrue(text(1, R.id.text_time).matches("\\d+ \\w+ ago"));

        device.click(grid, 1);
        assertEquals("Alpha", playing());
        assertTrue(device.player().isPlay());

        // Play All starts at row 0, so Beta plays and only that row shows its level meter.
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
        // Favorites are read back as playlist id 0.
        DBHelper db = DBHelper.getInstance(main);
        addTo(0).findViewById(R.id.tvfavList).performClick();
        device.settle();
        assertEquals("Beta", db.getPlaylistSongs(0).get(0).getTitle());

        // Row 1 holds Alpha. A new playlist named Road is created from its chooser and gets Alpha
        // as its first song.
        addTo(1).findViewById(R.id.tvNewPlayList).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etPlaylistName)).setText("Road");
        name.findViewById(R.id.btOk).performClick();
        device.settle();
        int road = db.getPlayListId("Road");
        assertEquals("Alpha", db.getPlaylistSongs(road).get(0).getTitle());

        // The first entry of row 0's chooser adds Beta to Road as its second song, which shows
        // that entry is Road.
        device.click((ListView) addTo(0).findViewById(R.id.listDialog), 0);
        assertEquals("Beta", db.getPlaylistSongs(road).get(1).getTitle());
    }

    @Test
    public void aTrackPlayedAMonthAgoShowsItsDaysAndEachArtStreamIsClosed() {
        Calendar played = Calendar.getInstance();
        played.add(Calendar.MONTH, -1);
        // The entry is dated one month back, in the "yyyy-MM-dd HH:mm:ss" form that the formatter
        // produces.
        DBHelper.getInstance(main).inserHistory(3, 3, 100, "Gamma", "Third", "Cy", "c.mp3", "00:02", ".mp3", "",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(played.getTime()));
        // Album art that the history rows open, counted as it is opened and closed.
        int[] opened = new int[1];
        // One-element arrays, so the lambdas can change the counts.
        int[] closed = new int[1];
        // Albums 1 to 3 each get a supplier that serves an empty stream.
        for (int album = 1; album <= 3; album++) {
            shadowOf(main.getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/audio/albumart/" + album), () -> {
                        // A stream counts only when some frame of the current stack belongs to
                        // `HistoryAdapter2` or a class named after it. `row` is captured once, so
                        // the open and the close of the same stream are counted alike.
                        boolean row = Arrays.stream(new Throwable().getStackTrace())
                                .anyMatch(frame -> frame.getClassName().startsWith(HistoryAdapter2.class.getName()));
                        opened[0] += row ? 1 : 0;
                        // Overriding `close` counts each closing of a stream that a row opened.
                        return new ByteArrayInputStream(new byte[0]) {
                            @Override
                            public void close() {
                                closed[0] += row ? 1 : 0;
                            }
                        };
                    });
        }
        // The screen is left and opened again after the suppliers are registered, so the rows are
        // built anew with the old entry included.
        main.onBackPressed();
        device.settle();
        device.tap(main.findViewById(R.id.liPlayHists));
        grid = (GridView) main.findViewById(R.id.histListview);

        // The month-old entry sorts after the two played tracks, into row 2.
        assertEquals("Gamma", text(2, R.id.text_song_title));
        // Days from the same date last month to today, which is between 28 and 31 depending on the
        // month.
        long days = ChronoUnit.DAYS.between(LocalDate.now().minusMonths(1), LocalDate.now());
        assertEquals(days + " days ago", text(2, R.id.text_time));
        assertTrue(opened[0] > 0);
        // Some art was opened by the rows, and every stream they opened was closed.
        assertEquals(opened[0], closed[0]);
    }

    @Test
    public void leftBeforeItsHistoryIsReadTheScreenGoesQuietly() {
        main.onBackPressed();
        device.settle();
        // Play History opened, as its home-screen entry does, and left before its reads come back.
        FragmentManager fragments = main.getSupportFragmentManager();
        // `executePendingTransactions` applies the commit and then the back press at once, with no
        // `settle` between them, so the screen is gone before its history reads come back.
        fragments.beginTransaction().replace(R.id.container, new PlayHistoryFragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        main.onBackPressed();
        fragments.executePendingTransactions();
        device.settle();
        // Once the late results are delivered, the container is empty and nothing fails.
        assertEquals(null, fragments.findFragmentById(R.id.container));
    }

    /** Opens the row's panel and its "add to" chooser. */
    private Dialog addTo(int row) {
        grid.getChildAt(row).findViewById(R.id.liMore).performClick();
        // Settling lets the row's panel appear before its "add to" entry is clicked.
        device.settle();
        grid.getChildAt(row).findViewById(R.id.liAddto).performClick();
        device.settle();
        return ShadowDialog.getLatestDialog();
    }
}
