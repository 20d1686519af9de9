/*
 * Binds and releases the two view fields of ActivationActivity. The constructor finds each
 * required view by id in source, with a decoded description for when it is missing, and unbind
 * clears both fields once; a second unbind throws IllegalStateException.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class ActivationActivity_ViewBinding implements Unbinder {

  private static short[] encodedChars = {3517, 3506, 3518, 3511, 3519, 3579, 3580, 3518, 3503, 3580, 555, 548, 552, 545, 553, 621, 618, 554, 552, 569, 526, 546, 553, 552, 539, 548, 552, 570, 618};

  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private ActivationActivity target;

  public ActivationActivity_ViewBinding(ActivationActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et_code, decodeString(0, 10, 3547), EditText.class);
    target.getCodeView = Utils.findRequiredView(source, R.id.view_get_code, decodeString(10, 29, 589));
  }

  @Override
  public void unbind() {
    ActivationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.et = null;
    target.getCodeView = null;
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // A slice from 10 to 29 yields a 19-character description.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
