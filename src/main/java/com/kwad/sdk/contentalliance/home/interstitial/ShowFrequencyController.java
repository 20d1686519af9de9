/*
 * Decides, from the insert-screen config in SdkConfigManager, which 1-based feed positions get an
 * interstitial and where to preload one, and tracks the ads already shown. Each config getter
 * returns -1 when the config is missing. That makes the interval non-positive and the maximum show
 * count at most the shown count, so every check returns false. recordShown raises the count and
 * remembers the position so isAdPosition rejects repeats. setAdShowing keeps the flag that
 * shouldNotifyAdPage reads. Per-instance state lives here, while the config is static.
 */
package com.kwad.sdk.contentalliance.home.interstitial;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.HashSet;
import java.util.Set;

public class ShowFrequencyController {
    private static short[] encoded = {9111, 9089, 9104, 9143, 9100, 9099, 9107, 9140, 9099, 9111, 9101, 9104, 9101, 9099,
            9098, 9156, 9108, 9099, 9111, 9101, 9104, 9101, 9099, 9098, 9177, 1539, 1614, 1648, 1611, 1612, 1620, 1632,
            1612, 1622, 1613, 1623, 1566, 2066, 2048, 2056, 2093, 2068, 2052, 2088, 2087, 2088, 2094, 2092, 2107, 8188,
            8170, 8187, 8156, 8167, 8160, 8184, 8166, 8161, 8168, 8111, 8166, 8188, 8156, 8167, 8160, 8184, 8166, 8161,
            8168, 8111, 8114, 8111, 7471, 7485, 7477, 7440, 7465, 7481, 7445, 7450, 7445, 7443, 7441, 7430, 9626, 9600,
            9632, 9627, 9628, 9604, 9626, 9629, 9620, 9683, 9626, 9600, 9632, 9627, 9628, 9604, 9626, 9629, 9620, 9683,
            9678, 9683, 3623, 3637, 3645, 3608, 3617, 3633, 3613, 3602, 3613, 3611, 3609, 3598, 3701, 3710, 3710, 3711,
            3657, 3710, 3690, 3694, 3710, 3688, 3695, 3666, 3701, 3695, 3710, 3689, 3688, 3695, 3698, 3695, 3698, 3706,
            3703, 3674, 3711, 3643, 3691, 3700, 3688, 3698, 3695, 3698, 3700, 3701, 3622, 3350, 3332, 3340, 3369, 3344,
            3328, 3372, 3363, 3372, 3370, 3368, 3391};

    private int lastShownPosition;

    /**
     * Written by the ad page's show and destroy callbacks and read through isAdShowing.
     */
    private volatile boolean adShowing = false;

    /**
     * Once it reaches getMaxShowCount(), shouldPreload and isAdPosition both return false.
     */
    private int shownCount = 0;

    /**
     * Holds 1-based positions that already showed an ad, so each slot shows at most once.
     */
    private Set<Integer> shownPositions = new HashSet<>();

    // Restores a string from the XOR-encoded table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The position is stored plus 1, so shownPositions matches the 1-based values checked in
     * isAdPosition(int).
     */
    public void recordShown(int position) {
        this.lastShownPosition = position;
        this.shownPositions.add(Integer.valueOf(position + 1));
        this.shownCount++;
        KsLogger.debug(decode(37, 49, 2121), decode(0, 25, 9188) + position + decode(25, 37, 1571) + this.shownCount);
    }

    public void setAdShowing(boolean showing) {
        String str = decode(49, 72, 8079) + showing;
        KsLogger.debug(decode(72, 84, 7540), str);
        this.adShowing = showing;
    }

    public boolean isAdShowing() {
        KsLogger.debug(decode(106, 118, 3708), decode(84, 106, 9715) + this.adShowing);
        return this.adShowing;
    }

    public boolean shouldPreload(AdTemplate adTemplate) {
        // Without config the maximum is -1, which is at most any count, so nothing preloads.
        if (getMaxShowCount() <= this.shownCount) {
            return false;
        }
        int startPosition = getStartPosition();
        int interval = getInterval();
        // positionShow is treated as 0-based, and adding 1 matches the 1-based start position.
        int showPosition = adTemplate.positionShow + 1;
        KsLogger.debug(decode(153, 165, 3405), decode(118, 153, 3611) + showPosition);
        int preloadOffset = getPreloadOffset();
        if (interval <= 0) {
            return false;
        }
        int distance = showPosition - startPosition;
        // A distance of zero or less means the item is at or before the first slot, so nothing is
        // preloaded before it.
        if (distance <= 0) {
            return false;
        }
        // Example: start 3 and adInterval 4 give interval 5, so ads fall at 3, 8, 13. With offset
        // 2, preload fires when distance % 5 == 3, that is at position 6, two pages before 8. An offset
        // of 0 never matches.
        if (distance % interval == interval - preloadOffset) {
            return true;
        }
        return false;
    }

    public static int getStartPosition() {
        if (SdkConfigManager.ConfigItems.insertScreen != null) {
            return SdkConfigManager.ConfigItems.insertScreen.getStartPosition();
        }
        return -1;
    }

    /**
     * Adds 1 to the configured gap so the value is the full period. For example, adInterval 0
     * gives 1, making every position from the start a slot.
     */
    public static int getInterval() {
        if (SdkConfigManager.ConfigItems.insertScreen != null) {
            return SdkConfigManager.ConfigItems.insertScreen.getAdInterval() + 1;
        }
        return -1;
    }

    public static int getMaxShowCount() {
        if (SdkConfigManager.ConfigItems.insertScreen != null) {
            return SdkConfigManager.ConfigItems.insertScreen.getMaxShowCount();
        }
        return -1;
    }

    public static int getPreloadOffset() {
        if (SdkConfigManager.ConfigItems.insertScreen != null) {
            return SdkConfigManager.ConfigItems.insertScreen.getPreloadOffset();
        }
        return -1;
    }

    public static boolean isConfigured() {
        // True only when insertScreen and its value are both non-null.
        return (SdkConfigManager.ConfigItems.insertScreen == null || SdkConfigManager.ConfigItems.insertScreen.getValue() == null) ? false : true;
    }

    /**
     * Takes a 1-based position. For example, start 3 and interval 5 make 3, 8 and 13 slots, while
     * 11 (distance 8, remainder 3) and 2 (before the start) are not.
     */
    public boolean isAdPosition(int position) {
        if (getMaxShowCount() <= this.shownCount) {
            return false;
        }
        // A slot already recorded by recordShown is refused even when it matches the pattern.
        if (this.shownPositions.contains(Integer.valueOf(position))) {
            return false;
        }
        int startPosition = getStartPosition();
        int interval = getInterval();
        if (interval <= 0) {
            return false;
        }
        if (startPosition > position) {
            return false;
        }
        if (startPosition == position) {
            return true;
        }
        int distance = position - startPosition;
        if (distance % interval == 0) {
            return true;
        }
        return false;
    }

    public boolean isAdPosition(AdTemplate adTemplate) {
        // Null and ad templates give false, so only content items can occupy an ad slot.
        if (adTemplate != null && !AdTemplateUtils.isAdTemplate(adTemplate)) {
            return isAdPosition(adTemplate.positionShow + 1);
        }
        return false;
    }

    public boolean shouldNotifyAdPage(AdTemplate adTemplate) {
        // True only while an ad is showing and the item is null, an ad template, or a content item
        // at a free slot.
        return isAdShowing() && (adTemplate == null || AdTemplateUtils.isAdTemplate(adTemplate) || isAdPosition(adTemplate));
    }
}
