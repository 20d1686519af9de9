package cn.zalretro.adsuyi.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪应用前台的 Activity，并转告注册的监听者
 */
public class AdActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final List<ActivityListener> listeners = new ArrayList<>();

    public void attachListener(ActivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void detachListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.attachActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.detachActivity(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ActivityListener {

        /**
         * Activity 来到前台
         */
        void attachActivity(Activity activity);

        /**
         * Activity 离开前台
         */
        void detachActivity(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
