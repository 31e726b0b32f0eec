/*
 * Application subclass that exposes itself through a static instance set in onCreate and registers
 * a UiStateHelper for activity lifecycle callbacks. The helper adds each activity when it is
 * created and removes it when it is destroyed, so the first list entry is the oldest one still
 * alive.
 */
package library.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object of the framework; it keeps the live activities in the order they were
 * created.
 */
public class App extends Application {
    private static App instance;
    private final UiStateHelper uiStateHelper = new UiStateHelper();

    public static App getInstance() {
        // Null until onCreate has run; CommonUtil.getContext depends on it.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so every activity created afterwards can
        // already reach it.
        instance = this;
        registerActivityLifecycleCallbacks(uiStateHelper);
    }

    public UiStateHelper getUiStateHelper() {
        return uiStateHelper;
    }

    public static class UiStateHelper implements ActivityLifecycleCallbacks {
        /**
         * Ordered by creation; on a configuration change the old instance is destroyed and
         * removed, and the new one is added at the end.
         */
        private final List<Activity> activities = new ArrayList<>();

        /**
         * The oldest live activity, or null when none is alive.
         */
        public Activity getBottomActivity() {
            return activities.isEmpty() ? null : activities.get(0);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal matches by equals, which for activities is identity; removing an activity
            // that is not in the list does nothing.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
