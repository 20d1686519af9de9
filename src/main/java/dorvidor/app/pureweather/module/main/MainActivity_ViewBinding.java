/*
 * Binds six views of the activity's layout to the target's fields by id, and sets those fields
 * back to null on unbind. Each lookup passes a description string that is rebuilt from the static
 * encoded table. That table is filled in the static initializer, and Java runs the initializer
 * before the constructor can use it.
 */
package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

// 由 Butter Knife 生成。
public class MainActivity_ViewBinding implements Unbinder {

    /**
     * Holds the character codes for all six descriptions back to back. Each lookup takes its own
     * slice [start, end) and XORs it with its own key, so the slice bounds and keys in the
     * constructor must match this table exactly.
     */
    private static short[] encoded;

    static {
        decodeString0();
    }

    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private MainActivity target;

    // 按异或还原字符串
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index = start;
        while (index < end) {
            chars[index - start] = (char) (key ^ encoded[index]);
            index++;
        }
        return new String(chars);
    }

    private static void decodeString0() {
        encoded = new short[]{(short)1412, (short)1419, (short)1415, (short)1422, (short)1414, (short)1474, (short)1477, (short)1423, (short)1446, (short)1435, (short)1420, (short)1411, (short)1423, (short)1419, (short)1409, (short)1461, (short)1415, (short)1411, (short)1430, (short)1418, (short)1415, (short)1424, (short)1460, (short)1419, (short)1415, (short)1429, (short)1477, (short)9498, (short)9493, (short)9497, (short)9488, (short)9496, (short)9564, (short)9563, (short)9489, (short)9534, (short)9501, (short)9503, (short)9495, (short)9499, (short)9486, (short)9491, (short)9481, (short)9490, (short)9496, (short)9525, (short)9482, (short)9563, (short)4827, (short)4820, (short)4824, (short)4817, (short)4825, (short)4765, (short)4762, (short)4816, (short)4841, (short)4818, (short)4813, (short)4863, (short)4828, (short)4815, (short)4762, (short)4106, (short)4101, (short)4105, (short)4096, (short)4104, (short)4172, (short)4171, (short)4097, (short)4154, (short)4101, (short)4105, (short)4123, (short)4156, (short)4109, (short)4107, (short)4105, (short)4126, (short)4171, (short)6491, (short)6484, (short)6488, (short)6481, (short)6489, (short)6429, (short)6426, (short)6480, (short)6516, (short)6483, (short)6489, (short)6484, (short)6494, (short)6492, (short)6473, (short)6482, (short)6479, (short)6507, (short)6484, (short)6488, (short)6474, (short)6426, (short)1541, (short)1546, (short)1542, (short)1551, (short)1543, (short)1603, (short)1604, (short)1550, (short)1569, (short)1538, (short)1536, (short)1544, (short)1540, (short)1553, (short)1548, (short)1558, (short)1549, (short)1543, (short)1568, (short)1548, (short)1557, (short)1542, (short)1553, (short)1589, (short)1546, (short)1542, (short)1556, (short)1604};
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Butter Knife looks up the view by id and casts it to the given class. The decoded text
        // goes into the exception message if the view is missing or has another type, so a bad
        // layout fails here at bind time.
        target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamic_weather_view, decodeString(0, 27, 1506), DynamicWeatherView.class);
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.iv_background, decodeString(27, 48, 9596), ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, decodeString(48, 63, 4797), PureTopBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, decodeString(63, 81, 4204), ViewPager2.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.view_indicator, decodeString(81, 103, 6461), IndicatorView.class);
        // Uses findRequiredView without a class, so this field receives a plain View with no cast.
        target.mBackgroundCoverView = Utils.findRequiredView(source, R.id.view_background_cover, decodeString(103, 131, 1635));
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Guards against a second unbind: the first call nulls target, so every later call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDynamicWeatherView = null;
        target.mBackgroundIv = null;
        target.mTopBar = null;
        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mBackgroundCoverView = null;
    }

}
