package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;

/**
 * 输入对话框：确定时回调输入的文字；按钮点击先回调监听，再关闭对话框
 */
public class PureInputDialog extends BaseDialog {

    TextView mTitleTv;
    EditText mContentEt;
    TextView mPositiveBtn;
    TextView mNegativeBtn;
    TextView mNeutralBtn;

    private CharSequence title;
    private CharSequence text;
    private CharSequence hint;
    private CharSequence negativeText;
    private PureAlertDialog.OnClickListener negativeListener;
    private OnInputConfirmListener inputConfirmListener;

    public PureInputDialog(Context context) {
        super(context);
        negativeText = context.getString(R.string.pure_dialog_negative);
    }

    public PureInputDialog withTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PureInputDialog withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public PureInputDialog withHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public PureInputDialog withNegativeText(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public PureInputDialog onNegativeClick(PureAlertDialog.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public PureInputDialog onInputConfirm(OnInputConfirmListener listener) {
        this.inputConfirmListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pure_input;
    }

    @Override
    public void initView(View view) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContentEt.setText(text);
        mContentEt.setHint(hint);
        PureAlertDialog.showButton(mPositiveBtn, getContext().getString(R.string.pure_dialog_positive));
        PureAlertDialog.showButton(mNegativeBtn, negativeText);
        PureAlertDialog.showButton(mNeutralBtn, null);
    }

    void onPositiveClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onInputConfirm(this, mContentEt.getText().toString());
        }
        dismiss();
    }

    void onNegativeClick() {
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
        dismiss();
    }

    void onNeutralClick() {
        dismiss();
    }

    public interface OnInputConfirmListener {
        void onInputConfirm(Dialog dialog, String input);
    }
}
