/*
 * Binds and releases the top bar and alarm list of AlarmDetailsActivity. The constructor looks up
 * both required views by id in source and casts them to their types, passing a decoded description
 * for use when one is missing. unbind clears both fields once; a second call throws
 * IllegalStateException.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class AlarmDetailsActivity_ViewBinding implements Unbinder {

  private static short[] encodedChars = {3574, 3577, 3573, 3580, 3572, 3504, 3511, 3581, 3524, 3583, 3552, 3538, 3569, 3554, 3511, 7540, 7547, 7543, 7550, 7542, 7474, 7477, 7551, 7507, 7550, 7539, 7520, 7551, 7488, 7524, 7477};

  /**
   * Non-null from construction until unbind, which sets it to null.
   */
  private AlarmDetailsActivity target;

  public AlarmDetailsActivity_ViewBinding(AlarmDetailsActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, decodeString(0, 15, 3472), PureTopBar.class);
    target.mAlarmRv = Utils.findRequiredViewAsType(source, R.id.rv_alarm, decodeString(15, 31, 7442), RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlarmDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.mTopBar = null;
    target.mAlarmRv = null;
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // A slice from 0 to 15 yields a 15-character description.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
