package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import dorvidor.app.pureweather.R;

/**
 * Description: 天气页的下拉刷新头部，显示刷新状态
 */
public class WeatherRefreshHeader extends TextView implements RefreshHeader {

    public WeatherRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setText(R.string.refresh_pull);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        setText(newState == RefreshState.Refreshing ? R.string.refresh_refreshing : R.string.refresh_pull);
    }
}
