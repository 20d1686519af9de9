/*
 * Hosts a vertical RecyclerView of native ads inside a FrameLayout and runs one SDK native-ad
 * request into it. A caller picks an activity-bound or fragment-bound loader through one of the
 * loadAd overloads. That path then sets sizes, mute and platform and starts the request. Received
 * ads go to the shared NativeAdAdapter, while render failures and closes remove the ad from it.
 * Those two cases and a failed load all report through the optional AdEventListener. Log tags and
 * messages are rebuilt at run time from short arrays by the listener's text helper.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.ad.AdConfig;

import java.util.List;

/**
 * Its children come from the widget_ad layout. Only the two-argument and three-argument
 * constructors exist, so it is built from XML or with explicit attributes.
 */
public class AdWidgetView extends FrameLayout {
    private RecyclerView recyclerView;
    private NativeAdAdapter adapter;
    /**
     * Set by the activity and fragment loadAd overloads and reused by loadAd(String). Each of
     * those overloads replaces it with a new loader.
     */
    private ADSuyiNativeAd nativeAd;

    public AdWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout's views under this FrameLayout, which
        // is why findViewById on this view finds rv on the next line.
        LayoutInflater.from(context).inflate(R.layout.widget_ad, this, true);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);

        // One adapter per view, shared with every listener created in loadAd, so ads from later
        // requests are appended to the same list.
        adapter = new NativeAdAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Optional. Every callback checks it for null before use, so with no listener, failures simply
     * go unreported to the caller.
     */
    private AdEventListener eventListener;

    public interface AdEventListener {
        void onLoadFailed();
    }

    public void setOnEventListener(AdEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Binds the loader to the activity, then runs the common request path.
     */
    public void loadAd(FragmentActivity activity, String posId) {
        nativeAd = new ADSuyiNativeAd(activity);
        loadAd(posId);
    }

    public void loadAd(Fragment fragment, String posId) {
        nativeAd = new ADSuyiNativeAd(fragment);
        loadAd(posId);
    }

    /**
     * Precondition: nativeAd must already be set by one of the overloads above. Sizes come from
     * getMeasuredWidth, which stays 0 until the view has been measured, so calling before layout
     * sends a zero width.
     */
    public void loadAd(String posId) {
        int width = getMeasuredWidth();
        // Media width is the view width less 24 dp converted to pixels. For example, a width of
        // 1080 px at density 3.0 gives 1080 - 72 = 1008 px.
        int coverWidth = (int) (width - 24 * getResources().getDisplayMetrics().density);
        ADSuyiExtraParams extraParams =
                new ADSuyiExtraParams.Builder()
                        .adSize(new ADSuyiAdSize(width, 0))
                        .nativeAdMediaViewSize(new ADSuyiAdSize(coverWidth))
                        .nativeAdPlayWithMute(AdConfig.playWithMute)
                        .build();
        nativeAd.setLocalExtraParams(extraParams);
        nativeAd.setOnlySupportPlatform(AdConfig.SUPPORT_PLATFORM);
        // A fresh listener per request. It reads this view's adapter and the eventListener field
        // when each callback fires, so a listener set after loadAd still gets notified.
        nativeAd.setListener(new ADSuyiNativeAdListener() {
            private short[] codes = {-4743, -4744, -4777, -4750, -4784, -4745, -4737, -4742, -4749, -4750, -4820,
                    -4810, -10874, -10845, -10869, -10840, -10848, -15692, -15692, -15619, -15617, -15634, -15670,
                    -15626, -15621, -15634, -15620, -15627, -15640, -15625, -15712, -15686, -14207, -14172, -14196,
                    -14161, -14169, -12877, -12877, -12812, -12818, -12853, -12812, -12807, -12808, -12814, -12889,
                    -12867, -14372, -14372, -14437, -14463, -14404, -14445, -14458, -14437, -14460, -14441, -14409,
                    -14454, -14462, -14464, -14441, -14463, -14463, -14392, -14382, 18397, 18396, 18400, 18391, 18396,
                    18390, 18391, 18368, 18420, 18387, 18395, 18398, 18391, 18390, 18312, 18322, 21337, 21372, 21332,
                    21367, 21375};

            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> list) {
                ADSuyiNativeAdInfo adInfo = list.get(0);
                Log.d(text(32, 37, -14144), text(17, 32, -15718) + adInfo.getPlatform());
                Log.d(text(32, 37, -14144), text(37, 48, -12899) + adInfo.isVideo());
                Log.d(text(32, 37, -14144), text(48, 67, -14350) + adInfo.isNativeExpress());
                adapter.addAds(list);
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
                // Removing the ad also releases it inside the adapter, so a failed render leaves
                // no empty row. The caller is told through onLoadFailed, the same as for a failed
                // request.
                Log.d(text(83, 88, 21272), text(67, 83, 18354) + error.toString());
                adapter.removeAd(adInfo);

                if (eventListener != null) eventListener.onLoadFailed();
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {

            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                // A click only calls AppSettings.recordLunarUpdateTime, and exposure above does
                // nothing.
                AppSettings.recordLunarUpdateTime();
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                // Closing an ad drops and releases its row and is reported as onLoadFailed too, so
                // the caller can react to the widget losing its content.
                adapter.removeAd((ADSuyiNativeAdInfo) adInfo);

                if (eventListener != null) eventListener.onLoadFailed();
            }

            @Override
            public void onAdFailed(ADSuyiError adError) {
                // Only the log line depends on the error being non-null; the listener is notified
                // either way.
                if (adError != null) {
                    Log.d(text(12, 17, -10809), text(0, 12, -4842) + adError.toString());
                }

                if (eventListener != null) eventListener.onLoadFailed();
            }

            // 按位异或还原 codes 中 [start, end) 段的字符串
            private String text(int start, int end, int key) {
                // Each output char is the code at start + index XORed with key, so the result has
                // end - start chars. Both start and end must lie within codes.
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (codes[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        nativeAd.loadAd(posId, 1);
    }
}
