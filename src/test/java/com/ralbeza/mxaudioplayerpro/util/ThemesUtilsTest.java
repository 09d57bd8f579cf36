/*
 * Drives the theme chooser as a user does: the nav menu item opens the drawer list, whose row at
 * position 2 opens the chooser dialog. Picking a swatch or Default restarts the activity, which
 * Device.follow shows. The toolbar's colour is compared with color3 for the third swatch and with
 * colorPrimary after Default. A second Device, which puts the app's static fields back as a new
 * process has them, checks that the choice outlasts a restart.
 */
package com.ralbeza.mxaudioplayerpro.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Music;
import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class ThemesUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;

    /** Opens the theme chooser from the home menu. */
    private Dialog themes(MainActivity main) {
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_nav);
        device.settle();
        ListView menu = (ListView) main.findViewById(R.id.lvMenu);
        device.click(menu, 2);
        return ShadowDialog.getLatestDialog();
    }

    private static int toolbarColor(Activity main) {
        // Works only while the toolbar background is a ColorDrawable; any other drawable makes the
        // cast throw.
        return ((ColorDrawable) main.findViewById(R.id.toolbar1).getBackground()).getColor();
    }

    @Test
    public void swatchRestartsInItsThemeKeptOnNextStartAndDefaultGoesBack() throws Exception {
        Music.write(folder.getRoot(), "a.mp3", "Alpha", "Ann", "First", 80);
        device = new Device(folder.getRoot());
        MainActivity main = device.home();
        int color3 = main.getResources().getColor(R.color.color3);

        GridView swatches = (GridView) themes(main).findViewById(R.id.themesGrid);
        // Clicks the inner themesGridView view of the third grid child (index 2), not the grid
        // item, so the swatch's own click listener runs.
        swatches.getChildAt(2).findViewById(R.id.themesGridView).performClick();
        Activity restarted = device.follow(main);
        assertEquals(color3, toolbarColor(restarted));

        // The statics are reset here, so color3 can only come from what the earlier pick stored.
        device = new Device(folder.getRoot());
        main = device.home();
        assertEquals(color3, toolbarColor(main));

        themes(main).findViewById(R.id.btnDefault).performClick();
        restarted = device.follow(main);
        assertEquals(main.getResources().getColor(R.color.colorPrimary), toolbarColor(restarted));
    }
}
