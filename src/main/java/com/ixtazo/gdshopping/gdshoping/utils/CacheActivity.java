package com.ixtazo.gdshopping.gdshoping.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Remembers open activities (weakly, once each) so they can all be closed after a payment.
 */
public class CacheActivity {
    private static final Set<Activity> sActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : sActivities.toArray(new Activity[0])) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
