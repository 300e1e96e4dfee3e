package com.yc.ai.group.utils.msg;

import android.content.Context;
import android.os.Handler;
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

public class UnReadMsgUtils {
	protected String tag = "UnReadMsgUtils";
	private Context context;
	private UILApplication mApp;
	private List<MineMsgModel> listMsgs;
	public static UnReadMsgUtils instance;
	/**
	 * Lazy singleton without synchronization; the first caller's context is kept, and its
	 * application context supplies the uid for every later load.
	 */
	public static UnReadMsgUtils getInstance(Context context){
		if(instance == null){
			instance = new UnReadMsgUtils(context);
		}
		return instance;
	}
	public UnReadMsgUtils(Context context){
		this.context = context;
		mApp = (UILApplication)context.getApplicationContext();
		listMsgs = new ArrayList<>();
	}
	/**离线消息
	 * 
	 * @param context
	 * @param listMsg
	 * @param adapter
	 * @param lv
	 * @param v
	 * @param tvTitle
	 * @param loading
	 */
	public void loadMsgToDB(final Context context, final List<MineMsgModel> listMsg,final MineMsgAdapter adapter,final ListView lv,final View v,final TextView tvTitle,final View loading){
		// Database reads run off the UI thread; all view changes are delivered through myHandlers.
		new Thread(new Runnable() {
			public void run() { List<TalkOffLineMsgs> offLineMsg = new ArrayList<>();
				try {
					List<GGOffLineMsg> ggMsg = GGOffLineManager.getInstance(context).getGGOffLineMsg(Integer.toString(mApp.getUid()));
					List<CommentOffLineMsg> commentMsg = CommentMsgManager.getInstance(context).getCommentOffLineMsg(Integer.toString(mApp.getUid()));
					int ggNums = GGOffLineManager.getInstance(context).getGCountNumsForUid(Integer.toString(mApp.getUid()));
					int commentNums = CommentMsgManager.getInstance(context).getCommentNumsForUid(Integer.toString(mApp.getUid()));
					// 赞 之前加入到离线消息表中 这里需要再加入 状态已读
					List<TalkOffLineMsgs> enjoyMsgs = TalkOffLineMsgManager.getInstace(context).getEnjoysMsg(mApp.getUid()+"", "1813");
					List<TalkOffLineMsgs> qianyanMsgs = TalkOffLineMsgManager.getInstace(context).getQianyanMsg(mApp.getUid()+"", "10000");
					// 删除 上一次数据库保存的全局数据 目的只保存 最后一次广告信息
					TalkOffLineMsgManager.getInstace(mApp).delGGOrWarningMsg(mApp.getUid() + "");
					// The message is obtained on this worker thread, while myHandlers is bound to
					// the looper of the thread that created this instance, which must be the main
					// thread for the view updates to be legal.
					Message message = myHandlers.obtainMessage();
					//判断是不是全局消息 如果是 先保存到数据库 然后通知TalkOfflineMsg的表
					if (ggMsg != null && ggMsg.size() > 0) {
						TalkOffLineMsgs mineOffMsg = new TalkOffLineMsgs();
						String createTime = ggMsg.get(0).getTime();
						String event = ggMsg.get(0).getEvent();
						String ggId = ggMsg.get(0).getGgId();
						ggMsg.get(0).getNums();
						String title = ggMsg.get(0).getTitle();
						String type = ggMsg.get(0).getTypes();
						String userId = ggMsg.get(0).getUserId();
						mineOffMsg.setCreateTime(createTime);
						// The badge count is the per-uid total from the announcement table, not
						// the nums of the first row.
						mineOffMsg.setNums(ggNums+"");
						mineOffMsg.settId(ggId);
						mineOffMsg.setLastTime(createTime);
						mineOffMsg.setQid(userId);
						mineOffMsg.setTypes(event);
						mineOffMsg.setTitle(title);
						mineOffMsg.setMsgTypes(type);
						mineOffMsg.setUserId(mApp.getUid()+"");
						// 同步到主页面的时候 保存一份到数据库当中 再往主页面发请求
						TalkOffLineMsgManager.getInstace(context).saveTalkMsg(mineOffMsg, mApp.getUid());
					}
					//判断评论消息是不是有 如果有的话 存进去重新更新
					if (commentMsg != null && commentMsg.size() > 0) {
						String createTime = commentMsg.get(0).getCreateTime();
						String title = commentMsg.get(0).getTitle();
						String uid = commentMsg.get(0).getUserId();
						TalkOffLineMsgs talkMsg = new TalkOffLineMsgs();
						talkMsg.setTitle(title);
						talkMsg.setCreateTime(createTime);
						talkMsg.setNums(commentNums+"");
						talkMsg.setLastTime(createTime);
						talkMsg.setQid(uid);
						talkMsg.setUserId(mApp.getUid()+"");
						talkMsg.setMsgTypes("1512");
						talkMsg.setTypes("1512");
						
						TalkOffLineMsgManager.getInstace(context).saveTalkMsg(talkMsg, mApp.getUid());
					}
					if (qianyanMsgs != null && qianyanMsgs.size() > 0) {
						for(int s = 0;s<qianyanMsgs.size();s++){
							TalkOffLineMsgs qianyanMsg = qianyanMsgs.get(s);
							offLineMsg.add(qianyanMsg);
						}
					}
					if (enjoyMsgs != null && enjoyMsgs.size() > 0) {
						for (int k = 0; k < enjoyMsgs.size(); k++) {
							TalkOffLineMsgs enjoymsg = enjoyMsgs.get(k);
							offLineMsg.add(enjoymsg);
						}
					}
					// This replaces the list built from the qianyan and enjoy queries above, so
					// those two loops only matter if this reassignment is removed; the displayed
					// rows come solely from the per-uid table, which by now includes the rows
					// saved just above.
					offLineMsg = TalkOffLineMsgManager.getInstace(context).getTalkOffLineMsgByUid(Integer.toString(mApp.getUid()));
					// 数据表里面的消息 放在一起 按照时间排序
					Collections.sort(offLineMsg, new TalkOffMsgComparator());
					// When the table is empty an empty row list is posted, so the handler still
					// hides the loading view and shows the empty view.
					List<MineMsgModel> msgModelsList = new ArrayList<>();
					if (offLineMsg != null && offLineMsg.size() > 0) {
						for (int i = 0; i < offLineMsg.size(); i++) {
							MineMsgModel model = new MineMsgModel();
							String types = offLineMsg.get(i).getTypes();// 根据类型判断 是那种消息
							if (!TextUtils.isEmpty(types)) {
								// A non-numeric types value throws NumberFormatException, which
								// aborts the whole batch through the outer catch rather than
								// skipping the single row.
								int int_type = Integer.parseInt(types);
								if (int_type == 1813) { // 赞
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
									// Zero leaves the model's default check state untouched.
									if(isCheck != 0){
										model.setIsCheck(isCheck);
									}
									String nums = offLineMsg.get(i).getNums();
									model.setNums(nums);
									model.setMsgTypes(1813);
									model.setTypes(Integer.toString(1813));
									msgModelsList.add(model);
								} else if (int_type == 1816) { // 点亮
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
									if(isChecked != 0){
										model.setIsCheck(isChecked);
									}
									String nums = offLineMsg.get(i).getNums();
									model.setNums(nums);
									model.setMsgTypes(1816);
									model.setTypes(Integer.toString(1816));
									msgModelsList.add(model);
								} else if (int_type == 2000) { // 私聊
									String sender = offLineMsg.get(i).getSender();
									Log.e(tag,"sender"+sender);
									model.setSender(sender);
									String receiver = offLineMsg.get(i).getReceiver();
									Log.e(tag,"receiver"+receiver);
									model.setReceiver(receiver);
									String createTime = offLineMsg.get(i).getCreateTime();
									// Only a 19-character "yyyy-MM-dd HH:mm:ss" string is
									// converted to epoch seconds, e.g. "2000-01-01 00:00:00" in
									// UTC+8 becomes "946656000"; any other value is passed through
									// unchanged, so createTime may hold either form. On a parse
									// failure createTime stays unset.
									if (!TextUtils.isEmpty(createTime) && createTime.length()==19) {
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										try {
											// Dividing by 1000 before the int cast keeps the
											// seconds value within int range until the year 2038.
											int int_time = (int) (sdf.parse(createTime).getTime() / 1000);
											model.setCreateTime(Integer.toString(int_time));
										} catch (ParseException e2) {
											e2.printStackTrace();
										}
									}else{
										model.setCreateTime(createTime);
									}
									String nums = offLineMsg.get(i).getNums();
									if (!TextUtils.isEmpty(nums)) {
										model.setNums(nums);
									}
									String uname = offLineMsg.get(i).getUname();
									Log.e(tag,uname+"unames");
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
									// The contact history is looked up by sender, and its first
									// entry supplies the preview text and the display message
									// type.
									List<ContactsMessage_Model> messageModels = ContactsMessageTab.getInstace(context).getAllRoomsContactsMessage(sender);
									if(messageModels!=null&&messageModels.size()>0){
										model.setMsgData(messageModels.get(0).getMsg_content());
										String msgTypes = messageModels.get(0).getMsg_type();
										if(!TextUtils.isEmpty(msgTypes)){
											model.setMsgTypes(Integer.parseInt(msgTypes));
										}
										messageModels.get(messageModels.size()-1).getMsg_content();
									}
									model.setTypes(Integer.toString(2000));
									msgModelsList.add(model);
								} else if(int_type == 3008){ //留言板提醒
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
									// For board reminders the history is keyed by qid instead of
									// sender.
									List<ContactsMessage_Model> messageModels = ContactsMessageTab.getInstace(context).getAllRoomsContactsMessage(qid);
									if(messageModels!=null&&messageModels.size()>0){
										model.setMsgData(messageModels.get(0).getMsg_content());
										String msgTypes = messageModels.get(0).getMsg_type();
										if(!TextUtils.isEmpty(msgTypes)){
											model.setMsgTypes(Integer.parseInt(msgTypes));
										}
										messageModels.get(messageModels.size()-1).getMsg_content();
									}
									String userId = offLineMsg.get(i).getUid();
									model.setUid(userId);
									model.setTypes(Integer.toString(3008));
									msgModelsList.add(model);
								}else if(int_type == 10000){// 侧滑 管家信息 需要添加上去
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
									if(!TextUtils.isEmpty(msgTypes)){
										model.setMsgTypes(Integer.parseInt(msgTypes));
									}
									// types is taken from msgTypes here, not from the row's types
									// column, so the adapter sees the subtype.
									model.setTypes(msgTypes);
									String msgData = offLineMsg.get(i).getMsgData();
									model.setMsgData(msgData);
									String userId = offLineMsg.get(i).getUid();
									model.setUid(userId);
									msgModelsList.add(model);
								}
								else if (int_type == 1213||int_type == 1212) { //加入群组 加入直播
									String createTime = offLineMsg.get(i).getCreateTime();
									String title = offLineMsg.get(i).getTitle();
									String type = offLineMsg.get(i).getTypes();
									String nums = offLineMsg.get(i).getNums();
									model.setCreateTime(createTime);
									model.setTimes(createTime);
									model.setTitle(title);
									model.setEvent(type); 
									model.setTypes(type);
									if(!TextUtils.isEmpty(type)){
										model.setMsgTypes(Integer.parseInt(type));
									}
									model.setNums(nums);
									msgModelsList.add(model);
								}else if (int_type == 1512) {
									// 1512 是畅言
									String title = offLineMsg.get(i).getTitle();
									String createTime = offLineMsg.get(i).getCreateTime();
									String nums = offLineMsg.get(i).getNums();
									String msgTypes = offLineMsg.get(i).getMsgTypes();
									model.setTitle(title);
									model.setCreateTime(createTime);
									model.setTimes(createTime);
									// The event field carries the type value back to the adapter.
									model.setEvent(msgTypes); // 类型地址存在这个字段上了 需要来回传
									model.setTypes(msgTypes);
									if(!TextUtils.isEmpty(msgTypes)){
										model.setMsgTypes(Integer.parseInt(msgTypes));
									}
									model.setNums(nums);
									msgModelsList.add(model);
								}
							}
						}
					}
					// This what code must match the case in myHandlers; an empty list is posted too.
					message.what = 0x1c8;
					SendData sendData = new SendData();
					sendData.loading = loading;
					sendData.pb = v;
					sendData.msgLists = msgModelsList;
					sendData.tvTitle = tvTitle;
					sendData.adapter = adapter;
					sendData.lv = lv;
					sendData.listMsg = listMsg;
					message.obj =sendData;
					myHandlers.sendMessage(message);
				} catch (Exception e) {
					// Any failure drops the whole refresh silently; nothing is posted to the
					// handler.
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Carries the target views and the built rows from the worker thread to the handler in one
	 * Message.
	 */
	class SendData{
		private MineMsgAdapter adapter;
		private ListView lv;
		private List<MineMsgModel> msgLists;
		private View pb;
		private TextView tvTitle;
		private View loading;
		private List<MineMsgModel> listMsg;
	}
	Handler myHandlers = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1c8:
				SendData sendData = (SendData) msg.obj;
				//在数据库里面拿到的对象 放到集合里面 更新adapter
				MineMsgAdapter mineAdapter = sendData.adapter;
				List<MineMsgModel> msgLists = sendData.msgLists;
				View loading = sendData.loading;
				View v = sendData.pb;
				TextView tvTitle = sendData.tvTitle;
				ListView lv = sendData.lv;
				List<MineMsgModel> listMsgs = sendData.listMsg;
				//消失
				v.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				if(listMsgs!=null){
					// Rows replace the contents of the caller's list; the adapter is expected to
					// share this list instance.
					listMsgs.clear();
					listMsgs.addAll(msgLists);
					mineAdapter.notifyDataSetChanged();
				}
				// The empty view v is shown only when the list is empty after loading.
				if(listMsgs!=null&&listMsgs.size()>0){
					v.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}else{
					v.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
