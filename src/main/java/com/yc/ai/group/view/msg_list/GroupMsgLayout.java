package com.yc.ai.group.view.msg_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupMsg;
import com.yc.ai.group.jsonres.GroupMsgResult;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.utils.msg.MsgTypeTipEX;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fills one row of the group-aggregate message list from a MineMsgModel, loading group name and
 * icon from the local room table or from the server.
 */
public class GroupMsgLayout extends LinearLayout {
	
	private static final String tag = "GroupMsgLayout";
	private MsgViewHolder msgHolder;
	/**
	 * Shared singleton; msgHolder always points at the last view built by getView.
	 */
	public static GroupMsgLayout instance;
	
	@SuppressLint("NewApi")
	public GroupMsgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GroupMsgLayout(Context context) {
		super(context);
	}
	
	public GroupMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static GroupMsgLayout getInstance(Context context){
		if(instance == null){
			instance = new GroupMsgLayout(context);
		}
		return instance;
	}
	
	public View getView(Context context){
		msgHolder = new MsgViewHolder();
		View convertView = inflate(context, R.layout.tlz_msg_item_ex, null);
		msgHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		msgHolder.tv_msgContent = (TextView) convertView.findViewById(R.id.tv_msgContent);
		msgHolder.iv_icons = (CircleImageView) convertView.findViewById(R.id.iv_icons);
		msgHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
		msgHolder.comment_num = (Button) convertView.findViewById(R.id.comment_num);
		return convertView;
	}

	public void setDataToTLZ(final Context context,MineMsgModel msg,View convertView,final DisplayImageOptions options) {
		String title = msg.getTitle();
		String qid = msg.getQid();
		int msgTypes = msg.getMsgTypes();
		String times = msg.getCreateTime();
		String nums = msg.getNums();

		
		// Empty or null nums counts as 0; a non-numeric string throws here before anything is
		// drawn.
		int num = (nums != null && !nums.equals("") ? Integer.parseInt(nums)
				: 0);
		
		String msgData = msg.getMsgData();
		
		if (qid != null && !qid.equals("")) {
			GroupRoomManager roomManager = GroupRoomManager.getInstance(context);
			Group_Room_Model models = roomManager.getRoomByFrom(qid);
			// A cached room is used first; the network is hit only when no room exists or its icon
			// has no "http".
			if(models != null){//从本地db获取
				// The title from the message wins over the cached group name.
				if (!TextUtils.isEmpty(title)) {
					msgHolder.tv_title.setText(title);
				}else{
					if (!TextUtils.isEmpty(models.getGroup_name())) {
						String groupName = models.getGroup_name();
						msgHolder.tv_title.setText(groupName);
					}
				}
				String groupIcon = models.getGroup_icon();
				// Icons without "http" are treated as unusable and refetched, which also rewrites
				// the cached room.
				if(groupIcon != null && !groupIcon.equals("") && groupIcon.contains("http")){
					ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(groupIcon), msgHolder.iv_icons, options);
				}else{
					getTLZMsg(qid, msgHolder, context, options);
				}
			}else{
				// 从网络获取--设置消息
				getTLZMsg(qid, msgHolder, context, options);
			}
		}
		// Message content is drawn after the title and icon work, whether or not qid was present.
		MsgTypeTipEX.getInstance(context).showMsgTypeToView(msgData, msgTypes, msgHolder);//显示消息内容
		if(!TextUtils.isEmpty(times)){
			// Same 19-char "yyyy-MM-dd HH:mm:ss" rule as in GGMsgLayout; other lengths go straight
			// to getDistanceTime.
			if(times.length() == 19){
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 转换成时间戳
					Date date = df.parse(times);
					int intTime =(int) (date.getTime() / 1000);
					
					String timeToString = utils.getDistanceTime(intTime+"");
					msgHolder.tv_times.setText(timeToString);
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				String timeToString = utils.getDistanceTime(times);
				msgHolder.tv_times.setText(timeToString);
			}
		}
		
		// The badge is hidden for 0 or negative counts; above 50 it shows "50+".
		if(num != 0 && num > 0){
			msgHolder.comment_num.setVisibility(View.VISIBLE);
			if(num <= 50){
				msgHolder.comment_num.setText(Integer.toString(num));
			}else if(num > 50){
				msgHolder.comment_num.setText("50+");
			}
		}else{
			msgHolder.comment_num.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fetches group title and image for qid, updates the given holder, and saves them as a room so
	 * later rows use the cache.
	 */
	public void getTLZMsg(final String qid, final MsgViewHolder holders, final Context context, final DisplayImageOptions options) {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", qid));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// Runs asynchronously; by the time it returns the holder's views may belong to a recycled
		// row.
		utils.send(HttpRequest.HttpMethod.POST, "https://circle.example/newcircle/getCircleInfo", params, new RequestCallBack<String>() {

					// Failures are ignored, leaving the title and icon as they were.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							GroupMsg msgs = JsonUtil.getJson(GroupMsg.class, responseInfo.result);
							if (msgs != null) {
								GroupMsgResult msgResults = msgs.getResults();
								if (msgResults != null) {
									String title = msgResults.getTitle();
									String images = msgResults.getImage();
									if (!TextUtils.isEmpty(title)) {
										holders.tv_title.setText(title);
									}
									// 显示圈子图像
									ImageUtils.setUniversalImage(context, images, holders.iv_icons, options);
									// Sets the default icon right after requesting the remote
									// image, so the placeholder appears until the loader replaces
									// it.
									holders.iv_icons.setImageResource(R.drawable.group_default_icon);
									Group_Room_Model roomModel = new Group_Room_Model();
									roomModel.setRoomId(qid);
									roomModel.setGroup_name(title);
									roomModel.setGroup_icon(images);
									GroupRoomManager manager = GroupRoomManager.getInstance(context);
									// Saved even when title or image is empty.
									manager.saveGroupRoom(roomModel);
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
				});

	}
	
	public void getUserInfos(String senderId, final MsgViewHolder holder,
			final boolean isUname, final String createTime,
			final String uid, final int position) {
	}

	public class MsgViewHolder{
		public CircleImageView iv_icons;
		public TextView tv_title;
		public TextView tv_msgContent;
		public TextView tv_times;
		public Button comment_num;
	}
}
