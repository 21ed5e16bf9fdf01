package com.gartadex.word.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that asked to be kept, so that exit() can close them all.
 */
public class ActivityManager {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity kept = activities.get(i).get();
            if (kept == null) {
                activities.remove(i);
            } else if (kept == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every kept activity that is still alive and forgets them all. */
    public static synchronized void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
