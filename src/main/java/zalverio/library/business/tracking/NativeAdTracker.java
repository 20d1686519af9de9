/*
 * Tracks one native ad view. A touch listener stores the latest down and up coordinates, both
 * view-relative and raw screen values, and the click handler uses them. Impression URLs go through
 * AdReporter at most once per tracker, whether binding, reportImpression or a click triggers them.
 * A click caches the ad with its coordinates, fills macros in the click URLs and reports them
 * once, then opens the ad either by deep link or in AdDetailActivity, with the ad's fields as
 * extras. Both report flags are per instance, so a tracker reused for a second ad reports neither
 * its impressions nor its clicks.
 */
package zalverio.library.business.tracking;

import zalverio.library.activity.AdDetailActivity;
import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.cache.CacheManager;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.ad.AdRequest;
import zalverio.library.nativead.NativeAdImpl;
import zalverio.library.sdk.AdParamBuilder;
import zalverio.library.sdk.AdReporter;
import zalverio.library.sdk.AdActionManager;
import zalverio.library.info.IntentUtil;
import zalverio.library.info.LogUtil;
import zalverio.library.info.MacroReplacer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class NativeAdTracker {
    private static short[] ENCODED = {6896, 7979, 7989, 7984, 7993, 7979, 7995, 7972, 7968, 7997, 7993, 7997, 7982, 7989,
            7968, 7997, 7995, 7994, 7979, 9102, 6359, 6342, 6352, 6359, 818, 9476, 9484, 9501, 9473, 9478, 9485, 9556,
            5309, 3270, 3284, 3283, 3300, 3267, 3293, 4427, 4433, 4456, 4433, 4429, 4428, 6017, 6020, 6059, 6021, 6041,
            2000, 1984, 1995, 1990, 1998, 1990, 2628, 2639, 2630, 2633, 2633, 2626, 2635, 9487, 9483, 9479, 9473, 9475,
            9523, 9492, 9482, 268, 273, 268, 276, 285, 1557, 1556, 1538, 1554, 5077, 5060, 5060, 5092, 5077, 5079, 5087,
            5077, 5075, 5073, 5114, 5077, 5081, 5073, -25091, -24734, -27597, 18238, -30597, 18751, -25301, 24200, 4143,
            8803, 5748, 3424, 3439, 3434, 3424, 3432, 3363, 3445, 3434, 3430, 3444, 3363, 3424, 3436, 3436, 3441, 3431,
            3434, 3437, 3426, 3447, 3430, 3363, 3385, 3363, 3371, 6410, 6405, 6400, 6410, 6402, 6473, 6426, 6410, 6427,
            6412, 6412, 6407, 6473, 6410, 6406, 6406, 6427, 6413, 6400, 6407, 6408, 6429, 6412, 6473, 6483, 6473, 6465};

    /**
     * Hold the last ACTION_DOWN and ACTION_UP positions and stay 0 until the bound view sees a
     * touch, so a click handled before any touch reports zeros.
     */
    private int downX = 0;
    private int rawDownX = 0;
    private int downY = 0;
    private int rawDownY = 0;
    private int upX = 0;
    private int rawUpX = 0;
    private int upY = 0;
    private int rawUpY = 0;
    /**
     * Set only after the impression URLs are handed to sendReport; every impression path checks
     * it.
     */
    private boolean reported;
    /**
     * Set only after the whole click list has been sent; it stays false when the list is empty or
     * no default HTTP client exists, so a later click can still report.
     */
    private boolean clickReported;

    public void bindTouchListener(final View view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    recordTouch(event);
                    // Returning false leaves the event unconsumed, so the view's own click
                    // handling still runs after the coordinates are stored.
                    return false;
                }
            });
        }
    }

    public void bindAd(View contentView, IAdmNativeAd nativeAd) {
        if (contentView == null || nativeAd == null) {
            return;
        }
        // Once impressions have been reported, bindAd returns before binding, so the touch
        // listener is not attached again.
        if (reported || !(nativeAd instanceof NativeAdImpl)) {
            return;
        }
        NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
        List<String> exposeList = nativeAdImpl.getExposureUrls();
        bindAndReport(contentView, exposeList);
    }

    private void bindAndReport(View contentView, List<String> exposeList) {
        try {
            bindTouchListener(contentView);

            // The touch listener is bound before this check, so coordinates are still captured for
            // ads without impression URLs.
            if (exposeList == null || exposeList.isEmpty()) {
                return;
            }
            reportImpressionsOnce(exposeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportImpressionsOnce(List<String> exposeList) {
        if (!reported) {
            sendReport(exposeList, true);
            // Set after sendReport returns, so an exception there leaves it false and the next
            // path tries again.
            reported = true;
        }
    }

    public void reportImpression(IAdmNativeAd nativeAd) {
        if (reported) {
            return;
        }
        if (nativeAd instanceof NativeAdImpl) {
            reportImpressionsOnce(((NativeAdImpl) nativeAd).getExposureUrls());
        }
    }

    public void bindAdAndReport(View contentView, IAdmNativeAd nativeAd) {
        // Passes false for isCompleted, so click URLs are sent without the completed substitution.
        bindAdTracked(contentView, nativeAd, false);
    }

    public void bindAdTracked(final View holder, final IAdmNativeAd tracked, final boolean isCompleted) {
        if (holder == null || holder.getContext() == null || tracked == null) {
            return;
        }
        // Uses the coordinates stored by recordTouch, so the click reports the touch that preceded
        // it.
        handleAdClick(tracked, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, isCompleted);

    }

    /**
     * The steps run in a fixed order: cache the ad with its coordinates, send impressions if none
     * were sent yet, report click URLs, then open the ad. The URL that is opened is the ad id with
     * macros filled in, not a click URL. An exception stops the remaining steps and is only
     * printed.
     */
    public void handleAdClick(IAdmNativeAd nativeAd, int downX, int downY, int upX, int upY, int rawDownX, int rawDownY, int rawUpX, int rawUpY, boolean isCompleted) {
        String suffix = decode(103, 104, 8778);
        String separator = decode(104, 105, 5720);
        try {
            LogUtil.i(decode(105, 130, 3331) + downX + separator + downY + separator + upX + separator + upY + suffix);
            LogUtil.i(decode(130, 157, 6505) + rawDownX + separator + rawDownY + separator + rawUpX + separator + rawUpY + suffix);
            if (nativeAd instanceof NativeAdImpl) {

                NativeAdImpl n = (NativeAdImpl) nativeAd;
                AdRequest request = new AdRequest(downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY);
                CacheManager.getInstance().addItem(n, request);

                reportImpressionsOnce(n.getExposureUrls());
                reportUrls(n.getClickUrls(), downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY, isCompleted);
                String urlx = MacroReplacer.replaceMacros("" + n.getAdId(), downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY);
                dispatchClick(AdmAdConfig.getInstance().getContext(), urlx, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportUrls(List<String> list, int downX, int downY, int upX, int upY, int rawDownX, int rawDownY, int rawUpX, int rawUpY, boolean isCompleted) {
        if (clickReported || list == null || list.size() <= 0 || AdReporter.getInstance().getDefaultHttp() == null) {
            return;
        }
        String url = "";

        for (int i = 0; i < list.size(); i++) {
            url = list.get(i);
            if (url == null) {
                continue;
            }
            url = MacroReplacer.replaceMacros(url, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY);
            // After the macros are filled, one fixed substring is removed from each URL; when
            // isCompleted is true, another substring is then swapped for a one-character string.
            url = url.replace(decode(0, 1, 6864), "");
            if (isCompleted) {
                url = url.replace(decode(1, 19, 8052), decode(19, 20, 9151));
            }
            AdReporter.getInstance().getDefaultHttp().report(url, null, null);
        }
        clickReported = true;
    }


    private void recordTouch(MotionEvent event) {
        // getX/getY are relative to the view and getRawX/getRawY to the screen, truncated to int;
        // other actions such as MOVE or CANCEL leave the fields unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                rawDownX = (int) event.getRawX();
                downY = (int) event.getY();
                rawDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                rawUpX = (int) event.getRawX();
                upY = (int) event.getY();
                rawUpY = (int) event.getRawY();
                break;
        }
    }

    private void dispatchClick(Context context, String url, NativeAdImpl nativeAdImpl) {
        // Falls back to the detail screen when the ad is not a deep link, the URL is empty, or
        // IntentUtil.openUrl reports that it could not open the URL.
        if (nativeAdImpl == null || !nativeAdImpl.isDeepLink() || TextUtils.isEmpty(url)) {
            openDetail(context, url, nativeAdImpl);
        } else if (!IntentUtil.openUrl(url)) {
            openDetail(context, url, nativeAdImpl);
        }
    }

    private void openDetail(Context context, String url, NativeAdImpl nativeAdImpl) {
        if (context != null) {
            try {
                // The ad is registered with AdActionManager before the activity is started.
                AdActionManager.getInstance().registerAd(nativeAdImpl);
                Intent intent = new Intent(context, AdDetailActivity.class);
                // The context comes from AdmAdConfig and may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(decode(33, 39, 3249), url);
                intent.putExtra(decode(39, 45, 4386), nativeAdImpl.getHasLogo());
                intent.putExtra(decode(45, 50, 6112), nativeAdImpl.getKey());
                intent.putExtra(decode(50, 56, 1955), nativeAdImpl.getBrandName());
                // This extra is the landing value pulled from the last impression URL by
                // parseLandingParam.
                intent.putExtra(decode(56, 63, 2599), parseLandingParam(nativeAdImpl.getExposureUrls()));
                intent.putExtra(decode(63, 71, 9574), nativeAdImpl.getImageUrl());
                intent.putExtra(decode(71, 76, 376), nativeAdImpl.getTitle());
                intent.putExtra(decode(76, 80, 1649), nativeAdImpl.getContent());
                intent.putExtra(decode(80, 94, 5044), nativeAdImpl.getSource());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to build or start the activity is printed and logged, not propagated.
                LogUtil.i(decode(94, 103, 4110));
            }
        }
    }

    /**
     * Returns the default value unless a part of the last impression URL contains the marker. That
     * part's text after the delimiter, minus AdParamBuilder's extra param, replaces the value, and
     * a later matching part overrides an earlier one. If a matching part has no delimiter, split
     * yields one element, index 1 throws, and the value held before that part is returned.
     */
    private String parseLandingParam(List<String> exposureUrls) {
        String land = decode(20, 24, 6307);
        try {
            if (exposureUrls == null || exposureUrls.isEmpty()) {
                return land;
            }
            String lastExposureUrl = exposureUrls.get(exposureUrls.size() - 1);
            String[] parts = lastExposureUrl.split(decode(24, 25, 788));
            for (String part : parts) {
                if (part != null && part.contains(decode(25, 32, 9577))) {
                    land = part.split(decode(32, 33, 5248))[1];
                    land = land.replace(AdParamBuilder.getInstance().getExtraParamOne(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return land;
    }

    /**
     * Protected so that subclasses can change how impression lists are sent; this class always
     * passes true for isImp.
     */
    protected void sendReport(List<String> exposures, boolean isImp) {
        AdReporter.getInstance().reportUrls(exposures, isImp);
    }

    // Each string is stored XOR-ed with the key passed for its slice
    private static String decode(int start, int end, int key) {
        // Reads ENCODED[start] through ENCODED[end - 1]; for example decode(103, 104, k) is the
        // one-character suffix that closes the coordinate log lines.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

}
