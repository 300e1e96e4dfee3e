/*
 * Builds the rows of a list of offline messages, where each TalkOffLineMsg's type code picks a
 * layout and a binder. Code 1816 gets a join-request row with an accept button, 1813 a
 * discussion-group invitation row, 3008 and 2000 share a conversation-summary row with an unread
 * badge, and 1821 gets a chat-request row. getView inflates or reuses a row, keeps its view holder
 * in the view tag, then hands the holder to one setDataTo* method. Accept clicks on 1816 and 1813
 * rows go to the statically registered callbacks. A 1821 click posts the agreement itself and on
 * success marks the message checked and lowers the stored unread counts.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.AcceptSL;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.TalkOffLineMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TLZMsgAdapterEX extends BaseAdapter {
	private static final String tag = "TLZMsgAdapterEX";
	private LayoutInflater inflater;
	private List<TalkOffLineMsg> items;
	private Context context;
	/**
	 * Set only inside acceptSLToService, just before the request is built, and read there for the
	 * current user's uid.
	 */
	private UILApplication mApp;
	/**
	 * Static, so one listener is shared by every adapter instance, and the last call to
	 * sendAcceptCallback replaces it. While it is null, accept clicks on 1816 rows only change the
	 * button text.
	 */
	private static SendAcceptCallBack callbacks;
	/**
	 * Static like callbacks and registered through sendTYCallBack. It receives clicks on the agree
	 * button of 1813 invitation rows.
	 */
	private static SendTYCallBack tycallbacks;

	public TLZMsgAdapterEX(List<TalkOffLineMsg> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// getView runs the same type checks three times: once to inflate, once to reuse, and once
		// to bind. A type code outside 1816, 1813, 3008, 2000 and 1821 matches none of them.
		final TalkOffLineMsg msg = items.get(position);

		TLZReplayHolder replayHolder = null;
		AcceptHolder acceptHolder = null;
		ViewHolder holder = null;
		EnjoySLHolder slHolder = null;

		// A new view is inflated only when the list has no recycled view to offer. Because
		// getItemViewType separates the layouts, a recycled view should carry the same holder
		// class that this type expects.
		if (convertView == null) {

			if (msg.getTypes() == 1816) {

				replayHolder = new TLZReplayHolder();
				convertView = inflater.inflate(R.layout.qz_replay_msg, null);

				replayHolder.btn_receiver = (Button) convertView
						.findViewById(R.id.btn_receiver);
				replayHolder.qz_name = (TextView) convertView
						.findViewById(R.id.qz_name);
				replayHolder.replay_content = (TextView) convertView
						.findViewById(R.id.replay_content);
				replayHolder.user_icon = (CircleImageView) convertView
						.findViewById(R.id.user_icon);

				// The button's tag stores the row position so that its click listener can read the
				// current position from the clicked view. The reuse branch below resets the tag
				// every time the row is rebound.
				replayHolder.btn_receiver.setTag(position);

				convertView.setTag(replayHolder);

			} else if (msg.getTypes() == 1813) {

				acceptHolder = new AcceptHolder();
				convertView = inflater.inflate(R.layout.qz_accept_msg, null);

				acceptHolder.qz_name = (TextView) convertView
						.findViewById(R.id.qz_name);
				acceptHolder.replay_content = (TextView) convertView
						.findViewById(R.id.replay_content);
				acceptHolder.btn_accept = (Button) convertView
						.findViewById(R.id.btn_accept);
				acceptHolder.user_icon = (CircleImageView) convertView
						.findViewById(R.id.user_icon);

				acceptHolder.btn_accept.setTag(position);
				convertView.setTag(acceptHolder);

			} else if (msg.getTypes() == 3008) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.qz_tlz_msg, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_times = (TextView) convertView
						.findViewById(R.id.tv_times);
				holder.btn_num = (Button) convertView
						.findViewById(R.id.comment_num);
				// The badge starts hidden and is shown later only when the binder finds a positive
				// unread count.
				holder.btn_num.setVisibility(View.GONE);
				convertView.setTag(holder);

			} else if (msg.getTypes() == 2000) {

				// 处理单聊

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.qz_tlz_msg, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_times = (TextView) convertView
						.findViewById(R.id.tv_times);
				holder.btn_num = (Button) convertView
						.findViewById(R.id.comment_num);
				holder.btn_num.setVisibility(View.GONE);
				convertView.setTag(holder);

			} else if (msg.getTypes() == 1821) {

				// The 1821 layout stores no position in a tag, because its click listener works
				// from the captured message and holder instead.
				slHolder = new EnjoySLHolder();
				convertView = inflater.inflate(R.layout.enjoy_sl, null);

				slHolder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
				slHolder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
				slHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);

				slHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);

				convertView.setTag(slHolder);

			}

		} else {

			if (msg.getTypes() == 1816) {

				// The row is being recycled for a new position, so the tag must be updated.
				// Otherwise a click would report the position the view showed before.
				replayHolder = (TLZReplayHolder) convertView.getTag();
				replayHolder.btn_receiver.setTag(position);

			} else if (msg.getTypes() == 1813) {

				acceptHolder = (AcceptHolder) convertView.getTag();
				acceptHolder.btn_accept.setTag(position);

			} else if (msg.getTypes() == 3008) {

				holder = (ViewHolder) convertView.getTag();

			} else if (msg.getTypes() == 2000) {

				holder = (ViewHolder) convertView.getTag();

			} else if (msg.getTypes() == 1821) {

				slHolder = (EnjoySLHolder) convertView.getTag();
			}
		}

		if (msg.getTypes() == 1816) {

			setDataToJoin(replayHolder, msg, position, convertView);

		} else if (msg.getTypes() == 1813) {

			setDataToGroup(acceptHolder, msg, position, convertView);

		} else if (msg.getTypes() == 3008) {

			setDataToTLZ(holder, msg, position, convertView);

		} else if (msg.getTypes() == 2000) {

			setDataToOneToOneTalk(holder, msg, position, convertView);

		} else if (msg.getTypes() == 1821) {

			setDataToEnjoySLMsg(slHolder, msg, position, convertView);

		}

		return convertView;
	}

	/**
	 * Binds a chat-request row. The button label comes from msg.checked, where 2 means already
	 * agreed, so the row shows the right state after recycling or after a successful agreement.
	 */
	private void setDataToEnjoySLMsg(final EnjoySLHolder slHolder, final TalkOffLineMsg msg,
			int position, View convertView) {

		// 开始设置数据
		String title = msg.getTitle();
		slHolder.qz_name.setText(title);

		// The line reads "requests to chat with you". Every row of this type shows the same fixed
		// text.
		slHolder.replay_content.setText("申请和您聊天");

		if (msg.checked == 2) {
			slHolder.btn_accept.setText("已同意");
		} else {
			slHolder.btn_accept.setText("同意");
		}

		// The listener is replaced on each bind, so it always holds this row's message and holder,
		// not those of an earlier position that used the same view.
		slHolder.btn_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				acceptSLToService(msg, slHolder);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Sends an agreement for one chat request as a form POST. The fields are the current uid, the
	 * requester's uid as uid2, a JSON body built from AcceptSL, and the app's token and tokenMark.
	 * The request runs asynchronously, and the button and stored counts change only inside the
	 * callbacks.
	 */
	private void acceptSLToService(final TalkOffLineMsg msg, final EnjoySLHolder slHolder) {

		mApp = (UILApplication) context.getApplicationContext();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> v = new ArrayList<NameValuePair>();
		v.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		v.add(new BasicNameValuePair("uid2", msg.getUid()));

		AcceptSL slData = new AcceptSL();
		slData.setData("同意");
		slData.setName(msg.getTitle());
		slData.setUid(msg.getUid());

		try {

			// JsonUtil.getString can throw HttpException. If it does, the outer catch logs the
			// error and no request is sent, so the button keeps its current label.
			String str = JsonUtil.getString(slData);
			v.add(new BasicNameValuePair("data", str));
			// The tokenMark is joined to an empty string so that whatever type it has becomes a
			// string parameter.
			v.add(new BasicNameValuePair("tokenMark", ""
					+ UILApplication.getInstance().getTokenMark()));
			v.add(new BasicNameValuePair("token", UILApplication
					.getInstance().getToken()));
			params.addBodyParameter(v);
			utils.send(HttpRequest.HttpMethod.POST, "https://mm.example/newcircle/agreeChat", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String result = responseInfo.result;
							// An empty response body is ignored without any message to the user,
							// and the button keeps its label.
							if (!TextUtils.isEmpty(result)) {
								ResBaseJson json;
								try {
									json = JsonUtil.getJson(ResBaseJson.class, result);
									// Only a code of "100" counts as success. Any other code shows
									// the server's Msg and puts the label back to "agree".
									if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {

										// 成功
										slHolder.btn_accept.setText("已同意");
										CustomToast.customToast(json.Msg,
												context);

										// 清空红点
										TalkOffLineMsg message = new TalkOffLineMsg();

										message.setC_id(msg.getC_id());
										message.setNums(1);
										message.setMineId(msg.getMineId());
										message.setUname(msg.getUname());
										message.setC_name(msg.getC_name());
										message.setTypes(msg.getTypes());
										message.checked = 2;
										// The listed item itself is marked as well, so later binds
										// of this row keep showing "agreed" without asking the
										// database.
										msg.checked = 2;

										updateMsg(message);

									} else {

										slHolder.btn_accept.setText("同意");
										CustomToast.customToast(json.Msg,
												context);
									}

								} catch (HttpException e) {
									e.printStackTrace();
									slHolder.btn_accept.setText("同意");
									CustomToast.customToast("操作失败", context);
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							slHolder.btn_accept.setText("同意");
							CustomToast.customToast("操作失败", context);
						}
					});
		} catch (HttpException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Writes two database updates for one message. The conversation record, keyed by tId and
	 * userId, gets a reduced unread total. The per-message record gets nums "0". Fields that are
	 * empty or zero are not copied into msgs, so any value stored for those fields is not
	 * overwritten with blanks.
	 */
	private void updateMsg(TalkOffLineMsg talkMsg) {

		TalkOffLineMsgs msgs = new TalkOffLineMsgs();
		String cid = talkMsg.getC_id();
		int isChecked = talkMsg.checked;
		String uname = talkMsg.getUname();
		String buid = talkMsg.getBuid();
		String title = talkMsg.getTitle();
		String uid = talkMsg.getUid();
		String image = talkMsg.getImage();
		int nums = talkMsg.getNums();
		int type = talkMsg.getTypes();
		String createTime = talkMsg.getCreateTime();
		String userId = talkMsg.getMineId();
		// Reads the stored unread total for this user. Its nums string is the starting point for
		// the subtraction below.
		TalkOffLineMsgs msg = TalkOffLineMsgManager.getInstace(context)
				.getCountNums(userId);

		if (!TextUtils.isEmpty(cid)) {
			msgs.setQid(cid);
		}

		// The same id is used for both the qid and the tId of the record.
		if (!TextUtils.isEmpty(cid)) {
			msgs.settId(cid);
		}

		if (isChecked != 0) {
			msgs.setIsChecked(isChecked);
		}

		if (!TextUtils.isEmpty(uname)) {
			msgs.setUname(uname);
		}

		if (!TextUtils.isEmpty(buid)) {
			msgs.setBuid(buid);
		}
		if (!TextUtils.isEmpty(title)) {
			msgs.setTitle(title);
		}
		if (!TextUtils.isEmpty(uid)) {
			msgs.setUid(uid);
		}

		if (!TextUtils.isEmpty(image)) {
			msgs.setImage(image);
		}
		if (!TextUtils.isEmpty(createTime)) {
			msgs.setCreateTime(createTime);
		}

		if (type != 0) {
			msgs.setTypes(Integer.toString(type));
		}

		if (!TextUtils.isEmpty(userId)) {
			msgs.setUserId(userId);
		}

		TalkOffLineMsgs nature_msg = new TalkOffLineMsgs();
		nature_msg.settId(cid);
		nature_msg.setUserId(userId);
		nature_msg.setCreateTime(createTime);

		String str_nums = msg.getNums();

		if (!TextUtils.isEmpty(str_nums)) {

			// Worked example: a stored total of "5" and a message nums of 1 give del_num 4, which
			// is written back as "4". If the stored total is 0, negative or empty, nums is left
			// unset on nature_msg.
			int int_nums = Integer.parseInt(str_nums);

			if (int_nums > 0) {
				int del_num = int_nums - nums;
				nature_msg.setNums(Integer.toString(del_num));
			}

		}

		// The per-message count is always reset to zero, whether or not the conversation total was
		// changed.
		msgs.setNums("0");
		TalkOffLineMsgManager.getInstace(context)
				.updateTalkOffLineNumsCount(nature_msg);
		TalkOffLineMsgManager.getInstace(context)
				.updateTalkOffLineTidNumsCount(msgs);

	}

	/**
	 * Binds a one-to-one summary row. The title is the first non-empty value from the sender's
	 * name, the message title, or the sender id as a number. If all three are empty or zero, the
	 * title keeps whatever a recycled view showed before.
	 */
	private void setDataToOneToOneTalk(ViewHolder holder, TalkOffLineMsg msg,
			int position, View convertView) {

		int num = msg.getSLCountNum();
		int createTime = msg.getSLCreatetime();
		String uName = msg.getSLUname();
		int sender = msg.getSLSender();
		String str_time = String.valueOf(createTime);
		String times = StringUtil.getStrTimes(str_time);
		String title = msg.getTitle();

		if (!TextUtils.isEmpty(uName)) {
			holder.tv_title.setText(uName);
		} else if (!TextUtils.isEmpty(title)) {
			holder.tv_title.setText(title);
		} else if (sender != 0) {
			holder.tv_title.setText(Integer.toString(sender));
		}

		if (!TextUtils.isEmpty(times)) {
			// Characters 6 to 9 of the string formatted by StringUtil.getStrTimes are shown. This
			// assumes the formatted string is at least 10 characters long.
			String subStr = times.substring(6, 10);
			holder.tv_times.setText(subStr);
		}

		// 显示未读数
		if (num != 0) {
			holder.btn_num.setVisibility(View.VISIBLE);

			// Unread counts from 1 to 49 are shown as they are, and 50 or more as "50+". For
			// example, 73 is shown as "50+".
			if (num < 50) {
				holder.btn_num.setText(Integer.toString(num));
			} else if (num >= 50) {
				holder.btn_num.setText("50+");
			}

		} else {

			holder.btn_num.setVisibility(View.GONE);

		}

	}

	/**
	 * Binds a conversation-summary row. It chooses a title, a time taken from the latest time or
	 * else from the creation time, and an unread badge, along three paths that depend on the
	 * title.
	 */
	private void setDataToTLZ(ViewHolder holder, TalkOffLineMsg msg,
			int position, View convertView) {
		String title = msg.getTitle();
		// 用群名替换标题
		String qid = msg.getC_id();
		// The group name from the local room table replaces the title only when both the group
		// name and the original title are non-empty. An empty title stays empty and goes to the
		// branch at the end.
		if (!TextUtils.isEmpty(qid)) {

			Group_Room_Model models = GroupRoomManager.getInstance(context)
					.getRoomByFrom(qid);

			if (models != null && !TextUtils.isEmpty(models.getGroup_name())) {
				if (!TextUtils.isEmpty(title)) {
					title = models.getGroup_name();
				}
			}

		}

		if (!TextUtils.isEmpty(title)) {
			// 有内容
			String[] str_title = title.split("#");
			if (str_title.length > 1) {

				String titles = str_title[0];
				String s = str_title[1];

				holder.tv_title.setText(titles);

				// This is the same item as msg, read again through getItem, and it supplies the
				// badge count.
				TalkOffLineMsg msges = (TalkOffLineMsg) getItem(position);
				int lastTime = msg.getLastestTime();
				String str_time = String.valueOf(lastTime);
				String times = StringUtil.getStrTimes(str_time);

				if (!TextUtils.isEmpty(times)) {
					String subStr = times.substring(6, 10);
					holder.tv_times.setText(subStr);
				} else {

					if (!TextUtils.isEmpty(msg.getCreateTime())) {
						String createTime = msg.getCreateTime();
						String strtimes = StringUtil.getStrTimes(createTime);
						String subTime = strtimes.substring(6, 10);
						holder.tv_times.setText(subTime);
					}

				}

				int nums = msges.getNums();
				// Hiding the badge for counts of zero or less matters here, because a recycled row
				// may still show an earlier count.
				if (nums <= 0) {
					holder.btn_num.setVisibility(View.GONE);
				}

				if (nums > 0 && nums < 50) {
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText(Integer.toString(nums));
				} else if (nums >= 50) {
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText("50+");
				}

			} else {

				holder.tv_title.setText(title);

				int lastTime = msg.getLastestTime();
				String str_time = String.valueOf(lastTime);

				String times = StringUtil.getStrTimes(str_time);

				if (!TextUtils.isEmpty(times)) {

					String subStr = times.substring(6, 10);
					holder.tv_times.setText(subStr);

				} else {

					if (!TextUtils.isEmpty(msg.getCreateTime())) {
						String createTime = msg.getCreateTime();
						String strtimes = StringUtil.getStrTimes(createTime);
						String subTime = strtimes.substring(6, 10);
						holder.tv_times.setText(subTime);
					}

				}

				// The raw title from the message is applied last on this path. When it is
				// non-empty, it replaces the text set above, including a group name put in place
				// earlier.
				String titles = msg.getTitle();
				if (!TextUtils.isEmpty(titles)) {
					holder.tv_title.setText(titles);
				}

				int nums = msg.getNums();
				if (nums <= 0) {
					holder.btn_num.setVisibility(View.GONE);
				}

				if (nums > 0 && nums < 50) {
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText(Integer.toString(nums));
				} else if (nums >= 50) {
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText("50+");
				}

			}

		} else {

			// The title is empty here, so the row falls back to the room's group name, or to the
			// raw id when no room or name is found.
			String c_name = "";
			String cid = msg.getC_id();

			Group_Room_Model models = GroupRoomManager.getInstance(context)
					.getRoomByFrom(cid);

			if (models != null) {

				String name = models.getGroup_name();
				if (!TextUtils.isEmpty(name)) {

					holder.tv_title.setText(name);

				} else {
					holder.tv_title.setText(cid);
				}

			} else {
				holder.tv_title.setText(cid);
			}

			int lastTime = msg.getLastestTime();

			// A latest time of 0 is treated as missing, so the creation time is used instead.
			if (lastTime != 0) {
				String str_time = String.valueOf(lastTime);
				c_name = StringUtil.getStrTimes(str_time);
			}

			if (!TextUtils.isEmpty(c_name)) {
				String subStr = c_name.substring(6, 10);
				holder.tv_times.setText(subStr);
			} else {

				if (!TextUtils.isEmpty(msg.getCreateTime())) {
					String createTimes = msg.getCreateTime();
					String subTime = StringUtil.getStrTimes(createTimes).substring(6, 10);
					holder.tv_times.setText(subTime);
				}

			}

			String titles = msg.getTitle();
			if (!TextUtils.isEmpty(titles)) {
				holder.tv_title.setText(titles);
			}

			int nums = msg.getNums();
			if (nums <= 0) {
				holder.btn_num.setVisibility(View.GONE);
			}

			if (nums > 0 && nums < 50) {
				holder.btn_num.setVisibility(View.VISIBLE);
				holder.btn_num.setText(Integer.toString(nums));
			} else if (nums >= 50) {
				holder.btn_num.setVisibility(View.VISIBLE);
				holder.btn_num.setText("50+");
			}

		}

	}

	/**
	 * Binds a group invitation row. The text reads "<inviter> invites you to join <title>
	 * discussion group", using the inviter's name or else the uid. If both are empty, the text of
	 * a recycled view is kept.
	 */
	private void setDataToGroup(final AcceptHolder acceptHolder,
			final TalkOffLineMsg msg, final int position, View convertView) {

		String username = msg.getUname();
		String qid = msg.getC_id();
		String image = msg.getImage();
		String title = msg.getTitle();
		String uid = msg.getUid();

		if (!TextUtils.isEmpty(username)) {
			acceptHolder.replay_content.setText(username + "邀请您加入" + title
					+ "讨论组");
		} else if (!TextUtils.isEmpty(uid)) {
			acceptHolder.replay_content.setText(uid + "邀请您加入" + title
					+ "讨论组");
		}

		if (!TextUtils.isEmpty(image)) {
			ImageLoader.getInstance().displayImage(image, acceptHolder.user_icon);
		} else {
			// The pending image load is cancelled before the icon is cleared. Otherwise a late
			// load started for this view's earlier row could fill in the wrong picture.
			ImageLoader.getInstance().cancelDisplayTask(acceptHolder.user_icon);
			acceptHolder.user_icon.setImageDrawable(null);
			acceptHolder.user_icon.setBackgroundResource(R.drawable.default_icon);
		}

		if (msg.checked == 2) {

			acceptHolder.btn_accept.setText("已同意");

		} else {
			acceptHolder.btn_accept.setText("同意");
		}

		if (!TextUtils.isEmpty(title)) {
			acceptHolder.qz_name.setText(title);
		} else {
			acceptHolder.qz_name.setText("");
		}

		acceptHolder.btn_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				// The label changes to "agreed" at once, before the callback runs, and msg.checked
				// is not changed here. A later rebind will show the label given by msg.checked.
				acceptHolder.btn_accept.setText("已同意");
				// The position comes from the button tag set in getView, not from the captured
				// parameter.
				int position = (Integer) v.getTag();
				if (tycallbacks != null) {
					tycallbacks.sendTYPosition(position, msg);
				}

				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Binds a join-request row. The text reads "<requester> applies to join <title> discussion
	 * group", and the accept button shows "accepted" when msg.checked is 2.
	 */
	private void setDataToJoin(final TLZReplayHolder replayHolder,
			final TalkOffLineMsg msg, final int position, View convertView) {

		String username = msg.getUname();
		String qid = msg.getC_id();
		String image = msg.getImage();
		String title = msg.getTitle();

		String yq_id = msg.getYq_qid();

		if (!TextUtils.isEmpty(username)) {
			replayHolder.replay_content.setText(username + "申请加入" + title
					+ "讨论组");
		} else if (!TextUtils.isEmpty(yq_id)) {
			replayHolder.replay_content.setText(yq_id + "申请加入" + title
					+ "讨论组");
		} else {

			replayHolder.replay_content.setText("申请加入" + title + "讨论组");

		}

		// Only image values that start with "http" are loaded. Any other value shows the default
		// icon.
		if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
			ImageLoader.getInstance().displayImage(image,
					replayHolder.user_icon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(replayHolder.user_icon);
			replayHolder.user_icon.setImageDrawable(null);
			replayHolder.user_icon.setBackgroundResource(R.drawable.default_icon);
		}

		if (msg.checked == 2) {

			replayHolder.btn_receiver.setText("已接受");

		} else {
			replayHolder.btn_receiver.setText("接受");
		}

		if (!TextUtils.isEmpty(title)) {
			replayHolder.qz_name.setText(title);
		} else {
			replayHolder.qz_name.setText("");
		}

		replayHolder.btn_receiver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				// As with invitations, the "accepted" label is set at once, before the callback
				// runs.
				replayHolder.btn_receiver.setText("已接受");
				int position = (Integer) v.getTag();
				if (callbacks != null) {
					callbacks.sendAcceptPosition(position, msg);
				}

				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Returns the type code itself as the view type, so 1813, 1816, 3008 and 1821 each recycle
	 * only within their own layout. Type 2000 and any other code map to 0.
	 */
	@Override
	public int getItemViewType(int position) {
		TalkOffLineMsg models = items.get(position);
		int model = 0;
		int types = models.getTypes();
		if (types == 1813) {
			model = 1813;
		} else if (types == 1816) {
			model = 1816;
		} else if (types == 3008) {
			model = 3008;
		} else if (types == 1821) {
			model = 1821;
		}
		return model;
	}

	@Override
	public int getViewTypeCount() {
		// The list requires every value from getItemViewType to be less than this count. 3009 is
		// one more than the largest code returned, 3008.
		return 3009;
	}

	private class TLZReplayHolder {
		private Button btn_receiver;
		private TextView qz_name;
		private TextView replay_content;
		private CircleImageView user_icon;
	}

	private class ViewHolder {
		private TextView tv_title;
		private TextView tv_times;
		private Button btn_num;

	}

	private class AcceptHolder {
		private Button btn_accept;
		private TextView qz_name;
		private TextView replay_content;
		private CircleImageView user_icon;
	}

	private class EnjoySLHolder {

		private Button btn_accept;
		private TextView qz_name;
		private TextView replay_content;
		private CircleImageView userIcon;
	}

	public interface SendAcceptCallBack {
		void sendAcceptPosition(int position, TalkOffLineMsg msg);

	}

	public interface SendTYCallBack {
		void sendTYPosition(int position, TalkOffLineMsg msg);

	}

	/**
	 * Registers the listener that every adapter instance uses for accept clicks on 1816 rows.
	 * Passing null switches those callbacks off.
	 */
	public static void sendAcceptCallback(SendAcceptCallBack callback) {

		callbacks = callback;

	}

	/**
	 * Registers the listener that every adapter instance uses for agree clicks on 1813 invitation
	 * rows.
	 */
	public static void sendTYCallBack(SendTYCallBack callback) {

		tycallbacks = callback;
	}

}
