/*
 * Shows the launch screen, which asks for privacy consent once and then shows a splash ad or goes
 * straight to MainActivity. If consent is already stored, onCreate calls loadSplashAd at once.
 * Otherwise a dialog that cannot be cancelled asks for consent: agreeing stores it and loads the
 * ad, and declining closes the activity. loadSplashAd jumps to goToMain when the splash ad type
 * should not be shown; otherwise the ad listener calls goToMain when the ad closes or fails. Every
 * text shown or sent is built at runtime by decode helpers that XOR slices of short tables with a
 * key.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.velrimex.app.core.util.common.SpanUtils;
import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.AppPreferences;
import dorvidor.app.pureweather.support.ad.AdConfig;
import dorvidor.app.pureweather.support.ad.AdType;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // Once consent is stored, later launches never build the dialog.
        if (UserSettings.isPrivacyAgreed()) {
            // 如果已经询问过隐私政策，则直接拉去广告，否则会先询问隐私政策
            loadSplashAd();
            return;
        }
        // The message joins slices 18–85, 85–104, 104–110 and 110–116 of the static table. The
        // colour and click span are chained right after the 104–110 append.
        SpannableStringBuilder messageBuilder = SpanUtils
                .from(decode(18, 85, 30148))
                .append(decode(85, 104, 30512))
                .append(decode(104, 110, 28340))
                .setForegroundColor(ContextCompat.getColor(this, R.color.widget_colorPrimary))
                .setClickSpan(new ClickableSpan() {

                    // This 50-entry table belongs to the span, so decode(0, 50, ...) in onClick
                    // reads all of it.
                    private final short[] xorTable = {-17364, -17360, -17360, -17356, -17353, -17282, -17301, -17301, -17364, -17346, -17302, -17363, -17367, -17364, -17371, -17366, -17362, -17363, -17375, -17302, -17369, -17365, -17367, -17301, -17357, -17375, -17371, -17360, -17364, -17375, -17354, -17301, -17356, -17359, -17370, -17368, -17363, -17369, -17301, -17371, -17356, -17356, -17303, -17356, -17354, -17363, -17358, -17371, -17369, -17347};

                    @Override
                    public void onClick(View widget) {
                        SimpleWebViewActivity.start(SplashActivity.this, decode(0, 50, -17340));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Turning off the underline leaves only the primary colour to mark the
                        // link.
                        ds.setUnderlineText(false);
                    }

                    // Inside this span, decode resolves to this method and its own table, not to
                    // the activity's static one, because Java uses the innermost class that
                    // declares a method of that name.
                    private String decode(int startIndex, int endIndex, int magic) {
                        // Each char is table[startIndex + i] XOR magic, cast to char. For example,
                        // startIndex 2 and endIndex 5 give three chars from entries 2, 3 and 4. An
                        // endIndex below startIndex throws NegativeArraySizeException, and an
                        // endIndex past the table throws ArrayIndexOutOfBoundsException.
                        char[] buf = new char[endIndex - startIndex];
                        for (int i = 0; i < endIndex - startIndex; i++) {
                            buf[i] = (char) (xorTable[startIndex + i] ^ magic);
                        }
                        return new String(buf);
                    }

                })
                .append(decode(110, 116, 30596))
                .create();
        // 隐私政策
        new PureAlertDialog(this)
                .withCancelable(false)
                .withTitle(decode(116, 120, 25245))
                .withMessage(messageBuilder)
                .withPositiveText(decode(120, 125, 29603))
                .onPositiveClick(this::onAgreePrivacy)
                .withNegativeText(decode(125, 128, 32691))
                .onNegativeClick(this::onDeclinePrivacy)
                .show();
    }

    /**
     * 同意隐私政策
     */
    private void onAgreePrivacy(Dialog dialog) {
        // Consent is saved before the ad starts loading, so the dialog is not asked again on the
        // next launch.
        UserSettings.setPrivacyAgreed(true);
        loadSplashAd();
        // The dialog is dismissed after loadSplashAd returns. If the ad is skipped, goToMain has
        // already started MainActivity by then.
        dialog.dismiss();
    }

    /**
     * 拒绝隐私政策
     */
    private void onDeclinePrivacy(Dialog dialog) {
        dialog.dismiss();
        // Declining saves nothing, so the next launch asks again.
        finish();
    }

    /**
     * Assigned only in loadSplashAd, after the shouldShowReminder check passes.
     */
    private ADSuyiSplashAd splashAd;

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // When AppSettings says no splash ad is due, no ad object is created.
        if (!AppSettings.shouldShowReminder(AdType.SPLASH)) {
            goToMain();
            return;
        }

        FrameLayout container = findViewById(R.id.flContainer);
        // The ad draws into flContainer, so setContentView must already have run in onCreate.
        splashAd = new ADSuyiSplashAd(this, container);
        // 沉浸模式
        splashAd.setImmersive(false);
        // 设置只支持某个平台
        splashAd.setOnlySupportPlatform(AdConfig.SUPPORT_PLATFORM);
        // Only onAdClose and onAdFailed leave the screen. onAdClick records data, and the other
        // callbacks do nothing.
        ADSuyiSplashAdListener adListener = new ADSuyiSplashAdListener() {
            // Slice 0–15 is the click event name, 15–31 the log prefix and 31–36 the log tag.
            private final short[] xorTable = {-13905, -13910, -13935, -13907, -13918, -13913, -13907, -13915, -13935, -13891, -13890, -13918, -13905, -13891, -13914, -12511, -12512, -12529, -12502, -12536, -12497, -12505, -12510, -12501, -12502, -12445, -12445, -12445, -12445, -12445, -12432, -9639, -9604, -9644, -9609, -9601};

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                goToMain();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // The null check only guards the log call. goToMain runs either way, so a failed
                // ad never strands the user on this screen.
                if (adSuyiError != null) {
                    String error = adSuyiError.toString();
                    Log.d(decode(31, 36, -9704), decode(15, 31, -12466) + error);
                }
                goToMain();
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                // The sync time is recorded before the click event is logged against the
                // application instance.
                AppSettings.recordSyncTime();
                AppPreferences.logEvent(App.instance, decode(0, 15, -13874));
            }

            private String decode(int startIndex, int endIndex, int magic) {
                char[] buf = new char[endIndex - startIndex];
                for (int i = 0; i < endIndex - startIndex; i++) {
                    buf[i] = (char) (xorTable[startIndex + i] ^ magic);
                }
                return new String(buf);
            }
        };
        // 设置监听器
        splashAd.setListener(adListener);
        // 加载广告
        splashAd.loadAd(decode(0, 18, 1908));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 7722 the ad is loaded again with slice 128–146, which is as long as the
        // 0–18 slice used in loadSplashAd.
        if (7722 == requestCode) {
            splashAd.loadAd(decode(128, 146, 17055));
        }
    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 避免返回键退出
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Slices 0–18 and 128–146 feed loadAd, 18–116 the consent message, 116–120 the title, 120–125
     * the positive button and 125–128 the negative button.
     */
    private static short[] xorTable = {1813,1814,1862,1856,1860,1814,1861,1863,1858,1868,1809,1814,1808,1808,1810,1857,1869,1813,5339,-1562,5484,15035,236,30180,30100,30129,30134,30113,11501,6608,-30008,6101,15144,10702,-7159,11186,14873,5984,5484,832,15342,15230,14885,5547,-30008,11186,8940,17870,-7340,3077,4347,3730,17871,11837,828,9399,15183,-4675,-1505,-632,15170,-478,2818,-464,5066,-30008,9921,5928,11088,236,6020,9771,-2759,-7484,-955,832,-390,11459,4235,5339,4743,-7276,-464,5066,17862,30522,30522,8216,6040,14415,536,5409,14812,436,14743,9201,9597,-30660,-825,6040,-876,47,-7883,-821,24254,-2012,6005,2955,5602,24255,256,9964,-6292,9729,11325,18310,-3059,7004,1954,6603,10159,4780,11733,-904,8902,12734,11199,7868,17150,17149,17069,17067,17071,17149,17070,17068,17065,17063,17146,17149,17147,17147,17145,17066,17062,17150};

    /**
     * Same XOR scheme as the span's helper, but it reads this static table.
     */
    private static String decode(int startIndex, int endIndex, int magic) {
        char[] buf = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            buf[i] = (char) (xorTable[startIndex + i] ^ magic);
        }
        return new String(buf);
    }
}
