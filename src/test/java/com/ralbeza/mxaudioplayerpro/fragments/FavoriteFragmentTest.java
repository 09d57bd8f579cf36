/*
 * Robolectric tests for the Favorite screen: adding songs through the add-songs list, then
 * playing, removing, renaming and setting a ringtone from the favourites rows. Further tests cover
 * the album art streams opened during a rename and the screen's return after the activity is
 * recreated. Each test writes its own songs, builds a Device on the temporary folder and opens
 * favourites from the home screen. titles joins the visible row titles, row opens a row's panel
 * and taps an action, and dialog finds a view in the latest dialog.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addSongsFillsFavouritesWhoseRowsPlayRemoveRenameAndRing() throws Exception {
        Music.write(new File(folder.getRoot(), "Rock"), "a1.mp3", "Alpha", "Ann", "First", 2000);
        File apple = Music.write(new File(folder.getRoot(), "Rock"), "a2.mp3", "Apple", "Ann", "First", 2000);
        Music.write(new File(folder.getRoot(), "Jazz"), "b1.mp3", "Blue", "Bob", "Second", 2000);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        device.tap(main.findViewById(R.id.liFavorites));

        device.tap(main.findViewById(R.id.ripplplus));
        ListView songs = (ListView) main.findViewById(R.id.listview_add_songs);
        // The add list shows Blue, Alpha, Apple; tapping row 1's circle selects Alpha alone before
        // the add.
        assertEquals("Blue Alpha Apple", titles(songs, R.id.tvSongTit));
        device.tap(songs.getChildAt(1).findViewById(R.id.imgCircleSelect));
        device.tap(main.findViewById(R.id.liAddingSongs));
        assertEquals("1 song(s) has been added to Favorite playlist.", ((TextView) dialog(R.id.tvMessage)).getText().toString());
        device.tap(dialog(R.id.btnOk));
        assertEquals("Alpha", titles((ListView) main.findViewById(R.id.favListview), R.id.text_song_title));

        device.tap(main.findViewById(R.id.ripplplus));
        // Songs already in favourites leave the add list, so it offers only Blue and Apple, and
        // select all adds both.
        assertEquals("Blue Apple", titles((ListView) main.findViewById(R.id.listview_add_songs), R.id.tvSongTit));
        device.tap(main.findViewById(R.id.liSlectAll));
        device.tap(main.findViewById(R.id.liAddingSongs));
        device.tap(dialog(R.id.btnOk));
        ListView favourites = (ListView) main.findViewById(R.id.favListview);
        // Newly added songs follow the ones already there: Alpha, then Blue and Apple.
        assertEquals("Alpha Blue Apple", titles(favourites, R.id.text_song_title));

        // Row 1 plays Blue, and Play all restarts at row 0, Alpha.
        device.click(favourites, 1);
        assertTrue(device.player().isPlay());
        assertEquals("Blue", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertEquals("Alpha", device.player().getTrack().get(device.player().getTrackIndex()).getTitle());

        // Removing row 0 (Alpha) needs the confirm button; the total label here has no trailing
        // space and reads 2 Songs.
        row(device, favourites, 0, R.id.liRemoveSongs);
        device.tap(dialog(R.id.song_btn_ok));
        assertEquals("Blue Apple", titles(favourites, R.id.text_song_title));
        assertEquals("2 Songs", ((TextView) main.findViewById(R.id.tvTotalSongs)).getText().toString());

        // Row 0 is now Blue: renaming it to Navy must change the row, the first song of playlist 0
        // and exactly one media store title.
        row(device, favourites, 0, R.id.liRename);
        ((EditText) dialog(R.id.etRenameSong)).setText("Navy");
        device.tap(dialog(R.id.btnRename));
        assertEquals("Navy Apple", titles(favourites, R.id.text_song_title));
        assertEquals("Navy", DBHelper.getInstance(main).getPlaylistSongs(0).get(0).getTitle());
        assertEquals(1, device.mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title = ?",
                new String[]{"Navy"}, null).getCount());

        // Row 1 is Apple, whose absolute path must be the DATA of the ringtone Uri.
        row(device, favourites, 1, R.id.liRingtone);
        device.tap(dialog(R.id.btnSetRingtone));
        // The ringtone is the song's media store Uri: an audio type the system can play, and Apple's file.
        Uri ringtone = Uri.parse(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("audio/mpeg", main.getContentResolver().getType(ringtone));
        Cursor ring = main.getContentResolver().query(ringtone, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        ring.moveToFirst();
        assertEquals(apple.getAbsolutePath(), ring.getString(0));
    }

    @Test
    public void aFavouriteWithAColonInItsTitleIsRenamedAndEachArtStreamIsClosed() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Live: Paris", "Ann", "First", 400);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        device.tap(main.findViewById(R.id.liFavorites));
        // Select all puts every listed song, here only "Live: Paris", into favourites.
        device.tap(main.findViewById(R.id.ripplplus));
        device.tap(main.findViewById(R.id.liSlectAll));
        device.tap(main.findViewById(R.id.liAddingSongs));
        device.tap(dialog(R.id.btnOk));
        ListView favourites = (ListView) main.findViewById(R.id.favListview);
        // Album First's art, counted as it is opened and closed.
        int[] opened = new int[1];
        int[] closed = new int[1];
        // Each open of the album art Uri raises one count, and the returned empty stream raises
        // the other when closed, so equal counts show that every stream opened during the rename
        // was closed.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/audio/albumart/1"), () -> {
                    opened[0]++;
                    return new ByteArrayInputStream(new byte[0]) {
                        @Override
                        public void close() {
                            closed[0]++;
                        }
                    };
                });

        // The title holds a colon and must still be renamed; the list then shows Paris.
        row(device, favourites, 0, R.id.liRename);
        ((EditText) dialog(R.id.etRenameSong)).setText("Paris");
        device.tap(dialog(R.id.btnRename));
        assertEquals("Paris", titles(favourites, R.id.text_song_title));
        assertTrue(opened[0] > 0);
        assertEquals(opened[0], closed[0]);
    }

    @Test
    public void favouritesComeBackWhenTheActivityIsRecreated() throws Exception {
        Music.write(folder.getRoot(), "a1.mp3", "Alpha", "Ann", "First", 200);
        Device device = new Device(folder.getRoot());
        MainActivity main = device.home();
        device.tap(main.findViewById(R.id.liFavorites));

        // As a rotation does: the activity restores the fragment before it sets its layout.
        MainActivity recreated = device.recreate(main);
        // The recreated activity must be a new instance whose container again holds a
        // FavoriteFragment, with the Favorite title shown.
        assertTrue(recreated != main
                && recreated.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
        assertEquals("Favorite", ((TextView) recreated.findViewById(R.id.title_center)).getText().toString());
    }

    private static String titles(ListView list, int id) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Three rows give, for example, "Alpha Blue Apple", with no separator before the
            // first.
            titles.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return titles.toString();
    }

    /** Opens the row's panel and taps one of its actions. */
    private static void row(Device device, ListView list, int row, int action) {
        // The actions sit in the panel that liMore opens, so that button is tapped first.
        device.tap(list.getChildAt(row).findViewById(R.id.liMore));
        device.tap(list.getChildAt(row).findViewById(action));
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
