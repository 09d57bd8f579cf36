/*
 * Checks the image-select screen's track list after it asks for permission to read storage. Each
 * test writes two 80-frame tracks (about 2 s each), starts the screen with the permission denied,
 * answers the screen's own request with grant or deny, and reads the gridViewTracks list. A grant
 * must list both tracks with Beta Song first. A later media-store change that clears a duration
 * must drop that track from the list. A denial must hide the list and leave it without an adapter.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    /** Starts the screen without the permission and answers its request with {@code result}. */
    private ListView answer(int result) throws Exception {
        // Both tracks are long enough to carry a real duration, which the reload test then clears
        // for one of them.
        Music.write(folder.getRoot(), "a.mp3", "Alpha Song", "Ann", "First", 80);
        Music.write(folder.getRoot(), "b.mp3", "Beta Song", "Bob", "Second", 80);
        device = new Device(folder.getRoot());
        // Denying first makes the screen request the permission at launch, and that request is
        // what the next lines capture and answer.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ImageSelectActivity screen = device.launch(ImageSelectActivity.class, new Intent());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Only the first requested permission is checked, and it must be the storage read
        // permission.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // On a grant the shadow app also gets the permission, so what the app can check matches
        // the answer it is about to receive.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The screen's own request code is passed back, so the result matches the request it made.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        device.settle();
        return (ListView) screen.findViewById(R.id.gridViewTracks);
    }

    @Test
    public void grantedItListsTheTracks() throws Exception {
        ListView list = answer(PackageManager.PERMISSION_GRANTED);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // The order is asserted as well as the count: Beta Song at index 0, Alpha Song at index 1.
        assertEquals("Beta Song", ((TrackListData) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Alpha Song", ((TrackListData) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void aTrackWithoutADurationIsLeftOutOfTheReload() throws Exception {
        ListView list = answer(PackageManager.PERMISSION_GRANTED);
        // Setting DURATION to null for Alpha Song and settling must leave only Beta Song in the
        // adapter, so the screen has to pick up the change and leave out a row with no duration.
        ContentValues values = new ContentValues();
        values.putNull(MediaStore.Audio.Media.DURATION);
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media.TITLE + " = ?", new String[]{"Alpha Song"});
        device.settle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta Song", ((TrackListData) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void deniedItHidesTheList() throws Exception {
        ListView list = answer(PackageManager.PERMISSION_DENIED);

        // A denial must make the list INVISIBLE, not GONE, and must set no adapter at all.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(null, list.getAdapter());
    }
}
