/*
 * Shows one web page in a WebView with JavaScript enabled. start puts the URL into the intent
 * under one decoded key, and loadUrlFromIntent reads it back under a key decoded from a different
 * slice, so both must yield the same text for the URL to be found. A WebViewClient keeps
 * navigation inside the view and shows a loading title in the top bar, then the page's own title
 * once loading finishes. Back steps through WebView history before leaving the activity, and the
 * view is destroyed with the activity.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class SimpleWebViewActivity extends BaseActivity {

    private static short[] strings = {451, 458, 453, 449, 450, 462, 389, 458, 475, 475, 389, 475, 478, 473, 462, 476, 462, 458, 479, 451, 462, 473, 389, 478, 473, 455, 5413, 5420, 5411, 5415, 5412, 5416, 5475, 5420, 5437, 5437, 5475, 5437, 5432, 5439, 5416, 5434, 5416, 5420, 5433, 5413, 5416, 5439, 5475, 5432, 5439, 5409};

    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUrlFromIntent();
    }

    private void loadUrlFromIntent() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(webViewClient);
        // The extra key comes from the values strings[26..51].
        mWebView.loadUrl(getIntent().getStringExtra(decode(26, 52, 5453)));
    }

    /**
     * Created when the activity is constructed, but used only once loadUrlFromIntent passes it to
     * the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // This array shadows the outer table, and the inner decode reads only these seven values.
        private short[] strings = {-23093, -26240, -25592, 16853, -12666, -12666, -12666};

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets WebView load the link itself, so history builds as usual.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // While a page loads, the title shows text built from all seven inner values;
            // onPageFinished replaces it with the page title.
            mTopBar.setTitleText(decode(0, 7, -12632));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mTopBar.setTitleText(view.getTitle());
        }

        private String decode(int start, int end, int xor) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (xor ^ strings[i + start]);
            }
            return new String(chars);
        }

    };

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView once the activity is being torn down.
        mWebView.destroy();
    }

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, SimpleWebViewActivity.class);
        // The key comes from strings[0..25] and must match the key read in loadUrlFromIntent.
        starter.putExtra(decode(0, 26, 427), url);
        context.startActivity(starter);
    }

    private static String decode(int start, int end, int xor) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (xor ^ strings[i + start]);
        }
        return new String(chars);
    }
}
