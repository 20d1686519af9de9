/*
 * Binds HomeImageDialog's layout. The constructor looks up both seek bars and stores them in the
 * dialog's fields, then finds the pick, confirm and clear buttons and routes their clicks to the
 * matching dialog methods. It keeps the button views so that unbind() can detach the listeners and
 * drop every reference, and unbind may run only once.
 */
package dorvidor.app.pureweather.widget.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class HomeImageDialog_ViewBinding implements Unbinder {
    private HomeImageDialog target;

    public HomeImageDialog_ViewBinding(HomeImageDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // decoded string is the description that goes into that error.
        target.mAlphaSeekBar = Utils.findRequiredViewAsType(source,
                R.id.seek_alpha, decode(0, 21, 5688),
                AppCompatSeekBar.class);
        target.mBlurSeekBar = Utils.findRequiredViewAsType(source,
                R.id.seek_blur, decode(21, 41, 4832),
                AppCompatSeekBar.class);
        View view;
        view = Utils.findRequiredView(source,
                R.id.btn_pick, decode(41, 54, 2950));
        // Kept so that unbind can remove the listener later.
        pickButton = view;
        // A debouncing listener drops a repeat click that arrives before its shared flag is reset
        // on the main thread, so a fast double tap runs the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pick();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.btn_confirm, decode(54, 70, 9230));
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.btn_clear, decode(70, 84, 1086));
        clearButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear();
            }
        });
    }

    @Override
    public void unbind() {
        HomeImageDialog target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlphaSeekBar = null;
        target.mBlurSeekBar = null;
        // Listeners are cleared so the button views no longer reach the dialog through them.
        pickButton.setOnClickListener(null);
        pickButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
    }

    private View pickButton;

    private View confirmButton;

    private View clearButton;

    /**
     * Description strings for the lookups above, read in slices by decode.
     */
    private static short[] encodedStrings = {5726,5713,5725,5716,5724,5656,5663,5717,5753,5716,5704,5712,5721,5739,5725,5725,5715,5754,5721,5706,5663,4742,4745,4741,4748,4740,4800,4807,4749,4770,4748,4757,4754,4787,4741,4741,4747,4770,4737,4754,4807,3051,3043,3058,3054,3049,3042,2982,2977,3062,3055,3045,3053,2977,9315,9323,9338,9318,9313,9322,9262,9257,9325,9313,9312,9320,9319,9340,9315,9257,1107,1115,1098,1110,1105,1114,1054,1049,1117,1106,1115,1119,1100,1049 };
    /**
     * end is exclusive: entries start through end - 1 are XORed with the key.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i=0;i<end - start;i++) {
            chars[i] = (char)(encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
