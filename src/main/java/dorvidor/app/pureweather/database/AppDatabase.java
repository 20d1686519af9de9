/*
 * Builds the app's Room database once, lazily, behind double-checked locking, and hands out the
 * same instance after that. Two migrations chain the schema from version 1 to 2 and from 2 to 3.
 * Each migration decodes its SQL at run time from its own table with its own keys. The database
 * file name is decoded the same way. Callers get data access through getRoomDao on the shared
 * instance, and Room supplies the implementation of that method.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * volatile is needed for the double-checked locking below: without it, another thread could
     * see a non-null reference before construction has finished.
     */
    private static volatile AppDatabase instance;


    public static AppDatabase getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // build database
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDatabase.class, decode(0, 23, 6994))
                            .addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return instance;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Used only by this migration's decode. Entries 0 to 300 use key -12374, and 301 to 357
        // use key -3701.
        private short[] encodedChars = new short[]{-12311, -12296, -12305, -12309, -12290, -12305, -12406, -12290, -12309, -12312,
                -12314, -12305, -12406, -12342, -12346, -12347, -12343, -12341, -12346, -12299, -12343, -12349, -12322,
                -12333, -12299, -12323, -12337, -12341, -12322, -12350, -12337, -12328, -12342, -12406, -12414, -12342,
                -12343, -12349, -12322, -12333, -12299, -12349, -12338, -12342, -12406, -12290, -12305, -12302, -12290,
                -12406, -12316, -12315, -12290, -12406, -12316, -12289, -12314, -12314, -12410, -12406, -12342, -12346,
                -12347, -12343, -12341, -12322, -12337, -12342, -12406, -12317, -12316, -12290, -12305, -12307, -12305,
                -12296, -12406, -12316, -12315, -12290, -12406, -12316, -12289, -12314, -12314, -12410, -12406, -12342,
                -12343, -12328, -12337, -12341, -12322, -12337, -12299, -12322, -12349, -12345, -12337, -12342, -12406,
                -12317, -12316, -12290, -12305, -12307, -12305, -12296, -12406, -12316, -12315, -12290, -12406, -12316,
                -12289, -12314, -12314, -12410, -12406, -12342, -12348, -12341, -12345, -12337, -12342, -12406, -12290,
                -12305, -12302, -12290, -12410, -12406, -12342, -12326, -12349, -12348, -12333, -12349, -12348, -12342,
                -12406, -12290, -12305, -12302, -12290, -12410, -12406, -12342, -12343, -12349, -12322, -12333, -12342,
                -12406, -12290, -12305, -12302, -12290, -12410, -12406, -12342, -12326, -12328, -12347, -12324, -12349,
                -12348, -12343, -12337, -12342, -12406, -12290, -12305, -12302, -12290, -12410, -12406, -12342, -12346,
                -12341, -12322, -12342, -12406, -12296, -12305, -12309, -12314, -12406, -12316, -12315, -12290, -12406,
                -12316, -12289, -12314, -12314, -12410, -12406, -12342, -12346, -12348, -12339, -12342, -12406, -12296,
                -12305, -12309, -12314, -12406, -12316, -12315, -12290, -12406, -12316, -12289, -12314, -12314, -12410,
                -12406, -12342, -12323, -12337, -12341, -12322, -12350, -12337, -12328, -12342, -12406, -12290, -12305,
                -12302, -12290, -12410, -12406, -12342, -12341, -12346, -12349, -12341, -12327, -12342, -12406, -12290,
                -12305, -12302, -12290, -12410, -12406, -12342, -12327, -12337, -12346, -12337, -12343, -12322, -12337,
                -12338, -12342, -12406, -12317, -12316, -12290, -12305, -12307, -12305, -12296, -12406, -12316, -12315,
                -12290, -12406, -12316, -12289, -12314, -12314, -12410, -12406, -12294, -12296, -12317, -12313, -12309,
                -12296, -12301, -12406, -12319, -12305, -12301, -12414, -12342, -12343, -12349, -12322, -12333, -12299,
                -12349, -12338, -12342, -12413, -12413, -3646, -3643, -3624, -3634, -3623, -3617, -3669, -3646, -3643,
                -3617, -3644, -3669, -3609, -3612, -3608, -3606, -3609, -3628, -3608, -3614, -3585, -3598, -3628, -3588,
                -3602, -3606, -3585, -3613, -3602, -3591, -3669, -3624, -3634, -3641, -3634, -3640, -3617, -3669, -3679,
                -3669, -3635, -3623, -3644, -3642, -3669, -3608, -3614, -3585, -3598, -3628, -3588, -3602, -3606, -3585,
                -3613, -3602, -3591};

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Two statements in order: entries 0 to 300 (301 characters), then 301 to 357 (57
            // characters), each with its own key. The upgrade runs in one transaction, so if the
            // second fails the first is rolled back.
            database.execSQL(decode(0, 301, -12374));
            database.execSQL(decode(301, 358, -3701));
        }

        // Negative shorts and keys both sign-extend to int; the char cast keeps only the low 16
        // bits, so (char) (-1 ^ -2) is 1.
        private String decode(int start, int end, int key) {
            // end is exclusive, so end - start is the exact length of the statement.
            char[] out = new char[end - start];

            for (int i = 0; i < end - start; ++i) {
                out[i] = (char) (encodedChars[start + i] ^ key);
            }

            return new String(out);
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // All 73 entries make up the single statement below, decoded with key -9673.
        private short[] encodedChars = new short[]{-9630, -9625, -9613, -9610, -9629, -9614, -9705, -9637, -9640, -9644, -9642, -9637,
                -9624, -9644, -9634, -9661, -9650, -9624, -9664, -9646, -9642, -9661, -9633, -9646, -9659, -9705, -9628,
                -9614, -9629, -9705, -9644, -9634, -9661, -9650, -9624, -9634, -9645, -9705, -9718, -9705, -9712, -9625,
                -9605, -9624, -9712, -9705, -9653, -9653, -9705, -9644, -9634, -9661, -9650, -9624, -9634, -9645, -9705,
                -9632, -9601, -9614, -9627, -9614, -9705, -9637, -9640, -9644, -9642, -9661, -9646, -9705, -9718, -9705,
                -9722};

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // If this statement fails, the exception surfaces when the database is opened. Room
            // runs the upgrade in a transaction, so the file stays at version 2.
            database.execSQL(decode(0, 73, -9673));
        }

        private String decode(int start, int end, int key) {
            char[] out = new char[end - start];

            for (int i = 0; i < end - start; ++i) {
                out[i] = (char) (encodedChars[start + i] ^ key);
            }

            return new String(out);
        }
    };



    public abstract CityWeatherDao getRoomDao();

    /**
     * Holds the database file name: all 23 entries, decoded with key 6994 in getInstance.
     */
    private static short[] encodedChars = new short[]{6946, 6951, 6944, 6967, 6925, 6949, 6967, 6963, 6950, 6970, 6967, 6944, 6925, 6963, 6972, 6966, 6944, 6973, 6971, 6966, 7036, 6966, 6960};

    /**
     * end is exclusive, so decode(0, 23, 6994) reads all 23 entries.
     */
    private static String decode(int start, int end, int key) {
        char[] out = new char[end - start];

        for (int i = 0; i < end - start; ++i) {
            // Each entry is XOR-ed with key, and the char cast keeps the low 16 bits.
            out[i] = (char) (encodedChars[start + i] ^ key);
        }

        return new String(out);
    }
}
