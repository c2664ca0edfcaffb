/*
 * Stores text blobs in the local SQLite table data_cache, keyed by an integer cache type and the
 * app's version code, so rows written under another version code are not read or updated. Each
 * method reaches the database through DataCacheDbHelper and runs one statement, and insertCache
 * and getCache close the database afterwards.
 */
package com.elraro.xueshengzhuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.util.Tool;

public class CacheUtil {
    private SQLiteDatabase sqLiteDatabase;
    private DataCacheDbHelper dbHelper;
    private Context context;
    /**
     * Written into each inserted row and used as a filter in both reads and updates.
     */
    private int versionCode;
    /**
     * These values go into the cache_type column; each kind of cached data needs its own value.
     */
    public static final int CACHE_AD_LIST = 3;
    public static final int CACHE_AD_HOME = 2;
    public static final int CACHE_ACTIVITY = 1;
    public static final int CACHE_HOME_ACTIVITY = 4;

    public static final int CACHE_TEST = 0;

    public CacheUtil(Context context) {
        this.context = context;
        this.dbHelper = new DataCacheDbHelper(context, "data_cache", null, 1);
        this.versionCode = Tool.getVersionCode(context);
    }

    public void insertCache(int cacheType, String cacheData) {
        this.sqLiteDatabase = this.dbHelper.getWritableDatabase();
        this.sqLiteDatabase.execSQL("insert into data_cache(cache_type,cache_data,cache_version_code) values(?,?,?)", new Object[]{Integer.valueOf(cacheType), cacheData, Integer.valueOf(this.versionCode)});
        this.sqLiteDatabase.close();
    }

    public void insertOrUpdate(int type, String jsonData) {
        // An empty string from getCache means either no row or a stored empty value, and in both
        // cases a new row is inserted rather than updated.
        if (TextUtils.isEmpty(this.getCache(type))) {
            this.insertCache(type, jsonData);
        } else {
            this.updateCache(type, jsonData);
        }

    }

    public String getCache(int cacheType) {
        this.sqLiteDatabase = this.dbHelper.getWritableDatabase();
        String cacheString = "";
        // Ordering by cache_id descending with limit 1 returns the newest row for this type and
        // version. Index 2 is cache_data in the DataCacheDbHelper schema. With no match the loop
        // never runs and "" is returned.
        String sqlCacheString = "select * from data_cache where cache_type=" + cacheType + " and cache_version_code="
                + this.versionCode + " order by cache_id desc limit 1";
        Cursor cacheCursor = this.sqLiteDatabase.rawQuery(sqlCacheString, null);

        while(cacheCursor.moveToNext()) {
            cacheString = cacheCursor.getString(2);
        }

        cacheCursor.close();
        this.sqLiteDatabase.close();
        return cacheString;
    }

    public void updateCache(int cacheType, String cacheData) {
        this.sqLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cache_data", cacheData);
        // Changes every row that matches the type and the current version, not only the newest
        // one.
        this.sqLiteDatabase.update("data_cache", values,
                "cache_type=? and cache_version_code=? ", new String[]{"" + cacheType, "" + this.versionCode});
    }
}
