/*
 * Walks one playlist through its whole life on the home screen, with two 2000-frame tracks. The
 * create dialog rejects an empty name and a duplicate name with toasts and accepts a new name.
 * Opening the playlist and adding all songs gives it two entries. The row's panel then plays it
 * from Alpha, renames it in the row and in the database, and deletes it after the "Remove" dialog
 * is confirmed, which also empties its songs. The screen-size qualifier fixes the layout the row
 * views are read from.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicehost.Device;

/** The home screen's playlists: its create dialog (MainActivity) and the rows of this adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PlayListAdapter2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playlistIsCreatedOpenedPlayedRenamedAndDeleted() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 2000);
        Music.write(folder.getRoot(), "b.mp3", "Blue", "Bob", "Second", 2000);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        device.tap(main.findViewById(R.id.ripple_effectplaylist));
        // OK with an empty name must keep the dialog and show the toast.
        device.tap(dialog(R.id.btOk));
        assertEquals("Enter the Playlist name !!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(R.id.etPlaylistName)).setText("Mix");
        device.tap(dialog(R.id.btOk));
        // A new name closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        device.tap(main.findViewById(R.id.ripple_effectplaylist));
        ((EditText) dialog(R.id.etPlaylistName)).setText("Mix");
        device.tap(dialog(R.id.btOk));
        // The same name a second time must be refused, and Cancel then closes the dialog, so only
        // one playlist exists.
        assertEquals("This Playlist Already existed.", ShadowToast.getTextOfLatestToast());
        device.tap(dialog(R.id.btCancel));
        ListView playlists = (ListView) main.findViewById(R.id.lvplayList);
        assertEquals(1, playlists.getCount());

        // Clicking the row opens the playlist's own view, titled with its name.
        device.click(playlists, 0);
        assertEquals("Mix", ((TextView) main.findViewById(R.id.title_center)).getText().toString());
        // Plus, select all, add, and confirm put both written tracks into the playlist, so its
        // list shows two entries.
        device.tap(main.findViewById(R.id.ripplplus));
        device.tap(main.findViewById(R.id.liSlectAll));
        device.tap(main.findViewById(R.id.liAddingSongs));
        device.tap(dialog(R.id.btnOk));
        assertEquals(2, ((ListView) main.findViewById(R.id.favListview)).getCount());
        device.tap(main.findViewById(R.id.ripplback));

        // Play from the row's panel must start the playlist at its first song, Alpha.
        row(device, main, R.id.liPlay);
        assertTrue(device.player().isPlay());
        assertEquals("Alpha", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());

        row(device, main, R.id.liRename);
        ((EditText) dialog(R.id.etRenameSong)).setText("Party");
        device.tap(dialog(R.id.btnRename));
        // The new name must show in the row and be stored in the database.
        assertEquals("Party", ((TextView) ((ListView) main.findViewById(R.id.lvplayList)).getChildAt(0)
                .findViewById(R.id.tvPlaylistName)).getText().toString());
        assertEquals("Party", DBHelper.getInstance(main).getAllPlayList().get(0).getName());

        row(device, main, R.id.liDelete);
        // Delete opens a dialog fragment tagged "Remove"; its OK must remove the row and leave
        // playlist 1 with no songs.
        DialogFragment remove = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Remove");
        device.tap(remove.getView().findViewById(R.id.playlist_btn_Ok));
        assertEquals(0, ((ListView) main.findViewById(R.id.lvplayList)).getCount());
        assertEquals(0, DBHelper.getInstance(main).getPlaylistSongs(1).size());
    }

    /** Opens the first playlist row's panel and taps one of its actions. */
    private static void row(Device device, MainActivity main, int action) {
        // getChildAt(0) is the first laid-out row view, and the panel and its actions live inside
        // it.
        View row = ((ListView) main.findViewById(R.id.lvplayList)).getChildAt(0);
        // The panel must be opened first; the action is then looked up in the same row view.
        device.tap(row.findViewById(R.id.linearMore));
        device.tap(row.findViewById(action));
    }

    private static View dialog(int id) {
        // Looks up the id in the most recently opened dialog, so each call reaches whichever
        // dialog is showing at that point.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
