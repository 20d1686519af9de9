package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;

/**
 * 提示对话框：标题、内容与至多三个按钮。按钮点击先回调监听，再关闭对话框；
 * 取消按钮默认显示，文字设为 null 时隐藏；中性按钮设置文字后才显示
 */
public class PureAlertDialog extends BaseDialog {

    TextView mTitleTv;
    TextView mContentTv;
    TextView mPositiveBtn;
    TextView mNegativeBtn;
    TextView mNeutralBtn;

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private OnClickListener neutralListener;

    public PureAlertDialog(Context context) {
        super(context);
        positiveText = context.getString(R.string.pure_dialog_positive);
        negativeText = context.getString(R.string.pure_dialog_negative);
    }

    public PureAlertDialog withTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PureAlertDialog withMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public PureAlertDialog withPositiveText(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    public PureAlertDialog withNegativeText(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public PureAlertDialog withNeutralText(CharSequence text) {
        this.neutralText = text;
        return this;
    }

    public PureAlertDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PureAlertDialog onPositiveClick(OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public PureAlertDialog onNegativeClick(OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public PureAlertDialog onNeutralClick(OnClickListener listener) {
        this.neutralListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pure_alert;
    }

    @Override
    public void initView(View view) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContentTv.setText(message);
        // 内容中可能带有可点击的文字
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        showButton(mPositiveBtn, positiveText);
        showButton(mNegativeBtn, negativeText);
        showButton(mNeutralBtn, neutralText);
    }

    void onPositiveClick() {
        click(positiveListener);
    }

    void onNegativeClick() {
        click(negativeListener);
    }

    void onNeutralClick() {
        click(neutralListener);
    }

    private void click(OnClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        }
        dismiss();
    }

    static void showButton(TextView button, CharSequence text) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
