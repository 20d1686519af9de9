/*
 * Fills CityListActivity's view fields from a root view and connects the add-city and ad-close
 * buttons to its handler methods. The lookups fail on a missing view or a wrong type, and each
 * passes a description string built by ATS. unbind clears the fields and listeners again, and it
 * must not be called twice.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

public class CityListActivity_ViewBinding implements Unbinder {
  /**
   * One slice per lookup: 0–17, 17–32, 32–53, 53–68, 68–86 and 86–109. ATS XORs each slice with
   * its key.
   */
  private static short[] CODES = {1906, 1917, 1905, 1912, 1904, 1844, 1843, 1913, 1879, 1917, 1888, 1917, 1905, 1895,
          1862, 1890, 1843, 4998, 5001, 4997, 5004, 4996, 5056, 5063, 5005, 5044, 5007, 5008, 5026, 4993, 5010, 5063,
          6526, 6513, 6525, 6516, 6524, 6456, 6463, 6517, 6489, 6524, 6479, 6513, 6524, 6527, 6525, 6508, 6478, 6513,
          6525, 6511, 6463, 1166, 1153, 1165, 1156, 1164, 1224, 1231, 1157, 1193, 1164, 1214, 1153, 1165, 1183, 1231,
          47, 39, 54, 42, 45, 38, 98, 101, 45, 44, 3, 38, 38, 1, 43, 54, 59, 101, 5227, 5219, 5234, 5230, 5225, 5218,
          5158, 5153, 5225, 5224, 5191, 5218, 5189, 5226, 5225, 5237, 5219, 5189, 5226, 5231, 5221, 5229, 5153};

  /**
   * Set until unbind. null marks bindings that have already been cleared.
   */
  private CityListActivity target;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View addCityView;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View adCloseView;

  public CityListActivity_ViewBinding(final CityListActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife uses the description in the exception it throws when the view is missing or has
    // another type.
    target.mCitiesRv = Utils.findRequiredViewAsType(source, R.id.rv_cities, ATS(0, 17, 1812), RecyclerView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, ATS(17, 32, 5088), PureTopBar.class);
    target.mAdWidgetView = Utils.findRequiredViewAsType(source, R.id.widget_ad, ATS(32, 53, 6424), AdWidgetView.class);
    target.mAdView = Utils.findRequiredView(source, R.id.view_ad, ATS(53, 68, 1256));
    view = Utils.findRequiredView(source, R.id.add_city_fab, ATS(68, 86, 66));
    addCityView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad_close, ATS(86, 109, 5126));
    adCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CityListActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCitiesRv = null;
    target.mTopBar = null;
    target.mAdWidgetView = null;
    target.mAdView = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // listener classes.
    addCityView.setOnClickListener(null);
    addCityView = null;
    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }

  // 按位异或还原内置字符串
  private static String ATS(int start, int end, int key){
    // Returns end - start characters, each one the CODES entry XORed with the key.
    char[] result = new char[end - start];

    for(int cursor = 0; cursor < end - start; cursor++) {
      result[cursor] = (char) (CODES[start + cursor] ^ key);
    }

    return new String(result);
  }
}
