/*
 * Process-wide record of open activities, created on the first getInstance call. Activities are
 * pushed as they open, and finishActivity finishes one and drops it. finishAll repeatedly takes
 * the top entry and finishes it until the record is empty.
 */
package org.pelsaria.beautydetec.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Activity栈
 * 使用单例
 *
 */
public class ActivityStack {
    private static ActivityStack instance = null;
    /**
     * Created lazily by the first push, so currentActivity requires at least one earlier push and
     * a nonempty stack; on an empty Stack, lastElement throws.
     */
    private Stack<Activity> activities;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
        Log.d("MyActivityManager ", "size = " + activities.size());
    }

    public Activity currentActivity() {
        return activities.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activities != null && activities.size() > 0) {
            if (activity != null) {
                activity.finish();
                // Stack.remove drops only the first matching entry. An activity pushed twice
                // therefore stays listed once more, and finishAll will finish it again.
                activities.remove(activity);
            }
        }
    }

    public void finishAll() {
        if (activities != null) {
            while (activities.size() > 0) {
                Activity activity = currentActivity();
                if (activity == null) {
                    break;
                }
                finishActivity(activity);
            }
        } else {
            return;
        }
    }
}
