/*
 * Builds the mobile-registration request and parses the server's reply into a RegisterEntity that
 * wraps a UserEntity. getParams puts the phone number, verification code, password, device id, the
 * application's channel mark and a fixed android source into the body. On success, parse fills the
 * nested user from the top-level JSON fields; on failure it copies the numeric code and the
 * message.
 */
package com.yc.ai.start.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEntity extends Entity {
    private final static String tag = "RegisterEntity";
    private UserEntity userEntity = new UserEntity();

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public static URLs getParams(String mobileNumber, String authCode, String password, String deviceID) {
        URLs urls = new URLs();
        urls.setUrl("https://api.app.example/usercenter/mobileRegister");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("mobile", mobileNumber));
        values.add(new BasicNameValuePair("code", authCode));
        values.add(new BasicNameValuePair("psword", password));
        values.add(new BasicNameValuePair("system_num", deviceID));
        // The channel is read from the running application's getMarkType each time a request is
        // built.
        values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
        values.add(new BasicNameValuePair("source", "android"));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    /**
     * 注册用户json解析
     *
     * @throws AppException
     */
    public static RegisterEntity parse(String json) throws AppException {
        Log.d(tag, "parse register response");
        // 将获取到的json解析成实体类
        RegisterEntity entity = new RegisterEntity();
        // The user is attached before parsing, so a failure reply still yields an entity whose
        // user is empty rather than null.
        UserEntity userEntity = new UserEntity();
        entity.setUserEntity(userEntity);
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            // 判断服务器返回码
            String resultCode = obj.getString("code");
            // Success is the literal string 100. The user fields then sit directly on the
            // top-level object, unlike UserEntity.parse, which reads them from a nested results
            // object.
            if (resultCode.equals("100")) {
                // first_load goes through Entity.parseInt with 4 as its third argument, and
                // touristchange likewise with 1, instead of the throwing getInt used for the other
                // numbers.
                userEntity.setFirst_load(parseInt(obj, "first_load", 4));

                // 实际用户数据
                userEntity.setCid(obj.getInt("c_id"));
                userEntity.setUname(StringUtil.nullTOEmpty(obj.getString("uname")));
                userEntity.setMobile(StringUtil.nullTOEmpty(obj.getString("mobile")));
                userEntity.setImage(StringUtil.nullTOEmpty(obj.getString("image")));
                userEntity.setToken(StringUtil.nullTOEmpty(obj.getString("token")));
                userEntity.setType(obj.getInt("type"));
                userEntity.setCreatetime(obj.getLong("createtime"));
                userEntity.setArea(StringUtil.nullTOEmpty(obj.getString("area")));
                userEntity.setSex(obj.getInt("sex"));
                userEntity.setIntroduction(StringUtil.nullTOEmpty(obj.getString("Introduction")));
                userEntity.setPinyin(StringUtil.nullTOEmpty(obj.getString("pinyin")));
                userEntity.setGrade(obj.getInt("grade"));
                userEntity.setStatus(obj.getInt("status"));
                userEntity.setRegType(Entity.parseInt(obj, "touristchange", 1));

                // On success the code is set to SUCCEED_RESULT_CODE and no message is stored.
                entity.setResultCode(SUCCEED_RESULT_CODE);
            } else {
                // A non-numeric code throws NumberFormatException, which escapes the JSONException
                // handler.
                entity.setResultCode(Integer.parseInt(resultCode));
                String resultMsg = obj.getString("Msg");
                entity.setResultMsg(resultMsg);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return entity;
    }
}
