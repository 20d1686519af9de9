package dorvidor.app.pureweather.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.widget.recyclerview.adapter.BaseItemViewBinder;
import com.velrimex.widget.recyclerview.adapter.BaseViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.City;

/**
 * 搜索结果 / 默认城市 List Item Binder：城市名，所属城市与省份，定位城市带“附近”标记
 */
public class SearchCityItemViewBinder extends BaseItemViewBinder<City, SearchCityItemViewBinder.ViewHolder> {

    public SearchCityItemViewBinder(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_search_city, parent, false));
    }

    @Override
    protected void bindForecast(ViewHolder holder, City city) {
        super.bindForecast(holder, city);
        holder.cityTv.setText(city.name);
        holder.infoTv.setText(context.getString(R.string.search_city_info, city.city, city.province));
        holder.nearbyTv.setVisibility(city.isLocate ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_city)
        TextView cityTv;
        @BindView(R.id.tv_info)
        TextView infoTv;
        @BindView(R.id.tv_nearby)
        TextView nearbyTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
