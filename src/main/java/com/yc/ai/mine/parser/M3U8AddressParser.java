/*
 * Parses a video room response into a VideoRoomResult using Gson's tree API. On code "100" it
 * fills the anchor from "mac", including its list of RTMP addresses. It also fills the
 * administrator list from "admin", broadcast messages from "borad", a count from "num", room
 * settings from "info", a favourite flag and a share URL. On any other code it copies only "Msg"
 * onto the result, leaving the attached entity empty. Every key read is required, and a missing
 * one aborts the parse with AppException.json.
 */
package com.yc.ai.mine.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.utils.Log;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.jonres.Administrator;
import com.yc.ai.mine.jonres.Broadcast;
import com.yc.ai.mine.jonres.RoomInfo;
import com.yc.ai.mine.jonres.VideoRoomResult;

import java.util.ArrayList;
import java.util.List;

public class M3U8AddressParser implements IParser<VideoRoomResult> {
	private static final String tag = "M3U8AddressParser";

	@Override
	public RequestResult<VideoRoomResult> parse(String json)
			throws AppException {
		// Logs the raw body before parsing, so malformed responses can still be seen.
		Log.d(tag, "json = " + json);
		RequestResult<VideoRoomResult> rr = new RequestResult<VideoRoomResult>();
		VideoRoomResult entity = new VideoRoomResult();
		rr.setData(entity);
		rr.setResultJson(json);
		try {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(json);
			JsonObject jsonObj = jsonElement.getAsJsonObject();
			String code = jsonObj.get("code").getAsString();
			rr.setCode(Integer.parseInt(code));
			if (code.equals("100")) {
				VideoRoomResult.Anchor anchor = new VideoRoomResult.Anchor();
				// The anchor and the address list are attached to the entity first and filled
				// afterwards; they are the same objects, so later writes show up through the
				// entity.
				entity.setMac(anchor);
				
				JsonObject mac = jsonObj.get("mac").getAsJsonObject();
				LogUtils.d(tag,"mac = "+mac.toString());
				// rtmpsrc must be an array of strings. Its order is kept, so index 0 of the list
				// is the first address the server sent.
				JsonArray rtmpsrc = mac.get("rtmpsrc").getAsJsonArray();
				List<String> rtmpAddressList = new ArrayList<String>();
				entity.setRtmpAddressList(rtmpAddressList);
				for(int i = 0 ; i < rtmpsrc.size() ; i++){
					String rtmpAddress = rtmpsrc.get(i).getAsString();
					LogUtils.d(tag, "rtmpAddress = "+rtmpAddress);
					rtmpAddressList.add(rtmpAddress);
				}
				String src = mac.get("src").getAsString();
				anchor.setSrc(src);
				anchor.setUid(mac.get("uid").getAsString());
				anchor.setHash(mac.get("hash").getAsString());
				anchor.setNickname(mac.get("nickname").getAsString());

				// Each element of "admin" must be an object with nickname, type as an int, and
				// uid; an empty array yields an empty list.
				List<Administrator> animList = new ArrayList<Administrator>();
				JsonArray array = jsonObj.get("admin").getAsJsonArray();
				for (int i = 0; i < array.size(); i++) {
					JsonObject subNode = array.get(i).getAsJsonObject();
					Administrator ani = new Administrator();
					ani.setNickname(subNode.get("nickname").getAsString());
					ani.setType(subNode.get("type").getAsInt());
					ani.setUid(subNode.get("uid").getAsString());
					animList.add(ani);
				}
				entity.setAdmin(animList);

				List<Broadcast> broadcastList = new ArrayList<Broadcast>();
				// The key is spelled "borad" in the response, and only msgbody is read from each
				// entry.
				JsonArray array1 = jsonObj.get("borad").getAsJsonArray();
				for (int i = 0; i < array1.size(); i++) {
					JsonObject array2 = array1.get(i).getAsJsonObject();
					Broadcast broadcast = new Broadcast();
					broadcast.setMsgbody(array2.get("msgbody").getAsString());
					broadcastList.add(broadcast);
				}
				entity.setBorad(broadcastList);

				int num = jsonObj.get("num").getAsInt();
				entity.setNum(num);

				JsonObject info = jsonObj.get("info").getAsJsonObject();
				RoomInfo roomInfo = new RoomInfo();
				entity.setInfo(roomInfo);
				roomInfo.setC_chatroom_name(info.get("c_chatroom_name")
						.getAsString());
				roomInfo.setC_description(info.get("c_description")
						.getAsString());
				roomInfo.setC_forward(info.get("c_forward").getAsString());
				roomInfo.setC_hash(info.get("c_hash").getAsString());
				// c_msg_rate is read as a float; the other numeric room settings are ints.
				roomInfo.setC_msg_rate(info.get("c_msg_rate").getAsFloat());
				roomInfo.setC_notice(info.get("c_notice").getAsString());
				roomInfo.setC_notice_m(info.get("c_notice_m").getAsString());
				roomInfo.setC_repeat(info.get("c_repeat").getAsInt());
				roomInfo.setMessagelength(info.get("messagelength").getAsInt());
				roomInfo.setQq(info.get("qq").getAsString());
				roomInfo.setSensitiveword(info.get("sensitiveword")
						.getAsString());
				roomInfo.setSpeakgrade(info.get("speakgrade").getAsInt());
				
				// The favourite flag is normalized to 0 or 1: 0 stays 0, and any other value, for
				// example 2 or -1, becomes 1.
				int isFav = jsonObj.get("isfav").getAsInt();
				if(isFav==0){
					entity.setIsfav(0);
				}else{
					entity.setIsfav(1);
				}
				
				String shareUrl = jsonObj.get("shareurl").getAsString();
				entity.setShareurl(shareUrl);
			} else {
				// Failure responses carry their text under a capitalised "Msg" key.
				String mss = jsonObj.get("Msg").getAsString();
				rr.setMsg(mss);
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return rr;
	}

}
