/*
 * Turns a list of message records into rows for a ListView, with one layout per message type code
 * and an "unknown type" fallback to a blank View. getView first picks and inflates a layout and
 * its holder, then hands the holder to one bind method per type. Those methods format times and
 * badge counts, and fill names and icons from local database managers, falling back to
 * asynchronous HTTP lookups that update the views and the local tables when they return. The
 * accept and agree buttons post to the server, update the record, the offline-message table and
 * the button label, and report through a static callback shared by every adapter instance.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupMsg;
import com.yc.ai.group.jsonres.GroupMsgResult;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.model.QianyanHelperModel;
import com.yc.ai.group.utils.msg.LoadIconUtils;
import com.yc.ai.group.utils.msg.MsgTypeTip;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.AcceptEnjoyTLZRes;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * Adapter whose rows are never recycled: every getView call inflates a new view, so each holder
 * belongs to exactly one row view for that view's lifetime, and the click and network callbacks
 * can safely write to the holder captured at bind time.
 */
public class MineMsgAdapter extends BaseAdapter {
	/**
	 * Log tag used when printing the raw server reply of the join-accept request.
	 */
	private static final String tag = "MineMsgAdapter";
	private Context context;
	private List<MineMsgModel> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private UILApplication mApp;
	private ListView lvs;
	/**
	 * Last user profile parsed by getUserInfos; every response overwrites it, so with several
	 * lookups in flight it only reflects the most recent reply.
	 */
	private UserInfo infos = null;
	/**
	 * Static, so one listener is shared by all adapter instances; clickTY replaces it, and it is
	 * only invoked after a successful accept or agree, always with the value 1.
	 */
	private static SendClickTY clickCallback;

	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it show up after
	 * notifyDataSetChanged; the application context is cast to UILApplication, so the app must run
	 * with that Application class.
	 */
	public MineMsgAdapter(Context context, List<MineMsgModel> item, ListView lv) {
		super();
		this.context = context;
		this.items = item;
		inflater = LayoutInflater.from(context);
		mApp = (UILApplication) context.getApplicationContext();
		lvs = lv;
		initOptions();

	}

	/**
	 * Image options for every avatar this adapter loads: default_icon covers an empty URI, a
	 * failure and the loading state, and the view is reset before each load. Results are cached in
	 * memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	/**
	 * A null list yields zero rows, so the ListView never calls getView or getItem in that case.
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are just positions, so they are not stable when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two branch chains run in sequence: the first inflates the layout and builds the matching
	 * holder for the type code, and the second calls the bind method for the same code. The two
	 * chains must be kept in step, because each bind method receives only the holder its own
	 * branch created; the others stay null.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AcceptHolder acceptHolder = null;
		TLZReplayHolder replayHolder = null;
		MsgViewHolder msgHolder = null;
		CommentMsgHolder commentHolder = null;
		GGMsgHolder ggHolder = null;
		QianyanDoctorHolder doctorHolder = null;
		if (items.size() >= position) {

			MineMsgModel item = items.get(position);
			// The type string is compared against decimal text, e.g. Integer.toString(1816) is
			// "1816", so a value with extra spaces or leading zeros matches no branch.
			String strTypes = item.getTypes();
			// The message type code selects the row layout and how it is filled
			if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(1816))) {
				replayHolder = new TLZReplayHolder();
				convertView = inflater.inflate(R.layout.qz_replay_msg, null);
				replayHolder.btn_receiver = (Button) convertView.findViewById(R.id.btn_receiver);
				replayHolder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
				replayHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
				replayHolder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
				// The button carries its row position as a tag; the click handler reads it back as
				// an Integer.
				replayHolder.btn_receiver.setTag(position);
				convertView.setTag(replayHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(1813))) {
				acceptHolder = new AcceptHolder();
				convertView = inflater.inflate(R.layout.qz_accept_msg, null);
				acceptHolder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
				acceptHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
				acceptHolder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
				acceptHolder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
				acceptHolder.btn_accept.setTag(position);
				convertView.setTag(acceptHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(3008))) {
				msgHolder = new MsgViewHolder();
				convertView = inflater.inflate(R.layout.tlz_msg_item, null);
				msgHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				msgHolder.tv_msgContent = (TextView) convertView.findViewById(R.id.tv_msgContent);
				msgHolder.iv_icons = (CircleImageView) convertView.findViewById(R.id.iv_icons);
				msgHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
				msgHolder.comment_num = (Button) convertView.findViewById(R.id.comment_num);
				convertView.setTag(msgHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(2000))) {
				msgHolder = new MsgViewHolder();
				convertView = inflater.inflate(R.layout.one_to_one_msg, null);
				msgHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				msgHolder.tv_msgContent = (TextView) convertView.findViewById(R.id.tv_msgContent);
				msgHolder.iv_icons = (CircleImageView) convertView.findViewById(R.id.iv_icons);
				msgHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
				msgHolder.comment_num = (Button) convertView.findViewById(R.id.comment_num);
				convertView.setTag(msgHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(1212))
					|| strTypes.equals(Integer.toString(1213))) {
				ggHolder = new GGMsgHolder();
				convertView = inflater.inflate(R.layout.gg_msg_item, null);
				ggHolder.ggMsg_content = (TextView) convertView.findViewById(R.id.ggMsg_content);
				ggHolder.ggTimes = (TextView) convertView.findViewById(R.id.tv_time);
				ggHolder.gg_nums = (Button) convertView.findViewById(R.id.comment_num);
				convertView.setTag(ggHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals(Integer.toString(1512))) {
				commentHolder = new CommentMsgHolder();
				convertView = inflater.inflate(R.layout.comment_msg_adapter, null);
				commentHolder.btn_numbers = (Button) convertView.findViewById(R.id.comment_num);
				commentHolder.comment_content = (TextView) convertView.findViewById(R.id.commentMsg_content);
				commentHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_times);
				convertView.setTag(commentHolder);
			} else if (!TextUtils.isEmpty(strTypes) && strTypes.equals("10000")) {
				doctorHolder = new QianyanDoctorHolder();
				convertView = inflater.inflate(R.layout.qz_money_doctor, null);
				doctorHolder.qianyanContent = (TextView) convertView.findViewById(R.id.money_doctor_content);
				doctorHolder.qianyanTimes = (TextView) convertView.findViewById(R.id.tv_time);
				doctorHolder.qianyanBtn = (Button) convertView.findViewById(R.id.comment_num);
				convertView.setTag(doctorHolder);
			} else {
				// Unrecognised type codes get an empty placeholder view with no holder, and no
				// bind method runs for them.
				convertView = new View(context);
			}
			// Dispatch by the same codes as above: 1816 goes to the join invitation, 1813 to the
			// join request, 3008 and 2000 to the two MsgViewHolder layouts, 1212/1213 to
			// showGGMsg, 1512 to the comment summary and "10000" to setDataToDoctor.
			if (item.getTypes().equals(Integer.toString(1816))) {
				setDataToJoin(replayHolder, item, position, convertView);
			} else if (item.getTypes().equals(Integer.toString(1813))) {
				setDataToGroup(acceptHolder, item, position, convertView);
			} else if (item.getTypes().equals(Integer.toString(3008))) {
				setDataToTLZ(msgHolder, item, position, convertView);
			} else if (item.getTypes().equals(Integer.toString(2000))) {
				setDataToOneToOneTalk(msgHolder, item, position, convertView);
			} else if (item.getTypes().equals(Integer.toString(1212))
					|| item.getTypes().equals(Integer.toString(1213))) {
				showGGMsg(ggHolder, item, position);
			} else if (item.getTypes().equals(Integer.toString(1512))) {
				showCommentMsgToUI(commentHolder, position, item);
			} else if (item.getTypes().equals("10000")) {
				setDataToDoctor(doctorHolder, item, position);
			}
		}
		return convertView;
	}

	/**
	 * Fills the "10000" row: relative time, message text and a count badge.
	 */
	private void setDataToDoctor(QianyanDoctorHolder doctorHolder, MineMsgModel msg, int postion) {
		String msgData = msg.getMsgData();
		String nums = msg.getNums();
		String createTime = msg.getCreateTime();
		if (!TextUtils.isEmpty(createTime)) {
			// Nineteen characters is exactly the length of the pattern yyyy-MM-dd HH:mm:ss, so
			// only a full date-time string is parsed; any other non-empty value is passed to
			// getDistanceTime as it stands.
			if (createTime.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = df.parse(createTime);
					// Milliseconds are divided by 1000 so that getDistanceTime receives epoch
					// seconds as decimal text, the same form the non-19-character branch passes
					// through unchanged.
					int intTime = (int) (date.getTime() / 1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					doctorHolder.qianyanTimes.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String timeToString = utils.getDistanceTime(createTime);
				doctorHolder.qianyanTimes.setText(timeToString);

			}
		}
		if (!TextUtils.isEmpty(msgData)) {
			if (msgData.length() > 20) {
				String subData = msgData.substring(0, 10);
				doctorHolder.qianyanContent.setText(subData + "...");
			} else {
				doctorHolder.qianyanContent.setText(msgData);
			}
		}
		// Precondition: a non-empty nums must be integer text, because parseInt throws on anything
		// else. Here the badge shows counts 1 to 49 and "50+" from 50 up, so a count of 50 shows
		// "50+" in this row but "50" in the TLZ and one-to-one rows.
		if (!TextUtils.isEmpty(nums)) {
			int num = Integer.parseInt(nums);
			if (null != nums && !nums.equals("0")) {
				if (num > 0) {
					doctorHolder.qianyanBtn.setVisibility(View.VISIBLE);

					if (num < 50) {
						doctorHolder.qianyanBtn.setText(Integer.toString(num));
					} else if (num >= 50) {
						doctorHolder.qianyanBtn.setText("50+");
					}
				} else {
					doctorHolder.qianyanBtn.setVisibility(View.GONE);
				}
			} else {
				doctorHolder.qianyanBtn.setVisibility(View.GONE);
			}
		} else {
			doctorHolder.qianyanBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds an invitation row (code 1816): the inviter name with the invitation text, an avatar,
	 * the group title and an accept button whose label depends on isCheck.
	 */
	private void setDataToJoin(TLZReplayHolder replayHolder, final MineMsgModel msg, final int position, View convertView) {

		String username = msg.getUname();
		String image = msg.getImage();
		String title = msg.getTitle();
		String yq_id = msg.getQid();

		if (!TextUtils.isEmpty(username)) {
			replayHolder.replay_content.setText(username + "    邀请您加入");
		} else {
			replayHolder.replay_content.setText("    邀请您加入");
		}

		// A non-empty image URL is loaded directly; otherwise LoadIconUtils resolves the icon from
		// the qid and the holder.
		if (!TextUtils.isEmpty(image)) {
			ImageUtils.setUniversalImage(context, image, replayHolder.user_icon, options);
		} else {
			LoadIconUtils.getInstance(context).loadEnjoyIcons(replayHolder, yq_id);
		}
		// isCheck 2 marks an invitation that has already been accepted; any other value leaves the
		// button in its "接受" state.
		if (msg.getIsCheck() == 2) {
			replayHolder.btn_receiver.setText("已接受");
		} else {
			replayHolder.btn_receiver.setText("接受");
		}

		if (!TextUtils.isEmpty(title)) {
			replayHolder.qz_name.setText(title);
		}

		// The click posts uid, qid and the session token pair to the server. Only the reply code
		// decides the outcome: "100" accepts, "1124" removes the invitation, and anything else
		// just shows the server message.
		replayHolder.btn_receiver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				int tag = (Integer) v.getTag();
				// Each click builds a new HttpUtils with an 8000 ms timeout.
				HttpUtils utils = new HttpUtils(8000);
				final String cid = msg.getQid();
				final String types = msg.getTypes();
				RequestParams params = new RequestParams();
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
				values.add(new BasicNameValuePair("qid", cid));
				values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
				params.addBodyParameter(values);
				// The callback runs after the request finishes and updates the row's holder and
				// msg, which both stay bound to this row's view because the adapter never reuses
				// views.
				utils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/agreeAddTalk", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.e(MineMsgAdapter.tag, "result====" + result);
						try {
							if (!TextUtils.isEmpty(result)) {
								BaseRes res = JsonUtil.getJson(BaseRes.class, result);
								// On "100" the record, the button label and the stored offline
								// message (by qid and type) are all switched to the accepted state
								// before the listener is told one item was handled.
								if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("100")) {
									msg.setIsCheck(2);
									replayHolder.btn_receiver.setText("已接受");
									TalkOffLineMsgManager.getInstace(MineMsgAdapter.this.context).updateAcceptMsgState("0", "2", "0", cid, types);
									CustomToast.showToast(res.getMsg());
									if (null != clickCallback) {
										clickCallback.sendNums(1);
									}
								} else {
									// On "1124" every stored offline message for this qid and the
									// current uid is deleted, and a sticky delete event is posted
									// so that screens observing DEL_JOIN_MSG can drop the row.
									if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("1124")) {
										CustomToast.showToast(res.getMsg());
										TalkOffLineMsgManager.getInstace(MineMsgAdapter.this.context).delOffLinesByQid(cid, mApp.getUid());
										sendDelMsg(true);
									} else {
										if (!TextUtils.isEmpty(res.getMsg())) {
											CustomToast.showToast(res.getMsg());
										}
									}

								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					// A network failure only resets isCheck to 1; the label is left as it is, and
					// it is only recomputed from isCheck the next time the row is bound.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						msg.setIsCheck(1);
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Posts only when isDel is true. Because the post is sticky, a subscriber that registers for
	 * DEL_JOIN_MSG after the post still receives the event.
	 */
	private void sendDelMsg(boolean isDel) {
		if (isDel) {
			EventBus.getDefault().postSticky(isDel, EventBusTagConstant.DEL_JOIN_MSG);
		}
	}

	/**
	 * Binds a join-request row (code 1813): the applicant's name, falling back to their uid, an
	 * avatar, the group title and an agree button.
	 */
	private void setDataToGroup(AcceptHolder acceptHolder, final MineMsgModel msg, final int position, View convertView) {
		String username = msg.getUname();
		String image = msg.getImage();
		String title = msg.getTitle();
		String uid = msg.getUid();
		String qid = msg.getQid();
		if (!TextUtils.isEmpty(username)) {
			acceptHolder.replay_content.setText(username + "    申请加入");
		} else {
			if (!TextUtils.isEmpty(uid)) {
				acceptHolder.replay_content.setText(uid + "    申请加入");
			}
		}
		if (!TextUtils.isEmpty(image)) {
			ImageUtils.setUniversalImage(context, image, acceptHolder.user_icon, options);
		} else {
			// With no image URL the avatar is looked up through LoadIconUtils by qid rather than
			// by the applicant's uid.
			LoadIconUtils.getInstance(context).loadAccepetIcons(acceptHolder, qid);
		}
		int isCheck = msg.getIsCheck();
		if (msg.getIsCheck() == 2) {
			acceptHolder.btn_accept.setText("已同意");
		} else {
			acceptHolder.btn_accept.setText("同意");
		}
		if (!TextUtils.isEmpty(title)) {
			acceptHolder.qz_name.setText(title);
		}
		// The agree click sends the applicant uid (omitted when empty), the qid, the group name
		// and the applicant name, plus the token pair, and the server reply decides whether the
		// agreed state is kept.
		acceptHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				int tag = (Integer) v.getTag();
				HttpUtils utils = new HttpUtils(8000);
				RequestParams params = new RequestParams();
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				String uid = msg.getUid();
				if (!TextUtils.isEmpty(uid)) {
					values.add(new BasicNameValuePair("uid", uid));
				}
				final String cid = msg.getQid();
				String name = msg.getTitle();
				String uname = msg.getUname();
				String types = msg.getTypes();
				// isCheck is set to 2 before the request is sent, so a rebind while the request is
				// pending already shows "已同意". It is set back to 1 on a non-"100" reply or on a
				// network failure.
				msg.setIsCheck(2);
				values.add(new BasicNameValuePair("qid", cid));
				// Empty values are replaced by the fixed fallbacks "讨论组" for the name and "小泥人"
				// for the user name, so both parameters are always sent.
				if (!TextUtils.isEmpty(name)) {
					values.add(new BasicNameValuePair("name", name));
				} else {
					values.add(new BasicNameValuePair("name", "讨论组"));
				}
				if (!TextUtils.isEmpty(uname)) {
					values.add(new BasicNameValuePair("uname", uname));
				} else {
					values.add(new BasicNameValuePair("uname", "小泥人"));
				}
				values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
				params.addBodyParameter(values);
				utils.send(HttpRequest.HttpMethod.POST, "https://api.example/circle/joinCircle", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								AcceptEnjoyTLZRes res = JsonUtil.getJson(AcceptEnjoyTLZRes.class, result);
								if (null != res) {
									// On "100" the offline message keyed by qid, type and uid is
									// marked agreed, and the shared listener receives 1. The qid
									// and uid here are the values captured when the row was bound.
									if (res.getCode().equals("100")) {
										String msgContent = res.getMsg();
										msg.setIsCheck(2);
										acceptHolder.btn_accept.setText("已同意");
										TalkOffLineMsgManager.getInstace(MineMsgAdapter.this.context).updateTYMsgState("0", "2", "0", qid, types, uid);
										if (null != clickCallback) {
											clickCallback.sendNums(1);
										}
										CustomToast.showToast(res.getMsg());
									} else {
										msg.setIsCheck(1);
										String msg1 = res.getMsg();
										CustomToast.showToast(msg1);
									}
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					// A transport failure only clears the optimistic isCheck flag set before the
					// request.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						msg.setIsCheck(1);
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Binds a group-chat row (code 3008): the title and icon come from the local room table when
	 * possible, otherwise from getTLZMsg. The content and time are then filled, and a count badge
	 * is shown.
	 */
	private void setDataToTLZ(MsgViewHolder holder, MineMsgModel msg, int position, View convertView) {
		String title = msg.getTitle();
		String qid = msg.getQid();
		int msgTypes = msg.getMsgTypes();
		String times = msg.getCreateTime();
		String nums = msg.getNums();
		int num = 0;
		// An empty nums leaves num at 0, which hides the badge below. A non-empty value must be
		// integer text.
		if (!TextUtils.isEmpty(nums)) {
			num = Integer.parseInt(nums);
		}
		String msgData = msg.getMsgData();

		if (!TextUtils.isEmpty(qid)) {
			// The record's own title takes precedence over the stored group name. An icon is
			// loaded from the room record only when it contains "http"; otherwise the server is
			// asked for it.
			Group_Room_Model models = GroupRoomManager.getInstance(context).getRoomByFrom(qid);
			if (null != models) {
				if (!TextUtils.isEmpty(title)) {
					holder.tv_title.setText(title);
				} else {
					if (!TextUtils.isEmpty(models.getGroup_name())) {
						String groupName = models.getGroup_name();
						holder.tv_title.setText(groupName);
					}
				}
				String groupIcon = models.getGroup_icon();
				if (null != groupIcon && !groupIcon.equals("") && groupIcon.contains("http")) {
					ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(groupIcon), holder.iv_icons, options);
				} else {
					getTLZMsg(qid, holder);
				}
			} else {
				// An unknown room is fetched from the server, and getTLZMsg then fills the title
				// and icon asynchronously and writes them back to the room table.
				getTLZMsg(qid, holder);
			}
		}

		// MsgTypeTip renders msgData according to msgTypes into the holder's content field.
		MsgTypeTip.getInstance(context).showMsgTypeToView(msgData, msgTypes, holder);
		// Same time handling as the other rows: a full 19-character date-time string becomes epoch
		// seconds, and anything else is passed through as is.
		if (!TextUtils.isEmpty(times)) {
			if (times.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = df.parse(times);
					int intTime = (int) (date.getTime() / 1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					holder.tv_times.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String timeToString = utils.getDistanceTime(times);
				holder.tv_times.setText(timeToString);

			}
		}
		// The badge is shown for counts 1 to 50 as the number and above 50 as "50+", so 50 shows
		// "50" and 51 shows "50+". Zero, negative or missing counts hide it.
		if (null != nums && !nums.equals("0")) {
			if (num > 0) {
				holder.comment_num.setVisibility(View.VISIBLE);
				if (num <= 50) {
					holder.comment_num.setText(Integer.toString(num));
				} else if (num > 50) {
					holder.comment_num.setText("50+");
				}
			} else {
				holder.comment_num.setVisibility(View.GONE);
			}

		} else {
			holder.comment_num.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds a one-to-one chat row (code 2000). The sender id picks the title and avatar from, in
	 * order, the helper table, the contacts table, the record's own title and image, and finally a
	 * server lookup.
	 */
	private void setDataToOneToOneTalk(MsgViewHolder holder, MineMsgModel msg, int position, View convertView) {
		String nums = msg.getNums();
		int num = 0;
		if (!TextUtils.isEmpty(nums)) {
			num = Integer.parseInt(nums);
		}
		String createTime = msg.getCreateTime();
		String uName = msg.getUname();
		String uid = msg.getUid();
		String senders = msg.getSender();
		String receiver1 = msg.getReceiver();
		int sendIdInteger = Integer.parseInt(senders);

		String str_time = createTime;
		String title = msg.getTitle();
		int msgTypes = msg.getMsgTypes();
		String image = msg.getImage();
		String msgData = msg.getMsgData();
		// A time string that is not 19 characters must be integer text. Values below 100 end the
		// bind early, which leaves the title, icon, content and time unset.
		if (!TextUtils.isEmpty(str_time) && str_time.length() != 19) {
			int int_time = Integer.parseInt(str_time);
			if (int_time < 100) {
				return;
			}
		}

		// Any helper record for this sender id overrides the row with the fixed helper title and a
		// bundled drawable, and no network lookup happens in that case.
		List<QianyanHelperModel> qianyanHelper = QianyanHelperManager.getInstance(context).getHelperModels(senders);
		if (null != qianyanHelper && qianyanHelper.size() > 0) {
			holder.tv_title.setText("钱眼小助手");
			holder.iv_icons.setImageResource(R.drawable.qianyan_helper);
		} else {
			// For a known contact, the title uses the stored username, then the record's uName,
			// then the raw sender id. Only the last case passes isUname true, so the fetched name
			// replaces the id and is saved back as a contact.
			ContactsModel models = ContactsTabManager.getInstance(context).getContactsMsgForUserId(senders);
			String headIcon = null != models ? models.getContacts_headicon() : null;
			if (null != models) {
				String userName = models.getContacts_username();
				if (!TextUtils.isEmpty(userName)) {
					holder.tv_title.setText(userName);
					String headIcons = models.getContacts_headicon();
					if (!TextUtils.isEmpty(headIcons)) {
						ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcons), holder.iv_icons, options);
					} else {
						getUserInfos(senders, holder, false, createTime, uid, position);
					}
				} else if (!TextUtils.isEmpty(uName)) {
					holder.tv_title.setText(uName);
					String headIcons = models.getContacts_headicon();
					if (!TextUtils.isEmpty(headIcons)) {
						ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcons), holder.iv_icons, options);
					} else {
						getUserInfos(senders, holder, false, createTime, uid, position);
					}
				} else {
					holder.tv_title.setText(senders);
					getUserInfos(senders, holder, true, createTime, uid, position);
				}
			} else {
				// Without a contact record, a non-empty title is shown and only the avatar is
				// fetched (isUname false). With no title, the whole lookup runs with isUname true,
				// so the result is also saved as a new contact.
				if (!TextUtils.isEmpty(title)) {
					holder.tv_title.setText(title);
					if (!TextUtils.isEmpty(image)) {
						ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), holder.iv_icons, options);
					} else {
						if (!TextUtils.isEmpty(headIcon)) {
							ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcon), holder.iv_icons, options);
						} else {
							getUserInfos(senders, holder, false, createTime, uid, position);
						}

					}
				} else {
					getUserInfos(senders, holder, true, createTime, uid, position);
				}
			}
		}
		// The content and time are filled after the title and icon branches, whichever source the
		// title came from.
		MsgTypeTip.getInstance(context).showMsgTypeToView(msgData, msgTypes, holder);
		if (!TextUtils.isEmpty(str_time)) {
			if (str_time.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = df.parse(str_time);
					int intTime = (int) (date.getTime() / 1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					holder.tv_times.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String timeToString = utils.getDistanceTime(str_time);
				holder.tv_times.setText(timeToString);

			}
		}

		// Same badge rule as the TLZ rows: 1 to 50 shows the number, above 50 shows "50+", and
		// otherwise the badge is hidden.
		if (null != nums && !nums.equals("0")) {
			if (num > 0) {
				holder.comment_num.setVisibility(View.VISIBLE);
				if (num <= 50) {
					holder.comment_num.setText(Integer.toString(num));
				} else if (num > 50) {
					holder.comment_num.setText("50+");
				}
			} else {
				holder.comment_num.setVisibility(View.GONE);
			}
		} else {
			holder.comment_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests uname, image and c_id for senderId and fills the holder when the reply arrives.
	 * isUname decides whether the title is overwritten and the result is stored as a contact; the
	 * createTime, uid and position arguments are not read here.
	 */
	public void getUserInfos(final String senderId, final MsgViewHolder holder, final boolean isUname, final String createTime, final String uid, final int position) {
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", senderId));
		values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/getUserColumns", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				if (!TextUtils.isEmpty(result)) {
					try {
						// The parsed reply is stored in the shared infos field before the holder
						// is updated.
						infos = JsonUtil.getJson(UserInfo.class, result);
						if (null != infos) {
							String name = infos.getUname();
							// The title falls back to senderId when the server returns no name, so
							// the row never keeps an empty title after the lookup.
							if (isUname) {
								if (!TextUtils.isEmpty(name)) {
									holder.tv_title.setText(name);
								} else {
									holder.tv_title.setText(senderId);
								}
							}
							String image = infos.getImage();
							ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), holder.iv_icons, options);
							// Saving the contact, with the sender id used as both the contact id
							// and the room id, lets the next bind of this sender find it through
							// getContactsMsgForUserId instead of calling the server again.
							if (isUname) {
								ContactsModel models = new ContactsModel();
								models.setContacts_id(senderId);
								models.setContacts_username(name);
								models.setContacts_headicon(image);
								models.setRoomId(senderId);
								ContactsTabManager.getInstance(context).save_yc_contacts(models);

							}
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * Fills a 1212/1213 notice row. Titles longer than 15 characters are cut to their first 15
	 * plus "...", so a 20-character title shows 15 characters and the dots. The badge shows nums
	 * as received for 1 to 50, "50+" above that, and is hidden otherwise.
	 */
	private void showGGMsg(GGMsgHolder holder, MineMsgModel msg, int position) {
		String title = msg.getTitle();
		String times = msg.getTimes();
		String nums = msg.getNums();
		if (!TextUtils.isEmpty(title)) {
			if (title.length() > 15) {
				String strTitle = title.substring(0, 15);
				holder.ggMsg_content.setText(strTitle + "...");
			} else {
				holder.ggMsg_content.setText(title);
			}
		}

		if (!TextUtils.isEmpty(times)) {
			if (times.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = df.parse(times);
					int intTime = (int) (date.getTime() / 1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					holder.ggTimes.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String timeToString = utils.getDistanceTime(times);
				holder.ggTimes.setText(timeToString);
			}
		}
		// num is already known to be positive inside this branch, so the num != 0 test always
		// holds there. Any value from 1 to 50 shows nums verbatim.
		if (!TextUtils.isEmpty(nums)) {
			int num = Integer.parseInt(nums);
			if (num > 0) {
				if (num != 0 && num <= 50) {
					holder.gg_nums.setVisibility(View.VISIBLE);
					holder.gg_nums.setText(nums);
				} else if (num > 50) {
					holder.gg_nums.setVisibility(View.VISIBLE);
					holder.gg_nums.setText("50+");
				} else {
					holder.gg_nums.setVisibility(View.GONE);
				}

			} else {
				holder.gg_nums.setVisibility(View.GONE);
			}
		} else {
			holder.gg_nums.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the 1512 comment summary row with a shortened title, a count badge and a relative
	 * time, following the same rules as the notice rows.
	 */
	private void showCommentMsgToUI(CommentMsgHolder holder, int position, MineMsgModel msg) {
		String nums = msg.getNums();
		String title = msg.getTitle();
		String times = msg.getTimes();
		if (!TextUtils.isEmpty(title)) {
			if (title.length() > 15) {
				String subStr = title.substring(0, 10);
				holder.comment_content.setText(subStr + "...");
			} else {
				holder.comment_content.setText(title);
			}
		}
		// Badge: 1 to 50 shows nums, above 50 shows "50+", and zero, negative or missing counts
		// hide it.
		if (!TextUtils.isEmpty(nums)) {
			int num = Integer.parseInt(nums);
			if (num > 0) {
				if (num != 0 && num <= 50) {
					holder.btn_numbers.setVisibility(View.VISIBLE);
					holder.btn_numbers.setText(nums);
				} else if (num > 50) {
					holder.btn_numbers.setVisibility(View.VISIBLE);
					holder.btn_numbers.setText("50+");
				} else if (num == 0 || num < 0) {
					holder.btn_numbers.setVisibility(View.GONE);
				}
			} else {
				holder.btn_numbers.setVisibility(View.GONE);
			}
		} else {
			holder.btn_numbers.setVisibility(View.GONE);
		}

		// A 19-character time is parsed as yyyy-MM-dd HH:mm:ss into epoch seconds; other non-empty
		// values go to getDistanceTime as they stand.
		if (!TextUtils.isEmpty(times)) {
			if (times.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = df.parse(times);
					int intTime = (int) (date.getTime() / 1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					holder.tv_time.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String timeToString = utils.getDistanceTime(times);
				holder.tv_time.setText(timeToString);

			}
		}
	}

	/**
	 * Views of the "10000" row: content, time and count badge.
	 */
	private class QianyanDoctorHolder {
		private TextView qianyanContent;
		private TextView qianyanTimes;
		private Button qianyanBtn;
	}

	/**
	 * Views of the 1212/1213 notice row.
	 */
	private class GGMsgHolder {
		private TextView ggMsg_content;
		private TextView ggTimes;
		private Button gg_nums;
	}

	/**
	 * Views of the 1512 comment row.
	 */
	private class CommentMsgHolder {
		private TextView comment_content;
		private Button btn_numbers;
		private TextView tv_time;
	}

	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_times;
		private Button btn_num;
	}

	/**
	 * Holder for the invitation row. user_icon is public so that LoadIconUtils can set the avatar
	 * from outside the adapter.
	 */
	public class TLZReplayHolder {
		private TextView qz_name;
		private TextView replay_content;
		private Button btn_receiver;
		public CircleImageView user_icon;
	}

	/**
	 * Holder for the join-request row, with user_icon public for LoadIconUtils in the same way.
	 */
	public class AcceptHolder {
		private TextView qz_name;
		private TextView replay_content;
		private Button btn_accept;
		public CircleImageView user_icon;
	}

	/**
	 * Holder shared by the 3008 and 2000 layouts, so both layouts must provide the same view ids.
	 * The public title, content and icon fields are also filled by MsgTypeTip and by the
	 * asynchronous lookups.
	 */
	public class MsgViewHolder {
		public TextView tv_title;
		public TextView tv_msgContent;
		public CircleImageView iv_icons;
		private TextView tv_times;
		private Button comment_num;
	}

	/**
	 * Registers the process-wide listener for accepted and agreed requests; a later call replaces
	 * the earlier one for every adapter instance.
	 */
	public static void clickTY(SendClickTY callback) {
		clickCallback = callback;
	}

	/**
	 * Receives the number of requests just handled; the adapter always passes 1.
	 */
	public interface SendClickTY {
		void sendNums(int nums);
	}

	/**
	 * Fetches group info for qid and, on success, shows the title and image. It then writes the
	 * name and icon into the locally stored room record found by qid, leaving that record's other
	 * fields untouched.
	 */
	public void getTLZMsg(String qid,final MsgViewHolder holders) {
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", qid));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/newcircle/getCircleInfo", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					GroupMsg msgs = JsonUtil.getJson(GroupMsg.class, arg0.result);
					if (null != msgs) {
						GroupMsgResult msgResults = msgs.getResults();
						if (null != msgResults) {
							String title = msgResults.getTitle();
							String images = msgResults.getImage();
							if (!TextUtils.isEmpty(title)) {
								holders.tv_title.setText(title);
							}
							// The group default icon is set before the asynchronous image load, so
							// the row shows it until the download completes.
							holders.iv_icons.setImageResource(R.drawable.group_default_icon);
							ImageUtils.setUniversalImage(context, images, holders.iv_icons, options);
							// 存过的讨论组只改名称和头像，其余设置（如 seeInfo）不动
							Group_Room_Model roomModel = GroupRoomManager.getInstance(context).getRoomByFrom(qid);
							roomModel.setRoomId(qid);
							roomModel.setGroup_name(title);
							roomModel.setGroup_icon(images);
							GroupRoomManager.getInstance(context).saveGroupRoom(roomModel);
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});

	}
}
