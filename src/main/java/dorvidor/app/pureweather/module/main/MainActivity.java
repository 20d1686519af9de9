package dorvidor.app.pureweather.module.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.BackgroundTasks;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.widget.view.IndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 主页，每个城市一页天气，背景随所选城市的天气变化
 */
public class MainActivity extends BaseActivity implements MainContract.View {

    DynamicWeatherView mDynamicWeatherView;
    ImageView mBackgroundIv;
    PureTopBar mTopBar;
    ViewPager2 mViewPager;
    IndicatorView mIndicatorView;
    View mBackgroundCoverView;

    private MainContract.Presenter presenter;
    private FragmentStateAdapter pagerAdapter;
    private LocationClient locationClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenterImpl(this);
        final List<CityWeather> cityWeathers = presenter.getCityWeathers();
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return WeatherFragment.newInstance(cityWeathers.get(position));
            }

            @Override
            public int getItemCount() {
                return cityWeathers.size();
            }

            // 城市增删或换序后按城市找回页面
            @Override
            public long getItemId(int position) {
                return cityWeathers.get(position).hashCode();
            }

            @Override
            public boolean containsItem(long itemId) {
                for (CityWeather cityWeather : cityWeathers) {
                    if (cityWeather.hashCode() == itemId) {
                        return true;
                    }
                }
                return false;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(FadePageTransformer.INSTANCE);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                presenter.selectCity(position);
            }
        });
        mTopBar.setOnRightClickListener(this::showMenu);
        // 顶栏在天气背景上，标题用白色
        ((TextView) mTopBar.findViewById(com.velrimex.widget.R.id.tv_title)).setTextColor(Color.WHITE);

        // 先显示上次的天气背景，城市读出后再更新
        presenter.setCurrentWeatherCode(presenter.getCurrentWeatherCode());
        presenter.notifyWeatherCodeChanged();
        refreshWallpaper();
        if (UserSettings.isAutoLocateEnabled()) {
            setAutoLocate(true);
        }
        presenter.loadCityWeathers();
        presenter.fetchAdConfig();
        presenter.registerPushId();
        BackgroundTasks.startBackgroundTasks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.reloadCurrentCity();
    }

    static void fadePage(View page, float position) {
        // 翻页时相邻页面淡出
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(R.string.main_menu_cities);
        menu.getMenu().add(R.string.main_menu_settings);
        menu.getMenu().add(R.string.main_menu_info);
        menu.setOnMenuItemClickListener(item -> {
            CharSequence title = item.getTitle();
            if (getString(R.string.main_menu_cities).contentEquals(title)) {
                CityListActivity.start(this);
            } else if (getString(R.string.main_menu_settings).contentEquals(title)) {
                SettingsActivity.start(this);
            } else {
                InfoActivity.launch(this);
            }
            return true;
        });
        menu.show();
    }

    @Override
    public void showUpdateDialog(LatestVersionInfo versionInfo) {
        new PureAlertDialog(this)
                .withTitle(getString(R.string.main_update_title, versionInfo.versionName))
                .withMessage(versionInfo.content)
                .withPositiveText(getString(R.string.main_update_positive))
                .onPositiveClick(dialog -> {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.url)));
                })
                .withNegativeText(getString(R.string.main_later))
                .onNegativeClick(dialog -> dialog.dismiss())
                .show();
    }

    @Override
    public void showAdDialog() {
        new PureAlertDialog(this)
                .withTitle(getString(R.string.main_ad_title))
                .withMessage(getString(R.string.main_ad_message))
                .withPositiveText(getString(R.string.main_ad_positive))
                .onPositiveClick(dialog -> {
                    dialog.dismiss();
                    InfoActivity.launch(this);
                })
                .withNegativeText(getString(R.string.main_later))
                .onNegativeClick(dialog -> dialog.dismiss())
                .show();
    }

    @Override
    public void showPushHint() {
        // 提示只出现一次
        presenter.markPushHintShown();
        new PureAlertDialog(this)
                .withTitle(getString(R.string.main_push_title))
                .withMessage(getString(R.string.main_push_message))
                .withPositiveText(getString(R.string.main_push_positive))
                .onPositiveClick(Dialog::dismiss)
                .show();
    }

    @Override
    public void showEmptyState() {
        mTopBar.setTitleText(getString(R.string.main_empty_title));
        // 正在定位时等定位结果，否则去添加城市
        if (locationClient == null) {
            CityListActivity.start(this);
        }
    }

    @Override
    public void showCityCount(int count) {
        pagerAdapter.notifyDataSetChanged();
        mIndicatorView.setCount(count);
    }

    @Override
    public void updateCityPage(int position, boolean reloaded, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void showSelectedCity(CityWeather cityWeather) {
        mTopBar.setTitleText(cityWeather.getShowName(true));
        mIndicatorView.setIndex(presenter.getCityWeathers().indexOf(cityWeather));
    }

    @Override
    public void showWeatherCode(String weatherCode) {
        presenter.setCurrentWeatherCode(weatherCode);
        presenter.saveWeatherCode(weatherCode);
        mDynamicWeatherView.setDrawer(WeatherUtils.createDynamicWidget(this, weatherCode));
    }

    @Override
    public void showCityWeather(CityWeather cityWeather) {
        // 回到主页时，过期的天气由页面自己刷新
        showSelectedCity(cityWeather);
        EventBus.getDefault().postSticky(new FragmentWeatherExpiredEvent(cityWeather));
    }

    @Override
    public int getSelectedPosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void refreshWallpaper() {
        boolean enabled = presenter.isWallpaperEnabled();
        if (enabled) {
            mBackgroundIv.setImageBitmap(BitmapFactory.decodeFile(HomeImageDialog.getImageFile(this).getPath()));
            mBackgroundCoverView.setAlpha(UserSettings.getHomeWallpaperAlpha() / 100f);
        }
        mBackgroundIv.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mBackgroundCoverView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mDynamicWeatherView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * 开始自动定位
     *
     * @param silent 为 true 时只在已有定位权限时定位，不弹出权限申请
     */
    @Override
    public void setAutoLocate(boolean silent) {
        if (silent && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        new LocationPermissionHelper(this, this, this::startLocation).requestPermission();
    }

    private void startLocation() {
        if (locationClient == null) {
            locationClient = new ALocationClientImpl(this, this);
            locationClient.registerLocationListener(presenter::onLocationUpdated);
            locationClient.startLocation();
        }
    }
}
