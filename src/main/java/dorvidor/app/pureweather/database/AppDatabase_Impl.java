/*
 * Implements the Room database: createOpenHelper wraps a RoomOpenHelper delegate for schema
 * version 3 that creates, drops and validates tables. Their SQL, table name and column definitions
 * are rebuilt at run time from XOR-encoded short tables. The resulting callback goes to the
 * configured SQLite open-helper factory. createInvalidationTracker registers one decoded table
 * name for change tracking, clearAllTables empties data inside a transaction, and getRoomDao
 * lazily builds a single DAO per database instance. Two separate tables feed the decoding:
 * encodedStrings through decode and encodedSchemaStrings through decodeSchema, each with its own
 * ranges and keys.
 */
package dorvidor.app.pureweather.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.dao.CityWeatherDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first getRoomDao call; volatile so that the unlocked read in getRoomDao sees a
  // fully constructed DAO published by another thread.
  private volatile CityWeatherDao weatherDao;

  // Characters for decode: each string sits in a contiguous range [start, end) and is recovered
  // with its own key, so the ranges used by callers (0–6, 6–33, 33–65, 65–83, 83–115, 115–147)
  // tile the whole table.
  private static short[] encodedStrings = {29123, 29140, 29142, 29120, 29120, 29144, 22068, 22070, 22053, 22051, 22057, 22053,
      22084, 22035, 22021, 22024, 22075, 22023, 22028, 22017, 22023, 22031, 22036, 22027, 22029, 22026, 22032,
      22092, 22050, 22065, 22056, 22056, 22093, 21440, 21441, 21448, 21441, 21456, 21441, 21412, 21442, 21462,
      21451, 21449, 21412, 21476, 21480, 21483, 21479, 21477, 21480, 21467, 21479, 21485, 21488, 21501, 21467,
      21491, 21473, 21477, 21488, 21484, 21473, 21494, 21476, -14211, -14210, -14222, -14224, -14211, -14258,
      -14222, -14216, -14235, -14232, -14258, -14234, -14220, -14224, -14235, -14215, -14220, -14237, 15959,
      15879, 15963, 15879, 15958, 15878, 15953, 15875, 15953, 15957, 15872, 15952, 15876, 15954, 15873, 15958,
      15953, 15963, 15962, 15872, 15953, 15872, 15879, 15879, 15959, 15873, 15872, 15952, 15953, 15956, 15872,
      15958, 14978, 14977, 14988, 14989, 15063, 14979, 14988, 15059, 14982, 15063, 15056, 14978, 14978, 14981,
      14988, 15062, 14978, 14979, 15057, 15059, 15062, 14979, 14988, 14978, 14979, 14977, 14976, 15062, 14977,
      14980, 14980, 14981};

  // Encoded strings used by the open helper delegate.
  private static short[] encodedSchemaStrings = {1948, 1933, 1946, 1950, 1931, 1946, 2047, 1931, 1950, 1949, 1939, 1946, 2047,
      1942, 1945, 2047, 1937, 1936, 1931, 2047, 1946, 1927, 1942, 1932, 1931, 1932, 2047, 1983, 1971,
      1968, 1980, 1982, 1971, 1920, 1980, 1974, 1963, 1958, 1920, 1960, 1978, 1982, 1963, 1975, 1978,
      1965, 1983, 2047, 2039, 1983, 1980, 1974, 1963, 1958, 1920, 1974, 1979, 1983, 2047, 1931, 1946,
      1927, 1931, 2047, 1937, 1936, 1931, 2047, 1937, 1930, 1939, 1939, 2035, 2047, 1983, 1971, 1968,
      1980, 1982, 1963, 1978, 1983, 2047, 1942, 1937, 1931, 1946, 1944, 1946, 1933, 2047, 1937, 1936,
      1931, 2047, 1937, 1930, 1939, 1939, 2035, 2047, 1983, 1980, 1965, 1978, 1982, 1963, 1978, 1920,
      1963, 1974, 1970, 1978, 1983, 2047, 1942, 1937, 1931, 1946, 1944, 1946, 1933, 2047, 1937, 1936,
      1931, 2047, 1937, 1930, 1939, 1939, 2035, 2047, 1983, 1969, 1982, 1970, 1978, 1983, 2047, 1931,
      1946, 1927, 1931, 2035, 2047, 1983, 1967, 1974, 1969, 1958, 1974, 1969, 1983, 2047, 1931, 1946,
      1927, 1931, 2035, 2047, 1983, 1980, 1974, 1963, 1958, 1983, 2047, 1931, 1946, 1927, 1931, 2035,
      2047, 1983, 1967, 1965, 1968, 1961, 1974, 1969, 1980, 1978, 1983, 2047, 1931, 1946, 1927, 1931,
      2035, 2047, 1983, 1971, 1982, 1963, 1983, 2047, 1933, 1946, 1950, 1939, 2047, 1937, 1936, 1931,
      2047, 1937, 1930, 1939, 1939, 2035, 2047, 1983, 1971, 1969, 1976, 1983, 2047, 1933, 1946, 1950,
      1939, 2047, 1937, 1936, 1931, 2047, 1937, 1930, 1939, 1939, 2035, 2047, 1983, 1960, 1978, 1982,
      1963, 1975, 1978, 1965, 1983, 2047, 1931, 1946, 1927, 1931, 2035, 2047, 1983, 1982, 1971, 1974,
      1982, 1964, 1983, 2047, 1931, 1946, 1927, 1931, 2035, 2047, 1983, 1964, 1978, 1971, 1978, 1980,
      1963, 1978, 1979, 1983, 2047, 1942, 1937, 1931, 1946, 1944, 1946, 1933, 2047, 1937, 1936, 1931,
      2047, 1937, 1930, 1939, 1939, 2035, 2047, 1935, 1933, 1942, 1938, 1950, 1933, 1926, 2047, 1940,
      1946, 1926, 2039, 1983, 1980, 1974, 1963, 1958, 1920, 1974, 1979, 1983, 2038, 2038, 867, 882, 869,
      865, 884, 869, 768, 884, 865, 866, 876, 869, 768, 873, 870, 768, 878, 879, 884, 768, 869, 888, 873,
      883, 884, 883, 768, 850, 847, 847, 845, 895, 845, 833, 851, 852, 837, 850, 895, 852, 833, 834, 844,
      837, 768, 776, 841, 836, 768, 873, 878, 884, 869, 871, 869, 882, 768, 880, 882, 873, 877, 865, 882,
      889, 768, 875, 869, 889, 780, 841, 836, 837, 846, 852, 841, 852, 857, 895, 840, 833, 851, 840, 768,
      884, 869, 888, 884, 777, 8970, 8973, 8976, 8966, 8977, 8983, 9059, 8972, 8977, 9059, 8977, 8966,
      8979, 8975, 8962, 8960, 8966, 9059, 8970, 8973, 8983, 8972, 9059, 9009, 9004, 9004, 9006, 8988,
      9006, 8994, 9008, 9015, 8998, 9009, 8988, 9015, 8994, 8993, 9007, 8998, 9059, 9067, 9002, 8999,
      9071, 9002, 8999, 8998, 9005, 9015, 9002, 9015, 9018, 8988, 9003, 8994, 9008, 9003, 9066, 9059,
      8981, 8962, 8975, 8982, 8966, 8976, 9067, 9079, 9073, 9071, 9059, 9060, 9078, 8998, 9082, 8998,
      9079, 8999, 9072, 8994, 9072, 9076, 8993, 9073, 8997, 9075, 8992, 9079, 9072, 9082, 9083, 8993,
      9072, 8993, 8998, 8998, 9078, 8992, 8993, 9073, 9072, 9077, 8993, 9079, 9060, 9066, 32329, 32351,
      32322, 32349, 32301, 32345, 32332, 32335, 32321, 32328, 32301, 32324, 32331, 32301, 32328, 32341,
      32324, 32350, 32345, 32350, 32301, 32365, 32353, 32354, 32366, 32364, 32353, 32338, 32366, 32356,
      32377, 32372, 32338, 32378, 32360, 32364, 32377, 32357, 32360, 32383, 32365, 9616, 9626, 9607, 9610,
      9644, 9626, 9623, 8407, 8390, 8411, 8407, 10293, 10303, 10274, 10287, 10249, 10303, 10290, 15754,
      15753, 15749, 15751, 15762, 15747, 8845, 8842, 8848, 8833, 8835, 8833, 8854, 12097, 12098, 12110,
      12108, 12121, 12104, 9903, 9918, 9897, 9901, 9912, 9897, 9875, 9912, 9893, 9889, 9897, 14626, 14629,
      14655, 14638, 14636, 14638, 14649, 13568, 13585, 13574, 13570, 13591, 13574, 13628, 13591, 13578,
      13582, 13574, 6745, 6742, 6746, 6738, 14048, 14065, 14060, 14048, 10016, 10031, 10019, 10027, 12912,
      12905, 12910, 12921, 12905, 12910, 14756, 14773, 14760, 14756, 10714, 10691, 10692, 10707, 10691,
      10692, 8751, 8741, 8760, 8757, 16303, 16318, 16291, 16303, 15913, 15907, 15934, 15923, 6896, 6898,
      6895, 6902, 6889, 6894, 6883, 6885, 12907, 12922, 12903, 12907, 13849, 13851, 13830, 13855, 13824,
      13831, 13834, 13836, 14448, 14461, 14440, 11981, 11994, 11998, 11987, 14116, 14121, 14140, 12057,
      12059, 12050, 12572, 12555, 12559, 12546, 14385, 14387, 14394, 11416, 11402, 11406, 11419, 11399,
      11402, 11421, 8415, 8398, 8403, 8415, 12789, 12775, 12771, 12790, 12778, 12775, 12784, 8347, 8342,
      8339, 8347, 8329, 9857, 9872, 9869, 9857, 10635, 10630, 10627, 10635, 10649, 12550, 12560, 12569,
      12560, 12566, 12545, 12560, 12561, 13970, 13973, 13967, 13982, 13980, 13982, 13961, 7308, 7322,
      7315, 7322, 7324, 7307, 7322, 7323, 14771, 14768, 14780, 14782, 14771, 14720, 14780, 14774, 14763,
      14758, 14720, 14760, 14778, 14782, 14763, 14775, 14778, 14765, 8850, 8849, 8861, 8863, 8850, 8865,
      8861, 8855, 8842, 8839, 8865, 8841, 8859, 8863, 8842, 8854, 8859, 8844, 8918, 8854, 8863, 8848,
      8852, 8855, 8859, 8912, 8863, 8846, 8846, 8912, 8846, 8843, 8844, 8859, 8841, 8859, 8863, 8842,
      8854, 8859, 8844, 8912, 8858, 8863, 8842, 8863, 8860, 8863, 8845, 8859, 8912, 8844, 8849, 8849,
      8851, 8912, 8859, 8848, 8842, 8855, 8842, 8839, 8912, 8893, 8855, 8842, 8839, 8873, 8859, 8863,
      8842, 8854, 8859, 8844, 8919, 8912, 8948, 8926, 8891, 8838, 8846, 8859, 8861, 8842, 8859, 8858,
      8900, 8948, 10861, 10823, 10785, 10760, 10770, 10761, 10755, 10845, 10861};

  // Decodes an XOR-encoded string from the given range of the table.
  private static String decode(int start, int end, int key) {
    // The end index is exclusive, so decode(83, 115, key) yields 32 characters; end below start
    // throws NegativeArraySizeException, and a range past the table throws
    // ArrayIndexOutOfBoundsException.
    char[] buf = new char[end-start];
    // The short is sign-extended to int, XORed with the key, and the char cast keeps only the low
    // 16 bits, so negative table entries and negative keys such as -14319 still produce ordinary
    // characters.
    for (int index=0; index < end-start; index++)
      buf[index] = (char)(encodedStrings[start+index] ^ key);
    return new String(buf);
  }

  // Same scheme as decode but reads encodedSchemaStrings; only the open-helper delegate calls it,
  // for table creation, dropping and schema validation.
  private static String decodeSchema(int start, int end, int key) {
    char[] buf = new char[end-start];
    for (int index=0; index < end-start; index++)
      buf[index] = (char)(encodedSchemaStrings[start+index] ^ key);
    return new String(buf);
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the Delegate is compared by Room with the stored database version. The
    // two trailing 32-character decoded strings are passed as the identity hash and legacy hash
    // that Room checks against the hash recorded in the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs on a fresh database in this order; the three statements come from the adjacent
        // ranges 0–315, 315–403 and 403–509, each with a different key.
        _db.execSQL(decodeSchema(0, 315, 2015));
        _db.execSQL(decodeSchema(315, 403, 800));
        _db.execSQL(decodeSchema(403, 509, 9027));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // A single statement from range 509–550 runs first; only after that are registered
        // callbacks told about the destructive migration. mCallbacks is null when none were
        // registered, hence the guard.
        _db.execSQL(decodeSchema(509, 550, 32269));
        if (mCallbacks != null) {
          // The size is read once before looping, the same pattern used in onCreate and onOpen.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialized and before user
        // callbacks run, so both already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before any migration runs, so migrations do not fire stale
        // triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: twelve entries, matching the initial capacity. Each holds a decoded
        // name, a decoded type, a not-null flag and a primary-key position. Only the first entry
        // has position 1, so that column alone forms the primary key, and the rest have 0.
        final HashMap<String, TableInfo.Column> _columnsWeather = new HashMap<String, TableInfo.Column>(12);
        _columnsWeather.put(decodeSchema(561, 568, 10326), new TableInfo.Column(decodeSchema(550, 557, 9715), decodeSchema(557, 561, 8323), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(581, 587, 12077), new TableInfo.Column(decodeSchema(568, 574, 15846), decodeSchema(574, 581, 8900), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(605, 616, 13667), new TableInfo.Column(decodeSchema(587, 598, 9932), decodeSchema(598, 605, 14699), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(624, 628, 10062), new TableInfo.Column(decodeSchema(616, 620, 6711), decodeSchema(620, 624, 14004), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(638, 644, 10666), new TableInfo.Column(decodeSchema(628, 634, 12800), decodeSchema(634, 638, 14832), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(652, 656, 15946), new TableInfo.Column(decodeSchema(644, 648, 8780), decodeSchema(648, 652, 16379), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(668, 676, 13929), new TableInfo.Column(decodeSchema(656, 664, 6784), decodeSchema(664, 668, 12863), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(683, 686, 14152), new TableInfo.Column(decodeSchema(676, 679, 14364), decodeSchema(679, 683, 11935), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(693, 696, 14429), new TableInfo.Column(decodeSchema(686, 689, 12149), decodeSchema(689, 693, 12622), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(707, 714, 12674), new TableInfo.Column(decodeSchema(696, 703, 11503), decodeSchema(703, 707, 8331), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(723, 728, 10730), new TableInfo.Column(decodeSchema(714, 719, 8442), decodeSchema(719, 723, 9941), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeather.put(decodeSchema(743, 751, 7423), new TableInfo.Column(decodeSchema(728, 736, 12661), decodeSchema(736, 743, 14043), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must have no foreign keys and no indices; any present
        // makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeather = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeather = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeather = new TableInfo(decodeSchema(751, 769, 14815), _columnsWeather, _foreignKeysWeather, _indicesWeather);
        // Reads the schema of the table as it exists on disk, under the same decoded name (range
        // 751–769) used for the expected info.
        final TableInfo _existingWeather = TableInfo.read(_db, decodeSchema(751, 769, 14815));
        // On any difference the result is invalid, and its message joins a decoded prefix, the
        // expected info, a decoded separator and the found info, so the log shows both schemas
        // side by side.
        if (! _infoWeather.equals(_existingWeather)) {
          return new RoomOpenHelper.ValidationResult(false, decodeSchema(769, 857, 8958) + _infoWeather + decodeSchema(857, 866, 10855) + _existingWeather);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, decode(83, 115, 15970), decode(115, 147, 15029));
    // The helper uses the Room configuration's context and database name; which SQLite helper is
    // actually built depends on the factory supplied in that configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so the tracker watches only the one decoded
    // table name passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, decode(65, 83, -14319));
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The clearing statement runs inside a transaction, so a failure leaves the data untouched.
      super.beginTransaction();
      _db.execSQL(decode(33, 65, 21380));
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so a thrown statement still closes the transaction. A
      // decoded query then runs and its cursor is closed at once. The last decoded statement runs
      // only when no outer transaction remains open, so it never executes inside one.
      super.endTransaction();
      _db.query(decode(6, 33, 22116)).close();
      if (!_db.inTransaction()) {
        _db.execSQL(decode(0, 6, 29077));
      }
    }
  }

  @Override
  public CityWeatherDao getRoomDao() {
    // Fast path without locking; the second null check inside the synchronized block stops two
    // threads from each creating a DAO.
    if (weatherDao != null) {
      return weatherDao;
    } else {
      synchronized(this) {
        if(weatherDao == null) {
          weatherDao = new CityWeatherDaoImpl(this);
        }
        return weatherDao;
      }
    }
  }
}
