/*
 * Robolectric tests for the All Songs screen's three tabs: the Songs list, the Albums list and the
 * Artist grid, with their menus, play actions, row panels and reloads. allSongs writes Alpha and
 * Charlie by Ann on album First and Bravo by Bob on Second, opens the screen, selects a tab and
 * settles so the page has loaded. Small helpers read the screen: rows joins the texts of chosen
 * views in each visible row, songs, position and artists locate rows, and playing names the
 * player's current track. action and menu open a row panel or the toolbar menu and tap one entry.
 * Several tests check that a page shown a second time, or a tap made during a reload, does not
 * duplicate or lose rows, receivers or cursors.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.ArtistAdapter_Sub2;
import com.ralbeza.mxaudioplayerpro.objects.AlbumListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class AllSongsFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private MainActivity main;

    /** Alpha and Charlie by Ann on album First, Bravo by Bob on Second; All Songs opened. */
    private void allSongs(int tab) throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 400);
        Music.write(folder.getRoot(), "b.mp3", "Bravo", "Bob", "Second", 400);
        Music.write(folder.getRoot(), "c.mp3", "Charlie", "Ann", "First", 400);
        device = new Device(folder.getRoot());
        main = device.home();
        device.tap(main.findViewById(R.id.ripple_effect));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        device.settle();
    }

    @Test
    public void searchManageMusicAndSortAfterComingBack() throws Exception {
        allSongs(0);
        // Before any sort the page lists Charlie, Bravo, Alpha; the sort checks below compare
        // against this order.
        assertEquals("Charlie, Bravo, Alpha, ", songs());
        device.tap(main.findViewById(R.id.img_navsearch));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchAllSongFragment);
        // Back from the search screen and a settle come first, so the menu acts on the Songs page
        // shown again.
        main.onBackPressed();
        device.settle();
        // Sort, on the songs page shown again after Back, orders by title; Sort again undoes it.
        menu(1);
        assertEquals("Alpha, Bravo, Charlie, ", songs());
        menu(1);
        assertEquals("Charlie, Bravo, Alpha, ", songs());
        // Menu position 0 replaces the container's fragment with ManageSongsFragment.
        menu(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ManageSongsFragment);
    }

    @Test
    public void songTapPlaysPlayAllPlaysTheFirstLongPressShares() throws Exception {
        allSongs(0);
        ListView list = (ListView) main.findViewById(R.id.gridViewTracks);
        assertEquals("3 Songs ", text(main.findViewById(R.id.tvTotalSongs)));
        // Row 1 is Bravo: the click must start play, show Bravo in the bottom bar and put it first
        // in the history.
        device.click(list, 1);
        assertEquals("Bravo", playing());
        assertTrue(device.player().isPlay());
        assertEquals("Bravo", text(main.findViewById(R.id.bottom_title)));
        assertEquals("Bravo", DBHelper.getInstance(main).getAllHistoryss().get(0).getTitle());
        // Only the playing row shows its vumeter view.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.vumeterView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.vumeterView).getVisibility());
        // Play all starts from row 0, Charlie.
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertEquals("Charlie", playing());

        // A finger held on the Alpha row.
        long now = SystemClock.uptimeMillis();
        int y = list.getChildAt(2).getTop() + 10;
        // A down and an up at the same spot, 1000 ms apart with the clock advanced between them,
        // make a long press on row 2 (Alpha) rather than a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        device.advance(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        // The started intent carries the send intent in EXTRA_INTENT, and its stream is the file
        // Uri of Alpha's a.mp3.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "a.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void songsPageBackFromSearchPlaysAllOnceLoadedAndHearsThePlayerOnce() throws Exception {
        allSongs(0);
        device.tap(main.findViewById(R.id.img_navsearch));
        main.onBackPressed();
        // Pending transactions are run but nothing is settled, so the page is shown while its new
        // load is still outstanding.
        main.getSupportFragmentManager().executePendingTransactions();
        // Play all, tapped before the page's new load is in, finds no song yet.
        main.findViewById(R.id.tvPlayAll).performClick();
        assertEquals("No song found", ShadowToast.getTextOfLatestToast());
        device.settle();
        assertEquals("Charlie, Bravo, Alpha, ", songs());

        // Counts the registered receivers whose class is declared inside SongFragment; the page,
        // shown twice, must hold just one.
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            receivers += wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == SongFragment.class ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    @Test
    public void songsPageLeavesOutASongWithoutADuration() throws Exception {
        allSongs(0);
        // A null duration on Bravo's media store row, followed by a settle so the page reloads,
        // must drop Bravo from both the list and the count.
        ContentValues noDuration = new ContentValues();
        noDuration.putNull(MediaStore.Audio.Media.DURATION);
        device.mediaStore.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noDuration, "title = ?",
                new String[]{"Bravo"});
        device.settle();
        assertEquals("Charlie, Alpha, ", songs());
        assertEquals("2 Songs ", text(main.findViewById(R.id.tvTotalSongs)));
    }

    @Test
    public void albumsOpenToPlayAndTheRowActsOnAllItsSongs() throws Exception {
        allSongs(1);
        ListView albums = (ListView) main.findViewById(R.id.gridView);
        // Row 0 is Second with 1 song and row 1 is First with 2 songs, so clicking row 1 opens
        // First's songs.
        assertEquals("Second 1 song, First 2 songs, ", rows(albums, R.id.text_album_title, R.id.text_album_songs));
        device.click(albums, 1);
        openedListPlays(R.id.listview_albums_details);
        main.onBackPressed();
        device.settle();

        // The list is looked up again after Back, so the checks below use the list now on screen.
        albums = (ListView) main.findViewById(R.id.gridView);
        // Playing First's row must load both of its songs into the player.
        action(albums, 1, R.id.liPlayAlbum);
        assertEquals(2, device.player().getTrack().size());
        device.tap(action(albums, 1, R.id.liAddSongsAlbum).findViewById(R.id.tvfavList));
        assertEquals("2 song added to Favorite", ShadowToast.getTextOfLatestToast());
        // Row 0 (Second, 1 song) creates List0 and row 1 (First, 2 songs) creates List1, each from
        // its album's songs; the toast reports the last of these.
        for (int row = 0; row < 2; row++) {
            device.tap(action(albums, row, R.id.liAddSongsAlbum).findViewById(R.id.tvNewPlayList));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etPlaylistName)).setText("List" + row);
            device.tap(dialog.findViewById(R.id.btOk));
        }
        assertEquals("2 song added to List1", ShadowToast.getTextOfLatestToast());
        // Clicking position 1 adds Second's Bravo to List1, which the count of 3 (First's two
        // songs plus Bravo) confirms.
        ListView playlists = (ListView) action(albums, 0, R.id.liAddSongsAlbum).findViewById(R.id.listDialog);
        device.settle();
        device.click(playlists, 1);
        DBHelper db = DBHelper.getInstance(main);
        assertEquals(3, db.getPlaylistSongs(db.getPlayListId("List1")).size());

        // Deleting First removes both of its files and media store rows, which leaves 1 song and 1
        // album row.
        device.tap(action(albums, 1, R.id.liDeleteAlbum).findViewById(R.id.btnDeleteSong));
        assertFalse(new File(folder.getRoot(), "a.mp3").exists() || new File(folder.getRoot(), "c.mp3").exists());
        assertEquals(1, main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(1, albums.getCount());
    }

    @Test
    public void artistsOpenToPlay() throws Exception {
        allSongs(2);
        // The Albums page holds a list with the same id, so the grid is looked up on the Artist page.
        GridView artists = (GridView) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.gridView);
        assertEquals("Ann 2 songs, Bob 1 song, ", rows(artists, R.id.text_artist_title, R.id.text_artist_songs));
        // Position 0 is Ann, whose opened list holds Alpha and Charlie.
        device.click(artists, 0);
        openedListPlays(R.id.listview_artists_details);
    }

    @Test
    public void deletingTheOpenLastAlbumLetsAnotherRowOpen() throws Exception {
        allSongs(1);
        ListView albums = (ListView) main.findViewById(R.id.gridView);
        // The delete is clicked directly with no settle, so the reload it starts is still pending
        // when row 0's panel is opened.
        action(albums, 1, R.id.liDeleteAlbum).findViewById(R.id.btnDeleteSong).performClick();
        // The other row's menu, opened before the albums are loaded again.
        albums.getChildAt(0).findViewById(R.id.liMoreAlbum).performClick();
        // After that click, row 0's album data reports isCollasped as true; the final settle must
        // then finish the reload without error.
        assertTrue(((AlbumListData) albums.getAdapter().getItem(0)).isCollasped());
        device.settle();
    }

    @Test
    public void playAllOnAnAlbumOrArtistWithNoListedSongPlaysNothing() throws Exception {
        // The album and artist screens list ".mp3" files only, so Delta's album and artist show none.
        Music.write(folder.getRoot(), "d.MP3", "Delta", "Dan", "Fourth", 400);
        allSongs(1);
        ListView albums = (ListView) main.findViewById(R.id.gridView);
        // The Fourth row is found by its title rather than by a fixed position.
        device.click(albums, position(albums, R.id.text_album_title, "Fourth"));
        // Opening an album with no listed song and pressing Play all must leave the player
        // stopped.
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertFalse(device.player().isPlay());

        // Back to the tabs and on to the Artist page, to repeat the check for Dan.
        main.onBackPressed();
        device.settle();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        device.settle();
        GridView artists = artists();
        device.click(artists, position(artists, R.id.text_artist_title, "Dan"));
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertFalse(device.player().isPlay());
    }

    @Test
    public void artistShownAgainAfterAnotherScreenKeepsItsSongsOnce() throws Exception {
        allSongs(2);
        // Ann is opened, then the screen at menu position 0, then Back; the artist's list must
        // still show 2 songs and not a repeated set.
        device.click(artists(), 0);
        menu(0);
        main.onBackPressed();
        device.settle();
        assertEquals("2 Songs ", text(main.findViewById(R.id.tvTotalSongs)));
        assertEquals(2, ((ListView) main.findViewById(R.id.listview_artists_details)).getCount());
    }

    @Test
    public void artistRowsStayWhenTheirSongsArePlayedOrAddedToFavourites() throws Exception {
        allSongs(2);
        // Two hand-built rows, one for Ann and one for Bob, feed an ArtistAdapter_Sub2 directly.
        ArrayList<TrackListData> rows = new ArrayList<>();
        rows.add(new TrackListData(1, 1, "Alpha", "Ann", "First", "", "", "", ""));
        rows.add(new TrackListData(2, 2, "Bravo", "Bob", "Second", "", "", "", ""));
        ArtistAdapter_Sub2 adapter = new ArtistAdapter_Sub2(main, R.layout.rowitem_artistlist_main, rows);
        View ann = adapter.getView(0, null, null);
        // Play on Ann's row starts an activity with her songs in the songListData extra; the
        // second is Charlie, who is not among the adapter's rows, and row 1 must still be Bob
        // afterwards.
        ann.findViewById(R.id.liPlay).performClick();
        ArrayList<TrackListData> played = shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra("songListData");
        assertEquals("Charlie", played.get(1).getTitle());
        assertEquals("Bob", adapter.getItem(1).getArtist());

        // Adding Ann's row to favourites adds both of her songs, and the adapter must keep both of
        // its rows.
        ann.findViewById(R.id.liAddSongs).performClick();
        device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvfavList).performClick();
        device.settle();
        assertEquals("2 song added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());
        // Charlie is song 3 on album 1 (First): its stored art is the album's.
        TrackListData charlie = DBHelper.getInstance(main).getPlaylistSongs(1).get(1);
        assertEquals("Charlie content://media/external/audio/albumart/1", charlie.getTitle() + " " + charlie.getAlbumArt());
    }

    /** The grid of the Artist page (the Albums page holds a list with the same id). */
    private GridView artists() {
        return (GridView) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.gridView);
    }

    /** The position of the row on screen whose text with this id is the one given. */
    private static int position(AbsListView list, int id, String text) {
        // Only the visible children are scanned; when no row matches, the test fails with an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(id)).equals(text)) {
                return i;
            }
        }
        throw new AssertionError("No row " + text);
    }

    @Test
    public void artistsLoadClosesItsCursor() throws Exception {
        allSongs(0);
        // The recorded cursors are cleared after the first settle, so only the Artist tab's load
        // is counted.
        WatchedMediaStore store = WatchedMediaStore.watch(folder.getRoot());
        device.settle();
        store.cursors.clear();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        device.settle();
        // The load must have opened at least one cursor, and open() must report 0.
        assertFalse(store.cursors.isEmpty());
        assertEquals(0, store.open());
    }

    /** The opened album's or artist's list holds Alpha and Charlie: a tap plays one, Play all the first. */
    private void openedListPlays(int id) {
        // The opened list holds Alpha then Charlie: row 1 plays Charlie, and Play all starts at
        // Alpha.
        ListView songs = (ListView) main.findViewById(id);
        assertEquals("2 Songs ", text(main.findViewById(R.id.tvTotalSongs)));
        device.click(songs, 1);
        assertEquals("Charlie", playing());
        assertEquals("Charlie", text(main.findViewById(R.id.bottom_title)));
        device.tap(main.findViewById(R.id.rlPlayAll));
        assertEquals("Alpha", playing());
    }

    /** Opens the album row's panel and taps one of its actions; returns the dialog it shows. */
    private Dialog action(ListView albums, int row, int id) {
        device.tap(albums.getChildAt(row).findViewById(R.id.liMoreAlbum));
        device.tap(albums.getChildAt(row).findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the toolbar menu and taps its item at the position. */
    private void menu(int position) {
        // ripplenav opens the lvMenu list, whose entries are clicked by position; the tests use 0
        // for the manage screen and 1 for the sort.
        device.tap(main.findViewById(R.id.ripplenav));
        ListView menu = (ListView) main.findViewById(R.id.lvMenu);
        device.click(menu, position);
    }

    private String songs() {
        return rows((ListView) main.findViewById(R.id.gridViewTracks), R.id.text_song_title);
    }

    /** The rows on screen, each as its texts with these ids. */
    private static String rows(AbsListView list, int... ids) {
        // For the title and count ids this gives, for example, "Second 1 song, First 2 songs, ",
        // with a trailing comma and space.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                // A space goes before every text except the one whose id equals the first id.
                rows.append(id == ids[0] ? "" : " ").append(text(list.getChildAt(i).findViewById(id)));
            }
            rows.append(", ");
        }
        return rows.toString();
    }

    private String playing() {
        // Returns the title of the player's track at its current index.
        return device.player().getTrack().get(device.player().getTrackIndex()).getTitle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
