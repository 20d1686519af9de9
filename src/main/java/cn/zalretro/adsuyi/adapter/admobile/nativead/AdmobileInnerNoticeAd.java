/*
 * Shows a native ad as an in-app notice dialog. showInnerNoticeAd builds the dialog in the ad's
 * notice style and wires its dismiss and click callbacks. It then renders the image, title,
 * content and a light or dark mark image, chosen by the SDK's dark mode. Next it hands the
 * container to the platform for touch tracking, starts exposure checking and finally shows the
 * dialog. Click and exposure reporting share the container field and skip the platform report
 * while it is null. releaseAdapter tears down the wrapped ad, the dialog and the checker.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.activity.AdDetailActivity;
import zalverio.library.activity.AdmobileRewardVodActivity;
import zalverio.library.ad.model.IAdmNativeAd;

import android.app.Activity;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener;
import cn.zalretro.adsuyi.ad.widget.dialog.ADSuyiInnerNoticeAdDialog;
import cn.zalretro.adsuyi.ad.widget.notice.ADSuyiNoticeAdContainer;

import java.util.Map;

public class AdmobileInnerNoticeAd extends AdmobileBaseAdapter<ADSuyiInnerNoticeAdListener, IAdmNativeAd> implements ADSuyiInnerNoticeAdInfo,
        ADSuyiExposeListener {

    private ADSuyiNoticeAdContainer noticeContainer; //通知栏容器
    private boolean adShown;
    private ADSuyiExposeChecker exposeChecker; //曝光检查器
    private ADSuyiInnerNoticeAdDialog noticeDialog;  //通知栏对话框


    public AdmobileInnerNoticeAd(String placementId) {
        super(placementId);
        // The checker calls onExpose back. It is created only here, so once releaseAdapter nulls
        // it, this instance never checks exposure again.
        exposeChecker = new ADSuyiExposeChecker(false,false,this);
    }

    @Override
    public void showInnerNoticeAd(Activity activity) {
        // Any failing guard skips showing silently. Because isReady and hasExpired are constant,
        // the deciding checks are the activity, the release state, an earlier show and a null ad.
        if (activity != null && !isReleased() && isReady() && !hasShown() && !hasExpired()
                && getAdapterAdInfo() != null && isAllowedActivity(activity)) {
            // Set before the dialog is built, so a second call is refused even if rendering
            // produces no container.
            adShown = true;
            noticeDialog = new ADSuyiInnerNoticeAdDialog(activity, getAdapterAdInfo().getNoticeStyle());
            noticeContainer = noticeDialog.getNoticeAdContainer();
            noticeDialog.setNotificationListener(new ADSuyiNoticeListener() {
                @Override
                public void onAutoDismiss() {
                    if (getAdListener() != null) {
                        getAdListener().onAdClose(AdmobileInnerNoticeAd.this);
                    }
                }

                @Override
                public void onManuallyDismiss() {
                    if (getAdListener() != null) {
                        // A manual dismiss reports a skip and then a close; an automatic dismiss
                        // reports only the close.
                        getAdListener().onAdSkip(AdmobileInnerNoticeAd.this);
                        getAdListener().onAdClose(AdmobileInnerNoticeAd.this);
                    }
                }

                @Override
                public void onClick(boolean isActionType) {
                    if (isActionType) {
                        Map<String, Object> extInfo = getExtInfo();
                        // For a click in the action area, the value 1 is put into the shared
                        // extra-info map under a key built from the stored shorts. This happens
                        // before the click is reported.
                        extInfo.put(decode(0,8,-27145), 1);
                    }
                    //回传点击
                    if (getAdapterAdInfo() != null && noticeContainer != null) {
                        getAdapterAdInfo().adClick(noticeContainer, isActionType);
                    }
                    if (getAdListener() != null) {
                        // An exposure is reported to the listener before every click, so a
                        // listener can see more than one exposure for a single show.
                        getAdListener().onAdExpose(AdmobileInnerNoticeAd.this);
                        getAdListener().onAdClick(AdmobileInnerNoticeAd.this);
                    }
                }
            });
            noticeDialog.render(getAdapterAdInfo().getImageUrl(), getAdapterAdInfo().getTitle(), getAdapterAdInfo().getContent(),
                    ADSuyiSdk.getInstance().isDarkMode() ? getAdapterAdInfo().getNoticeMarkDarkImage() : getAdapterAdInfo().getNoticeMarkImage());
            // Touch tracking and exposure checking run only when the dialog supplies a container;
            // the dialog is shown in either case.
            if (noticeContainer != null) {
                //告诉sdk 可以开始检测点击热区和操作热区了
                getAdapterAdInfo().readyTouch(noticeContainer);
                //开始检测曝光
                if (exposeChecker != null) {
                    exposeChecker.startExposeCheck(noticeContainer);
                }
            }
            noticeDialog.show();
        }

    }

    private boolean isAllowedActivity(Activity activity) {
       //排除激励视频界面和详情界面
        return !(activity instanceof AdDetailActivity) && !(activity instanceof AdmobileRewardVodActivity);
    }

    @Override
    public boolean hasShown() {
        return adShown;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // The container is cleared after super.releaseAdapter, so a late exposure or click
        // callback skips the platform report.
        if (noticeContainer != null) {
            noticeContainer = null;
        }
        releaseNoticeDialog();
        releaseExposeChecker();
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onExpose() {
        //回传曝光
        if (getAdapterAdInfo() != null && noticeContainer != null) {
            getAdapterAdInfo().adExposure(noticeContainer);
        }
        if (getAdListener() != null) {
            getAdListener().onAdExpose(AdmobileInnerNoticeAd.this);
        }
    }

    /**
     * Nulling the checker after releasing it makes a repeated releaseAdapter call harmless.
     */
    private void releaseExposeChecker() {
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }

    /**
     * 释放通知栏对话框
     */
    private void releaseNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.release();
            noticeDialog = null;
        }
    }
    private static short[] encoded = {-27260,-27257,-27224,-27244,-27237,-27234,-27244,-27236,};
    private static String decode(int start,int end,int key) {
        char[] chars = new char[end-start];
        for(int i = 0;i<(end-start);i++) {
            chars[i] = (char)(encoded[start+i]^key);
        }
        return new String(chars);
    }
}
