/*
 * Lets the user choose which app each of three widget tap zones opens: time, date and other.
 * onCreate fills the three rows from the stored AppInfo without touching widgets. Each row opens
 * an app list dialog: its default button stores a fallback AppInfo, and picking an app stores that
 * app. Both paths update the row text and ask CityWeatherManager to update the widgets. The time
 * zone falls back to the empty AppInfo, while date and other fall back to this app's own AppInfo.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrimex.widget.dialog.PureAppListDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.settings.SettingsSelectItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.support.UserSettings;

public class WidgetEventSettingsActivity extends BaseActivity {

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_widget_event_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false avoids updating the widgets just because the screen opened.
        setSelectDesc(R.id.select_hotspot_time, UserSettings.getFirstAppInfo().name, false);
        setSelectDesc(R.id.select_hotspot_date, UserSettings.getSecondAppInfo().name, false);
        setSelectDesc(R.id.select_hotspot_other, UserSettings.getThirdAppInfo().name, false);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetEventSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The dialog title is slice 8–12. Date uses 0–4 and other uses 4–8.
     */
    public void selectHotspotTime(View v) {
        new PureAppListDialog(getActivity())
                .title(decode(8, 12, 8742))
                .onDefaultClick(this::confirmTimeApp)
                .onAppSelected(this::applyTimeApp)
                .show();
    }

    private void confirmTimeApp(Dialog dialog) {
        // The time zone resets to the empty AppInfo, unlike the other two zones, which reset to
        // this app.
        AppInfo appInfo = UserSettings.getEmptyAppInfo();
        UserSettings.setFirstAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_time, appInfo.name, true);
        // The row and widgets are updated before the dialog closes.
        dialog.dismiss();
    }

    /**
     * Unlike the default path, this handler does not dismiss the dialog itself.
     */
    private void applyTimeApp(Dialog dialog, AppInfo appInfo) {
        UserSettings.setFirstAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_time, appInfo.name, true);
    }

    public void selectHotspotDate(View v) {
        new PureAppListDialog(getActivity())
                .title(decode(0, 4, -12956))
                .onDefaultClick(this::confirmDateApp)
                .onAppSelected(this::applyDateApp)
                .show();
    }

    private void confirmDateApp(Dialog dialog) {
        // Both the date and other defaults store getSelfAppInfo.
        AppInfo appInfo = UserSettings.getSelfAppInfo();
        UserSettings.setSecondAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_date, appInfo.name, true);
        dialog.dismiss();
    }

    private void applyDateApp(Dialog dialog, AppInfo appInfo) {
        UserSettings.setSecondAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_date, appInfo.name, true);
    }

    public void selectHotspotOther(View v) {
        new PureAppListDialog(getActivity())
                .title(decode(4, 8, -4554))
                .onDefaultClick(this::confirmOtherApp)
                .onAppSelected(this::applyOtherApp)
                .show();
    }

    private void confirmOtherApp(Dialog dialog) {
        AppInfo appInfo = UserSettings.getSelfAppInfo();
        UserSettings.setThirdAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_other, appInfo.name, true);
        dialog.dismiss();
    }

    private void applyOtherApp(Dialog dialog, AppInfo appInfo) {
        UserSettings.setThirdAppInfo(appInfo);
        setSelectDesc(R.id.select_hotspot_other, appInfo.name, true);
    }

    /**
     * The name is shown inside the widgets_settings_desc format string. Widgets update only when
     * refreshWidgets is true, which the six dialog handlers pass.
     */
    public void setSelectDesc(int id, String desc, boolean refreshWidgets) {
        SettingsSelectItem selectItem = findViewById(id);
        selectItem.setDescText(getString(R.string.widgets_settings_desc, desc));
        if (refreshWidgets) {
            CityWeatherManager.getInstance().updateWidgets();
        }
    }

    /**
     * The table has 12 entries, split into three 4-char titles.
     */
    private static short[] xorTable = {-21242,-27543,21436,18112,-29100,-18629,28910,26002,16964,31531,-17154,-22142};

    /**
     * Each char is table[startIndex + i] XOR magic. A 4-wide slice such as 4–8 gives a 4-char
     * title.
     */
    private static String decode(int startIndex, int endIndex, int magic) {
        char[] buf = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            buf[i] = (char) (xorTable[startIndex + i] ^ magic);
        }
        return new String(buf);
    }
}
