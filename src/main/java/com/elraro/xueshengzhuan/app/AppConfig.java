/*
 * Keeps app-wide local storage behind a lazily created singleton that holds the first Context it
 * is given. Primitive values go to the private preferences file "sp", and Serializable objects go
 * to the file "base64" as Base64 text of their Java serialization. The current User is kept there
 * under the key "user". It also opens a writable SQLite database through DatabaseHelper for raw
 * statements and computes an MD5 over the CRC of one entry in the app's own package file.
 * getAppConfig must run before any member that reads the static mContext.
 */
package com.elraro.xueshengzhuan.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 本地存贮
 *         sp
 */
public class AppConfig {
    /**
     * Set once, by the first syncInit call; contexts passed later are ignored.
     */
    private static Context mContext;

    private static AppConfig appConfig;

    /**
     * Re-checks under the class lock so two threads racing past the unsynchronized check in
     * getAppConfig still create a single instance.
     */
    private static synchronized void syncInit(Context context) {
        if (appConfig == null) {
            mContext = context;
            appConfig = new AppConfig();
        }
    }

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            syncInit(context);
        }
        return appConfig;
    }

    /**
     * Opens the installed package file as a zip, looks up the entry whose name is built from the
     * byte array, and returns the MD5 of its CRC written in decimal; an IOException yields an
     * empty string, and the hash is printed before it is returned.
     */
    public static String getAA() {
        try {
            ZipFile zipFile = new ZipFile(mContext.getPackageCodePath());
            byte[] a = {99, 108, 97, 115, 115, 101, 115, 46, 100, 101, 120};
            ZipEntry entry = zipFile.getEntry(new String(a));
            Tool.PrintSystmMessage(MD52.GetMD5Code(entry.getCrc() + ""));
            return MD52.GetMD5Code(entry.getCrc() + "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the default preferences file, which is separate from both "sp" and "base64" used by
     * the instance methods.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * SharedPreferences设置常量。
     */
    public static final String SP_NAME = "sp";

    /**
     * 存入一个长整形。
     */
    public void setLong(String key, long paramLong) {
        // Each setter writes with commit, which blocks until the file is written; exceptions are
        // printed and the value is dropped.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, paramLong);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入一个浮点数。
     */
    public void setFloat(String key, float paramFloat) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, paramFloat);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入一个字串。
     */
    public void setString(String key, String paramString) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, paramString);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入一个整型。
     */
    public void setInt(String key, int paramInt) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, paramInt);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入一个布尔值。
     */
    public void setBoolean(String key, boolean paramBoolean) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, paramBoolean);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到一个布尔值。
     */
    public boolean getBoolean(String key) {
        // A missing key reads as false here; getLong, getFloat and getInt fall back to 0 in the
        // same way.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean containsKey(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * 得到一个布尔值。
     */
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 得到一个长整形。
     */
    public long getLong(String key) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 得到一个浮点数。
     */
    public float getFloat(String key) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getFloat(key, 0f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 得到一个字串。
     */
    public String getString(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            // A missing key returns an empty string; null comes back only when the read throws,
            // e.g. when the key holds a non-string value.
            return sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 得到一个整型。
     */
    public int getInt(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void removeString(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Removal and clearing use apply, which writes in the background, unlike the commit used
        // by the setters.
        sharedPreferences.edit().remove(key).apply();
    }

    public void clearString() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Clears only the "sp" file; objects in "base64" need clearObject.
        sharedPreferences.edit().clear().apply();
    }

    /**
     * SharedPreferences对象设置。
     */
    public static final String SP_FILE = "base64";

    /**
     * 存储对象
     */
    public void setObject(String key, Serializable value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        String value64;
        try {
            // Every object reachable from value must be Serializable, or the
            // NotSerializableException, an IOException, is printed and nothing is saved.
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(value);//写入对象
            byte[] bytes = arrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks, which the DEFAULT decode in getObject accepts.
            value64 = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //返回一个实体对象就行了
    public Object getObject(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);

        // A missing key reads as "", which decodes to no bytes; the ObjectInputStream constructor
        // then fails with an EOFException, caught as IOException, so the result is null.
        String inputS = sharedPreferences.getString(key, "");
        byte[] dataByte;
        dataByte = inputS.getBytes();
        dataByte = android.util.Base64.decode(dataByte, android.util.Base64.DEFAULT);
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(dataByte);

        Object newObject = null;
        ObjectInputStream objectInputStream;

        try {
            objectInputStream = new ObjectInputStream(arrayInputStream);
            try {
                newObject = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newObject;
    }

    //返回实体对象就行了,不需要强制转型了
    public <T> T getObject(String key, Class<T> aClass) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);

        String inputS = sharedPreferences.getString(key, "");
        byte[] dataByte;
        dataByte = inputS.getBytes();
        dataByte = android.util.Base64.decode(dataByte, android.util.Base64.DEFAULT);
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(dataByte);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(arrayInputStream);
            try {
                Object newObject = objectInputStream.readObject();
                // A stored object of another type makes cast throw ClassCastException, which is
                // not caught here.
                return aClass.cast(newObject);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeObject(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).apply();
    }

    public void clearObject() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    public SQLiteDatabase getSQLiteDatabase() {

        // Builds a new helper on each call; the caller owns the returned database and must close
        // it, as execuSql does.
        return new DatabaseHelper(mContext).getWritableDatabase();
    }


    public void initUser(User user) {
        setObject("user", user);
    }

    /**
     * Returns null when no user has been stored yet.
     */
    public User getUser() {
        return (User) getObject("user");
    }

    public void updateUser(User user) {
        setObject("user", user);
    }

    /**
     * Reads the stored user, applies one exchange and writes it back, e.g. count 50 adds 1 to the
     * exchange count and 50 to exchanged points, and takes 50 from available points; a user must
     * already be stored under "user".
     */
    public void updateUserPointByExc(int count) {
        User user = (User) getObject("user");
        user.setExchanged_count(user.getExchanged_count() + 1);
        user.setExchanged_points_count(user.getExchanged_points_count() + count);
        user.setAvailable_points_count(user.getAvailable_points_count() - count);
        setObject("user", user);
    }

    /**
     * Overwrites nickname, openId and head URL on the stored user and saves it; a user must
     * already be stored.
     */
    public void updateUserNickname(String nickname, String openId, String portraitUrl) {
        User user = (User) getObject("user");
        user.setNickname(nickname);
        user.setOpenId(openId);
        user.setHeadUrl(portraitUrl);
        setObject("user", user);
    }

    /**
     * Runs one SQL statement with bind arguments on a fresh connection that is closed in finally;
     * any failure is swallowed without a log.
     */
    public void execuSql(String name, Object[] strings) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getSQLiteDatabase();
            sqLiteDatabase.execSQL(name, strings);
        } catch (Exception e) {
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

    }


}
