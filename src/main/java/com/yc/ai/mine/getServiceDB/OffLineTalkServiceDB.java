/*
 * Pulls a user's offline notifications from the server with POST requests that carry uid,
 * tokenMark and token, and writes them into local stores. getOffLineMsg parses one response that
 * holds four lists: discussion-group receive notices, accept notices, per-circle unread summaries
 * and one-to-one chat summaries. loadGGMsg and loadPLMsg do the same for stock notices and post
 * comments, and getMineQZ refreshes the name and icon of rooms that are already stored. Most
 * records are saved on a new thread of their own. A stored unread count is the server's count plus
 * the count already kept under the same key. Registered listeners are read when each callback or
 * thread runs, so a listener set before the response arrives is still used.
 */
package com.yc.ai.mine.getServiceDB;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.Accept;
import com.yc.ai.mine.jonres.CircleMsg;
import com.yc.ai.mine.jonres.CommentOfflineRes;
import com.yc.ai.mine.jonres.CommentResult;
import com.yc.ai.mine.jonres.GGOffLineMsgRes;
import com.yc.ai.mine.jonres.MineTLZList;
import com.yc.ai.mine.jonres.MineTLZListResults;
import com.yc.ai.mine.jonres.OneToOneTalk;
import com.yc.ai.mine.jonres.Reciver;
import com.yc.ai.mine.jonres.Results;
import com.yc.ai.mine.jonres.TLZOffLineMsg;
import com.yc.ai.mine.jonres.TLZResults;
import com.yc.ai.mine.jsonreq.OffLinePL;
import com.yc.ai.mine.utils.MineOffLineMsgEdit;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步后台的讨论组信息入库  添加离线私聊信息 和群文章通知入库
 *
 */
public class OffLineTalkServiceDB {

	/**
	 * Held for the life of the shared instance and passed to every manager and MineOffLineMsgEdit
	 * call.
	 */
	private Context context;
	/**
	 * Source of the current uid used in requests and stored rows.
	 */
	private UILApplication mApp;
	private static OffLineTalkServiceDB instance;

	protected String tag = OffLineTalkServiceDB.class.getSimpleName();

	private int nums;

	/**
	 * Optional listeners, each set by its matching send* method and checked for null before use.
	 * Null means nobody is notified.
	 */
	private SendStockMsg stockMsg;
	private SendGetTLZMsg tlzMsg;
	private SendSLMsg slmsg;
	private SendJSMsg jsmsg;
	private SendTYMsg tyMsg;
	private SendPLMsg plMsg;
	private SendLoadMsg loadMsgs;

	/**
	 * The cast requires the app's Application class to be UILApplication, otherwise it throws
	 * ClassCastException.
	 */
	public OffLineTalkServiceDB(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	/**
	 * Creates the shared instance lazily. Later calls ignore their context argument and return the
	 * first instance.
	 */
	public static OffLineTalkServiceDB getInstance(Context context) {

		if (instance == null) {
			instance = new OffLineTalkServiceDB(context);
		}
		return instance;
	}

	/**
	 * Sends the request asynchronously and returns at once; all parsing and storing happens in the
	 * callbacks below.
	 */
	public void getOffLineMsg() {
		LogUtils.d(tag, "getOffLineMsg uid = " + mApp.getUid());
		// Only this method drives the loading tip; the other loaders show none.
		if (loadMsgs != null) {
			// The loading tip is shown before the request and hidden when the request succeeds or
			// fails.
			loadMsgs.sendLoadMsgTip(true);
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The uid goes as a decimal string; the other two fields are the session credentials from
		// the application.
		list.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		list.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		list.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));

		// The pairs are sent as form body fields.
		params.addBodyParameter(list);
		// 讨论组信息请求地址
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/newmessage/taolunzuList", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The tip is hidden before parsing, so it also goes away if parsing fails or finds
				// nothing.
				if (loadMsgs != null) {
					loadMsgs.sendLoadMsgTip(false);
				}
				
				String result = responseInfo.result;
				LogUtils.e(tag, result);
				long time = System.currentTimeMillis() / 1000;
				try {
					int times = (int) time;
					// A body that cannot be mapped gives null and nothing is stored. A
					// HttpException from JsonUtil goes to the catch at the end, which only prints
					// it and skips every remaining list.
					TLZOffLineMsg msgRes = JsonUtil.getJson(TLZOffLineMsg.class, result);

					// 添加讨论组信息解析入库
					if (msgRes != null) {
						TLZResults results = msgRes.getResults();
						if (results != null) {
							List<Reciver> receiverResults = results.getJieshou();
							List<Accept> acceptResult = results.getTongyi();
						}

						// Without a results object nothing is stored, private chats included, even
						// though parseSiliaoInfo reads the raw body on its own.
						if (msgRes.getResults() != null) {
							// 接收离线的讨论组信息存储
							final List<Reciver> receiverResults = msgRes.getResults().getJieshou();

							// Each entry's fields are copied into locals so the Runnable can
							// capture them; the threads run in parallel with no fixed save order.
							if (receiverResults != null) {
								for (int i = 0; i < receiverResults.size(); i++) {
									int createTime = receiverResults.get(i).getCreatetime();
									int evtype = receiverResults.get(i).getEvtype();
									String title = receiverResults.get(i).getName();
									String qid = receiverResults.get(i).getQid();
									int rcvtype = receiverResults.get(i).getRcvtype();
									int uid = receiverResults.get(i).getUid();
									String uname = receiverResults.get(i).getUsername();

									Runnable runnable = new Runnable() {
										
										@Override
										public void run() {
											// The count saved is the size of the whole receive
											// list, not a per-entry number, and the sender uid
											// fills two slots. Example: three receive notices
											// start three threads, and each one saves a row with
											// count "3".
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, "",
													"" + receiverResults.size(), "" + createTime, "" + evtype,
													"" + uid, uname, "" + qid, "" + uid, "", "", "" + createTime,
													"" + mApp.getUid(), "" + evtype, "");
											if (receiverResults != null && receiverResults.size() > 0) {
												if (tyMsg != null) {
													// Runs once per entry with the list size, so three
													// notices call sendTYNums(3) three times, from
													// worker threads.
													tyMsg.sendTYNums(receiverResults.size());
												}
											}
										}
									};
									new Thread(runnable).start();

								}
							}

							// 添加接受讨论组提醒信息解析入库
							final List<Accept> acceptResults = msgRes.getResults().getTongyi();
							if (acceptResults != null) {
								for (int i = 0; i < acceptResults.size(); i++) {
									int createTime = acceptResults.get(i).getCreatetime();
									int evtype = acceptResults.get(i).getEvtype();
									String title = acceptResults.get(i).getName();
									String qid = acceptResults.get(i).getQid();
									int rcvtype = acceptResults.get(i).getRcvtype();
									int uid = acceptResults.get(i).getUid();
									String uname = acceptResults.get(i).getUsername();

									Runnable runnable = new Runnable() {
										
										@Override
										public void run() {
											// Same shape as the receive rows, except that the
											// tenth argument also carries the uid; notification
											// goes to jsmsg instead of tyMsg.
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, "",
													"" + acceptResults.size(), "" + createTime, "" + evtype,
													"" + uid, uname, "" + qid, "" + uid, "" + uid, "", "" + createTime,
													"" + mApp.getUid(), "" + evtype, "");

											if (acceptResults != null && acceptResults.size() > 0) {
												if (jsmsg != null) {
													jsmsg.sendJSNums(acceptResults.size());
												}
											}
										}
									};
									new Thread(runnable).start();

								}
							}

							// 解析斗图离线提醒信息入库
							List<CircleMsg> circleResults = msgRes.getResults().getCircle();

							if (circleResults != null) {
								for (int i = 0; i < circleResults.size(); i++) {
									final String title = circleResults.get(i).getTitle();
									final int cid = circleResults.get(i).getC_id();
									final int lastestTime = circleResults.get(i).getLastestTime();
									final int nums = circleResults.get(i).getNums();
									final String image = circleResults.get(i).getImage();
									final String datas = circleResults.get(i).getData();
									final String evtype = circleResults.get(i).getEvtype();

									int intdbNums = 0;
									// Stored rows are read on the callback's thread, keyed by
									// circle id and type 3008, before the save thread starts. The
									// loop keeps the last non-empty nums, and a non-numeric value
									// makes parseInt throw NumberFormatException.
									List<TalkOffLineMsgs> offlineLists = TalkOffLineMsgManager.getInstace(context)
											.getTalkOffTypes("" + cid, 3008);
									if (offlineLists != null && offlineLists.size() > 0) {
										for (int j = 0; j < offlineLists.size(); j++) {
											String dbNums = offlineLists.get(j).getNums();
											if (!TextUtils.isEmpty(dbNums)) {
												intdbNums = Integer.parseInt(dbNums);
											}
										}
									}
									// Example: the server reports 2 new items and the stored row
									// holds 5, so the row is saved with 7. The listener still gets
									// only the new 2.
									final int countNums = nums + intdbNums;
									Runnable runnable = new Runnable() {
										
										@Override
										public void run() {

											// The circle id goes in the id slot, and evtype plus
											// the raw data are kept with the row.
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, image,
													Integer.toString(countNums), Integer.toString(lastestTime),
													Integer.toString(3008), "", "", Integer.toString(cid), "", "", "",
													"" + lastestTime, Integer.toString(mApp.getUid()), evtype, datas);

											// A non-empty evtype must be numeric. Known event
											// codes also write a chat message into room cid
											// through saveOffLineMsg.
											if (!TextUtils.isEmpty(evtype)) {

												saveOffLineMsg(Integer.parseInt(evtype), datas, cid, lastestTime);

											}

											if (tlzMsg != null) {
												// A circle with no new items does not notify the
												// listener.
												if (nums != 0) {
													tlzMsg.sendTLZMsg(nums);
												}
											}
										}
									};
									new Thread(runnable).start();

								}
							}

							// 解析离线私聊信息
							List<OneToOneTalk> siliao = parseSiliaoInfo(result);
							LogUtils.e(tag, "siliao.size----" + siliao.size());
							if (siliao != null) {
								for (int i = 0; i < siliao.size(); i++) {
									final String uName = siliao.get(i).getUname();
									final int createtime = siliao.get(i).getCreatetime();
									final String image = siliao.get(i).getImage();
									final int receiver = siliao.get(i).getReceiver();
									int countNum = siliao.get(i).getNums();
									final int sender = siliao.get(i).getSender();
									final String data = siliao.get(i).getData();
									final String eventTypes = siliao.get(i).getEvtype();

									int intdbNums = 0;
									// Existing chat summaries are keyed by sender id and type
									// 2000, so repeated syncs from one sender add up.
									List<TalkOffLineMsgs> tyoffs = TalkOffLineMsgManager.getInstace(context).getTalkOffTypes("" + sender, 2000);
									if (tyoffs != null && tyoffs.size() > 0) {
										for (int j = 0; j < tyoffs.size(); j++) {
											String dbNums = tyoffs.get(j).getNums();
											LogUtils.e(tag, "dnNums====" + dbNums);
											if (!TextUtils.isEmpty(dbNums)) {
												intdbNums = Integer.parseInt(dbNums);
												LogUtils.e(tag, "intdbNums====" + intdbNums);
											}
										}
									}
									// Example: 4 new messages and a stored count of 1 save a row
									// with 5, while sendSLNums receives 4.
									final int countNums = countNum + intdbNums;
									LogUtils.e(tag, "countNums====" + countNums);
									Runnable runnable = new Runnable() {

										@Override
										public void run() {
											// The user name serves as both title and name, and the
											// sender id fills both the id slot and the sender
											// slot.
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(uName, image,
													Integer.toString(countNums), "" + createtime,
													Integer.toString(2000), "", uName, "" + sender, "",
													Integer.toString(sender), Integer.toString(receiver),
													Integer.toString(createtime), Integer.toString(mApp.getUid()),
													eventTypes, data);

											if (!TextUtils.isEmpty(eventTypes)) {

											}

											if (slmsg != null) {
												if (countNum != 0) {
													slmsg.sendSLNums(countNum);
												}
											}
										}
									};
									new Thread(runnable).start();
								}

							}

						}
					}

				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			// On failure only the tip is hidden; nothing is stored and no counts are sent.
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(tag, "getOffLineMsg failed: " + msg);
				if (loadMsgs != null) {
					loadMsgs.sendLoadMsgTip(false);
				}
			}
		});
	}

	/**
	 * Reads results.siliaoNum by hand with org.json. A missing key or wrong value type throws
	 * JSONException, which stops the loop and returns the entries parsed so far; a missing results
	 * or siliaoNum gives an empty list.
	 */
	private List<OneToOneTalk> parseSiliaoInfo(String json) {

		List<OneToOneTalk> resultList = new ArrayList<OneToOneTalk>();
		try {
			// Parses the whole response body a second time, independent of the JsonUtil mapping.
			JSONObject obj = NBSJSONObjectInstrumentation.init(json).getJSONObject("results");
			JSONArray array = obj.getJSONArray("siliaoNum");
			for (int i = 0; i < array.length(); i++) {
				OneToOneTalk onetolist = new OneToOneTalk();
				JSONObject o = array.getJSONObject(i);
				int sender = o.getInt("sender");
				onetolist.setReceiver(o.getInt("receiver"));
				onetolist.setCreatetime(o.getInt("createtime"));
				onetolist.setNums(o.getInt("nums"));
				onetolist.setUname(o.getString("uname"));
				onetolist.setImage(o.getString("image"));
				// The event type arrives as an int but is kept as a string, matching how the other
				// lists pass evtype.
				onetolist.setEvtype(o.getInt("evtype") + "");

				// A top-level sender of 0 means the real sender and text sit in a nested data
				// object, with the text in intro. Example: sender 0 with data {sender: 12, intro:
				// "hi"} stores sender 12 and text "hi"; any other sender keeps data as a plain
				// string.
				if (sender == 0) {
					JSONObject objects = o.getJSONObject("data");
					onetolist.setSender(objects.getInt("sender"));
					onetolist.setData(objects.getString("intro"));
				} else {
					onetolist.setData(o.getString("data"));
					onetolist.setSender(sender);
				}

				resultList.add(onetolist);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultList;

	}

	/**
	 * 离线私聊信息和群文章通知信息入库
	 */
	private void saveOffLineMsg(int evty, String data, int qid, int timestamp) {

		if (evty == 2001) {

			String types = "2";
			String times = "";
			// A zero timestamp leaves the time empty. Otherwise the seconds value is passed as
			// text to StringUtil.getStrTimes for formatting.
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2004) {
			String types = "8";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2005) {
			String types = "10";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2002) {
			String types = "4";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2003) {

			String types = "6";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2007) {

			String types = "18";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2008) {
			String types = "14";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 2006) {

			String types = "12";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		} else if (evty == 1814) {

			String types = "15";
			String times = "";
			if (timestamp != 0) {
				String time = Integer.toString(timestamp);
				times = StringUtil.getStrTimes(time);
			}

			SaveMsgUtils.getInstance(context).saveMessage(Integer.parseInt(types), 0, data, "", times, qid);

		}

	}

	/**
	 * Fetches page 1 of the user's circle list with type 3 and up to 3000 entries, then updates
	 * rooms already known to GroupRoomManager. Unknown rooms are skipped, not created, and
	 * failures are ignored.
	 */
	public void getMineQZ(int uid) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		list.add(new BasicNameValuePair("page", "1"));
		list.add(new BasicNameValuePair("pageSize", "3000"));
		list.add(new BasicNameValuePair("type", "3"));
		
		list.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
		list.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(list);

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/circle/getCircleList", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String results = responseInfo.result;

				LogUtils.e(tag, "results====" + results);

				try {
					MineTLZList mineList = JsonUtil.getJson(MineTLZList.class, results);
					if (mineList != null) {

						// Only a response code of "100" is processed; any other code leaves local
						// rooms unchanged.
						if (!TextUtils.isEmpty(mineList.getCode()) && mineList.getCode().equals("100")) {

							List<MineTLZListResults> resultses = mineList.getResults();
							if (resultses != null && resultses.size() > 0) {
								for (int i = 0; i < resultses.size(); i++) {
									int roomId = resultses.get(i).getC_id();
									// 存过的讨论组只改名称和头像，其余设置（如 seeInfo）不动
									Group_Room_Model model = GroupRoomManager.getInstance(context).getRoomByFrom(Integer.toString(roomId));
									String roomName = resultses.get(i).getTitle();
									String image = resultses.get(i).getImage();
									int flag = resultses.get(i).getNum();

									if (model == null)
										continue;

									model.setGroup_name(roomName);
									// Set to the same id the room was looked up by through
									// getRoomByFrom.
									model.setRoomId(Integer.toString(roomId));
									model.setGroup_icon(image);

									// Writes the changed model back, keeping all of its other
									// settings.
									GroupRoomManager.getInstance(context).saveGroupRoom(model);

								}
							}

						}

					}

				} catch (HttpException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	/**
	 * Fetches offline stock notices for the current user. Each notice saves a summary row and a
	 * GGOffLineMsg row on its own thread, then notifies stockMsg.
	 */
	public void loadGGMsg() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));

		list.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
		list.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(list);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/message/geguOfflineMsg", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String ggMsg = responseInfo.result;
				LogUtils.e(tag, "ggMsgs=====" + ggMsg);
				try {
					GGOffLineMsgRes conjson = JsonUtil.getJson(GGOffLineMsgRes.class, ggMsg);
					if (conjson != null) {
						final List<Results> results = conjson.getResults();
						if (results != null) {
							for (int i = 0; i < results.size(); i++) {
								String text = results.get(i).getTitle();
								final String split_text = text.trim();
								final String tid = results.get(i).getTid();
								final String date = results.get(i).getPubtime();
								final int type = results.get(i).getType();
								final int event = results.get(i).getEvent();

								// Reads every stored notice for the user and keeps the last
								// non-empty nums, in the same way as the circle and chat counts.
								int ggNums = 0;
								List<GGOffLineMsg> ggMsgs = GGOffLineManager.getInstance(context)
										.getGGOffLineMsg("" + mApp.getUid());
								if (ggMsgs != null && ggMsgs.size() > 0) {
									for (int j = 0; j < ggMsgs.size(); j++) {
										String nums = ggMsgs.get(j).getNums();
										if (!TextUtils.isEmpty(nums)) {
											ggNums = Integer.parseInt(nums);
										}
									}
								}
								
								// Adds the size of the whole list, not 1, for each notice.
								// Example: a stored count of 4 and 3 new notices save each of the
								// three rows with 7.
								final int countNums = ggNums + results.size();
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										if (results != null && results.size() > 0) {
											// The event value fills both type slots, and the
											// notice's tid is kept in the last slot.
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(split_text, "",
													Integer.toString(countNums), date, Integer.toString(event), "", "",
													Integer.toString(mApp.getUid()), "", "",
													Integer.toString(mApp.getUid()), date,
													Integer.toString(mApp.getUid()), Integer.toString(event), tid);

											// The mark argument is always 1 here, and event and
											// type are stored as separate values.
											MineOffLineMsgEdit.getInstance(context).saveGGOffLineMsg(tid, split_text,
													date, Integer.toString(mApp.getUid()), 1, event,
													type);
											if (stockMsg != null) {
												// Runs once per notice with the list size, so 3
												// notices call sendStockMsg(3) three times, from
												// worker threads.
												stockMsg.sendStockMsg(results.size());
											}
										}
									}
								}).start();
								
							}

						}
						if (nums != 0) {
							nums = 0;
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	/**
	 * Requests post-comment notices. Unlike the other loaders, uid, page 1 and pageSize 3000
	 * travel JSON-encoded in one params field.
	 */
	public void loadPLMsg() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		OffLinePL offLinePL = new OffLinePL();
		offLinePL.setUid(Integer.toString(mApp.getUid()));
		offLinePL.setPage(Integer.toString(1));
		offLinePL.setPageSize(Integer.toString(3000));
		// If JsonUtil.getString throws, none of the three fields are added and the request is
		// still sent with an empty body.
		try {
			String pls = JsonUtil.getString(offLinePL);
			list.add(new BasicNameValuePair("params", pls));

			list.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
			list.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		} catch (HttpException e1) {
			e1.printStackTrace();
		}

		params.addBodyParameter(list);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/newmessage/getPostMessage", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtils.e("COMMENT", result);

				try {
					CommentOfflineRes msgContent = JsonUtil.getJson(CommentOfflineRes.class, result);
					if (msgContent != null) {
						// Only a response code of "100" is processed, as in getMineQZ.
						if (!TextUtils.isEmpty(msgContent.getCode()) && msgContent.getCode().equals("100")) {
							final List<CommentResult> results = msgContent.getResults();
							for (int i = 0; i < results.size(); i++) {
								final int time = results.get(i).getCreatetime();
								final int nums = results.get(i).getNums();
								final int tid = results.get(i).getTid();
								final int type = results.get(i).getType();
								final String title = results.get(i).getTitle();
								final int clomnId = results.get(i).getColumnId();
								final int isstify = results.get(i).getIssatisfy();

								// The comment row is built on the callback thread with mark 1 and
								// only the server's new count, not the summed one.
								final CommentOffLineMsg msg = new CommentOffLineMsg();
								msg.setCreateTime(Integer.toString(time));
								msg.setNums(Integer.toString(nums));
								msg.setTid(Integer.toString(tid));
								msg.setTitle(title);
								msg.setUserId(Integer.toString(mApp.getUid()));
								msg.setColumnId(clomnId);
								msg.setIssatisfy(isstify);
								msg.setTypes(type + "");
								msg.setMark(1);

								int intPlNums = 0;
								// Stored comment rows are looked up by uid and post tid, so counts
								// add up for each post.
								List<CommentOffLineMsg> listMsg = CommentMsgManager.getInstance(context)
										.getCommentOffLineByTid(Integer.toString(mApp.getUid()), Integer.toString(tid));
								if (listMsg != null && listMsg.size() > 0) {
									for (int j = 0; j < listMsg.size(); j++) {
										String plNums = listMsg.get(j).getNums();
										if (!TextUtils.isEmpty(plNums)) {
											intPlNums = Integer.parseInt(plNums);
										}
									}
								}
								// Example: 2 stored and 3 new give a summary row with 5, while the
								// comment row keeps 3.
								final int countPLNums = intPlNums + nums;

								Runnable runnable = new Runnable() {

									@Override
									public void run() {
										if (results != null && results.size() > 0) {
											// Saved under type 1512, with the post tid in the last
											// slot so the summary can be traced back to its post.
											MineOffLineMsgEdit.getInstance(context).saveTalkOffLineMsg(title, "",
													Integer.toString(countPLNums), Integer.toString(time),
													Integer.toString(1512), "", "", Integer.toString(mApp.getUid()),
													"", "", Integer.toString(mApp.getUid()), Integer.toString(time),
													Integer.toString(mApp.getUid()), Integer.toString(1512),
													Integer.toString(tid));
											CommentMsgManager.getInstance(context).saveCommentMsg(msg,
													mApp.getUid() + "");
											if (plMsg != null) {
												// Runs once per result with the list size, from a
												// worker thread.
												plMsg.sendPLMsgs(results.size());
											}
										}

									}
								};
								new Thread(runnable).start();

							}

						}
					}

				} catch (HttpException e) {
					e.printStackTrace();
				}

			}

			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Each setter replaces any earlier listener of its kind; passing null stops notification.
	 */
	public void sendStockMsg(SendStockMsg sendStockMsg) {
		stockMsg = sendStockMsg;
	}

	/**
	 * Receives the size of the stock-notice list, once for each notice saved, on a worker thread.
	 */
	public interface SendStockMsg {
		public void sendStockMsg(int nums);
	}

	public void sendGetTLZMsg(SendGetTLZMsg sendGetTLZ) {
		tlzMsg = sendGetTLZ;
	}

	/**
	 * Receives one circle's new item count, only when it is not zero, on a worker thread.
	 */
	public interface SendGetTLZMsg {
		public void sendTLZMsg(int nums);
	}
	
	public void sendSLMsg(SendSLMsg sendSLMsg) {
		slmsg = sendSLMsg;
	}

	/**
	 * Receives one chat's new message count from the server, only when it is not zero, on a worker
	 * thread.
	 */
	public interface SendSLMsg {
		public void sendSLNums(int nums);
	}

	public void sendJSMsg(SendJSMsg sendJSMsg) {
		jsmsg = sendJSMsg;
	}

	/**
	 * Receives the size of the accept list, once for each entry, on a worker thread.
	 */
	public interface SendJSMsg {
		public void sendJSNums(int nums);
	}

	public void sendTYMsg(SendTYMsg sendTYMsg) {
		tyMsg = sendTYMsg;
	}

	/**
	 * Receives the size of the receive list, once for each entry, on a worker thread.
	 */
	public interface SendTYMsg {
		public void sendTYNums(int nums);
	}

	public void sendPLMsg(SendPLMsg pLMsg) {
		plMsg = pLMsg;
	}

	/**
	 * Receives the size of the comment result list, once for each result, on a worker thread.
	 */
	public interface SendPLMsg {
		public void sendPLMsgs(int nums);
	}

	public void sendLoadMsg(SendLoadMsg sendLoadMsgs) {
		loadMsgs = sendLoadMsgs;
	}

	/**
	 * Gets true before the getOffLineMsg request and false when it succeeds or fails.
	 */
	public interface SendLoadMsg {
		public void sendLoadMsgTip(boolean isLoading);
	}

}
