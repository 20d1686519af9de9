/*
 * Binds three views of a SearchActivity, found by id under the given root view, into its annotated
 * fields, and unbind clears them again. Butter Knife's Utils.findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and the decoded text is used in that error's message.
 * unbind works only once: a second call finds target null and throws IllegalStateException.
 */
package dorvidor.app.pureweather.module.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.PureSearchBar;

import dorvidor.app.pureweather.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The three decode ranges, 0 to 18, 18 to 35 and 35 to 61, run back to back over the 61-value
    // table, each with its own key.
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, decode(0,18,2618), PureSearchBar.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_search, decode(18,35,535), RecyclerView.class);
    target.mLoadingWrapLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading_wrap, decode(35,61,698), LoadingWrapLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at once.
    this.target = null;

    target.mSearchBar = null;
    target.mSearchRv = null;
    target.mLoadingWrapLayout = null;
  }

  private static short[] encodedStrings = {2652,2643,2655,2646,2654,2586,2589,2647,2665,2655,2651,2632,2649,2642,2680,2651,2632,2589,625,638,626,635,627,567,560,634,580,626,630,613,628,639,581,609,560,732,723,735,726,734,666,669,727,758,725,731,734,723,724,733,749,712,731,714,758,731,707,725,719,718,669};
  // Decodes the range [start, end) of encodedStrings, XORed with key.
  private static String decode(int start, int end, int key) {
    // Same decoding as the other decode helpers: end - start chars, each XORed with key.
    char[] s = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      s[i] = (char) (encodedStrings[start + i] ^ key);
    }
    return new String(s);
  };
}
