package cn.zalretro.adsuyi.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.core.cache.callback.QueryCallback;
import cn.zalretro.adsuyi.core.cache.db.DbOpenHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地数据库的读写，在一个后台线程上依次执行。
 * 表在第一次写入时按写入的列建立：文本列合起来是一行的键，同键再写入时替换原行。
 */
public class DatabaseHelper {

    private static volatile DatabaseHelper instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DbOpenHelper openHelper;

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    private DatabaseHelper() {
    }

    /**
     * 按 selection 与参数查询 table，逐行回调；表还不存在时没有结果行
     */
    public void query(final String table, final String selection, final String[] selectionArgs, final String orderBy,
                      final QueryCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor cursor = open().query(table, null, selection, selectionArgs, null, null,
                            orderBy == null ? "rowid" : orderBy);
                    try {
                        while (cursor.moveToNext()) {
                            callback.onQueryResult(cursor);
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (SQLiteException e) {
                    // nothing has been written to the table yet
                    if (e.getMessage() == null || !e.getMessage().contains("no such table")) {
                        // any other error is no empty result: it is logged and no finish is reported
                        e.printStackTrace();
                        return;
                    }
                } finally {
                    DbConnectionCounter.release(openHelper);
                }
                callback.onQueryFinished();
            }
        });
    }

    /**
     * 写入各行，同键的行被替换
     */
    public void save(final String table, final List<ContentValues> rows) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = open();
                    for (ContentValues row : rows) {
                        createTable(db, table, row);
                        db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DbConnectionCounter.release(openHelper);
                }
            }
        });
    }

    private SQLiteDatabase open() {
        if (openHelper == null) {
            openHelper = new DbOpenHelper(ADSuyiSdk.getInstance().getContext());
        }
        DbConnectionCounter.acquire();
        return openHelper.getWritableDatabase();
    }

    private static void createTable(SQLiteDatabase db, String table, ContentValues row) {
        StringBuilder columns = new StringBuilder();
        StringBuilder key = new StringBuilder();
        for (Map.Entry<String, Object> column : row.valueSet()) {
            boolean text = column.getValue() instanceof String;
            columns.append('"').append(column.getKey()).append(text ? "\" TEXT, " : "\" INTEGER, ");
            if (text) {
                key.append(key.length() == 0 ? "" : ", ").append('"').append(column.getKey()).append('"');
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + columns + "UNIQUE (" + key + "))");
    }
}
