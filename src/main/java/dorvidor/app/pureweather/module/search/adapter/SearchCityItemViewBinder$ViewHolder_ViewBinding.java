/*
 * Binds the three text views of a search result item's view holder to their layout ids, and later
 * clears them. The constructor looks up each view in source and stores it on target. unbind
 * releases target before clearing the fields, so a second call fails instead of doing the same
 * work again.
 */
package dorvidor.app.pureweather.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class SearchCityItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null marks the bindings
   * as already cleared.
   */
  private SearchCityItemViewBinder.ViewHolder target;

  public SearchCityItemViewBinder$ViewHolder_ViewBinding(SearchCityItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing or the view is
    // not a TextView. The decoded string is the description used in that error.
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.tv_city, 
        decodeString(0, 14, 3803), TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, 
        decodeString(14, 28, 9925), TextView.class);
    target.nearbyTv = Utils.findRequiredViewAsType(source, R.id.tv_nearby, 
        decodeString(28, 44, 4714), TextView.class);
  }

  @Override
  public void unbind() {
    SearchCityItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above catches any later call.
    this.target = null;

    target.cityTv = null;
    target.infoTv = null;
    target.nearbyTv = null;
  }

  /**
   * Holds three consecutive ranges, 0–14, 14–28 and 28–44. The constructor decodes each range with
   * its own key.
   */
  private static short[] encodedStrings = { 3773, 3762, 3774, 3767, 3775, 3835, 3836, 
  3768, 3762, 3759, 3746, 3727, 3757, 3836, 9891, 9900, 9888, 9897, 9889, 9957, 9954, 9900, 9899, 
  9891, 9898, 9873, 9907, 9954, 4620, 4611, 4623, 4614, 4622, 4682, 4685, 4612, 4623, 4619, 4632, 
  4616, 4627, 4670, 4636, 4685 };

  // XOR-decodes the range [start, end) of encodedStrings with the given key
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
        // Each short is widened to int, XORed with the key, and then cast to char. The cast keeps
        // only the low 16 bits, so range 14–28 yields a 14-character string.
        chars[i] = (char) (encodedStrings[start + i] ^ key);
    }
    return new String(chars);
  }
}
