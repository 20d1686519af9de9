/*
 * Binds a PureSingleChoiceDialog to its layout. The constructor stores the title text, the choice
 * list and the positive and negative buttons in the dialog's fields. It gives both buttons
 * debounced listeners that call the dialog's click handlers. Lookup descriptions are rebuilt by
 * decode from the masked encodedChars table. unbind, valid once, nulls those four fields and
 * detaches both listeners via the saved views.
 */
package com.velrimex.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureSingleChoiceDialog_ViewBinding implements Unbinder {
  /**
   * XOR-masked description characters; decode reads contiguous slices whose bounds must match the
   * constructor's offsets.
   */
  private static short[] encodedChars = {7646, 7633, 7645, 7636, 7644, 7576, 7583, 7637, 7660, 7633, 7628, 7636, 7645, 7660, 7630, 7583, 100, 107, 103, 110, 102, 34, 37, 111, 79, 103, 108, 119, 80, 116, 37, 10011, 10004, 10008, 10001, 10009, 10077, 10074, 10000, 10029, 10002, 9998, 10004, 9993, 10004, 9995, 10008, 10047, 9993, 10003, 10074, 10077, 10012, 10003, 10009, 10077, 10000, 10008, 9993, 10005, 10002, 10009, 10077, 10074, 10002, 10003, 10029, 10002, 9998, 10004, 9993, 10004, 9995, 10008, 10046, 10001, 10004, 10014, 10006, 10074, 1629, 1618, 1630, 1623, 1631, 1563, 1564, 1622, 1643, 1620, 1608, 1618, 1615, 1618, 1613, 1630, 1657, 1615, 1621, 1564, 4433, 4446, 4434, 4443, 4435, 4375, 4368, 4442, 4473, 4434, 4432, 4438, 4419, 4446, 4417, 4434, 4469, 4419, 4441, 4368, 4375, 4438, 4441, 4435, 4375, 4442, 4434, 4419, 4447, 4440, 4435, 4375, 4368, 4440, 4441, 4473, 4434, 4432, 4438, 4419, 4446, 4417, 4434, 4468, 4443, 4446, 4436, 4444, 4368, 7029, 7034, 7030, 7039, 7031, 6963, 6964, 7038, 7005, 7030, 7028, 7026, 7015, 7034, 7013, 7030, 6993, 7015, 7037, 6964};

  private PureSingleChoiceDialog target;

  private View positiveView;

  private View negativeView;

  public PureSingleChoiceDialog_ViewBinding(final PureSingleChoiceDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, decode(0, 16, 7608), TextView.class);
    // decode(16, 31, 2) yields 15 characters, each a table entry XOR 2; the lookup throws unless
    // rv_menu is a RecyclerView.
    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.rv_menu, decode(16, 31, 2), RecyclerView.class);
    View view;
    // The positive button is kept as a plain View in positiveView so its listener can be removed
    // after the dialog's field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_positive, decode(31, 80, 10109));
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, decode(80, 100, 1595), TextView.class);
    positiveView = view;
    // The listener captures the final target, so it calls this dialog until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, decode(100, 149, 4407));
    target.mNegativeBtn = Utils.castView(view, R.id.btn_negative, decode(149, 169, 6931), TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  public void unbind() {
    PureSingleChoiceDialog target = this.target;
    // Taking and clearing this.target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMenuRv = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;

    // Only two listeners exist here, so only these two views need detaching.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }

  /**
   * Allocates end - start characters and XORs each masked short with the key; equal bounds give an
   * empty string.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
