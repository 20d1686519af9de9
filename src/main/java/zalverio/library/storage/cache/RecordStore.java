package zalverio.library.storage.cache;

import zalverio.library.proxy.http.Record;

/**
 * Where the video cache keeps its records, by key.
 */
public interface RecordStore {

    Record getRecord(String key);

    void putRecord(String key, Record record);
}
