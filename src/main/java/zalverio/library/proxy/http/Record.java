package zalverio.library.proxy.http;

/**
 * One stored record of the video cache: a key, the time it was written and its value.
 */
public class Record {

    public final String key;
    public final long time;
    public final String value;

    public Record(String key, long time, String value) {
        this.key = key;
        this.time = time;
        this.value = value;
    }
}
