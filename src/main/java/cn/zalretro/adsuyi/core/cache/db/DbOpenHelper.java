package cn.zalretro.adsuyi.core.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 的本地数据库。表由 DatabaseHelper 在第一次写入时按写入的列建立
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "adsuyi_cache.db";

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
