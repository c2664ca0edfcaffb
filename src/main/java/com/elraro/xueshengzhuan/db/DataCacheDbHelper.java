/*
 * Creates the data_cache SQLite table that CacheUtil reads and writes.
 */
package com.elraro.xueshengzhuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataCacheDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "data_cache";
    public static final int DB_VERSION = 1;

    public DataCacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Column order is id, type, data, version code, and CacheUtil reads data by position 2, so
     * keep this order. SQLite does not enforce the varchar length.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table if not exists data_cache(cache_id INTEGER PRIMARY KEY AUTOINCREMENT,cache_type int,cache_data varchar(10000),cache_version_code int)");
    }

    /**
     * Empty, so raising the version number leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
