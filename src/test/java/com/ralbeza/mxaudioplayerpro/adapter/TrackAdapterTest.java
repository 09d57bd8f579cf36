/*
 * Robolectric tests that drive the more-panel actions of a row in the All Songs list. They check
 * the effects on toasts, the DBHelper playlists and history, the media store, the song file and
 * the list itself. openSongs writes two songs into a temporary folder, starts the home activity
 * through Device, opens the songs list and keeps the list and database handle in fields, so each
 * test calls it before anything else. action opens one row's panel, taps an action and hands back
 * the latest dialog, whose buttons the tests then tap.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class TrackAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;
    private ListView list;
    private DBHelper db;

    /**
     * The list shows Bravo in row 0 and Alpha in row 1, and the row numbers in both tests rely on
     * that order.
     */
    private void openSongs() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 400);
        Music.write(folder.getRoot(), "b.mp3", "Bravo", "Bob", "Second", 400);
        device = new Device(folder.getRoot());
        main = device.home();
        device.tap(main.findViewById(R.id.ripple_effect));
        list = (ListView) main.findViewById(R.id.gridViewTracks);
        db = DBHelper.getInstance(main);
    }

    /** Opens the row's panel and taps one of its actions; returns the dialog it shows. */
    private Dialog action(int row, int id) {
        // The action views sit in the panel that liMore opens, so the more button is tapped first
        // and both views are looked up in the same row.
        device.tap(list.getChildAt(row).findViewById(R.id.liMore));
        device.tap(list.getChildAt(row).findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsToFavouritesAChosenAndANewPlaylistOnce() throws Exception {
        openSongs();
        // Adding the same song a second time must answer with the duplicate toast; playlist 0,
        // where the favourites choice stores songs, then holds Bravo first.
        device.tap(action(0, R.id.liAddSongs).findViewById(R.id.tvfavList));
        assertEquals("this song added to Favorite", ShadowToast.getTextOfLatestToast());
        device.tap(action(0, R.id.liAddSongs).findViewById(R.id.tvfavList));
        assertEquals("Already been added", ShadowToast.getTextOfLatestToast());
        assertEquals("Bravo", db.getPlaylistSongs(0).get(0).getTitle());

        // The new-playlist choice asks for a name, and confirming it creates Road from row 0's
        // song, Bravo; the loop then adds Alpha from row 1 once and hits the duplicate toast on
        // the second pass.
        device.tap(action(0, R.id.liAddSongs).findViewById(R.id.tvNewPlayList));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etPlaylistName)).setText("Road");
        device.tap(name.findViewById(R.id.btOk));
        for (String toast : new String[]{"this song added to Road", "Already been added to Road"}) {
            ListView playlists = (ListView) action(1, R.id.liAddSongs).findViewById(R.id.listDialog);
            // The dialog's playlist list fills after the tap, so the test settles before clicking
            // position 0, which the toast shows to be Road.
            device.settle();
            device.click(playlists, 0);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // Road ends with 2 songs, Bravo from its creation plus Alpha, and no third from the
        // repeated add.
        assertEquals(2, db.getPlaylistSongs(db.getPlayListId("Road")).size());
    }

    @Test
    public void renamesSetsTheRingtoneAndDeletes() throws Exception {
        openSongs();
        File alpha = new File(folder.getRoot(), "a.mp3");
        // Alpha is put into favourites and then played from row 1, so the rename must also reach
        // the playlist and the delete must clear a history row.
        device.tap(action(1, R.id.liAddSongs).findViewById(R.id.tvfavList));
        device.click(list, 1);

        Dialog rename = action(1, R.id.liRename);
        // An empty name is refused with a toast and the dialog stays open.
        device.tap(rename.findViewById(R.id.btnRename));
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.etRenameSong)).setText("Echo");
        device.tap(rename.findViewById(R.id.btnRename));
        assertEquals("Echo", ((TextView) list.getChildAt(1).findViewById(R.id.text_song_title)).getText().toString());
        assertEquals("Echo", db.getPlaylistSongs(0).get(0).getTitle());
        // The media store row is found by a.mp3's path, showing the rename is written to the
        // system index as well as to the list and the playlist.
        Cursor media = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, "_data = ?", new String[]{alpha.getPath()}, null);
        media.moveToFirst();
        assertEquals("Echo", media.getString(0));

        device.tap(action(1, R.id.liRingtone).findViewById(R.id.btnSetRingtone));
        // The ringtone is the song's media store Uri: an audio type the system can play, and Alpha's file.
        Uri ringtone = Uri.parse(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("audio/mpeg", main.getContentResolver().getType(ringtone));
        Cursor ring = main.getContentResolver().query(ringtone, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        ring.moveToFirst();
        assertEquals(alpha.getPath(), ring.getString(0));

        // The delete must remove the file, its media store row, the history entry left by the
        // earlier play and the list row; the total label then counts the one remaining song.
        device.tap(action(1, R.id.liDelete).findViewById(R.id.btnDeleteSong));
        assertFalse(alpha.exists());
        assertEquals(1, main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(0, db.getAllHistoryss().size());
        assertEquals(1, list.getCount());
        assertEquals("1 Songs ", ((TextView) main.findViewById(R.id.tvTotalSongs)).getText().toString());
    }
}
