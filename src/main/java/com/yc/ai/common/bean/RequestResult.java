/*
 * Holds one interface reply: the raw JSON, a response code, an error message and a typed payload
 * T, each set by the caller through setters. isOK and isTokenInvalid classify the code as 100 or
 * 102. A fresh object has code 0, so both report false until setCode runs.
 */
package com.yc.ai.common.bean;

/**
 * <p>
 * 接口返回结果的统一封装
 * </p>
 * 
 */
public class RequestResult<T> {
    /** 请求结果：成功 */
    public static final int SUCCEED_RESULT_CODE = 100;// Code=100表示调用借口返回正确
    /** 请求结果：TOKEN失效 */
    public static final int TOKEN_INVALID_CODE = 102; 
    /** 请求原始结果 */
    private String mResultJson;
    /** 请求响应码，根据接口定义各请求 */
    private int mCode;
    /** 返回出错信息 */
    private String mMsg;
    /**请求的数据，为各请求需要的数据 */
    private T mData;

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    /**
     * 服务器返回的JSON数据
     */
    public String getResultJson() {
        return mResultJson;
    }

    public void setResultJson(String jsonString) {
        this.mResultJson = jsonString;
    }


    /**
     * 返状态码
     * @return
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 设置状态码
     */
    public void setCode(int code) {
        this.mCode = code;
    }

    /**
     * 返回错误消息
     * @return
     */
    public String getMsg() {
        return mMsg;
    }

    /**
     * 设置错误消息
     */
    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    /** 判断是否调用接口成功(Code==100) */
    public boolean isOK() {
        return mCode == SUCCEED_RESULT_CODE;
    }
    
    /** 判断token是否失效 */
    public boolean isTokenInvalid(){
        // A 102 reply also makes isOK false, so check this first to tell an expired token from
        // other failures.
        return mCode == TOKEN_INVALID_CODE;
    }
}
