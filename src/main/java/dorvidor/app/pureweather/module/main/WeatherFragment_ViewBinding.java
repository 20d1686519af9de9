/*
 * Binds a WeatherFragment's inflated layout to the fragment's view fields and attaches a debounced
 * click handler to the ad close icon, then undoes both on unbind. The constructor looks up each
 * view by resource id inside the given source view and assigns it straight into a fragment field.
 * Each lookup also receives a description string that decodeString builds from the shared
 * encodedStrings table; Utils puts it in the exception it raises for a missing or wrongly typed
 * view. The fragment reference is held from construction until unbind, and unbind clears exactly
 * the fields the constructor set, so it may run only once.
 */
package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

public class WeatherFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private WeatherFragment fragment;

    /**
     * Kept as a field so that unbind can detach the click listener the constructor attached.
     */
    private View adCloseView;

    /**
     * Lookups run in order, and each one throws if its id is absent or the view is not of the
     * requested class. A failure therefore stops construction at the first bad view, and fields
     * assigned before it stay set on the fragment.
     */
    public WeatherFragment_ViewBinding(final WeatherFragment fragment, View source) {
        this.fragment = fragment;
        // Find views
        fragment.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, decodeString(0, 19, 413), NestedScrollView.class);
        // The decodeString ranges run back to back through the table: each call starts where the
        // previous one ended. The first call covers entries 0 to 18 (19 chars) and this call
        // covers 19 to 40 (22 chars), each with its own key. A new binding needs a new slice and
        // its key.
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, decodeString(19, 41, 7025), SmartRefreshLayout.class);
        // Header
        fragment.mTempTv = Utils.findRequiredViewAsType(source, R.id.tv_temp, decodeString(41, 56, 414), TextView.class);
        fragment.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_weather, decodeString(56, 74, 8939), TextView.class);
        fragment.mTempCurveView = Utils.findRequiredViewAsType(source, R.id.view_temp_curve, decodeString(74, 96, 1864), TempCurveView.class);
        fragment.mTempLineView = Utils.findRequiredViewAsType(source, R.id.view_temp_line, decodeString(96, 117, 8678), TempLineView.class);
        fragment.mHourWeatherView = Utils.findRequiredViewAsType(source, R.id.view_hour_weather, decodeString(117, 141, 5208), HourWeatherView.class);
        fragment.mHourAqiView = Utils.findRequiredViewAsType(source, R.id.ll_hour_aqi, decodeString(141, 161, 3383), LinearLayout.class);
        // Card containers use findRequiredView, which returns a plain View with no class check.
        // Only the id has to exist in the layout.
        fragment.mForecastView = Utils.findRequiredView(source, R.id.view_forecast_card, decodeString(161, 182, 5767));
        fragment.mForecastRv = Utils.findRequiredViewAsType(source, R.id.rv_forecast, decodeString(182, 201, 872), RecyclerView.class);
        // 太阳
        fragment.mSunView = Utils.findRequiredViewAsType(source, R.id.view_sun, decodeString(201, 217, 2318), SunView.class);
        // 空气
        fragment.mAqiView = Utils.findRequiredView(source, R.id.view_aqi_card, decodeString(217, 233, 8362));
        fragment.mAqiProgressView = Utils.findRequiredViewAsType(source, R.id.view_aqi_progress, decodeString(233, 257, 3509), HalfCircleProgressView.class);
        fragment.mAqiQualityTv = Utils.findRequiredViewAsType(source, R.id.tv_aqi_quality, decodeString(257, 278, 6896), TextView.class);
        fragment.mAqiTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_aqi_tips, decodeString(278, 296, 8617), TextView.class);
        // index
        fragment.mWindmillBigView = Utils.findRequiredViewAsType(source, R.id.view_wind_big, decodeString(296, 320, 9831), WindmillView.class);
        fragment.mWindmillSmallView = Utils.findRequiredViewAsType(source, R.id.view_wind_small, decodeString(320, 346, 4712), WindmillView.class);
        fragment.mIndexRv = Utils.findRequiredViewAsType(source, R.id.rv_index, decodeString(346, 362, 2657), RecyclerView.class);
        // 预警
        fragment.mAlarmFlipper = Utils.findRequiredViewAsType(source, R.id.flipper_alarm, decodeString(362, 383, 8064), ViewFlipper.class);
        // detail
        fragment.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_update_time, decodeString(383, 404, 7865), TextView.class);
        fragment.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.tv_degree, decodeString(404, 421, 389), TextView.class);
        fragment.mLimitCarTv = Utils.findRequiredViewAsType(source, R.id.tv_limit_car, decodeString(421, 440, 5572), TextView.class);
        fragment.mWindDirectionTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, decodeString(440, 464, 3782), TextView.class);
        fragment.mWindSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, decodeString(464, 484, 7432), TextView.class);
        fragment.mWindForceTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_force, decodeString(484, 504, 6102), TextView.class);
        fragment.mHumidityTv = Utils.findRequiredViewAsType(source, R.id.tv_humidity, decodeString(504, 523, 7548), TextView.class);
        fragment.mVisibilityTv = Utils.findRequiredViewAsType(source, R.id.tv_visibility, decodeString(523, 544, 5388), TextView.class);
        // 15d
        fragment.mForecast15dView = Utils.findRequiredView(source, R.id.view_forecast15d_card, decodeString(544, 568, 6818));
        fragment.mForecast15dRv = Utils.findRequiredViewAsType(source, R.id.rv_forecast15d, decodeString(568, 590, 1451), RecyclerView.class);
        // 广告
        fragment.mAdWidgetCardView = Utils.findRequiredView(source, R.id.view_ad_card, decodeString(590, 615, 4949));
        fragment.mAdWidget = Utils.findRequiredViewAsType(source, R.id.widget_ad, decodeString(615, 632, 7466), AdWidgetView.class);
        // 昨天
        fragment.mYesterdayDateTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_date, decodeString(632, 656, 2662), TextView.class);
        fragment.mYesterdayWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_weather, decodeString(656, 683, 7648), TextView.class);
        fragment.mYesterdayWeatherIv = Utils.findRequiredViewAsType(source, R.id.iv_yesterday_weather, decodeString(683, 710, 7366), ImageView.class);
        fragment.mYesterdayTempTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_temp, decodeString(710, 734, 3418), TextView.class);
        // This is the last field lookup. The close icon that follows is not stored on the fragment
        // but in this binding, because only the listener needs it.
        fragment.mYesterdayCardView = Utils.findRequiredView(source, R.id.view_yesterday_card, decodeString(734, 760, 9148));

        // Bind event
        adCloseView = Utils.findRequiredView(source, R.id.iv_ad_close, decodeString(760, 783, 7953));
        // The fragment parameter is final so this anonymous listener can capture it. A click
        // forwards to onAdCloseClick.
        adCloseView.setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing base class calls doClick and drops clicks that arrive before it
            // re-enables itself after a previous click. A rapid repeat tap therefore does not
            // reach onAdCloseClick a second time.
            @Override
            public void doClick(View v) {
                fragment.onAdCloseClick();
            }
        });
    }

    /**
     * Calling this a second time throws IllegalStateException instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is copied to a local and the field is cleared before anything else. That
        // way the guard above catches any later call, while the copy is still used to null the
        // view fields.
        WeatherFragment target = fragment;
        fragment = null;
        // Every field the constructor assigned is reset here, in the same order, so the fragment
        // stops referencing views from a layout that is being torn down. A field added in the
        // constructor must also be cleared here.
        target.mScrollView = null;
        target.mRefreshLayout = null;
        target.mTempTv = null;
        target.mWeatherTv = null;
        target.mTempCurveView = null;
        target.mTempLineView = null;
        target.mHourWeatherView = null;
        target.mHourAqiView = null;
        target.mForecastView = null;
        target.mForecastRv = null;
        target.mSunView = null;
        target.mAqiView = null;
        target.mAqiProgressView = null;
        target.mAqiQualityTv = null;
        target.mAqiTipsTv = null;
        target.mWindmillBigView = null;
        target.mWindmillSmallView = null;
        target.mIndexRv = null;
        target.mAlarmFlipper = null;
        target.mUpdateTimeTv = null;
        target.mDegreeTv = null;
        target.mLimitCarTv = null;
        target.mWindDirectionTv = null;
        target.mWindSpeedTv = null;
        target.mWindForceTv = null;
        target.mHumidityTv = null;
        target.mVisibilityTv = null;
        target.mForecast15dView = null;
        target.mForecast15dRv = null;
        target.mAdWidgetCardView = null;
        target.mAdWidget = null;
        target.mYesterdayDateTv = null;
        target.mYesterdayWeatherTv = null;
        target.mYesterdayWeatherIv = null;
        target.mYesterdayTempTv = null;
        target.mYesterdayCardView = null;
        // Removing the listener also drops the anonymous class, which had captured the fragment,
        // from the close view.
        adCloseView.setOnClickListener(null);
        adCloseView = null;
    }

    /**
     * One flat table holds every lookup description. Each string is a contiguous slice whose
     * elements are combined with that slice's own key, and the slice bounds come from the calls in
     * the constructor.
     */
    private static short[] encodedStrings = {507, 500, 504, 497, 505, 445, 442, 496, 462, 510, 495, 498, 497, 497, 459, 500, 504, 490, 442, 6935, 6936, 6932, 6941, 6933, 6993, 6998, 6940, 6947, 6932, 6935, 6915, 6932, 6914, 6937, 6973, 6928, 6920, 6942, 6916, 6917, 6998, 504, 503, 507, 498, 506, 446, 441, 499, 458, 507, 499, 494, 458, 488, 441, 8845, 8834, 8846, 8839, 8847, 8907, 8908, 8838, 8892, 8846, 8842, 8863, 8835, 8846, 8857, 8895, 8861, 8908, 1838, 1825, 1837, 1828, 1836, 1896, 1903, 1829, 1820, 1837, 1829, 1848, 1803, 1853, 1850, 1854, 1837, 1822, 1825, 1837, 1855, 1903, 8576, 8591, 8579, 8586, 8578, 8646, 8641, 8587, 8626, 8579, 8587, 8598, 8618, 8591, 8584, 8579, 8624, 8591, 8579, 8593, 8641, 5182, 5169, 5181, 5172, 5180, 5240, 5247, 5173, 5136, 5175, 5165, 5162, 5135, 5181, 5177, 5164, 5168, 5181, 5162, 5134, 5169, 5181, 5167, 5247, 3409, 3422, 3410, 3419, 3411, 3351, 3344, 3418, 3455, 3416, 3394, 3397, 3446, 3398, 3422, 3425, 3422, 3410, 3392, 3344, 5857, 5870, 5858, 5867, 5859, 5799, 5792, 5866, 5825, 5864, 5877, 5858, 5860, 5862, 5876, 5875, 5841, 5870, 5858, 5872, 5792, 782, 769, 781, 772, 780, 840, 847, 773, 814, 775, 794, 781, 779, 777, 795, 796, 826, 798, 847, 2408, 2407, 2411, 2402, 2410, 2350, 2345, 2403, 2397, 2427, 2400, 2392, 2407, 2411, 2425, 2345, 8396, 8387, 8399, 8390, 8398, 8330, 8333, 8391, 8427, 8411, 8387, 8444, 8387, 8399, 8413, 8333, 3539, 3548, 3536, 3545, 3537, 3477, 3474, 3544, 3572, 3524, 3548, 3557, 3527, 3546, 3538, 3527, 3536, 3526, 3526, 3555, 3548, 3536, 3522, 3474, 6806, 6809, 6805, 6812, 6804, 6864, 6871, 6813, 6833, 6785, 6809, 6817, 6789, 6801, 6812, 6809, 6788, 6793, 6820, 6790, 6871, 8655, 8640, 8652, 8645, 8653, 8585, 8590, 8644, 8680, 8664, 8640, 8701, 8640, 8665, 8666, 8701, 8671, 8590, 9729, 9742, 9730, 9739, 9731, 9799, 9792, 9738, 9776, 9742, 9737, 9731, 9738, 9742, 9739, 9739, 9765, 9742, 9728, 9777, 9742, 9730, 9744, 9792, 4622, 4609, 4621, 4612, 4620, 4680, 4687, 4613, 4671, 4609, 4614, 4620, 4613, 4609, 4612, 4612, 4667, 4613, 4617, 4612, 4612, 4670, 4609, 4621, 4639, 4687, 2567, 2568, 2564, 2573, 2565, 2625, 2630, 2572, 2600, 2575, 2565, 2564, 2585, 2611, 2583, 2630, 8166, 8169, 8165, 8172, 8164, 8096, 8103, 8173, 8129, 8172, 8161, 8178, 8173, 8134, 8172, 8169, 8176, 8176, 8165, 8178, 8103, 7903, 7888, 7900, 7893, 7901, 7833, 7838, 7892, 7916, 7881, 7901, 7896, 7885, 7900, 7917, 7888, 7892, 7900, 7917, 7887, 7838, 483, 492, 480, 489, 481, 421, 418, 488, 449, 480, 482, 503, 480, 480, 465, 499, 418, 5538, 5549, 5537, 5544, 5536, 5604, 5603, 5545, 5512, 5549, 5545, 5549, 5552, 5511, 5541, 5558, 5520, 5554, 5603, 3744, 3759, 3747, 3754, 3746, 3814, 3809, 3755, 3729, 3759, 3752, 3746, 3714, 3759, 3764, 3747, 3749, 3762, 3759, 3753, 3752, 3730, 3760, 3809, 7534, 7521, 7533, 7524, 7532, 7464, 7471, 7525, 7519, 7521, 7526, 7532, 7515, 7544, 7533, 7533, 7532, 7516, 7550, 7471, 6064, 6079, 6067, 6074, 6066, 6134, 6129, 6075, 6017, 6079, 6072, 6066, 6032, 6073, 6052, 6069, 6067, 6018, 6048, 6129, 7450, 7445, 7449, 7440, 7448, 7516, 7515, 7441, 7476, 7433, 7441, 7445, 7448, 7445, 7432, 7429, 7464, 7434, 7515, 5482, 5477, 5481, 5472, 5480, 5420, 5419, 5473, 5466, 5477, 5503, 5477, 5486, 5477, 5472, 5477, 5496, 5493, 5464, 5498, 5419, 6852, 6859, 6855, 6862, 6854, 6786, 6789, 6863, 6884, 6861, 6864, 6855, 6849, 6851, 6865, 6870, 6803, 6807, 6854, 6900, 6859, 6855, 6869, 6789, 1485, 1474, 1486, 1479, 1487, 1419, 1420, 1478, 1517, 1476, 1497, 1486, 1480, 1482, 1496, 1503, 1434, 1438, 1487, 1529, 1501, 1420, 4915, 4924, 4912, 4921, 4913, 4981, 4978, 4920, 4884, 4913, 4866, 4924, 4913, 4914, 4912, 4897, 4886, 4916, 4903, 4913, 4867, 4924, 4912, 4898, 4978, 7500, 7491, 7503, 7494, 7502, 7434, 7437, 7495, 7531, 7502, 7549, 7491, 7502, 7501, 7503, 7518, 7437, 2560, 2575, 2563, 2570, 2562, 2630, 2625, 2571, 2623, 2563, 2581, 2578, 2563, 2580, 2562, 2567, 2591, 2594, 2567, 2578, 2563, 2610, 2576, 2625, 7558, 7561, 7557, 7564, 7556, 7616, 7623, 7565, 7609, 7557, 7571, 7572, 7557, 7570, 7556, 7553, 7577, 7607, 7557, 7553, 7572, 7560, 7557, 7570, 7604, 7574, 7623, 7328, 7343, 7331, 7338, 7330, 7398, 7393, 7339, 7327, 7331, 7349, 7346, 7331, 7348, 7330, 7335, 7359, 7313, 7331, 7335, 7346, 7342, 7331, 7348, 7311, 7344, 7393, 3388, 3379, 3391, 3382, 3390, 3450, 3453, 3383, 3331, 3391, 3369, 3374, 3391, 3368, 3390, 3387, 3363, 3342, 3391, 3383, 3370, 3342, 3372, 3453, 9178, 9173, 9177, 9168, 9176, 9116, 9115, 9169, 9189, 9177, 9167, 9160, 9177, 9166, 9176, 9181, 9157, 9215, 9181, 9166, 9176, 9194, 9173, 9177, 9163, 9115, 8060, 8052, 8037, 8057, 8062, 8053, 7985, 7990, 8062, 8063, 8016, 8053, 8018, 8061, 8062, 8034, 8052, 8018, 8061, 8056, 8050, 8058, 7990};

    /**
     * Builds a string of end minus start chars by XOR-ing each short in the half-open range
     * [start, end) with key and narrowing it to char. If end is less than start, the array
     * allocation throws NegativeArraySizeException. An end beyond the table length throws
     * ArrayIndexOutOfBoundsException. For example, decodeString(0, 19, 413) reads entries 0
     * through 18 and returns 19 chars.
     */
    private static String decodeString(int start, int end, int key) {
        char[] res = new char[end - start];
        for(int i=0;i<end-start;i++) {
            // One key is applied to every element of a slice. XOR with the same key reverses
            // itself, so the same operation both produces and recovers the table values.
            res[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(res);
    }
}
