/*
 * Tests DBHelper's playlists, playlist songs and history against a fresh helper in every test.
 * setUp clears the static sInstance by reflection before getInstance, and tearDown clears it
 * again, so no test reuses a helper bound to an earlier test's application. Each test writes rows,
 * then reads them back through the list getters.
 */
package com.ralbeza.mxaudioplayerpro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void setUp() {
        // The helper is a process-wide singleton; each test gets the one of its own application.
        ReflectionHelpers.setStaticField(DBHelper.class, "sInstance", null);
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DBHelper.class, "sInstance", null);
    }

    private boolean addSong(int songId, int playlistId, String title) {
        return db.insertSongs(songId, songId + 100, playlistId, title, "Album", "Artist",
                "/music/" + title + ".mp3", "03:00", "mp3", "content://art/" + songId);
    }

    @Test
    public void playlistNamesAreUnique() {
        assertTrue(db.insertPlayList("Rock"));
        // A second playlist with the same name is refused with false, and only one row is listed.
        assertFalse(db.insertPlayList("Rock"));
        ArrayList<PlaylistListData> all = db.getAllPlayList();
        assertEquals(1, all.size());
        assertEquals("Rock", all.get(0).getName());
        assertEquals(all.get(0).getId(), db.getPlayListId("Rock"));
        // A name with no playlist gives 0 rather than throwing.
        assertEquals(0, db.getPlayListId("Jazz"));
    }

    @Test
    public void songsAreAddedOnceAndListed() {
        db.insertPlayList("Rock");
        int id = db.getPlayListId("Rock");
        assertTrue(addSong(7, id, "One"));
        assertTrue(addSong(8, id, "Two"));
        assertFalse(addSong(7, id, "One"));
        assertTrue(addSong(7, id + 1, "One"));

        ArrayList<TrackListData> songs = db.getPlaylistSongs(id);
        assertEquals(2, songs.size());
        assertEquals(7, songs.get(0).getSong_id());
        assertEquals(107, songs.get(0).getAlbum_id());
        assertEquals("One", songs.get(0).getTitle());
        assertEquals("Artist", songs.get(0).getArtist());
        assertEquals("/music/One.mp3", songs.get(0).getPath());
        // Index 1 is "Two" here because the titles come back in the order the three rows were
        // inserted: One, Two, One.
        assertEquals("Two", db.getSongTitles().get(1));

        db.deleteSong(7, id);
        assertEquals(1, db.getPlaylistSongs(id).size());
        assertEquals(1, db.getPlaylistSongs(id + 1).size());
    }

    @Test
    public void playlistIsRenamedThenDeletedWithItsSongs() {
        db.insertPlayList("Rock");
        int id = db.getPlayListId("Rock");
        addSong(7, id, "One");
        db.updateplaylist("Metal", id);
        assertEquals("Metal", db.getAllPlayList().get(0).getName());
        assertEquals(id, db.getPlayListId("Metal"));

        // Deleting the playlist also drops its one song, so both lists are empty and numberOfRows
        // reports 0.
        db.deletePlaylist(id);
        assertTrue(db.getAllPlayList().isEmpty());
        assertTrue(db.getPlaylistSongs(id).isEmpty());
        assertEquals(0, db.numberOfRows());
    }

    @Test
    public void historyRowIsWrittenUpdatedAndListed() {
        db.inserHistory(7, 107, 100, "One", "Album", "Artist", "/music/One.mp3", "03:00", "mp3", "art", "2026-12-01 10:00:00");
        // Two songs of one album (the app passes the album id as the track id) keep a row each.
        db.inserHistory(8, 107, 100, "Two", "Album", "Artist", "/music/Two.mp3", "03:00", "mp3", "art", "2026-12-01 11:00:00");
        db.inserHistory(7, 107, 100, "One", "Album", "Artist", "/music/One.mp3", "03:00", "mp3", "art", "2026-12-01 12:00:00");

        ArrayList<TrackListData> rows = db.getAllHistory2(100);
        assertEquals(2, rows.size());
        // The rewritten One (12:00) is listed before Two (11:00).
        assertEquals("One", rows.get(0).getTitle());
        assertEquals("2026-12-01 12:00:00", rows.get(0).getTime());
        assertEquals("Two", rows.get(1).getTitle());

        // Renames only song 7's history row; Two, from the same album, keeps its title.
        db.updateSong(7, 107, "Uno");
        assertEquals("Uno", db.getAllHistory2(100).get(0).getTitle());
        assertEquals("Two", db.getAllHistory2(100).get(1).getTitle());
        // The three-argument deleteSong removes song 7's history row and leaves Two.
        db.deleteSong(7, 107, 0);
        assertEquals(1, db.getAllHistory2(100).size());
    }

    @Test
    public void historyInsertReportsSuccessAndTheFullHistoryReadsItsColumns() {
        // A new history row reports true, and getAllHistory reads it back with its song id, title
        // and time.
        assertTrue(db.inserHistory(7, 107, 100, "One", "Album", "Artist", "/music/One.mp3", "03:00", "mp3", "art", "2026-12-01 10:00:00"));

        List<TrackListData> rows = db.getAllHistory();
        assertEquals(7, rows.get(0).getSong_id());
        assertEquals("One", rows.get(0).getTitle());
        assertEquals("2026-12-01 10:00:00", rows.get(0).getTime());
    }
}
