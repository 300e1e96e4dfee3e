/*
 * Builds the request for a mobile verification code and turns the server's JSON reply into an
 * entity holding the result code, the message and, on success, the code itself. Callers send the
 * URLs from either getParams overload and pass the response body to parse.
 */
package com.yc.ai.start.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeEntity extends Entity {
    private final static String tag = "AuthCodeEntity";
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * The request body holds only the mobile field; the URL and parameters are packed into a fresh
     * URLs object.
     */
    public static URLs getParams(String mobileNumber) {
        URLs urls = new URLs();
        urls.setUrl("http://api.app.example/usercenter/identifyingCode");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("mobile", mobileNumber));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    /**
     * 获取手机验证码
     *
     * @param mobileNumber ：手机号码
     * @param value        :1
     */
    public static URLs getParams(String mobileNumber, String value) {
        URLs urls = new URLs();
        urls.setUrl("http://api.app.example/usercenter/identifyingCode");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("mobile", mobileNumber));//手机号
        // This extra value field is the only difference from the one-argument overload's request.
        values.add(new BasicNameValuePair("value", "1"));//type
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    /**
     * 获取手机验证码 数字解析
     *
     * @throws AppException
     */
    public static AuthCodeEntity parse(String json) throws AppException {
        Log.d(tag, "json = " + json);
        // 将获取到的json解析成实体类
        AuthCodeEntity entity = new AuthCodeEntity();
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            String resultCode = obj.getString("code");
            // A code that is not numeric throws NumberFormatException, which the JSONException
            // handler below does not catch.
            entity.setResultCode(Integer.parseInt(resultCode));
            // Msg is required in every reply; if it is absent, JSONException is raised and
            // reported as AppException.
            String resultMsg = obj.getString("Msg");
            entity.setResultMsg(resultMsg);
            // 将实体类中的属性进行赋值
            if (resultCode.equals("100")) {
                String authCode = Entity.parseString(obj, "yzm");
                Log.d(tag, "authCode = " + authCode);
                entity.setAuthCode(authCode);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return entity;
    }

}
