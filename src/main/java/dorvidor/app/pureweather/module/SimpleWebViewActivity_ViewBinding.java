/*
 * Binds SimpleWebViewActivity's top bar and web view to their layout views, checking each view's
 * type. unbind clears both fields, and a second unbind throws.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class SimpleWebViewActivity_ViewBinding implements Unbinder {

    private static short[] strings = {2850, 2861, 2849, 2856, 2848, 2916, 2915, 2857, 2832, 2859, 2868, 2822, 2853, 2870, 2915, 505, 502, 506, 499, 507, 447, 440, 498, 456, 506, 509, 457, 502, 506, 488, 440};
    private SimpleWebViewActivity target;

    public SimpleWebViewActivity_ViewBinding(SimpleWebViewActivity target, View source) {
        this.target = target;

        // Each description is decoded from its own slice of the table with its own key: fifteen
        // values for the top bar, sixteen for the web view.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, decode(0, 15, 2884), PureTopBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, decode(15, 31, 415), WebView.class);
    }

    @Override
    public void unbind() {
        SimpleWebViewActivity target = this.target;
        // The target is cleared before the fields, so a repeated unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mWebView = null;
    }

    private static String decode(int start, int end, int xor) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (xor ^ strings[i + start]);
        }
        return new String(chars);
    }
}
