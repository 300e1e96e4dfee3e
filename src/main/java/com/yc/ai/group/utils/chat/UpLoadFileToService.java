/*
 * Uploads a chat image or voice file as a multipart POST and, once the server answers, turns the
 * returned file URL into a chat message handed to SendMsgToSocket. Each of the four upload methods
 * builds its own HttpUtils request with the file and its byte length, picks the endpoint through
 * MobileType.setUpdateUrl (1 for images, 2 for voice), and does the rest inside its onSuccess
 * callback. A reply with ret 0 is wrapped in a SendMsgReq whose receiver type is 1 on the group
 * overloads and 0 on the private ones. The message is sent only while the original model's
 * isSuccessful is 0 or 3, and the overload is chosen by the adapter holder type passed in.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.utils.MobileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpLoadFileToService {
	protected static final String tag = "UpLoadFileToService";
	/**
	 * Filled by getInstance, but both this field and the constructor are public, so other
	 * instances can exist beside it.
	 */
	public static UpLoadFileToService instance;
	private Context context;
	/**
	 * Written only inside the onSuccess callbacks of the two image uploads, so both image methods
	 * share it and read it back in their return statements.
	 */
	private GetUrlRes urlRes = null;
	public UpLoadFileToService(Context context) {
		this.context = context;
	}
	
	/**
	 * Creates the shared instance with the first Context passed; later calls return it unchanged
	 * and their Context is ignored.
	 */
	public static UpLoadFileToService getInstance(Context context){
		if(instance == null){
			instance = new UpLoadFileToService(context);
		}
		return instance;
	}
	
	/**
	 * 群聊图片上传
	 */
	public GetUrlRes upLoadImg(final String w ,final String h ,String picPath,final ChatModel model ,final int position ,final GroupChatAdapter.Holder holders) {
		Log.e(tag, "upLoadimage====="+picPath);
		// An empty or null path skips the upload entirely, and the method just returns the current
		// urlRes.
		if (!TextUtils.isEmpty(picPath)) {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			// The length field carries File.length(), the size in bytes, which is 0 if the file
			// does not exist.
			values.add(new BasicNameValuePair("length", ""+ new File(picPath).length()));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			// Image uploads pass 1 here and voice uploads pass 2; the URL itself comes from
			// MobileType.
			String requestURL = MobileType.getInstance(context).setUpdateUrl(1);
			// Only the group image upload sets a cache size; the other three methods instead pass
			// 8000 to the HttpUtils constructor.
			utils.configHttpCacheSize(2048000);
			utils.send(HttpRequest.HttpMethod.POST,requestURL,params,new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String url = responseInfo.result;
							try {
								urlRes = JsonUtil.getJson(GetUrlRes.class,url);
								LogUtils.d(tag, "urlRes===="+urlRes);
								// Only ret 0 continues; any other ret is dropped without a
								// message, and nothing is sent.
								if (urlRes.getRet() == 0) {
										String recv_url = urlRes.getUrl();
										SendMsgReq req = new SendMsgReq();
										// The message data appends the image size to the URL, so
										// url u, w 320 and h 240 give u#320/240.
										req.setData(recv_url+"#"+w+"/"+h);
										req.setSender(model.getSender());
										req.setEvent(2002);
										Receiver receiver = new Receiver();	
										receiver.setId(model.getReceiver().getId());
										// Group uploads address the receiver with type 1; the
										// private overload uses 0 for the same field.
										receiver.setType(1);
										req.setReceiver(receiver);
										// models is a fresh copy carrying the original data, event
										// 3 and time, with sender and receiver taken from the
										// request; it, not the original model, goes to the socket
										// sender.
										ChatModel models = new ChatModel();
										models.setData(model.getData());
										models.setEvent(3);
										models.setReceiver(req.receiver);
										models.setSender(req.sender);
										models.setTime(model.getTime());
										Log.e(tag, model.isSuccessful +"values");
										// State 0 and state 3 both let the send go ahead, the same
										// pair every upload method here tests; any other state
										// skips the send even though the upload succeeded.
										if(model.isSuccessful == 0 || model.isSuccessful == 3){
											LogUtils.e(tag, "urlRes===="+urlRes);
											SendMsgToSocket msg = new SendMsgToSocket(context);
											msg.asyntaskSendDatas(req, position, holders , models);
										}
									}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error,String msg) {
							System.out.println("\ufffd\ufffd\u05b4-----" + msg);
						}
					});
		}
		// This reads the shared field, which holds what a completed onSuccess last stored, or null
		// if none has stored anything yet.
		return urlRes;
	}
	
	
	
	/**
	 *单聊图片上传
	 */
	public GetUrlRes upLoadImg(final String w ,final String h ,String picPath,final ChatModel model ,final int position ,final PrivateChatAdapter.PrivateChatHolder holders) {
		Log.e(tag, "slUPloading==="+picPath);
		if (!TextUtils.isEmpty(picPath)) {
			HttpUtils utils = new HttpUtils(8000);
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("length", ""+ new File(picPath).length()));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			String requestURL = MobileType.getInstance(context).setUpdateUrl(1);
			utils.send(HttpRequest.HttpMethod.POST,requestURL,params,new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String url = responseInfo.result;
							Log.e(tag,"sl====" +url +"times===="+System.currentTimeMillis());
							try {
								Log.e(tag,url+"url");
								urlRes = JsonUtil.getJson(GetUrlRes.class,url);
								// From here on the flow matches the group image path, except that
								// the receiver type is 0 and the original model's state is not
								// logged.
								if (urlRes.getRet() == 0) {
										String recv_url = urlRes.getUrl();
										SendMsgReq req = new SendMsgReq();
										req.setData(recv_url+"#"+w+"/"+h);
										req.setSender(model.getSender());
										req.setEvent(2002);
										Receiver receiver = new Receiver();	
										receiver.setId(model.getReceiver().getId());
										receiver.setType(0);
										req.setReceiver(receiver);
										ChatModel models = new ChatModel();
										models.setData(model.getData());
										models.setEvent(3);
										models.setReceiver(req.receiver);
										models.setSender(req.sender);
										models.setTime(model.getTime());
										if(model.isSuccessful == 0 || model.isSuccessful == 3){
											SendMsgToSocket msg = new SendMsgToSocket(context);
											msg.asyntaskSendDatas(req, position, holders , models);
										}
									}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error,String msg) {
							System.out.println("\u9532\u70b4\u58bd-----" + msg);
						}
					});
		}
		// As in the group overload, this returns the shared field rather than a reply tied to this
		// call.
		return urlRes;
	}
	/**
	 * 单聊语音上传
	 */
	public void onUpLoadVoice(String content,final Context context,
			String audiofileName,final ChatModel models ,final int position ,final PrivateChatAdapter.PrivateChatHolder holders ,
			List<ChatModel> listModels) {
		// The context parameter shadows the field, so this call's Context chooses the URL and
		// builds the socket sender; audiofileName must be non-null, since new File(null) throws
		// NullPointerException and there is no empty check.
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("length", "" + new File(audiofileName).length()));
		params.addBodyParameter("file", new File(audiofileName));
		params.addBodyParameter(values);
		String requestURL = MobileType.getInstance(context).setUpdateUrl(2);
		utils.send(HttpRequest.HttpMethod.POST, requestURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String url = responseInfo.result;
						try {
							GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class,url);
							if (urlRes.getRet() == 0) {
								String recv_url = urlRes.getUrl();
								SendMsgReq msgReq = new SendMsgReq();
								// The original data must contain a '#' with text after it: data
								// path#7 gives count 7 and sends recv_url#7; without it, index 1
								// does not exist and the callback throws.
								String count = models.getData().split("#")[1];
								msgReq.setData(recv_url + "#" + count);
								msgReq.setSender(models.getSender());
								// Voice messages use event 2003 where images use 2002, and the
								// local copy below uses event 5 instead of 3.
								msgReq.setEvent(2003);
								Receiver receiver = new Receiver();
								receiver.setId(models.getReceiver().getId());
								receiver.setType(0);
								msgReq.setReceiver(receiver);
								// chat_model takes its data from the request, so it holds the
								// server URL and count, unlike the image copies, which keep the
								// original data.
								ChatModel chat_model = new ChatModel();
								chat_model.setData(msgReq.data);
								chat_model.setSender(msgReq.sender);
								chat_model.setReceiver(msgReq.receiver);
								chat_model.setEvent(5);
								chat_model.setTime(models.getTime());
								Log.e("UpLoadFileToService", "datas====="+chat_model.getData());
								// This test reads the isSuccessful state of the original message,
								// not the freshly built chat_model; the row marks it 3 (sending)
								// before the upload starts.
								if(models.isSuccessful == 0 || models.isSuccessful == 3){
									SendMsgToSocket msg = new SendMsgToSocket(context);
									// Unlike the image paths, the original models object is handed
									// on here, not the copy built above.
									msg.asyntaskSendDatas(msgReq, position, holders , models);
								}
								try {
									// Holds the callback's thread for two seconds after the state
									// check, whether or not a send was started; only this private
									// voice path waits.
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("\u9532\u70b4\u58bd-----" + msg);
						Log.e("QZ_Information", msg);
					}
				});
	}
	
	/**
	 * 群聊-语音上传
	 */
	public void onUpLoadVoice(String content ,final Context context,
			String audiofileName, final ChatModel models ,final int position ,final GroupChatAdapter.Holder holders,List<ChatModel> listModels){
		LogUtils.d(tag, "audiofileName = "+audiofileName);
		// Builds the same request as the private voice upload; only the receiver type (1 here) and
		// the holder type differ, and no wait follows the send.
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("length",
				""+ new File(audiofileName).length()));
		params.addBodyParameter("file", new File(audiofileName));
		params.addBodyParameter(values);
		String requestURL = MobileType.getInstance(context).setUpdateUrl(2);
		utils.send(HttpRequest.HttpMethod.POST, requestURL, params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String url = responseInfo.result;
						try {
							GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class,url);
							if (urlRes.getRet() == 0) {
									String recv_url = urlRes.getUrl();
									SendMsgReq msgReq = new SendMsgReq();
									// Needs the same '#'-separated data as the private voice path,
									// or indexing [1] throws.
									String count = models.getData().split("#")[1];
									msgReq.setData(recv_url+"#"+count);
									msgReq.setSender(models.getSender());
									msgReq.setEvent(2003);
									Receiver receiver = new Receiver();
									receiver.setId(models.getReceiver().getId());
									receiver.setType(1);
									msgReq.setReceiver(receiver);
									ChatModel chat_model = new ChatModel();
									chat_model.setData(msgReq.data);
									Log.d(tag, "data = "+msgReq.data+"isSuccessful===="+chat_model.isSuccessful);
									chat_model.setSender(msgReq.sender);
									chat_model.setReceiver(msgReq.receiver);
									chat_model.setEvent(5);			
									chat_model.setTime(models.getTime());				
									// This also tests the original message state. Only the group voice
									// path accepts state 3 as well as 0.
									if(models.isSuccessful == 0 || models.isSuccessful == 3){
										// The send goes ahead for state 0 or 3, as in the other
										// three methods, and receives the original models.
										SendMsgToSocket msg = new SendMsgToSocket(context);
										msg.asyntaskSendDatas(msgReq, position, holders , models);
									}
							}

						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("\u9532\u70b4\u58bd-----" + msg);
						Log.e("QZ_Information", msg);
					}
				});
	}


	
}
