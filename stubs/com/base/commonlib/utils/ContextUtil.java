package com.base.commonlib.utils;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

/**
 * Stand-in for the common library's context access: the running Application and the resumed
 * Activity, read from the process's ActivityThread.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The activity that is resumed now, or null when there is none. */
    public static Activity getResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                java.lang.reflect.Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                java.lang.reflect.Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (!pausedField.getBoolean(record) && activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (Exception e) {
            // no activity thread here
        }
        return null;
    }
}
