package zalverio.library.activity;

import android.os.Bundle;

import zalverio.library.cache.ActionManager;
import zalverio.library.info.MacroReplacer;
import zalverio.library.nativead.NativeAdImpl;
import zalverio.library.sdk.AdActionManager;
import zalverio.library.util.AbstractWebViewActivity;
import zalverio.library.util.ActivityHandler;
import zalverio.library.util.DetailDataProvider;

/**
 * An ad's landing page. The ad is the one registered with {@link AdActionManager} whose key the
 * starting intent carries (the tracker names its extras in hidden strings, so they are not read by name);
 * its page is the ad's click URL, and a download the page starts is the ad's app, handed to
 * {@link ActionManager}.
 */
public class AdDetailActivity extends AbstractWebViewActivity {

    private NativeAdImpl ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ad = findAd();
        super.onCreate(savedInstanceState);
        if (titleView != null && ad != null) {
            titleView.setText(ad.getTitle());
        }
        loadWebUrl();
    }

    private NativeAdImpl findAd() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String name : extras.keySet()) {
                Object value = extras.get(name);
                NativeAdImpl found = value instanceof String ? AdActionManager.getInstance().getAd((String) value) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected ActivityHandler createHandler() {
        return new ActivityHandler(this, progressBar, titleView, videoContainer);
    }

    @Override
    protected DetailDataProvider createDataProvider() {
        return new DetailDataProvider(loadingView, ad == null ? null : ad.getKey());
    }

    @Override
    public String getWebUrl() {
        return ad == null ? null : MacroReplacer.replaceTimestamp(ad.getAdId());
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (ad != null) {
            ActionManager.getInstance().handleRequest(ad.getSource(), ad.getKey(), url, ad.getKey(), true);
        }
    }
}
