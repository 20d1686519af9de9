/*
 * Screen where a user looks up a donation order by its number and sees its status or, once it is
 * approved, its code. On creation it restores the last stored order number through AppSettings and
 * queries it straight away, then fetches the dialog texts and price from the server. onBuyClick
 * shows a confirm dialog only after those texts have arrived, and confirming opens the donate page
 * with the price in its message. A recognised query result stores the order number again, so the
 * next visit repeats the lookup.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.access.AccessStatus;

public class AccessCodeActivity extends BaseActivity {

  private static short[] encodedChars = {-20510, 16698, 27341, 9269, 3950, 24077, -4030, 28241, -31892, 28646, 31178, 27233, 27727, 3951, 3950, -10381, -11964, -9856, -6178, -14316, -13200, 4742, 9932, 3387, 6270, -14271, 4278, 4116};

  @BindView(R.id.et_order_no)
  EditText et;

  @BindView(R.id.view_info)
  View infoView;

  @BindView(R.id.tv_status)
  TextView statusTv;

  @BindView(R.id.tv_code)
  TextView codeTv;

  @BindView(R.id.tv_tips)
  TextView tipsTv;

  private String dialogTitle;
  private String dialogContent;
  private String dialogPositiveText;
  /**
   * Set by loadDialogInfo; it stays 0 until the server answers.
   */
  private int price;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_access_code;
  }

  @Override
  protected boolean shouldShowTopBar() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String defaultOrderNo = AppSettings.getCityName();
    if (!TextUtils.isEmpty(defaultOrderNo)) {
      et.setText(defaultOrderNo);
      // Passing null is allowed because onQueryClick never reads its view argument.
      onQueryClick(null);
    }
    loadDialogInfo();
  }

  private void loadDialogInfo() {
    ApiClient.getApi().getAccessTextInfo()
        .compose(ResponseTransformer.applySchedulers())
        .subscribe(new ErrorObserver<BaseResponse<AccessTextInfo>>(this) {
          @Override
          public void onSuccess(BaseResponse<AccessTextInfo> response) {
            AccessTextInfo data = response.data;
            tipsTv.setText(data.tips);
            // All dialog fields are set together, and onBuyClick takes a non-null dialogTitle as
            // the sign that they are loaded.
            dialogTitle = data.dialogTitle;
            dialogContent = data.dialogContent;
            dialogPositiveText = data.dialogPositiveText;
            price = data.price;
          }
        });
  }

  public void onBuyClick(View view) {
    // Until the texts load, or if their request fails, a tap does nothing.
    if (dialogTitle == null) {
      return;
    }
    new PureAlertDialog(getContext()).withCancelable(false).withTitle(dialogTitle).withMessage((CharSequence) dialogContent)
        .withPositiveText(dialogPositiveText)
        .onPositiveClick(this::onBuyConfirmed)
        .withNegativeText(decodeString(17, 19, -30122))
        .onNegativeClick(dialog -> dialog.dismiss())
        .show();
  }

  private void onBuyConfirmed(Dialog dialog) {
    // The message is two decoded pieces with the price between them.
    InfoActivity.showDonate(getContext(), decodeString(0, 4, 9237) +
        price +
        decodeString(4, 17, 3918));
    dialog.dismiss();
  }

  public void onQueryClick(View view) {
    String orderNo = et.getText().toString().trim();
    // Blank or whitespace-only input shows a decoded message and sends no request.
    if (orderNo.isEmpty()) {
      showMessage(decodeString(19, 28, 17379));
      return;
    }
    ApiClient.getApi().queryDonateApply(orderNo)
        .compose(ResponseTransformer.applySchedulers())
        .subscribe(new ErrorObserver<BaseResponse<DonateApply>>(this, this) {
          @Override
          public void onSuccess(BaseResponse<DonateApply> response) {
            showApply(response.data);
          }
        });
  }

  private void showApply(DonateApply apply) {
    AccessStatus status = AccessStatus.fromStatus(apply.status);
    // An unknown status code leaves the screen unchanged and does not save the order number.
    if (status == null) {
      return;
    }
    infoView.setVisibility(View.VISIBLE);
    // Only a recognised result is remembered, which is what onCreate reads back next time.
    AppSettings.setCityName(apply.orderNo);

    statusTv.setText(status.getText());
    // Only an approved order reveals its code; in every other state the code field repeats the
    // status text.
    if (status == AccessStatus.APPROVED) {
      codeTv.setText(apply.code);
    } else {
      codeTv.setText(status.getText());
    }
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, AccessCodeActivity.class));
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
