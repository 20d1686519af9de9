package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台广告对象的基类：包装平台返回的广告（adapterAdInfo）与回调给 SDK 的监听
 */
public abstract class ADSuyiBaseAdInfo<L, E> implements ADSuyiAdInfo {

    private final String platform;
    private final String platformPosId;
    private final int platformIcon;
    private final Map<String, Object> extInfo = new HashMap<>();
    private E adapterAdInfo;
    private L adListener;
    private ActionClickListener actionClickListener;
    private boolean released;

    public ADSuyiBaseAdInfo(String platform, String platformPosId, int platformIcon) {
        this.platform = platform;
        this.platformPosId = platformPosId;
        this.platformIcon = platformIcon;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    @Override
    public int getPlatformIcon() {
        return platformIcon;
    }

    public E getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdapterAdInfo(E adapterAdInfo) {
        this.adapterAdInfo = adapterAdInfo;
    }

    public L getAdListener() {
        return adListener;
    }

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    /**
     * 平台附带的额外信息
     */
    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void onAdContainerClick(View view) {
    }

    public void onActionClick(ViewGroup container, View actionView) {
    }

    public void onCloseClick(View closeView) {
    }

    /**
     * 点击广告容器时回调 onAdContainerClick
     */
    public void setAdContainerClickListener(ViewGroup container) {
        if (container != null) {
            container.setOnClickListener(this::onAdContainerClick);
        }
    }

    /**
     * 点击操作视图时回调 onActionClick
     */
    public void setActionClickListener(ViewGroup container, View... actionViews) {
        actionClickListener = new ActionClickListener(container);
        if (actionViews != null) {
            for (View actionView : actionViews) {
                if (actionView != null) {
                    actionView.setOnClickListener(actionClickListener);
                }
            }
        }
    }

    public ActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    /**
     * 释放平台广告对象
     */
    public void releaseAdapter() {
        adapterAdInfo = null;
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            releaseAdapter();
            adListener = null;
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    /**
     * 操作视图的点击：交给 onActionClick，由平台决定是否当作点击广告容器
     */
    public class ActionClickListener implements View.OnClickListener {

        private final ViewGroup container;

        ActionClickListener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void onClick(View actionView) {
            onActionClick(container, actionView);
        }

        /**
         * 当作点击了广告容器
         */
        public void performClick(ViewGroup adContainer) {
            adContainer.performClick();
        }
    }
}
