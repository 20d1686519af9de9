package com.qq.e.ads.nativ.express2;

import android.view.View;

/**
 * One native express ad of the second form: it renders its own view and reports the outcome and the
 * user's actions to its event listener.
 */
public interface NativeExpressADData2 {

    View getAdView();

    void render();

    void setAdEventListener(AdEventListener listener);

    void destroy();

    interface AdEventListener {

        void onRenderSuccess();

        void onRenderFail();

        void onExposed();

        void onClick();

        void onAdClosed();
    }
}
