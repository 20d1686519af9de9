/*
 * Runs the settings screen. On creation it fetches the repository and DAO, opens a preferences
 * handle and calls initViews, which reads every stored value from UserSettings into the switch and
 * select rows. Each public method taking the clicked View is a row handler. Switch handlers invert
 * the row, store the new state, then start, stop, restart or reschedule the service, worker or
 * push registration behind it. Select handlers open a single-choice dialog whose callback writes
 * the row text, stores the chosen int and applies side effects. Widget colors go through
 * ColorPickerDialog, and the dialog id returned to onColorSelected says which color to store.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import com.velrimex.app.core.util.AppPrefs;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import org.greenrobot.eventbus.EventBus;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.support.locate.StoragePermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;
import dorvidor.app.pureweather.worker.PushRegistrar;

import java.io.File;

public class SettingsActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * Source table for decode: each call rebuilds one string by XOR-ing the slice
     * strings[start..end) with its own key, so slices and keys must stay paired with their calls.
     */
    private static short[] strings = {1961, 1966, 1964, 1956, 1950, 1974, 1952, 1965, 1965, 1969, 1952, 1969, 1956, 1971, 2031, 1969, 1967, 1958, 26864, 26849, 26849, 26830, 26866, 26878, 26879, 26871, 26872, 26870, 6753, 6437, -7164, 3858, 4798, 4957, 5616, 140, -4403, -5065, -7404, -11225, 24120, 19599, 17537, 31344, 17545, 4316, -2269, -5943, -5903, -8247, -25463, 19549, -3809, 11819, 10858, 15802, 10064, 8864, 7916, 15299, 10181, -30076, 15080, 9831, 15213, -6783, 5985, 5610, 11397, 10168, -5296, -468, 780, -4844, -2054, 17802, 9764, 9774, 15279, 704, -15083, -12183, -11478, -13888, -2826, -14150, -4715, -3693, 23762, -4930, -4047, -4805, 13271, -16073, -15428, -1325, -3602, 15622, 10362, -10918, 15170, 8620, -27684, -13835, -13825, -10181, -7852, 9857, 13309, 7661, 1799, -12322, 15118, 9840, 5887, -17556, -10835, 8656, 4175, 5832, 6900, 12616, 12671, 8488, 29794, -11222, 8279, 4552, 5967};

    /**
     * Filled by SettingsActivity_ViewBinding, which throws if the layout has no top_bar view of
     * this type.
     */
    @BindView(R.id.top_bar)
    PureTopBar mTopBar;

    private AppPrefs prefs;
    /**
     * Created anew by each pickHomeImage call and kept so that onActivityResult can pass picker
     * results back to it; it stays null until the first pick.
     */
    private HomeImageDialog homeImageDialog;

    private WeatherRepository dataManager;
    private CityWeatherDao cacheDao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean isBackNavigationEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These collaborators are assigned here before any handler can run.
        dataManager = ApiClient.getRepository();
        cacheDao = WeatherDaoProvider.getDao();

        // The preferences name is built by decode from the ten values strings[18..27].
        prefs = AppPrefs.of(getContext(), decode(18, 28, 26769));
        // initViews calls findViewById, so it must run after super.onCreate has produced the view
        // hierarchy.
        initViews();
        mTopBar.setOnRightClickListener(SettingsActivity.this::onTopBarRightClick);

        // When AppSettings.isEnabledForUse() is true the ad-settings row is hidden, so
        // onAdSettingsClick cannot be reached from it.
        if (AppSettings.isEnabledForUse()) {
            findViewById(R.id.select_ad).setVisibility(View.GONE);
        }
    }

    private void onTopBarRightClick(View v) {
        InfoActivity.launch(getContext());
    }

    /**
     * super is not called, so nothing is written into outState and the activity comes back from
     * stored settings alone.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only reads stored settings into the rows and stores nothing; the casts assume each id in
     * activity_settings is the matching SettingsSwitchItem or SettingsSelectItem type.
     */
    private void initViews() {
        // 天气通知与锁屏
        SettingsSwitchItem switchNotification = (SettingsSwitchItem) findViewById(R.id.switch_notification_weather);
        // The three linked rows get their values before the parent switch is linked and checked.
        SettingsSwitchItem switchWallpaperNotification = (SettingsSwitchItem) findViewById(R.id.switch_lock_screen_weather);
        switchWallpaperNotification.setChecked(UserSettings.isLockScreenWeatherEnabled());
        SettingsSelectItem selectNotificationSmallIcon = (SettingsSelectItem) findViewById(R.id.select_notification_small_icon);
        selectNotificationSmallIcon.setDescText(UserSettings.getNotificationSmallIconItem().getName());
        SettingsSelectItem selectNotificationStyle = (SettingsSelectItem) findViewById(R.id.select_notification_style);
        selectNotificationStyle.setDescText(UserSettings.getNotificationStyleItem().getName());
        // The links are added before setChecked, so whatever the switch does with its linked items
        // covers all three from the first state onward.
        switchNotification.addLinkedItem(switchWallpaperNotification);
        switchNotification.addLinkedItem(selectNotificationSmallIcon);
        switchNotification.addLinkedItem(selectNotificationStyle);
        switchNotification.setChecked(UserSettings.isNotificationEnabled());

        // 定时更新
        SettingsSwitchItem switchAutoUpdate = (SettingsSwitchItem) findViewById(R.id.switch_auto_update);
        // The interval row shows the stored item's name and is linked to the auto-update switch.
        SettingsSelectItem selectAutoUpdateInterval = (SettingsSelectItem) findViewById(R.id.select_auto_update_interval);
        selectAutoUpdateInterval.setDescText(UserSettings.getRefreshIntervalItem().getName());
        switchAutoUpdate.addLinkedItem(selectAutoUpdateInterval);
        switchAutoUpdate.setChecked(UserSettings.isAutoUpdateEnabled());

        // 天气提醒
        SettingsSwitchItem switchWeatherAlarm = (SettingsSwitchItem) findViewById(R.id.switch_weather_alarm);
        switchWeatherAlarm.setChecked(UserSettings.isWeatherAlarmEnabled());
        SettingsSwitchItem switchWeatherMorning = (SettingsSwitchItem) findViewById(R.id.switch_morning);
        switchWeatherMorning.setChecked(UserSettings.isMorningWeatherEnabled());
        SettingsSwitchItem switchWeatherEvening = (SettingsSwitchItem) findViewById(R.id.switch_evening);
        switchWeatherEvening.setChecked(UserSettings.isEveningWeatherEnabled());

        // 软件
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_check_app_update)).setChecked(UserSettings.isAutoCheckAppUpdateEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_locate)).setChecked(UserSettings.isAutoLocateEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_colorful_icon)).setChecked(UserSettings.isColorfulIconEnabled());
        ((SettingsSelectItem) findViewById(R.id.select_weather_line_type)).setDescText(UserSettings.getWeatherLineTypeItem().getName());
        ((SettingsSelectItem) findViewById(R.id.select_forecast_week_type)).setDescText(UserSettings.getForecastWeekTypeItem().getName());
        ((SettingsSelectItem) findViewById(R.id.select_ui_mode)).setDescText(UserSettings.getUiModeItem().getName());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    // --------------------------------------------------------------- 天气通知与锁屏

    /**
     * 天气通知
     */
    public void switchNotificationWeather(View view) {
        // Rows toggle by hand: the click arrives before the state changes, so the new state is the
        // inverse of the current one, and the view and stored value are set together.
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setNotificationEnabled(newState);
        // The service runs only while the setting is on: it starts when the setting turns on and
        // stops when it turns off.
        if (newState) {
            NotificationService.start(getContext());
        } else {
            NotificationService.stop(getContext());
        }
    }

    /**
     * 锁屏天气
     */
    public void switchLockScreenWeather(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setLockScreenWeatherEnabled(newState);
        // A restart only makes sense while notifications run; otherwise the flag is just stored
        // and used on the next start.
        if (UserSettings.isNotificationEnabled()) {
            NotificationService.restart(getContext());
        }
    }

    /**
     * 通知样式
     */
    public void selectNotificationWeatherContent(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        // The dialog title comes from the five values strings[45..49], and the current stored item
        // is preselected.
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(45, 50, -32570))
                .items(UserSettings.notificationStyleItems)
                .selectedItem(UserSettings.getNotificationStyleItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onNotificationContentSelected(item, dialog, choiceMenuItem))
                .show();
    }

    private void onNotificationContentSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        // The cast unboxes an Integer, so every item in notificationStyleItems must carry an
        // Integer value or a ClassCastException is thrown.
        UserSettings.setNotificationStyle((int) choiceMenuItem.getValue());
        // Same rule as the lock-screen switch: a running service restarts to apply the style, and
        // a stopped one picks it up later.
        if (UserSettings.isNotificationEnabled()) {
            NotificationService.restart(getContext());
        }
        dialog.dismiss();
    }

    /**
     * 通知中小图标的样式
     */
    public void selectNotificationSmallIcon(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(40, 45, 11406))
                .items(UserSettings.notificationSmallIconItems)
                .selectedItem(UserSettings.getNotificationSmallIconItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onNotificationSmallIconSelected(item, dialog, choiceMenuItem))
                .show();
    }

    /**
     * 通知中小图标的样式
     */
    private void onNotificationSmallIconSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        // Same rule: notificationSmallIconItems values must be Integers.
        UserSettings.setNotificationSmallIcon((int) choiceMenuItem.getValue());
        if (UserSettings.isNotificationEnabled()) {
            NotificationService.restart(getContext());
        }
        dialog.dismiss();
    }

    // --------------------------------------------------------------- 定时更新

    /**
     * 定时更新天气开关
     */
    public void switchAutoUpdate(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        // Turning the switch on schedules the worker at the stored interval; turning it off
        // cancels it.
        boolean shouldOpen = !item.isChecked();
        item.setChecked(shouldOpen);
        UserSettings.setAutoUpdateEnabled(shouldOpen);
        if (shouldOpen) {
            // The interval is read from the stored item, so a choice made while updates were off
            // is used here.
            AutoUpdateWorker.schedule(getContext(), UserSettings.getRefreshIntervalItem().getValue());
        } else {
            AutoUpdateWorker.cancel(getContext());
        }
    }

    /**
     * 定时更新天气时间间隔
     */
    public void selectAutoUpdateInterval(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        // The four-character title comes from strings[28..31].
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(28, 32, 31893))
                .items(UserSettings.refreshIntervalItems)
                .selectedItem(UserSettings.getRefreshIntervalItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onAutoUpdateIntervalSelected(item, dialog, choiceMenuItem))
                .show();
    }

    private void onAutoUpdateIntervalSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        // The interval is always stored, but the worker is rescheduled only while auto-update is
        // on.
        UserSettings.setRefreshInterval((int) choiceMenuItem.getValue());
        if (UserSettings.isAutoUpdateEnabled()) {
            // The value is cast to Integer here, not int, so it needs the same Integer-valued
            // items as the cast just above.
            AutoUpdateWorker.schedule(getContext(), (Integer) choiceMenuItem.getValue());
        }
        dialog.dismiss();
    }

    // --------------------------------------------------------------- 天气提醒

    /**
     * 天气提醒开关
     */
    public void switchWeatherAlarm(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        // Each of the three alert switches stores its flag, then calls PushRegistrar.register with
        // the activity as both arguments, whatever the new state.
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setWeatherAlarmEnabled(newState);
        PushRegistrar.register(SettingsActivity.this, this);
    }

    /**
     * 早间天气提醒
     */
    public void switchWeatherMorning(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setMorningWeatherEnabled(newState);
        PushRegistrar.register(SettingsActivity.this, this);
    }

    /**
     * 晚间天气提醒
     */
    public void switchWeatherEvening(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setEveningWeatherEnabled(newState);
        PushRegistrar.register(SettingsActivity.this, this);
    }

    // --------------------------------------------------------------- 动态壁纸

    /**
     * 进入 动态壁纸 设置界面
     */
    public void entranceDynamicWallpaper(View view) {
        // Opens the wallpaper settings screen and keeps this one on the back stack.
        WallpaperSettingsActivity.start(getContext());
    }

    // --------------------------------------------------------------- 桌面插件（Widget的天气颜色和天气事件）

    // region Widget-天气颜色部分
    private static final int DIALOG_ID_TEXT_COLOR = 827;
    /**
     * These two ids are handed to ColorPickerDialog and returned to onColorSelected, which uses
     * them to decide whether the text or the background color is stored; they must differ.
     */
    private static final int DIALOG_ID_BACKGROUND_COLOR = 828;

    /**
     * The prompt's positive button opens the color picker and its neutral button restores the
     * default text color; every text comes from a slice of strings via decode.
     */
    public void selectWidgetTextColor(View view) {
        new PureAlertDialog(getContext())
                .withTitle(decode(82, 84, -20230))
                .withMessage(decode(84, 103, -23586))
                .withPositiveText(decode(103, 105, -18670))
                .onPositiveClick((dialog) -> showTextColorPicker(dialog))
                .withNeutralText(decode(105, 109, -18343))
                .onNeutralClick((dialog -> resetWidgetTextColor(dialog)))
                .show();
    }

    /**
     * The picker starts at the saved text color with an alpha slider; the prompt is dismissed once
     * the picker is shown.
     */
    private void showTextColorPicker(Dialog dialog) {
        ColorPickerDialog.newBuilder()
                .setDialogId(DIALOG_ID_TEXT_COLOR)
                .setColor(UserSettings.getWidgetTextColor())
                .setShowAlphaSlider(true)
                .show(SettingsActivity.this);
        dialog.dismiss();
    }

    private void resetWidgetTextColor(Dialog dialog) {
        UserSettings.restoreDefaultWidgetTextColor();
        // The default is sent back through onColorSelected, so a reset stores it again and
        // refreshes widgets exactly like a picked color.
        onColorSelected(DIALOG_ID_TEXT_COLOR, UserSettings.getWidgetTextColor());
        dialog.dismiss();
    }

    public void selectWidgetBackgroundColor(View view) {
        new PureAlertDialog(getContext())
                .withTitle(decode(55, 57, 24170))
                .withMessage(decode(57, 76, 30088))
                .withPositiveText(decode(76, 78, 22723))
                .onPositiveClick((dialog) -> showBackgroundColorPicker(dialog))
                .withNeutralText(decode(78, 82, 23501))
                .onNeutralClick((dialog -> resetWidgetBackgroundColor(dialog)))
                .show();
    }

    /**
     * Mirrors showTextColorPicker for the background color, using the background dialog id.
     */
    private void showBackgroundColorPicker(Dialog dialog) {
        // Opens the picker tagged with the background-color id, starting at the saved background.
        ColorPickerDialog.newBuilder()
                .setDialogId(DIALOG_ID_BACKGROUND_COLOR)
                .setColor(UserSettings.getWidgetBackgroundColor())
                .setShowAlphaSlider(true)
                .show(SettingsActivity.this);
        dialog.dismiss();
    }


    private void resetWidgetBackgroundColor(Dialog dialog) {
        UserSettings.restoreDefaultWidgetBackgroundColor();
        // Same route as resetWidgetTextColor: store the restored default again through
        // onColorSelected and refresh widgets.
        onColorSelected(DIALOG_ID_BACKGROUND_COLOR, UserSettings.getWidgetBackgroundColor());
        dialog.dismiss();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Called both by the picker and by the reset methods; an unknown id stores nothing and
        // leaves the widgets alone.
        switch (dialogId) {
            case DIALOG_ID_TEXT_COLOR:
                UserSettings.setWidgetTextColor(color);
                // Widgets are redrawn right away so the new color shows without waiting for a
                // weather update.
                CityWeatherManager.getInstance().updateWidgets();
                break;
            case DIALOG_ID_BACKGROUND_COLOR:
                UserSettings.setWidgetBackgroundColor(color);
                CityWeatherManager.getInstance().updateWidgets();
                break;
            default:
                break;
        }
    }

    /**
     * Closing the picker without a choice keeps the saved color.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }
    // endregion

    // region Widget-天气事件部分

    /**
     * 到天气事件编辑界面
     */
    public void entranceWidgetEvent(View view) {
        WidgetEventSettingsActivity.start(getContext());
    }
    // endregion

    // --------------------------------------------------------------- 个性化

    /**
     * 选择更新主界面背景图
     */
    public void selectHomeWallpaper(View view) {
        // pickHomeImage runs only from the callback given to the storage permission helper, not
        // directly from this handler.
        StoragePermissionHelper permissionHelper = new StoragePermissionHelper(SettingsActivity.this, SettingsActivity.this, () -> {
            pickHomeImage();
        });
        permissionHelper.requestPermission();
    }

    private void pickHomeImage() {
        // A fresh dialog replaces any earlier one, so onActivityResult always reaches the latest
        // instance.
        homeImageDialog = new HomeImageDialog(SettingsActivity.this);
        // The saved image sits in the app's pictures folder under a name built from
        // strings[0..17]; if the wallpaper is on and that file exists, the dialog is shown,
        // otherwise a new pick starts at once.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), decode(0, 18, 1985));
        if (UserSettings.isHomeWallpaperEnabled() && file.exists()) {
            homeImageDialog.show();
        } else {
            homeImageDialog.pick();
        }
    }

    // --------------------------------------------------------------- 广告设置

    public void onAdSettingsClick(View view) {
        ActivationActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only if it succeeded, carries data and a home-image dialog exists;
        // cancelled picks and results that arrive before any pick are dropped.
        if (resultCode == RESULT_OK && data != null && homeImageDialog != null) {
            homeImageDialog.handleActivityResult(requestCode, data);
        }
    }

    // --------------------------------------------------------------- 软件部分

    /**
     * 自动检查应用更新
     */
    public void switchAutoCheckAppUpdate(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setAutoCheckAppUpdateEnabled(newState);
    }

    /**
     * 彩色图标
     */
    public void switchColorfulIcon(View view) {
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        UserSettings.setColorfulIconEnabled(newState);

        // The dialog cannot be cancelled and has no negative button, so its positive button is the
        // only exit; pressing it ends the process through exitApp.
        new PureAlertDialog(getContext())
                .withCancelable(false)
                .withTitle(decode(109, 111, 32317))
                .withMessage(decode(111, 125, 17504))
                .withPositiveText(decode(125, 129, 17895))
                .onPositiveClick((dialog) -> exitApp(dialog))
                .withNegativeText((String) null)
                .show();
    }

    /**
     * killProcess ends the current process; System.exit(1) runs only if that call returns.
     */
    private static void exitApp(Dialog dialog) {
        // 杀死进程退出
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 预报几天的样式
     */
    public void selectForecastWeekType(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(32, 40, -29912))
                .items(UserSettings.forecastWeekTypeItems)
                .selectedItem(UserSettings.getForecastWeekTypeItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onForecastWeekTypeSelected(item, dialog, choiceMenuItem))
                .show();
    }

    /**
     * Static because it uses only its arguments; the event lets subscribers redraw the forecast
     * with the new type.
     */
    private static void onForecastWeekTypeSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        UserSettings.setForecastWeekType((int) choiceMenuItem.getValue());
        EventBus.getDefault().post(new ForecastWeekTypeChangedEvent());
        dialog.dismiss();
    }

    /**
     * 应用主题模式（亮色 暗黑）
     */
    public void selectUiMode(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        // The two-character title comes from strings[50..51].
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(50, 52, -14945))
                .items(UserSettings.uiModeItems)
                .selectedItem(UserSettings.getUiModeItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onUiModeSelected(item, dialog, choiceMenuItem))
                .show();
    }

    /**
     * The new mode is stored and applied through AppCompatDelegate in one step.
     */
    private static void onUiModeSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        UserSettings.setUiMode((int) choiceMenuItem.getValue());
        // The same value is stored and passed as the night mode, so uiModeItems values must be
        // valid AppCompatDelegate MODE_NIGHT constants.
        AppCompatDelegate.setDefaultNightMode((int) choiceMenuItem.getValue());
        dialog.dismiss();
    }

    /**
     * 天气曲线的样式
     */
    public void selectWeatherLineType(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext())
                .title(decode(52, 55, 31892))
                .items(UserSettings.weatherLineTypeItems)
                .selectedItem(UserSettings.getWeatherLineTypeItem())
                .outsideCancelable(true)
                .onItemSelected((dialog, choiceMenuItem) -> onWeatherLineTypeSelected(item, dialog, choiceMenuItem))
                .show();
    }

    /**
     * Stores the line type and posts WeatherLineTypeChangedEvent so subscribers can redraw.
     */
    private static void onWeatherLineTypeSelected(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem choiceMenuItem) {
        item.setDescText(choiceMenuItem.getName());
        UserSettings.setWeatherLineType((int) choiceMenuItem.getValue());
        EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        dialog.dismiss();
    }

    /**
     * 自动定位
     */
    public void switchAutoLocate(View view) {
        // Turning the switch on waits for location permission and checks the row only in the
        // callback; turning it off needs no permission and takes effect at once.
        final SettingsSwitchItem item = (SettingsSwitchItem) view;
        if (!item.isChecked()) {
            LocationPermissionHelper permissionHelper = new LocationPermissionHelper(SettingsActivity.this, SettingsActivity.this, () -> onAutoLocateGranted(item));
            permissionHelper.requestPermission();
        } else { // 关闭
            // Both branches post the new state on EventBus and then close this screen.
            item.setChecked(false);
            UserSettings.setAutoLocateEnabled(false);
            EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
            finish();
        }
    }

    /**
     * Mirrors the off branch with true, and runs only from the permission helper callback.
     */
    private void onAutoLocateGranted(SettingsSwitchItem item) {
        item.setChecked(true);
        UserSettings.setAutoLocateEnabled(true);
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
        finish();
    }

    /**
     * Output length is end - start, and each char is xor ^ strings[start + i] cut to 16 bits. For
     * example, decode(28, 32, k) turns the four values strings[28..31] into a four-character
     * string. If end < start the array size is negative and allocation throws; if end passes the
     * table length, the read goes out of bounds.
     */
    private static String decode(int start, int end, int xor) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (xor ^ strings[i + start]);
        }
        return new String(chars);
    }
}
