package com.ralbeza.mxaudioplayerpro.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the activities that registered themselves, so the whole app can be closed at once.
 */
public class AppManager {

    private static AppManager instance;
    private ArrayList<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every activity added so far, then forgets them.
     */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
