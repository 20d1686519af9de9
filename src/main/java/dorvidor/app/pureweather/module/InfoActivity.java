/*
 * Screen built from R.layout.activity_info that shows version text, answers view clicks through
 * public handlers taking a View, and runs a donation flow. showDonate fetches a DonateConfig and,
 * by its way value, calls openAlipayUrl or copyAndOpenAlipay. When neither starts an activity, or
 * the request reports an error, copyAlipayAccount copies a fixed text to the clipboard instead.
 * Every literal text is built at run time by decode, which XORs a slice of a short table with a
 * per-call key. The activity uses a static table, and the anonymous observer in showDonate has its
 * own table and decode.
 */
package dorvidor.app.pureweather.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.app.core.util.IntentUtils;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.view.LoadingView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.support.AppSettings;

import java.net.URLEncoder;

/**
 * 关于
 */
public class InfoActivity extends BaseActivity {


    /**
     * initViews calls findViewById, so it runs only after super.onCreate has had the chance to put
     * the content view in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        TextView mTvVersionName = findViewById(R.id.tv_version_name);
        // The label is a decoded fragment, the version name, a decoded fragment, the version code
        // and a decoded fragment; the slices 282–283, 283–290 and 290–291 give fragments of 1, 7
        // and 1 characters.
        mTvVersionName.setText(decode(282, 283, 8457) + DeviceInfo.getVersionName(this) + decode(283, 290, 638) + DeviceInfo.getVersionCode(this) + decode(290, 291, 1249));

        // When isEnabledForUse() returns true the remove-ad entry is hidden; otherwise it keeps
        // the visibility set by the layout.
        if (AppSettings.isEnabledForUse()) {
            findViewById(R.id.item_remove_ad).setVisibility(View.GONE);
        }
        // tvAlipay is made visible on every creation, whatever the settings.
        findViewById(R.id.tvAlipay).setVisibility(View.VISIBLE);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    /**
     * This is a three-step fallback: an intent with a decoded action and data URI; if
     * startActivity throws (for example ActivityNotFoundException), IntentUtils.openUri with a
     * second decoded URI; if that throws too, a short toast with a 6-character decoded text.
     */
    public void onWeiboClick(View view) {
        try {
            Intent intent = new Intent(decode(341, 367, -25650));
            intent.setData(Uri.parse(decode(367, 402, -30210)));
            startActivity(intent);
        } catch (Exception e) {
            try {
                IntentUtils.openUri(this, decode(402, 428, -28822));
            } catch (Exception e2) {
                Toast.makeText(this, decode(428, 434, -27208), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes no message, and msg is shown only when the server picks way 0, so this path never
     * adds a toast of its own.
     */
    public void onAlipayClick(View view) {
        InfoActivity.showDonate(this, null);
    }

    public void onRemoveAdClick(View view) {
        ActivationActivity.start(getActivity());
    }

    /**
     * 展示打赏
     */
    public static void showDonate(Context context, String msg) {
        // The context is cast to LoadingView for ErrorObserver, so callers must pass a Context
        // that implements LoadingView, or a ClassCastException is thrown before subscribe is
        // called.
        ApiClient.getInstance().getDonateService()
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(new ErrorObserver<BaseResponse<DonateConfig>>((LoadingView) context) {
                    // This field shadows the activity's static encodedChars, and the decode below
                    // shadows the static decode. Calls such as decode(19, 63, 6256) inside this
                    // observer therefore index this table, while the helper methods they call use
                    // the static one.
                    private final short[] encodedChars = {7568, 7557, 7559, 7563, 7558, 7645, 7633, 7636, 7644, 7638,
                            7635, 7588, 7637, 7634, 7639, 7626, 7559, 7563, 7561, 6200, 6180, 6180, 6176, 6179, 6218,
                            6239, 6239, 6177, 6178, 6238, 6193, 6204, 6201, 6176, 6193, 6185, 6238, 6195, 6207, 6205,
                            6239, 6198, 6203, 6184, 6208, 6214, 6214, 6215, 6215, 6194, 6204, 6204, 6184, 6184, 6206,
                            6180, 6197, 6180, 6177, 6208, 6217, 6195, 6212};

                    @Override
                    public void onSuccess(BaseResponse<DonateConfig> listBaseResponse) {
                        DonateConfig config = listBaseResponse.data;
                        boolean open = false;
                        // Way 0 opens a URL built from a 44-character decoded code; way 1 copies a
                        // 19-character decoded account and opens the app. Any other value matches
                        // no case, and open stays false.
                        switch (config.getWay()) {
                            case 0:
                                open = openAlipayUrl(context, decode(19, 63, 6256));
                                // The caller's message is shown only for way 0, and it is shown
                                // even when openAlipayUrl returned false.
                                if (msg != null) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                open = copyAndOpenAlipay(context, decode(0, 19, 7652));
                                break;
                        }
                        // This fallback runs when the way was unknown or the chosen helper caught
                        // an exception. For example, way 2 skips both cases, open stays false, and
                        // copyAlipayAccount copies the static account text.
                        if (!open) {
                            copyAlipayAccount(context);
                        }
                    }

                    // On the error path, after the base observer shows its message, the account
                    // text is still copied, so a failed config request also ends with the
                    // clipboard fallback.
                    @Override
                    public void showMessage(String msg) {
                        super.showMessage(msg);
                        copyAlipayAccount(context);
                    }

                    private String decode(int start, int end, int key) {
                        char[] array = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            array[i] = (char) (encodedChars[start + i] ^ key);
                        }
                        return new String(array);
                    }
                });
    }

    /**
     * urlCode is URL-encoded with the charset named by a 5-character decoded string and appended
     * to a decoded prefix. A decoded suffix and System.currentTimeMillis() come next, so each
     * launch gets a distinct URI. The result is true only if startActivity returns; any exception,
     * including UnsupportedEncodingException for the charset name, gives false.
     */
    private static boolean openAlipayUrl(Context context, String urlCode) {
        try {
            String encodedUrl = URLEncoder.encode(urlCode, decode(40, 45, 355));
            String url = decode(45, 123, 5730) + encodedUrl;
            Intent intent = new Intent(decode(123, 149, 9911),
                    Uri.parse(url + decode(149, 170, 1480) + System.currentTimeMillis()));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制并打开支付宝
     */
    private static boolean copyAndOpenAlipay(Context context, String account) {
        // Each step can throw into the catch, so false may come back after the account is already
        // on the clipboard or the toast has been shown.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(decode(170, 179, 8216));
            cmb.setText(account);
            // The toast wraps the account between a 9-character and a 23-character decoded
            // fragment.
            Toast.makeText(context, decode(179, 188, 1983) + account + decode(188, 211, 4775), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(decode(211, 237, 6301), Uri.parse(decode(237, 282, 6486)));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With no try block, an exception here reaches the caller, either onSuccess or showMessage.
     * The method copies a 19-character decoded text and shows a 12-character decoded toast.
     */
    private static void copyAlipayAccount(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(decode(0, 9, 3085));
        cmb.setText(decode(9, 28, 6382));
        Toast.makeText(context, decode(28, 40, 9620), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    /**
     * Opens SimpleWebViewActivity with a 50-character decoded address.
     */
    public void onAppPrivacyClick(View view) {
        SimpleWebViewActivity.start(this, decode(291, 341, -28836));
    }

    /**
     * The call sites in this class read back-to-back slices from index 0 up to 434, each with its
     * own key, so changing the length of one slice shifts every later start/end pair.
     */
    private static short[] encodedChars = {3182, 3169, 3172, 3197, 3183, 3170, 3180, 3199, 3177, 6298, 6287, 6285, 6273, 6284,
            6359, 6363, 6366, 6358, 6364, 6361, 6318, 6367, 6360, 6365, 6336, 6285, 6273, 6275, 16571, 27468, 32265,
            -22350, 30307, 30822, 31897, 30626, 30628, 30718, -22368, 17131, 278, 279, 261, 334, 347, 5635, 5646, 5643,
            5650, 5635, 5659, 5651, 5648, 5720, 5709, 5709, 5650, 5646, 5635, 5654, 5636, 5645, 5648, 5647, 5635, 5650,
            5643, 5709, 5649, 5654, 5635, 5648, 5654, 5635, 5650, 5650, 5725, 5649, 5635, 5675, 5638, 5727, 5715, 5714,
            5714, 5714, 5714, 5714, 5714, 5717, 5700, 5633, 5646, 5643, 5639, 5644, 5654, 5684, 5639, 5648, 5649, 5643,
            5645, 5644, 5727, 5713, 5708, 5717, 5708, 5714, 5708, 5714, 5717, 5715, 5722, 5700, 5651, 5648, 5633, 5645,
            5638, 5639, 5727, 9942, 9945, 9939, 9925, 9944, 9950, 9939, 9881, 9950, 9945, 9923, 9938, 9945, 9923, 9881,
            9942, 9940, 9923, 9950, 9944, 9945, 9881, 9953, 9982, 9970, 9952, 1517, 1531, 1422, 1431, 1467, 1517, 1531,
            1420, 1471, 1453, 1450, 1509, 1447, 1468, 1440, 1453, 1466, 1518, 1431, 1468, 1525, 8315, 8308, 8305, 8296,
            8314, 8311, 8313, 8298, 8316, 23117, 24242, 21897, 25232, 18791, 23586, -30055, 21576, 1951, 4743, 16535,
            16589, -24685, 30168, -4693, 25118, 17244, 4741, -25141, -24703, 16535, 30600, 23679, 18746, -24703, 28816,
            4741, -25220, -25877, 28916, -24600, 8869, 6396, 6387, 6393, 6383, 6386, 6388, 6393, 6323, 6388, 6387, 6377,
            6392, 6387, 6377, 6323, 6396, 6398, 6377, 6388, 6386, 6387, 6323, 6347, 6356, 6360, 6346, 6455, 6458, 6463,
            6438, 6455, 6447, 6439, 6436, 6508, 6521, 6521, 6438, 6458, 6455, 6434, 6448, 6457, 6436, 6459, 6455, 6438,
            6463, 6521, 6437, 6434, 6455, 6436, 6434, 6455, 6438, 6438, 6505, 6437, 6455, 6431, 6450, 6507, 6500, 6502,
            6502, 6502, 6502, 6503, 6503, 6496, 8575, -650, 540, 523, 535, 530, 538, 606, -1048, -28876, -28888, -28888,
            -28884, -28881, -28826, -28813, -28813, -28876, -28890, -28814, -28875, -28879, -28876, -28867, -28878,
            -28874, -28875, -28871, -28814, -28865, -28877, -28879, -28813, -28885, -28871, -28867, -28888, -28876,
            -28871, -28882, -28813, -28884, -28887, -28866, -28880, -28875, -28865, -28813, -28867, -28884, -28884,
            -28815, -28884, -28882, -28875, -28886, -28867, -28865, -28891, -25681, -25696, -25686, -25668, -25695,
            -25689, -25686, -25632, -25689, -25696, -25670, -25685, -25696, -25670, -25632, -25681, -25683, -25670,
            -25689, -25695, -25696, -25632, -25704, -25721, -25717, -25703, -30323, -30313, -30320, -30305, -30327,
            -30309, -30313, -30308, -30319, -30268, -30255, -30255, -30325, -30323, -30309, -30324, -30313, -30320,
            -30312, -30319, -30271, -30325, -30313, -30310, -30269, -30259, -30263, -30262, -30260, -30265, -30259,
            -30260, -30266, -30258, -30259, -28926, -28898, -28898, -28902, -28848, -28859, -28859, -28899, -28899,
            -28899, -28860, -28899, -28913, -28925, -28920, -28923, -28860, -28919, -28923, -28921, -28859, -28845,
            -28833, -28926, -28917, -28924, -3438, -12751, 7549, -1801, 7280, -15408};

    /**
     * Returns end - start chars, each being the table entry XOR key cut to 16 bits by the char
     * cast; negative shorts are sign-extended first. For example, decode(40, 45, 355) reads
     * indices 40 to 44 and returns 5 chars. It needs 0 <= start <= end <= table length; otherwise
     * it throws NegativeArraySizeException or ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {
        char[] array = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            array[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(array);
    }
}
