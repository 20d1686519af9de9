/*
 * Binds a PureAppListDialog to its layout. The constructor stores the app list, the negative and
 * neutral buttons and a loading wrapper in the dialog's fields. Only the two buttons get debounced
 * listeners, which forward to the dialog's click handlers. Lookup descriptions come from decode
 * over the masked encodedChars table. unbind, allowed once, nulls those fields and detaches both
 * listeners through the saved views.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.R;

public class PureAppListDialog_ViewBinding implements Unbinder {
  /**
   * Masked description characters sliced by decode; the constructor's start and end offsets must
   * stay aligned with this table.
   */
  private static short[] encodedChars = {9932, 9923, 9935, 9926, 9934, 9866, 9869, 9927, 9963, 9946, 9946, 9945, 9976, 9948, 9869, 3103, 3088, 3100, 3093, 3101, 3161, 3166, 3092, 3127, 3100, 3102, 3096, 3085, 3088, 3087, 3100, 3131, 3085, 3095, 3166, 3161, 3096, 3095, 3101, 3161, 3092, 3100, 3085, 3089, 3094, 3101, 3161, 3166, 3094, 3095, 3127, 3100, 3102, 3096, 3085, 3088, 3087, 3100, 3130, 3093, 3088, 3098, 3090, 3166, 6542, 6529, 6541, 6532, 6540, 6600, 6607, 6533, 6566, 6541, 6543, 6537, 6556, 6529, 6558, 6541, 6570, 6556, 6534, 6607, 697, 694, 698, 691, 699, 767, 760, 690, 657, 698, 682, 683, 685, 702, 691, 669, 683, 689, 760, 767, 702, 689, 699, 767, 690, 698, 683, 695, 688, 699, 767, 760, 688, 689, 657, 698, 682, 683, 685, 702, 691, 668, 691, 694, 700, 692, 760, 8805, 8810, 8806, 8815, 8807, 8739, 8740, 8814, 8781, 8806, 8822, 8823, 8817, 8802, 8815, 8769, 8823, 8813, 8740, 8621, 8610, 8622, 8615, 8623, 8683, 8684, 8614, 8583, 8612, 8618, 8623, 8610, 8613, 8620, 8604, 8633, 8618, 8635, 8583, 8618, 8626, 8612, 8638, 8639, 8684};

  private PureAppListDialog target;

  private View negativeView;

  private View neutralView;

  public PureAppListDialog_ViewBinding(final PureAppListDialog target, View source) {
    this.target = target;

    // The lookup fails with an exception unless rv_apps exists and is a DialogRecyclerView.
    target.mAppsRv = Utils.findRequiredViewAsType(source, R.id.rv_apps, decode(0, 15, 9898), DialogRecyclerView.class);
    View view;
    // Found as a plain View first so the same reference can be cast for the field and kept in
    // negativeView.
    view = Utils.findRequiredView(source, R.id.btn_negative, decode(15, 64, 3193));
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, decode(64, 84, 6632), TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, decode(84, 131, 735));
    target.mNeutralBtn = Utils.castView(view, R.id.btn_neutral, decode(131, 150, 8707), TextView.class);
    neutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClick();
      }
    });
    // The loading wrapper from view_content is bound without a listener, so unbind only clears its
    // field.
    target.mLoadingWrapLayout = Utils.findRequiredViewAsType(source, R.id.view_content, decode(150, 176, 8651), LoadingWrapLayout.class);
  }

  @Override
  public void unbind() {
    PureAppListDialog target = this.target;
    // A second call throws, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppsRv = null;
    target.mNegativeBtn = null;
    target.mNeutralBtn = null;
    target.mLoadingWrapLayout = null;

    // The saved views are used here since the dialog's button fields were nulled just above.
    negativeView.setOnClickListener(null);
    negativeView = null;
    neutralView.setOnClickListener(null);
    neutralView = null;
  }

  /**
   * Output length is end - start; decode(15, 64, 3193) XORs indices 15 to 63 with the key and
   * returns 49 characters.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
