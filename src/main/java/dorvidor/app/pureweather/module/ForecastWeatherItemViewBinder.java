/*
 * Binds one forecast day to a row: it inflates item_forecast_weather and sets the date, the
 * weather icon and the weather text. The date format depends on compactDate, which starts from a
 * user setting and can be changed with setCompactDate before rows are bound. In full mode, today's
 * date gets a fixed bold label and every other day gets its weekday. Compact mode shows only the
 * day. The weather text is the part before the first separator.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.widget.recyclerview.adapter.BaseItemViewBinder;
import com.velrimex.widget.recyclerview.adapter.BaseViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.util.Date;

/**
 * 展示天气预报 List Item Binder
 */
public class ForecastWeatherItemViewBinder extends BaseItemViewBinder<Forecast, ForecastWeatherItemViewBinder.ViewHolder> {

    /**
     * Slice 0–2 is today's label, and slice 2–3 is the separator passed to split.
     */
    private static short[] CODES = {22762, 20233, -31814};

    /**
     * Set before the constructor body runs. It is true only when the forecast week-type setting's
     * value is 1.
     */
    private boolean compactDate;

    {
        compactDate = UserSettings.getForecastWeekTypeItem().getValue() == 1;
    }

    public ForecastWeatherItemViewBinder(Context context) {
        super(context);
    }

    /**
     * 设置是否使用紧凑日期格式
     *
     * @param use 是否使用
     */
    public void setCompactDate(boolean use) {
        this.compactDate = use;
    }

    /**
     * 获取是否使用紧凑日期格式
     *
     * @return 是否使用
     */
    public boolean getCompactDate() {
        return compactDate;
    }

    @Override
    protected ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_forecast_weather, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void bindForecast(ViewHolder holder, Forecast forecast) {
        super.bindForecast(holder, forecast);
        // Reads the flag through the getter, so its current value applies at bind time.
        if(!getCompactDate()) {
            // The current time formatted with YEAR_MONTH_DAY is compared with forecast.date. A match
            // gets a fixed bold label.
            if(DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY).equals(forecast.date)) {
                holder.dateTv.setText(ATS(0, 2, 5664));
                // Rows are recycled, so every branch sets the typeface. Otherwise a reused row
                // that once showed today would stay bold.
                holder.dateTv.setTypeface(null, Typeface.BOLD);
            } else {
                // The date is parsed with the YEAR_MONTH_DAY pattern and shown as a weekday name.
                holder.dateTv.setText(DateUtils.getWeekDay(DateUtils.parse(forecast.date, DateUtils.YEAR_MONTH_DAY)));
                holder.dateTv.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // Compact mode reformats the date with the DAY pattern, and no row gets the today
            // label.
            holder.dateTv.setText(DateUtils.format(DateUtils.parse(forecast.date, DateUtils.YEAR_MONTH_DAY), DateUtils.DAY));
            holder.dateTv.setTypeface(null, Typeface.NORMAL);
        }
        holder.iconIv.setImageResource(WeatherUtils.getWeatherIconResId(forecast.weatherCode));
        // String.split treats the separator as a regular expression, and element 0 is kept. For
        // example, text "A", then the separator, then "B" shows "A". Text without the separator is
        // shown whole.
        holder.weatherTv.setText(forecast.weather.split(ATS(2, 3, 3286))[0]);
    }

    /**
     * The fields are filled by ForecastWeatherItemViewBinder$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_date)
        TextView dateTv;
        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_weather)
        TextView weatherTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 按位异或还原内置字符串
    private static String ATS(int start, int end, int key){
        // Returns end - start characters. For example, ATS(2, 3, key) returns 1 character from
        // CODES[2].
        char[] result = new char[end - start];

        for(int cursor = 0; cursor < end - start; cursor++) {
            result[cursor] = (char) (CODES[start + cursor] ^ key);
        }

        return new String(result);
    }
}
