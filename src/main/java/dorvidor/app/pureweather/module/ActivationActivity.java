/*
 * Screen that redeems a code the user enters against the server. Empty input shows a decoded
 * message instead of sending a request. A successful call turns the notification setting off
 * through AppSettings, closes the screen and shows a long toast. onAccessCode leads to
 * AccessCodeActivity, where an order's code can be looked up.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.support.AppSettings;

public class ActivationActivity extends BaseActivity {

  private static short[] encodedChars = {202, 1198, -9640, -6915, -6650, -3268};

  @BindView(R.id.et_code)
  EditText et;

  @BindView(R.id.view_get_code)
  View getCodeView;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_activation;
  }

  @Override
  protected boolean shouldShowTopBar() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The get-code view is made visible every time the screen is created.
    showGetCodeButton();
  }

  private void showGetCodeButton() {
    getCodeView.setVisibility(View.VISIBLE);
  }

  public void onRemoveAdClick(View view) {
    String code = et.getText().toString().trim();
    // The input is trimmed first, so whitespace alone also counts as empty.
    if (code.isEmpty()) {
      showMessage(decodeString(0, 6, -29891));
      return;
    }
    ApiClient.getApi().activateCode(code)
        .compose(ResponseTransformer.applySchedulers())
        .subscribe(new ErrorObserver<BaseResponse<Object>>(ActivationActivity.this, ActivationActivity.this) {
          // This array shadows the activity's own, so decodeString inside this observer reads
          // these values and not the outer ones.
          private short[] encodedChars = {17500, 24661, -28726, 18385, 19940, -6494, -30621, 19841, 18234, 27782, 19872, 27825, 31974, 10668};

          @Override
          public void onSuccess(BaseResponse<Object> response) {
            AppSettings.setNotificationEnabled(false);
            // finish does not destroy the activity at once, so the toast below can still use it as
            // its context.
            finish();
            Toast.makeText(ActivationActivity.this, decodeString(0, 14, 6574), Toast.LENGTH_LONG).show();
          }

          // XOR-decodes a slice of this observer's encodedChars
          private String decodeString(int startIndex, int endIndex, int xor) {
            // Same XOR scheme as the outer method, but it reads this observer's own 14 values.
            char[] chars = new char[endIndex - startIndex];
            for (int i = 0; i < endIndex - startIndex; i++) {
              char c = (char) encodedChars[startIndex + i];
              chars[i] = (char) (c ^ xor);
            }
            return new String(chars);
          }
        });
  }

  public void onAccessCode(View view) {
    AccessCodeActivity.start(this);
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, ActivationActivity.class));
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    char[] chars = new char[endIndex - startIndex];
    // A slice from 0 to 6 yields six characters.
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
