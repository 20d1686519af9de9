package com.velrimex.widget.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;

/**
 * 列表菜单对话框
 */
public class PureListMenuDialog extends BaseDialog {

    RecyclerView mMenuRv;

    public PureListMenuDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pure_list_menu;
    }
}
