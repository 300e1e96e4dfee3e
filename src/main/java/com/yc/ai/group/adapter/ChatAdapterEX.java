/*
 * Backs a chat list in which each ChatModel row is mapped by its event number to a view type. For
 * each type, a matching layout is inflated once with a holder that caches its child views, and a
 * per-event setter fills that holder on every bind. Message bodies are '#'-separated strings (','
 * for face rows), read from getMsg_content when the model's isFrist flag is set and from getData
 * otherwise. Voice rows download a .spx file into external storage with HttpUtils when tapped,
 * then play it with SpeexPlayer. Send-voice rows show a mark panel that reports the chosen label
 * and row position to a static SendMarkContentCallBack registered through sendMarkCallBack.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.group.activity.QZ_BigIconActivity;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.TimeTitleMessage;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.topic.activity.DetailActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.io.File;
import java.util.List;

/**
 * Keeps the caller's list itself rather than a copy, so every count, lookup and bind reads
 * whatever the list holds at that moment.
 */
public class ChatAdapterEX extends BaseAdapter {
	private LayoutInflater inflater ;
	private List<ChatModel> item ;
	/**
	 * Overwritten by each image tap just before the big-image activity starts, so it carries
	 * nothing from one tap to the next.
	 */
	private Intent intent;
	/**
	 * Used to inflate layouts, start detail and image activities, reach the FileUtils singleton
	 * and write preferences.
	 */
	private Context context;
	
	public ChatAdapterEX(List<ChatModel> item,Context context){
		this.item = item ;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested. getItem and getItemViewType do
		// not check for null themselves.
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A position outside the list throws IndexOutOfBoundsException. Callers in this adapter
		// cast the result to ChatModel.
		return item.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id follows the slot, not the message, when rows
		// are inserted or removed.
		return arg0;
	}
	/**
	 * Resolved once, when the class loads, from the platform's external storage root. Every voice
	 * download path below starts with it.
	 */
	static final String mSDCard_RootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Received-voice folder under the root. The receive-side tap handlers create it if absent and
	 * then download into it.
	 */
	private String databasepath = "/yc/recv_voice/";
	/**
	 * Send-side tap handlers build their target file names under this folder.
	 */
	private String SendDatabasePath = "/yc/send_voice/";
	/**
	 * Builds or reuses a row, then fills it from the model at this position. Any exception during
	 * either step is printed, and the row as built so far, or an empty view, is returned.
	 */
	@SuppressWarnings("unused")
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2 ) {
		// Stays null unless the whole build-and-fill sequence finishes. A failure falls back to
		// the row as built so far, or an empty view.
		View convertView2 = null;
		try {
			// Only one of holder, tHolder or the time-title holder is set for a row, chosen by its
			// type. The others stay null, and passing the wrong one to a setter fails inside the
			// try.
			MessageHolderBase holder = null;
			TipEnjoyGroup tHolder = null;
			// The type picks both the layout and the holder class. A recycled row must have been
			// built for the same type, because its tag is cast straight back to that holder class.
			int type = getItemViewType(arg0);
			// A row is built only when there is no view to recycle. If the inflater were null with
			// no recycled view, the else branch would dereference null and the catch would return
			// an empty View.
			if(convertView == null && inflater != null){
				// Types 1 and 2 share TextMsgHolder but inflate different layouts. The two image
				// types 3 and 4 below follow the same pattern.
				if (type == 1) {
					convertView = inflater.inflate(
							R.layout.qz_chat_text_msg_item, arg2, false);
					holder = new TextMsgHolder();
					convertView.setTag(holder);
					fillTextMsgHolder((TextMsgHolder) holder, convertView);
				}else if(type == 2){
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_text_msg_item, arg2, false);
					holder = new TextMsgHolder();
					convertView.setTag(holder);
					fillTextMsgHolder((TextMsgHolder) holder, convertView);
				}else if(type == 3){
					convertView = inflater.inflate(
							R.layout.qz_chat_send_pic, arg2, false);
					holder = new ImageMsgHolder();
					convertView.setTag(holder);
					fillImageMsgHolder((ImageMsgHolder) holder, convertView);
				}else if(type == 4){
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_pic, arg2, false);
					holder = new ImageMsgHolder();
					convertView.setTag(holder);
					fillImageMsgHolder((ImageMsgHolder) holder, convertView);
				}else if(type == 5){
					convertView = inflater.inflate(
							R.layout.qz_chat_send_voice_item, arg2, false);
					holder = new SendVoiceHolder();
					convertView.setTag(holder);
					fillVoiceMsgHolder((SendVoiceHolder) holder, convertView, arg0);
				}else if (type == 13) {
					convertView = inflater.inflate(
							R.layout.qz_chat_send_voice_item, arg2, false);
					holder = new SendVoiceHolder();
					convertView.setTag(holder);
					fillVoiceMsgHolder((SendVoiceHolder) holder, convertView, arg0);
				}else if (type == 15) {
					convertView = inflater.inflate(
							R.layout.qz_chat_msg_enjoy_group_tip, arg2, false);
					tHolder =new TipEnjoyGroup();
					convertView.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertView
							.findViewById(R.id.enjoy_group_tip);
				}else if (type == 16) {
					convertView = inflater.inflate(
							R.layout.qz_chat_msg_exit_group_tip, arg2, false);
					tHolder =new TipEnjoyGroup();
					convertView.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertView
							.findViewById(R.id.exit_group_tip);
				}else if (type == 7) {
					convertView = inflater.inflate(
							R.layout.qz_chat_send_face_item, arg2, false);
					holder = new FaceMsgHolder();
					convertView.setTag(holder);
					fillFaceMsgHolder((FaceMsgHolder) holder, convertView, arg0);
				}else if(type == 8){
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_face_item, arg2, false);
					holder = new FaceMsgHolder();
					convertView.setTag(holder);
					fillFaceMsgHolder((FaceMsgHolder) holder, convertView, arg0);
				}else if (type == 9) {
					convertView = inflater.inflate(
							R.layout.qz_chat_send_sc_item, arg2, false);
					holder = new SCMsgHolder();
					convertView.setTag(holder);
					fillSCMsgHolder((SCMsgHolder) holder, convertView, arg0);
				}else if(type == 10){
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_sc_item, arg2, false);
					holder = new SCMsgHolder();
					convertView.setTag(holder);
					fillSCMsgHolder((SCMsgHolder) holder, convertView,  arg0);
				}else if (type == 17) {
					convertView = inflater.inflate(
							R.layout.qz_chat_msg_add_stock_tip, arg2, false);
					tHolder =new TipEnjoyGroup();
					convertView.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertView
							.findViewById(R.id.add_stock_tip);
				}else if (type == 19) {
					convertView = inflater.inflate(
							R.layout.qz_chat_msg_exit_stock_tip, arg2, false);
					tHolder =new TipEnjoyGroup();
					convertView.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertView
							.findViewById(R.id.exit_stock_tip);
				}else if (type == 11) {
					convertView = inflater.inflate(
							R.layout.qz_chat_share_stock_item, arg2, false);
					holder = new SendShareStockHolder();
					convertView.setTag(holder);
					fillSendShareStockHolder((SendShareStockHolder) holder, convertView, arg0);
				}else if (type == 12) {
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_share_stock_item, arg2, false);
					holder = new RecvShareStockHolder();
					convertView.setTag(holder);
					fillRecvShareStockHolder((RecvShareStockHolder) holder, convertView, arg0);
				}else if (type == 6) {
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_voice_item, arg2, false);
					holder = new RecvVoiceHolder();
					convertView.setTag(holder);
					fillRecvVoiceHolder((RecvVoiceHolder) holder, convertView, arg0);
				}else if (type == 14) {
					convertView = inflater.inflate(
							R.layout.qz_chat_recv_voice_item, arg2, false);
					holder = new RecvVoiceHolder();
					convertView.setTag(holder);
					fillRecvVoiceHolder((RecvVoiceHolder) holder, convertView, arg0);
				}else if (type == 40) {
					convertView = inflater.inflate(
							R.layout.qz_chat_msg_tiltle_time, arg2, false);
					TimeTitleMsgHolder ttHolder = new TimeTitleMsgHolder();
					convertView.setTag(ttHolder);
					ttHolder.time_title = (TextView) convertView
							.findViewById(R.id.time_title);
				}
			}else{
				// A recycled row's tag is read back as the class its type was built with. Tip
				// types go to tHolder, type 40 needs nothing, and every other type is read as a
				// MessageHolderBase subclass.
				if(type == 15){
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if (type == 16) {
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if (type == 19) {
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if (type == 17) {
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if (type == 40) {
					
				}else {
					holder = (MessageHolderBase) convertView.getTag();
				}
			}
			// Filling dispatches on the model's event, not on the view type. The two agree because
			// getItemViewType returns each listed event number unchanged.
			final ChatModel models = item.get(arg0);
			// Each branch casts holder to the class built for the same number above. A mismatch
			// raises ClassCastException, which the catch turns into the unfilled row.
			if (models.getEvent() == 1){
				setDataToView((TextMsgHolder)holder,models,arg0,convertView);
			}else if(models.getEvent() == 2){
				setDataForRecvMsgToView((TextMsgHolder) holder, models, arg0);
			}else if(models.getEvent() == 15){
				setDataForEnjoyGroup(tHolder, models, arg0);
			}else if (models.getEvent() == 16) {
				setDataForQuitGroup(tHolder, models, arg0);
			}else if (models.getEvent() == 5) {
				setDataForSendVoice((SendVoiceHolder) holder, models, arg0,convertView);
			}else if (models.getEvent() == 13) {
				setDataForSendMark((SendVoiceHolder) holder, models, arg0,convertView);
			}else if(models.getEvent() == 7){
				setDataForSendFace((FaceMsgHolder)holder,models,arg0);
			}else if(models.getEvent() == 8){
				setDataForRecvFace((FaceMsgHolder)holder, models, arg0);
			}else if(models.getEvent() == 3){
				setDataForSendIMG((ImageMsgHolder)holder,models,arg0);
			}else if(models.getEvent() == 4){
				setDataForRecvIMG((ImageMsgHolder)holder, models, arg0);
			}else if (models.getEvent() == 9) {
				sendDataForSC((SCMsgHolder) holder, models, arg0);
			}else if (models.getEvent() == 10) {
				sendDataForSC((SCMsgHolder) holder, models, arg0);
			}else if (models.getEvent() == 17) {
				setDataForStock(tHolder, models, arg0);
			}else if (models.getEvent() == 19) {
				setDataForStock(tHolder, models, arg0);
			}else if (models.getEvent() == 11) {
				setDataForSendShareStock((SendShareStockHolder) holder, models, arg0);
			}else if (models.getEvent() == 12) {
				setDataForRecvShareStock((RecvShareStockHolder) holder, models, arg0);
			}else if (models.getEvent() == 14) {
				setDataForRecvMark((RecvVoiceHolder) holder, models, arg0, convertView);
			}else if (models.getEvent() == 6) {
				setDataForRecvVoice((RecvVoiceHolder) holder, models, arg0);
			}
			// Reached only when every build and fill step finished without throwing.
			convertView2 = convertView;
		} catch (Exception e) {
			e.printStackTrace();
			convertView2 = convertView != null ? convertView : new View(context);
		}
		
		return convertView2;
	}

	/**
	 * Fills a receive-voice row carrying a mark (event 14) from getData, expected as
	 * url#seconds#mark, and makes a tap download and play the voice. When isFrist is set, the
	 * method writes nothing to the row.
	 */
	private void setDataForRecvMark(RecvVoiceHolder holder, ChatModel models,
			int arg0, View convertView) {
		if(!models.isFrist){
			// The sender number is written to the name view only when the receiver id is nonzero.
			// Otherwise the name keeps the layout's or the recycled row's text.
			if(models.getReceiver().getId() != 0){
				holder.name.setText(Integer.toString(models.getSender()));
			}
			String content = models.getData();
			// For example, 'u#7#x' gives url 'u', time '7' shown as 7'' and mark 'x'. Fewer than
			// three fields throw on indexing, and getView catches the exception.
			String datas[] = content.split("#");
			// Only data longer than five characters gets its fields shown and the tap listener
			// set. Shorter data still reads three fields and writes nothing.
			if (content.length() > 5) {
				final String url = datas[0];
				String time = datas[1];
				String mark = datas[2];
				ChatModel item  = (ChatModel) getItem(arg0);
				Log.e("ChatAdapterEx", arg0+"dfada");
				if(!TextUtils.isEmpty(time)){
					holder.tv_timer.setText(time + "''");
				}
				if (!TextUtils.isEmpty(mark)) {
					holder.tv_mark.setText(mark);
				}
				if(!TextUtils.isEmpty(url)){
					holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// Creates the receive folder on demand so the download below has a
							// directory to write into.
							File file = new File(mSDCard_RootDir + databasepath);
							if (!file.exists()) {
								file.mkdirs();
							}
							// The file name varies with the current millisecond, so repeated taps
							// download to separate files.
							final String voiceFilePath = mSDCard_RootDir
									+ databasepath + System.currentTimeMillis()
									+ "voice.spx";
							// Before downloading, each tap records a contacts entry built from the
							// event number, the url and the receiver id, and saves it under that
							// receiver id through FileUtils.
							ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
									 url, "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
							 FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
							
							HttpUtils utils = new HttpUtils();
							RequestParams params = new RequestParams();
					    	// The two true flags are xUtils' auto-resume and auto-rename options.
					    	// The callback runs once the download ends.
					    	utils.download(url, voiceFilePath, true, true, new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									String filename = arg0.result.getPath();
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.startPlay();
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("ChatAdapter", arg1 + "cuowu=============");
								}
								
							});
						}
					});
				}
			}else{
				String url = datas[0];
				String time = datas[1];
				String mark = datas[2];
			}
		}
	}

	/**
	 * Fills a plain receive-voice row from getData, expected as url#seconds, and makes a tap
	 * download and play the voice. When isFrist is set, nothing is written to the row.
	 */
	private void setDataForRecvVoice(RecvVoiceHolder holder, final ChatModel models,
			final int arg0) {
		if (!models.isFrist) {
			if (models.getReceiver().getId() != 0) {
				holder.name.setText(Integer.toString(models.getSender()));
			}
			String download = models.getData();
			if(!TextUtils.isEmpty(download)){
				// Every bind with non-empty data passes the full string to
				// SharedPreferenceEdit.saveQZVoice before anything is shown.
				SharedPreferenceEdit.saveQZVoice(context, download);
			}
			if(!TextUtils.isEmpty(download)){
				String[] datas = download.split("#");
				// Needs at least one '#'. Without it, indexing [1] throws, and getView returns
				// this row unfilled.
				String time = datas[1];
				// For example, 'u#12' shows 12'' as the voice length.
				holder.tv_timer.setText(time + "''");
			}
			
			// The listener is set on every bind, even with empty data. The url is read again at
			// tap time from the model captured here.
			holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					final String voiceFilePath = mSDCard_RootDir + databasepath
							+ System.currentTimeMillis() + "voice.spx";
					String downloadFileUrl = models.getData();
					String url = "";
					// Empty data leaves url as the empty string, and the download below is still
					// started with it.
					if(!TextUtils.isEmpty(downloadFileUrl)){
						url = downloadFileUrl.split("#")[0];
					}
					ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
							 url, "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
					 FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
					Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url, voiceFilePath, true, true,
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									String filename = arg0.result.getPath();
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.startPlay();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Log.e("ChatAdapter", arg1 + "cuowu=============");
								}

							});
				}
			});
		}
	}

	/**
	 * Leaves the receive share-stock row as inflated. No field of the model is read.
	 */
	private void setDataForRecvShareStock(RecvShareStockHolder holder, ChatModel models,
			int arg0) {
	}

	/**
	 * Leaves the send share-stock row as inflated. No field of the model is read.
	 */
	private void setDataForSendShareStock(SendShareStockHolder holder,
			final ChatModel models, int arg0) {
	}

	/**
	 * Writes a stock-page tip for events 17 and 19: the sender number followed by fixed text
	 * around the first '#' field. The isFrist path picks by getMsg_type and reads getMsg_content.
	 * The other path picks by getEvent, reads getData and also records the message through
	 * FileUtils.
	 */
	private void setDataForStock(TipEnjoyGroup holder, ChatModel models,
			int arg0) {
		String stock_content;
		if (models.isFrist) {
			// Msg_type is compared as a string, so it must be exactly "17" or "19". Any other
			// value leaves the tip text as the row last had it.
			if (models.getMsg_type().equals(Integer.toString(17))) {
				stock_content = models.getMsg_content();
				// At least two fields are required because the second is indexed. For example,
				// 'A#B' places 'A' in the tip text.
				String[] content = stock_content.split("#");
				String content1 = content[0];
				String content2 = content[1];
				holder.enjoy_group_tip.setText(models.getSender() + "加入了\"" + content1 + "\"行情页面");
			} else if (models.getMsg_type().equals(Integer.toString(19))) {
				stock_content = models.getMsg_content();
				String[] content = stock_content.split("#");
				String content1 = content[0];
				String content2 = content[1];
				holder.enjoy_group_tip.setText(models.getSender() + "关闭了\"" + content1 + "\"行情页面");
			}
		}else{	
			if (models.getEvent() == 17) {
				stock_content = models.getData();
				String[] content = stock_content.split("#");
				String content1 = content[0];
				String content2 = content[1];
				holder.enjoy_group_tip.setText(models.getSender() + "加入了\"" + content1 + "\"行情页面");
				// A contacts entry holding the raw data is built and saved under the receiver id
				// each time this row is bound, not once per message.
				ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
						models.getData(), "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
			}else if (models.getEvent() == 19) {
				stock_content = models.getData();
				String[] content = stock_content.split("#");
				String content1 = content[0];
				String content2 = content[1];
				holder.enjoy_group_tip.setText(models.getSender() + "关闭了\"" + content1 + "\"行情页面");
				ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
						models.getData(), "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
			}
		}

	}

	/**
	 * Fills a title/content card from title#content#id and makes a tap open a detail screen with
	 * the id as the 'tid' extra. Type or event 9 opens TzDetailActivity and 10 opens
	 * DetailActivity. The isFrist path checks getMsg_type and reads getMsg_content, while the
	 * other checks getEvent and reads getData.
	 */
	private void sendDataForSC(SCMsgHolder holder, ChatModel models,
			int arg0) {
		if(models.isFrist){
			if(models.getMsg_type().equals(Integer.toString(9))){
				String data = models.getMsg_content();
				Log.e("ChatAdapterEx", data);
				// The split array is captured by the click listener, so the third field, the id,
				// is read only when the card is tapped.
				final String[] datas = data.split("#");
				// Empty data skips both texts, but the listener is still set. For example, 'T#C#5'
				// shows T and C and sends tid 5.
				if (!TextUtils.isEmpty(data)) {
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						String cid = datas[2];
						Intent intent = new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, TzDetailActivity.class);
						context.startActivity(intent);

					}
				});
			}else if (models.getMsg_type().equals(Integer.toString(10))) {
				String data = models.getMsg_content();
				final String[] datas = data.split("#");
				if (!TextUtils.isEmpty(data)) {
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						String cid = datas[2];
						Intent intent = new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);

					}
				});
			}
		}else{
			if(models.getEvent() == 9){
				String data = models.getData();
				final String[] datas = data.split("#");
				if (!TextUtils.isEmpty(data)) {
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						String cid = datas[2];
						Intent intent = new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, TzDetailActivity.class);
						context.startActivity(intent);

					}
				});
			}else if(models.getEvent() == 10){
				String data = models.getData();
				final String[] datas = data.split("#");
				if (!TextUtils.isEmpty(data)) {
					holder.tv_collect_title.setText(datas[0]);
					holder.tv_collect_content.setText(datas[1]);
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						String cid = datas[2];
						Intent intent = new Intent();
						intent.putExtra("tid", cid);
						intent.setClass(context, DetailActivity.class);
						context.startActivity(intent);

					}
				});
			}
		}
	}

	/**
	 * Shows a received image and, on tap, opens QZ_BigIconActivity with the full string. The
	 * isFrist path shows msg_from as the name and loads the first '#' field through xUtils
	 * BitmapUtils. The other path shows the sender number and loads the first field with a size
	 * suffix through Universal Image Loader.
	 */
	private void setDataForRecvIMG(ImageMsgHolder holder, ChatModel models,
			int arg0) {
		if(models.isFrist){
			String receiver = models.getMsg_from();
			if(!TextUtils.isEmpty(receiver)){
				holder.name.setText(receiver);
			}
			final String imgUrl = models.getMsg_content();
			String[] content = imgUrl.split("#");
			String url = content[0];
			Log.e("ChatAdapter", imgUrl);
			// A new BitmapUtils is created on every bind, and it loads the first field unchanged.
			BitmapUtils utils = new BitmapUtils(context);
			utils.display(holder.message_image, url);
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					intent = new Intent(context,
							QZ_BigIconActivity.class);
					// The extras carry a fixed 'mark' value and the unsplit string, not just the
					// first field.
					Bundle bundle = new Bundle();
					bundle.putString("mark", "ChatAdpterEX");
					bundle.putString("url", imgUrl);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}else{
			if(models.getReceiver().getId() != 0){
				holder.name.setText(Integer.toString(models.getSender()));
			}
			final String imgUrl = models.getData();
			String[] content = imgUrl.split("#");
			String url = content[0];
			Log.e("ChatAdapter", imgUrl);
			if(!TextUtils.isEmpty(imgUrl)){
				// The suffix is appended to the first field. For example, 'p#x' requests
				// 'p_320x320_c.jpg'. Empty data skips loading but still sets the tap listener.
				ImageLoader.getInstance().displayImage(url + "_320x320_c.jpg",holder.message_image,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Each completed load hands the bitmap to FileUtils.saveImageForMobile,
						// and the returned name is not used here.
						FileUtils.getInstance(context).saveImageForMobile(arg2);
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					
					}
				});
			}
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					intent = new Intent(context,
							QZ_BigIconActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mark", "ChatAdpterEX");
					bundle.putString("url", imgUrl);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Shows a sent image and, on tap, opens the big-image screen with the full string. The isFrist
	 * path loads the first '#' field through BitmapUtils. The other path loads it with the size
	 * suffix through Universal Image Loader.
	 */
	private void setDataForSendIMG(ImageMsgHolder holder, ChatModel models,
			int arg0) {
		if(models.isFrist){
			final String imgUrl = models.getMsg_content();
			String[] content = imgUrl.split("#");
			String url = content[0];
			BitmapUtils utils = new BitmapUtils(context);
			utils.display(holder.message_image, url);
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					intent = new Intent(context,
							QZ_BigIconActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mark", "ChatAdpterEX");
					bundle.putString("url", imgUrl);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}else{
			final String imgUrl = models.getData();
			String[] content = imgUrl.split("#");
			String url = content[0];
			Log.e("ChatAdapter", imgUrl);
			if(!TextUtils.isEmpty(imgUrl)){
				ImageLoader.getInstance().displayImage(url + "_320x320_c.jpg",holder.message_image,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Unlike the receive side, the saved file's name is recorded in a contacts
						// entry, which is saved under the receiver id after each completed load.
						String fileName = FileUtils.getInstance(context).saveImageForMobile(arg2);
						ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
								fileName, "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					
					}
				});
			}
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					intent = new Intent(context,
							QZ_BigIconActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mark", "ChatAdpterEX");
					bundle.putString("url", imgUrl);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Rebuilds a received face message from a comma-separated list of codes, converting each code
	 * to a span and appending it. The text is cleared first because append would otherwise add to
	 * a recycled row's text. For example, 'a,b' appends two spans.
	 */
	private void setDataForRecvFace(final FaceMsgHolder holder,
			final ChatModel models, final int arg0) {
		String face = models.isFrist ? models.getMsg_content() : models.getData();
		SpannableString string = null;
		// Empty data skips the clear, so a recycled row keeps its previous faces.
		if(!TextUtils.isEmpty(face)){
			holder.send_face.setText("");
			String[] faces = face.split(",");
			for(int i = 0; i < faces.length; i++){
				String split_faces = faces[i];
				string = FaceConversionUtil.getInstace().getExpressionString(context,
						split_faces);
				holder.send_face.append(string);
			}
		}
		// The sender number is shown only when the receiver id is nonzero, for both isFrist and
		// regular data.
		if(models.getReceiver().getId() != 0){
			holder.name.setText(Integer.toString(models.getSender()));
		}
	}

	/**
	 * Same conversion as the receive side, without a name. The two branches differ only in reading
	 * getMsg_content or getData.
	 */
	private void setDataForSendFace(FaceMsgHolder holder, ChatModel models,
			int arg0) {
		if(models.isFrist){
			String face = models.getMsg_content();
			SpannableString string = null;
			if(!TextUtils.isEmpty(face)){
				holder.send_face.setText("");
				String[] faces = face.split(",");
				for(int i = 0; i < faces.length; i++){
					String split_face = faces[i];
					string = FaceConversionUtil.getInstace().getExpressionString(context,
							split_face);
					holder.send_face.append(string);
				}
			}
		}else{
			String face = models.getData();
			SpannableString string = null;
			if(!TextUtils.isEmpty(face)){
				holder.send_face.setText("");
				String[] faces = face.split(",");
				for(int i = 0; i < faces.length; i++){
					String split_face = faces[i];
					string = FaceConversionUtil.getInstace().getExpressionString(context,
							split_face);
					holder.send_face.append(string);
				}
			}
		}
	}

	/**
	 * Returns each listed event number unchanged as the view type, 40 for TimeTitleMessage entries
	 * and 0 for any other event.
	 */
	@Override
	public int getItemViewType(int position) {
		
		Object obj = item.get(position);
		if(obj instanceof TimeTitleMessage){
			return 40;
		}else{			
			ChatModel models = item.get(position);
			int type = models.getEvent();
			if (type == 1) {
				return 1;
			}else if(type  == 5){
				return 5;
			}else if (type == 6) {
				return 6;
			}else if(type == 13){
				return 13;
			}else if(type == 14){
				return 14;
			}
			
			else if(type == 2){
				return 2;
			}else if(type == 15){
				return 15;
			}else if (type == 16) {
				return 16;
			}else if (type == 7) {
				return 7;
			}else if (type == 8) {
				return 8;
			}else if(type == 3){
				return 3;
			}else if(type == 4){
				return 4;
			}
			
			else if (type == 9) {
				return 9;
			}else if (type == 10) {
				return 10;
			}else if (type == 17) {
				return 17;
			}else if (type == 19) {
				return 19;
			}else if (type == 11) {
				return 11;
			}else if (type == 12) {
				return 12;
			}
		}
		// Type 0 matches no branch in getView, so no layout is inflated for it.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 22;
	}
	
	/**
	 * Child views shared by every message holder, looked up by fillBaseMessageHolder. A field is
	 * null when its layout lacks the id, and the setters use only name.
	 */
	private class MessageHolderBase {
		ImageView portrait;
		ImageView messageFailed;
		ProgressBar loadingProgressBar;
		TextView name;
	}
	
	private class TextMsgHolder extends MessageHolderBase {
		TextView tv_send_text;
	}
	private class ImageMsgHolder extends MessageHolderBase {
		private RelativeLayout rl_content;
		private ImageButton message_image;
	}
	
	private class FaceMsgHolder extends MessageHolderBase {
		TextView send_face;
	}
	
	private class SCMsgHolder extends MessageHolderBase {
		TextView tv_collect_content;
		TextView tv_collect_title;
		RelativeLayout rl_content;
	}
	
	private class SendShareStockHolder extends MessageHolderBase {
		TextView tv_share_stock_name;
		TextView tv_share_stock_id;
		TextView send_stock_price;
		TextView send_stock_dzf;
		RelativeLayout rl_share_content;
	}
	private class RecvShareStockHolder extends MessageHolderBase {
		private RelativeLayout recv_share_stock;
		private TextView current_price;
		private TextView stock_name;
		private TextView stock_id;
		private TextView zdf;
	}
	/**
	 * Tip holder. It does not extend MessageHolderBase, so getView keeps it in a separate variable
	 * from the message holders.
	 */
	private class TipEnjoyGroup {
		private TextView enjoy_group_tip;
	}
	private class RecvVoiceHolder extends MessageHolderBase {
		private RelativeLayout msg_voice_left;
		private TextView tv_mark;
		private ImageView voice_play;
		private TextView tv_timer;
	}
	/**
	 * markTimer lives with the holder so that a rebind can cancel the previous countdown before
	 * starting another.
	 */
	private class SendVoiceHolder extends MessageHolderBase {
		private LinearLayout send_voice_mark;
		private TextView tv_voice_length;
		private RelativeLayout rl_msg_voice;
		private TextView tv_voice_mark;
		private Button btn_send_gp; //股票
		private Button btn_send_xdxx;// 小道消息
		private Button btn_send_jj; //基金
		private Button btn_send_yl; //娱乐
		private CountDownTimer markTimer;

	}
	/**
	 * Holder for type 40 rows. It does not extend MessageHolderBase.
	 */
	private class TimeTitleMsgHolder {

		private TextView time_title;
	}
	
	/**
	 * Looks up the shared views first, then the message text view. The two text layouts must both
	 * use the msg_content id.
	 */
	private void fillTextMsgHolder(TextMsgHolder holder, View convertView) {
		fillBaseMessageHolder(holder, convertView);
		holder.tv_send_text = (TextView) convertView.findViewById(R.id.msg_content);
	}
	
	private void fillImageMsgHolder(ImageMsgHolder holder, View convertView) {
		fillBaseMessageHolder(holder, convertView);
		holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		holder.message_image = (ImageButton) convertView
				.findViewById(R.id.message_image);
	}
	/**
	 * Besides looking up the views, this stamps the creation-time position into the mark buttons'
	 * tags. setDataForSendVoice writes the mark buttons' tags again each time the row is bound.
	 */
	private void fillVoiceMsgHolder(SendVoiceHolder holder, View convertView,
			int arg0) {
		fillBaseMessageHolder(holder, convertView);
		holder.btn_send_gp = (Button) convertView.findViewById(R.id.send_voice_gp);
		holder.btn_send_jj = (Button) convertView.findViewById(R.id.send_voice_btn_jj);
		holder.btn_send_xdxx = (Button) convertView.findViewById(R.id.send_voice_xdxx);
		holder.btn_send_yl = (Button) convertView.findViewById(R.id.send_voice_yl);
		holder.send_voice_mark =  (LinearLayout) convertView.findViewById(R.id.send_voice_mark);
		holder.tv_voice_length = (TextView) convertView.findViewById(R.id.tv_voice_right);
		holder.tv_voice_mark = (TextView) convertView.findViewById(R.id.tv_send_voice_mark);
		holder.rl_msg_voice = (RelativeLayout) convertView.findViewById(R.id.message_voice_right);
		
		// The panel and the voice area keep this creation-time position. Only the four buttons are
		// retagged by the setter on each bind.
		holder.send_voice_mark.setTag(arg0);
		
		holder.btn_send_gp.setTag(arg0);
		holder.btn_send_jj.setTag(arg0);
		holder.btn_send_xdxx.setTag(arg0);
		holder.btn_send_yl.setTag(arg0);
		holder.rl_msg_voice.setTag(arg0);
	}

	private void fillFaceMsgHolder(FaceMsgHolder holder, View convertView,
			int arg0) {
		fillBaseMessageHolder(holder, convertView);
		holder.send_face = (TextView) convertView.findViewById(R.id.send_face);
	}
	
	private void fillSCMsgHolder(SCMsgHolder holder, View convertView, int arg0) {
		fillBaseMessageHolder(holder, convertView);
		holder.tv_collect_content = (TextView) convertView.findViewById(R.id.tv_collect_cotent);
		holder.tv_collect_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
		holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
	}
	
	private void fillSendShareStockHolder(SendShareStockHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
	
		holder.rl_share_content = (RelativeLayout) convertView.findViewById(R.id.rl_share_stock_content);
		holder.tv_share_stock_name = (TextView) convertView.findViewById(R.id.tv_share_stock_name);
		holder.tv_share_stock_id = (TextView) convertView.findViewById(R.id.tv_share_stock_id);
		holder.send_stock_price = (TextView) convertView.findViewById(R.id.send_stock_current_price);
		holder.send_stock_dzf = (TextView) convertView.findViewById(R.id.send_stock_dzf);
	}
	
	private void fillRecvShareStockHolder(RecvShareStockHolder holder, View convertView, int arg0) {
		fillBaseMessageHolder(holder, convertView);
		holder.current_price = (TextView) convertView.findViewById(R.id.current_price);
		holder.recv_share_stock = (RelativeLayout) convertView.findViewById(R.id.recv_share_stock);
		holder.stock_id = (TextView) convertView.findViewById(R.id.stock_id);
		holder.stock_name = (TextView) convertView.findViewById(R.id.stock_name);
		holder.zdf = (TextView) convertView.findViewById(R.id.dzf);
	}
	
	private void fillRecvVoiceHolder(RecvVoiceHolder holder, View convertView, int arg0) {
		fillBaseMessageHolder(holder, convertView);
		holder.msg_voice_left = (RelativeLayout) convertView.findViewById(R.id.message_voice_left);
		holder.tv_timer = (TextView) convertView.findViewById(R.id.left_voice_timer);
		holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_recv_voice_mark);
	}
	
	/**
	 * Looks up the four common ids on the given row view. Every fill method calls this before its
	 * own lookups.
	 */
	private void fillBaseMessageHolder(MessageHolderBase holder, View view) {
		holder.portrait = (ImageView) view.findViewById(R.id.user_icon);
		holder.messageFailed = (ImageView) view.findViewById(R.id.msg_state_failed);
		holder.loadingProgressBar = (ProgressBar) view.findViewById(R.id.pb);
		holder.name = (TextView) view.findViewById(R.id.name);
	}
	
	/**
	 * The isFrist path shows msg_from and msg_content. The other path shows the sender number when
	 * nonzero, then getData. Empty values leave the recycled text in place.
	 */
	private void setDataForRecvMsgToView(TextMsgHolder holder, ChatModel models, int arg0){
		if(holder != null && models != null){
			if(models.isFrist){
				String receiver = models.getMsg_from();
				if(!TextUtils.isEmpty(receiver)){
					holder.name.setText(receiver);
				}
				String content = models.getMsg_content();
				if(!TextUtils.isEmpty(content)){
					holder.tv_send_text.setText(content);
				}
			}else{
				int content_int = models.getSender();
				if(content_int != 0){
					holder.name.setText(Integer.toString(content_int));
				}
				String content = models.getData();
				if(!TextUtils.isEmpty(content)){
					holder.tv_send_text.setText(content);
				}
			}
		}	
	}
	
	/**
	 * Static, so one callback is shared by every adapter instance and outlives them.
	 * sendMarkCallBack replaces it, and while it is null a mark tap only hides the panel.
	 */
	public static SendMarkContentCallBack callbacks;
	
	/**
	 * Copies the tip text verbatim from msg_content or data, depending on isFrist. Empty text
	 * leaves what the row showed before.
	 */
	private void setDataForEnjoyGroup(TipEnjoyGroup holder,ChatModel models , int position){
		if(holder != null && models != null){
			if(models.isFrist){
				if(!TextUtils.isEmpty(models.getMsg_content())){
					holder.enjoy_group_tip.setText(models.getMsg_content());
				}
			}else{
				String datas = models.getData();
				if(!TextUtils.isEmpty(datas)){
					holder.enjoy_group_tip.setText(datas);
				}
				
			}

		}
	}
	
	/**
	 * Same handling as the join tip, applied to the exit-tip TextView.
	 */
	private void setDataForQuitGroup(TipEnjoyGroup tHolder,
			ChatModel models, int position) {
		if(tHolder != null && models != null){
			if(models.isFrist){
				if(!TextUtils.isEmpty(models.getMsg_content())){
					tHolder.enjoy_group_tip.setText(models.getMsg_content());
				}
			}else{
				String datas = models.getData();
				if(!TextUtils.isEmpty(datas)){
					tHolder.enjoy_group_tip.setText(datas);
				}
				
			}
		
		}		
	}
	
	/**
	 * Sent text rows write only the message body, never the name. Empty content keeps the recycled
	 * text.
	 */
	private void setDataToView(TextMsgHolder holder,ChatModel models, int position,View conView){
		if(holder != null && models != null){
			if(models.isFrist){
				String content = models.getMsg_content();
				if(!TextUtils.isEmpty(content)){
					holder.tv_send_text.setText(content);
				}
			}else{
				String content = models.getData();
				if(!TextUtils.isEmpty(content)){
					holder.tv_send_text.setText(content);
				}
			}

		}
	}
	
	/**
	 * For isFrist rows, hides the mark panel, shows the length from msg_content (url#seconds) and
	 * sets tap playback that also saves the target path to preferences. Otherwise, shows the
	 * length from getData, sets tap playback, and opens the mark panel for five seconds with four
	 * label buttons.
	 */
	private void setDataForSendVoice(final SendVoiceHolder holder, final ChatModel models, final int position,View conView) {
		if(holder != null){
			if(models != null){
				if(models.isFrist){
					holder.send_voice_mark.setVisibility(View.GONE);
					String downloadFileUrl = models.getMsg_content();
					if(!TextUtils.isEmpty(downloadFileUrl)){
						// For example, 'u#9' shows 9''. A non-empty string without '#' throws
						// here, and getView catches the exception.
						String time = downloadFileUrl.split("#")[1];
						holder.tv_voice_length.setText(time + "''");
					}	
					holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							NBSEventTrace.onClickEvent(arg0);
							File file = new File(mSDCard_RootDir + databasepath);
							if (!file.exists()) {
								file.mkdirs();
							}
							// The path is built at tap time from the send folder and the current
							// millisecond.
							String sendVoicePath = mSDCard_RootDir + SendDatabasePath
									+ System.currentTimeMillis() + "voice.spx";
							if(!TextUtils.isEmpty(sendVoicePath)){
								SharedPreferenceEdit.saveQZSendVoice(context, sendVoicePath);
							}
							String downloadFileUrl = models.getMsg_content();
							String url = "";
							if(!TextUtils.isEmpty(downloadFileUrl)){
								url = downloadFileUrl.split("#")[0];
							}
							// Each isFrist tap records a contacts entry with the url and receiver
							// id before the download starts.
							ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), 
									 url, "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
							 FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
							Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
							HttpUtils utils = new HttpUtils();
							RequestParams params = new RequestParams();
							utils.download(url, sendVoicePath, true, true,
									new RequestCallBack<File>() {

										@Override
										public void onSuccess(ResponseInfo<File> arg0) {
											String filename = arg0.result.getPath();
											SpeexPlayer palyer = new SpeexPlayer(filename);
											palyer.startPlay();
										}

										@Override
										public void onFailure(HttpException arg0, String arg1) {
											
										}

									});
						}
					});
				}else{
					String content = models.getData();
					if(!TextUtils.isEmpty(content)){
						String time = content.split("#")[1];
						holder.tv_voice_length.setText(time + "''");
					}
					// The model is fetched by position at bind time and captured, so a tap plays
					// the data of the model bound here.
					final ChatModel model = (ChatModel) getItem(position);
					Log.e("ChatAdapterEX", position+"位置");
					holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							NBSEventTrace.onClickEvent(arg0);
							File file = new File(mSDCard_RootDir + databasepath);
							if (!file.exists()) {
								file.mkdirs();
							}
							String sendVoicePath = mSDCard_RootDir + SendDatabasePath
									+ System.currentTimeMillis() + "voice.spx";
							String downloadFileUrl = model.getData();
							String url = "";
							if(!TextUtils.isEmpty(downloadFileUrl)){
								url = downloadFileUrl.split("#")[0];
							}
							
							Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
							HttpUtils utils = new HttpUtils();
							RequestParams params = new RequestParams();
							utils.download(url, sendVoicePath, true, true,
									new RequestCallBack<File>() {

										@Override
										public void onSuccess(ResponseInfo<File> arg0) {
											String filename = arg0.result.getPath();
											SpeexPlayer palyer = new SpeexPlayer(filename);
											palyer.startPlay();
										}

										@Override
										public void onFailure(HttpException arg0, String arg1) {
											
										}

									});
						}
					});
			
					// Hides the mark panel after 5000 ms, ticking every 1000 ms with no per-tick
					// work. A timer starts on every bind and replaces any earlier one on this holder.
					if (holder.markTimer != null) {
						// Cancelling keeps an earlier countdown from hiding the panel of this
						// newly bound row.
						holder.markTimer.cancel();
					}
					// Shown on every bind of a non-isFrist row, so scrolling back reopens the
					// panel and restarts the five seconds.
					holder.send_voice_mark.setVisibility(View.VISIBLE);
					// Retagging with the current position makes the button handlers report this
					// row even when the view was recycled from another position.
					holder.btn_send_gp.setTag(position);
					holder.btn_send_jj.setTag(position);
					holder.btn_send_xdxx.setTag(position);
					holder.btn_send_yl.setTag(position);
					holder.markTimer = new CountDownTimer(5 * 1000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							
						}

						@Override
						public void onFinish() {
							// Runs on the holder captured at bind time, hiding that row view's
							// panel.
							holder.send_voice_mark.setVisibility(View.GONE);
							
						}
					}.start();
					holder.btn_send_gp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// The position comes from the button tag set on each bind,
							// and the label tells the callback which mark was chosen.
							int position = (Integer) v.getTag();		
							holder.send_voice_mark.setVisibility(View.GONE);
							if (callbacks != null) {
								callbacks.sendMarkContent("股票", position);
							}
						}
					});
					// The other three buttons differ from the first only in the label they pass to
					// the callback.
					holder.btn_send_jj.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							int position = (Integer) v.getTag();
							holder.send_voice_mark.setVisibility(View.GONE);
							if (callbacks != null) {
								callbacks.sendMarkContent("基金", position);
							}
						}
					});
					holder.btn_send_xdxx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							int position = (Integer) v.getTag();
							holder.send_voice_mark.setVisibility(View.GONE);
							if (callbacks != null) {
								callbacks.sendMarkContent("小道消息", position);
							}
						}
					});
					holder.btn_send_yl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							int position = (Integer) v.getTag();
							holder.send_voice_mark.setVisibility(View.GONE);
							if (callbacks != null) {
								callbacks.sendMarkContent("娱乐", position);
							}
						}
					});
				}
				
			}
		}
	}

	/**
	 * Receives the chosen label and the row position read from the button's tag.
	 */
	public interface SendMarkContentCallBack{
		 void sendMarkContent(String marks,int position);
	}
	
	/**
	 * Replaces the single static callback. Passing null turns mark reporting off for every
	 * adapter.
	 */
	public static void sendMarkCallBack(SendMarkContentCallBack callback) {
		callbacks = callback;
	}
	
	/**
	 * Shows length and mark for a sent voice carrying a mark, and sets tap playback. The
	 * non-isFrist path reads getData and needs three fields. The isFrist path reads
	 * getMsg_content, needs four, hides the mark panel and saves the target path to preferences on
	 * each tap.
	 */
	private void setDataForSendMark(SendVoiceHolder holder, final ChatModel models, final int arg0,View conView) {
		// content: url#seconds#mark, the local copy also carries #position
		if(holder == null || models == null){
			return;
		}
		if(!models.isFrist){
			
			// For example, 'u#8#x' shows 8'' and mark x. Fewer than three fields throw here, and
			// getView catches the exception.
			String[] datas = models.getData().split("#");
			final String url = datas[0];
			String time = datas[1];
			String mark = datas[2];
			if(!TextUtils.isEmpty(time)){
				holder.tv_voice_length.setText(time + "''");
			}
			if(!TextUtils.isEmpty(mark)){
				holder.tv_voice_mark.setText(mark);
			}
			ChatModel item  = (ChatModel) getItem(arg0);
			holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String sendVoicePath = mSDCard_RootDir + SendDatabasePath
							+ System.currentTimeMillis() + "voice.spx";
					Log.e("ChatAdapter====", url + "ssssssssss");
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url, sendVoicePath, true, true,
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									String filename = arg0.result.getPath();
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.startPlay();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									
								}

							});
				}
			});
		
		}else{
			// Only this path changes the panel's visibility. The non-isFrist path leaves it as the
			// layout or the recycled row set it.
			holder.send_voice_mark.setVisibility(View.GONE);
			String[] datas = models.getMsg_content().split("#");
			final String url = datas[0];
			String time = datas[1];
			String mark = datas[2];
			String positions = datas[3];
			if(!TextUtils.isEmpty(url)){
				
			}
			if(!TextUtils.isEmpty(time)){
				holder.tv_voice_length.setText(time + "''");
			}
			if(!TextUtils.isEmpty(mark)){
				holder.tv_voice_mark.setText(mark);
			}
			// Must parse as an int. A position outside this list leaves item null.
			int int_position = Integer.parseInt(positions);
			// For example, a fourth field of '3' in a five-row list selects row 3, while '7' or
			// '-1' gives null.
			final ChatModel item  = int_position >= 0 && int_position < getCount() ? (ChatModel) getItem(int_position) : null;
			holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					NBSEventTrace.onClickEvent(arg0);
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String sendVoicePath = mSDCard_RootDir + SendDatabasePath
							+ System.currentTimeMillis() + "voice.spx";
					if(!TextUtils.isEmpty(sendVoicePath)){
						SharedPreferenceEdit.saveQZSendVoice(context, sendVoicePath);
					}
					Log.e("ChatAdapter====", url + "ssssssssss");
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url, sendVoicePath, true, true,
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									String filename = arg0.result.getPath();
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.startPlay();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									
								}

							});
				}
			});
		}
		
	}
}
