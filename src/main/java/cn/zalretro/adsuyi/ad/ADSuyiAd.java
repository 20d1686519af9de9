package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.a.device.AdSdkInitializer;
import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.core.config.PosIdConfig;

import java.util.UUID;

/**
 * 广告的基类：应用创建广告对象、设置监听后按广告位 id 加载，结果经监听回调
 */
public abstract class ADSuyiAd<R> {

    /**
     * 一次加载（所有平台合计）的超时毫秒数
     */
    private static final long TIMEOUT_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String key = UUID.randomUUID().toString();
    private final Context context;
    private R listener;
    private String onlySupportPlatform;
    private AdLoader loader;
    private boolean released;

    protected ADSuyiAd(Context context) {
        this.context = context;
    }

    public void loadAd(String posId) {
        loadAd(posId, 1);
    }

    /**
     * 加载 count 个广告。配置中没有这个广告位时，按没有可请求的平台处理，以加载失败回调
     */
    public void loadAd(String posId, int count) {
        if (released) {
            return;
        }
        if (loader != null) {
            loader.release();
        }
        ADSuyiPosId adPosId = AdSdkInitializer.getInstance().getPosId(posId);
        if (adPosId == null) {
            adPosId = new PosIdConfig(0, 0, posId, 0, 0, "", false, 0, 0);
        }
        loader = createLoader(handler);
        loader.load(adPosId, count);
    }

    protected abstract AdLoader createLoader(Handler handler);

    public abstract String getAdType();

    public long getTimeout() {
        return TIMEOUT_MILLIS;
    }

    public R getListener() {
        return listener;
    }

    public void setListener(R listener) {
        this.listener = listener;
    }

    public String getOnlySupportPlatform() {
        return onlySupportPlatform;
    }

    /**
     * 只请求这个平台；为空时不限
     */
    public void setOnlySupportPlatform(String onlySupportPlatform) {
        this.onlySupportPlatform = onlySupportPlatform;
    }

    /**
     * 展示广告的 Activity；以非 Activity 的 Context 创建时为 null
     */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 这个广告对象的唯一标识
     */
    public String getKey() {
        return key;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        if (!released) {
            released = true;
            if (loader != null) {
                loader.release();
                loader = null;
            }
            listener = null;
        }
    }
}
