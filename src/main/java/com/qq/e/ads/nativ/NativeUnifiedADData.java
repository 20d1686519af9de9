package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One native (self-rendered) ad from the plugin: its material, and the binding of the app's views to it.
 */
public interface NativeUnifiedADData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getButtonText();

    boolean isVideo();

    /** Plays a video ad in container. */
    void bindMediaView(ViewGroup container, boolean mute);

    /** Tracks the container's exposure and makes the click views open the ad. */
    void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    void setNativeAdEventListener(EventListener listener);

    void destroy();

    interface EventListener {

        void onADExposed();

        void onADClicked();
    }
}
