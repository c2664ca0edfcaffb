package com.elraro.xueshengzhuan.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库，AppConfig.getSQLiteDatabase/execuSql使用。
 * No table of its own: statements run through AppConfig.execuSql bring their own (with bound
 * arguments).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "xueshengzhuan.db";
    public static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
