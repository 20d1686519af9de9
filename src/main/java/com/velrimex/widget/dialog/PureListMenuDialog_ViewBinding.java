/*
 * Binds a PureListMenuDialog's menu RecyclerView from the layout into the dialog, and unbind,
 * callable once, clears that field again.
 */
package com.velrimex.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.R;

public class PureListMenuDialog_ViewBinding implements Unbinder {
  /**
   * Masked description characters; its single slice spans indices 0 to 14.
   */
  private static short[] encodedChars = {1067, 1060, 1064, 1057, 1065, 1133, 1130, 1056, 1024, 1064, 1059, 1080, 1055, 1083, 1130};

  private PureListMenuDialog target;

  public PureListMenuDialog_ViewBinding(PureListMenuDialog target, View source) {
    this.target = target;

    // Throws unless rv_menu exists and is a RecyclerView; decode(0, 15, 1101) supplies the
    // 15-character description for that error.
    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.rv_menu, decode(0, 15, 1101), RecyclerView.class);
  }

  @Override
  public void unbind() {
    PureListMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuRv = null;
  }

  /**
   * Each character is the masked short XOR key, narrowed to a char.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
