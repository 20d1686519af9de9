package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.sdk.PrefsStore;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UserAgentProvider {

    private static volatile UserAgentProvider instance;
    private static short[] encoded = {538, 518, 518, 514, 604, 531, 533, 535, 540, 518, 5684, 5687, 5688, 5668, 5670, 5668,
            5679, 5666, 5688, 5675, 5670, 5683, 3608, 3611, 3604, 3592, 3594, 3592, 3587, 3598, 3604, 3591, 3589, 3596,
            6969, 6970, 6965, 6953, 6955, 6953, 6946, 6959, 6965, 6975, 6955};
    private String clientId;
    private String deviceToken;
    private String userAgent;

    private UserAgentProvider(){

    }

    /**
     * Lazily created singleton; the lock is only taken while instance is still null.
     */
    public static UserAgentProvider getInstance(){
        if(instance == null){
            synchronized (UserAgentProvider.class){
                if(instance == null){
                    instance = new UserAgentProvider();
                }
            }
        }

        return instance;
    }

    public String getClientId() {
        // Only a non-empty value is kept in memory, so an empty stored value means a PrefsStore
        // read on every call.
        if(TextUtils.isEmpty(clientId)) {
            clientId = PrefsStore.getInstance().loadString(null, decode(10, 22, 5735));
        }
        return clientId;
    }

    public String getDeviceToken() {
        if(TextUtils.isEmpty(deviceToken)){
            deviceToken = PrefsStore.getInstance().loadString(null, decode(22, 34, 3659));
        }
        return deviceToken;
    }

    /**
     * Lookup order: memory, PrefsStore, the WebSettings default on API 17 and later, a temporary
     * WebView, then a system property. Only a non-empty result is stored, and once stored it is
     * returned without asking the system again.
     */
    public String getUserAgent() {

        if(TextUtils.isEmpty(userAgent)){
            String key = decode(34, 45, 7018);
            userAgent = PrefsStore.getInstance().loadString(null, key);
            if(TextUtils.isEmpty(userAgent)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try{
                        userAgent = WebSettings.getDefaultUserAgent(AdmAdConfig.getInstance().getContext());
                    }
                    catch (Exception e){
                        userAgent = loadUserAgentFromWebView();
                    }
                } else {
                    userAgent = loadUserAgentFromWebView();
                }
                if(!TextUtils.isEmpty(userAgent)){
                    PrefsStore.getInstance().saveString(null, key, userAgent);
                }
            }
        }

        return userAgent;
    }

    /**
     * Writes the userAgent field directly as well as returning it. A WebView may only be built on
     * the main thread, so other threads go straight to the system property.
     */
    private String loadUserAgentFromWebView(){

        if(Looper.myLooper() == Looper.getMainLooper()){
            try{
                WebView mWebView = new WebView(AdmAdConfig.getInstance().getContext());
                userAgent = mWebView.getSettings().getUserAgentString();

                // The WebView is detached and destroyed right after reading the string, so it does
                // not keep holding the context.
                ViewParent parent = mWebView.getParent();
                if(parent != null && parent instanceof ViewGroup){
                    ViewGroup p = (ViewGroup) parent;
                    p.removeView(mWebView);
                }

                mWebView.stopLoading();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            catch (Exception e){
                e.printStackTrace();
                try{
                    userAgent = System.getProperty(decode(0, 10, 626));
                }
                catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
        else{
            try{
                userAgent = System.getProperty(decode(0, 10, 626));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return userAgent;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
