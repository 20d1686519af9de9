/*
 * Filters candidate image URLs for EmotionImageLoader. isValidUrl accepts network URLs, paths of
 * existing files, and URIs with one fixed scheme and host. collectValidUrls keeps the valid
 * entries from a CDN list plus an optional default, in first-seen order and without duplicates.
 * The resulting array is the sequence the loader tries one by one.
 */
package com.kwad.sdk.emotion.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwad.sdk.emotion.model.CDNUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UrlUtils {
    private static short[] encodedStrings = {5869, 5857, 5856, 5882, 5867, 5856, 5882, 1512, 1504, 1505, 1516, 1508};

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The checks run cheapest first: null or empty fails at once, and a network URL passes without
     * touching the disk. Only then is the file system queried and the string parsed as a URI.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (URLUtil.isNetworkUrl(url)) {
            return true;
        }
        File file = new File(url);
        if (file.exists() && file.isFile()) {
            return true;
        }
        // Also accept a URI with the expected scheme and host
        String protocol = Uri.parse(url).getScheme();
        // Only this scheme leads on to the host check; any other scheme, or none, falls through to
        // false.
        if (TextUtils.equals(decodeString(0, 7, 5774), protocol)) {
            protocol = Uri.parse(url).getHost();
            if (TextUtils.equals(decodeString(7, 12, 1413),
                    protocol)) {
                return true;
            }
        }
        return false;
    }


    /**
     * CDN entries [a, b, a] with defUrl a give [a, b], because the default is appended last and
     * only when it is not already present. Null cdnUrls together with an invalid defUrl give an
     * empty array.
     */
    public static String[] collectValidUrls(List<CDNUrl> cdnUrls, String defUrl) {
        List<String> urlList = new ArrayList<>();
        if (cdnUrls != null) {
            for (CDNUrl cdnUrl : cdnUrls) {
                if (UrlUtils.isValidUrl(cdnUrl.getUrl())
                        && !urlList.contains(cdnUrl.getUrl())) {
                    urlList.add(cdnUrl.getUrl());
                }
            }
        }
        if (UrlUtils.isValidUrl(defUrl) && !urlList.contains(defUrl)) {
            //check if the url is valid
            urlList.add(defUrl);
        }
        return urlList.toArray(new String[0]);
    }

}
