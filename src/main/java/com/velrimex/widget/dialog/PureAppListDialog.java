package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择应用的对话框：列出可从桌面启动的应用，点选一项即回调（对话框保持打开）；
 * 中性按钮回调“默认”后关闭，取消按钮关闭
 */
public class PureAppListDialog extends BaseDialog {

    DialogRecyclerView mAppsRv;
    TextView mNegativeBtn;
    TextView mNeutralBtn;
    LoadingWrapLayout mLoadingWrapLayout;

    private CharSequence title;
    private PureAlertDialog.OnClickListener defaultListener;
    private OnAppSelectedListener appSelectedListener;
    private final List<AppInfo> apps = new ArrayList<>();
    private Disposable loading;

    public PureAppListDialog(Context context) {
        super(context);
    }

    public PureAppListDialog title(CharSequence title) {
        this.title = title;
        return this;
    }

    public PureAppListDialog onDefaultClick(PureAlertDialog.OnClickListener listener) {
        this.defaultListener = listener;
        return this;
    }

    public PureAppListDialog onAppSelected(OnAppSelectedListener listener) {
        this.appSelectedListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pure_app_list;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        PureAlertDialog.showButton(mNegativeBtn, getContext().getString(R.string.pure_dialog_negative));
        PureAlertDialog.showButton(mNeutralBtn, getContext().getString(R.string.pure_dialog_default));
        mAppsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<AppInfo> adapter = new CommonAdapter<AppInfo>(getContext(), R.layout.item_pure_app, apps) {
            @Override
            public void convert(ViewHolder holder, AppInfo item) {
                holder.setText(R.id.tv_name, item.name);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (appSelectedListener != null) {
                appSelectedListener.onAppSelected(this, apps.get(position));
            }
        });
        mAppsRv.setAdapter(adapter);
        mLoadingWrapLayout.showLoading();
        loading = Single.fromCallable(this::loadLauncherApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    apps.addAll(list);
                    adapter.notifyDataSetChanged();
                    mLoadingWrapLayout.hideLoading();
                }, error -> mLoadingWrapLayout.hideLoading());
    }

    private List<AppInfo> loadLauncherApps() {
        PackageManager packageManager = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> list = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            list.add(new AppInfo(String.valueOf(info.loadLabel(packageManager)), info.activityInfo.packageName));
        }
        return list;
    }

    void onNegativeClick() {
        dismiss();
    }

    void onNeutralClick() {
        if (defaultListener != null) {
            defaultListener.onClick(this);
        }
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loading != null) {
            loading.dispose();
        }
    }

    public interface OnAppSelectedListener {
        void onAppSelected(Dialog dialog, AppInfo appInfo);
    }
}
