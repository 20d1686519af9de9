/*
 * Shows the live wallpaper settings: a switch to follow the current weather and a chooser for a
 * fixed wallpaper type, which is hidden while following is on. Each change is saved to
 * UserSettings, then a WallpaperTypeChangedEvent and a SignToLiveWallpaperService are posted on
 * the default EventBus. The activity is subscribed from onCreate to onDestroy and shows a toast on
 * the main thread when a SignToLiveWallpaperSettings event arrives.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velrimex.app.core.util.IntentUtils;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.UserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wallpaper Settings Activity
 *
 */
public class WallpaperSettingsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallpaper_settings;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSwitchItem switchTextColorItem = findViewById(R.id.switch_follow_current);
        // The switch starts from the stored value, not from any state saved in the layout.
        switchTextColorItem.setChecked(UserSettings.isWallpaperFollowCurrent());

        SettingsSelectItem selectTypeItem = findViewById(R.id.select_spec_type);
        selectTypeItem.setDescText(UserSettings.getWallpaperTypeItem().getName());

        // This applies the same rule as switchFollowCurrent, so the chooser is hidden on entry
        // whenever following is on.
        if (UserSettings.isWallpaperFollowCurrent()) {
            findViewById(R.id.select_spec_type).setVisibility(View.GONE);
        }
        // The running wallpaper answers SignToLiveWallpaperService with SignToLiveWallpaperSettings.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus keeps a reference to the
        // destroyed activity and would still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    public void switchFollowCurrent(View itemView) {
        SettingsSwitchItem switchItem = (SettingsSwitchItem) itemView;
        // The new state is the negation of what the item shows. For example, a checked switch
        // becomes unchecked, saves false and makes the type chooser visible.
        boolean checked = !switchItem.isChecked();
        switchItem.setChecked(checked);
        UserSettings.setWallpaperFollowCurrent(checked);

        findViewById(R.id.select_spec_type).setVisibility(checked ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        // The type event is posted before the service signal. applySpecType keeps the same order.
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    public void selectSpecType(View itemView) {
        SettingsSelectItem selectItem = (SettingsSelectItem) itemView;
        // The dialog preselects the stored type, and a pick is handled entirely by applySpecType.
        new PureSingleChoiceDialog<>(getActivity())
                .title(decode(21, 27, -29032))
                .items(UserSettings.wallpaperTypeItems)
                .selectedItem(UserSettings.getWallpaperTypeItem())
                .cancelable(true)
                .onItemSelected((dialog, menuItem) -> applySpecType(selectItem, dialog, menuItem))
                .show();
    }

    /**
     * Static, so it uses only its arguments. The row text is updated and the value saved before
     * the events go out, and the dialog is dismissed last.
     */
    private static void applySpecType(SettingsSelectItem selectItem, Dialog dialog, ChoiceMenuItem menuItem) {
        selectItem.setDescText(menuItem.getName());
        // Every choice value in wallpaperTypeItems has to be a String, or this cast throws
        // ClassCastException.
        UserSettings.setWallpaperType((String) menuItem.getValue());
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
        dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings event) {
        // The toast text is slice 0–21 of the table. The chooser title uses slice 21–27.
        Toast.makeText(this, decode(0, 21, -8422), Toast.LENGTH_SHORT).show();
    }

    /**
     * 进入系统设置动态壁纸界面
     */
    public void goToSystemWallpaperSettings(View itemView) {
        IntentUtils.startActivityWithComponent(getActivity(), LiveWallpaperService.class);
    }

    public static void start(Context context) {
        // No flags are added, so the context given must be able to start an activity in its
        // current task.
        Intent intent = new Intent(context, WallpaperSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The table has 27 entries, used as slices 0–21 and 21–27.
     */
    private static short[] xorTable = {21668,-24460,-22114,-30757,-24158,-32024,-22011,-17838,8214,20686,-30268,-18602,18552,-29451,-18177,-22511,-31612,18783,-17838,-18298,-4328,-4705,-11006,-10319,-7540,-3357,-9965};

    /**
     * Each char is table[startIndex + i] XOR magic. For example, decode(21, 27, k) returns 6
     * chars.
     */
    private static String decode(int startIndex, int endIndex, int magic) {
        char[] buf = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            buf[i] = (char) (xorTable[startIndex + i] ^ magic);
        }
        return new String(buf);
    }
}
