/*
 * Robolectric tests for the folder screen: the list of folders holding songs, a folder's own song
 * list, and each folder row's panel to play, add to favourites or a playlist, or delete.
 * openFolders runs before each test: it writes Alpha and Apple into Rock and Blue into Jazz, then
 * opens the folder list, whose rows show Jazz first and Rock second. Helpers reach into the folder
 * list rows, the latest dialog and the player. add starts from the home screen each time, so it
 * can be called after other screens.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    @Before
    public void openFolders() throws Exception {
        Music.write(new File(folder.getRoot(), "Rock"), "a1.mp3", "Alpha", "Ann", "First", 2000);
        Music.write(new File(folder.getRoot(), "Rock"), "a2.mp3", "Apple", "Ann", "First", 2000);
        Music.write(new File(folder.getRoot(), "Jazz"), "b1.mp3", "Blue", "Bob", "Second", 2000);
        device = new Device(folder.getRoot());
        main = device.home();
        device.tap(main.findViewById(R.id.ripple_effectfolder));
    }

    @Test
    public void folderOpensItsSongsWhichPlayAndLeadBack() {
        // Each count label reads "N songs " with a trailing space, hence the extra space in the
        // expected text.
        assertEquals("Jazz 1 songs ", text(0, R.id.folderName) + " " + text(0, R.id.tvCount));
        assertEquals("Rock 2 songs ", text(1, R.id.folderName) + " " + text(1, R.id.tvCount));
        click(R.id.listFolder, 1);
        ListView songs = (ListView) main.findViewById(R.id.listFolder2);
        // The order inside Rock is not assumed: Apple's position is found from row 0's title
        // before it is clicked.
        int apple = "Apple".equals(((TextView) songs.getChildAt(0).findViewById(R.id.text_song_title)).getText()) ? 0 : 1;
        click(R.id.listFolder2, apple);
        assertEquals("Apple", playing());
        device.tap(main.findViewById(R.id.rlPlayAll));
        // Play all starts at whichever song is in row 0.
        assertEquals(((TextView) songs.getChildAt(0).findViewById(R.id.text_song_title)).getText().toString(), playing());

        // ripplback returns to the folder list, where the panel's play action plays Jazz's Blue.
        device.tap(main.findViewById(R.id.ripplback));
        assertEquals(2, ((ListView) main.findViewById(R.id.listFolder)).getCount());
        device.tap(row(0, R.id.liMore));
        device.tap(row(0, R.id.liPlay));
        assertEquals("Blue", playing());
    }

    @Test
    public void rowAddsItsSongsOrCancelsAndDeletesTheFolder() {
        add(1, R.id.tvfavList);
        // The add confirmation counts Rock's two songs; Cancel must leave playlist 0, the
        // favourites, empty.
        assertEquals("2 song(s) has been added to Favorite.", text(R.id.tvMessage));
        device.tap(dialog(R.id.btnCancel));
        assertEquals(0, DBHelper.getInstance(main).getPlaylistSongs(0).size());

        // Rock's songs go into a new playlist, Mix, which the name dialog's OK and then the
        // confirmation's OK both confirm.
        add(1, R.id.tvNewPlayList);
        ((EditText) dialog(R.id.etPlaylistName)).setText("Mix");
        device.tap(dialog(R.id.btOk));
        device.tap(dialog(R.id.btnOk));
        // Choice 0 taps nothing and leaves the dialog's playlist list open for Jazz; position 0
        // adds Blue, so getPlaylistSongs(1) then holds three songs, Rock's two plus Blue.
        add(0, 0);
        ListView playlists = (ListView) dialog(R.id.listDialog);
        device.click(playlists, 0);
        device.tap(dialog(R.id.btnOk));
        assertEquals(3, DBHelper.getInstance(main).getPlaylistSongs(1).size());

        // Blue's play leaves a history row, which the delete takes away with its file and row.
        device.tap(main.findViewById(R.id.ripple_effectfolder));
        device.tap(row(0, R.id.liMore));
        device.tap(row(0, R.id.liPlay));
        assertEquals(1, DBHelper.getInstance(main).getAllHistoryss().size());
        device.tap(row(0, R.id.liMore));
        device.tap(row(0, R.id.liMore));
        device.tap(row(0, R.id.liDelete));
        device.tap(dialog(R.id.btnDeleteSong));
        // Deleting Jazz removes the folder itself, Blue's media store row and the history row,
        // leaving Rock's two songs.
        assertFalse(new File(folder.getRoot(), "Jazz").exists());
        assertEquals(2, device.mediaStore.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
        assertEquals(0, DBHelper.getInstance(main).getAllHistoryss().size());

        device.tap(main.findViewById(R.id.ripplback));
        device.tap(main.findViewById(R.id.ripple_effectfolder));
        // Back home and into the folders again, Rock is row 0 and opens to its 2 songs.
        assertEquals("Rock", text(0, R.id.folderName));
        click(R.id.listFolder, 0);
        assertEquals(2, ((ListView) main.findViewById(R.id.listFolder2)).getCount());
    }

    @Test
    public void scanClosesItsCursorsAndPlayOnAFolderWithNoIndexedSongPlaysNothing() {
        WatchedMediaStore store = WatchedMediaStore.watch(folder.getRoot());
        // Blue's file stays in Jazz, but the media store no longer holds it.
        store.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?",
                new String[]{new File(folder.getRoot(), "Jazz/b1.mp3").getPath()});
        device.tap(row(0, R.id.liMore));
        device.tap(row(0, R.id.liPlay));
        // The Jazz row holds a file but no indexed song, so its play action must leave the player
        // stopped.
        assertFalse(device.player().isPlay());
        device.tap(row(1, R.id.liMore));
        // After Rock's panel has been opened as well, open() must report 0.
        assertEquals(0, store.open());
    }

    @Test
    public void folderDeleteStillRunningRemovesItsOwnTracksWhenAnotherRowOpens() {
        device.tap(row(1, R.id.liMore));
        device.tap(row(1, R.id.liDelete));
        // Rock's delete runs its background work only once Jazz's panel has been opened.
        List<Runnable> held = new ArrayList<>();
        // Tasks handed to the AsyncTask executor are collected instead of run; passing null
        // afterwards restores the normal executor before Jazz's panel opens.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        device.tap(dialog(R.id.btnDeleteSong));
        ShadowPausedAsyncTask.overrideExecutor(null);
        device.tap(row(0, R.id.liMore));
        // Running the held tasks now completes Rock's delete, and Jazz's file and its single media
        // store row must remain.
        for (Runnable task : held) {
            task.run();
        }
        device.settle();
        assertTrue(new File(folder.getRoot(), "Jazz/b1.mp3").exists());
        assertEquals(1, device.mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    /** Opens the add dialog of a folder row (from the home screen) and taps the choice, if any. */
    private void add(int folderRow, int choice) {
        device.tap(main.findViewById(R.id.ripple_effectfolder));
        device.tap(row(folderRow, R.id.liMore));
        device.tap(row(folderRow, R.id.liAddSongs));
        // A choice of 0 taps nothing and leaves the add dialog open for the caller.
        if (choice != 0) {
            device.tap(dialog(choice));
        }
    }

    private void click(int list, int position) {
        device.click((ListView) main.findViewById(list), position);
    }

    private View row(int position, int id) {
        // Rows are the visible children of listFolder, so the position counts rows on screen.
        return ((ListView) main.findViewById(R.id.listFolder)).getChildAt(position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) dialog(id)).getText().toString();
    }

    private String playing() {
        return device.player().getTrack().get(device.player().getTrackIndex()).getTitle();
    }
}
