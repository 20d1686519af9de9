/*
 * Stores and reads CityWeather rows through Room. Each write is wrapped in an RxJava Completable
 * that runs one statement inside a database transaction. Each read either wraps a cursor-mapping
 * Callable in a Single or Observable, or, in findByName, queries directly. The constructor
 * attaches one insertion adapter, one deletion adapter and six shared statements to the same
 * RoomDatabase, and each one builds its SQL with its own decodeString over its own short table.
 * Weather values are turned into strings by the one shared type converter whenever they are bound
 * or read, and nothing touches the database until a returned stream is subscribed, except in
 * findByName, which runs at call time.
 */
package dorvidor.app.pureweather.database.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Implements the DAO methods below. The private fields hold statement helpers that the constructor
 * builds once per instance, and every later call on that instance reuses them.
 */
@SuppressWarnings("unchecked")
public final class CityWeatherDaoImpl implements CityWeatherDao {
  /**
   * One converter instance serves the insert binding, updateWeather and all row-mapping paths. A
   * Weather written through weatherToString is therefore read back through stringToWeather of the
   * same object.
   */
  private final CityWeather.WeatherTypeConverter __typeConverter = new CityWeather.WeatherTypeConverter();

  /**
   * Every statement, transaction and cursor in this class goes through this database. It is set
   * once by the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Binds twelve positions from one CityWeather and runs its insert statement. Only insert uses
   * it.
   */
  private final EntityInsertionAdapter<CityWeather> __insertionAdapterOfCityWeather;

  /**
   * Binds only cityId as the single parameter of its statement. Only delete uses it, so the rest
   * of the entity plays no part.
   */
  private final EntityDeletionOrUpdateAdapter<CityWeather> __deletionAdapterOfCityWeather;

  /**
   * Pooled statement run by deleteAll. Nothing is bound to it before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Pooled statement run by clear. Like deleteAll's, it takes no bound values.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Pooled statement run by updateWeather. Position 1 receives the converted weather string and
   * position 2 the city id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWeather;

  /**
   * Pooled statement run by updateName. Position 1 receives the name and position 2 the city id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelected;

  /**
   * Pooled statement run by deleteSelected. It takes no bound values.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSelected;

  /**
   * Builds every adapter and shared statement up front but compiles no SQL here. Room calls each
   * createQuery only when a compiled statement is first needed, on acquire or insert.
   */
  public CityWeatherDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCityWeather = new EntityInsertionAdapter<CityWeather>(__db) {
      // Table private to this adapter. createQuery reads all 186 entries, so editing or reordering
      // them changes the insert SQL, and with it the parameter positions that bindEntity fills.
      private short[] encodedStrings = new short[]{-11309, -11308, -11319, -11297, -11320, -11314, -11334, -11307, -11320, -11334,
          -11320, -11297, -11318, -11306, -11301, -11303, -11297, -11334, -11309, -11308, -11314, -11307,
          -11334, -11270, -11274, -11275, -11271, -11269, -11274, -11323, -11271, -11277, -11282, -11293,
          -11323, -11283, -11265, -11269, -11282, -11278, -11265, -11288, -11270, -11334, -11342, -11270,
          -11271, -11277, -11282, -11293, -11323, -11277, -11266, -11270, -11338, -11270, -11274, -11275,
          -11271, -11269, -11282, -11265, -11270, -11338, -11270, -11271, -11288, -11265, -11269, -11282,
          -11265, -11323, -11282, -11277, -11273, -11265, -11270, -11338, -11270, -11276, -11269, -11273,
          -11265, -11270, -11338, -11270, -11286, -11277, -11276, -11293, -11277, -11276, -11270, -11338,
          -11270, -11271, -11277, -11282, -11293, -11270, -11338, -11270, -11286, -11288, -11275, -11284,
          -11277, -11276, -11271, -11265, -11270, -11338, -11270, -11274, -11269, -11282, -11270, -11338,
          -11270, -11274, -11276, -11267, -11270, -11338, -11270, -11283, -11265, -11269, -11282, -11278,
          -11265, -11288, -11270, -11338, -11270, -11269, -11274, -11277, -11269, -11287, -11270, -11338,
          -11270, -11287, -11265, -11274, -11265, -11271, -11282, -11265, -11266, -11270, -11341, -11334,
          -11316, -11301, -11306, -11313, -11297, -11319, -11334, -11342, -11355, -11338, -11355, -11338,
          -11355, -11338, -11355, -11338, -11355, -11338, -11355, -11338, -11355, -11338, -11355, -11338,
          -11355, -11338, -11355, -11338, -11355, -11338, -11355, -11341};

      // Room calls bind with the statement it acquired for an insert. The work is forwarded to
      // bindEntity so the binding order lives in one place.
      @Override
      public  void bind(SupportSQLiteStatement statement, CityWeather data) {
        bindEntity(statement, data);
      }

      // Fills positions 1 to 12 in the order the insert SQL expects. Nullable strings go through
      // bindNull so the column stores SQL NULL, while the primitive fields are bound directly and
      // never null.
      public  void bindEntity(SupportSQLiteStatement stmt,
          CityWeather value) {
        if (value.cityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.cityId);
        }        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The read paths turn any
        // nonzero value back into true.
        _tmp = value.locate ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // createTime is bound as a long with no conversion, so its full 64-bit range is kept.
        stmt.bindLong(3, value.createTime);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.pinyin == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.pinyin);
        }
        if (value.city == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.city);
        }
        if (value.province == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.province);
        }
        // lat and lng are bound as doubles at positions 8 and 9, between province at 7 and the
        // weather text at 10.
        stmt.bindDouble(8, value.lat);
        stmt.bindDouble(9, value.lng);        final String _tmp_1;
        // The Weather object becomes a string through the shared converter. If the converter
        // returns null, position 10 gets NULL instead.
        _tmp_1 = __typeConverter.weatherToString(value.weather);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.alias == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.alias);
        }        final int _tmp_2;
        // selected uses the same 1/0 encoding as locate and fills the last position, 12. The
        // insert SQL therefore needs exactly twelve placeholders.
        _tmp_2 = value.selected ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }

      // Builds length - seed characters from entries seed to length - 1 of this adapter's table.
      // Each short is sign-extended to int, XORed with base and cut back to 16 bits by the char
      // cast. With seed 0 and length 186, entries 0 to 185 give a 186-character string. A length
      // below seed throws NegativeArraySizeException, and a length past the table end throws
      // ArrayIndexOutOfBoundsException.
      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      // Decodes the whole table with one key each time Room compiles the insert statement. Nothing
      // here caches the text.
      @Override
      public  String createQuery() {
        return decodeString(0, 186, -11366);
      }
    };
    // Adapter used by delete. Its handle method binds the entity and runs the statement once.
    this.__deletionAdapterOfCityWeather = new EntityDeletionOrUpdateAdapter<CityWeather>(__db) {
      // A 52-entry table of its own, consumed entirely by createQuery.
      private short[] encodedStrings = new short[]{-13189, -13190, -13197, -13190, -13205, -13190, -13281, -13191, -13203, -13200,
          -13198, -13281, -13217, -13229, -13232, -13220, -13218, -13229, -13216, -13220, -13226, -13237,
          -13242, -13216, -13240, -13222, -13218, -13237, -13225, -13222, -13235, -13217, -13281, -13208,
          -13193, -13190, -13203, -13190, -13281, -13217, -13220, -13226, -13237, -13242, -13216, -13226,
          -13221, -13217, -13281, -13310, -13281, -13312};

      @Override
      public  void bind(SupportSQLiteStatement statement, CityWeather data) {
        bindEntity(statement, data);
      }

      // Only cityId is bound, at position 1, so every other field of the passed CityWeather is
      // ignored. A null cityId is bound as NULL rather than rejected.
      public  void bindEntity(SupportSQLiteStatement stmt,
          CityWeather value) {
        if (value.cityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.cityId);
        }
      }

      // Same loop as the insertion adapter's, but it reads this adapter's table. Inside this
      // anonymous class, that table shadows the class-level field of the same name.
      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Decodes entries 0 to 51 with this adapter's key.
        return decodeString(0, 52, -13249);
      }
    };
    // Shared statement for deleteAll. Its text is rebuilt from a 61-entry table whenever Room
    // needs a newly compiled copy.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-10483, -10488, -10468, -10471, -10484, -10467, -10376, -10444, -10441, -10437,
          -10439, -10444, -10489, -10437, -10447, -10452, -10463, -10489, -10449, -10435, -10439, -10452,
          -10448, -10435, -10454, -10376, -10485, -10467, -10484, -10376, -10453, -10435, -10444, -10435,
          -10437, -10452, -10435, -10436, -10376, -10395, -10376, -10392, -10376, -10481, -10480, -10467,
          -10486, -10467, -10376, -10453, -10435, -10444, -10435, -10437, -10452, -10435, -10436, -10376,
          -10395, -10376, -10391};

      // Each anonymous class carries its own copy of this loop because each copy reads the
      // encodedStrings field of its own class, not the class-level table.
      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Yields 61 characters from entries 0 to 60.
        return decodeString(0, 61, -10408);
      }
    };
    // Shared statement for clear, with its own 57-entry table.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-8609, -8614, -8626, -8629, -8610, -8625, -8662, -8602, -8603, -8599, -8597,
          -8602, -8619, -8599, -8605, -8578, -8589, -8619, -8579, -8593, -8597, -8578, -8606, -8593, -8584,
          -8662, -8615, -8625, -8610, -8662, -8602, -8603, -8599, -8597, -8578, -8593, -8662, -8649, -8662,
          -8646, -8662, -8611, -8638, -8625, -8616, -8625, -8662, -8602, -8603, -8599, -8597, -8578, -8593,
          -8662, -8649, -8662, -8645};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Yields 57 characters from entries 0 to 56.
        return decodeString(0, 57, -8694);
      }
    };
    // Shared statement for updateWeather. The method binds two positions on it before running it.
    this.__preparedStmtOfUpdateWeather = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-7120, -7115, -7135, -7132, -7119, -7136, -7099, -7159, -7158, -7162, -7164,
          -7159, -7110, -7162, -7156, -7151, -7140, -7110, -7150, -7168, -7164, -7151, -7155, -7168, -7145,
          -7099, -7114, -7136, -7119, -7099, -7150, -7168, -7164, -7151, -7155, -7168, -7145, -7099, -7080,
          -7099, -7078, -7099, -7118, -7123, -7136, -7113, -7136, -7099, -7162, -7156, -7151, -7140, -7110,
          -7156, -7167, -7099, -7080, -7099, -7078};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Yields 59 characters from entries 0 to 58.
        return decodeString(0, 59, -7067);
      }
    };
    // Shared statement for updateName, built from its own 57-entry table.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-10568, -10563, -10583, -10580, -10567, -10584, -10547, -10623, -10622, -10610,
          -10612, -10623, -10574, -10610, -10620, -10599, -10604, -10574, -10598, -10616, -10612, -10599,
          -10619, -10616, -10593, -10547, -10562, -10584, -10567, -10547, -10612, -10623, -10620, -10612,
          -10594, -10547, -10544, -10547, -10542, -10547, -10566, -10587, -10584, -10561, -10584, -10547,
          -10610, -10620, -10599, -10604, -10574, -10620, -10615, -10547, -10544, -10547, -10542};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Yields 57 characters from entries 0 to 56 with this statement's key.
        return decodeString(0, 57, -10515);
      }
    };
    // Shared statement whose table has 30 entries. createQuery returns all 30 characters.
    this.__preparedStmtOfUpdateSelected = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-7784, -7783, -7792, -7783, -7800, -7783, -7684, -7782, -7794, -7789, -7791,
          -7684, -7760, -7757, -7745, -7747, -7760, -7805, -7745, -7755, -7768, -7771, -7805, -7765, -7751,
          -7747, -7768, -7756, -7751, -7762};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        return decodeString(0, 30, -7716);
      }
    };
    // Shared statement for deleteSelected, built from a 47-entry table.
    this.__preparedStmtOfDeleteSelected = new SharedSQLiteStatement(__db) {
      private short[] encodedStrings = new short[]{-6483, -6484, -6491, -6484, -6467, -6484, -6455, -6481, -6469, -6490, -6492,
          -6455, -6523, -6522, -6518, -6520, -6523, -6474, -6518, -6528, -6499, -6512, -6474, -6498, -6516,
          -6520, -6499, -6527, -6516, -6501, -6455, -6466, -6495, -6484, -6469, -6484, -6455, -6523, -6522,
          -6518, -6520, -6499, -6516, -6455, -6444, -6455, -6440};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public  String createQuery() {
        // Yields 47 characters from entries 0 to 46.
        return decodeString(0, 47, -6423);
      }
    };
  }

  /**
   * Defers the insert until subscription, and each subscription runs the callable again, so
   * subscribing twice inserts twice. If the adapter throws, setTransactionSuccessful is skipped
   * and endTransaction in finally rolls back. The exception then reaches the subscriber as an
   * error.
   */
  @Override
  public Completable insert(final CityWeather weather) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCityWeather.insert(weather);
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value. Null is returned only because the
          // Callable is typed Void.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same deferred transaction pattern as insert. The adapter's handle runs the delete with the
   * entity's cityId, and its affected-row count is dropped.
   */
  @Override
  public Completable delete(final CityWeather weather) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfCityWeather.handle(weather);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Acquires the shared statement before opening the transaction and gives it back after closing
   * it, both within one call. Release sits in finally so a thrown exception does not leave the
   * statement marked as in use for later subscriptions.
   */
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows changed, which is not used. Changing zero
          // rows is not treated as an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  /**
   * Same acquire, transaction, release order as deleteAll, here for the clear statement.
   */
  @Override
  public Completable clear() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction runs before release, so the statement returns to the pool only after
          // the transaction is closed.
          __db.endTransaction();
          __preparedStmtOfClear.release(_stmt);
        }
      }
    });
  }

  /**
   * Binds both values before the transaction opens. Position 1 gets the converted weather string
   * and position 2 the city id, each as NULL when null. The work still waits until subscription.
   */
  @Override
  public Completable updateWeather(final String cityId, final Weather weather) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Both positions are rebound on every run, so values left on the reused statement by an
        // earlier call never leak into this one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWeather.acquire();        final String _tmp;
        _tmp = __typeConverter.weatherToString(weather);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        if (cityId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, cityId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateWeather.release(_stmt);
        }
      }
    });
  }

  /**
   * name goes to position 1 and cityId to position 2. Both parameters are Strings, so swapping
   * them at a call site still compiles and silently updates using the wrong values.
   */
  @Override
  public Completable updateName(final String cityId, final String name) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        if (name == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, name);
        }
        if (cityId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, cityId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    });
  }

  /**
   * Same acquire, transaction, release pattern as deleteAll, for the deleteSelected statement. It
   * takes no bound values.
   */
  @Override
  public Completable deleteSelected() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelected.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSelected.release(_stmt);
        }
      }
    });
  }

  /**
   * This line sits outside the callable, so decodeString here reads entries 0 to 65 of the
   * class-level table. The query is acquired once, with no parameters, and shared by every
   * subscription of the returned Single.
   */
  @Override
  public Single<List<CityWeather>> getAll() {
    final String _sql = decodeString(0, 66, 9653);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CityWeather>>() {
      // Table local to this callable. It holds twelve column names laid end to end at slices 0–7,
      // 7–13, 13–24, 24–28, 28–34, 34–38, 38–46, 46–49, 49–52, 52–59, 59–64 and 64–72, each
      // decoded with its own key.
      private short[] encodedStrings = new short[]{6094, 6084, 6105, 6100, 6130, 6084, 6089, 408, 411, 407, 405, 384, 401, 9006,
          9023, 9000, 9004, 9017, 9000, 8978, 9017, 8996, 8992, 9000, 2081, 2094, 2082, 2090, 5034, 5043,
          5044, 5027, 5043, 5044, 3793, 3803, 3782, 3787, 8012, 8014, 8019, 8010, 8021, 8018, 8031, 8025,
          3208, 3205, 3216, 7746, 7744, 7753, 207, 221, 217, 204, 208, 221, 202, 5047, 5050, 5055, 5047, 5029,
          5932, 5946, 5939, 5946, 5948, 5931, 5946, 5947};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public List<CityWeather> call() throws Exception {
        // Runs the query with no cursor copy and no cancellation signal. The cursor is closed in
        // finally whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. If the result lacks any of
          // the twelve names, getColumnIndexOrThrow throws and the Single fails instead of
          // emitting.
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(0, 7, 6061));
          final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(7, 13, 500));
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(13, 24, 9037));
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(24, 28, 2127));
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(28, 34, 5082));
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(34, 38, 3762));
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(38, 46, 7996));
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(46, 49, 3300));
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(49, 52, 7726));
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(52, 59, 184));
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(59, 64, 5078));
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(64, 72, 5983));
          // The list is presized to the cursor's row count. An empty result gives an empty list,
          // not an error, unlike getLocated and getByCityId.
          final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits every row exactly
          // once, in cursor order.
          while(_cursor.moveToNext()) {
            final CityWeather _item;
            _item = new CityWeather();
            _item.cityId = _cursor.getString(_cursorIndexOfCityId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocate);
            // Any nonzero stored integer maps to true, matching the 1/0 encoding used on insert.
            _item.locate = _tmp != 0;
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.city = _cursor.getString(_cursorIndexOfCity);
            _item.province = _cursor.getString(_cursorIndexOfProvince);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
            // The weather text goes back through the same converter used on insert. What a NULL
            // column becomes is decided by stringToWeather.
            _item.weather = __typeConverter.stringToWeather(_tmp_1);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _item.selected = _tmp_2 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room when this callable is garbage collected. Releasing it
      // here rather than after call lets repeated subscriptions reuse the same query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }
    );
  }

  @Override
  public Single<CityWeather> getLocated() {
    // Reads entries 116 to 166 of the class-level table for a query with no parameters. The
    // returned Single either emits one row or fails.
    final String _sql = decodeString(116, 167, 8128);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<CityWeather>() {
      // The first 72 entries repeat the twelve column-name slices with their own keys. Entries 72
      // to 104 hold the 33-character prefix of the error message used when no row is found.
      private short[] encodedStrings = new short[]{8462, 8452, 8473, 8468, 8498, 8452, 8457, 3481, 3482, 3478, 3476, 3457, 3472,
          5812, 5797, 5810, 5814, 5795, 5810, 5768, 5795, 5822, 5818, 5810, 8849, 8862, 8850, 8858, 9161,
          9168, 9175, 9152, 9168, 9175, 4687, 4677, 4696, 4693, 451, 449, 476, 453, 474, 477, 464, 470, 9758,
          9747, 9734, 1086, 1084, 1077, 1113, 1099, 1103, 1114, 1094, 1099, 1116, 6759, 6762, 6767, 6759,
          6773, 8179, 8165, 8172, 8165, 8163, 8180, 8165, 8164, 5371, 5343, 5327, 5336, 5331, 5258, 5336,
          5327, 5342, 5343, 5336, 5316, 5327, 5326, 5258, 5327, 5319, 5338, 5342, 5331, 5258, 5336, 5327,
          5337, 5343, 5318, 5342, 5258, 5337, 5327, 5342, 5264, 5258};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public CityWeather call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(0, 7, 8557));
          final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(7, 13, 3573));
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(13, 24, 5847));
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(24, 28, 8959));
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(28, 34, 9145));
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(34, 38, 4652));
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(38, 46, 435));
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(46, 49, 9842));
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(49, 52, 1106));
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(52, 59, 1070));
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(59, 64, 6662));
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(64, 72, 8064));
          final CityWeather _result;
          // Only the first row is mapped. Any further rows the query returns are ignored.
          if(_cursor.moveToFirst()) {
            _result = new CityWeather();
            _result.cityId = _cursor.getString(_cursorIndexOfCityId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocate);
            _result.locate = _tmp != 0;
            _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
            _result.city = _cursor.getString(_cursorIndexOfCity);
            _result.province = _cursor.getString(_cursorIndexOfProvince);
            _result.lat = _cursor.getDouble(_cursorIndexOfLat);
            _result.lng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
            _result.weather = __typeConverter.stringToWeather(_tmp_1);
            _result.alias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _result.selected = _tmp_2 != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            // No row means failure. The exception carries the decoded prefix plus the SQL text
            // from getSql, so the Single errors instead of emitting null, which RxJava does not
            // allow.
            throw new EmptyResultSetException(decodeString(72, 105, 5290) + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query only when the callable is collected, because resubscribing runs the
        // same bound query again.
        _statement.release();
      }
    }
    );
  }

  @Override
  public Single<CityWeather> getByCityId(final String cityId) {
    // Reads entries 66 to 115 of the class-level table for a query with one parameter. The
    // parameter is bound here at call time, so the city id is fixed for the life of the returned
    // Single.
    final String _sql = decodeString(66, 116, 6060);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id is bound as NULL rather than rejected.
    if (cityId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cityId);
    }
    return RxRoom.createSingle(new Callable<CityWeather>() {
      private short[] encodedStrings = new short[]{2991, 2981, 3000, 2997, 2963, 2981, 2984, 8870, 8869, 8873, 8875, 8894, 8879,
          2831, 2846, 2825, 2829, 2840, 2825, 2867, 2840, 2821, 2817, 2825, 1086, 1073, 1085, 1077, 144, 137,
          142, 153, 137, 142, 8348, 8342, 8331, 8326, 8822, 8820, 8809, 8816, 8815, 8808, 8805, 8803, 2823,
          2826, 2847, 1907, 1905, 1912, 6236, 6222, 6218, 6239, 6211, 6222, 6233, 36, 41, 44, 36, 54, 7308,
          7322, 7315, 7322, 7324, 7307, 7322, 7323, 1358, 1386, 1402, 1389, 1382, 1343, 1389, 1402, 1387,
          1386, 1389, 1393, 1402, 1403, 1343, 1402, 1394, 1391, 1387, 1382, 1343, 1389, 1402, 1388, 1386,
          1395, 1387, 1343, 1388, 1402, 1387, 1317, 1343};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public CityWeather call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(0, 7, 3020));
          final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(7, 13, 8906));
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(13, 24, 2924));
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(24, 28, 1104));
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(28, 34, 224));
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(34, 38, 8447));
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(38, 46, 8710));
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(46, 49, 2923));
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(49, 52, 1823));
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(52, 59, 6187));
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(59, 64, 69));
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(64, 72, 7423));
          final CityWeather _result;
          // As in getLocated, only the first row counts. An empty result becomes
          // EmptyResultSetException built from slice 72 to 105 of this callable's table.
          if(_cursor.moveToFirst()) {
            _result = new CityWeather();
            _result.cityId = _cursor.getString(_cursorIndexOfCityId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocate);
            _result.locate = _tmp != 0;
            _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
            _result.city = _cursor.getString(_cursorIndexOfCity);
            _result.province = _cursor.getString(_cursorIndexOfProvince);
            _result.lat = _cursor.getDouble(_cursorIndexOfLat);
            _result.lng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
            _result.weather = __typeConverter.stringToWeather(_tmp_1);
            _result.alias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _result.selected = _tmp_2 != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException(decodeString(72, 105, 1311) + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }
    );
  }

  @Override
  public Single<Long> getCreateTime(final String cityId) {
    // Reads entries 167 to 223 of the class-level table. One parameter is bound at call time, and
    // the result is read positionally rather than by column name.
    final String _sql = decodeString(167, 224, 131);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cityId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cityId);
    }
    return RxRoom.createSingle(new Callable<Long>() {
      private short[] encodedStrings = new short[]{9928, 9964, 9980, 9963, 9952, 9913, 9963, 9980, 9965, 9964, 9963, 9975, 9980,
          9981, 9913, 9980, 9972, 9961, 9965, 9952, 9913, 9963, 9980, 9962, 9964, 9973, 9965, 9913, 9962,
          9980, 9965, 9891, 9913};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public Long call() throws Exception {
        // Column 0 of the first row is the only value read, so whatever the SQL selects first
        // becomes the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // isNull is checked first because getLong cannot represent NULL. Keeping null lets a
            // NULL value fail below in the same way as a missing row.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row and a NULL first value both end here, with a 33-character prefix decoded
          // from entries 0 to 32 of this callable's table plus the SQL.
          if (_result == null) {
            throw new EmptyResultSetException(decodeString(0, 33, 9881) + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to the pool when the callable is collected, as in the other Single
        // builders.
        _statement.release();
      }
    }
    );
  }

  /**
   * Unlike the other reads, this runs on the calling thread when invoked and returns the row
   * directly, or null when nothing matches. The query comes from entries 293 to 366 of the
   * class-level table and takes two parameters.
   */
  @Override
  public CityWeather findByName(final String name) {
    final String _sql = decodeString(293, 367, 8161);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    // Position 2 receives the same name as position 1. Both placeholders in the SQL are therefore
    // compared against one value.
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    // Room's guard against running this blocking query while a suspending transaction is active.
    // It throws instead of querying.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column names come from entries 367 to 438 of the class-level table. They use the same
      // twelve lengths as the callables' tables (7, 6, 11, 4, 6, 4, 8, 3, 3, 7, 5, 8), but with
      // different keys.
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(367, 374, 5306));
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(374, 380, 1295));
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(380, 391, 7053));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(391, 395, 1506));
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(395, 401, 5317));
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(401, 405, 1731));
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(405, 413, 9180));
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(413, 416, 1109));
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(416, 419, 1690));
      final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(419, 426, 6669));
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(426, 431, 1750));
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(431, 439, 3956));
      final CityWeather _result;
      if(_cursor.moveToFirst()) {
        _result = new CityWeather();
        _result.cityId = _cursor.getString(_cursorIndexOfCityId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocate);
        _result.locate = _tmp != 0;
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.province = _cursor.getString(_cursorIndexOfProvince);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lng = _cursor.getDouble(_cursorIndexOfLng);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
        _result.weather = __typeConverter.stringToWeather(_tmp_1);
        _result.alias = _cursor.getString(_cursorIndexOfAlias);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
        _result.selected = _tmp_2 != 0;
      } else {
        _result = null;
      }
      // An empty result returns null rather than throwing, so callers of findByName must check for
      // null.
      return _result;
    } finally {
      _cursor.close();
      // The query is released as soon as the cursor is closed, since nothing can run it again
      // after this synchronous call.
      _statement.release();
    }
  }

  @Override
  public Observable<List<CityWeather>> observeAll() {
    // Reads entries 224 to 274 of the class-level table for the SQL and entries 275 to 292 for the
    // single table name passed to createObservable.
    final String _sql = decodeString(224, 275, 5173);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createObservable runs the callable on subscription and again whenever Room reports a change
    // to the listed table. Each emission is a fresh list, and changes to other tables do not
    // trigger a re-run.
    return RxRoom.createObservable(__db, false, new String[]{decodeString(275, 293, 5171)}, new Callable<List<CityWeather>>() {
      private short[] encodedStrings = new short[]{2017, 2027, 2038, 2043, 2013, 2027, 2022, 8195, 8192, 8204, 8206, 8219, 8202,
          1192, 1209, 1198, 1194, 1215, 1198, 1172, 1215, 1186, 1190, 1198, 4373, 4378, 4374, 4382, 5414,
          5439, 5432, 5423, 5439, 5432, 4978, 4984, 4965, 4968, 7902, 7900, 7873, 7896, 7879, 7872, 7885,
          7883, 540, 529, 516, 2141, 2143, 2134, 3660, 3678, 3674, 3663, 3667, 3678, 3657, 2570, 2567, 2562,
          2570, 2584, 7428, 7442, 7451, 7442, 7444, 7427, 7442, 7443};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public List<CityWeather> call() throws Exception {
        // Every re-run queries through the same acquired statement, which is why it is released
        // only in finalize and never after call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(0, 7, 1922));
          final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(7, 13, 8303));
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(13, 24, 1227));
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(24, 28, 4475));
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(28, 34, 5462));
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(34, 38, 4881));
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(38, 46, 7854));
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(46, 49, 624));
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(49, 52, 2097));
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(52, 59, 3643));
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(59, 64, 2667));
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(64, 72, 7543));
          // Presized list built in cursor order. A table with no rows emits an empty list rather
          // than completing or failing.
          final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CityWeather _item;
            _item = new CityWeather();
            _item.cityId = _cursor.getString(_cursorIndexOfCityId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocate);
            _item.locate = _tmp != 0;
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.city = _cursor.getString(_cursorIndexOfCity);
            _item.province = _cursor.getString(_cursorIndexOfProvince);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
            _item.weather = __typeConverter.stringToWeather(_tmp_1);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _item.selected = _tmp_2 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }
    );
  }

  @Override
  public Observable<List<CityWeather>> observeAllOrdered() {
    // Same pattern as observeAll, but the SQL comes from entries 439 to 504 and the watched table
    // name from entries 505 to 522. The row order is whatever that SQL defines, and the list keeps
    // it.
    final String _sql = decodeString(439, 505, 6161);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[]{decodeString(505, 523, 1575)}, new Callable<List<CityWeather>>() {
      private short[] encodedStrings = new short[]{2630, 2636, 2641, 2652, 2682, 2636, 2625, 6984, 6987, 6983, 6981, 6992, 6977,
          8191, 8174, 8185, 8189, 8168, 8185, 8131, 8168, 8181, 8177, 8185, 9339, 9332, 9336, 9328, 2741,
          2732, 2731, 2748, 2732, 2731, 4131, 4137, 4148, 4153, 6270, 6268, 6241, 6264, 6247, 6240, 6253,
          6251, 562, 575, 554, 938, 936, 929, 100, 118, 114, 103, 123, 118, 97, 7551, 7538, 7543, 7551, 7533,
          8762, 8748, 8741, 8748, 8746, 8765, 8748, 8749};

      private  String decodeString(int seed, int length, int base) {
        char[] c = new char[length - seed];
        for (int i = 0; i < length-seed; i++) {
          c[i] = (char) (base ^ encodedStrings[i + seed]);
        }
        return new String(c);
      }

      @Override
      public List<CityWeather> call() throws Exception {
        // Each emission opens and closes its own cursor, so no cursor outlives a single run of
        // call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(0, 7, 2597));
          final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(7, 13, 6948));
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(13, 24, 8092));
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(24, 28, 9237));
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(28, 34, 2757));
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(34, 38, 4160));
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(38, 46, 6158));
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(46, 49, 606));
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(49, 52, 966));
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(52, 59, 19));
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(59, 64, 7454));
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(64, 72, 8777));
          // The list is filled in cursor order, so the order set by the SQL reaches subscribers
          // unchanged.
          final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CityWeather _item;
            _item = new CityWeather();
            _item.cityId = _cursor.getString(_cursorIndexOfCityId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocate);
            _item.locate = _tmp != 0;
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.city = _cursor.getString(_cursorIndexOfCity);
            _item.province = _cursor.getString(_cursorIndexOfProvince);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfWeather);
            _item.weather = __typeConverter.stringToWeather(_tmp_1);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _item.selected = _tmp_2 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }
    );
  }

  // Decodes the XOR-masked slice [seed, length) of the encoded table with the given key.
  private  String decodeString(int seed, int length, int base) {
    // Only method bodies outside the anonymous classes call this version. Inside each adapter or
    // callable, a same-named method over that class's own table shadows it. For example,
    // decodeString(367, 374, k) returns 7 characters.
    char[] c = new char[length - seed];
    for (int i = 0; i < length-seed; i++) {
      c[i] = (char) (base ^ encodedStrings[i + seed]);
    }
    return new String(c);
  }

  /**
   * Static table shared by all instances. It holds, as adjacent slices, the SQL of every query
   * method, the two table names handed to createObservable and findByName's column names. Changing
   * the length of one slice shifts every offset used after it.
   */
  private static short[] encodedStrings = new short[]{9702, 9712, 9721, 9712, 9718, 9697, 9621, 9631, 9621, 9715, 9703, 9722, 9720, 9621,
      9689, 9690, 9686, 9684, 9689, 9706, 9686, 9692, 9665, 9676, 9706, 9666, 9680, 9684, 9665, 9693, 9680, 9671,
      9621, 9722, 9703, 9713, 9712, 9703, 9621, 9719, 9708, 9621, 9689, 9690, 9686, 9684, 9665, 9680, 9621, 9713,
      9712, 9702, 9718, 9625, 9621, 9686, 9671, 9680, 9684, 9665, 9680, 9706, 9665, 9692, 9688, 9680, 6143, 6121,
      6112, 6121, 6127, 6136, 6028, 6022, 6028, 6122, 6142, 6115, 6113, 6028, 6080, 6083, 6095, 6093, 6080, 6131,
      6095, 6085, 6104, 6101, 6131, 6107, 6089, 6093, 6104, 6084, 6089, 6110, 6028, 6107, 6084, 6089, 6110, 6089,
      6028, 6095, 6085, 6104, 6101, 6131, 6085, 6088, 6028, 6033, 6028, 6035, 8083, 8069, 8076, 8069, 8067, 8084,
      8160, 8170, 8160, 8070, 8082, 8079, 8077, 8160, 8108, 8111, 8099, 8097, 8108, 8095, 8099, 8105, 8116, 8121,
      8095, 8119, 8101, 8097, 8116, 8104, 8101, 8114, 8160, 8119, 8104, 8101, 8114, 8101, 8160, 8115, 8101, 8108,
      8101, 8099, 8116, 8101, 8100, 8160, 8189, 8160, 8177, 208, 198, 207, 198, 192, 215, 163, 192, 204, 214, 205,
      215, 171, 169, 170, 163, 197, 209, 204, 206, 163, 239, 236, 224, 226, 239, 220, 224, 234, 247, 250, 220,
      244, 230, 226, 247, 235, 230, 241, 163, 244, 235, 230, 241, 230, 163, 224, 234, 247, 250, 220, 234, 231,
      163, 190, 163, 188, 5222, 5232, 5241, 5232, 5238, 5217, 5141, 5151, 5141, 5235, 5223, 5242, 5240, 5141,
      5209, 5210, 5206, 5204, 5209, 5226, 5206, 5212, 5185, 5196, 5226, 5186, 5200, 5204, 5185, 5213, 5200, 5191,
      5141, 5186, 5213, 5200, 5191, 5200, 5141, 5190, 5200, 5209, 5200, 5206, 5185, 5200, 5201, 5141, 5128, 5141,
      5124, 5215, 5212, 5200, 5202, 5215, 5228, 5200, 5210, 5191, 5194, 5228, 5188, 5206, 5202, 5191, 5211, 5206,
      5185, 8114, 8100, 8109, 8100, 8098, 8117, 8129, 8139, 8129, 8103, 8115, 8110, 8108, 8129, 8077, 8078, 8066,
      8064, 8077, 8126, 8066, 8072, 8085, 8088, 8126, 8086, 8068, 8064, 8085, 8073, 8068, 8083, 8129, 8086, 8073,
      8068, 8083, 8068, 8129, 8066, 8072, 8085, 8088, 8126, 8072, 8069, 8129, 8156, 8129, 8158, 8129, 8110, 8115,
      8129, 8066, 8072, 8085, 8088, 8126, 8072, 8069, 8129, 8156, 8129, 8134, 8113, 8109, 8126, 8134, 8129, 8093,
      8093, 8129, 8158, 5337, 5331, 5326, 5315, 5349, 5331, 5342, 1379, 1376, 1388, 1390, 1403, 1386, 7150, 7167,
      7144, 7148, 7161, 7144, 7122, 7161, 7140, 7136, 7144, 1420, 1411, 1423, 1415, 5301, 5292, 5291, 5308, 5292,
      5291, 1696, 1706, 1719, 1722, 9132, 9134, 9139, 9130, 9141, 9138, 9151, 9145, 1081, 1076, 1057, 1782, 1780,
      1789, 6778, 6760, 6764, 6777, 6757, 6760, 6783, 1719, 1722, 1727, 1719, 1701, 3847, 3857, 3864, 3857, 3863,
      3840, 3857, 3856, 6210, 6228, 6237, 6228, 6226, 6213, 6193, 6203, 6193, 6231, 6211, 6238, 6236, 6193, 6269,
      6270, 6258, 6256, 6269, 6222, 6258, 6264, 6245, 6248, 6222, 6246, 6260, 6256, 6245, 6265, 6260, 6243, 6193,
      6238, 6211, 6229, 6228, 6211, 6193, 6227, 6216, 6193, 6269, 6270, 6258, 6256, 6245, 6260, 6193, 6229, 6228,
      6210, 6226, 6205, 6193, 6258, 6243, 6260, 6256, 6245, 6260, 6222, 6245, 6264, 6268, 6260, 1611, 1608, 1604,
      1606, 1611, 1656, 1604, 1614, 1619, 1630, 1656, 1616, 1602, 1606, 1619, 1615, 1602, 1621};
}
