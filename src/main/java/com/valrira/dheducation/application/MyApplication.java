/*
 * Tracks every activity of the process from creation to destruction through lifecycle callbacks,
 * so that exitApp can finish them all at once. It also makes one LocationService for the whole
 * app. Both are set up in onCreate, which also publishes the instance for getInstance.
 */
package com.valrira.dheducation.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valrira.dheducation.service.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so the app can be left from anywhere, and the location service.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static MyApplication instance;

    /**
     * Built on the application context, so it does not hold on to any one activity.
     */
    public LocationService locationService;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationService = new LocationService(getApplicationContext());
        // Only two callbacks act: an activity is added when it is created and removed when it is
        // destroyed, so the list holds the activities still alive.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        // Walks a copy, so removals made by the destroy callback cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
