/*
 * Fills the three view fields of a forecast row's ViewHolder from a root view, then clears them in
 * unbind. Each lookup throws if its view is missing or has another type, and it passes a
 * description string built by ATS.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class ForecastWeatherItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The slices 0–14, 14–28 and 28–45 give one description per lookup.
   */
  private static short[] CODES = {1233, 1246, 1234, 1243, 1235, 1175, 1168, 1235, 1238, 1219, 1234, 1251, 1217, 1168,
          730, 725, 729, 720, 728, 668, 667, 725, 735, 723, 722, 757, 714, 667, 3526, 3529, 3525, 3532, 3524, 3456,
          3463, 3543, 3525, 3521, 3540, 3528, 3525, 3538, 3572, 3542, 3463};

  /**
   * Set until unbind. null marks bindings that have already been cleared.
   */
  private ForecastWeatherItemViewBinder.ViewHolder target;

  public ForecastWeatherItemViewBinder$ViewHolder_ViewBinding(ForecastWeatherItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The description string ends up in the exception Butter Knife throws when the view is
    // missing.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, ATS(0, 14, 1207), TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, ATS(14, 28, 700), ImageView.class);
    target.weatherTv = Utils.findRequiredViewAsType(source, R.id.tv_weather, ATS(28, 45, 3488), TextView.class);
  }

  @Override
  public void unbind() {
    ForecastWeatherItemViewBinder.ViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.iconIv = null;
    target.weatherTv = null;
  }

  // 按位异或还原内置字符串
  private static String ATS(int start, int end, int key){
    // Returns end - start characters, each one a CODES entry XORed with the key.
    char[] result = new char[end - start];

    for(int cursor = 0; cursor < end - start; cursor++) {
      result[cursor] = (char) (CODES[start + cursor] ^ key);
    }

    return new String(result);
  }
}
