package dorvidor.app.pureweather.service;

import android.app.Service;

import org.greenrobot.eventbus.EventBus;

/**
 * A service that receives the app's events (its @Subscribe methods) while it runs.
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
