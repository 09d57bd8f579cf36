/*
 * Checks the Newly Added screen, which lists only tracks whose files were changed within the last
 * week, and only those with both a duration and a path in the media store. The first test ages one
 * file by eight days and checks the two that remain, their title order, playing a row, and Play
 * All starting from the top. The second test blanks one track's duration and another's path in the
 * media store before the home screen opens, and expects only the untouched track to be listed.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.GridView;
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
public class NewlyAddedFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheTracksOfTheLastWeekAndPlaysThem() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Echo", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Delta", "Bob", "Second", 80);
        // Eight days in milliseconds: 8 × 24 × 60 × 60 × 1000 = 691,200,000, computed as a long.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        // `setLastModified` returns false when the time cannot be set. The assertion makes sure
        // Cold is left out because of its age.
        assertTrue(Music.write(folder.getRoot(), "c.mp3", "Cold", "Cy", "Third", 80).setLastModified(eightDaysAgo));
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();

        device.tap(main.findViewById(R.id.liNewAddeds));

        GridView grid = (GridView) main.findViewById(R.id.histListview);
        // The count label keeps a trailing space.
        assertEquals("2 Songs ", ((TextView) main.findViewById(R.id.tvTotalSongs)).getText().toString());
        assertEquals(2, grid.getChildCount());
        // Delta comes before Echo, which is title order rather than write order.
        assertEquals("Delta", ((TextView) grid.getChildAt(0).findViewById(R.id.text_song_title)).getText().toString());
        assertEquals("Echo", ((TextView) grid.getChildAt(1).findViewById(R.id.text_song_title)).getText().toString());

        // Clicking row 1 plays Echo, and the player's current index points at it.
        device.click(grid, 1);
        assertTrue(device.player().isPlay());
        assertEquals("Echo", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());

        // Play All starts from row 0, so both the bottom bar and the player show Delta.
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertEquals("Delta", ((TextView) main.findViewById(R.id.bottom_title)).getText().toString());
        assertEquals("Delta", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());
    }

    @Test
    public void tracksWithoutADurationOrAPathLeaveTheOthersListed() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Echo", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Delta", "Bob", "Second", 80);
        Music.write(folder.getRoot(), "c.mp3", "Fox", "Cy", "Third", 80);
        Device device = new Device(folder.getRoot());
        ContentValues noDuration = new ContentValues();
        noDuration.putNull(MediaStore.Audio.Media.DURATION);
        // The media store is changed before `device.home()`, so the screen's first read already
        // sees the null columns.
        device.mediaStore.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noDuration, "title = ?",
                new String[]{"Echo"});
        ContentValues noPath = new ContentValues();
        noPath.putNull(MediaStore.Audio.Media.DATA);
        device.mediaStore.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noPath, "title = ?",
                new String[]{"Fox"});
        MainActivity main = device.home();

        device.tap(main.findViewById(R.id.liNewAddeds));
        // Echo has no duration and Fox has no path, so only Delta is counted and shown.
        assertEquals("1 Songs ", ((TextView) main.findViewById(R.id.tvTotalSongs)).getText().toString());
        GridView grid = (GridView) main.findViewById(R.id.histListview);
        assertEquals("Delta", ((TextView) grid.getChildAt(0).findViewById(R.id.text_song_title)).getText().toString());
    }
}
