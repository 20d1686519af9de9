/*
 * Binds and releases the view fields of AccessCodeActivity. The constructor looks up each required
 * view by id in source, casting it where a type is given, and passes a decoded description for use
 * when a view is missing. unbind may run only once: it clears all five fields, and a second call
 * throws IllegalStateException.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class AccessCodeActivity_ViewBinding implements Unbinder {

  private static short[] encodedChars = {5339, 5332, 5336, 5329, 5337, 5277, 5274, 5336, 5321, 5274, 754, 765, 753, 760, 752, 692, 691, 765, 762, 754, 763, 706, 765, 753, 739, 691, 1898, 1893, 1897, 1888, 1896, 1836, 1835, 1919, 1912, 1901, 1912, 1913, 1919, 1880, 1914, 1835, 8292, 8299, 8295, 8302, 8294, 8226, 8229, 8289, 8301, 8294, 8295, 8278, 8308, 8229, 109, 98, 110, 103, 111, 43, 44, 127, 98, 123, 120, 95, 125, 44};

  /**
   * Non-null between construction and unbind; null marks the bindings as released.
   */
  private AccessCodeActivity target;

  public AccessCodeActivity_ViewBinding(AccessCodeActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et_order_no, decodeString(0, 10, 5309), EditText.class);
    target.infoView = Utils.findRequiredView(source, R.id.view_info, decodeString(10, 26, 660));
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, decodeString(26, 42, 1804), TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.tv_code, decodeString(42, 56, 8194), TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, decodeString(56, 70, 11), TextView.class);
  }

  @Override
  public void unbind() {
    AccessCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.et = null;
    target.infoView = null;
    target.statusTv = null;
    target.codeTv = null;
    target.tipsTv = null;
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // A slice from 10 to 26 gives a 16-character description.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
