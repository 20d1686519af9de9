package com.kwad.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

public class ImagePreloader {

    /** Loads the image into Glide's caches ahead of its first show. */
    public static void preload(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).preload();
        }
    }
}
