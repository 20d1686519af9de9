package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velrimex.app.network.c.RequestManager;
import com.velrimex.app.network.view.LoadingView;
import com.velrimex.widget.PureTopBar;

/**
 * Description: 页面基类，布局由 getLayoutResId（或 getLayoutId）给出，视图由 ButterKnife 绑定
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldShowTopBar()) {
            // 布局自身没有顶栏的页面，在其上方加一个
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(new PureTopBar(this));
            getLayoutInflater().inflate(getLayoutResId(), root, true);
            setContentView(root);
        } else {
            setContentView(getLayoutResId());
        }
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面发起的请求随页面一并取消
        RequestManager.getInstance().cancel(this);
    }

    /**
     * 页面布局，两种写法都可覆写
     */
    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 是否在布局上方加一个顶栏
     */
    protected boolean shouldShowTopBar() {
        return false;
    }

    /**
     * 顶栏是否显示返回键，两种写法都可覆写
     */
    protected boolean isBackNavigationEnabled() {
        return hasBackButton();
    }

    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(com.velrimex.widget.R.id.iv_back);
        if (back != null && !isBackNavigationEnabled()) {
            back.setVisibility(View.GONE);
        }
    }

    public Context getContext() {
        return this;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public int getResColor(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
