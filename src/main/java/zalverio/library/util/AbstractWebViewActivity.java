/*
 * Base activity that hosts a WebView in a fixed layout and leaves the handler, the data provider
 * and the URL to subclasses. onCreate inflates the layout and initView builds the WebView in code.
 * If that fails the activity finishes and setup stops. Otherwise the back button gets a
 * single-click listener and initData creates the handler and provider and wires them to the
 * WebView through WebViewHelper. The URL is loaded at most once per initData through loadWebUrl.
 * Back presses and activity results go to the handler first, and onDestroy releases the WebView
 * and the provider.
 */
package zalverio.library.util;

import zalverio.library.R;
import zalverio.library.info.LogUtil;
import zalverio.library.listener.SingleClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public abstract class AbstractWebViewActivity extends FragmentActivity implements DownloadListener {
    protected WebView webView;
    protected FrameLayout contentLayout;
    protected View loadingView;
    protected TextView titleView;
    protected RelativeLayout titleLayout;
    protected RelativeLayout backLayout;
    protected ProgressBar progressBar;
    /**
     * Cleared in onDestroy before the WebView is released.
     */
    protected FrameLayout videoContainer;
    protected DetailDataProvider dataProvider;
    protected ActivityHandler handler;
    /**
     * Set by initData and cleared by the first loadWebUrl, so later calls do not reload the page.
     */
    private boolean needsLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admad_detail);
        initView();
        // initView has already called finish() in this case, so the back click and initData are
        // skipped and no handler or provider is created.
        if (webView == null) {
            return;
        }
        bindBackClick();
        initData();
    }

    protected abstract ActivityHandler createHandler();

    protected abstract DetailDataProvider createDataProvider();

    public abstract String getWebUrl();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler sees the result before the superclass does. Once onDestroy has cleared it,
        // results go straight to the superclass.
        if (handler != null) handler.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return from the handler consumes the press. Otherwise the WebView steps back
        // through its history, and only when it has none does the activity close.
        if (handler != null && handler.handleBackPressed()) return;
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Later fields are nulled so that callbacks arriving after destruction skip the released
        // objects.
        if (videoContainer != null) videoContainer.removeAllViews();
        WebViewHelper.releaseWebView(webView);
        webView = null;
        if (dataProvider != null) {
            dataProvider.release();
            dataProvider = null;
        }
        handler = null;
        super.onDestroy();
    }

    public void initView() {
        //初始化内部控件
        contentLayout = (FrameLayout) findViewById(R.id.admad_library_content);
        loadingView = findViewById(R.id.admad_library_json_loading);
        FrameLayout layoutWebView = (FrameLayout) findViewById(R.id.admad_library_layout_webView);
        videoContainer = (FrameLayout) findViewById(R.id.admad_library_video_fullView);
        try {
            // The WebView is built with the application context, not the activity, and is added to
            // the placeholder layout. A constructor exception is only printed, which leaves
            // webView null for the check below.
            webView = new WebView(getApplicationContext());
            layoutWebView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView == null) {//如果不支持WebView，则关闭当前页面
            LogUtil.i(decodeString(0, 13, 7719));
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.admad_library_title);
        backLayout = (RelativeLayout) findViewById(R.id.admad_library_backlayout);
        titleLayout = (RelativeLayout) findViewById(R.id.admad_library_rl_title);
        progressBar = (ProgressBar) findViewById(R.id.admad_library_pb_progress);
        // This plain listener is replaced by bindBackClick's listener when initialisation gets
        // that far.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindBackClick() {
        // SingleClickListener calls onSingleClick instead of onClick for the back button.
        View.OnClickListener backClick = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        };
        this.backLayout.setOnClickListener(backClick);
    }
    //初始化web
    public void initData() {
        needsLoad = true;
        handler = createHandler();
        dataProvider = createDataProvider();
        WebViewHelper.attach(webView, dataProvider, handler, this);
    }

    /**
     * Does nothing before initData, after a load has already happened, or after onDestroy has
     * nulled the WebView. Exceptions from loadUrl are printed and swallowed.
     */
    protected void loadWebUrl() {
        if (!needsLoad || webView == null) return;
        needsLoad = false;
        try {
            webView.loadUrl(getWebUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Negative entries are sign-extended before the XOR, and the char cast keeps only the low 16
     * bits.
     */
    private static short[] encodedStrings = { -27239, 18208, 30885, 20522, 31496, 32038, 7792, 7746, 7749, 7793, 7758, 7746, 7760};

    /**
     * Builds the characters of slice [start, finish), each one XORed with x.
     */
    private static String decodeString(int start, int finish, int x) {
        char[] chars = new char[finish - start];
        for (int i = 0; i < finish - start; ++i) {
            chars[i] = (char) (encodedStrings[start + i] ^ x);
        }
        return new String(chars);
    }
}
