package cn.zalretro.adsuyi.core.config;

/**
 * 配置里的一个键值对，用作生效时间段：键为开始时间，值为结束时间（毫秒）
 */
public class KeyValue {

    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public long getStartTime() {
        return Long.parseLong(key.trim());
    }

    public long getEndTime() {
        return Long.parseLong(value.trim());
    }
}
