/*
 * Only reads what the home screen shows: a missing playlist adapter prints 0 playlists, and the
 * screenshot is the decor view drawn into an ARGB_8888 bitmap at the configured 360x640dp xhdpi
 * size.
 */
package devicehost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as a device would, on the .mp3 files of the folder
 * given as -Dmusic=FOLDER. It launches SplashActivity, lets its delay pass, follows to
 * MainActivity, prints what the home screen shows and writes a screenshot (-Dscreenshot=FILE,
 * default target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceStart {

    @Test
    public void start() throws Exception {
        Device device = new Device(new File(System.getProperty("music", "music")));
        Activity main = device.home();

        System.out.println("Home screen");
        System.out.println("  " + text(main, R.id.tvAllSongs) + ": " + text(main, R.id.tvSongCount));
        System.out.println("  " + text(main, R.id.tvFolder) + ": " + text(main, R.id.tvFolderCount));
        System.out.println("  Bottom bar: " + text(main, R.id.bottom_title));
        ListAdapter playlists = ((ListView) main.findViewById(R.id.lvplayList)).getAdapter();
        System.out.println("  Playlists: " + (playlists == null ? 0 : playlists.getCount()));
        for (int i = 0; playlists != null && i < playlists.getCount(); i++) {
            System.out.println("    " + ((PlaylistListData) playlists.getItem(i)).getName());
        }

        File png = new File(System.getProperty("screenshot", "target/home.png"));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
