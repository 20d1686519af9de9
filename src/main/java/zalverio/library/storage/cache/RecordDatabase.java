/*
 * Stores key, time and value records in a single SQLite table through SQLiteOpenHelper. The
 * database name, table, column names, create statement and where-clauses are all rebuilt from one
 * character table. getRecord looks a record up by key and maps the first matching row, and
 * putRecord uses it to choose between update and insert. The schema stays at version 1, and any
 * upgrade request throws.
 */
package zalverio.library.storage.cache;

import zalverio.library.proxy.http.Checks;
import zalverio.library.proxy.http.Record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 基于SQLiteDatabase的记录存储实现类
 */

class RecordDatabase extends SQLiteOpenHelper implements RecordStore {
	
	private static short[] encoded = {6225, 6247, 6250, 957, 954, 932, 6483, 6490, 6481, 6488, 6475, 6487, 3482, 3486, 3482,
			3474, 8551, 8520, 8514, 8532, 8521, 8527, 8514, 8560, 8527, 8514, 8515, 8521, 8549, 8519, 8517, 8526, 8515,
			8456, 8514, 8516, 3535, 3528, 3542, 8678, 8687, 8676, 8685, 8702, 8674, 5726, 5722, 5726, 5718, 1007, 1000,
			1014, 1584, 1593, 1586, 1595, 1576, 1588, 6529, 6533, 6529, 6537, 1531, 1479, 1501, 1498, 1483, 1485, 1505,
			1478, 1486, 1479, 9610, 9613, 9619, 9666, 9664, 6388, 6344, 6354, 6357, 6340, 6338, 6382, 6345, 6337, 6344,
			3905, 3910, 3928, 3849, 3851, 31348, 31333, 31346, 31350, 31331, 31346, 31255, 31331, 31350, 31349, 31355,
			31346, 31255, 31332, 31320, 31298, 31301, 31316, 31314, 31358, 31321, 31313, 31320, 31255, 31263, 31336,
			31326, 31315, 31255, 31358, 31353, 31331, 31346, 31344, 31346, 31333, 31255, 31335, 31333, 31358, 31354,
			31350, 31333, 31342, 31255, 31356, 31346, 31342, 31255, 31350, 31330, 31331, 31352, 31358, 31353, 31348,
			31333, 31346, 31354, 31346, 31353, 31331, 31255, 31353, 31352, 31331, 31255, 31353, 31330, 31355, 31355,
			31259, 31298, 31301, 31323, 31255, 31331, 31346, 31343, 31331, 31255, 31353, 31352, 31331, 31255, 31353,
			31330, 31355, 31355, 31259, 31322, 31326, 31322, 31314, 31255, 31331, 31346, 31343, 31331, 31259, 31323,
			31314, 31321, 31312, 31299, 31327, 31255, 31358, 31353, 31331, 31346, 31344, 31346, 31333, 31262, 31244,
			-29642, -29683, -29686, -29680, -29687, -29695, -29627, -29685, -29686, -29679, -29627, -29689, -29696,
			-29627, -29690, -29692, -29687, -29687, -29696, -29695, -29621, -29627, -29647, -29683, -29696, -29673,
			-29696, -29627, -29684, -29674, -29627, -29685, -29686, -29627, -29692, -29685, -29668, -29627, -29688,
			-29684, -29694, -29673, -29692, -29679, -29684, -29686, -29685};
	
	private final static int VERSION = 1;
	/**
	 * Database file name passed to SQLiteOpenHelper; changing it opens a new, empty database.
	 */
	private final static String NAME = base(16, 36, 8486);
	
	/**
	 * Projection for getRecord; toRecord finds columns by name, so their order here does not
	 * matter.
	 */
	private static final String[] column = new String[]{base(0, 3, 6158),base(3, 6, 968),base(6, 12, 6463),base(12, 16, 3575)};
	
	RecordDatabase(Context context) {
		super(context, NAME, null, VERSION);
		// The Java language requires super to run first, so this check comes after the helper is
		// built.
		Checks.checkNotNull(context);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Checks.checkNotNull(db);
		// Runs only when the database file does not yet exist, creating the table in one
		// statement.
		db.execSQL(base(92, 208, 31287));
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION without changing this method makes every open of an older database
		// throw.
		throw new IllegalStateException(base(208, 255, -29595));
	}
	
	@Override
	public Record getRecord(String key) {
		Checks.checkNotNull(key);
		Record record = null;
		Cursor cursor = null;
		try {
			final SQLiteDatabase rdb = getReadableDatabase();
			// The selection has one placeholder bound to key; if several rows match, only the
			// first is mapped.
			cursor = rdb.query(base(62, 72, 1448),column,base(72, 77, 9727),new String[]{key},null,null,null);
			if(cursor != null && cursor.moveToFirst())
				record = toRecord(cursor);
		} finally {
			// Runs even if the query or the mapping throws, so the cursor is always closed.
			if(cursor != null)
				cursor.close();
		}
		return record;
	}
	
	@Override
	public void putRecord(String key, Record record) {
		Checks.checkNotNull(key,record);
		// Update when a row for the key exists, insert otherwise; both writes use the same
		// where-clause key.
		final boolean exist = getRecord(key) != null;
		final ContentValues values = toValues(record);
		final String table = base(77, 87, 6311);
		if(exist) {
			getWritableDatabase().update(table,values,base(87, 92, 3892),new String[]{key});
		} else {
			getWritableDatabase().insert(table,null,values);
		}
	}
	
	private Record toRecord(Cursor cursor) {
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
		// projection.
		final String key = cursor.getString(cursor.getColumnIndexOrThrow(base(36, 39, 3514)));
		final long time = cursor.getLong(cursor.getColumnIndexOrThrow(base(39, 45, 8586)));
		final String value = cursor.getString(cursor.getColumnIndexOrThrow(base(45, 49, 5683)));
		return new Record(key,time,value);
	}
	
	private ContentValues toValues(Record record) {
		// Column names are rebuilt from their own table slices, separate from the column array.
		final ContentValues values = new ContentValues();
		values.put(base(49, 52, 922),record.key);
		values.put(base(52, 58, 1628),record.time);
		values.put(base(58, 62, 6636),record.value);
		return values;
	}
	
	// 按异或还原内嵌字符串
	private static String base(int start,int end,int key) { 
	// Output length is end minus start, so base(16, 36, ...) gives the 20-character database name.
	char[] chars = new char[end-start];
	for (int i=0; i<end-start; i++) {
	 chars[i] = (char) (encoded[start+i] ^ key);
	}   
	return new String(chars);		
	}
}
