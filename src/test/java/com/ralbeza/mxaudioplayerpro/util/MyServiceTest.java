/*
 * Plays a one-song folder from the home screen, then swipes the task away through
 * Device.removeTask, which calls onTaskRemoved on each started service and settles. The PlayerPref
 * read from the home activity must then hold song id 0 and not playing.
 */
package com.ralbeza.mxaudioplayerpro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void removingTheTaskClearsTheStoredNowPlaying() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 1000);
        Device device = new Device(folder.getRoot());
        Activity main = device.home();
        device.tap(main.findViewById(R.id.btnPlayPause));
        PlayerPref stored = new PlayerPref(main);
        assertTrue(stored.isPlay());

        device.removeTask();

        assertEquals(0, stored.getPlaySongId());
        assertFalse(stored.isPlay());
    }
}
