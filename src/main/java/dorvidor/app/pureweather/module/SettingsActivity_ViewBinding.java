/*
 * Binds SettingsActivity's top bar to the layout view top_bar, checking its type, and clears the
 * field again on unbind.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    private static short[] strings = {2019, 2028, 2016, 2025, 2017, 1957, 1954, 2024, 2001, 2026, 2037, 1991, 2020, 2039, 1954};
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // The description passed to findRequiredViewAsType is rebuilt from all fifteen table
        // values and names the field in the exception thrown when the view is missing or of the
        // wrong type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, decode(0, 15, 1925), PureTopBar.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // The target reference is cleared first, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
    }

    private static String decode(int start, int end, int xor) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (xor ^ strings[i + start]);
        }
        return new String(chars);
    }
}
