/*
 * Runs the city search screen, forwarding user actions to a SearchPresenterImpl that answers
 * through the SearchContract.View callbacks below. Typed text goes through search, which records
 * it in currentQuery before asking the presenter. Results are written into the items list shared
 * with the MultiTypeAdapter. Both result callbacks check currentQuery, so late answers for an
 * older query do not overwrite newer ones. On create, the screen loads default cities when a
 * permission is missing and requests location permission with startLocating as the callback. A
 * location fix becomes a nearby-city request, and a clicked city is passed on to be added, after
 * which the screen finishes.
 */
package dorvidor.app.pureweather.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.app.core.util.display.DensityUtils;
import com.velrimex.app.core.ui.statusbar.StatusBarUtils;
import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.PureSearchBar;
import com.velrimex.widget.recyclerview.decoration.CommonItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.search.adapter.SearchCityItemViewBinder;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;

import java.util.ArrayList;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

public class SearchActivity extends BaseActivity implements SearchContract.View {

    @BindView(R.id.search_bar)
    PureSearchBar mSearchBar;
    @BindView(R.id.rv_search)
    RecyclerView mSearchRv;
    @BindView(R.id.layout_loading_wrap)
    LoadingWrapLayout mLoadingWrapLayout;

    private SearchContract.Presenter presenter;
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds this same list, so the callbacks change it in place and then notify;
     * assigning a new list to the field would detach it from the adapter.
     */
    private List<Object> items = new ArrayList<>();
    private String currentQuery;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(this, false);
        getWindow().setNavigationBarColor(getResColor(R.color.widget_background_2));

        presenter = new SearchPresenterImpl(this);

        mSearchBar.setEnableDelaySearch(true);
        // Every text change the bar reports goes through search, so currentQuery always matches
        // the latest text sent to the presenter.
        mSearchBar.setOnSearchTextChangedListener(text -> search(text));

        mSearchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchRv.addItemDecoration(new CommonItemDecoration(
                getContext(), getResColor(R.color.search_city_list_divider),
                1, (int) DensityUtils.dpToPx(16.0F), 0,
                getResColor(R.color.search_city_list_divider_background)
        ));
        adapter = new MultiTypeAdapter(items);
        SearchCityItemViewBinder binder = new SearchCityItemViewBinder(getContext());
        // Only the clicked City is used; the holder and position are ignored.
        binder.setOnItemClickListener((viewHolder, data, position) -> onCityClicked(viewHolder, data, position));
        adapter.register(City.class, binder);
        mSearchRv.setAdapter(adapter);

        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission name is decoded from the whole 39-value table. Without that permission,
        // default cities load at once; the permission request below runs either way.
        if (!rxPermissions.isGranted(decode(0, 39, 27958))) {
            // 如果没有该权限，则加载默认的城市
            presenter.loadDefaultCities();
        }
        new LocationPermissionHelper(this, this, () -> startLocating())
                .requestPermission();
    }

    private void search(String text) {
        // currentQuery is set before the request so the reply for this text passes the check in
        // onSearchResult. For empty text the presenter shows nearby or default cities instead,
        // which showCities accepts.
        currentQuery = text;
        presenter.search(text);
    }

    private void onCityClicked(SearchCityItemViewBinder.ViewHolder viewHolder, City data, int position) {
        presenter.addCity(data);
    }

    private void startLocating() {
        LocationClient locationClient = new ALocationClientImpl(this, this);
        // The listener captures locationClient so that onLocated can stop it as soon as a location
        // arrives.
        locationClient.registerLocationListener(location -> onLocated(locationClient, location));
        locationClient.startLocation();
    }

    private void onLocated(LocationClient locationClient, Location location) {
        locationClient.stopLocation();
        presenter.loadCitiesNearby(location);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onSearchResult(String text, List<City> data) {
        // Replaces the whole list rather than appending. A null data throws NullPointerException
        // in addAll. Results for a query other than the latest one are ignored.
        if (!TextUtils.equals(text, currentQuery)) {
            return;
        }
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCities(List<City> data) {
        // The nearby and default cities belong to the empty query, so they replace no results of a
        // later one.
        if (!TextUtils.isEmpty(currentQuery)) {
            return;
        }
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCityAdded(CityWeather cityWeather) {
        // Closes the screen once the presenter reports the city saved.
        finish();
    }

    @Override
    public void showLoading() {
        mLoadingWrapLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        mLoadingWrapLayout.hideLoading();
    }

    private static short[] encodedStrings = {27991,27992,27986,27972,27993,27999,27986,27928,27974,27987,27972,27995,27999,27973,27973,27999,27993,27992,27928,28023,28021,28021,28019,28005,28005,28009,28016,28031,28024,28019,28009,28026,28025,28021,28023,28002,28031,28025,28024};
    // Decodes the range [start, end) of encodedStrings, XORed with key.
    private static String decode(int start, int end, int key) {
        // If end < start the array size is negative and this throws. Each value is XORed with key
        // and cut to a char.
        char[] s = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            s[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(s);
    };
}
