package com.yc.ai.group.utils.msg;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.MineMsgAdapter;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.utils.TalkOffMsgComparator;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetUnReadMsgUtils {
	private static final String tag = "GetUnReadMsgUtils";
	private Context context;
	UILApplication mApp;
	private static GetUnReadMsgUtils instance;
	/**
	 * Only the first call creates the instance. The context passed then is kept for the life of
	 * the process, and the context argument of later calls is ignored here.
	 */
	public static GetUnReadMsgUtils getInstance(Context context){
		if (instance == null){
			instance = new GetUnReadMsgUtils(context);
		}
		return instance;
	}
	/**
	 * Only the application context is cast and kept in mApp, so the cast fails unless the
	 * application class is UILApplication.
	 */
	public GetUnReadMsgUtils(Context context){
		this.context= context;
		mApp = (UILApplication) context
				.getApplicationContext();
	

	}
	/**
	 * Gathers the offline gg, comment and talk messages for the current uid on a new plain thread.
	 * It writes one summary row per non-empty source and reloads the sorted table. The result goes
	 * to myHandlers, which fills listMsg.
	 */
	public void getMsgList(final Context context, final List<MineMsgModel> listMsg, final MineMsgAdapter adapter, final ListView lv,final View v, final TextView tvTitle, final View loading){
		//后台读取离线消息后交给 myHandlers 显示
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<TalkOffLineMsgs> offLineMsg = new ArrayList<TalkOffLineMsgs>();
				List<GGOffLineMsg> ggMsg = GGOffLineManager.getInstance(context)
						.getGGOffLineMsg(Integer.toString(mApp.getUid()));
				List<CommentOffLineMsg> commentMsg = CommentMsgManager
						.getInstance(context).getCommentOffLineMsg(
								Integer.toString(mApp.getUid()));
				int ggNums = GGOffLineManager.getInstance(context)
						.getGCountNumsForUid(Integer.toString(mApp.getUid()));
				int commentNums = CommentMsgManager.getInstance(context)
						.getCommentNumsForUid(Integer.toString(mApp.getUid()));
				
				List<TalkOffLineMsgs> enjoyMsgs = TalkOffLineMsgManager.getInstace(context).getEnjoysMsg(
						mApp.getUid()+"", "1813");
				List<TalkOffLineMsgs> qianyanMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
						mApp.getUid()+"", "10000");
				// The delete runs after the 1813 and 10000 reads and before the 1212 read and the
				// saves below. That way the saved summary rows are written into a table already
				// cleared by delGGOrWarningMsg for this uid.
				TalkOffLineMsgManager.getInstace(mApp).delGGOrWarningMsg(mApp.getUid()+"");
				List<TalkOffLineMsgs> ggWarningMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
						mApp.getUid()+"", "1212");
				if (ggMsg != null && ggMsg.size() > 0) {
					// newest first: the table reads oldest first, and the summary row shows index 0
					Collections.reverse(ggMsg);

					TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
					// Only the first gg message supplies time, id, title and types for the single
					// summary row.
					String createTime = ggMsg.get(0).getTime();
					String event = ggMsg.get(0).getEvent();
					String ggId = ggMsg.get(0).getGgId();
					ggMsg.get(0).getNums();
					String title = ggMsg.get(0).getTitle();
					String type = ggMsg.get(0).getTypes();
					String userId = ggMsg.get(0).getUserId();
					mineOffMsg.setCreateTime(createTime);
					// The row's count comes from getGCountNumsForUid, not from the first message's
					// own getNums value. That value is read and dropped on the line above.
					mineOffMsg.setNums(ggNums + "");
					mineOffMsg.settId(ggId);
					mineOffMsg.setLastTime(createTime);
					mineOffMsg.setQid(userId);
					mineOffMsg.setTypes(event);
					mineOffMsg.setTitle(title);
					mineOffMsg.setMsgTypes(type);
					mineOffMsg.setUserId(mApp.getUid() + "");

					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							mineOffMsg, mApp.getUid());

				}
				
				if (ggWarningMsgs != null && ggWarningMsgs.size() > 0) {
					
					TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
					String createTime = ggMsg.get(0).getTime();
					String event = ggMsg.get(0).getEvent();
					String ggId = ggMsg.get(0).getGgId();
					ggMsg.get(0).getNums();
					String title = ggMsg.get(0).getTitle();
					String type = ggMsg.get(0).getTypes();
					String userId = ggMsg.get(0).getUserId();
					mineOffMsg.setCreateTime(createTime);
					mineOffMsg.setNums(ggNums + "");
					mineOffMsg.settId(ggId);
					mineOffMsg.setLastTime(createTime);
					mineOffMsg.setQid(userId);
					mineOffMsg.setTypes(event);
					mineOffMsg.setTitle(title);
					mineOffMsg.setMsgTypes(type);
					mineOffMsg.setUserId(mApp.getUid() + "");
					
					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							mineOffMsg, mApp.getUid());
					
				}


				if (commentMsg != null && commentMsg.size() > 0) {
					String createTime = commentMsg.get(0).getCreateTime();
					String title = commentMsg.get(0).getTitle();
					String uid = commentMsg.get(0).getUserId();
					TalkOffLineMsgs talkMsg = new TalkOffLineMsgs();
					talkMsg.setTitle(title);
					talkMsg.setCreateTime(createTime);
					talkMsg.setNums(commentNums + "");
					talkMsg.setLastTime(createTime);
					talkMsg.setQid(uid);
					talkMsg.setUserId(mApp.getUid() + "");
					// The comment summary is stored with type 1512, which is the value the
					// handler's 1512 branch matches.
					talkMsg.setMsgTypes("1512");
					talkMsg.setTypes("1512");

					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							talkMsg, mApp.getUid());

				}
				
				
				if (qianyanMsgs != null && qianyanMsgs.size() > 0) {
					for (int s = 0; s < qianyanMsgs.size(); s++) {
						TalkOffLineMsgs enjoymsgs = qianyanMsgs.get(s);
						offLineMsg.add(enjoymsgs);
					}
				}
				if (enjoyMsgs != null && enjoyMsgs.size() > 0) {
					for (int k = 0; k < enjoyMsgs.size(); k++) {
						TalkOffLineMsgs enjoymsg = enjoyMsgs.get(k);
						offLineMsg.add(enjoymsg);
					}
				}

				
				// The list is replaced here by a full read of the talk table for this uid, so the
				// summary rows written by saveTalkMsg above show up in the result. The entries
				// appended from qianyanMsgs and enjoyMsgs do not survive this assignment.
				offLineMsg = TalkOffLineMsgManager.getInstace(context).getTalkOffLineMsgByUid(Integer.toString(mApp.getUid()));
				Collections.sort(offLineMsg, new TalkOffMsgComparator());
				SendData sendData = new SendData();
				sendData.adapter = adapter;
				sendData.lists = listMsg;
				sendData.loading = loading;
				sendData.tvTitle = tvTitle;
				sendData.offLineMsgs = offLineMsg;
				Message message = new Message();
				message.obj = sendData;
				// The message code must match the case label in myHandlers.handleMessage, or the
				// message falls to default and nothing is shown.
				message.what = 123456;
				myHandlers.sendMessage(message);
			}
		}).start();
		
	}

	/**
	 * Same flow as getMsgList, but run through an AsyncTask. The result is posted to myHandlers
	 * from onPostExecute.
	 */
	public void getMsgLists(final Context context, final List<MineMsgModel> listMsg, final MineMsgAdapter adapter, final ListView lv,final View v, final TextView tvTitle, final View loading){
		//后台读取离线消息后交给 myHandlers 显示
		new AsyncTask<Boolean, Void, SendData>(){



			@Override
				protected SendData doInBackground(Boolean... params) {
				List<TalkOffLineMsgs> offLineMsg = new ArrayList<TalkOffLineMsgs>();
				List<GGOffLineMsg> ggMsg = null;
				List<CommentOffLineMsg> commentMsg = null;
				int ggNums = 0;
				int commentNums = 0;

				List<TalkOffLineMsgs> enjoyMsgs = null;
				List<TalkOffLineMsgs> qianyanMsgs = null;
				List<TalkOffLineMsgs> ggWarningMsgs = null;
				// Every read in this task sits behind the looper check. On a pool thread that
				// already has a looper, ggMsg, commentMsg and the lists stay null and the counts
				// stay 0. Only the table reload further down then runs. Looper.prepare throws if
				// it is called twice on one thread, which is why it cannot run unguarded.
				if (Looper.myLooper() == null) {
					Looper.prepare();
					ggMsg = GGOffLineManager.getInstance(context)
							.getGGOffLineMsg(Integer.toString(mApp.getUid()));
					commentMsg = CommentMsgManager
							.getInstance(context).getCommentOffLineMsg(
									Integer.toString(mApp.getUid()));
					ggNums = GGOffLineManager.getInstance(context)
							.getGCountNumsForUid(Integer.toString(mApp.getUid()));
					commentNums = CommentMsgManager.getInstance(context)
							.getCommentNumsForUid(Integer.toString(mApp.getUid()));

					enjoyMsgs = TalkOffLineMsgManager.getInstace(context).getEnjoysMsg(
							mApp.getUid()+"", "1813");
					qianyanMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
							mApp.getUid()+"", "10000");
					TalkOffLineMsgManager.getInstace(mApp).delGGOrWarningMsg(mApp.getUid()+"");
					ggWarningMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
							mApp.getUid()+"", "1212");
				}
				

				if (ggMsg != null && ggMsg.size() > 0) {
					// newest first: the table reads oldest first, and the summary row shows index 0
					Collections.reverse(ggMsg);

					TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
					String createTime = ggMsg.get(0).getTime();
					String event = ggMsg.get(0).getEvent();
					String ggId = ggMsg.get(0).getGgId();
					ggMsg.get(0).getNums();
					String title = ggMsg.get(0).getTitle();
					String type = ggMsg.get(0).getTypes();
					String userId = ggMsg.get(0).getUserId();
					mineOffMsg.setCreateTime(createTime);
					mineOffMsg.setNums(ggNums + "");
					mineOffMsg.settId(ggId);
					mineOffMsg.setLastTime(createTime);
					mineOffMsg.setQid(userId);
					mineOffMsg.setTypes(event);
					mineOffMsg.setTitle(title);
					mineOffMsg.setMsgTypes(type);
					mineOffMsg.setUserId(mApp.getUid() + "");

					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							mineOffMsg, mApp.getUid());

				}
				
				if (ggWarningMsgs != null && ggWarningMsgs.size() > 0) {
					
					TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
					String createTime = ggMsg.get(0).getTime();
					String event = ggMsg.get(0).getEvent();
					String ggId = ggMsg.get(0).getGgId();
					ggMsg.get(0).getNums();
					String title = ggMsg.get(0).getTitle();
					String type = ggMsg.get(0).getTypes();
					String userId = ggMsg.get(0).getUserId();
					mineOffMsg.setCreateTime(createTime);
					mineOffMsg.setNums(ggNums + "");
					mineOffMsg.settId(ggId);
					mineOffMsg.setLastTime(createTime);
					mineOffMsg.setQid(userId);
					mineOffMsg.setTypes(event);
					mineOffMsg.setTitle(title);
					mineOffMsg.setMsgTypes(type);
					mineOffMsg.setUserId(mApp.getUid() + "");
					
					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							mineOffMsg, mApp.getUid());
					
				}

				if (commentMsg != null && commentMsg.size() > 0) {
					String createTime = commentMsg.get(0).getCreateTime();
					String title = commentMsg.get(0).getTitle();
					String uid = commentMsg.get(0).getUserId();
					TalkOffLineMsgs talkMsg = new TalkOffLineMsgs();
					talkMsg.setTitle(title);
					talkMsg.setCreateTime(createTime);
					talkMsg.setNums(commentNums + "");
					talkMsg.setLastTime(createTime);
					talkMsg.setQid(uid);
					talkMsg.setUserId(mApp.getUid() + "");
					talkMsg.setMsgTypes("1512");
					talkMsg.setTypes("1512");

					TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
							talkMsg, mApp.getUid());

				}


				if (qianyanMsgs != null && qianyanMsgs.size() > 0) {
					for (int s = 0; s < qianyanMsgs.size(); s++) {
						TalkOffLineMsgs enjoymsgs = qianyanMsgs.get(s);
						offLineMsg.add(enjoymsgs);
					}
				}
				if (enjoyMsgs != null && enjoyMsgs.size() > 0) {
					for (int k = 0; k < enjoyMsgs.size(); k++) {
						TalkOffLineMsgs enjoymsg = enjoyMsgs.get(k);
						offLineMsg.add(enjoymsg);
					}
				}


				offLineMsg = TalkOffLineMsgManager.getInstace(context).getTalkOffLineMsgByUid(Integer.toString(mApp.getUid()));
				Collections.sort(offLineMsg, new TalkOffMsgComparator());

				SendData sendData = new SendData();
				sendData.adapter = adapter;
				sendData.lists = listMsg;
				sendData.loading = loading;
				sendData.tvTitle = tvTitle;
				sendData.offLineMsgs = offLineMsg;
				return sendData;

			}

			@Override
			protected void onPostExecute(SendData sendData) {
				// A null result would skip the handler, so the loading view would stay visible.
				if (sendData != null) {
					Message message = new Message();
					message.obj = sendData;
					message.what = 123456;
					myHandlers.sendMessage(message);
				}

			}
		}.execute();

	}


	/**
	 * Same flow as getMsgLists, except that the reads run whether or not the thread already had a
	 * looper. The activity argument is not used in the body.
	 */
	public void getMsgListes(final Activity activity,final Context context, final List<MineMsgModel> listMsg, final MineMsgAdapter adapter, final ListView lv,final View v, final TextView tvTitle, final View loading){
		//后台读取离线消息后交给 myHandlers 显示
		new AsyncTask<Boolean, Void, SendData>(){



			@Override
				protected SendData doInBackground(Boolean... params) {

				// AsyncTask reuses pool threads, so a thread may already own a looper from an
				// earlier run. This check calls prepare only once per thread, and the reads below
				// always run.
				if(Looper.myLooper() == null){
					Looper.prepare();
				}
					List<TalkOffLineMsgs> offLineMsg = new ArrayList<TalkOffLineMsgs>();
					List<GGOffLineMsg> ggMsg = GGOffLineManager.getInstance(context)
							.getGGOffLineMsg(Integer.toString(mApp.getUid()));
					List<CommentOffLineMsg> commentMsg = CommentMsgManager
							.getInstance(context).getCommentOffLineMsg(
									Integer.toString(mApp.getUid()));
					int ggNums = GGOffLineManager.getInstance(context)
							.getGCountNumsForUid(Integer.toString(mApp.getUid()));
					int commentNums = CommentMsgManager.getInstance(context)
							.getCommentNumsForUid(Integer.toString(mApp.getUid()));

					List<TalkOffLineMsgs> enjoyMsgs = TalkOffLineMsgManager.getInstace(context).getEnjoysMsg(
							mApp.getUid()+"", "1813");
					List<TalkOffLineMsgs> qianyanMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
							mApp.getUid()+"", "10000");
					TalkOffLineMsgManager.getInstace(mApp).delGGOrWarningMsg(mApp.getUid()+"");
					List<TalkOffLineMsgs> ggWarningMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(
							mApp.getUid()+"", "1212");
					if (ggMsg != null && ggMsg.size() > 0) {
						// newest first: the table reads oldest first, and the summary row shows index 0
						Collections.reverse(ggMsg);

						TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
						String createTime = ggMsg.get(0).getTime();
						String event = ggMsg.get(0).getEvent();
						String ggId = ggMsg.get(0).getGgId();
						ggMsg.get(0).getNums();
						String title = ggMsg.get(0).getTitle();
						String type = ggMsg.get(0).getTypes();
						String userId = ggMsg.get(0).getUserId();
						mineOffMsg.setCreateTime(createTime);
						mineOffMsg.setNums(ggNums + "");
						mineOffMsg.settId(ggId);
						mineOffMsg.setLastTime(createTime);
						mineOffMsg.setQid(userId);
						mineOffMsg.setTypes(event);
						mineOffMsg.setTitle(title);
						mineOffMsg.setMsgTypes(type);
						mineOffMsg.setUserId(mApp.getUid() + "");

						TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
								mineOffMsg, mApp.getUid());
					}
					
					if (ggWarningMsgs != null && ggWarningMsgs.size() > 0) {
						TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
						String createTime = ggMsg.get(0).getTime();
						String event = ggMsg.get(0).getEvent();
						String ggId = ggMsg.get(0).getGgId();
						ggMsg.get(0).getNums();
						String title = ggMsg.get(0).getTitle();
						String type = ggMsg.get(0).getTypes();
						String userId = ggMsg.get(0).getUserId();
						mineOffMsg.setCreateTime(createTime);
						mineOffMsg.setNums(ggNums + "");
						mineOffMsg.settId(ggId);
						mineOffMsg.setLastTime(createTime);
						mineOffMsg.setQid(userId);
						mineOffMsg.setTypes(event);
						mineOffMsg.setTitle(title);
						mineOffMsg.setMsgTypes(type);
						mineOffMsg.setUserId(mApp.getUid() + "");
						
						TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
								mineOffMsg, mApp.getUid());
					}

					if (commentMsg != null && commentMsg.size() > 0) {
						String createTime = commentMsg.get(0).getCreateTime();
						String title = commentMsg.get(0).getTitle();
						String uid = commentMsg.get(0).getUserId();
						TalkOffLineMsgs talkMsg = new TalkOffLineMsgs();
						talkMsg.setTitle(title);
						talkMsg.setCreateTime(createTime);
						talkMsg.setNums(commentNums + "");
						talkMsg.setLastTime(createTime);
						talkMsg.setQid(uid);
						talkMsg.setUserId(mApp.getUid() + "");
						talkMsg.setMsgTypes("1512");
						talkMsg.setTypes("1512");

						TalkOffLineMsgManager.getInstace(context).saveTalkMsg(
								talkMsg, mApp.getUid());

					}


					if (qianyanMsgs != null && qianyanMsgs.size() > 0) {
						for (int s = 0; s < qianyanMsgs.size(); s++) {
							TalkOffLineMsgs enjoymsgs = qianyanMsgs.get(s);
							offLineMsg.add(enjoymsgs);
						}
					}
					if (enjoyMsgs != null && enjoyMsgs.size() > 0) {
						for (int k = 0; k < enjoyMsgs.size(); k++) {
							TalkOffLineMsgs enjoymsg = enjoyMsgs.get(k);
							offLineMsg.add(enjoymsg);
						}
					}


					offLineMsg = TalkOffLineMsgManager.getInstace(context).getTalkOffLineMsgByUid(Integer.toString(mApp.getUid()));
					Collections.sort(offLineMsg, new TalkOffMsgComparator());
					SendData sendData = new SendData();
					sendData.adapter = adapter;
					sendData.lists = listMsg;
					sendData.loading = loading;
					sendData.tvTitle = tvTitle;
					sendData.offLineMsgs = offLineMsg;
					return sendData;

			}

			@Override
			protected void onPostExecute(SendData sendData) {
				if (sendData != null) {
					Message message = new Message();
					message.obj = sendData;
					message.what = 123456;
					myHandlers.sendMessage(message);
				}

			}
		}.execute();

	}


	/**
	 * Carries the views, adapter and target list from the worker to the handler together with the
	 * loaded rows. The views are only touched on the handler's thread.
	 */
	class SendData{
		View loading;
		MineMsgAdapter adapter;
		List<MineMsgModel> lists;
		TextView tvTitle;
		List<TalkOffLineMsgs> offLineMsgs;
	}
	/**
	 * This Handler is created with no explicit looper, so it binds to the looper of the thread
	 * that constructs this object. handleMessage touches views, so that thread must be the main
	 * thread.
	 */
	Handler myHandlers = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				SendData datas = (SendData) msg.obj;
				View loading = datas.loading;
				TextView tvTitle = datas.tvTitle;
				// The loading view is hidden and the title shown before the list is filled,
				// whether or not any rows came back.
				loading.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				MineMsgAdapter adapter = datas.adapter;
				List<MineMsgModel> listMsg = datas.lists;
				List<TalkOffLineMsgs> offLineMsg = datas.offLineMsgs;
				// each finished read replaces the list, so reads that overlap list a conversation once
				listMsg.clear();

				if (offLineMsg != null && offLineMsg.size() > 0) {
					for (int i = 0; i < offLineMsg.size(); i++) {
						MineMsgModel model = new MineMsgModel();

						String types = offLineMsg.get(i).getTypes();

						if (!TextUtils.isEmpty(types)) {
							// The types value must be numeric. Any non-empty non-number throws
							// NumberFormatException here and stops the rest of the loop. Values
							// matching none of the branches below add nothing.
							int int_type = Integer.parseInt(types);

							if (int_type == 1813) {
								Log.d(tag, "types====" + int_type);
								String uid = offLineMsg.get(i).getSender();
								model.setUid(uid);
								String uname = offLineMsg.get(i).getUname();
								model.setUname(uname);
								String qid = offLineMsg.get(i).getQid();
								model.setQid(qid);
								String title = offLineMsg.get(i).getTitle();
								model.setTitle(title);
								String image = offLineMsg.get(i).getImage();
								model.setImage(image);
								String buid = offLineMsg.get(i).getBuid();
								model.setBuid(buid);
								int isCheck = offLineMsg.get(i).getIsChecked();
								// A zero isChecked leaves the model's own default in place rather
								// than writing 0.
								if (isCheck != 0) {
									model.setIsCheck(isCheck);
								}
								String nums = offLineMsg.get(i).getNums();
								model.setNums(nums);
								model.setMsgTypes(1813);
								model.setTypes(Integer.toString(1813));
								// Rows are appended to listMsg, which was cleared above, so
								// earlier rows do not repeat.
								listMsg.add(model);
								// The adapter is refreshed after every single row, not once after
								// the loop.
								adapter.notifyDataSetChanged();
							} else if (int_type == 1816) {
								String uid = offLineMsg.get(i).getUid();
								if (!TextUtils.isEmpty(uid)) {
									model.setUid(uid);
								}

								String uname = offLineMsg.get(i).getUname();
								if (!TextUtils.isEmpty(uname)) {
									model.setUname(uname);
								}

								String qid = offLineMsg.get(i).getQid();
								if (!TextUtils.isEmpty(qid)) {
									model.setQid(qid);
								}

								String title = offLineMsg.get(i).getTitle();
								if (!TextUtils.isEmpty(title)) {
									model.setTitle(title);
								}
								String image = offLineMsg.get(i).getImage();
								if (!TextUtils.isEmpty(image)) {
									model.setImage(image);
								}
								int isChecked = offLineMsg.get(i).getIsChecked();
								if (isChecked != 0) {
									model.setIsCheck(isChecked);
								}

								String nums = offLineMsg.get(i).getNums();
								model.setNums(nums);
								model.setMsgTypes(1816);

								model.setTypes(Integer.toString(1816));
								listMsg.add(model);
								adapter.notifyDataSetChanged();
							} else if (int_type == 2000) {
								String sender = offLineMsg.get(i).getSender();
								Log.e(tag, "sender" + sender);
								model.setSender(sender);
								String receiver = offLineMsg.get(i).getReceiver();
								Log.e(tag, "receiver" + receiver);
								model.setReceiver(receiver);
								String createTime = offLineMsg.get(i).getCreateTime();
								// The length of 19 matches the pattern "yyyy-MM-dd HH:mm:ss". Such
								// a string is converted to whole seconds, for example
								// 1,500,000,000,000 ms / 1000 = 1,500,000,000, which fits in an
								// int. Any other non-empty string is kept as is.
								if (!TextUtils.isEmpty(createTime)
										&& createTime.length() == 19) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									try {
										model.setCreateTime(Integer.toString((int) (sdf
												.parse(createTime).getTime() / 1000)));
									} catch (ParseException e) {
										e.printStackTrace();
									}
								} else {
									model.setCreateTime(createTime);
								}
								String nums = offLineMsg.get(i).getNums();
								if (!TextUtils.isEmpty(nums)) {
									model.setNums(nums);
								}
								String uname = offLineMsg.get(i).getUname();
								Log.e(tag, uname + "unames");

								if (!TextUtils.isEmpty(uname)) {
									model.setUname(uname);
								}
								String image = offLineMsg.get(i).getImage();
								if (!TextUtils.isEmpty(image)) {
									model.setImage(image);
								}

								String userId = offLineMsg.get(i).getUserId();
								model.setUserId(userId);
								String uid = offLineMsg.get(i).getUid();
								model.setUid(uid);
								String title = offLineMsg.get(i).getTitle();
								if (!TextUtils.isEmpty(title)) {
									model.setTitle(title);
								}

								Log.e(tag, "sender" + sender+"receiver"+receiver);
								// The latest chat content for this sender comes from the contacts
								// message table, looked up by the sender id.
								List<ContactsMessage_Model> messageModels = ContactsMessageTab.getInstace(
										context).getAllRoomsContactsMessage(sender);
								if (messageModels != null && messageModels.size() > 0) {
									model.setMsgData(messageModels.get(messageModels.size() - 1).getMsg_content());
									String msgTypes = messageModels.get(messageModels.size() - 1).getMsg_type();
									if (!TextUtils.isEmpty(msgTypes)) {
										// The message type stored with the latest chat record
										// overrides any earlier value. Its parseInt throws on a
										// non-numeric value.
										model.setMsgTypes(Integer.parseInt(msgTypes));
									}
									// The last record's content is read again for the log line
									// below.
									String contents = messageModels.get(messageModels.size()-1).getMsg_content();
									Log.e(tag, "msgTypes=====" + msgTypes+ "msgContents=====" + contents);
								}


								model.setTypes(Integer.toString(2000));
								listMsg.add(model);
								adapter.notifyDataSetChanged();
							}
							else if (int_type == 3008) {
								String qid = offLineMsg.get(i).getQid();

								Log.e(tag, qid + "qid");
								if (!TextUtils.isEmpty(qid)) {
									model.setQid(qid);
								}
								String title = offLineMsg.get(i).getTitle();
								if (!TextUtils.isEmpty(title)) {
									model.setTitle(title);
								}
								String nums = offLineMsg.get(i).getNums();
								if (!TextUtils.isEmpty(nums)) {
									model.setNums(nums);
								}

								String image = offLineMsg.get(i).getImage();
								if (!TextUtils.isEmpty(image)) {
									model.setImage(image);
								}

								String createTime = offLineMsg.get(i).getCreateTime();
								if (!TextUtils.isEmpty(createTime)) {
									model.setCreateTime(createTime);
								}


								List<ContactsMessage_Model> messageModels = ContactsMessageTab.getInstace(
										context).getAllRoomsContactsMessage(qid);
								if (messageModels != null && messageModels.size() > 0) {
									model.setMsgData(messageModels.get(messageModels.size() - 1).getMsg_content());
									String msgTypes = messageModels.get(messageModels.size() - 1).getMsg_type();
									if (!TextUtils.isEmpty(msgTypes)) {
										model.setMsgTypes(Integer.parseInt(msgTypes));
									}
									String contents = messageModels.get(messageModels.size()-1).getMsg_content();
									Log.e(tag, model.getMsgData()+ "msgDatases==" +
											"contentseee====" + contents);
								}



								String userId = offLineMsg.get(i).getUid();
								model.setUid(userId);

								model.setTypes(Integer.toString(3008));
								listMsg.add(model);
								adapter.notifyDataSetChanged();
							}else if (int_type == 10000) {

								String qid = offLineMsg.get(i).getQid();
								if (!TextUtils.isEmpty(qid)) {
									model.setQid(qid);
								}
								String title = offLineMsg.get(i).getTitle();
								if (!TextUtils.isEmpty(title)) {
									model.setTitle(title);
								}

								String nums = offLineMsg.get(i).getNums();
								if (!TextUtils.isEmpty(nums)) {
									model.setNums(nums);
								}
								String image = offLineMsg.get(i).getImage();
								if (!TextUtils.isEmpty(image)) {
									model.setImage(image);
								}
								String createTime = offLineMsg.get(i).getCreateTime();
								if (!TextUtils.isEmpty(createTime)) {
									model.setCreateTime(createTime);
								}
								String msgTypes = offLineMsg.get(i).getMsgTypes();
								if (!TextUtils.isEmpty(msgTypes)) {
									model.setMsgTypes(Integer.parseInt(msgTypes));
								}
								// The types field is set from msgTypes, not from the 10000 that
								// selected this branch, so a later check against 10000 on the
								// model may not match.
								model.setTypes(msgTypes);
								String msgData = offLineMsg.get(i).getMsgData();
								Log.e(tag, "msgData====" + msgData);
								model.setMsgData(msgData);
								String userId = offLineMsg.get(i).getUid();
								model.setUid(userId);
								listMsg.add(model);
								adapter.notifyDataSetChanged();

							} else if (int_type == 1213 || int_type == 1212) {

								String createTime = offLineMsg.get(i).getCreateTime();
								String title = offLineMsg.get(i).getTitle();
								String type = offLineMsg.get(i).getTypes();
								String nums = offLineMsg.get(i).getNums();
								model.setCreateTime(createTime);
								model.setTimes(createTime);
								model.setTitle(title);
								model.setEvent(type);
								model.setTypes(type);
								if (!TextUtils.isEmpty(type)) {
									model.setMsgTypes(Integer.parseInt(type));
								}
								model.setNums(nums);
								listMsg.add(model);
								adapter.notifyDataSetChanged();

							} else if (int_type == 1512) {

								String title = offLineMsg.get(i).getTitle();
								String createTime = offLineMsg.get(i).getCreateTime();
								String nums = offLineMsg.get(i).getNums();
								String msgTypes = offLineMsg.get(i).getMsgTypes();
								model.setTitle(title);	
								model.setCreateTime(createTime);
								// The create time is copied into both createTime and times.
								model.setTimes(createTime);
								model.setEvent(msgTypes);
								model.setTypes(msgTypes);
								if (!TextUtils.isEmpty(msgTypes)) {
									model.setMsgTypes(Integer.parseInt(msgTypes));
								}
								model.setNums(nums);
								listMsg.add(model);
								adapter.notifyDataSetChanged();

							}

						}
					}
				}else {
					// An empty or null result clears whatever the list held before, so a load that
					// finds nothing leaves the screen empty.
					listMsg.clear();
					adapter.notifyDataSetChanged();
				}

				break;
			default:
				break;

			}
		}
	};
	/**
	 * No message codes are handled here; every message falls to the default case.
	 */
	Handler myHanlders = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;

			}
		}
	};
}
