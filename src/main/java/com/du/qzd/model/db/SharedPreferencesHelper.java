/*
 * Wraps one private Android SharedPreferences file. put and getSharedPreference pick the typed
 * accessor from the runtime class of the value they are given, and every write commits at once
 * through the single Editor made in the constructor.
 */
package com.du.qzd.model.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * 构造函数
     *
     * @param context
     * @param fileName
     */
    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 存放值
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        // For example, put("n", 5) stores an int and put("n", 5L) stores a long. Other types, such
        // as a Double 1.5, are stored as their toString() text "1.5", and a null value fails at
        // that toString() call.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, on the calling thread.
        editor.commit();
    }

    /**
     * 获取存储值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        // The default's type picks the getter, so it must match what was stored: reading an int
        // with a String default makes Android throw ClassCastException. Any other default, or a
        // null one, reads a String with null as the fallback.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有键值对
     *
     * @return
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

}
