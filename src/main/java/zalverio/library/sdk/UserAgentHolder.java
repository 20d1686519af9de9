package zalverio.library.sdk;

import android.text.TextUtils;

import com.evromex.common.CommonClient;
import com.evromex.common.iinterface.IExtFunction;

/**
 * User Agent持有者
 * 负责UserAgent的缓存和获取
 */
public class UserAgentHolder {
    private static volatile UserAgentHolder instance;
    private static short[] ENCODED = {2528, 2531, 2540, 2544, 2546, 2544, 2555, 2550, 2540, 2534, 2546};
    private String userAgent;
    private boolean uaSaved;

    public static UserAgentHolder getInstance() {
        if (instance == null) {
            synchronized (UserAgentHolder.class) {
                if (instance == null) {
                    instance = new UserAgentHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存UserAgent到本地
     * 只会缓存一次
     */
    public void cacheUserAgent(String userAgent) {
        // Only the first non-empty value is kept. Later calls are ignored even with a different
        // UA.
        if (!uaSaved && !TextUtils.isEmpty(userAgent)) {
            // Set before the ext function check, so a UA not persisted now is never persisted by a
            // later call.
            uaSaved = true;
            this.userAgent = userAgent;
            IExtFunction iExtFunction = CommonClient.getInstance().getExtFunction();

            if (iExtFunction != null) {
                iExtFunction.putSp(decode(0, 11, 2483), userAgent);
            }
        }
    }

    /**
     * 获取UserAgent
     * 优先从缓存获取，否则从SDK数据获取
     */
    public String getUserAgent() {
        // 优先从缓存的UserAgent获取
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        // 从SDK数据获取
        String adUA = "";
        IExtFunction iExtFunction = CommonClient.getInstance().getExtFunction();

        if (iExtFunction != null && iExtFunction.getADData() != null) {
            adUA = iExtFunction.getADData().getUa();
        }

        return adUA;
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
