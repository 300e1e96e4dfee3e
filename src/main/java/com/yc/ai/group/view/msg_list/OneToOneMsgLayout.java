package com.yc.ai.group.view.msg_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.model.QianyanHelperModel;
import com.yc.ai.topic.utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OneToOneMsgLayout extends LinearLayout {

	private DisplayImageOptions options;
	private MsgViewHolder msgHolder;
	public static OneToOneMsgLayout instance ;

	public OneToOneMsgLayout(Context context) {
		super(context);
		initOptions();
	}
	
	public static OneToOneMsgLayout getInstance(Context mContext){
		if (instance == null) {
			instance = new OneToOneMsgLayout(mContext) ;
		}
		return instance ;
	}
	
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.showImageOnLoading(R.drawable.default_icon)
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.build();
	}

public View getView(Context mContext) {
	msgHolder = new MsgViewHolder();
	View convertView = inflate(mContext, R.layout.one_to_one_msg_ex, null);
	msgHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
	msgHolder.tv_msgContent = (TextView) convertView.findViewById(R.id.tv_msgContent);
	msgHolder.iv_icons = (CircleImageView) convertView.findViewById(R.id.iv_icons);
	msgHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
	msgHolder.comment_num = (Button) convertView.findViewById(R.id.comment_num);
	msgHolder.iv_icons.setTag(R.id.iv_icons, msgHolder);
	return convertView;
}


public void setDataToOneToOneTalk(MineMsgModel msg,int position,View convertView,Context context, DisplayImageOptions options) {
	View rowIcons = convertView != null ? convertView.findViewById(R.id.iv_icons) : null;
	Object rowHolder = rowIcons != null ? rowIcons.getTag(R.id.iv_icons) : null;
	if (rowHolder instanceof MsgViewHolder) {
		msgHolder = (MsgViewHolder) rowHolder;
	}
	String nums = msg.getNums();
	int num = 0;
	if (!TextUtils.isEmpty(nums)) {
		num = Integer.parseInt(nums);
	}
	String createTime = msg.getCreateTime();//时间戳
	String uName =msg.getUname();
	String uid =msg.getUid();
	String senders =msg.getSender();
	msg.getReceiver();
	Integer.parseInt(senders);
	String str_time = String.valueOf(createTime);
	String title =msg.getTitle();
	int msgTypes = msg.getMsgTypes();
	String image = msg.getImage();
	final String msgData = msg.getMsgData();
	
	// date strings of the form "yyyy-MM-dd HH:mm:ss" are not numeric and are handled below
	if (!TextUtils.isEmpty(str_time) && str_time.length() != 19) {
		int int_time = Integer.parseInt(str_time) ;
		if (int_time<100) {
			return ;
		}
	}
	
	List<QianyanHelperModel> qianyanHelper = QianyanHelperManager.getInstance(context).getHelperModels(senders);
  if (qianyanHelper!=null&&qianyanHelper.size()>0) {
  	msgHolder.tv_title.setText("钱眼小助手");
  	msgHolder.iv_icons.setImageResource(R.drawable.qianyan_helper);
	}else{
		ContactsModel models = ContactsTabManager.getInstance(context).getContactsMsgForUserId(senders);
		String headIcon = models != null ? models.getContacts_headicon() : null;
		if(!TextUtils.isEmpty(title)){
			msgHolder.tv_title.setText(title);
			if (!TextUtils.isEmpty(image)) {
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image),msgHolder.iv_icons,options);
			}else if (!TextUtils.isEmpty(headIcon)) {
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcon),msgHolder.iv_icons,options);
			}else{
				getUserInfos(context,senders,msgHolder,false,createTime,uid,position);
			}
		}else if (models!=null) {
			String userName = models.getContacts_username();
			if (!TextUtils.isEmpty(userName)) {
				msgHolder.tv_title.setText(userName);
				String headIcons = models.getContacts_headicon();
				if (!TextUtils.isEmpty(headIcons)) {
					ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcons),msgHolder.iv_icons,options);
				} else {
					getUserInfos(context,senders,msgHolder,false,createTime,uid,position);
				}
			}else if (!TextUtils.isEmpty(uName)) {
				msgHolder.tv_title.setText(uName);
				String headIcons = models.getContacts_headicon();
				if (!TextUtils.isEmpty(headIcons)) {
					ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(headIcons),msgHolder.iv_icons,options);
				}
			}else{
				msgHolder.tv_title.setText(senders);
				//请求网络获取用户数据 头像 用户名
				getUserInfos(context,senders,msgHolder,true,createTime,uid,position);//获取数据 并 展示到界面
			}
		}else{
			getUserInfos(context,senders,msgHolder,true,createTime,uid,position);//获取数据 并 展示到界面
		}
	}
	
	//数据更新展示到视图上
	showMsgTypeToView(msgData,msgTypes,msgHolder);
	
	if (!TextUtils.isEmpty(str_time)) {
		if (str_time.length()==19) {
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date =df.parse(str_time);
				int intTime = (int) (date.getTime() / 1000);
				str_time=intTime+"";
				String timeToString = utils.getDistanceTime(str_time);
				msgHolder.tv_times.setText(timeToString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else {
			String timeToString = utils.getDistanceTime(str_time);
			msgHolder.tv_times.setText(timeToString);
		}
	} 
	
	
	if (num != 0 && num > 0) {
		msgHolder.comment_num.setVisibility(View.VISIBLE);
		if (num <= 50) {
			msgHolder.comment_num.setText(Integer.toString(num));
		} else if (num > 50) {
			msgHolder.comment_num.setText("50+");
		}
	} else {
		msgHolder.comment_num.setVisibility(View.GONE);
	}
}

public void showMsgTypeToView(String msgData ,int msgTypes ,MsgViewHolder holder) {
	if (!TextUtils.isEmpty(msgData)&&msgTypes==1) {
		if (msgData.length()>10) {
			String subMsg = msgData.substring(0, 10);
			holder.tv_msgContent.setText(subMsg+"...");
		}else{
			holder.tv_msgContent.setText(msgData);
		}
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==2) {
		if (msgData.length()>10) {
			String substring2 = msgData.substring(0, 10);
			holder.tv_msgContent.setText(substring2+"...");
		}else{
			holder.tv_msgContent.setText(msgData);
		}
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==7) {
		holder.tv_msgContent.setText(R.string.face_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==8) {
		holder.tv_msgContent.setText(R.string.face_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==9) {
		holder.tv_msgContent.setText(R.string.collect_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==10) {
		holder.tv_msgContent.setText(R.string.collect_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==3) {
		holder.tv_msgContent.setText(R.string.pic_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==4) {
		holder.tv_msgContent.setText(R.string.pic_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==17) {
		holder.tv_msgContent.setText(R.string.stock_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==18) {
		holder.tv_msgContent.setText(R.string.stock_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==11) {
		holder.tv_msgContent.setText(R.string.stock_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==12) {
		holder.tv_msgContent.setText(R.string.stock_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==5) {
		holder.tv_msgContent.setText(R.string.voice_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==6) {
		holder.tv_msgContent.setText(R.string.voice_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==13) {
		holder.tv_msgContent.setText(R.string.voice_msg);
	} else if (!TextUtils.isEmpty(msgData)&&msgTypes==14) {
		holder.tv_msgContent.setText(R.string.voice_msg);
	}else if (!TextUtils.isEmpty(msgData)&&msgTypes==15) {
		holder.tv_msgContent.setText(R.string.system_msg);
	}else if (!TextUtils.isEmpty(msgData)&&msgTypes==24) {
		holder.tv_msgContent.setText(R.string.video_msg);
	}else if (!TextUtils.isEmpty(msgData)&&msgTypes==25) {
		holder.tv_msgContent.setText(R.string.video_msg);
	}else if (!TextUtils.isEmpty(msgData)&&msgTypes==26) {
		holder.tv_msgContent.setText(R.string.szjd_msg);
	}else if (!TextUtils.isEmpty(msgData)&&msgTypes==27) {
		holder.tv_msgContent.setText(R.string.szjd_msg);
	}
	if (TextUtils.isEmpty(msgData)) {
		holder.tv_msgContent.setText("");
	}
}

/**根据userId请求数据 并将数据存储至数据库*/
public void getUserInfos(final Context context,final String senderId, final MsgViewHolder holder, final boolean isUname,final String createTime,final String uid,final int position) {
	HttpUtils utils = new HttpUtils();
	RequestParams params = new RequestParams();
	List<NameValuePair> values = new  ArrayList<NameValuePair>();
	values.add(new BasicNameValuePair("uid", senderId));
	values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
	values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
	values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
	params.addBodyParameter(values);
	utils.send(HttpRequest.HttpMethod.POST, "https://api.chatapp.example/usercenter/getUserColumns", params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			if(!TextUtils.isEmpty(result)){
				try {
					UserInfo infos =JsonUtil.getJson(UserInfo.class, result);
					if (infos != null) {
						String name = infos.getUname();
						if (isUname) {
							if (!TextUtils.isEmpty(name)) {
								holder.tv_title.setText(name);
							}else {
								holder.tv_title.setText(senderId);
							}
						}
						String image =infos.getImage();
						//设置图片
						ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image),holder.iv_icons,options);
						if (isUname) {
							ContactsModel models = new ContactsModel();
							models.setContacts_id(senderId);
							models.setContacts_username(name);
							models.setContacts_headicon(image);
							models.setRoomId(senderId);
							//将请求的数据存至数据库
							ContactsTabManager.getInstance(context).save_yc_contacts(models);
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}
	});
   
}



public class MsgViewHolder {
	public TextView tv_title, tv_msgContent;
	public CircleImageView iv_icons;
	private Button comment_num;
	private TextView tv_times;
}
}
