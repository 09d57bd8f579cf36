/*
 * Checks the widget configure screen and the widget provider. With a widget id, the screen shows
 * the title saved for that id, or "Music Player" if there is none. Add saves the edited title,
 * updates the widget's text, and finishes with RESULT_OK and the same id. A delete broadcast for
 * that id drops the saved title, so the next configure shows the default again. Without an id the
 * screen finishes at once with RESULT_CANCELED.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import devicehost.Device;

@RunWith(RobolectricTestRunner.class)
public class MusicAppWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity configure(Device device, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // INVALID_APPWIDGET_ID means the extra is left out entirely, which is how the second test
        // starts the screen with no id.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
        return device.launch(MusicAppWidgetConfigureActivity.class, intent);
    }

    private static String text(Activity screen) {
        return ((EditText) screen.findViewById(R.id.appwidget_text)).getText().toString();
    }

    @Test
    public void addSavesTheTitleShowsItInTheWidgetAndDeletingTheWidgetDeletesIt() throws Exception {
        Device device = new Device(folder.getRoot());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The shadow manager creates a widget of MusicAppWidget with its layout and returns its
        // id, so the provider has a real instance to update.
        int id = widgets.createWidget(MusicAppWidget.class, R.layout.music_app_widget);

        // A new widget has no saved title, so the field starts with the default text.
        Activity screen = configure(device, id);
        assertEquals("Music Player", text(screen));
        ((EditText) screen.findViewById(R.id.appwidget_text)).setText("Road Trip");
        screen.findViewById(R.id.add_button).performClick();
        device.settle();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // The host keeps the widget only if the result is RESULT_OK and carries the same widget
        // id.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The widget's current views must already show the new text, so the provider's update ran
        // during Add.
        assertEquals("Road Trip",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString());
        // Opening the screen again for the same id must read back the saved title.
        assertEquals("Road Trip", text(configure(device, id)));

        // The widget host tells the provider that the widget was removed.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, MusicAppWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        device.settle();
        // After the delete broadcast and settle, the title saved for this id must be gone, so the
        // default shows again.
        assertEquals("Music Player", text(configure(device, id)));
    }

    @Test
    public void withoutAWidgetIdTheScreenClosesCancelled() throws Exception {
        Device device = new Device(folder.getRoot());

        Activity screen = configure(device, AppWidgetManager.INVALID_APPWIDGET_ID);

        assertTrue(screen.isFinishing());
        // With no id the screen must finish and report the result as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
