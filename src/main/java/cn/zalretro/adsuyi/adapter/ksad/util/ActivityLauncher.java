/*
 * Starts an activity for a result from a small bundle of launch parameters. It can add an id extra
 * and a shared-element scene transition. When the compat start with transition options throws, the
 * launch is retried plainly. Exceptions from the plain start are swallowed, so a failed launch
 * never reaches the caller.
 */
package cn.zalretro.adsuyi.adapter.ksad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

public class ActivityLauncher {

    /**
     * A plain holder whose fields are set by the caller; activity and targetClass are used for
     * every launch, while id and sharedView are optional.
     */
    public static class LaunchParams {
        public long id;
        public Activity activity;
        public Class<?> targetClass;
        public View sharedView;
    }

    public static void launch(int requestCode, LaunchParams params) {
        Intent intent = new Intent(params.activity, params.targetClass);
        // An id of 0 counts as "no id", so the extra is left out entirely rather than put in as 0.
        if (params.id != 0) {
            intent.putExtra(decode(0, 10, 7820), params.id);
        }
        // The shared view is given a fixed transition name; the target activity has to use the
        // same name for the transition to match.
        if (params.sharedView != null) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(params.activity,
                    params.sharedView, decode(10, 34, 6897));
            startCompat(params.activity, intent, requestCode, optionsCompat.toBundle());
        } else {
            startPlain(params.activity, intent, requestCode);
        }
    }

    /**
     * Catches Throwable, so any failure in the options path, including errors, falls back to a
     * start without the transition bundle.
     */
    private static void startCompat(Activity activity, Intent i, int requestCode, Bundle bundle) {
        try {
            ActivityCompat.startActivityForResult(activity, i, requestCode, bundle);
        } catch (Throwable e) {
            startPlain(activity, i, requestCode);
        }
    }

    /**
     * Ends the fallback chain: ActivityNotFoundException is ignored and any other Exception is
     * only printed, so nothing propagates.
     */
    private static void startPlain(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no activity handles the intent; ignored
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static short[] encodedStrings = { 7932, 7907, 7935, 7909, 7928, 7909, 7907, 7906, 7877, 7912, 6810,
            6786, 6800, 6805, 6830, 6802, 6814, 6815, 6789, 6804, 6815, 6789, 6830, 6803, 6800, 6786, 6804, 6830,
            6813, 6800, 6792, 6814, 6788, 6789 };

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int index = 0; index < end - start; ++index) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }

        return new String(chars);
    }

}
