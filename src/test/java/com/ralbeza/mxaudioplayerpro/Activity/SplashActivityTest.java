/*
 * Checks that starting the app through the splash screen reaches the home screen with the songs
 * from the temporary folder: the count label reads "2 Songs", and the bottom bar already names the
 * first track, Alpha Song, though nothing has been played.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startLeadsToHomeWithTheSongs() throws Exception {
        // Two short 80-frame tracks (about 2 s each) are enough; only their tags and their count
        // matter here.
        Music.write(folder.getRoot(), "a.mp3", "Alpha Song", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Beta Song", "Bob", "Second", 80);
        Device device = new Device(folder.getRoot());

        Activity main = device.home();

        assertEquals("2 Songs", ((TextView) main.findViewById(R.id.tvSongCount)).getText().toString());
        assertEquals("Alpha Song", ((TextView) main.findViewById(R.id.bottom_title)).getText().toString());
    }
}
