/*
 * Turns a url into a cache file name. normalizeUrl removes two query parameters for hosts matching
 * a decoded fragment. extractExtension then takes a short trailing extension from the normalized
 * url. generate maps that url through CacheUtils.toFileName and appends the extension after a
 * decoded separator when one was found.
 */
package com.kwad.sdk.core.videocache.naming;

import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.videocache.CacheUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlFileNameGenerator implements CacheKeyGenerator {
    private static short[] encoded = new short[]{2487, 2486, 2471, 2467, 2473, 2493, 2528, 2477, 2465, 2467, 4959, 4938, 4940, 3877, 3880, 8677};

    private String extractExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        String extension = "";
        // The extension is taken only after the last slash, and only when it is at most 4 chars,
        // because dotIndex + 6 > length means length - dotIndex - 1 <= 4. Example: a/b.mp4 has
        // length 7 and its dot at 3, so 9 > 7 and the result is mp4. A dot as the last char yields
        // an empty extension.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        return extension;
    }

    private String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        // A url with no host, or whose host lacks the decoded fragment, is returned unchanged, so
        // its whole query takes part in the file name.
        if (uri.getHost() == null || !uri.getHost().contains(decode(0, 10, 2510))) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        Map<String, String> queryParam = new HashMap();
        if (uri.isHierarchical()) {
            // Values are captured before clearQuery. getQueryParameter returns only the first
            // value of a name, so a repeated parameter comes back as a single one.
            Set<String> queryNames = uri.getQueryParameterNames();
            for (String name : queryNames) {
                queryParam.put(name, uri.getQueryParameter(name));
            }
            builder.clearQuery();

            for (String name : queryNames) {
                // Two decoded parameter names, and null names, are dropped; every other parameter
                // is appended again in the order the set returns them.
                if (!(decode(10, 13, 4907).equals(name) || decode(13, 15, 3905).equals(name) || name == null)) {
                    builder.appendQueryParameter(name, queryParam.get(name));
                }
            }
        }
        // A non-hierarchical uri reaches this point with its builder untouched, so its own text is
        // returned.
        return builder.toString();
    }

    @Override
    public String generate(String url) {
        String uri = normalizeUrl(url);
        String extension = extractExtension(uri);
        String fileName = CacheUtils.toFileName(uri);
        return !TextUtils.isEmpty(extension) ? fileName + decode(15, 16, 8651) + extension : fileName;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
