/*
 * Drives the manage-music screen of a `MainActivity` that the `Device` host builds over tracks
 * written into a temporary folder. The screen is reached through All Songs and its menu, or by
 * putting a `ManageSongsFragment` with playlist arguments straight into the container. Rows are
 * selected, then sent to Favorites, to a new playlist or to an existing one, or deleted. Results
 * are checked through `DBHelper` playlists, dialog messages, toasts, the file on disk and the
 * media store. The helpers share the `device` field, so each test must set it before calling
 * `manage` or `titles`.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class ManageSongsFragmentTest {

    /**
     * Each test gets a fresh folder, which is passed as the library root to `Device` and holds
     * only the tracks that test writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set at the start of each test, because `manage` and `titles` both read it.
     */
    private Device device;

    @Test
    public void selectionGoesToFavouritesAndPlaylistsAndIsDeleted() throws Exception {
        // There are three tracks in two subfolders, and all of them are listed. The favorites
        // check below shows that the first row holds Blue.
        Music.write(new File(folder.getRoot(), "Rock"), "a1.mp3", "Alpha", "Ann", "First", 2000);
        File apple = Music.write(new File(folder.getRoot(), "Rock"), "a2.mp3", "Apple", "Ann", "First", 2000);
        Music.write(new File(folder.getRoot(), "Jazz"), "b1.mp3", "Blue", "Bob", "Second", 2000);
        device = new Device(folder.getRoot());
        MainActivity main = device.home();
        ListView songs = manage(main);
        assertEquals(3, songs.getCount());
        // Only Blue is selected here, so the message counts one song.
        device.tap(songs.getChildAt(0).findViewById(R.id.imgCircleSelect));
        device.tap(main.findViewById(R.id.liMaAddingSongs));
        device.tap(dialog(R.id.tvfavList));
        assertEquals("1 song(s) has been added to Favorite playlist.", message());
        device.tap(dialog(R.id.btnOk));
        // `titles` reads playlist id 0 as Favorites, which then holds only Blue.
        assertEquals("Blue", titles(0));

        device.tap(songs.getChildAt(0).findViewById(R.id.imgCircleSelect));
        device.tap(songs.getChildAt(2).findViewById(R.id.imgCircleSelect));
        // After two more taps and a delete, the list drops from three rows to two, so exactly one
        // song goes: Apple. The next lines check that its file and its media-store row are gone as
        // well.
        device.tap(main.findViewById(R.id.liDeleteSongs));
        device.tap(dialog(R.id.btnDeleteSong));
        assertEquals("Song deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, songs.getCount());
        assertFalse(apple.exists());
        assertEquals(0, device.mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title = ?",
                new String[]{"Apple"}, null).getCount());

        device.tap(songs.getChildAt(1).findViewById(R.id.imgCircleSelect));
        device.tap(main.findViewById(R.id.liMaAddingSongs));
        device.tap(dialog(R.id.tvNewPlayList));
        ((EditText) dialog(R.id.etPlaylistName)).setText("Mix");
        device.tap(dialog(R.id.btOk));
        assertEquals("1 song(s) has been added to Mix playlist.", message());
        device.tap(dialog(R.id.btnOk));

        // OK brings up the home screen anew.
        main = (MainActivity) device.follow(main);
        // Only the navigation is needed here; the returned list is not used.
        manage(main);
        // Select all takes the two remaining tracks. The first chooser entry's playlist, read back
        // as id 1, ends holding exactly Alpha and Blue.
        device.tap(main.findViewById(R.id.liMaSlectAll));
        device.tap(main.findViewById(R.id.liMaAddingSongs));
        ListView playlists = (ListView) dialog(R.id.listDialog);
        device.click(playlists, 0);
        assertEquals("Alpha Blue", titles(1));
    }

    @Test
    public void favouriteTakesTheSelectionOnAScreenOpenedForAPlaylist() throws Exception {
        Music.write(folder.getRoot(), "a1.mp3", "Alpha", "Ann", "First", 80);
        device = new Device(folder.getRoot());
        MainActivity main = device.home();
        DBHelper db = DBHelper.getInstance(main);
        db.insertPlayList("Mix");
        Bundle playlist = new Bundle();
        // The fragment reads `playlistId` and `playlistName` from its arguments, so both keys are
        // set, with the id taken from the database.
        playlist.putInt("playlistId", db.getPlayListId("Mix"));
        playlist.putString("playlistName", "Mix");
        ManageSongsFragment fragment = new ManageSongsFragment();
        fragment.setArguments(playlist);
        // `settle` lets the committed transaction and the screen's loading finish before its list
        // is looked up.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        device.settle();

        ListView songs = (ListView) main.findViewById(R.id.listview_add_songs);
        device.tap(songs.getChildAt(0).findViewById(R.id.imgCircleSelect));
        device.tap(main.findViewById(R.id.liMaAddingSongs));
        device.tap(dialog(R.id.tvfavList));
        assertEquals("Alpha", titles(0));
        // `titles` gives an empty string for a playlist with no songs.
        assertEquals("", titles(db.getPlayListId("Mix")));
    }

    @Test
    public void listScrolledWhileTheSelectedSongsAreDeletedKeepsItsRowsUntilTheyGo() throws Exception {
        // Fifteen tracks, so there are rows to scroll while the delete is running.
        for (int song = 0; song < 15; song++) {
            Music.write(folder.getRoot(), "s" + song + ".mp3", "Song " + song, "Ann", "First", 80);
        }
        device = new Device(folder.getRoot());
        MainActivity main = device.home();
        ListView songs = manage(main);
        device.tap(main.findViewById(R.id.liMaSlectAll));
        device.tap(main.findViewById(R.id.liDeleteSongs));
        // The delete task's work is done at once; what it hands back waits for the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The button is clicked directly and the list is scrolled by its full height before
        // `settle` delivers the task's results. This checks that the rows stay consistent until
        // the results remove them.
        dialog(R.id.btnDeleteSong).performClick();
        songs.scrollListBy(songs.getHeight());
        device.settle();
        // Every row was selected, so none are left once the results arrive.
        assertEquals(0, songs.getCount());
    }

    /** All Songs, its menu, then Manage music. */
    private ListView manage(MainActivity main) {
        device.tap(main.findViewById(R.id.ripple_effect));
        device.tap(main.findViewById(R.id.ripplenav));
        ListView menu = (ListView) main.findViewById(R.id.lvMenu);
        device.click(menu, 0);
        // The list is looked up after the menu click, so it is the manage screen's list.
        return (ListView) main.findViewById(R.id.listview_add_songs);
    }

    private static String message() {
        return ((TextView) dialog(R.id.tvMessage)).getText().toString();
    }

    /**
     * Joins the titles of a playlist's songs with single spaces, in the order `getPlaylistSongs`
     * returns them. For example, two songs give "Alpha Blue".
     */
    private String titles(int playlistId) {
        StringBuilder titles = new StringBuilder();
        for (TrackListData track : DBHelper.getInstance(device.player()).getPlaylistSongs(playlistId)) {
            // A separator is added only once something is already in the builder, so there is no
            // leading space.
            titles.append(titles.length() > 0 ? " " : "").append(track.getTitle());
        }
        return titles.toString();
    }

    /**
     * Searches only the most recently shown dialog, so a view in an earlier dialog can no longer
     * be reached once another one opens.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
