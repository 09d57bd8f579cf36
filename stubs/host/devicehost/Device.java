package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Activity.SplashActivity;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the device around the app when it runs under Robolectric. It does only a device's
 * part: serves the .mp3 files of a folder through the media store stand-in and MediaPlayer,
 * grants the permissions the manifest asks for, runs the services the app starts (reporting them
 * as running to ActivityManager) and hands AudioPlayerService's binder to bindService.
 */
public class Device {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<String> running = new ArrayList<>();
    private int startId;
    /** Threads that were there before the app ran: the host's, not the app's. */
    private final Set<Thread> hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
    public final MediaStoreProvider mediaStore;

    /** The app's static fields as a new process has them, by field. */
    private static Map<Field, Object> processStart;

    public Device(File musicFolder) throws Exception {
        newProcess();
        mediaStore = MediaStoreProvider.install(musicFolder);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(MediaStoreProvider.durationMillis(
                        new File((String) ReflectionHelpers.getField(source, "dataSource"))), 0);
            }
        });
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // The player service lives in the app's process; a bind gets its binder.
        ServiceController<AudioPlayerService> player = Robolectric.buildService(AudioPlayerService.class).create();
        services.put(AudioPlayerService.class.getName(), player);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayerService.class), player.get().onBind(new Intent()));
    }

    /**
     * Robolectric runs every test in one process; a device starts the app in a new one. The
     * first call loads every app class and notes its static fields; later calls put them back.
     */
    private static void newProcess() throws Exception {
        if (processStart != null) {
            for (Map.Entry<Field, Object> field : processStart.entrySet()) {
                field.getKey().set(null, field.getValue());
            }
            return;
        }
        processStart = new LinkedHashMap<>();
        Path app = Paths.get(ClassLoader.getSystemResource("com/ralbeza/mxaudioplayerpro/R.class").toURI()).getParent();
        Path classes = app.getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(app)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                for (Field field : Class.forName(name, true, Device.class.getClassLoader()).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        processStart.put(field, field.get(null));
                    }
                }
            }
        }
    }

    public AudioPlayerService player() {
        return (AudioPlayerService) services.get(AudioPlayerService.class.getName()).get();
    }

    /**
     * Lets the app run until it is quiet: main looper tasks, services that were started, and
     * work on the app's background threads (waited for in real time until none of them runs and
     * 300 ms pass with nothing to do; a thread still running after 20 s is no longer waited for).
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long giveUp = quietSince + 20000;
        while (System.currentTimeMillis() - quietSince < 300) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                    || (System.currentTimeMillis() < giveUp && backgroundWorkRuns());
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                start(started);
                busy = true;
            }
            report();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(busy ? 1 : 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** True while another thread runs the app's code (a loader thread or an AsyncTask). */
    private boolean backgroundWorkRuns() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (!hostThreads.contains(thread.getKey()) && thread.getKey() != Thread.currentThread()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.ralbeza.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Starts an activity as the launcher or another app would, shown and settled. */
    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T shown = Robolectric.buildActivity(activity, intent.setClass(app, activity)).setup().get();
        settle();
        return shown;
    }

    /** Opens the app from the launcher: the splash screen, its delay, then the home screen. */
    public MainActivity home() throws Exception {
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        advance(1000);
        return (MainActivity) follow(splash);
    }

    /**
     * A finger's tap on the view, followed by the frames the screen draws while its ripple (if
     * any) runs, then settles.
     */
    public void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.draw(canvas);
        }
        settle();
    }

    /** Picks the list's row at the position, as a tap on it does, then settles. */
    public void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** Shows the activity that {@code from} started last, as the device would. */
    @SuppressWarnings("unchecked")
    public Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Turns the device, as a rotation does: {@code main} is recreated; returns the new, resumed one. */
    public MainActivity recreate(MainActivity main) {
        main.recreate();
        settle();
        MainActivity recreated = null;
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof MainActivity) {
                recreated = (MainActivity) activity;
            }
        }
        return recreated;
    }

    /** The user swipes the app's task away: each started service hears onTaskRemoved, then settles. */
    public void removeTask() {
        for (String name : new ArrayList<>(running)) {
            services.get(name).get().onTaskRemoved(new Intent(app, SplashActivity.class));
        }
        settle();
    }

    /** Moves the clock on, running what falls due, then settles. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!running.contains(name)) {
            running.add(name);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
        report();
    }

    /** Tells ActivityManager which services run: started ones that have not stopped themselves. */
    private void report() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Map.Entry<String, ServiceController<? extends Service>> service : services.entrySet()) {
            ShadowService shadow = shadowOf(service.getValue().get());
            if (shadow.isStoppedBySelf()) {
                running.remove(service.getKey());
                ReflectionHelpers.setField(shadow, "selfStopped", false);
            }
            if (running.contains(service.getKey())) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app.getPackageName(), service.getKey());
                info.started = true;
                infos.add(info);
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
