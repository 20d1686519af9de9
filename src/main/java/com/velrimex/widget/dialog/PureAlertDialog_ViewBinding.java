/*
 * Binds a PureAlertDialog to its inflated layout. The constructor stores the title and content
 * text views and three buttons in the dialog's fields. It also gives each button a debounced
 * listener that calls the matching dialog handler. Every lookup's failure description is rebuilt
 * by decode from the masked encodedChars table. unbind may run once; it nulls the dialog's fields
 * and detaches the listeners through the views saved here.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureAlertDialog_ViewBinding implements Unbinder {
  /**
   * XOR-masked characters for every description string in this class; each decode call reads its
   * own contiguous slice, so the offsets in the constructor must match these slice boundaries.
   */
  private static short[] encodedChars = {7006, 6993, 7005, 6996, 7004, 6936, 6943, 6997, 7020, 6993, 6988, 6996, 7005, 7020, 6990, 6943, 9353, 9350, 9354, 9347, 9355, 9423, 9416, 9346, 9388, 9344, 9345, 9371, 9354, 9345, 9371, 9403, 9369, 9416, 2793, 2790, 2794, 2787, 2795, 2735, 2728, 2786, 2783, 2784, 2812, 2790, 2811, 2790, 2809, 2794, 2765, 2811, 2785, 2728, 2735, 2798, 2785, 2795, 2735, 2786, 2794, 2811, 2791, 2784, 2795, 2735, 2728, 2784, 2785, 2783, 2784, 2812, 2790, 2811, 2790, 2809, 2794, 2764, 2787, 2790, 2796, 2788, 2728, 1116, 1107, 1119, 1110, 1118, 1050, 1053, 1111, 1130, 1109, 1097, 1107, 1102, 1107, 1100, 1119, 1144, 1102, 1108, 1053, 7629, 7618, 7630, 7623, 7631, 7563, 7564, 7622, 7653, 7630, 7628, 7626, 7647, 7618, 7645, 7630, 7657, 7647, 7621, 7564, 7563, 7626, 7621, 7631, 7563, 7622, 7630, 7647, 7619, 7620, 7631, 7563, 7564, 7620, 7621, 7653, 7630, 7628, 7626, 7647, 7618, 7645, 7630, 7656, 7623, 7618, 7624, 7616, 7564, 5241, 5238, 5242, 5235, 5243, 5183, 5176, 5234, 5201, 5242, 5240, 5246, 5227, 5238, 5225, 5242, 5213, 5227, 5233, 5176, 6320, 6335, 6323, 6330, 6322, 6390, 6385, 6331, 6296, 6323, 6307, 6306, 6308, 6327, 6330, 6292, 6306, 6328, 6385, 6390, 6327, 6328, 6322, 6390, 6331, 6323, 6306, 6334, 6329, 6322, 6390, 6385, 6329, 6328, 6296, 6323, 6307, 6306, 6308, 6327, 6330, 6293, 6330, 6335, 6325, 6333, 6385, 4671, 4656, 4668, 4661, 4669, 4729, 4734, 4660, 4631, 4668, 4652, 4653, 4651, 4664, 4661, 4635, 4653, 4663, 4734};

  private PureAlertDialog target;

  private View positiveView;

  private View negativeView;

  private View neutralView;

  public PureAlertDialog_ViewBinding(final PureAlertDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the decoded
    // text serves only as the description in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, decode(0, 16, 6968), TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, decode(16, 34, 9455), TextView.class);
    View view;
    // Each button is fetched as a plain View and then cast, so one object both fills the dialog's
    // field and is kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.btn_positive, decode(34, 83, 2703));
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, decode(83, 103, 1082), TextView.class);
    positiveView = view;
    // The listener captures the final target parameter, so it keeps calling this dialog until
    // unbind removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, decode(103, 152, 7595));
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, decode(152, 172, 5151), TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, decode(172, 219, 6358));
    target.mNeutralBtn = Utils.castView(view, R.id.btn_neutral, decode(219, 238, 4697), TextView.class);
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
    PureAlertDialog target = this.target;
    // Reading and clearing this.target first makes a second unbind call throw before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentTv = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;
    target.mNeutralBtn = null;

    // Listeners are removed through the saved views because the dialog's button fields were
    // already nulled above.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    neutralView.setOnClickListener(null);
    neutralView = null;
  }

  /**
   * Returns end - start characters, each a masked short XOR key narrowed to a char; decode(0, 16,
   * 6968) reads indices 0 to 15 and yields 16 characters. Equal bounds give an empty string, and
   * end below start throws NegativeArraySizeException.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
