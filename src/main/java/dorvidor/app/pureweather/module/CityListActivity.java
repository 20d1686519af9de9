/*
 * Shows the stored cities as a list of cards and passes every user action to a
 * CityListPresenterImpl created in onCreate. Each card shows the city name, temperature, weather
 * icon and alias, with a background color derived from the weather code. The presenter owns the
 * city list that the adapter is built on, and it tells this view to redraw through refreshItems,
 * refreshAll and onItemRemoved. Edit mode is read from the presenter each time a row is bound, and
 * it decides whether the delete controls are visible. When the list is empty, the presenter asks
 * for a dialog that either locates the user and adds a city, or opens the search screen.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.util.display.DensityUtils;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureInputDialog;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.widget.recyclerview.decoration.SpaceItemDecoration;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.search.SearchActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.ad.AdType;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

public class CityListActivity extends BaseActivity implements CityListContract.View {

    /**
     * Table read by ATS. Each call takes the slice [start, end) and XORs every entry with the
     * given key to produce one character. Slices 0–18 give the banner ad argument, 18–29 the
     * delete-failed toast, and 29–56 the texts of the location dialog.
     */
    private static short[] CODES = {8914, 8915, 8917, 8915, 8836, 8833, 8839, 8914, 8839, 8916, 8912, 8915, 8919, 8913,
            8925, 8916, 8838, 8918, -25312, 16578, -27310, 21262, 27018, 21203, 21241, 19229, 17105, 18485, 7341, 30912,
            25130, -31046, 22008, -31513, 21638, 18480, 29140, 18461, 30782, 22822, 27307, 22000, 21856, 20638, 22866,
            21831, -28872, 14162, 22185, 17022, 24776, 24467, 32462, 20013, 29054, 20005};

    @BindView(R.id.rv_cities)
    RecyclerView mCitiesRv;
    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    // banner
    @BindView(R.id.widget_ad)
    AdWidgetView mAdWidgetView;
    @BindView(R.id.view_ad)
    View mAdView;

    private CityListContract.Presenter mPresenter;
    private CommonAdapter<CityWeather> cityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, because building the adapter calls mPresenter.getCities().
        mPresenter = new CityListPresenterImpl(this);
        setupViews();
        // byUserAction is true here, so opening the screen does not register the cities again (PushRegistrar).
        mPresenter.loadCities(true, true);
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    private void setupViews() {

        // The banner is set up only when AppSettings allows it for the city list. Otherwise the ad
        // container keeps whatever visibility the layout gives it.
        final boolean shouldShowBanner = AppSettings.shouldShowReminder(AdType.CITY_LIST);
        if(shouldShowBanner) {
            // post queues showAd on the UI thread instead of running it inside onCreate. Any event
            // the widget reports through its listener hides the whole ad container.
            mAdWidgetView.post(this::showAd);
            mAdWidgetView.setOnEventListener(this::hideAd);
        }

        // Turning off change animations lets the full-range notifyItemRangeChanged in refreshItems
        // rebind the rows in place, without a cross-fade when edit mode toggles. The cast assumes
        // the current animator is a SimpleItemAnimator, and the null check skips it when the
        // animator has been removed.
        if (mCitiesRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) mCitiesRv.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
        mCitiesRv.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same 16 dp spacing for all three values that SpaceItemDecoration takes.
        mCitiesRv.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(16.0F),
                (int) DensityUtils.dpToPx(16.0F),
                (int) DensityUtils.dpToPx(16.0F)));
        // Built on the presenter's own list, so the presenter's changes show up after it calls the
        // notify methods below.
        cityAdapter = new CommonAdapter<CityWeather>(getActivity(), R.layout.item_city, mPresenter.getCities()) {
            // Table read only by itemText, in the same way as CODES. The slices in use are 0–4,
            // 4–21, 21–23, 23–25, 25–30, 30–32, 32–34, 34–57, 57–61 and 61–63, which give the
            // dialog titles, hints, buttons, messages and the temperature suffix.
            private final short[] itemCodes = {-26835, 25597, 20152, 18590, 17554, 21147, -29928, 20655, 15128, 22268,
                    17477, 15128, 2893, 2904, 2873, 32157, 23767, 21787, 2871, 2871, 2871, 29945, -29544, 17172, 23038,
                    26395, 17647, -26892, 26254, -30447, 18447, -7417, 31047, -26920, -29831, -32739, 23484, -24584,
                    20998, 18129, 24146, 22430, -2416, -32149, 23505, 22044, -32222, 30450, 22767, -25487, -30602,
                    23348, 20998, 18129, -26219, -28187, 14750, 17776, 20612, -18638, 27111, 7493, 7606};

            @Override
            public void convert(ViewHolder holder, CityWeather cityWeather) {
                // Binding dereferences weather.realtime without checks, so every stored
                // CityWeather needs weather data.
                Weather weather = cityWeather.weather;

                // 城市信息
                holder.setText(R.id.tv_name, cityWeather.getShowName(false));
                // 城市图标角标
                holder.setLeftDrawable(R.id.tv_name, cityWeather.locate ? R.drawable.ic_list_locate_city : 0);
                // 温度
                holder.setText(R.id.tv_weather, cityWeather.weather.realtime.temp + itemText(61, 63, 7669));
                // 天气图标
                holder.setImageResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
                // 编辑模式下显示删除相关图标
                holder.setVisibility(R.id.view_delete_cover, mPresenter.isEditMode() ? View.VISIBLE : View.INVISIBLE);
                // Both the cover and the icon use INVISIBLE rather than GONE, so the row layout
                // stays the same in and out of edit mode.
                holder.setVisibility(R.id.iv_delete, mPresenter.isEditMode() ? View.VISIBLE : View.INVISIBLE);
                // The alias menu is offered only for cities that were not added by location.
                holder.setVisibility(R.id.iv_more, !cityWeather.locate ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.tv_alias, cityWeather.alias);
                // The alias is shown only for a city that was not added by location and whose
                // alias is non-empty. Otherwise it is hidden, though its space is kept.
                boolean showAlias = !cityWeather.locate && !TextUtils.isEmpty(cityWeather.alias);
                holder.setVisibility(R.id.tv_alias, showAlias ? View.VISIBLE : View.INVISIBLE);

                // 背景色动态
                GradientDrawable background = (GradientDrawable) holder.getView(R.id.view_root).getBackground();
                // The color comes from the widget style that WeatherUtils builds for this weather
                // code, and it is applied to the row's existing GradientDrawable background.
                background.setColor(WeatherUtils.createDynamicWidget(getContext(), weather.realtime.weatherCode).getBackgroundColor());
                // A city added by location cannot be deleted, so it gets an information dialog
                // with a single button. Any other city gets a confirmation dialog before deletion.
                holder.getView(R.id.view_delete_cover).setOnClickListener(view -> {
                    if (!cityWeather.locate) {
                        // 删除城市
                        new PureAlertDialog(getContext())
                                .withTitle(itemText(23, 25, 8388))
                                .withMessage(itemText(25, 30, 8053) + cityWeather.getShowName(false) + itemText(30, 32, 7192))
                                .withPositiveText(itemText(32, 34, 188))
                                .onPositiveClick(dialog -> {
                                    dialog.dismiss();
                                    // The position is read when the button is clicked, not when
                                    // the row was bound, so it stays correct after earlier rows
                                    // have been removed.
                                    CityListActivity.this.mPresenter.deleteCity(holder.getAdapterPosition());
                                })
                                .show();
                    } else {
                        // 定位城市不能删除
                        new PureAlertDialog(getContext())
                                .withTitle(itemText(23, 25, 8388))
                                .withMessage(itemText(34, 57, 2460))
                                .withPositiveText(itemText(57, 61, 10081))
                                .withNegativeText(null)
                                .onPositiveClick(Dialog::dismiss)
                                .show();
                    }
                });
                // Opens an input dialog filled with the current alias.
                holder.getView(R.id.iv_more).setOnClickListener(view -> {
                    new PureInputDialog(getContext())
                            .withTitle(itemText(0, 4, 7315))
                            .withText(cityWeather.alias)
                            .withHint(itemText(4, 21, 2841))
                            .withNegativeText(itemText(21, 23, 6908))
                            .onNegativeClick(dialog -> {
                                // The negative button clears the alias by saving an empty string.
                                CityListActivity.this.mPresenter.updateAlias(cityWeather, "");
                            })
                            .onInputConfirm(((dialog, input) -> {
                                // The typed text is saved as the new alias, then the dialog
                                // closes.
                                CityListActivity.this.mPresenter.updateAlias(cityWeather, input);
                                dialog.dismiss();
                            }))
                            .show();
                });
            }

            // 按位异或还原内置字符串
            private String itemText(int start, int end, int key) {
                // The result holds end - start characters. For example, itemText(61, 63, key)
                // returns 2 characters made from itemCodes[61] and itemCodes[62]. The end index
                // must not pass the table length, or the array access throws.
                char[] result = new char[end - start];
                for (int cursor = 0; cursor < end - start; cursor++) {
                    result[cursor] = (char) (itemCodes[start + cursor] ^ key);
                }
                return new String(result);
            }
        };
        // The click position is forwarded unchanged to the presenter, which selects that city.
        cityAdapter.setOnItemClickListener((holder, position) -> onCityClick(holder, position));
        mCitiesRv.setAdapter(cityAdapter);

        // The top bar's right button toggles edit mode.
        mTopBar.setOnRightClickListener(view -> onRightClick(view));
    }

    private void showAd() {
        // Shown before the load, whose failure (reported within loadAd) hides it again. The ad is
        // loaded with an 18-character string from CODES[0..17].
        mAdView.setVisibility(View.VISIBLE);
        mAdWidgetView.loadAd(this, ATS(0, 18, 8933));
    }

    private void hideAd() {
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Selecting the city and closing the screen are handled by the presenter.
     */
    private void onCityClick(ViewHolder holder, final int position) {
        mPresenter.onCityClick(position);
    }

    private void onRightClick(View view) {
        mPresenter.toggleEditMode();
    }

    @OnClick
    public void onAddCity(){
        // Adding a city is done from the search screen.
        SearchActivity.start(getActivity());
    }

    /**
     * 启动当前Activity
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CityListActivity.class));
    }

    /**
     * 显示右边按钮
     */
    @Override
    public void showRightButton() {
        mTopBar.setRightVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右边按钮
     */
    @Override
    public void hideRightButton() {
        // INVISIBLE keeps the button's space in the top bar.
        mTopBar.setRightVisibility(View.INVISIBLE);
    }

    /**
     * 退出 Activity
     */
    @Override
    public void backPressed() {
        // Calls the superclass directly, because this class's own onBackPressed forwards to the
        // presenter and would loop back here.
        super.onBackPressed();
    }

    /**
     * 刷新所有 item
     */
    @Override
    public void refreshItems() {
        // Rebinds every row so that each one picks up the current edit mode.
        cityAdapter.notifyItemRangeChanged(0, mPresenter.getCities().size());
    }

    /**
     * 刷新所有 City Item
     */
    @Override
    public void refreshAll(boolean playAnimate) {
        cityAdapter.notifyDataSetChanged();
        if (playAnimate) {
            // The RecyclerView's layout animation plays on the next layout pass, and only when the
            // caller asks for it.
            mCitiesRv.scheduleLayoutAnimation();
        }
    }

    /**
     * Item删除成功
     *
     * @param position 删除的位置
     */
    @Override
    public void onItemRemoved(int position) {
        // The presenter has already removed the item from the list. For example, with 5 cities and
        // position 1 removed, getItemCount() is 4, so rows 1 to 3 are rebound and their stored
        // positions move down.
        cityAdapter.notifyItemRemoved(position);
        cityAdapter.notifyItemRangeChanged(position, cityAdapter.getItemCount() - position);
    }

    /**
     * 显示城市删除失败提示
     */
    @Override
    public void showDeleteFailed() {
        // Shown when the user tries to delete the only remaining city.
        Toast.makeText(this, ATS(18, 29, 7379), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示城市列表为空提示
     */
    @Override
    public void showLocatePermissionDialog() {
        // The dialog cannot be cancelled, so with an empty list the user must either grant
        // location access or search for a city.
        new PureAlertDialog(getActivity())
                .withTitle(ATS(29, 31, 6928))
                .withMessage(ATS(31, 48, 1872))
                .withCancelable(false)
                .withPositiveText(ATS(48, 52, 3379))
                .onPositiveClick(dialog -> {
                    dialog.dismiss();
                    // requestLocation is given to the permission helper as the callback.
                    new LocationPermissionHelper(this,
                            this,
                            this::requestLocation).requestPermission();
                })
                .withNegativeText(ATS(52, 56, 7301))
                .onNegativeClick(dialog -> {
                    SearchActivity.start(getActivity());
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Starts a location request that ends after the first result.
     */
    private void requestLocation() {
        // The location listener is registered before startLocation, so the first fix is not
        // missed. It stops the client right away, so only one city is added.
        LocationClient locationClient = new ALocationClientImpl(this, this);
        locationClient.registerLocationListener(location -> {
            locationClient.stopLocation();
            mPresenter.addCityByLocation(location);
        });
        locationClient.startLocation();
    }

    /**
     * 延迟销毁当前 activity
     *
     * @param delay 延迟
     */
    @Override
    public void finishDelayed(long delay) {
        // Closes the screen after the delay. The presenter passes 350 ms after a city is added by
        // location.
        getWindow().getDecorView().postDelayed(this::finish, delay);
    }

    /**
     * CityListActivity_ViewBinding connects this method to iv_ad_close. It hides the same
     * container that hideAd hides.
     */
    @OnClick
    public void onAdCloseClick() {
        mAdView.setVisibility(View.GONE);
    }

    // 按位异或还原内置字符串
    private static String ATS(int start, int end, int key) {
        // Works like itemText, but reads the static CODES table. For example, ATS(18, 29, key)
        // returns 11 characters.
        char[] result = new char[end - start];
        for (int cursor = 0; cursor < end - start; cursor++) {
            result[cursor] = (char) (CODES[start + cursor] ^ key);
        }
        return new String(result);
    }
}
