/*
 * Shows one city's weather as a scrolling set of cards: current conditions, yesterday, temperature
 * curve or line, a 7-column forecast grid, a 15-day list, hourly weather with AQI, sun times, AQI
 * gauge, wind, life indexes, driving limits and an alarm flipper. newInstance puts a CityWeather
 * into the arguments, and initData reads it back, hands it to a new presenter and then builds the
 * adapters and listeners in initViews. After that the presenter drives the view through
 * showCityWeather, finishRefresh, updateTick and the other contract methods. The lists items,
 * indexes and forecasts15d back the three adapters and are cleared and refilled in place on each
 * showCityWeather.
 */
package dorvidor.app.pureweather.module.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.app.core.util.display.DensityUtils;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.widget.recyclerview.decoration.CommonItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Hour;
import dorvidor.app.pureweather.model.Index;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.ForecastWeatherItemViewBinder;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.ad.AdType;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WeatherRefreshHeader;
import dorvidor.app.pureweather.widget.view.WindmillView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * Description: 天气 Fragment
 */
public class WeatherFragment extends BaseFragment implements WeatherContract.View {

    /**
     * Character table for the static decode: each call takes the slice [start, end) and XORs every
     * entry with the given key to get one char, so different calls read neighbouring slices of
     * this one array.
     */
    private static short[] ENCODED_STRINGS = {1980, 1973, 1978, 1982, 1981, 1969, 2042, 1973, 1956, 1956, 2042, 1956, 1953, 1958,
            1969, 1955, 1969, 1973, 1952, 1980, 1969, 1958, 2042, 1975, 1981, 1952, 1965, 1931, 1955, 1969, 1973, 1952,
            1980, 1969, 1958, 5635, 5634, 5636, 5634, 5717, 5712, 5718, 5635, 5718, 5637, 5633, 5634, 5638, 5632, 5644,
            5637, 5719, 5639, 27958, 28274, 4410, 6983, 1163, 1226, 1054, 1153, 1163, 1226, 1054, 18141, -25234, -31886,
            -32330, -28076, 26277, 28875, 8648, 8641, 8654, 8650, 8649, 8645, 8590, 8641, 8656, 8656, 8590, 8656, 8661,
            8658, 8645, 8663, 8645, 8641, 8660, 8648, 8645, 8658, 8590, 8643, 8649, 8660, 8665, 8703, 8663, 8645, 8641,
            8660, 8648, 8645, 8658, 5573, 5591, 5587, 5574, 5594, 5591, 5568, 5522, 5588, 5568, 5587, 5589, 5599, 5591,
            5596, 5574, 5522, 5589, 5591, 5574, 5619, 5568, 5589, 5575, 5599, 5591, 5596, 5574, 5569, 5530, 5531, 5522,
            5595, 5569, 5522, 5596, 5575, 5598, 5598, 5523};

    /**
     * Load-more is turned off and the header is replaced in initViews; a pull calls
     * presenter.refreshWeather, and finishRefresh ends the animation.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_temp)
    TextView mTempTv;
    @BindView(R.id.view_temp_curve)
    TempCurveView mTempCurveView;
    @BindView(R.id.view_temp_line)
    TempLineView mTempLineView;
    @BindView(R.id.tv_degree)
    TextView mDegreeTv;
    @BindView(R.id.tv_weather)
    TextView mWeatherTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    /**
     * Seven-column grid backed by items, which holds Forecast objects rendered by forecastBinder.
     */
    @BindView(R.id.rv_forecast)
    RecyclerView mForecastRv;

    /**
     * Hidden whenever the shown weather has no yesterday entry.
     */
    @BindView(R.id.view_yesterday_card)
    View mYesterdayCardView;
    @BindView(R.id.tv_yesterday_date)
    TextView mYesterdayDateTv;
    @BindView(R.id.tv_yesterday_weather)
    TextView mYesterdayWeatherTv;
    @BindView(R.id.iv_yesterday_weather)
    ImageView mYesterdayWeatherIv;
    @BindView(R.id.tv_yesterday_temp)
    TextView mYesterdayTempTv;

    /**
     * Hidden when the reminder setting is off, when the ad widget fires its event, or when the
     * close icon is tapped.
     */
    @BindView(R.id.view_ad_card)
    View mAdWidgetCardView;
    @BindView(R.id.widget_ad)
    AdWidgetView mAdWidget;

    // 24小时天气和AQI
    @BindView(R.id.view_hour_weather)
    HourWeatherView mHourWeatherView;
    /**
     * Rebuilt on every showCityWeather with one inflated row per hour, so it lines up with
     * mHourWeatherView.
     */
    @BindView(R.id.ll_hour_aqi)
    LinearLayout mHourAqiView;

    @BindView(R.id.view_sun)
    SunView mSunView;

    /**
     * Its top edge is the scroll target used by hideAlarms.
     */
    @BindView(R.id.view_aqi_card)
    View mAqiView;
    @BindView(R.id.tv_aqi_quality)
    TextView mAqiQualityTv;
    @BindView(R.id.tv_aqi_tips)
    TextView mAqiTipsTv;
    @BindView(R.id.view_aqi_progress)
    HalfCircleProgressView mAqiProgressView;

    @BindView(R.id.view_wind_big)
    WindmillView mWindmillBigView;
    @BindView(R.id.view_wind_small)
    WindmillView mWindmillSmallView;
    @BindView(R.id.tv_wind_direction)
    TextView mWindDirectionTv;
    @BindView(R.id.tv_wind_speed)
    TextView mWindSpeedTv;
    @BindView(R.id.tv_wind_force)
    TextView mWindForceTv;
    @BindView(R.id.tv_humidity)
    TextView mHumidityTv;
    @BindView(R.id.tv_visibility)
    TextView mVisibilityTv;

    // 生活指数
    @BindView(R.id.rv_index)
    RecyclerView mIndexRv;

    /**
     * Its top margin is set once so its bottom meets the scroll view's bottom, and its background
     * alpha and side margins then follow the scroll offset.
     */
    @BindView(R.id.view_forecast_card)
    View mForecastView;

    @BindView(R.id.view_forecast15d_card)
    View mForecast15dView;
    @BindView(R.id.rv_forecast15d)
    RecyclerView mForecast15dRv;

    private CommonAdapter<Index> indexAdapter;

    /**
     * Reads from items, so updates must change items and then notify this adapter.
     */
    private MultiTypeAdapter adapter;
    private List<Object> items = new ArrayList<>();
    /**
     * Holds the compact-date flag for the forecast grid; it stays null until initViews runs, which
     * is why updateForecastWeekType checks it.
     */
    private ForecastWeatherItemViewBinder forecastBinder;

    @BindView(R.id.flipper_alarm)
    ViewFlipper mAlarmFlipper;

    @BindView(R.id.tv_limit_car)
    TextView mLimitCarTv;

    /**
     * Created in initData; the refresh listener and the flipper click both call it, so they only
     * work after initData.
     */
    private WeatherContract.Presenter presenter;

    /**
     * Filled from weather.indexs and shown in order, because the index icon depends on the row
     * position.
     */
    private List<Index> indexes = new ArrayList<>();
    private CommonAdapter<Forecast> forecast15dAdapter;
    private List<Forecast> forecasts15d = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.page_weather;
    }

    @Override
    public void initData() {
        // Arguments are required, because the CityWeather that the presenter needs comes only from
        // them.
        if (getArguments() == null) {
            throw new IllegalArgumentException(decode(106, 146, 5554));
        }
        // Ties the presenter to the view lifecycle; Fragment.getViewLifecycleOwner throws if the
        // view does not exist yet, so initData must run after the view is created.
        presenter = new WeatherPresenterImpl(this, getViewLifecycleOwner());
        // Throws a NullPointerException when the bundle holds nothing under the key that is read
        // here.
        presenter.setCityWeather((CityWeather) Objects.requireNonNull(getArguments().getSerializable(decode(71, 106, 8608))));

        // Runs after the presenter is set, because the listeners wired here call into it.
        initViews();
    }

    private void initViews() {
        if (AppSettings.shouldShowReminder(AdType.WEATHER)) {
            // post queues loadAd on the UI thread's message queue, so it runs after initViews
            // returns instead of during setup.
            mAdWidget.post(this::loadAd);
            mAdWidget.setOnEventListener(this::hideAdCard);
        } else {
            mAdWidgetCardView.setVisibility(View.GONE);
        }

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WeatherRefreshHeader(getContext())); // 设置刷新头部
        // Of all the callbacks, only onRefresh and onStateChanged do anything.
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            // Table used only by this listener's own decode.
            private final short[] encoded = {9638, 9639, 9627, 9644, 9647, 9659, 9644, 9658, 9633};

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerOffset, int extendHeight) {
                // Ignore
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean headerOffset, float percent, int offset, int headerHeight, int extendHeight) {
                // Ignore
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // Ignore
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerOffset, int extendHeight) {
                // Ignore
            }

            @Override
            public void onFooterReleased(RefreshFooter header, int headerOffset, int extendHeight) {
                // Ignore
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Ignore
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter header, int headerOffset, int extendHeight) {
                // Ignore
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                // Ignore
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull-to-refresh asks the presenter to reload, passing a string built from
                // this listener's table.
                presenter.refreshWeather(decode(0, 9, 9673));
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ignore
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // Only the states Refreshing and None are handled; every other state change is ignored.
                switch (newState) {
                    case Refreshing:
                        // Refreshing uses a 1000 ms rebound and a return to None uses 300 ms, so
                        // the header springs back slowly while loading and quickly afterwards.
                        mRefreshLayout.setReboundDuration(1000);
                        break;
                    case None:
                        mRefreshLayout.setReboundDuration(300);
                        break;
                    default:
                        break;
                }
            }

            // 按位异或还原字符串
            private String decode(int start, int end, int key) {
                // The result length is end - start; for decode(0, 9, key) the nine chars come from
                // encoded[0] to encoded[8], each XORed with key and cut to 16 bits by the char
                // cast.
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        // Seven columns, so up to seven forecast cells share a row.
        mForecastRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        adapter = new MultiTypeAdapter(items);
        forecastBinder = new ForecastWeatherItemViewBinder(getContext());
        adapter.register(Forecast.class, forecastBinder);
        // Tapping any cell flips the date style of every cell, not just the tapped one.
        forecastBinder.setOnItemClickListener(this::onForecastItemClick);
        mForecastRv.setAdapter(adapter);

        // 未来15天
        mForecast15dRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mForecast15dRv.addItemDecoration(new CommonItemDecoration(
                getContext(),
                ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                2,
                (int) DensityUtils.dpToPx(20f),
                0
        ));
        // Binds each 15-day Forecast: its date is parsed with PATTERN_DATE and then shown as a
        // weekday and a short date, followed by the weather icon and the temperature range.
        forecast15dAdapter = new CommonAdapter<Forecast>(getContext(), R.layout.item_forecast15d, forecasts15d) {
            private final short[] encoded = {1301, 1364, 1408, 1311, 1301, 1364, 1408};

            @Override
            public void convert(ViewHolder holder, Forecast item) {
                final Date date = DateUtils.parse(item.date, DateUtils.PATTERN_DATE);
                holder.setText(R.id.tv_week, DateUtils.getWeekDay(date));
                holder.setText(R.id.tv_date, DateUtils.format(date, DateUtils.PATTERN_SHORT_DATE));
                holder.setImageResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(item.weatherCode));
                // The format string comes from this adapter's table and takes tempMin first and
                // then tempMax.
                holder.setText(R.id.tv_temp, String.format(decode(0, 7, 1328), item.tempMin, item.tempMax));
            }

            // 按位异或还原字符串
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        };
        mForecast15dRv.setAdapter(forecast15dAdapter);

        // 生活指数
        mIndexRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Same divider colour and thickness as the 15-day list, but with an inset of 66 + 1 = 67
        // dp instead of 20 dp.
        mIndexRv.addItemDecoration(new CommonItemDecoration(
                getContext(),
                ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                2,
                (int) DensityUtils.dpToPx(66f + 1f),
                0
        ));
        indexAdapter = new CommonAdapter<Index>(getContext(), R.layout.item_index, indexes) {
            @Override
            public void convert(ViewHolder holder, Index item) {
                holder.setText(R.id.tv_name, item.type);
                holder.setText(R.id.tv_value, item.value);
                holder.setText(R.id.tv_desc, item.body);
                // The icon depends on the row position, not on item.type, so positions 0 to 5
                // always get these six icons in this order, and rows from 6 on get no icon here.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sun);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sports); // 运动
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_blood); // 血压
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_dress); // 穿衣
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_car); // 洗车
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_air); // 空气质量
                        break;
                    default:
                        break;
                }
            }
        };
        mIndexRv.setAdapter(indexAdapter);

        // 未来天气的卡片大小布局中
        mScrollView.post(this::layoutForecastCard);
        // 未来天气的卡片滑动监听效果
        mForecastView.getBackground().setAlpha(0);
        mScrollView.setOnScrollChangeListener(this::updateForecastCardOnScroll);

        // 预警信息
        mAlarmFlipper.setOnClickListener(this::onAlarmFlipperClick);
    }

    private void loadAd() {
        // Loads the ad with this fragment and a string decoded from the shared table.
        mAdWidget.loadAd(this, decode(35, 53, 5684));
    }

    private void hideAdCard() {
        mAdWidgetCardView.setVisibility(View.GONE);
    }

    private void onForecastItemClick(ForecastWeatherItemViewBinder.ViewHolder viewHolder, Forecast forecast, int position) {
        // Reads the binder's current flag and passes its negation, so each tap toggles between
        // compact and full dates.
        updateForecastWeekType(!forecastBinder.getCompactDate());
    }

    private void layoutForecastCard() {
        // 让未来天气卡片的底部与滚动区域底部对齐，然后再显示滚动区域
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        // Example: a scroll view 1800 px high and a card bottom at 1200 give a 600 px top margin,
        // which moves the card down until its bottom meets the visible bottom edge; the scroll
        // view is only made visible after this.
        lp.topMargin = mScrollView.getHeight() - mForecastView.getBottom();
        mForecastView.setLayoutParams(lp);
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void updateForecastCardOnScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 根据滚动距离调整卡片背景透明度和左右边距
        float progress = scrollY / (mForecastView.getTop() * 1.f);
        // Caps progress at 1, so once the card reaches the top the alpha stays at 255 and the
        // margins at 16 dp.
        progress = Math.min(progress, 1f);
        mForecastView.getBackground().setAlpha((int) (255 * progress));
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        lp.leftMargin = (int) DensityUtils.dpToPx(progress * 16);
        // Left and right margins stay equal, so the card shrinks evenly from both sides.
        lp.rightMargin = lp.leftMargin;
        mForecastView.setLayoutParams(lp);
    }

    private void onAlarmFlipperClick(View view) {
        // Only forwards the tap; what the screen shows next is up to the presenter.
        presenter.refreshAlarms();
    }

    /**
     * 创建 WeatherFragment 的方法
     *
     * @param cityWeather CityWeather 城市及其天气信息
     * @return Fragment - 天气详情 Fragment
     */
    public static Fragment newInstance(CityWeather cityWeather) {
        // Only way shown here to attach the CityWeather; putSerializable needs CityWeather to be
        // Serializable.
        final WeatherFragment fragment = new WeatherFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(decode(0, 35, 2004), cityWeather);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLoading() {
        // Ignore
    }

    @Override
    public void hideLoading() {
        // Ignore
    }

    @Override
    public void showCityWeather(CityWeather cityWeather) {
        // Rewrites every card from this object and reads realtime, forecasts, forecasts15d, hours,
        // indexs and alarms without null checks, so all of them must be present.
        final Weather weather = cityWeather.weather;

        // 当前温度和天气情况
        mDegreeTv.setVisibility(View.VISIBLE);
        mTempTv.setText(String.valueOf(weather.realtime.temp));
        mWeatherTv.setText(weather.realtime.weather);
        // Relative time since updateTimeStamp, followed by a short suffix from the table.
        mUpdateTimeTv.setText(DateUtils.getRelativeTime(new Date(weather.updateTimeStamp)) + decode(53, 55, 3010));

        // 昨日天气
        if (weather.yesterday != null) {
            try {
                // Splits on a one-char separator and shows parts 1 and 2; fewer than three parts
                // or a null date throws, and the catch then shows the raw date string.
                String[] dates = weather.yesterday.date.split(decode(55, 56, 4375));
                mYesterdayDateTv.setText(dates[1] + decode(56, 57, 7016) + dates[2]);
            } catch (Exception e) {
                mYesterdayDateTv.setText(weather.yesterday.date);
            }
            mYesterdayWeatherTv.setText(weather.yesterday.weather);
            mYesterdayWeatherIv.setImageResource(WeatherUtils.getWeatherIconResId(weather.yesterday.weatherCode));
            // Formats tempMin and then tempMax, like the 15-day rows.
            mYesterdayTempTv.setText(String.format(decode(57, 64, 1198), weather.yesterday.tempMin, weather.yesterday.tempMax));
            mYesterdayCardView.setVisibility(View.VISIBLE);
        } else {
            mYesterdayCardView.setVisibility(View.GONE);
        }

        // 曲线和数据展示
        mTempCurveView.setForecastDataList(weather.forecasts);
        mTempCurveView.refreshCurve();
        mTempLineView.setForecastDataList(weather.forecasts);
        mTempLineView.refresh();

        // 预报天气
        items.clear();
        items.addAll(weather.forecasts);
        adapter.notifyDataSetChanged();

        // 未来15天天气
        forecasts15d.clear();
        forecasts15d.addAll(weather.forecasts15d);
        forecast15dAdapter.notifyDataSetChanged();
        // The 15-day card appears only when at least one forecast came back.
        if (!forecasts15d.isEmpty()) {
            mForecast15dView.setVisibility(View.VISIBLE);
        } else {
            mForecast15dView.setVisibility(View.GONE);
        }

        // 24小时天气和AQI
        mHourWeatherView.setHourDataList(weather.hours);
        mHourWeatherView.refresh();
        // Drops the rows from the previous call, so repeated refreshes do not stack duplicates.
        mHourAqiView.removeAllViews();
        for (Hour hour : weather.hours) {
            // Inflated with the parent only for its layout params; attachToRoot is false, and
            // addView below attaches it.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_aqi, mHourAqiView, false);
            TextView aqiTv = itemView.findViewById(R.id.tv_aqi);
            AqiLevel aqiLevel = WeatherUtils.getAqiLevel(hour.aqi);
            // For AqiLevel.NONE only the label is hidden; the row is still added so each hour
            // keeps its slot.
            if (aqiLevel == AqiLevel.NONE) {
                aqiTv.setVisibility(View.GONE);
            } else {
                aqiTv.setText(aqiLevel.getQualityResId());
                // The cast requires the label background in item_hour_aqi to be a
                // GradientDrawable, and setColor tints it with the level's colour.
                GradientDrawable drawable = (GradientDrawable) aqiTv.getBackground();
                drawable.setColor(getColor(aqiLevel.getColorResId()));
            }
            mHourAqiView.addView(itemView);
        }

        // 日出日落时间
        mSunView.setSunTimes(weather.sunrise, weather.sunset);
        mSunView.resetAnimation();

        // AQI 指数
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        mAqiQualityTv.setText(aqiLevel.getQualityResId());
        mAqiTipsTv.setText(aqiLevel.getTips());
        // Gauge range is fixed at 0 to 500, and the AQI value is placed within it.
        mAqiProgressView.setMaxValue(500f);
        mAqiProgressView.setValue(weather.realtime.aqi);
        mAqiProgressView.setFirstColor(ContextCompat.getColor(getContext(), aqiLevel.getColorResId()));
        mAqiProgressView.setSecondColor(ContextCompat.getColor(getContext(), aqiLevel.getSecondColorResId()));
        mAqiProgressView.refresh();

        // 风
        mWindmillBigView.setWindLevel(WeatherUtils.parseNumericValue(weather.realtime.wf));
        mWindmillSmallView.setWindLevel(WeatherUtils.parseNumericValue(weather.realtime.wf));
        mWindDirectionTv.setText(weather.realtime.wd);
        mWindSpeedTv.setText(weather.realtime.ws);
        mWindForceTv.setText(weather.realtime.wf);
        mHumidityTv.setText(weather.realtime.hum);
        mVisibilityTv.setText(weather.realtime.visibility);

        // Index 生活指数
        indexes.clear();
        indexes.addAll(weather.indexs);
        indexAdapter.notifyDataSetChanged();

        // 限行
        if (!TextUtils.isEmpty(weather.realtime.limitNumber)) {
            mLimitCarTv.setVisibility(View.VISIBLE);
            // A value that already starts with the one decoded char is shown as is; any other
            // value gets a two-char decoded prefix.
            if (weather.realtime.limitNumber.startsWith(decode(64, 65, 2256))) {
                mLimitCarTv.setText(weather.realtime.limitNumber);
            } else {
                mLimitCarTv.setText(decode(65, 67, 2878) + weather.realtime.limitNumber);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space for the label, so the layout around it
            // does not shift.
            mLimitCarTv.setVisibility(View.INVISIBLE);
        }

        // 预警信息及 AQI 预警
        if (weather.alarms.isEmpty() && weather.realtime.aqi <= 0) {
            mAlarmFlipper.setVisibility(View.INVISIBLE);
        } else {
            mAlarmFlipper.setVisibility(View.VISIBLE);
            // Clears old entries before rebuilding, so each refresh starts from an empty flipper.
            mAlarmFlipper.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Alarm alarm : weather.alarms) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                // Alarm type, then level, then a two-char decoded suffix.
                tv.setText(alarm.type + alarm.level + decode(67, 69, 6450));
                mAlarmFlipper.addView(tv);
            }
            // The AQI entry goes after all alarms; example: two alarms with AQI 80 give three
            // children.
            if (weather.realtime.aqi > 0) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                tv.setText(decode(69, 71, 7391) + getContext().getString(aqiLevel.getQualityResId()));
                mAlarmFlipper.addView(tv);
            }
            // Flips only with two or more children; a single entry stays still.
            if (mAlarmFlipper.getChildCount() > 1) {
                mAlarmFlipper.startFlipping();
            } else {
                mAlarmFlipper.stopFlipping();
            }
        }
    }

    @Override
    public void showAlarms(String cityId) {
        AlarmDetailsActivity.start(getContext(), cityId);
    }

    @Override
    public void hideAlarms() {
        // Scrolls smoothly until the AQI card's top reaches the top of the viewport.
        mScrollView.smoothScrollTo(0, mAqiView.getTop());
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void updateWeatherLineType(boolean isCurve) {
        // 调整使用曲线还是直线的温度呈现
        mTempCurveView.setVisibility(isCurve ? View.VISIBLE : View.INVISIBLE);
        mTempLineView.setVisibility(isCurve ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void updateForecastWeekType(boolean compactDate) {
        // Ignored before initViews has created the binder.
        if (forecastBinder != null) {
            forecastBinder.setCompactDate(compactDate);
            // Rebinds every forecast cell so each one picks up the new flag.
            adapter.notifyItemRangeChanged(0, items.size());
        }
    }

    @Override
    public void updateTick(Long time) {
        // Even ticks show the weather text and odd ticks show the update time, for example 4 shows
        // weather and 5 shows the time; the Long is unboxed, so null throws.
        if (time % 2 == 0) {
            mUpdateTimeTv.setVisibility(View.INVISIBLE);
            mWeatherTv.setVisibility(View.VISIBLE);
        } else {
            mWeatherTv.setVisibility(View.INVISIBLE);
            mUpdateTimeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the close icon's click and hides the ad card, like hideAdCard.
     */
    @OnClick({R.id.iv_ad_close})
    public void onAdCloseClick() {
        mAdWidgetCardView.setVisibility(View.GONE);
    }

    // 按位异或还原字符串
    private static String decode(int start, int end, int key) {
        // Same XOR scheme as the inner decoders but over ENCODED_STRINGS; decode(53, 55, key)
        // yields two chars, and negative entries work because the char cast keeps the low 16 bits.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

}
