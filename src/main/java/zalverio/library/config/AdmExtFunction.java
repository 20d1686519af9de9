package zalverio.library.config;

import zalverio.library.sdk.PrefsStore;

import com.evromex.common.iinterface.IADData;
import com.evromex.common.iinterface.IExtFunction;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The ext function the library sets up for itself: values kept as text in its own preferences, the
 * device data and MD5 hex digests. No machine id is assigned here.
 */
class AdmExtFunction implements IExtFunction {

    private final IADData adData;

    AdmExtFunction(IADData adData) {
        this.adData = adData;
    }

    @Override
    public void putSp(String key, Object value) {
        PrefsStore.getInstance().saveString(null, key, value == null ? null : String.valueOf(value));
    }

    @Override
    public <T> T getSp(String key, Class<T> type) {
        return type.cast(PrefsStore.getInstance().loadString(null, key));
    }

    @Override
    public IADData getADData() {
        return adData;
    }

    @Override
    public String getMD5(String value) {
        return md5(value);
    }

    @Override
    public String md5(String value) {
        return DigestUtils.md5Hex(value);
    }

    @Override
    public long getMachineId() {
        return 0;
    }
}
