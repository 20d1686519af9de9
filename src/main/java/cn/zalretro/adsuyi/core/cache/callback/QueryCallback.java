package cn.zalretro.adsuyi.core.cache.callback;

import android.database.Cursor;

/**
 * 查询结果回调，在数据库线程上调用
 */
public interface QueryCallback {

    /**
     * 每一行调用一次，cursor 指向该行
     */
    void onQueryResult(Cursor cursor);

    void onQueryFinished();
}
