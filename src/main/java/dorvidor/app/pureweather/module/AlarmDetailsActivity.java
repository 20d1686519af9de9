/*
 * Lists the weather alarms of one saved city and can share them as an image. The city id travels
 * in an intent extra. onCreate sets up an adapter over the shared alarms list, then loads the
 * CityWeather from the DAO and copies its alarms into that list. The share button inflates one
 * card per alarm into a share footer and passes the assembled view to IntentUtils. Load errors are
 * swallowed, which leaves the list empty.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.app.core.util.IntentUtils;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.support.ShareFooters;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetailsActivity extends BaseActivity {

  private static short[] encodedChars = {17356, 30449, -32159, -28285, 5554, 5563, 5556, 5552, 5555, 5567, 5620, 5563, 5546, 5546, 5620, 5546, 5551, 5544, 5567, 5549, 5567, 5563, 5550, 5554, 5567, 5544, 5620, 5561, 5555, 5550, 5539, 5509, 5555, 5566, -27645, -30751, 6167, 19430, 17972, 1331, 1334, 1329, 1318, 1308, 1322, 1326, 1314, 1316, 1318, 1065, 1060, 1065, 1082, 1061, 1126, 1080, 1062, 1071, 7636, 7645, 7634, 7638, 7637, 7641, 7570, 7645, 7628, 7628, 7570, 7628, 7625, 7630, 7641, 7627, 7641, 7645, 7624, 7636, 7641, 7630, 7570, 7642, 7637, 7632, 7641, 7660, 7630, 7635, 7626, 7637, 7640, 7641, 7630, 27988, 27997, 27986, 27990, 27989, 27993, 27922, 27997, 27980, 27980, 27922, 27980, 27977, 27982, 27993, 27979, 27993, 27997, 27976, 27988, 27993, 27982, 27922, 27999, 27989, 27976, 27973, 28003, 27989, 27992};

  public static void start(Context context, String cityId) {
    context.startActivity(createIntent(context, cityId));
  }

  public static Intent createIntent(Context context, String cityId) {
    Intent intent = new Intent(context, AlarmDetailsActivity.class);
    // The extra key is the 30-character slice from 4 to 34, while onCreate reads it back with the
    // slice from 93 to 123, so the id arrives only if both decode to the same key.
    intent.putExtra(decodeString(4, 34, 5594), cityId);
    return intent;
  }

  @BindView(R.id.top_bar)
  PureTopBar mTopBar;

  @BindView(R.id.rv_alarm)
  RecyclerView mAlarmRv;

  private CommonAdapter<Alarm> adapter;
  /**
   * The adapter keeps this same list instance, so the list is cleared and refilled in place and
   * never replaced.
   */
  private List<Alarm> alarms = new ArrayList<>();
  private CityWeatherDao weatherDao;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_alarm_details;
  }

  @Override
  protected boolean shouldShowTopBar() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // weatherDao must be set before loadWeather runs at the end of onCreate.
    weatherDao = WeatherDaoProvider.get();
    mAlarmRv.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new CommonAdapter<Alarm>(getContext(), R.layout.item_alarm, alarms) {
      // This array shadows the outer one, so decodeString here reads only these four values.
      private short[] encodedChars = {-28110, -32304, 22792, 21722};

      @Override
      public void convert(ViewHolder holder, Alarm alarm) {
        // Type and level are joined with no separator, then a two-character decoded suffix
        // follows.
        holder.setText(R.id.tv_type, alarm.type + alarm.level + decodeString(0, 2, 2742));
        holder.setText(R.id.tv_content, alarm.body);
        // publicTime is parsed with the DateUtils.TIME pattern and shown relative to now.
        holder.setText(R.id.tv_time, DateUtils.getRelativeTime(DateUtils.parse(alarm.publicTime, DateUtils.TIME)) + decodeString(2, 4, 2777));
        // The card background follows the alarm level.
        holder.setBackgroundRes(R.id.clRoot, WeatherUtils.getAlarmCardBackground(alarm.level));
      }

      // XOR-decodes a slice of this adapter's encodedChars
      private String decodeString(int startIndex, int endIndex, int xor) {
        char[] chars = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
          char c = (char) encodedChars[startIndex + i];
          chars[i] = (char) (c ^ xor);
        }
        return new String(chars);
      }
    };
    mAlarmRv.setAdapter(adapter);
    mTopBar.setOnRightClickListener(this::onShareClick);
    loadWeather(getIntent().getStringExtra(decodeString(93, 123, 27964)));
  }

  private void onShareClick(View view) {
    shareAlarms();
  }

  private void loadWeather(String cityid) {
    // Results are delivered through applySchedulers; ignoreError gives the subscription an error
    // handler, so a failed lookup does not reach RxJava's global handler.
    weatherDao.findByCityId(cityid).compose(ResponseTransformer.applySchedulers())
        .subscribe(this::showWeather, AlarmDetailsActivity::ignoreError);
  }

  private void showWeather(CityWeather cityWeather) throws Exception {
    // The title uses the city's real name and never the alias, because showAlias is false.
    mTopBar.setTitleText(cityWeather.getShowName(false) + decodeString(0, 4, 6885));
    alarms.clear();
    // The previous alarms are replaced; weather and its alarms list must be non-null here.
    alarms.addAll(cityWeather.weather.alarms);
    adapter.notifyDataSetChanged();
  }

  private static void ignoreError(Throwable throwable) {
  }

  private void shareAlarms() {
    // Nothing is shared when no alarms have been loaded.
    if (alarms.isEmpty()) {
      return;
    }
    CardView shareContainer = ShareFooters.createShareFooter(this);
    LinearLayout ll = ShareFooters.findContentView(shareContainer);
    for (Alarm alarm : alarms) {
      // Inflated without a parent; each card gets its parent only when it is added to ll.
      View view = LayoutInflater.from(this).inflate(R.layout.layout_share_alarm, null);
      TextView tvType = view.findViewById(R.id.tv_type);
      tvType.setText(alarm.type + alarm.level + decodeString(34, 36, 3207));
      TextView tvContent = view.findViewById(R.id.tv_content);
      tvContent.setText(alarm.body);
      TextView tvTime = view.findViewById(R.id.tv_time);
      // The shared card shows the raw publicTime, whereas the list shows a relative time.
      tvTime.setText(alarm.publicTime + decodeString(36, 39, 6199));
      View clRoot = view.findViewById(R.id.clRoot);
      clRoot.setBackgroundResource(WeatherUtils.getAlarmCardBackground(alarm.level));
      ll.addView(view);
    }
    // The three decoded strings go to IntentUtils together with the assembled view; their roles
    // are defined there.
    IntentUtils.shareViewAsImage(this, shareContainer,
        decodeString(39, 49, 1347), decodeString(49, 58, 1096),
        decodeString(58, 93, 7612));
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // A slice from 39 to 49 yields ten characters, each the stored value XORed with the key.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
