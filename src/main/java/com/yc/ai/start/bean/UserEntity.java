/*
 * Holds a signed-in user's profile, social-account tokens and reward-claim states, and turns them
 * into display text. The static getParams builds the mobile-login request, parse maps the server's
 * reply onto a new instance, and save hands the instance to UserDBManager. Several text getters
 * substitute a fallback when a field is null or empty. getAccountText reads the login type from
 * the application's current user rather than from this instance.
 */
package com.yc.ai.start.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.start.db.UserDBManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEntity extends Entity implements Serializable {
	private static final String tag = "UserEntity";
	public static final int NONE_RECOMMEND = 0;// 未领取
	public static final int FINISH_RECOMMEND = 1;// 已领取
	public static final int PROCESS_RECOMMEND = 2;

	/**
	 * Unlike the recommend codes above, finished is 2 and in process is 1 here, so the same number
	 * means different states in the two groups.
	 */
	public static final int NONE_IMPROVE_INFO = 0;// 完善信息未领取
	public static final int FINISH_IMPROVE_INFO = 2;// 完善信息已领取
	public static final int PROCESS_IMPROVE_INFO = 1;

	public static final int FIRST_THIRD_LOGIN = 1;// 第三方登陆

	public static final int ALREADY_RECEIVE = 1; // 已领取
	public static final int NONE_RECEIVE = 2; // 未领取
	public static final int PROCESS_RECEIVE = 3;

	private int cid; // 用户ID
	private String uname; // 用户昵称
	private String mobile; // 手机号
	private String image; // 用户头像
	private String token;// 用户身份
	private int type; // 1为手机登陆 2为微博登陆 3为腾讯登陆 4为微信登陆
	private long createtime;
	private String area;// 地区ID
	private String city;// 地区ID
	private int sex;
	private String introduction;// 个人简介
	private String pinyin;
	private int grade = 0;// 等级（实盘后面的内容）
	private int status;// 审核情况（实盘后面的内容）
	private String sina_token;
	private String sina_account;
	private String qq_token;
	private String wechat_token;
	private String wechat_account;
	private String qq_account;
	private String account;
	/**
	 * RegisterEntity.parse sets this from touristchange; UserEntity.parse leaves it at 0.
	 */
	private int regType;
	private int usersource;
	private int isaddmaster;// 1:直通师傅 0：不走直通师傅
	/**
	 * 1 非首次安装 2 首次安装 3 首次安装且系统版本改变 4首次安装且软件版本改变
	 */
	private int first_load;
	private int improveHandle;// 完善信息领取状态
	/**
	 * 股币意见领取状态
	 */
	private int receiverstock;
	/**
	 * 宠物好友领取状态
	 */
	private int receiverfriend;

	public UserEntity() {
	};


	private int age;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * Sex 3 yields an empty string before age is checked. Otherwise age picks a bucket, and sex 1
	 * takes the first label while any other sex takes the second. Age 0 or anything above 3 falls
	 * to the last bucket, so sex 2 with age 5 gives 知性熟女.
	 */
	public String getAgeText() {
		if (sex == 3) {
			return "";
		} else if (age == 1) {
			return sex == 1 ? "小鲜肉" : "小萝莉";
		} else if (age == 2) {
			return sex == 1 ? "高富帅" : "白富美";
		} else if (age == 3) {
			return sex == 1 ? "奶爸" : "辣妈";
		} else {
			return sex == 1 ? "性感大叔" : "知性熟女";
		}
	}

	/**
	 * Ages 1 to 3 map to the three lower ranges; any other value, including the default 0, reads
	 * as 40岁以上.
	 */
	public String getPersonAge() {
		return age == 1 ? "20岁以下"
				: age == 2 ? "20岁-30岁"
				: age == 3 ? "30岁-40岁" : "40岁以上";
	}

	public String getCity() {
		return city;
	}

	/**
	 * Returns 未知 when city is null or empty, while getCity returns the raw value.
	 */
	public String getCityText() {
		return TextUtils.isEmpty(city) ? "未知" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public String getQq_account() {
		return qq_account;
	}

	public void setQq_account(String qq_account) {
		this.qq_account = qq_account;
	}

	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;

	}

	/**
	 * Chooses by the type of the application's current user, not this instance's type. Type 1
	 * returns this mobile, type 2 this sina_account, and any other type the fixed label qq帐号
	 * rather than qq_account.
	 */
	public String getAccountText() {
		return UILApplication.getInstance().getUserInfo().getType() == 1 ? mobile
				: UILApplication.getInstance().getUserInfo().getType() == 2 ? sina_account
				: "qq帐号";
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	/**
	 * Null and empty names both come back as an empty string, so callers never get null here;
	 * getMobile below does the same.
	 */
	public String getUname() {
		return TextUtils.isEmpty(uname) ? "" : uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMobile() {
		return TextUtils.isEmpty(mobile) ? "" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Returns 未设置 for a null or empty area.
	 */
	public String getAreaText() {
		return TextUtils.isEmpty(area) ? "未设置" : area;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Falls back to a fixed placeholder sentence when the introduction is null or empty.
	 */
	public String getIntroductionText() {
		return TextUtils.isEmpty(introduction) ? "这个人好懒什么都没写"
				: introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSina_token() {
		return sina_token;
	}

	public void setSina_token(String sina_token) {
		this.sina_token = sina_token;
	}

	public String getSina_account() {
		return sina_account;
	}

	public void setSina_account(String sina_account) {
		this.sina_account = sina_account;
	}

	public String getQq_token() {
		return qq_token;
	}

	public void setQq_token(String qq_token) {
		this.qq_token = qq_token;
	}

	public String getWechat_token() {
		return wechat_token;
	}

	public void setWechat_token(String wechat_token) {
		this.wechat_token = wechat_token;
	}

	public String getWechat_account() {
		return wechat_account;
	}

	public void setWechat_account(String wechat_account) {
		this.wechat_account = wechat_account;
	}

	public int getUsersource() {
		return usersource;
	}

	public void setUsersource(int usersource) {
		this.usersource = usersource;
	}

	public int getIsaddmaster() {
		return isaddmaster;
	}

	public void setIsaddmaster(int isaddmaster) {
		this.isaddmaster = isaddmaster;
	}

	public int getFirst_load() {
		return first_load;
	}

	/**
	 * Returns the same first_load field as getFirst_load.
	 */
	public int getFirstLoad() {
		return this.first_load;
	}

	public void setFirst_load(int first_load) {
		this.first_load = first_load;
	}

	/**
	 * 用户中心登陆界面 手机账号登录参数 mobileNumber ：手机号码 password: 密码
	 *
	 * @param mobileNumber
	 * @param password
	 * @param deviceID
	 */
	public static URLs getParams(String mobileNumber, String password,
			String deviceID) {
		URLs urls = new URLs();
		urls.setUrl("http://api.app.example/usercenter/mobileLogin");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("mobile", mobileNumber));
		values.add(new BasicNameValuePair("psword", password));
		values.add(new BasicNameValuePair("system_num", deviceID));
		values.add(new BasicNameValuePair("spree", "1"));
		values.add(new BasicNameValuePair("source", "android"));
		values.add(new BasicNameValuePair("version_num", UILApplication
				.getInstance().getVersion()));
		params.addBodyParameter(values);
		// The same list is given both to RequestParams as the body and to setParamsList, so the
		// URLs object carries it twice.
		urls.setParamsList(values);
		// Logs the mobile number, device id and version, but not the password.
		LogUtils.d(tag, "mobile = " + mobileNumber);
		LogUtils.d(tag, "system_num = " + deviceID);
		LogUtils.d(tag, "version_num = "
				+ UILApplication.getInstance().getVersion());
		urls.setParams(params);
		return urls;
	}

	/**
	 * 用户中心登录
	 *
	 * @throws AppException
	 */
	public static UserEntity parse(String json) throws AppException {
		UserEntity userEntity = new UserEntity();
		Log.d("UserEntity", "parse login response");
		try {
			// 实例化成JSONObject对象
			JSONObject o = NBSJSONObjectInstrumentation.init(json);
			// Success is the string 100. The user fields then come from the nested results object,
			// and a missing results object or any missing required key throws JSONException, which
			// is reported as AppException.
			String resultCode = o.getString("code");
			// 将实体类中的属性进行赋值
			if (resultCode.equals("100")) {
				JSONObject obj = o.getJSONObject("results");

				userEntity.setCid(obj.getInt("c_id"));
				userEntity.setUname(StringUtil.nullTOEmpty(obj.getString("uname")));
				userEntity.setMobile(StringUtil.nullTOEmpty(obj.getString("mobile")));
				userEntity.setImage(StringUtil.nullTOEmpty(obj.getString("image")));
				userEntity.setToken(StringUtil.nullTOEmpty(obj.getString("token")));
				userEntity.setType(obj.getInt("type"));
				userEntity.setCreatetime(obj.getLong("createtime"));
				userEntity.setArea(StringUtil.nullTOEmpty(obj.getString("area")));
				userEntity.setSex(obj.getInt("sex"));
				userEntity.setIntroduction(StringUtil.nullTOEmpty(obj
						.getString("Introduction")));
				userEntity.setPinyin(StringUtil.nullTOEmpty(obj.getString("pinyin")));
				userEntity.setGrade(obj.getInt("grade"));
				userEntity.setStatus(obj.getInt("status"));
				// first_load, regType and the claim states stay at their defaults here, unlike
				// RegisterEntity.parse, which also reads first_load and touristchange.
				userEntity.setResultCode(SUCCEED_RESULT_CODE);
			} else {
				// Any other code is parsed to an int, and a non-numeric code throws
				// NumberFormatException, which the handler below does not catch. Msg must be
				// present in this case.
				userEntity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = o.getString("Msg");
				userEntity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}

		return userEntity;
	}

	/**
	 * Delegates storage of this whole instance to the UserDBManager returned for ctx.
	 */
	public void save(Context ctx) {
		UserDBManager dbManager = UserDBManager.getInstance(ctx);
		dbManager.saveUser(this);
	}

	public boolean isFirstEntry() {
		return false;
	}

	public int getImproveHandle() {
		return improveHandle;
	}

	public void setImproveHandle(int improveHandle) {
		this.improveHandle = improveHandle;
	}

	/**
	 * These accessor names end in Handle but read and write the receiverstock field; the friend
	 * pair below does the same for receiverfriend.
	 */
	public int getReceiverstockHandle() {
		return receiverstock;
	}

	public void setReceiverstockHandle(int receiverstock) {
		this.receiverstock = receiverstock;
	}

	public int getReceiverfriendHandle() {
		return receiverfriend;
	}

	public void setReceiverfriendHandle(int receiverfriend) {
		this.receiverfriend = receiverfriend;
	}
}
