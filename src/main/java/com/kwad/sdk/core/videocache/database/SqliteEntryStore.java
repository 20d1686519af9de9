/*
 * Stores cache entries in a SQLite database, keyed by the entry url. get runs a single-row query
 * with the url as its selection argument and turns the row back into a CacheEntry through
 * readEntry. put calls get first, then either updates or inserts a row built by toValues. Every
 * table, column, selection and SQL string comes from decode at run time, so the slices used by
 * projection, toValues and readEntry must match the schema that onCreate creates.
 */
package com.kwad.sdk.core.videocache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwad.sdk.core.videocache.CacheChecks;
import com.kwad.sdk.core.videocache.CacheEntry;

/**
 * Sqlite based @EntryStore implementation.
 */
class SqliteEntryStore extends SQLiteOpenHelper implements EntryStore {

    /**
     * Each decoded string is a fixed start..end slice of this array, so inserting or removing
     * elements shifts every later slice used in this class.
     */
    private static short[] encoded = new short[]{7931, 7885, 7872, 3299, 3300, 3322, 943, 934, 941, 932, 951, 939, 10797, 10793, 10797, 10789, 5703, 5736, 5730, 5748, 5737, 5743, 5730, 5712, 5743, 5730, 5731, 5737, 5701, 5735, 5733, 5742, 5731, 5672, 5730, 5732, 1975, 1968, 1966, 420, 429, 422, 431, 444, 416, 2737, 2741, 2737, 2745, 6796, 6795, 6805, 3350, 3359, 3348, 3357, 3342, 3346, 2367, 2363, 2367, 2359, 1086, 1026, 1048, 1055, 1038, 1032, 1060, 1027, 1035, 1026, 4816, 4823, 4809, 4760, 4762, 7788, 7760, 7754, 7757, 7772, 7770, 7798, 7761, 7769, 7760, 5622, 5617, 5615, 5566, 5564, 31417, 31400, 31423, 31419, 31406, 31423, 31450, 31406, 31419, 31416, 31414, 31423, 31450, 31401, 31381, 31375, 31368, 31385, 31391, 31411, 31380, 31388, 31381, 31450, 31442, 31397, 31379, 31390, 31450, 31411, 31412, 31406, 31423, 31421, 31423, 31400, 31450, 31402, 31400, 31411, 31415, 31419, 31400, 31395, 31450, 31409, 31423, 31395, 31450, 31419, 31407, 31406, 31413, 31411, 31412, 31417, 31400, 31423, 31415, 31423, 31412, 31406, 31450, 31412, 31413, 31406, 31450, 31412, 31407, 31414, 31414, 31446, 31375, 31368, 31382, 31450, 31406, 31423, 31394, 31406, 31450, 31412, 31413, 31406, 31450, 31412, 31407, 31414, 31414, 31446, 31383, 31379, 31383, 31391, 31450, 31406, 31423, 31394, 31406, 31446, 31382, 31391, 31380, 31389, 31374, 31378, 31450, 31411, 31412, 31406, 31423, 31421, 31423, 31400, 31443, 31425, -16972, -17009, -17016, -17006, -17013, -17021, -16953, -17015, -17016, -17005, -16953, -17019, -17022, -16953, -17020, -17018, -17013, -17013, -17022, -17021, -16951, -16953, -16973, -17009, -17022, -17003, -17022, -16953, -17010, -17004, -16953, -17015, -17016, -16953, -17018, -17015, -16994, -16953, -17014, -17010, -17024, -17003, -17018, -17005, -17010, -17016, -17015};

    /**
     * These four decoded names are the columns requested by get; readEntry looks columns up by
     * name, so a name left out of this list makes readEntry throw.
     */
    private static final String[] projection = new String[]{decode(0, 3, 7844), decode(3, 6, 3222), decode(6, 12, 963), decode(12, 16, 10816)};

    SqliteEntryStore(Context context) {
        // The database name is decoded, no cursor factory is used, and the schema version is 1;
        // raising the version makes onUpgrade run, and onUpgrade throws.
        super(context, decode(16, 36, 5638), null, 1);
        CacheChecks.checkNotNull(context);
    }

    @Override
    public CacheEntry get(String url) {
        CacheChecks.checkNotNull(url);

        Cursor cursor = null;
        try {
            CacheEntry cacheEntry = null;
            // Returns null when the query finds no row; when several rows match, only the first is
            // read.
            cursor = getReadableDatabase().query(decode(62, 72, 1133), projection, decode(72, 77, 4773), new String[]{url}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cacheEntry = readEntry(cursor);
            }
            return cacheEntry;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void put(String url, CacheEntry entry) {
        CacheChecks.checkNotNull(url, entry);
        // Whether a row exists is checked with a separate query through get. An existing row is
        // updated with url as the selection argument; otherwise a new row is inserted.
        boolean succeed = get(url) != null;
        ContentValues values = toValues(entry);
        String table = decode(77, 87, 7743);
        if (succeed) {
            getWritableDatabase().update(table, values, decode(87, 92, 5507), new String[]{url});
        } else {
            getWritableDatabase().insert(table, null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CacheChecks.checkNotNull(db);
        // Runs the decoded schema statement once, when the database file is first created.
        db.execSQL(decode(92, 208, 31482));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version upgrade fails here with IllegalStateException, and no data is migrated.
        throw new IllegalStateException(decode(208, 255, -16921));
    }

    private ContentValues toValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(decode(36, 39, 1986), entry.url);
        // Assigning the size to a Long makes the ContentValues.put(String, Long) overload apply.
        Long size = entry.size;
        values.put(decode(39, 45, 456), size);
        values.put(decode(45, 49, 2780), entry.fileName);
        return values;
    }

    private CacheEntry readEntry(Cursor cursor) {
        // Builds the entry in constructor order (string, long, string); getColumnIndexOrThrow
        // throws IllegalArgumentException for any decoded column name the cursor lacks.
        return new CacheEntry(
                cursor.getString(cursor.getColumnIndexOrThrow(decode(49, 52, 6905))),
                cursor.getLong(cursor.getColumnIndexOrThrow(decode(52, 58, 3450))),
                cursor.getString(cursor.getColumnIndexOrThrow(decode(58, 62, 2386)))
        );
    }

    /**
     * XORs encoded[start..end) with key, one char per element. The result has end - start chars,
     * and both bounds must lie within encoded, or the allocation or indexing throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

}
