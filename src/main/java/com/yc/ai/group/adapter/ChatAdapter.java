/*
 * Binds chat messages to ListView rows from one of two sources, chosen by isFrist: stored history
 * records, where the string msg_type picks the layout, or live RecvMsgRes messages, where the int
 * event does. Each row inflates the single chat_adapter layout, which holds one block per message
 * kind, and getView shows one block and fills it. Multi-part content is packed into '#'-separated
 * strings, and emoji lists into comma-separated ones. Tapping a voice row downloads its Speex file
 * to external storage and plays it. Live sent-voice rows show a tag bar whose buttons report
 * through the static callback, and updateView rebinds one visible row using the ListView cached by
 * getView.
 */
package com.yc.ai.group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.AsyncImageLoader;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.topic.activity.DetailActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 消息聊天适配器
 */
@SuppressLint("HandlerLeak")
public class ChatAdapter extends BaseAdapter {

	/**
	 * Static, so it is read once when the class loads. Every voice folder and file path below is
	 * built by appending to it.
	 */
	static final String mSDCard_RootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();// 获取根目录
	/**
	 * Live message list, read when isFrist is false by getCount, getItem, getView and updateView.
	 * setData replaces it only with a non-empty list.
	 */
	private List<RecvMsgRes> items;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;
	Context context;
	/**
	 * Folder under the storage root where tapped voice messages are downloaded before playback.
	 */
	private String databasepath = "/yc/recv_voice/";//接收到的语音路径
	/**
	 * Folder under the storage root that receives downloads of sent voice messages.
	 */
	private String SendDatabasePath = "/yc/send_voice/";//发送的语音路径

	/**
	 * Overwritten on every tap of a received voice row, so it holds the path of the most recent
	 * download across all rows, not one per message.
	 */
	private String voiceFilePath = "";//接收到语音文件路径

	/**
	 * Like voiceFilePath, but for sent voice rows: each tap replaces it with a new timestamped
	 * file name under the send folder.
	 */
	private String sendVoicePath = "";//发送语音文件的存储路径

	/**
	 * Text that updateView writes into the tag label of an event-13 row.
	 */
	private String mark;

	/**
	 * History records shown when isFrist is true. Only the three-argument constructor sets this
	 * list.
	 */
	private List<ContactsMessage_Model> models;
	private int page = 1;
	private int pageSize = 5;
	/**
	 * Selects the data source for counting, item lookup and binding: true reads models, false
	 * reads items.
	 */
	private boolean isFrist = false;

	/**
	 * Live-mode constructor. models stays null and isFrist stays false, so getCount and getView
	 * use items until setData flips the flag.
	 */
	public ChatAdapter(List<RecvMsgRes> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader();
		this.context = context;
	}

	/**
	 * History-mode constructor. items stays null, so if isFrist is false here, getCount returns 0
	 * instead of failing.
	 */
	public ChatAdapter(List<ContactsMessage_Model> item, Context context, boolean isFrist) {
		this.models = item;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isFrist = isFrist;
	}

	/**
	 * The flag is always updated, but a null or empty list is ignored. For example,
	 * setData(emptyList, false) switches to live mode while keeping the previous items, so old
	 * rows still show.
	 */
	public void setData(List<RecvMsgRes> items, boolean isFirst) {
		this.isFrist = isFirst;
		if (items != null && items.size() > 0) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		// Counts the list chosen by isFrist, and yields 0 when that list is null rather than
		// throwing.
		int i = 0;
		if (isFrist) {
			if(models!=null){
				i = models.size();
			}

		} else {
			if (items != null) {
				i = items.size();
			}

		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this does not check for null; it relies on the ListView asking only for
		// positions below getCount.
		return isFrist ? models.get(position) : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	/**
	 * Holds the views of one inflated row, stored as that row's tag. The layout contains a block
	 * for every message kind, so binding only toggles which block is visible and refills its text.
	 * Fields not reset by a branch keep what the recycled row last showed.
	 */
	public class ViewHolder {

		public RelativeLayout rl_recv_msg;// 接收消息布局
		private CircleImageView iv_recv_icon; // 接收方图标
		private TextView tv_recv_msg;
		private TextView tv_send_msg;
		private TextView tv_recv_name;// 接收方名称
		public RelativeLayout rl_send_msg;// 发送消息布局
		private CircleImageView iv_send_icon;// 发送方 图标
		public RelativeLayout rl_send_img;// 发送图片布局
		private CircleImageView iv_send_img_icon;// 发送图片 头像
		private ImageButton iv_send_img;// 发送 图片
		private CircleImageView iv_recv_img_icon; // 接收方图片图标
		private TextView tv_timer;// 消息发送时间
		public RelativeLayout rl_recv_img; // 接收图片布局
		private TextView tv_recv_img_username;// 接收图片方户名
		private ImageButton recv_img;// 接收方 图片
		public RelativeLayout rl_recv_voice;// 接收方语言布局
		private CircleImageView voice_photo_left; // 接收方语言头像
		private TextView tv_voice_username;// 接收方语言用户名
		private RelativeLayout recv_msg;// 接收消息布局
		private TextView recv_voice_timer;// 接收语音时间
		private ImageView recv_voice_play;// 接收方语音播放按钮
		public RelativeLayout rl_send_voice;// 发送方语音消息布局
		public CircleImageView send_voice_icon; // 发送方语音头像
		public TextView tv_send_timer;// 发送语音时间
		public TextView send_voice_timer;
		public RelativeLayout voice_right;// 发送方语音布局
		public ImageView send_voice_play;// 发送方语音播放按钮
		public RelativeLayout rl_recv_face;// 接收表情布局
		public RelativeLayout rl_send_face;// 发送表情布局
		private CircleImageView iv_face_icon; // 接收表情图标
		private TextView recv_face_name;// 接收表情发送联系人
		private TextView recv_face;// 接收表情
		private TextView recv_face_timer;
		private CircleImageView iv_send_face_icon;// 发送表情头像
		private TextView send_face;// 发送表情
		public RelativeLayout rl_send_collect;// 发送收藏布局
		private CircleImageView iv_send_collect_icon; // 发送收藏头像
		private TextView tv_collect_title;// 收藏标题
		private TextView tv_collect_content;// 收藏内容
		public RelativeLayout rl_recv_collect; // 接收收藏
		private CircleImageView iv_recv_collect_icon; // 接收收藏头像
		private TextView recv_collect_name;// 接收方 收藏联系人姓名
		private TextView recv_collect;// 收藏标题
		private TextView tv_recv_collect_content;// 接收收藏内容
		private CircleImageView iv_recv_share_gp_icon;// 分享股票 头像
		public RelativeLayout rl_recv_share_gp;// 股票 布局
		private TextView recv_stock_username;// 分享股票的联系人姓名
		private TextView tv_stock_name;// 股票名称
		private TextView tv_stock_id;// 股票ID
		private TextView tv_current_price;// 当前价格
		private TextView tv_dzf;// 当前涨幅
		public RelativeLayout rl_send_share_stock;// 发送方 分享股票布局
		private CircleImageView iv_send_share_stock_icon;// 发送方 分享头像
		private TextView tv_share_stock_name;// 分享股票名称
		private TextView tv_share_stock_id;// 分享股票ID
		private TextView tv_send_stock_current_price;// 发送股票当前价格
		private TextView send_stock_dzf;// 发送股票当前涨幅
		private TextView tv_send_msg_timer;// 本人发送信息 时间
		private TextView recv_img_timer;// 好友发送图片时间
		private TextView send_img_timer;// 本人发送图片时间
		private TextView send_face_timer;// 本人发送表情时间
		private TextView send_collect_timer;// 本人发送收藏消息时间
		private TextView recv_collect_timer;// 好友发送收藏消息时间
		private TextView share_stock_timer;// 好友发送 股票时间
		private TextView send_share_stock_timer;// 本人发送时间
		public LinearLayout ll_send_voice;// 发送语音
		private RelativeLayout rl_send_voiceMark;// 发送语音基金 股票 兴趣 娱乐 的标签
		/**
		 * Per-row timer that hides the voice tag bar. It is kept on the holder so a rebind of the
		 * same recycled row can cancel the earlier countdown before starting a new one.
		 */
		private CountDownTimer voiceMarkTimer;
		private LinearLayout send_voice_mark;// 语音标签
		private Button send_voice_btn_jj;
		private Button send_voice_gp;
		private Button send_voice_xdxx;
		private Button send_voice_yl;
		public TextView tv_send_voice_mark;
		private TextView tv_recv_voice_mark;
		private RelativeLayout rl_add_stock_tip;
		private TextView tv_add_stock_tip;
	}

	/**
	 * Reuses convertView through its ViewHolder, then branches on the history type or live event
	 * to pick one block and fill it. It also caches the parent for updateView. Voice rows attach
	 * download-and-play click listeners, and live sent-voice rows start the tag bar timer.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		// Cached so updateView can find on-screen children later. updateView needs getView to have
		// run at least once, and the parent must be a ListView or this cast throws.
		listView = (ListView) group;
		final ViewHolder holder;
		// Only a fresh row pays for inflation and the many findViewById lookups; recycled rows
		// take the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.chat_adapter, null);
			// Screen width in pixels is read once per inflation and used as the maximum width of
			// text and image bubbles.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w_screen = dm.widthPixels;

			holder.tv_timer = (TextView) convertView.findViewById(R.id.tv_timer);
			// 话题接收布局
			holder.rl_recv_msg = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_msg);
			holder.iv_recv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_recv_photo);
			holder.tv_recv_name = (TextView) convertView
					.findViewById(R.id.recv_name);
			holder.tv_recv_msg = (TextView) convertView
					.findViewById(R.id.recv_msg);
			// Multiplying by 1 sets the cap to the full screen width; long text wraps there
			// instead of widening past the screen.
			holder.tv_recv_msg.setMaxWidth(w_screen * 1);
			// 话题发送布局
			holder.rl_send_msg = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_msg);
			holder.iv_send_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_send_icon);
			holder.tv_send_msg = (TextView) convertView
					.findViewById(R.id.tv_send_msg);
			holder.tv_send_msg.setMaxWidth(w_screen * 1);
			// 接收图片布局
			holder.rl_recv_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_img);
			holder.iv_recv_img_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_recv_img_photo);
			// 接收图片用户名
			holder.tv_recv_img_username = (TextView) convertView
					.findViewById(R.id.recv_img_username);
			// 接收图片
			holder.recv_img = (ImageButton) convertView
					.findViewById(R.id.recv_img);
			holder.recv_img.setMaxWidth(w_screen * 1);
			// 发送图片布局
			holder.rl_send_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_img);
			// 发送图片 头像
			holder.iv_send_img_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_send_img_icon);
			// 发送图片
			holder.iv_send_img = (ImageButton) convertView
					.findViewById(R.id.iv_send_img);
			holder.iv_send_img.setMaxWidth(w_screen * 1);
			// 接收方 语音布局
			holder.rl_recv_voice = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_voice);
			// 接收方语音头像
			holder.voice_photo_left = (CircleImageView) convertView
					.findViewById(R.id.voice_photo_left);
			// 接收方语音用户
			holder.tv_voice_username = (TextView) convertView
					.findViewById(R.id.voice_username_left);
			// 接收方 语音播放
			holder.recv_msg = (RelativeLayout) convertView
					.findViewById(R.id.message_voice_left);
			// 接收方语音播放按扭
			holder.recv_voice_play = (ImageView) convertView
					.findViewById(R.id.voice_play);
			holder.recv_voice_timer = (TextView) convertView
					.findViewById(R.id.left_voice_timer);
			holder.tv_recv_voice_mark = (TextView) convertView.findViewById(R.id.tv_recv_voice_mark);
			// 发送方语音布局
			holder.rl_send_voice = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_voice);
			// 发送方语音头像
			holder.send_voice_icon = (CircleImageView) convertView
					.findViewById(R.id.photo_right);
			// 发送方语音播放
			holder.voice_right = (RelativeLayout) convertView
					.findViewById(R.id.message_voice_right);
			// 发送方语音播放按钮
			holder.send_voice_play = (ImageView) convertView.findViewById(R.id.voice_play_right);
			holder.tv_send_voice_mark = (TextView) convertView.findViewById(R.id.tv_send_voice_mark);
			holder.tv_send_timer = (TextView) convertView
					.findViewById(R.id.tv_voice_right);

			// 接收表情布局
			holder.rl_recv_face = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_face);
			// 接收表情头像
			holder.iv_face_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_face_icon);
			// 接收收表情用户姓名
			holder.recv_face_name = (TextView) convertView
					.findViewById(R.id.recv_face_name);
			// 接收方表情
			holder.recv_face = (TextView) convertView
					.findViewById(R.id.recv_face);
			// 发送表情
			holder.rl_send_face = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_face);
			// 发送表情图标
			holder.iv_send_face_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_send_face_icon);
			// 发送表情
			holder.send_face = (TextView) convertView
					.findViewById(R.id.send_face);

			// 发送收藏
			holder.rl_send_collect = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_collect);
			// 发送收藏图标
			holder.iv_send_collect_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_send_collect_icon);
			// 发送收藏标题
			holder.tv_collect_title = (TextView) convertView
					.findViewById(R.id.tv_collect_title);
			// 发送收藏内容
			holder.tv_collect_content = (TextView) convertView
					.findViewById(R.id.tv_collect_cotent);
			// 接收收藏布局
			holder.rl_recv_collect = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_collect);
			// 接收 收藏 头像
			holder.iv_recv_collect_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_recv_collect_icon);
			// 接收收藏姓名
			holder.recv_collect_name = (TextView) convertView
					.findViewById(R.id.recv_colletc_name);
			// 接收 收藏 题目
			holder.recv_collect = (TextView) convertView
					.findViewById(R.id.recv_collect);
			// 接收收藏内容
			holder.tv_recv_collect_content = (TextView) convertView
					.findViewById(R.id.tv_recv_collect_cotent);
			holder.rl_recv_share_gp = (RelativeLayout) convertView
					.findViewById(R.id.rl_recv_share_stock);
			holder.iv_recv_share_gp_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_recv_share_stock_icon);
			holder.recv_stock_username = (TextView) convertView
					.findViewById(R.id.recv_stock_name);
			holder.tv_stock_name = (TextView) convertView
					.findViewById(R.id.stock_name);
			holder.tv_stock_id = (TextView) convertView
					.findViewById(R.id.stock_id);
			holder.tv_current_price = (TextView) convertView
					.findViewById(R.id.current_price);
			holder.tv_dzf = (TextView) convertView.findViewById(R.id.dzf);
			// 发送方分享股票布局
			holder.rl_send_share_stock = (RelativeLayout) convertView
					.findViewById(R.id.rl_send_share_stock);
			holder.iv_send_share_stock_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_send_share_stock_icon);
			holder.tv_share_stock_name = (TextView) convertView
					.findViewById(R.id.tv_share_stock_name);
			holder.tv_share_stock_id = (TextView) convertView
					.findViewById(R.id.tv_share_stock_id);
			holder.tv_send_stock_current_price = (TextView) convertView
					.findViewById(R.id.send_stock_current_price);
			holder.send_stock_dzf = (TextView) convertView
					.findViewById(R.id.send_stock_dzf);
			holder.tv_send_msg_timer = (TextView) convertView
					.findViewById(R.id.send_msg_timer);
			holder.recv_img_timer = (TextView) convertView
					.findViewById(R.id.recv_img_timer);
			holder.send_img_timer = (TextView) convertView
					.findViewById(R.id.send_img_timer);
			holder.send_face_timer = (TextView) convertView
					.findViewById(R.id.send_face_timer);
			holder.send_collect_timer = (TextView) convertView
					.findViewById(R.id.send_collect_timer);
			holder.recv_collect_timer = (TextView) convertView
					.findViewById(R.id.recv_collect_timer);
			holder.share_stock_timer = (TextView) convertView
					.findViewById(R.id.share_stock_timer);
			holder.send_share_stock_timer = (TextView) convertView
					.findViewById(R.id.send_share_stock_timer);
			holder.ll_send_voice = (LinearLayout) convertView.findViewById(R.id.ll_send_voice);
			holder.rl_send_voiceMark = (RelativeLayout) convertView.findViewById(R.id.rl_send_voicemark);
			holder.send_voice_mark = (LinearLayout) convertView.findViewById(R.id.send_voice_mark);
			holder.send_voice_btn_jj = (Button) convertView.findViewById(R.id.send_voice_btn_jj);
			holder.send_voice_gp = (Button) convertView.findViewById(R.id.send_voice_gp);
			holder.send_voice_xdxx = (Button) convertView.findViewById(R.id.send_voice_xdxx);
			holder.send_voice_yl = (Button) convertView.findViewById(R.id.send_voice_yl);
			holder.rl_add_stock_tip = (RelativeLayout) convertView.findViewById(R.id.rl_add_stock_tip);
			holder.tv_add_stock_tip = (TextView) convertView.findViewById(R.id.tv_add_stock);
			// A new row starts with the tag bar hidden; only a live event-5 bind shows it.
			holder.rl_send_voiceMark.setVisibility(View.GONE);
			// Storing the holder on the view is what lets the else branch skip all lookups for
			// recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are re-tagged on every bind, because a recycled row may now show a different
		// message. The tag buttons read these tags when clicked, so a click always reports the
		// position last bound to that row.
		holder.rl_send_voiceMark.setTag(position);
		holder.send_voice_btn_jj.setTag(position);
		holder.send_voice_gp.setTag(position);
		holder.send_voice_xdxx.setTag(position);
		holder.send_voice_yl.setTag(position);
		holder.tv_send_voice_mark.setTag(position);
		// History branch: each record's msg_type is a decimal string, and 1 to 12 select the text,
		// image, voice, emoji, collect and stock blocks.
		if(isFrist){
			ContactsMessage_Model model =models.get(position);
			Calendar calendar = Calendar.getInstance();
			String type = model.getMsg_type();
			// parseInt throws NumberFormatException for a non-numeric or null type, so every
			// stored record needs a numeric msg_type. A value outside 1 to 12 matches no branch
			// and leaves the recycled row as it was.
			int int_types = Integer.parseInt(type);
			if(int_types==2){//接收文字消息
				holder.rl_recv_msg.setVisibility(View.VISIBLE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				//roomId 是发送文字方
				int roomId = Integer.parseInt(model.getRoomId());

				String datas = model.getMsg_content();
				// An empty body leaves the text view untouched, so a recycled row would still show
				// the previous message's text.
				if(!TextUtils.isEmpty(datas)){
					holder.tv_recv_msg.setText(datas);
				}
				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				if(!TextUtils.isEmpty(model.getMsg_from())){
					holder.tv_recv_name.setText(model.getMsg_from());
				}
			}else if(int_types==1){
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.VISIBLE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				if(!TextUtils.isEmpty(model.getMsg_content())){
					holder.tv_send_msg.setText(model.getMsg_content());
				}
			}else if(int_types==3){
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.VISIBLE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				//发送图片方自己
				String imgUrl = model.getMsg_content();
				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				if(!TextUtils.isEmpty(imgUrl)){
					Bitmap bitMap = NBSBitmapFactoryInstrumentation.decodeFile(imgUrl);
					holder.iv_send_img.setImageBitmap(bitMap);
				}
			}else if(int_types==4){//接图片
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.VISIBLE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(model.getMsg_from())){
					holder.tv_recv_img_username.setText(model.getMsg_from());
				}
				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				String recv_url = model.getMsg_content();
				if(!TextUtils.isEmpty(recv_url)){
					// The thumbnail address is the stored content with a suffix appended. For
					// example, content "abc" is loaded from "abc_320x320_c.jpg".
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(holder.recv_img, recv_url + "_320x320_c.jpg");
				}

			}else if(int_types==6){//接语音
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.VISIBLE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				// The room id is shown as the voice sender only when it is non-zero. The msg_from
				// check below overwrites it whenever msg_from is non-empty, so msg_from wins.
				int roomId = Integer.parseInt(model.getRoomId());
				if(roomId!=0){
					holder.tv_voice_username.setText(model.getRoomId());
				}

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				String downloadFileUrl = model.getMsg_content();
				Log.e("shujukushuju", downloadFileUrl);
				if(!TextUtils.isEmpty(downloadFileUrl)){
					// Voice content has the form url#seconds. For example, "abc#7" shows 7'' as
					// the duration. A non-empty body with no '#' makes index 1 throw.
					String times = downloadFileUrl.split("#")[1];
					holder.recv_voice_timer.setText(times + "''");
				}
				// On tap: make sure the receive folder exists, pick a new timestamped file name,
				// store that path in shared preferences, download the url part of the content to
				// it, and play the file once the download succeeds.
				holder.recv_msg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						File file = new File(mSDCard_RootDir + databasepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// System.currentTimeMillis() makes each tap's file name distinct. For
						// example, a tap at 1000 ms gives root + "/yc/recv_voice/1000voice.spx".
						voiceFilePath = mSDCard_RootDir + databasepath
								+ System.currentTimeMillis() + "voice.spx";
						if(!TextUtils.isEmpty(voiceFilePath)){
							SharedPreferenceEdit.saveQZVoice(context, voiceFilePath);
						}
						String downloadFileUrl = model.getMsg_content();
						String url = "";
						if(!TextUtils.isEmpty(downloadFileUrl)){
							// Only the part before '#' is the download address. An empty body
							// leaves url as "" and the download is still issued.
							url=downloadFileUrl.split("#")[0];
						}
						HttpUtils utils = new HttpUtils();
						RequestParams ps = new RequestParams();
						// The download runs asynchronously through xUtils HttpUtils; playback
						// waits for onSuccess, so the player never reads a partial file.
						utils.download(url, voiceFilePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										SpeexPlayer palyer = new SpeexPlayer(
												filename);
										// A new SpeexPlayer is built for each successful download
										// and starts playing the saved file.
										palyer.startPlay();
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										// A failed download is only logged; the row shows no error
										// and nothing plays.
										Log.e("ChatAdapter", msg + "cuowu=============");
									}

								});
					}
				});
				// Runs after the listener is attached, so msg_from replaces the room id set
				// earlier whenever it is present.
				if(!TextUtils.isEmpty(model.getMsg_from())){
					holder.tv_voice_username.setText(model.getMsg_from());
				}

			}else if(int_types==5){//发语音
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.VISIBLE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				String downloadFileUrl = model.getMsg_content();
				if(!TextUtils.isEmpty(downloadFileUrl)){
					// Same url#seconds form as the received voice: index 1 becomes the duration
					// label of the sent bubble.
					String times = downloadFileUrl.split("#")[1];
					holder.tv_send_timer.setText(times + "''");
				}
				// Same download-and-play flow as the received voice, but the file is named under
				// the send folder and its path is stored with saveQZSendVoice.
				holder.voice_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						File file = new File(mSDCard_RootDir + databasepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// Each tap writes a new timestamped file under "/yc/send_voice/", so
						// repeated taps download the file again instead of reusing the earlier
						// copy.
						sendVoicePath = mSDCard_RootDir + SendDatabasePath
								+ System.currentTimeMillis() + "voice.spx";
						if (!TextUtils.isEmpty(sendVoicePath)) {
							SharedPreferenceEdit.saveQZSendVoice(context,
									sendVoicePath);
						}
						String downloadFileUrl = model.getMsg_content();
						String url = "";
						if (!TextUtils.isEmpty(downloadFileUrl)) {
							url=downloadFileUrl.split("#")[0];
						}
						Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
						HttpUtils utils = new HttpUtils();
						RequestParams ps = new RequestParams();
						utils.download(url, sendVoicePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										SpeexPlayer palyer = new SpeexPlayer(
												filename);
										palyer.startPlay();
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										Log.e("ChatAdapter", msg + "cuowu=============");
									}

								});
					}
				});
			}else if(int_types==8){//接表情
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.VISIBLE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				// Emoji content is a comma-separated list of codes. Each code is converted to a
				// SpannableString by FaceConversionUtil and appended. The text is cleared first,
				// so a recycled row does not keep the previous emojis.
				String face = model.getMsg_content();
				if(!TextUtils.isEmpty(face)){
					holder.recv_face.setText("");
					String[] faces = face.split(",");
					for(int i = 0 ;i<faces.length;i++){
						String split_faces = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context,split_faces);
						holder.recv_face.append(string);
					}
				}
				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				if(!TextUtils.isEmpty(model.getMsg_from())){
					holder.recv_face_name.setText(model.getMsg_from());
				}
			}else if(int_types==7){//发表情
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.VISIBLE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);

				String face = model.getMsg_content();
				if(!TextUtils.isEmpty(face)){
					holder.send_face.setText("");
					String[] faces = face.split(",");
					for(int i = 0 ;i<faces.length;i++){
						String split_face= faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context,split_face);
						holder.send_face.append(string);
					}
				}
			}else if(int_types==9){//发收藏
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.VISIBLE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				// Collect content has the form title#content#id. Title and content fill the
				// bubble, and the id is passed on when the bubble is tapped.
				final String data = model.getMsg_content();

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
				// The split runs before the emptiness check, so the content must not be null. An
				// empty string yields one empty field, and the check then skips the setText calls
				// that index field 1.
				final String[] datas = data.split("#");
				if(!TextUtils.isEmpty(data)){
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_send_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						// Field 2 is read only at click time, so a body with fewer than three
						// fields fails on tap, not during binding.
						String cid =datas[2];
						Intent intent =new Intent();
						// The target screen reads the id from the "tid" extra. Sent collects open
						// TzDetailActivity, received ones DetailActivity.
						intent.putExtra("tid", cid);
						intent.setClass(context, TzDetailActivity.class);
						context.startActivity(intent);
					}
				});
			}else if(int_types==10){//接收收藏
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.VISIBLE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = model.getMsg_content();
				// Same title#content#id form as a sent collect, and the same null-before-check
				// order applies.
				final String[] datas = data.split("#");

				if(!TextUtils.isEmpty(data)){
					holder.recv_collect.setText(datas[0]);
					holder.tv_recv_collect_content.setText(datas[1]);
				}
				holder.rl_recv_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid =datas[2];
						Intent intent =new Intent();
						intent.putExtra("tid", cid);
						// Received collects open DetailActivity with the same "tid" extra, unlike
						// sent ones.
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);
					}
				});
				if(!TextUtils.isEmpty(model.getMsg_from())){
					holder.recv_collect_name.setText(model.getMsg_from());
				}

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);
			}else if(int_types==11){//发分享股票
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.VISIBLE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);

				String data = model.getMsg_content();
				// Stock content has the form name#id#price#change. For example,
				// "A#600000#10.5#+1.2%" fills the name, code, price and change views in that
				// order. A non-empty body needs all four fields.
				final String[] datas = data.split("#");
				if(!TextUtils.isEmpty(data)){
					// Type 11 is a sent share, as in live mode; it fills the send-share block.
					holder.tv_share_stock_name.setText(datas[0]);//股票名字
					holder.tv_share_stock_id.setText(datas[1]);//股票ID
					holder.tv_send_stock_current_price.setText(datas[2]);//股票当前价格
					holder.send_stock_dzf.setText(datas[3]);//股票涨幅
				}
			}else if(int_types==12){//接收分享股票
				holder.rl_recv_msg.setVisibility(View.GONE);
				holder.rl_recv_img.setVisibility(View.GONE);
				holder.rl_send_img.setVisibility(View.GONE);
				holder.rl_send_msg.setVisibility(View.GONE);
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.VISIBLE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String time = model.getMsg_time();
				holder.tv_timer.setVisibility(View.VISIBLE);
				holder.tv_timer.setText(time);

				String data = model.getMsg_content();
				// Same four-field layout; type 12 is a received share and fills the received-share
				// block it shows.
				final String[] datas = data.split("#");
				if(!TextUtils.isEmpty(data)){
					// Fields 0 to 3 map to name, code, price and change of the received-share
					// block, as in type 11.
					holder.tv_stock_name.setText(datas[0]);//股票名字
					holder.tv_stock_id.setText(datas[1]);//股票ID
					holder.tv_current_price.setText(datas[2]);//股票当前价格
					holder.tv_dzf.setText(datas[3]);//股票涨幅
				}
				if(!TextUtils.isEmpty(model.getMsg_from())){
					// The sender's name goes to the name view of the received-share block.
					holder.recv_stock_username.setText(model.getMsg_from());//发送股票的人
				}
			}

		}else{
			// Live branch: RecvMsgRes.event selects the block. Events 13 and 14 carry voice tags
			// instead of chat content.
			final RecvMsgRes msg = items.get(position);
			Log.e("ChatAdapter", msg + "msg值");
			Calendar calendar = Calendar.getInstance();
			// A message flagged isOk is returned as-is, with no rebinding, so a recycled view
			// keeps whatever message it showed before.
			if (msg.isOk) {
				return convertView;
			}
			// Tag events 13 and 14 get no timestamp. For other events an empty time leaves
			// tv_timer as the recycled row last set it.
			if(msg.event!=13 && msg.event!=14){
				if (!TextUtils.isEmpty(msg.getTime())) {
					holder.tv_timer.setVisibility(View.VISIBLE);
					holder.tv_timer.setText(msg.getTime());
				}
			}
			// 接收文字
			if (msg.event == 2) {
				// The received-text block is shown and every other block this branch lists is
				// hidden, as in each live branch.
				holder.rl_recv_msg.setVisibility(View.VISIBLE);
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送方语音
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				// 接收表情
				holder.rl_recv_face.setVisibility(View.GONE);
				// 发送表情
				holder.rl_send_face.setVisibility(View.GONE);
				// 接收方收藏
				holder.rl_recv_collect.setVisibility(View.GONE);
				// 发送方收藏
				holder.rl_send_collect.setVisibility(View.GONE);
				// 接收股票
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				// 发送股票
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				msg.getReceiver().getId();
				String datas = msg.getData();
				if (!TextUtils.isEmpty(datas)) {
					holder.tv_recv_msg.setText(datas);
				}

				// When the receiver id is non-zero, the name label shows the sender's numeric id
				// in decimal, for example 42 as "42".
				if (msg.getReceiver().getId() != 0) {
					holder.tv_recv_name.setText(Integer.toString(msg.getSender()));
				}
			} else if (msg.event == 1) {// 发送文字消息
				// 接收文字
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.VISIBLE);
				// 接收语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				// 接收表情
				holder.rl_recv_face.setVisibility(View.GONE);
				// 发送表情
				holder.rl_send_face.setVisibility(View.GONE);
				// 接收 收藏信息
				holder.rl_recv_collect.setVisibility(View.GONE);
				// 发送收藏信息
				holder.rl_send_collect.setVisibility(View.GONE);
				// 接收分享股票信息
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				// 发送分享股票信息
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				Date date = new Date();
				SimpleDateFormat simpleDate = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = simpleDate.format(date);

				String str_time = time.subSequence(0, 16).toString();
				String[] end_time = str_time.split("-");
				if (!TextUtils.isEmpty(msg.getData())) {
					holder.tv_send_msg.setText(msg.getData());
				}

			} else if (msg.event == 3) {// 发送图片
				// 接收文字
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.VISIBLE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				// Live sent images are loaded from the server thumbnail (content plus
				// "_320x320_c.jpg"), unlike history type 3, which decodes a local file.
				String imgUrl = msg.getData();
				if (!TextUtils.isEmpty(imgUrl)) {
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(holder.iv_send_img, imgUrl + "_320x320_c.jpg");
				}
			} else if (msg.event == 4) { // 接收图片
				// 接收文字
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.VISIBLE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);

				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				// As for received text, the sender id becomes the name label only when the
				// receiver id is non-zero.
				if (msg.getReceiver().getId() != 0) {
					holder.tv_recv_img_username.setText(Integer.toString(
							msg.getSender()));
				}
				String recv_url = msg.getData();
				if (!TextUtils.isEmpty(recv_url)) {
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(holder.recv_img, recv_url + "_320x320_c.jpg");
				}
			} else if (msg.event == 6) {// 接收语音消息
				// 接收文字
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);

				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.VISIBLE);

				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				if (msg.getReceiver().getId() != 0) {
					holder.tv_voice_username.setText(Integer.toString(
							msg.getSender()));
				}
				String download = msg.getData();
				if (!TextUtils.isEmpty(download)) {
					// In live mode the raw url#seconds content is stored in preferences when the
					// row binds, not a local file path.
					SharedPreferenceEdit.saveQZVoice(context, download);
				}
				if(!TextUtils.isEmpty(download)){
					// Index 1 of url#seconds is the duration shown on the bubble. A body without
					// '#' throws here.
					String time = download.split("#")[1];
					holder.recv_voice_timer.setText(time + "''");
				}
				// The listener captures msg, so a tap plays the message bound when the listener
				// was set. Every rebind replaces it.
				holder.recv_msg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						File file = new File(mSDCard_RootDir + databasepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						voiceFilePath = mSDCard_RootDir + databasepath
								+ System.currentTimeMillis() + "voice.spx";
						String downloadFileUrl = msg.getData();
						String url="";
						if (!TextUtils.isEmpty(downloadFileUrl)) {
							url=downloadFileUrl.split("#")[0];
						}
						Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
						HttpUtils utils = new HttpUtils();
						RequestParams ps = new RequestParams();
						utils.download(url, voiceFilePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result
												.getPath();
										SpeexPlayer palyer = new SpeexPlayer(
												filename);
										palyer.startPlay();
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										Log.e("ChatAdapter", msg + "cuowu=============");

									}

								});
					}
				});
			} else if (msg.event == 5) {// 发送语音消息
				// 接收文字
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 发送方语音
				holder.rl_send_voice.setVisibility(View.VISIBLE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);

				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);

				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);

				// Live sent voice rows also show ll_send_voice, which holds the tag bar and its
				// four buttons.
				holder.ll_send_voice.setVisibility(View.VISIBLE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);
				String download = msg.getData();
				if (!TextUtils.isEmpty(download)) {
					SharedPreferenceEdit.saveQZSendVoice(context, download);
				}
				if(!TextUtils.isEmpty(download)){
					String time = download.split("#")[1];
					holder.tv_send_timer.setText(time + "''");
				}

				// The mark bar is shown on each bind of a sent voice row and hidden 5 seconds
				// later. Each rebind starts another timer and cancels the row's earlier one.
				holder.rl_send_voiceMark.setVisibility(View.VISIBLE);
				// Final alias read by onFinish. The timer's callbacks run on the looper of the
				// thread that created it, here the UI thread that runs getView.
				final ViewHolder holder1 = holder;
				// Cancelling first keeps an older countdown on the same recycled row from hiding
				// the bar early for the newly bound message.
				if (holder.voiceMarkTimer != null) {
					holder.voiceMarkTimer.cancel();
				}
				// 标签栏显示 5 秒后隐藏
				holder.voiceMarkTimer = new CountDownTimer(5000,1000){

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						holder1.rl_send_voiceMark.setVisibility(View.GONE);
					}
				}.start();

				holder.voice_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						File file = new File(mSDCard_RootDir + databasepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						// The send-folder file name is rebuilt on each tap. Unlike the history
						// path, it is not saved to preferences.
						sendVoicePath = mSDCard_RootDir + SendDatabasePath
								+ System.currentTimeMillis() + "voice.spx";
						String downloadFileUrl = msg.getData();
						String url="";
						if (!TextUtils.isEmpty(downloadFileUrl)) {
							url=downloadFileUrl.split("#")[0];
						}
						Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
						HttpUtils utils = new HttpUtils();
						RequestParams ps = new RequestParams();
						utils.download(url, sendVoicePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result
												.getPath();
										SpeexPlayer palyer = new SpeexPlayer(
												filename);
										palyer.startPlay();
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										Log.e("ChatAdapter", msg + "cuowu=============");

									}

								});
					}
				});
				// Each tag button sends a fixed label to the static callback with the row's
				// current position tag. Nothing is sent when no callback has been registered.
				holder.send_voice_btn_jj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						// The Object tag set by getView is unboxed to int. It holds the position
						// of the latest bind of this row, not of the bind that attached the
						// listener.
						int position = (int) holder.send_voice_btn_jj.getTag();
						if(callback!=null){
							callback.sendMarkContent("基金",position);
						}
					}
				});
				holder.send_voice_gp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						int position = (int)holder.send_voice_gp.getTag();
						if(callback!=null){
							callback.sendMarkContent("股票",position);
						}
					}
				});
				holder.send_voice_xdxx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						int position = (int)holder.send_voice_xdxx.getTag();
						if(callback!=null){
							callback.sendMarkContent("小道消息",position);
						}
					}
				});
				holder.send_voice_yl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						int position = (int)holder.send_voice_yl.getTag();
						if(callback!=null){
							callback.sendMarkContent("娱乐",position);
						}
					}
				});
			}else if(msg.event==8){//接收表情
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.VISIBLE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String face = msg.getData();
				if(!TextUtils.isEmpty(face)){
					holder.recv_face.setText("");
					String[] faces = face.split(",");
					for(int i = 0 ;i<faces.length;i++){
						String split_faces = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context,split_faces);
						holder.recv_face.append(string);
					}
				}
				if (msg.getReceiver().getId() != 0) {
					holder.recv_face_name.setText(Integer.toString(msg.getSender()));
				}
			}else if(msg.event==7){//发送表情
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.VISIBLE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String face = msg.getData();
				if(!TextUtils.isEmpty(face)){
					holder.send_face.setText("");
					String[] faces = face.split(",");
					for(int i = 0 ;i<faces.length;i++){
						String split_face= faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context,split_face);
						holder.send_face.append(string);
					}
				}
			}else if(msg.event==9){//发送收藏
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.VISIBLE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = msg.getData();
				// Same title#content#id form; the content must be non-null because split runs
				// before the check.
				final String[] datas = data.split("#");
				if(!TextUtils.isEmpty(data)){
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_send_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid =datas[2];
						Intent intent =new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, TzDetailActivity.class);
						context.startActivity(intent);
					}
				});
			}else if(msg.event==10){//接收收藏
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.VISIBLE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = msg.getData();
				final String[] datas = data.split("#");
				if(!TextUtils.isEmpty(data)){
					holder.recv_collect.setText(datas[0]);
					holder.tv_recv_collect_content.setText(datas[1]);
				}
				holder.rl_recv_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid =datas[2];
						Intent intent =new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);
					}
				});
			}else if(msg.event==11){//发送分享股票
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.VISIBLE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = msg.getData();
				// Name and code are read from the split fields before the emptiness check, so a
				// body without '#' throws at the index-1 read.
				final String[] datas = data.split("#");
				final String name = datas[0];
				final String id = datas[1];
				if(!TextUtils.isEmpty(data)){
					holder.tv_share_stock_name.setText(datas[0]);
					holder.tv_share_stock_id.setText(datas[1]);
				}
				// The tap that opens the stock detail is attached to the send block's timer view,
				// not to the block itself.
				holder.send_share_stock_timer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// HQDetailActivity.startAction takes (code, name), as in the received
						// branch.
						HQDetailActivity.startAction(context, id, name);
					}
				});
			}else if(msg.event==12){//接收分享股票
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 接收方语音
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.VISIBLE);
				holder.rl_send_share_stock.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = msg.getData();
				// Four-field name#id#price#change form, with name and code also captured for the
				// detail click.
				final String[] datas = data.split("#");
				final String name = datas[0];
				final String id = datas[1];
				if(!TextUtils.isEmpty(data)){
					holder.tv_stock_name.setText(datas[0]);//股票名字
					holder.tv_stock_id.setText(datas[1]);//代码
					holder.tv_current_price.setText(datas[2]);//当前股价
					holder.tv_dzf.setText(datas[3]);
				}
				// Tapping the whole received-share block opens the stock detail screen for the
				// captured code and name.
				holder.rl_recv_share_gp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Passes id before name, as event 11 does.
						HQDetailActivity.startAction(context, id, name);
					}
				});
			}else if(msg.event==13){//发送语音标记
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 发送方语音
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.rl_send_voiceMark.setVisibility(View.GONE);
				holder.ll_send_voice.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);


				// Tag content has the form label#position. For example, "label#3" shows "label"
				// and stores "3". Index 1 is read before any check, so the body must contain '#'.
				String data = msg.getData();
				String[] datas = data.split("#");
				Log.e("ChatAdapterSEND_ADDMARK", "position" + datas[1]);

				holder.tv_send_voice_mark.setVisibility(View.VISIBLE);
				// The position is stored as a String tag on the send-voice block, while getView
				// stores Integer tags on the buttons. Code reading these tags must expect both
				// types.
				holder.rl_send_voice.setTag(datas[1]);
				holder.tv_send_voice_mark.setText(datas[0]);
			}else if(msg.event==14){//接收标记语音
				holder.rl_recv_msg.setVisibility(View.GONE);
				// 接收图片
				holder.rl_recv_img.setVisibility(View.GONE);
				// 发送图片
				holder.rl_send_img.setVisibility(View.GONE);
				// 发送文字
				holder.rl_send_msg.setVisibility(View.GONE);
				// 发送方语音
				holder.rl_send_voice.setVisibility(View.GONE);
				holder.rl_recv_voice.setVisibility(View.GONE);
				holder.rl_recv_face.setVisibility(View.GONE);
				holder.rl_send_face.setVisibility(View.GONE);
				holder.rl_recv_collect.setVisibility(View.GONE);
				holder.rl_send_collect.setVisibility(View.GONE);
				holder.rl_recv_share_gp.setVisibility(View.GONE);
				holder.rl_send_share_stock.setVisibility(View.GONE);

				holder.rl_send_voiceMark.setVisibility(View.GONE);
				holder.rl_add_stock_tip.setVisibility(View.GONE);

				String data = msg.getData();
				String[] datas = data.split("#");
				Log.e("ChatAdapterSEND_ADDMARK", "position" + datas[1]);
				// The received tag's position string is kept as the label's tag, and its text is
				// the tag name.
				holder.tv_recv_voice_mark.setTag(datas[1]);
				holder.tv_recv_voice_mark.setText(datas[0]);

			}

		}
		// Every path that does not return early returns the same view it bound, fresh or recycled.
		View view = convertView;
		return view;
	}

	/**
	 * Receives the chosen tag label and the list position of the voice message it applies to.
	 */
	public interface SendMarkContentCallBack {
		public void sendMarkContent(String mark, int markMessage);
	}

	/**
	 * Static, so one callback is shared by every ChatAdapter instance. The last sendMarkCallBack
	 * call wins, and a stale listener stays referenced until replaced.
	 */
	public static SendMarkContentCallBack callback;

	/**
	 * Registers or replaces the shared callback. Passing null makes the tag buttons do nothing
	 * when clicked.
	 */
	public static void sendMarkCallBack(SendMarkContentCallBack callback) {
		ChatAdapter.callback = callback;

	}
	/**
	 * Parent list cached by getView and read by updateView to find the on-screen child for an
	 * index.
	 */
	private ListView listView;
	private Timer timer;
	/**
	 * Rebinds one visible row in place without notifying the adapter. listView is the list that
	 * getView last drew rows for; timer is never assigned in this class.
	 */
	public void updateView(int itemIndex,int type){
		 //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        if (itemIndex- visiblePosition >= 0) {
            //得到要更新的item的view
            View convertView = listView.getChildAt(itemIndex- visiblePosition+1);
            // Reads only the live items list, so this method applies to live mode.
            final RecvMsgRes res = items.get(itemIndex);
            // The child's holder is reused. Its visibility and text are changed directly without
            // notifyDataSetChanged, so the next normal bind may overwrite them.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The send-voice views are looked up again and stored back into the holder before the
            // event-specific update.
            holder.rl_send_voice = (RelativeLayout) convertView
                    .findViewById(R.id.rl_send_voice);
            // 发送方语音头像
            holder.send_voice_icon = (CircleImageView) convertView
                    .findViewById(R.id.photo_right);
            // 发送方语音播放
            holder.voice_right = (RelativeLayout) convertView
                    .findViewById(R.id.message_voice_right);
            // 发送方语音播放按钮
            holder.send_voice_play = (ImageView) convertView.findViewById(R.id.voice_play_right);
            holder.tv_send_voice_mark = (TextView) convertView.findViewById(R.id.tv_send_voice_mark);
            holder.ll_send_voice = (LinearLayout) convertView.findViewById(R.id.ll_send_voice);
            // For a tag event, only the send label's text is replaced, with the mark field.
            if(res.event==13){
                holder.tv_send_voice_mark.setText(mark);
            }else if(res.event==5){//发语音
                holder.rl_recv_msg.setVisibility(View.GONE);
                holder.rl_recv_img.setVisibility(View.GONE);
                holder.rl_send_img.setVisibility(View.GONE);
                holder.rl_send_msg.setVisibility(View.GONE);
                holder.rl_send_voice.setVisibility(View.VISIBLE);
                holder.rl_recv_voice.setVisibility(View.GONE);
                holder.rl_recv_face.setVisibility(View.GONE);
                holder.rl_send_face.setVisibility(View.GONE);
                holder.rl_recv_collect.setVisibility(View.GONE);
                holder.rl_send_collect.setVisibility(View.GONE);
                holder.rl_recv_share_gp.setVisibility(View.GONE);
                holder.rl_send_share_stock.setVisibility(View.GONE);
                // Showing the bar again restarts its five-second window through the timer below.
                holder.rl_send_voiceMark.setVisibility(View.VISIBLE);
                holder.ll_send_voice.setVisibility(View.VISIBLE);
                String download = res.getData();
                if(!TextUtils.isEmpty(download)){
                    String time = download.split("#")[1];
                    holder.tv_send_timer.setText(time + "''");
                }
                if (holder.voiceMarkTimer != null) {
                    holder.voiceMarkTimer.cancel();
                }
                // Same five-second one-shot as in getView; onTick does nothing and onFinish hides
                // the bar.
                holder.voiceMarkTimer = new CountDownTimer(5000,1000){

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        holder.rl_send_voiceMark.setVisibility(View.GONE);
                    }
                }.start();
                // Unlike the getView version, this tap also saves the new send path with
                // saveQZSendVoice before downloading.
                holder.voice_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        File file = new File(mSDCard_RootDir + databasepath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        sendVoicePath = mSDCard_RootDir + SendDatabasePath
                                + System.currentTimeMillis() + "voice.spx";
                        if (!TextUtils.isEmpty(sendVoicePath)) {
                            SharedPreferenceEdit.saveQZSendVoice(context,
                                    sendVoicePath);
                        }
                        String downloadFileUrl = res.getData();
                        String url="";
                        if (!TextUtils.isEmpty(downloadFileUrl)) {
                            url=downloadFileUrl.split("#")[0];
                        }
                        Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
                        HttpUtils utils = new HttpUtils();
                        RequestParams ps = new RequestParams();
                        utils.download(url, sendVoicePath, true, true,
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<File> responseInfo) {
                                        String filename = responseInfo.result
                                                .getPath();
                                        SpeexPlayer palyer = new SpeexPlayer(
                                                filename);
                                        palyer.startPlay();
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        Log.e("ChatAdapter", msg + "cuowu=============");

                                    }

                                });
                    }
                });
                // The tag buttons are rewired as in getView and still read each button's position
                // tag at click time.
                holder.send_voice_btn_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        int position = (int) holder.send_voice_btn_jj.getTag();
                        if(callback!=null){
                            callback.sendMarkContent("基金",position);
                        }
                    }
                });
                holder.send_voice_gp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        int position = (int)holder.send_voice_gp.getTag();
                        if(callback!=null){
                            callback.sendMarkContent("股票",position);
                        }
                    }
                });
                holder.send_voice_xdxx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        int position = (int)holder.send_voice_xdxx.getTag();
                        if(callback!=null){
                            callback.sendMarkContent("小道消息",position);
                        }
                    }
                });
                holder.send_voice_yl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        int position = (int)holder.send_voice_yl.getTag();
                        if(callback!=null){
                            callback.sendMarkContent("娱乐",position);
                        }
                    }
                });

            }
        }
	}
}
