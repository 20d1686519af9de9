package cn.zalretro.adsuyi.ad.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener;
import cn.zalretro.adsuyi.ad.widget.notice.ADSuyiNoticeAdContainer;

/**
 * 应用内通知广告的弹窗：在 Activity 顶部展示一段时间后自行消失，不挡住其下的页面操作
 */
public class ADSuyiInnerNoticeAdDialog extends Dialog {

    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::autoDismiss;
    private final ADSuyiNoticeAdContainer noticeAdContainer;
    private ADSuyiNoticeListener listener;

    /**
     * @param noticeStyle 广告的通知样式；非 0 的样式带操作按钮
     */
    public ADSuyiInnerNoticeAdDialog(Activity activity, int noticeStyle) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        noticeAdContainer = new ADSuyiNoticeAdContainer(activity, noticeStyle != 0);
        setContentView(noticeAdContainer);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        setCanceledOnTouchOutside(false);
        noticeAdContainer.setOnClickListener(v -> click(false));
        noticeAdContainer.getActionView().setOnClickListener(v -> click(true));
        noticeAdContainer.getCloseView().setOnClickListener(v -> {
            dismissNotice();
            if (listener != null) {
                listener.onManuallyDismiss();
            }
        });
        // 返回键关闭弹窗，也是用户关闭
        setOnCancelListener(dialog -> {
            dismissNotice();
            if (listener != null) {
                listener.onManuallyDismiss();
            }
        });
    }

    public ADSuyiNoticeAdContainer getNoticeAdContainer() {
        return noticeAdContainer;
    }

    public void setNotificationListener(ADSuyiNoticeListener listener) {
        this.listener = listener;
    }

    public void render(String imageUrl, String title, String content, String markImageUrl) {
        noticeAdContainer.render(imageUrl, title, content, markImageUrl);
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    private void click(boolean isActionType) {
        if (listener != null) {
            listener.onClick(isActionType);
        }
    }

    private void autoDismiss() {
        dismissNotice();
        if (listener != null) {
            listener.onAutoDismiss();
        }
    }

    private void dismissNotice() {
        handler.removeCallbacks(autoDismiss);
        if (isShowing()) {
            dismiss();
        }
    }

    public void release() {
        listener = null;
        dismissNotice();
    }
}
