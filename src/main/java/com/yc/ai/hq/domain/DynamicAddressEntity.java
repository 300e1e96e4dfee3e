/*
 * Fetches and parses the market server address record for the current user. getParams builds the
 * request URL from the user id. parse reads the returned JSON into status, server IP, port and
 * user count, and marks the entity successful only after all four fields are read.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态地址
 *
 */
public class DynamicAddressEntity extends Entity {
    private static final String tag = "DynamicAddressEntity";
    //0 休市 1 开市
    private int status;
    private String serverip;
    private int serverport;
    private int usernums;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public int getServerport() {
        return serverport;
    }

    public void setServerport(int serverport) {
        this.serverport = serverport;
    }

    public int getUsernums() {
        return usernums;
    }

    public void setUsernums(int usernums) {
        this.usernums = usernums;
    }

    /**
     * The [CID] placeholder is replaced with the user id from the UILApplication singleton, which
     * string concatenation turns into text.
     */
    public static URLs getParams() {
        String strUrl = "http://hq.m.quotes.example/hqstatic/getrecvserver?cid=[CID]&devicetype=android&type=1";
        String uid = "" + UILApplication.getInstance().getUid();
        strUrl = strUrl.replace("[CID]", uid);
        URLs urls = new URLs();
        urls.setUrl(strUrl);
        return urls;
    }
    /**
     * The raw JSON is logged first. A missing or mistyped field raises JSONException, which is
     * rethrown as AppException.json, so a partly filled entity is never returned.
     */
    public static DynamicAddressEntity parse(String json) throws AppException {
        LogUtils.d(tag,"json = " + json);
        DynamicAddressEntity entity = new DynamicAddressEntity();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            entity.setStatus(jsonObject.getInt("status"));
            entity.setServerip(jsonObject.getString("serverip"));
            entity.setServerport(jsonObject.getInt("serverport"));
            entity.setUsernums(jsonObject.getInt("usernums"));
            // The result code is set only after all four reads succeed.
            entity.setResultCode(SUCCEED_RESULT_CODE);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return entity;
    }
}
