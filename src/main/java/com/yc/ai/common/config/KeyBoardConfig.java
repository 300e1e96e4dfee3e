/*
 * Saves and reads the keyboard height and a default-method string in SharedPreferences. Every call
 * looks the file up again by name. Getters hand back the caller's default until the matching
 * setter has run, and setters use commit, which writes before returning.
 */
package com.yc.ai.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyBoardConfig {
    /**
     * All keyboard settings share this one preferences file, opened in private mode.
     */
    private static String KEY_BORARD_FILE_NAME = "KeyBoardConfig";
    private static String KEY_BORARD_HEIGHT = "KeyBoardHeight";
    private static String KEY_BORARD_DEFAULT_METHOD = "KeyBoarddeaultcurrentmethod";

    /**
     * The height is kept exactly as passed, with no unit conversion, so reads must use the same
     * unit as writes.
     */
    public static  int getKeyBoardHeight(Context ctx, int defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_BORARD_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_BORARD_HEIGHT, defValue);

    }

    public static  void setKeyBoardHeight(Context ctx, int value) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_BORARD_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_BORARD_HEIGHT, value);
        editor.commit();
    }
    public static  String getCurrentDefaultMethod(Context ctx, String defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_BORARD_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_BORARD_DEFAULT_METHOD, defValue);

    }
    public static  void setCurrentDefaultMethod(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_BORARD_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BORARD_DEFAULT_METHOD, value);
        editor.commit();
    }
}
