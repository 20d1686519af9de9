package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选对话框：点选一项即回调（由回调决定是否关闭）；确定按钮以当前选中项回调后关闭
 */
public class PureSingleChoiceDialog<T> extends BaseDialog {

    TextView mTitleTv;
    RecyclerView mMenuRv;
    TextView mPositiveBtn;
    TextView mNegativeBtn;

    private CharSequence title;
    private final List<ChoiceMenuItem<?>> items = new ArrayList<>();
    private ChoiceMenuItem<?> selectedItem;
    private OnItemSelectedListener onItemSelectedListener;

    public PureSingleChoiceDialog(Context context) {
        super(context);
    }

    public PureSingleChoiceDialog<T> title(CharSequence title) {
        this.title = title;
        return this;
    }

    public PureSingleChoiceDialog<T> items(List<? extends ChoiceMenuItem<?>> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public PureSingleChoiceDialog<T> selectedItem(ChoiceMenuItem<?> item) {
        this.selectedItem = item;
        return this;
    }

    public PureSingleChoiceDialog<T> cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PureSingleChoiceDialog<T> outsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public PureSingleChoiceDialog<T> onItemSelected(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pure_single_choice;
    }

    @Override
    public void initView(View view) {
        mTitleTv.setText(title);
        mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<ChoiceMenuItem<?>> adapter = new CommonAdapter<ChoiceMenuItem<?>>(getContext(),
                R.layout.item_pure_choice, items) {
            @Override
            public void convert(ViewHolder holder, ChoiceMenuItem<?> item) {
                holder.setText(R.id.tv_name, item.getName());
                ((CheckedTextView) holder.getView(R.id.tv_name)).setChecked(item.equals(selectedItem));
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            selectedItem = items.get(position);
            adapter.notifyDataSetChanged();
            select();
        });
        mMenuRv.setAdapter(adapter);
        PureAlertDialog.showButton(mPositiveBtn, getContext().getString(R.string.pure_dialog_positive));
        PureAlertDialog.showButton(mNegativeBtn, getContext().getString(R.string.pure_dialog_negative));
    }

    void onPositiveClick() {
        select();
        dismiss();
    }

    void onNegativeClick() {
        dismiss();
    }

    private void select() {
        if (onItemSelectedListener != null && selectedItem != null) {
            onItemSelectedListener.onItemSelected(this, selectedItem);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Dialog dialog, ChoiceMenuItem<?> item);
    }
}
