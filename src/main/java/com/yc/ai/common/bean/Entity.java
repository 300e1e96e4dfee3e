/*
 * Wraps a server response as raw JSON text, a result code and an error message. It also offers
 * static readers that pull one field from an org.json JSONObject or a Gson JsonObject and return a
 * fallback instead of throwing. parse builds a fresh Entity from a response string: it reads
 * "code" and, for failure codes, "Msg". isOK then compares the stored code with 100.
 */
package com.yc.ai.common.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口响应的基础封装，提供返回码、出错信息及json字段解析函数
 */
public class Entity {
    private static final String tag = "Entity";
    public static final int SUCCEED_RESULT_CODE = 100;// Code=100表示调用借口返回正确
    private String originalData;// 原始Json数据

    /**
     * 服务器返回的JSON数据
     */
    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    /**
     * Starts at 0, so isOK is false until setResultCode or parse stores 100.
     */
    private int code;// 返回状态码,100:正确

    public int getResultCode() {
        return code;
    }

    public void setResultCode(int code) {
        this.code = code;
    }

    private String Msg;// 返回出错信息

    public String getResultMsg() {
        return Msg;
    }

    public void setResultMsg(String errMsg) {
        Msg = errMsg;
    }

    /** 判断是否调用接口成功(Code==100) */
    public boolean isOK() {
        return code == SUCCEED_RESULT_CODE;
    }

    /**
     * 解析json字段，如果为空，就返回为""
     * 
     * @param jsonObject
     * @param key
     * @return
     */
    public static String parseString(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
            // Besides a missing key, an empty value or the text null or NULL (which is how a JSON
            // null reads through getString) also yields an empty string.
            value = (!TextUtils.isEmpty(value) && !"null".equals(value) && !"NULL".equals(value)) ? value : "";
            return value;
        } catch (JSONException e) {
            return "";
        }
    }

    public static String parseString(JsonObject jsonObject, String key) {
        String value = "";
        try {
            // A missing key makes get return null, and a JSON null cannot give a string; both
            // throw, are caught by the broad catch, and give an empty string.
            value = jsonObject.get(key).getAsString();
            value = (!TextUtils.isEmpty(value) && !"null".equals(value) && !"NULL".equals(value)) ? value : "";
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析json字段，如果为空，就返回为0
     * 
     * @param jsonObject
     * @param key
     * @return
     */
    public static int parseInt(JSONObject jsonObject, String key) {
        int value = 0;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException notFindKey) {
        }

        return value;
    }

    public static int parseInt(JsonObject jsonObject, String key, int defValue) {
        int value = defValue;
        try {
            // A missing key, a JSON null or text that is not a number all throw here, so defValue
            // comes back unchanged.
            value = jsonObject.get(key).getAsInt();
        } catch (Exception notFindKey) {
        }

        return value;
    }

    /**
     * 解析json字段，如果为空，就返回为defValue
     * 
     * @param jsonObject
     * @param key
     * @param defValue
     * @return
     */
    public static int parseInt(JSONObject jsonObject, String key, int defValue) {
        int value = defValue;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException notFindKey) {
        }
        return value;
    }
    /**
     * 解析json字段，如果为空或者不存在，就返回为defValue。
     * 字段可能是数字，也可能是数字字符串
     * @param jsonObject
     * @param key
     * @param defValue
     * @return
     */
    public static int parseIntOrString(JSONObject jsonObject, String key, int defValue) {
        int value = defValue;
        try {
            value = jsonObject.getInt(key);
        } catch (Exception notFindKey) {
            try {
                // The second try reads the value as text and parses it, e.g. "42" gives 42; if
                // this also fails, defValue stays.
                value = Integer.parseInt(jsonObject.getString(key));
            } catch (Exception notFindInt) {
            }
        }
        return value;
    }

    /**
     * 解析json字段，如果为空，就返回为0
     * 
     * @param jsonObject
     * @param key
     * @return
     */
    public static double parseDouble(JSONObject jsonObject, String key) {
        double value = 0;
        try {
            value = jsonObject.getDouble(key);
            return value;
        } catch (JSONException notFindKey) {
            return 0;
        }
    }

    /**
     * 解析json字段，如果为空，就返回为null
     * 
     * @param jsonObject
     * @param key
     * @return
     */
    public static JSONArray parseArray(JSONObject jsonObject, String key) {
        // Returns null, not an empty array, when the key is missing or is not an array, so callers
        // must check before iterating.
        JSONArray value = null;
        try {
            value = jsonObject.getJSONArray(key);
        } catch (JSONException notFindKey) {
        }

        return value;
    }

    /**
     * 解析json,如果解析发生异常，就抛出APP异常
     * 
     * @param json
     * @return
     * @throws AppException
     */
    public static Entity parse(String json) throws AppException {
        Entity result = new Entity();
        LogUtils.d(tag, "json = " + json);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            // The code is compared as text, so a numeric 100 and a string "100" both count as
            // success. On success the message stays null.
            String code = jsonObject.getString("code");

            if (code.equals("100")) {
                result.setResultCode(SUCCEED_RESULT_CODE);
            }
            else {
                // Failure responses must carry Msg: a missing one throws JSONException, which
                // becomes AppException. A code that is not a whole number throws
                // NumberFormatException, which is not caught here.
                String Msg = jsonObject.getString("Msg");
                result.setResultCode(Integer.parseInt(code));
                result.setResultMsg(Msg);

            }
        }
        catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }

}
