/*
 * Binds a PureInputDialog to its layout. The constructor stores the title text, the editable
 * content field and three buttons in the dialog's fields. It gives each button a debounced
 * listener that calls the dialog's positive, negative or neutral handler. Failure descriptions for
 * the lookups are produced by decode from the masked encodedChars table. unbind may run only once;
 * it nulls the dialog's fields and removes the three listeners through the views kept in this
 * class.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureInputDialog_ViewBinding implements Unbinder {
  /**
   * Masked characters for all lookup descriptions; each decode call uses a fixed slice, so
   * changing the table means changing every offset in the constructor.
   */
  private static short[] encodedChars = {3304, 3303, 3307, 3298, 3306, 3246, 3241, 3299, 3290, 3303, 3322, 3298, 3307, 3290, 3320, 3241, 7481, 7478, 7482, 7475, 7483, 7551, 7544, 7474, 7452, 7472, 7473, 7467, 7482, 7473, 7467, 7450, 7467, 7544, 1251, 1260, 1248, 1257, 1249, 1189, 1186, 1256, 1237, 1258, 1270, 1260, 1265, 1260, 1267, 1248, 1223, 1265, 1259, 1186, 1189, 1252, 1259, 1249, 1189, 1256, 1248, 1265, 1261, 1258, 1249, 1189, 1186, 1258, 1259, 1237, 1258, 1270, 1260, 1265, 1260, 1267, 1248, 1222, 1257, 1260, 1254, 1262, 1186, 8491, 8484, 8488, 8481, 8489, 8557, 8554, 8480, 8477, 8482, 8510, 8484, 8505, 8484, 8507, 8488, 8463, 8505, 8483, 8554, 5389, 5378, 5390, 5383, 5391, 5451, 5452, 5382, 5413, 5390, 5388, 5386, 5407, 5378, 5405, 5390, 5417, 5407, 5381, 5452, 5451, 5386, 5381, 5391, 5451, 5382, 5390, 5407, 5379, 5380, 5391, 5451, 5452, 5380, 5381, 5413, 5390, 5388, 5386, 5407, 5378, 5405, 5390, 5416, 5383, 5378, 5384, 5376, 5452, 3431, 3432, 3428, 3437, 3429, 3361, 3366, 3436, 3407, 3428, 3430, 3424, 3445, 3432, 3447, 3428, 3395, 3445, 3439, 3366, 2433, 2446, 2434, 2443, 2435, 2503, 2496, 2442, 2473, 2434, 2450, 2451, 2453, 2438, 2443, 2469, 2451, 2441, 2496, 2503, 2438, 2441, 2435, 2503, 2442, 2434, 2451, 2447, 2440, 2435, 2503, 2496, 2440, 2441, 2473, 2434, 2450, 2451, 2453, 2438, 2443, 2468, 2443, 2446, 2436, 2444, 2496, 3470, 3457, 3469, 3460, 3468, 3528, 3535, 3461, 3494, 3469, 3485, 3484, 3482, 3465, 3460, 3498, 3484, 3462, 3535};

  private PureInputDialog target;

  private View positiveView;

  private View negativeView;

  private View neutralView;

  public PureInputDialog_ViewBinding(final PureInputDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, decode(0, 16, 3214), TextView.class);
    // Unlike the alert dialog's content view, this one must be an EditText, or
    // findRequiredViewAsType throws.
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, decode(16, 34, 7519), EditText.class);
    View view;
    // Buttons are looked up as plain Views and then cast, so the same reference fills the dialog's
    // field and is stored for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_positive, decode(34, 83, 1157));
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, decode(83, 103, 8525), TextView.class);
    positiveView = view;
    // The listener holds the final target parameter, not this.target, so clearing the field in
    // unbind does not stop it; removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, decode(103, 152, 5483));
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, decode(152, 172, 3329), TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, decode(172, 219, 2535));
    target.mNeutralBtn = Utils.castView(view, R.id.btn_neutral, decode(219, 238, 3560), TextView.class);
    neutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClick();
      }
    });
  }

  @Override
  public void unbind() {
    PureInputDialog target = this.target;
    // Clearing this.target before anything else makes a repeated unbind throw rather than
    // dereference views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentEt = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;
    target.mNeutralBtn = null;

    // Detached through the saved views because the dialog's button fields are null by this point.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    neutralView.setOnClickListener(null);
    neutralView = null;
  }

  /**
   * Builds end - start characters by XORing each masked short with the key and narrowing to char;
   * decode(34, 83, 1157) covers indices 34 to 82 and returns 49 characters. A start equal to end
   * yields an empty string.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
