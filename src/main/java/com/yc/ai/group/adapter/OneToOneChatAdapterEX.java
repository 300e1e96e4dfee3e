/*
 * Adapts a list of chat rows to a ListView. Each row's event number picks a layout and a holder
 * that caches its subviews, and a bind method chosen by the same event fills them. Every bind
 * method splits the row's payload on '#' (or ',' for faces), reading the msg_* getters when
 * isFrist is true and getData/getTime otherwise. On that second path, send rows pass a SendMsgReq
 * to a background task while isSuccessful is 0; image and voice rows first upload the local file
 * by HTTP POST and then send the returned URL. Many receive rows store a ContactsMessage_Model
 * through FileUtils, and the fields url and fileName are shared by all rows.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.activity.QZ_BigIconActivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.TimeTitleMessage;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.MobileType;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OneToOneChatAdapterEX extends BaseAdapter {
	/**
	 * Static, so every adapter instance shares the one listener last passed to sendMarkCallBack.
	 * The four mark buttons in setDataForSendVoice call it only when it is non-null, and it stays
	 * set until it is replaced.
	 */
	public static SendMarkContentCallBack callbacks;
	/**
	 * Directory under the external storage root that the voice click handlers create before
	 * downloading. Received voice files are written here under a timestamped name.
	 */
	private String databasepath = "/yc/recv_voice/";
	/**
	 * Relative directory for the target path of a sent voice download in setDataForSendVoice; that
	 * path is also saved through saveQZSendVoice.
	 */
	private String SendDatabasePath="/yc/send_voice/";
	/**
	 * Read once when the class loads, so the storage root is fixed for the life of the process.
	 * Every voice path below is built by plain concatenation onto it.
	 */
	static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The caller's list itself, not a copy. Rows are read straight from it, and binding writes
	 * back into its ChatModel objects (isSuccessful, event, VoiceType, isFrist, msg_to_icon), so
	 * the caller sees those changes.
	 */
	private List<ChatModel> item;
	private LayoutInflater inflater;
	Context context;
	NativeInteMethod client;
	private UILApplication mApp;
	/**
	 * Shared by all rows. Image-load callbacks overwrite it with the saved path of a loaded head
	 * icon, and several receive binds pass its current value to getContactsModels. It holds
	 * whatever the most recently finished callback wrote, or the empty string before any has
	 * finished.
	 */
	String url="";
	/**
	 * Shared like url. Received-image callbacks and setDataForSendVoice write a path here, and
	 * setDataForRecvIMG passes it to getContactsModels at bind time, so it holds whatever was last
	 * written by then.
	 */
	String fileName="";
	/**
	 * Reused for every activity launch started from a row click; each click builds a fresh Intent
	 * and overwrites this field.
	 */
	private Intent intent;
	/**
	 * The context's application context must be a UILApplication or the cast throws. The context
	 * is also used for inflating, for the FileUtils and ContactsTabManager singletons and for
	 * starting activities from clicks.
	 */
	public OneToOneChatAdapterEX(List<ChatModel> item, Context context) {
		this.item = item;
		inflater = LayoutInflater.from(context);
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the ListView shows no rows instead of throwing.
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check. The framework asks only for positions below getCount, but
		// other callers in this class pass parsed positions, and a bad one throws
		// IndexOutOfBoundsException.
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow a message when rows are inserted or removed.
		return position;
	}

	/**
	 * Builds or reuses the row view for the item's type, then binds data by the model's event. Any
	 * exception during inflate or bind is printed and the method returns the row as built so far,
	 * and a row that got no view, as one of an unknown event, gets an empty view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// getItemViewType also allows TimeTitleMessage rows; they have no ChatModel, and only the
		// voice branches, which are ChatModel rows, read tModel.
		ChatModel tModel = getItem(position) instanceof ChatModel ? (ChatModel) getItem(position) : null;
		try {
			MessageHolderBase holder = null;
			TipEnjoyGroup tHolder = null;
			// The type decides which layout and holder class a new row gets. Because
			// getViewTypeCount is overridden, ListView hands back only a convertView made for the
			// same type, which is what makes the tag casts in the reuse branch hold.
			int types = getItemViewType(position);
			// 第一次进来，convertView肯定是为空,所以要创建实例
			if (convertView == null && inflater != null) {
					// Each branch inflates with attachToRoot false so the ListView adds the view
					// itself. It stores the holder as the view's tag for later reuse and fills the
					// holder's fields from the new view before anything is bound.
					if (types == ItemViewType.SEND_TEXT) {// 发送文本
						convertView = inflater.inflate(
								R.layout.qz_chat_text_msg_item, parent, false);
						holder = new TextMsgHolder();
						convertView.setTag(holder);
						fillTextMsgHolder((TextMsgHolder) holder, convertView);
					} else if (types == ItemViewType.RECV_TEXT) {// 接收文本
						convertView = inflater.inflate(
								R.layout.qz_chat_recv_text_msg_item, parent, false);
						holder = new TextMsgHolder();
						convertView.setTag(holder);
						fillTextMsgHolder((TextMsgHolder) holder, convertView);
					} else if (types == ItemViewType.SEND_IMG) {// 发送图片
						convertView = inflater.inflate(
								R.layout.qz_chat_send_pic, parent, false);
						holder = new ImageMsgHolder();
						convertView.setTag(holder);
						fillImageMsgHolder((ImageMsgHolder) holder, convertView);
					} else if (types == ItemViewType.RECV_IMG) {
						convertView = inflater
								.inflate(R.layout.qz_chat_recv_pic, parent, false);
						holder = new ImageMsgHolder();
						convertView.setTag(holder);
						fillImageMsgHolder((ImageMsgHolder) holder, convertView);
					} else if (types == ItemViewType.SEND_VOICE) {// 发送语音
						convertView = inflater.inflate(R.layout.qz_chat_send_voice_item, parent, false);
						holder = new SendVoiceHolder();
						convertView.setTag(holder);
						fillVoiceMsgHolder((SendVoiceHolder) holder, convertView,position);
						SendVoiceHolder ttHolder = (SendVoiceHolder) holder;
						// A fresh SEND_VOICE row shows the mark panel only while VoiceType is 0.
						// The timer in setDataForSendVoice later sets VoiceType to 1, after which
						// newly inflated rows start with the panel hidden.
						if(tModel.VoiceType == 0){
							ttHolder.send_voice_mark.setVisibility(View.VISIBLE);
						}else{
							ttHolder.send_voice_mark.setVisibility(View.GONE);
						}
					}else if(types == ItemViewType.SEND_MARK){
						// SEND_MARK rows reuse the sent-voice layout and holder, and
						// setDataForSendMark hides the mark panel on each bind.
						convertView = inflater.inflate(R.layout.qz_chat_send_voice_item, parent, false);
						holder = new SendVoiceHolder();
						convertView.setTag(holder);
						fillVoiceMsgHolder((SendVoiceHolder) holder, convertView,position);							
					} else if (types == ItemViewType.ENJOY_GROUP) {
						// The four tip layouts use TipEnjoyGroup, which holds only the tip
						// TextView. tHolder rather than holder carries them, and the tip bind
						// methods receive tHolder.
						convertView = inflater.inflate(R.layout.qz_chat_msg_enjoy_group_tip, parent, false);
						tHolder = new TipEnjoyGroup();
						convertView.setTag(tHolder);
						tHolder.enjoy_group_tip = (TextView) convertView.findViewById(R.id.enjoy_group_tip);
					}else if (types == ItemViewType.EXIT_GROUP) {
						convertView = inflater.inflate(R.layout.qz_chat_msg_exit_group_tip, parent, false);
						tHolder = new TipEnjoyGroup();
						convertView.setTag(tHolder);
						tHolder.enjoy_group_tip = (TextView) convertView.findViewById(R.id.exit_group_tip);
					}
					// 发送
					else if (types == ItemViewType.SEND_FACE) {
						convertView = inflater.inflate(R.layout.qz_chat_send_face_item, parent, false);
						holder = new FaceMsgHolder();
						convertView.setTag(holder);
						fillFaceMsgHolder((FaceMsgHolder) holder, convertView,position);
					}// 接收
					else if (types == ItemViewType.RECV_FACE) {
						convertView = inflater.inflate(R.layout.qz_chat_recv_face_item, parent, false);
						holder = new FaceMsgHolder();
						convertView.setTag(holder);
						fillFaceMsgHolder((FaceMsgHolder) holder, convertView,position);
					}
					else if (types == ItemViewType.SEND_SHOUCANG) {// 发送
						convertView = inflater.inflate(R.layout.qz_chat_send_sc_item, parent, false);
						holder = new SCMsgHolder();
						convertView.setTag(holder);
						fillSCMsgHolder((SCMsgHolder)holder,convertView,position);
					}else if (types == ItemViewType.RECV_SHOUCANG) {// 接收
						convertView = inflater.inflate(R.layout.qz_chat_recv_sc_item, parent, false);
						holder = new SCMsgHolder();
						convertView.setTag(holder);
						fillSCMsgHolder((SCMsgHolder)holder,convertView,position);
					}else if (types == ItemViewType.ADD_ENJOY_GROUP) {
						convertView = inflater.inflate(R.layout.qz_chat_msg_add_stock_tip, parent, false);
						tHolder = new TipEnjoyGroup();
						convertView.setTag(tHolder);
						tHolder.enjoy_group_tip = (TextView) convertView.findViewById(R.id.add_stock_tip);
					}else if (types == ItemViewType.EXIT_ENJOY_GROUP) {
						convertView = inflater.inflate(R.layout.qz_chat_msg_exit_stock_tip, parent, false);
						tHolder = new TipEnjoyGroup();
						convertView.setTag(tHolder);
						tHolder.enjoy_group_tip = (TextView) convertView.findViewById(R.id.exit_stock_tip);
					}else if(types == ItemViewType.SEND_STOCK){
						convertView = inflater.inflate(R.layout.qz_chat_share_stock_item, parent, false);
						holder = new SendShareStockHolder();
						convertView.setTag(holder);
						fillSendShareStockHolder((SendShareStockHolder)holder,convertView,position);
					}else if(types == ItemViewType.RECV_STOCK){
						convertView = inflater.inflate(R.layout.qz_chat_recv_share_stock_item, parent, false);
						holder = new RecvShareStockHolder();
						convertView.setTag(holder);
						fillRecvShareStockHolder((RecvShareStockHolder)holder,convertView,position);
					}else if (types == ItemViewType.RECV_VOICE) {// 接收
						convertView = inflater.inflate(R.layout.qz_chat_recv_voice_item, parent, false);
						holder = new RecvVoiceHolder();
						convertView.setTag(holder);
						fillRecvVoiceHolder((RecvVoiceHolder)holder,convertView,position);
					}else if(types == ItemViewType.RECV_MARK){//接收
						convertView = inflater.inflate(R.layout.qz_chat_recv_voice_item, parent, false);
						holder = new RecvVoiceHolder();
						convertView.setTag(holder);
						fillRecvVoiceHolder((RecvVoiceHolder)holder,convertView,position);
					}else if(types == ItemViewType.TIME_TITILE){
						// Time header rows keep their holder only as a tag, and nothing later in
						// this method reads it.
						convertView = inflater.inflate(R.layout.qz_chat_msg_tiltle_time, parent, false);
						TimeTitleMsgHolder ttHolder = new TimeTitleMsgHolder();
						convertView.setTag(ttHolder);
						ttHolder.time_title = (TextView) convertView.findViewById(R.id.time_title);
					}
			} else {
				// 有convertView，按tag取出holder
				if (types == ItemViewType.ENJOY_GROUP) {
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if(types == ItemViewType.EXIT_GROUP){
					tHolder = (TipEnjoyGroup) convertView.getTag();
				}else if(types == ItemViewType.EXIT_ENJOY_GROUP){
					tHolder = (TipEnjoyGroup) convertView.getTag();		
				}else if(types == ItemViewType.ADD_ENJOY_GROUP){
					tHolder = (TipEnjoyGroup) convertView.getTag();		
				}else if(types == ItemViewType.SEND_VOICE){
					// A reused VoiceType 0 row is bound right here with the holder from the tag,
					// and holder stays null. The dispatch below therefore calls
					// setDataForSendVoice with null, and its early return skips a second bind.
					SendVoiceHolder viewHolder = (SendVoiceHolder) convertView.getTag();
					SendVoiceHolder ttHolder = viewHolder;
					if(tModel.VoiceType == 0){
						ttHolder.send_voice_mark.setVisibility(View.VISIBLE);
						setDataForSendVoice(ttHolder, tModel,position,convertView);
					}else{
						ttHolder.send_voice_mark.setVisibility(View.GONE);
						// Bound below, like the other rows; a VoiceType 0 row is bound just above.
						holder = ttHolder;
					}
				}
				else if(types == ItemViewType.TIME_TITILE){
					// 时间标题没有消息holder
				}else{
					// Every other message type stored a MessageHolderBase subclass as its tag, so
					// this cast holds. The dispatch below then casts to the subclass chosen by the
					// same event number.
					holder = (MessageHolderBase) convertView.getTag();
				}
			}
			////////////在这存入数据////////////////
			ChatModel models = (ChatModel) item.get(position);
			// Binding is chosen by the event again rather than by types. The two agree because the
			// ItemViewType constants equal the event numbers.
			if (models.getEvent() == ItemViewType.SEND_TEXT) {
				setDataToView((TextMsgHolder) holder, models, position,convertView);
			} else if (models.getEvent() == ItemViewType.RECV_TEXT) {
				setDataForRecvMsgToView((TextMsgHolder) holder, models, position);
			}else if (models.getEvent() == ItemViewType.ENJOY_GROUP) {
				setDataForEnjoyGroup(tHolder, models,position);
			}else if (models.getEvent() == ItemViewType.EXIT_GROUP) {
				setDataForQuitGroup(tHolder, models,position);
			}else if(models.getEvent() == ItemViewType.SEND_VOICE){
				setDataForSendVoice((SendVoiceHolder) holder, models,position,convertView);
			}else if(models.getEvent() == ItemViewType.SEND_MARK){
				setDataForSendMark((SendVoiceHolder)holder, models, position,convertView);
			}else if (models.getEvent() == ItemViewType.SEND_FACE) {
				setDataForSendFace((FaceMsgHolder) holder, models,position);
			}else if(models.getEvent() == ItemViewType.RECV_FACE){
				setDataForRecvFace((FaceMsgHolder)holder, models,position);
			}else if(models.getEvent() == ItemViewType.SEND_IMG){
				setDataForSendIMG((ImageMsgHolder)holder, models,position);
			}else if(models.getEvent() == ItemViewType.RECV_IMG){
				setDataForRecvIMG((ImageMsgHolder)holder, models,position);
			}else if(models.getEvent() == ItemViewType.SEND_SHOUCANG){
				sendDataForSC((SCMsgHolder)holder, models,position);
			}else if(models.getEvent() == ItemViewType.RECV_SHOUCANG){
				sendDataForSC((SCMsgHolder)holder, models,position);
			}else if(models.getEvent() == ItemViewType.ADD_ENJOY_GROUP){
				setDataForStock(tHolder, models, position);
			}else if(models.getEvent() == ItemViewType.EXIT_ENJOY_GROUP){
				setDataForStock(tHolder, models, position);
			}else if(models.getEvent() == ItemViewType.SEND_STOCK){
				setDataForSendShareStock((SendShareStockHolder)holder, models, position);
			}else if(models.getEvent() == ItemViewType.RECV_STOCK){
				setDataForRecvShareStock((RecvShareStockHolder)holder, models, position);
			}else if(models.getEvent() == ItemViewType.RECV_MARK){
				setDataForRecvMark((RecvVoiceHolder)holder, models, position,convertView);
			}else if(models.getEvent() == ItemViewType.RECV_VOICE){
				setDataForRecvVoice((RecvVoiceHolder)holder, models, position);
			}
			// The catch returns the row as built so far, or an empty view. An unknown event type
			// builds no view and gets an empty one too.
			view = convertView != null ? convertView : new View(context);
		} catch (Exception e) {
			e.printStackTrace();
			view = convertView != null ? convertView : new View(context);
		}
		return view;
	}
	/**
	 * Binds a received voice row whose payload is url#time#mark, padded by splitFields. For
	 * example, "u#12" gives url "u", time "12" and mark "", and the timer reads 12''. With isFrist
	 * the payload is msg_content and the ContactsMessage_Model is stored only when the bubble is
	 * tapped. Otherwise the payload is getData, the sender's contact supplies the name and icon,
	 * and the record is stored on every bind. The two length branches differ at most in which time
	 * getter they read.
	 */
	private void setDataForRecvMark(RecvVoiceHolder holder, ChatModel models,
			int position,View convertView) {
			if(models.isFrist){
				// The sender id becomes the name only when the receiver id is non-zero; otherwise
				// the name view keeps its earlier text.
				if(models.getReceiver().getId()!=0){
					holder.name.setText(Integer.toString(models.getSender()));
				}
				String content = models.getMsg_content();
				// Padding to three fields lets the indexing below run on payloads without all
				// three parts; a null payload throws here before the length test.
				String[] datas = splitFields(content, "#", 3);
				if(content.length()>5){
					String url = datas[0];
					String time = datas[1];
					String mark = datas[2];
					String msgTime = models.getMsg_time();
					if (!TextUtils.isEmpty(msgTime)) {
						holder.time_title.setText(msgTime);
					}
					ChatModel item = (ChatModel) getItem(position);
					if(!TextUtils.isEmpty(time)){
						holder.tv_timer.setText(time+"''");
					}
					if(!TextUtils.isEmpty(mark)){
						holder.tv_mark.setText(mark);
					}
					if(!TextUtils.isEmpty(url)){
						holder.msg_voice_left.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The directory must exist before the download writes into it.
								// exists is checked first, so mkdirs runs only when the directory
								// is missing.
								File file = new File(mSDCard_RootDir+ databasepath);
								if (!file.exists()) {
									file.mkdirs();
								}
								// The millisecond timestamp gives each tap its own file, as in
								// <root>/yc/recv_voice/<millis>voice.spx, so tapping twice
								// downloads the voice twice into two files.
								String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
								ContactsMessage_Model model = FileUtils.getInstance(context)
										.getContactsModels(Integer.toString(models.getEvent()), url,"", "",Integer.toString(models.getEvent()), "","", "", "", Integer.toString(models.getReceiver().id));
								FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
								HttpUtils utils = new HttpUtils();
								RequestParams params = new RequestParams();
								// Playback starts only from onSuccess. A failed download runs the
								// empty onFailure, so the tap shows nothing and plays nothing.
								utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										// SpeexPlayer gets the path of the file just downloaded
										// and starts playing it from the download callback.
										SpeexPlayer palyer = new SpeexPlayer(filename);
										palyer.startPlay();
									}
								});
							}
						});
					}	
				}else{
					String url = datas[0];
					String time = datas[1];
					String mark = datas[2];
					ChatModel item = (ChatModel) getItem(position);
					String times = models.getMsg_time();
					if (!TextUtils.isEmpty(times)) {
						holder.time_title.setText(times);
					}
					if(!TextUtils.isEmpty(time)){
						holder.tv_timer.setText(time+"''");
					}
					if(!TextUtils.isEmpty(mark)){
						holder.tv_mark.setText(mark);
					}
					if(!TextUtils.isEmpty(url)){
						holder.msg_voice_left.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								File file = new File(mSDCard_RootDir+ databasepath);
								if (!file.exists()) {
									file.mkdirs();
								}
								String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
								ContactsMessage_Model model = FileUtils.getInstance(context)
										.getContactsModels(Integer.toString(models.getEvent()), url, "","", Integer.toString(models.getEvent()),"", "", "", "", Integer.toString(models.getReceiver().id));
								FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
								HttpUtils utils = new HttpUtils();
								RequestParams params = new RequestParams();
								utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										SpeexPlayer palyer = new SpeexPlayer(filename);
										palyer.startPlay();
									}
								});
							}
						});
					}
				}
				
			}else{
				// Non-isFrist rows look the sender up in the contacts table by the int sender id
				// turned into a string. An empty username falls back to the sender id under the
				// same non-zero receiver rule as above.
				ContactsModel contactsModel = ContactsTabManager
						.getInstance(context)
						.getContactsMsgForUserId(Integer.toString(models.getSender()));
				String uname = contactsModel.getContacts_username();
				String icon = contactsModel.getContacts_headicon();
				if(!TextUtils.isEmpty(uname)){
					holder.name.setText(uname);
				}else{
					if(models.getReceiver().getId()!=0){
						 holder.name.setText(Integer.toString(models.getSender()));
					}
				}
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(
							icon, holder.portrait,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}
								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// This listener is created outside the block that declares the
									// local url below, so it writes the shared url field, not the
									// voice URL.
									url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
								}
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {								
								}
							});
				}
				// The payload here comes from getData, while the isFrist branch used
				// getMsg_content; both have the form url#time#mark.
				String content = models.getData();
				String[] datas = splitFields(content, "#", 3);
				if(content.length()>5){
					String url = datas[0];
					String time = datas[1];
					String mark = datas[2];
					String times = models.getTime();
					if (!TextUtils.isEmpty(times)) {
						holder.time_title.setText(times);
					}
					ChatModel item = (ChatModel) getItem(position);
					if(!TextUtils.isEmpty(time)){
						holder.tv_timer.setText(time+"''");
					}
					if(!TextUtils.isEmpty(mark)){
						holder.tv_mark.setText(mark);
					}
					if(!TextUtils.isEmpty(url)){
						holder.msg_voice_left.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {

								File file = new File(mSDCard_RootDir+ databasepath);
								if (!file.exists()) {
									file.mkdirs();
								}
								String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
								HttpUtils utils = new HttpUtils();
								RequestParams params = new RequestParams();
								utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										SpeexPlayer palyer = new SpeexPlayer(filename);
										palyer.startPlay();
									}
								});
							}
						});
						
						// The record is stored at bind time with the voice URL and the time, so
						// every bind of this row calls saveToTabs again. The isFrist branch stores
						// a record only on tap.
						ContactsMessage_Model modeles = FileUtils.getInstance(context)
								.getContactsModels(Integer.toString(models.getEvent()),url,times,"",Integer.toString(models.getEvent()),"","","","",Integer.toString(models.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
					}
				}else{
					String url = datas[0];
					String time = datas[1];
					String mark = datas[2];
					ChatModel item = (ChatModel) getItem(position);
					if(!TextUtils.isEmpty(time)){
						holder.tv_timer.setText(time+"''");
					}
					String times = models.getMsg_time();
					if (!TextUtils.isEmpty(times)) {
						holder.time_title.setText(times);
					}
					if(!TextUtils.isEmpty(mark)){
						holder.tv_mark.setText(mark);
					}
					if(!TextUtils.isEmpty(url)){
						holder.msg_voice_left.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {

								File file = new File(mSDCard_RootDir+ databasepath);
								if (!file.exists()) {
									file.mkdirs();
								}
								String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
								HttpUtils utils = new HttpUtils();
								RequestParams params = new RequestParams();
								utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										String filename = responseInfo.result.getPath();
										SpeexPlayer palyer = new SpeexPlayer(filename);
										palyer.startPlay();
									}
								});
							}
						});
						ContactsMessage_Model modeles = FileUtils.getInstance(context)
								.getContactsModels(Integer.toString(models.getEvent()),url,times,"",Integer.toString(models.getEvent()),"","","","",Integer.toString(models.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
					}
				}
			}
	}
	
	/**
	 * Binds a received plain voice row whose payload is url#time. isFrist rows read msg_content
	 * and name the sender by the contact name, then msg_from, then the contact id. Other rows read
	 * getData and use the sender's contact. Both branches save the payload through saveQZVoice on
	 * each bind, show the time, and download and play the URL when tapped. For example, "u#8"
	 * shows 8'' and fetches "u".
	 */
	private void setDataForRecvVoice(RecvVoiceHolder holder, ChatModel models, int position) {
		if(models.isFrist){
			// isFrist rows look the contact up by msg_from; the other branch uses the int sender
			// id turned into a string.
			ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String userName = contactsModel.getContacts_username();
			if(!TextUtils.isEmpty(userName)){
				holder.name.setText(userName);
			}else{
				if(!TextUtils.isEmpty(models.getMsg_from())){
					holder.name.setText(models.getMsg_from());
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
						holder.name.setText(contactsModel.getContacts_id());
					}
				}
			}
			String icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait);
			}else{
				if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
					ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
				}
			}
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			String download = models.getMsg_content();
			if(!TextUtils.isEmpty(download)){
				SharedPreferenceEdit.saveQZVoice(context, download);
			}
			if(!TextUtils.isEmpty(download)){
				// Padded to two fields, a payload of just "u" shows an empty time followed by the
				// two quote marks.
				String time = splitFields(download, "#", 2)[1];
				holder.tv_timer.setText(time + "''");
			}
			// The URL is read from the model again at tap time, so a tap plays whatever the row's
			// payload holds then. The record is stored before the download starts.
			holder.msg_voice_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
					String url="";
					String downloadFileUrl = models.getMsg_content();
					if(!TextUtils.isEmpty(downloadFileUrl)){
						url = downloadFileUrl.split("#")[0];
					}
					ContactsMessage_Model model = FileUtils.getInstance(context)
							.getContactsModels(Integer.toString(models.getEvent()), url,"", "",Integer.toString(models.getEvent()), "","", "", "", Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							String filename = responseInfo.result.getPath();
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.startPlay();
						}
					});;
				}
			});
		}else{
			ContactsModel contactsModel = ContactsTabManager
					.getInstance(context)
					.getContactsMsgForUserId(Integer.toString(models.getSender()));
			String userName = contactsModel.getContacts_username();
			if(!TextUtils.isEmpty(userName)){
				holder.name.setText(userName);
			}else{
				if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
					// When the contact id is non-empty, the sender id, not the contact id, becomes
					// the name. When both the username and the id are empty, the name view keeps
					// its earlier text.
					holder.name.setText(Integer.toString(models.getSender()));
				}
			}
			String times = models.getTime();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			String icons = contactsModel.getContacts_headicon();
			if(!TextUtils.isEmpty(icons)){
				ImageLoader.getInstance().displayImage("file://"+icons, holder.portrait, new ImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
						url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						
					}
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
				});
			}
			String download = models.getData();
			if(!TextUtils.isEmpty(download)){
				SharedPreferenceEdit.saveQZVoice(context, download);
			}
			if(!TextUtils.isEmpty(download)){
				String time = splitFields(download, "#", 2)[1];
				holder.tv_timer.setText(time + "''");
			}
			holder.msg_voice_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String voiceFilePath = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";
					String url="";
					String downloadFileUrl = models.getData();
					if(!TextUtils.isEmpty(downloadFileUrl)){
						url = downloadFileUrl.split("#")[0];
					}
					ContactsMessage_Model model = FileUtils.getInstance(context)
							.getContactsModels(Integer.toString(models.getEvent()), url,"", "",Integer.toString(models.getEvent()), "","", "", "", Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							String filename = responseInfo.result.getPath();
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.startPlay();
						}
					});
				}
			});
			// The stored name is read back from the name view, so it matches the text the row
			// displays after the fallbacks above. url is the shared field, not a value taken from
			// this row.
			String names = holder.name.getText().toString();
			ContactsMessage_Model chat_models = FileUtils.getInstance(context)
			.getContactsModels(Integer.toString(models.getEvent()),models.getData(),times,"", names,url,"","","",Integer.toString(models.getReceiver().id));
			FileUtils.getInstance(context).saveToTabs(chat_models, models.getReceiver().id);
		}
	}

	/**
	 * Binds a received stock share whose payload is name#code#price#zdf, padded to four fields.
	 * Each non-empty field fills its view, and tapping the card opens HQDetailActivity with code
	 * and name. For example, "Foo#123#9.80#1.5" opens code 123 under the name Foo. Only the
	 * non-isFrist branch stores a ContactsMessage_Model.
	 */
	private void setDataForRecvShareStock(RecvShareStockHolder holder,
			ChatModel models, int position) {
			if(models.isFrist){
				ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
				String userName = contactsModel.getContacts_username();
				if(!TextUtils.isEmpty(userName)){
					holder.name.setText(userName);
				}else{
					if(!TextUtils.isEmpty(models.getMsg_from())){
						holder.name.setText(models.getMsg_from());
					}else{
						if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
							holder.name.setText(contactsModel.getContacts_id());
						}
					}
				}
				String icon = models.getMsg_from_icon();
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(icon, holder.portrait);
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
						ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
					}
				}
				String times = models.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				String data = models.getMsg_content();
				if(!TextUtils.isEmpty(data)){
					String[] split_data = splitFields(data, "#", 4);
					final String name = split_data[0];
					final String code = split_data[1];
					String price = split_data[2];
					String zdf = split_data[3];
					if(!TextUtils.isEmpty(name)){
						holder.stock_name.setText(name);
					}
					if(!TextUtils.isEmpty(code)){
						holder.stock_id.setText(code);
					}
					if(!TextUtils.isEmpty(price)){
						holder.current_price.setText(price);
					}
					if(!TextUtils.isEmpty(zdf)){
						holder.zdf.setText(zdf);
					}
					// code and name are final locals captured on each bind, so each card opens its
					// own stock even after the view is reused for another row.
					holder.recv_share_stock.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HQDetailActivity.startAction(context,code,name);
						}
					});
				}
			}else{
				// Non-isFrist rows show the time first. They look up the sender, set the name and
				// portrait and store the record only inside the non-empty-payload test, so an
				// empty payload leaves the name and portrait as the reused view had them.
				String times = models.getTime();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				String data = models.getData();
				if(!TextUtils.isEmpty(data)){
					String[] split_data = splitFields(data, "#", 4);
					final String name = split_data[0];
					final String code = split_data[1];
					String price = split_data[2];
					String zdf = split_data[3];
					if(!TextUtils.isEmpty(name)){
						holder.stock_name.setText(name);
					}
					if(!TextUtils.isEmpty(code)){
						holder.stock_id.setText(code);
					}
					if(!TextUtils.isEmpty(price)){
						holder.current_price.setText(price);
					}
					if(!TextUtils.isEmpty(zdf)){
						holder.zdf.setText(zdf);
					}
					holder.recv_share_stock.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HQDetailActivity.startAction(context,code, name);
						}
					});
					ContactsModel contactsModel = ContactsTabManager.getInstance(context)
							.getContactsMsgForUserId(Integer.toString(models.getSender()));
					String userName = contactsModel.getContacts_username();
					if(!TextUtils.isEmpty(userName)){
						holder.name.setText(userName);
					}else{
						if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
							holder.name.setText(Integer.toString(models.getSender()));
						}
					}
					String icons = contactsModel.getContacts_headicon();
					if(!TextUtils.isEmpty(icons)){
						ImageLoader.getInstance().displayImage(icons, holder.portrait, new ImageLoadingListener() {
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
							@Override
							public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
								url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							}
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								
							}
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
							}
						});
					}else{
						holder.portrait.setBackgroundResource(R.drawable.default_icon);
					}
					String names = holder.name.getText().toString();
					ContactsMessage_Model chat_models = FileUtils.getInstance(context)
							.getContactsModels(Integer.toString(models.getEvent()),models.getData(),times,"",names,url,"","", "",Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(chat_models, models.getReceiver().id);
				}
			}
	}

	/**
	 * Binds the user's own stock share, with the portrait taken from the saved own icon. The
	 * payload name#code#price#zdf is split without padding and so needs four fields; fewer throws
	 * ArrayIndexOutOfBoundsException, which getView catches with the row partly bound. Non-isFrist
	 * rows then send the raw payload as event 2006 to the room id while isSuccessful is 0.
	 */
	private void setDataForSendShareStock(SendShareStockHolder holder,
			ChatModel models, int position) {
			if(models.isFrist){
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String data = models.getMsg_content();
				if(!TextUtils.isEmpty(data)){
					String[] split_data = data.split("#");
					final String name = split_data[0];
					final String code = split_data[1];
					String price = split_data[2];
					String zdf = split_data[3];
					if(!TextUtils.isEmpty(name)){
						holder.tv_share_stock_name.setText(name);
					}
					if(!TextUtils.isEmpty(code)){
						holder.tv_share_stock_id.setText(code);
					}
					if(!TextUtils.isEmpty(price)){
						holder.send_stock_price.setText(price);
					}
					if(!TextUtils.isEmpty(zdf)){
						holder.send_stock_dzf.setText(zdf);
					}
					holder.rl_share_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HQDetailActivity.startAction(context,code, name);
						}
					});
				}
			}else{
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String data = models.getData();
				if(!TextUtils.isEmpty(data)){
					String[] split_data = data.split("#");
					final String name = split_data[0];
					final String code = split_data[1];
					String price = split_data[2];
					String zdf = split_data[3];
					if(!TextUtils.isEmpty(name)){
						holder.tv_share_stock_name.setText(name);
					}
					if(!TextUtils.isEmpty(code)){
						holder.tv_share_stock_id.setText(code);
					}
					if(!TextUtils.isEmpty(price)){
						holder.send_stock_price.setText(price);
					}
					if(!TextUtils.isEmpty(zdf)){
						holder.send_stock_dzf.setText(zdf);
					}
					holder.rl_share_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HQDetailActivity.startAction(context,code, name);
						}
					});
				}
				// The request is built even when the payload is empty. The receiver id comes from
				// parsing the room id, so a non-numeric room id throws NumberFormatException
				// before anything is sent.
				SendMsgReq req = new SendMsgReq();
				req.setData(data);
				req.setSender(models.getSender());
				req.setEvent(2006);
				Receiver receiver = new Receiver();
				receiver.setId(Integer.parseInt(models.getRoomId()));
				receiver.setType(0);
				req.setReceiver(receiver);
				// asyntaskSendData sets isSuccessful to 1 only after the background send reports
				// success; later binds see 1 and skip the send.
				if(models.isSuccessful==0){
					asyntaskSendData(req,models);
				}
			}
	}

	/**
	 * Builds the tip text for ADD_ENJOY_GROUP and EXIT_ENJOY_GROUP rows. The payload name#code is
	 * padded to two fields, and the text is the sender id, a fixed phrase, the quoted name and a
	 * closing phrase. Non-isFrist rows also send name#code while isSuccessful is 0: an add goes as
	 * 2007 to the receiver id, and an exit goes as 2010 to the room id.
	 */
	private void setDataForStock(TipEnjoyGroup tHolder, ChatModel models,
			int position) {
			if(models.isFrist){
				// isFrist rows are told apart by comparing msg_type with the decimal form of the
				// constant, e.g. "17" for ADD_ENJOY_GROUP. A type that matches neither leaves the
				// tip text unchanged.
				if(models.getMsg_type().equals(Integer.toString(ItemViewType.ADD_ENJOY_GROUP))){
					String stock_content = models.getMsg_content();
					String[] content = splitFields(stock_content, "#", 2);
					String name = content[0];
					String code = content[1];
					tHolder.enjoy_group_tip.setText(models.getSender() + "加入了"+"\""+name+"\""+"行情页面");
				}else if(models.getMsg_type().equals(Integer.toString(ItemViewType.EXIT_ENJOY_GROUP))){
					String stock_content = models.getMsg_content();
					String[] content = splitFields(stock_content, "#", 2);
					String name = content[0];
					String code = content[1];
					tHolder.enjoy_group_tip.setText(models.getSender() + "关闭了"+"\""+name+"\""+"行情页面");
				}
			}else{
				// Parsing the constant's own decimal string gives the constant back, so this is a
				// plain comparison of the event number.
				if(models.getEvent() == Integer.parseInt(Integer.toString(ItemViewType.ADD_ENJOY_GROUP))){
					String stock_content = models.getData();
					String[] content = splitFields(stock_content, "#", 2);
					String name = content[0];
					String code = content[1];
					tHolder.enjoy_group_tip.setText(models.getSender() + "加入了"+"\""+name+"\""+"行情页面");
					SendMsgReq req = new SendMsgReq();
					req.setData(name+"#"+code);
					req.setEvent(2007);
					req.setSender(models.getSender());
					Receiver receiver = new Receiver();
					receiver.setId(models.getReceiver().getId());
					receiver.setType(0);
					req.setReceiver(receiver);
					if (models.isSuccessful == 0) {
						asyntaskSendData(req,models);
					}
				}else if(models.getEvent() == Integer.parseInt(Integer.toString(ItemViewType.EXIT_ENJOY_GROUP))){
					String stock_content = models.getData();
					String[] content = splitFields(stock_content, "#", 2);
					String name = content[0];
					String code = content[1];
					tHolder.enjoy_group_tip.setText(models.getSender() + "关闭了"+"\""+name+"\""+"行情页面");
					// The exit tip's displayed text, not the payload, is what saveToTabs stores
					// below; the add branch stores nothing.
					String contents = (String) tHolder.enjoy_group_tip.getText().toString();
					SendMsgReq req = new SendMsgReq();
					req.setData(name+"#"+code);
					req.setEvent(2010);
					req.setSender(models.getSender());
					Receiver receiver = new Receiver();
					// Exit tips are sent to the room id, while add tips above use the receiver id.
					// A non-numeric room id throws here.
					receiver.setId(Integer.parseInt(models.getRoomId()));
					receiver.setType(0);
					req.setReceiver(receiver);
					if (models.isSuccessful == 0) {
						asyntaskSendData(req,models);
					}
					ContactsMessage_Model model = FileUtils
							.getInstance(context).getContactsModels(
									Integer.toString(models.getEvent()),
									contents, "", "", Integer.toString(models.getEvent()),"",
									"", "", "",
									Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
				}
			}
	}

	/**
	 * Binds SHOUCANG rows, sent and received, whose payload is title#content#cid#types. The first
	 * two fields fill the card, and a tap opens the TzDetailActivity intent built from cid and
	 * types. isFrist rows are told apart by msg_type and the others by event. Non-isFrist sent
	 * rows send the payload as 2005 to the receiver id; received ones store a
	 * ContactsMessage_Model.
	 */
	private void sendDataForSC(SCMsgHolder holder, ChatModel models,
			int position) {
			if(models.isFrist){
				String times = models.getMsg_time();
				if(!TextUtils.isEmpty(times)){
					holder.time_title.setText(times);
				}
				if(models.getMsg_type().equals(Integer.toString(ItemViewType.SEND_SHOUCANG))){
					String icon=SharedPreferenceEdit.getMineIcon(context);
					if (!TextUtils.isEmpty(icon)) {
						ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
					}else{
						holder.portrait.setBackgroundResource(R.drawable.default_icon);
					}
					String data = models.getMsg_content();
					// The sent branches split without padding, so a non-empty payload with fewer
					// than two fields throws at bind. Fields 2 and 3 are read only when the card
					// is tapped.
					final String[] datas=data.split("#");
					if(!TextUtils.isEmpty(data)){
						holder.tv_collect_title.setText(datas[0]);
						holder.tv_collect_content.setText(datas[1]);
					}
					// datas is final and captured, so a tap reads this row's cid at index 2 and
					// types at index 3 as they were split at bind time.
					holder.rl_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String cid = datas[2];
							String types = datas[3];
							mApp.getUserInfo();
							intent = TzDetailActivity.newIntent(context,"",types,cid,"","");
							context.startActivity(intent);
						}
					});
				}else if(models.getMsg_type().equals(Integer.toString(ItemViewType.RECV_SHOUCANG))){
					ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
					String userName = contactsModel.getContacts_username();
					if(!TextUtils.isEmpty(userName)){
						holder.name.setText(userName);
					}else{
						if(!TextUtils.isEmpty(models.getMsg_from())){
							holder.name.setText(models.getMsg_from());
						}else{
							if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
								holder.name.setText(contactsModel.getContacts_id());
							}
						}
					}
					
					String icon = models.getMsg_from_icon();
					if (!TextUtils.isEmpty(icon)) {
						ImageLoader.getInstance().displayImage(icon, holder.portrait);
					}else{
						if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
							ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
						}
					}
					String recv_time = models.getMsg_time();
					if(!TextUtils.isEmpty(recv_time)){
						holder.time_title.setText(recv_time);
					}
					String data = models.getMsg_content();
					// The received branches pad to four fields, so tapping a short payload passes
					// empty strings for cid or types instead of throwing.
					final String[] datas=splitFields(data, "#", 4);
					if(!TextUtils.isEmpty(data)){
						holder.tv_collect_title.setText(datas[0]);
						holder.tv_collect_content.setText(datas[1]);
					}
					holder.rl_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String cid = datas[2];
							String types = datas[3];
							intent = TzDetailActivity.newIntent(context,"",types,cid,"","");
							context.startActivity(intent);
						}
					});
				}
			}else{
				if(models.getEvent() == Integer.parseInt(Integer.toString(ItemViewType.SEND_SHOUCANG))){				
					String icon=SharedPreferenceEdit.getMineIcon(context);
					if (!TextUtils.isEmpty(icon)) {
						ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
					}else{
						holder.portrait.setBackgroundResource(R.drawable.default_icon);
					}
					String data = models.getData();
					final String[] datas=data.split("#");
					if(!TextUtils.isEmpty(data)){
						holder.tv_collect_title.setText(datas[0]);
						holder.tv_collect_content.setText(datas[1]);
					}
					String time = models.getTime();
					if(!TextUtils.isEmpty(time)){
						holder.time_title.setText(time);
					}
					holder.rl_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String cid = datas[2];
							String types = datas[3];
							mApp.getUserInfo();
							intent = TzDetailActivity.newIntent(context,"",types,cid,"","");
							context.startActivity(intent);
						}
					});
					// Event 2005 carries the raw payload to the receiver id, and the send runs
					// only while isSuccessful is 0.
					SendMsgReq req = new SendMsgReq();
					req.setData(models.getData());
					req.setEvent(2005);
					req.setSender(models.getSender());
					Receiver receiver = new Receiver();
					receiver.setId(models.getReceiver().getId());
					receiver.setType(0);
					req.setReceiver(receiver);
					if (models.isSuccessful == 0) {
						asyntaskSendData(req,models);
					}
				}else if(models.getEvent() == Integer.parseInt(Integer.toString(ItemViewType.RECV_SHOUCANG))){
					ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
					String userName = contactsModel.getContacts_username();
					int senderId = models.getSender();
					String str_senderId = Integer.toString(senderId);
					if(!TextUtils.isEmpty(userName)){
						holder.name.setText(userName);
					}else{
						// Integer.toString never returns an empty string, so when there is no
						// contact name this fallback always shows the sender id.
						if(!TextUtils.isEmpty(str_senderId)){
							holder.name.setText(str_senderId);
						}
					}
					String times = models.getTime();
					if (!TextUtils.isEmpty(times)) {
						holder.time_title.setText(times);
					}
					String icons = contactsModel.getContacts_headicon();
					if(!TextUtils.isEmpty(icons)){
						ImageLoader.getInstance().displayImage(icons, holder.portrait, new ImageLoadingListener() {	
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}
							@Override
							public void onLoadingComplete(String arg0, View arg1,
									Bitmap loadedImage) {
								url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							}
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}
						});
					}
					String data = models.getData();
					final String[] datas=splitFields(data, "#", 4);
					if(!TextUtils.isEmpty(data)){
						holder.tv_collect_title.setText(datas[0]);
						holder.tv_collect_content.setText(datas[1]);
					}
					holder.rl_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String cid = datas[2];
							String types = datas[3];
							intent = TzDetailActivity.newIntent(context,"",types,cid,"","");
							context.startActivity(intent);
						}
					});
					// Stored on every bind with the displayed name and the shared url field as the
					// icon path.
					String userNames = holder.name.getText().toString();
					ContactsMessage_Model modeles = FileUtils.getInstance(context)
							.getContactsModels(Integer.toString(models.getEvent()),models.getData(),times,"",userNames,url,"","", "",Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
				}
			}
	}

	private void setDataForRecvIMG(ImageMsgHolder holder, ChatModel models,
			int position) {
			if(models.isFrist){
				ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
				String userName = contactsModel.getContacts_username();
				if(!TextUtils.isEmpty(userName)){
					holder.name.setText(userName);
				}else{
					if(!TextUtils.isEmpty(models.getMsg_from())){
						holder.name.setText(models.getMsg_from());
					}else{
						if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
							holder.name.setText(contactsModel.getContacts_id());
						}
					}
				}
				String icon = models.getMsg_from_icon();
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(icon, holder.portrait);
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
						ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
					}
				}
				String time = models.getMsg_time();
				if(!TextUtils.isEmpty(time)){
					holder.time_title.setText(time);
				}
				// Taking index 0 of a '#' split keeps everything before the first '#', so
				// "u#400/300" gives "u".
				String imgUrl = models.getMsg_content();
				final String url2 = imgUrl.split("#")[0];
				if(!TextUtils.isEmpty(url2) && url2.startsWith("http://")){
					ImageLoader.getInstance().displayImage(url2, holder.message_image,new ImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
							// The bitmap is shown from the saved file rather than from
							// loadedImage, and the saved path also lands in the shared fileName
							// field.
							fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
							if(bitMap!=null){
								holder.message_image.setImageBitmap(bitMap);
							}
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
						}
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
	
						}
					});
				}else {
					// This is the same decode the network path uses after saving, applied directly
					// to the payload as a local file path.
					Bitmap bitMap = BitMapUtils.decodeBitmap(url2);
					if(bitMap!=null){
						holder.message_image.setImageBitmap(bitMap);
					}
				}
				// url2 is final and captured, so the large-image screen opens this row's image
				// even after the view is reused.
				holder.message_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(context,QZ_BigIconActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mark", "ChatAdpterEX");
						bundle.putString("url", url2);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});;
			}else{
				ContactsModel contactsModel = ContactsTabManager
						.getInstance(context)
						.getContactsMsgForUserId(Integer.toString(models.getSender()));
				String userName = contactsModel.getContacts_username();
				if(!TextUtils.isEmpty(userName)){
					holder.name.setText(userName);
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
						holder.name.setText(contactsModel.getContacts_id());
					}
				}
				String icon = contactsModel.getContacts_headicon();
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(icon, holder.portrait, new ImageLoadingListener() {	
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadedImage) {
							url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}
					});
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				// getData has the form url#w/h, and both splits pad. "u#400" gives width "400" and
				// an empty height, which scaledSize turns into -1.
				String imgUrl = models.getData();
				String[] content = splitFields(imgUrl, "#", 2);
				final String url2 = content[0];
				String msg = content[1];
				String[] msgs = splitFields(msg, "/", 2);
				String width = msgs[0];
				String height = msgs[1];
				if(!TextUtils.isEmpty(imgUrl)){
					// The view is sized from the sender's dimensions before loading. Width 1400 on
					// a 1080-pixel-wide screen gives min(1400/7, 1080) = 200, and height 1200
					// gives 1200/6 = 200. A missing or non-numeric size leaves that layout
					// dimension as it was.
					int scaledWidth = scaledSize(width, 7, context.getResources().getDisplayMetrics().widthPixels);
					if (scaledWidth >= 0) {
						holder.message_image.getLayoutParams().width = scaledWidth;
					}
					int scaledHeight = scaledSize(height, 6, context.getResources().getDisplayMetrics().heightPixels);
					if (scaledHeight >= 0) {
						holder.message_image.getLayoutParams().height = scaledHeight;
					}
					ImageLoader.getInstance().displayImage(url2,holder.message_image,new ImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
							// The loaded bitmap is written to local storage, and fileName then
							// holds that path. The click handler below opens QZ_BigIconActivity
							// with this row's own url2, not this shared field.
							fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
							if(bitMap!=null){
								holder.message_image.setImageBitmap(bitMap);
							}
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {}
						@Override
						public void onLoadingStarted(String arg0, View arg1) {}
					});
				}
				String times = models.getTime();
				if(!TextUtils.isEmpty(times)){
					holder.time_title.setText(times);
				}
				holder.message_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(context,QZ_BigIconActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mark", "ChatAdpterEX");
						bundle.putString("url", url2);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});;
				// fileName is the shared field as it stands at bind time, so it can hold a file
				// saved for another row; url2 is this row's own URL.
				String name = holder.name.getText().toString();
				ContactsMessage_Model modeles = FileUtils.getInstance(context)
						.getContactsModels(Integer.toString(models.getEvent()),fileName,times,"", name,url2, "","","",Integer.toString(models.getReceiver().id));
				FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
			
			}
	}

	/**
	 * Splits data on a regular-expression separator and pads the result with empty strings up to
	 * count fields, so callers can read indexes 0 to count-1 without an index error. String.split
	 * drops trailing empty fields: "a##" gives ["a"], which is padded to ["a", "", ""] for count
	 * 3. A result with more fields than count is returned as it is, so "a#b#c" with count 2 keeps
	 * all three. A null data throws NullPointerException.
	 */
	private static String[] splitFields(String data, String separator, int count) {
		String[] fields = data.split(separator);
		if (fields.length >= count) {
			return fields;
		}
		String[] padded = new String[count];
		for (int i = 0; i < count; i++) {
			padded[i] = i < fields.length ? fields[i] : "";
		}
		return padded;
	}

	/**
	 * Parses value as an int and returns it divided by divisor with integer division, capped at
	 * max. -1 means no size. For example, "13" with divisor 7 gives 1, "0" gives 0, and "-5", ""
	 * or "4.5" give -1. Callers skip the layout change when the result is negative.
	 */
	private static int scaledSize(String value, int divisor, int max) {
		try {
			int size = Integer.parseInt(value);
			if (size >= 0) {
				return Math.min(size / divisor, max);
			}
		} catch (NumberFormatException e) {
		}
		return -1;
	}

	/**
	 * Binds the user's own image. isFrist rows read msg_content and show field 0 decoded as a
	 * local file. Other rows read getData as path#sendUrl#w#h, show field 0 and, while
	 * isSuccessful is 0, upload sendUrl with the parsed width and height. Both branches read index
	 * 3, so a payload with fewer than four fields throws and getView keeps the row partly bound. A
	 * tap passes the whole payload string, not one field, as the "url" extra.
	 */
	private void setDataForSendIMG(ImageMsgHolder holder, ChatModel models,
			int position) {
			if(models.isFrist){
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				final String imgUrl = models.getMsg_content();
				String[] content = imgUrl.split("#");
				String url = content[0];
				String width = content[2];
				String height = content[3];
				Bitmap bitMap = BitMapUtils.decodeBitmap(url);
				if(bitMap!=null){
					holder.message_image.setImageBitmap(bitMap);
				}
				String time = models.getMsg_time();
				if (!TextUtils.isEmpty(time)) {
					holder.time_title.setText(time);
				}
				holder.message_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(context,QZ_BigIconActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mark", "ChatAdpterEX");
						bundle.putString("url", imgUrl);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}else{
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				final String imgUrl = models.getData();
				String[] content = imgUrl.split("#");
				String url = content[0];
				String sendUrl = content[1];
				String width = content[2];
				String height = content[3];
					// The time title and the upload both sit inside this non-empty-path test, so
					// an empty field 0 skips both. width and height must parse as ints, or the
					// upload call throws NumberFormatException.
					if (!TextUtils.isEmpty(url)) {
						Bitmap bitMap = BitMapUtils.decodeBitmap(url);
						if(bitMap!=null){
							holder.message_image.setImageBitmap(bitMap);
						}
					if (!TextUtils.isEmpty(models.getTime())) {
						holder.time_title.setText(models.getTime());
					}
					if(models.isSuccessful==0){
						upLoadImg(Integer.parseInt(width),Integer.parseInt(height),sendUrl,models);
					}
				}
				holder.message_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(context,QZ_BigIconActivity.class);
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
	 * Uploads the local picture as a multipart POST, with a "file" part and a "length" parameter
	 * holding the file size in bytes, to the address setUpdateUrl(2) returns. When the JSON reply
	 * has ret 0, it sends event 2002 whose data is the returned URL, '#', the width, '/' and the
	 * height; w 400 and h 300 give "<url>#400/300". Any other ret, or an HTTP failure, sends
	 * nothing and leaves isSuccessful at 0, so a later bind uploads again.
	 */
	private void upLoadImg(final int w,final int h, String picPath, final ChatModel model) {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = dateFormat.format(date);
		System.out.println("shijian11"+time+"chuanshuqian-------------");
		// An empty path skips the upload entirely: no request, no callback and no change to the
		// row.
		if(!TextUtils.isEmpty(picPath)){
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			// File.length returns 0 for a missing file, in which case the length parameter is "0".
			// The size is read before the request is queued.
			String length = String.valueOf(new File(picPath).length());
			values.add(new BasicNameValuePair("length", length));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			// setUpdateUrl(2) supplies the upload address; onUpLoadVoice passes the same argument
			// for voice uploads.
			String requestURL = MobileType.getInstance(context).setUpdateUrl(2);
			// The callbacks hold the final w, h and model passed in, so the reply stays tied to
			// the row that started the upload even if the list changes meanwhile.
			utils.send(HttpRequest.HttpMethod.POST, requestURL, params,new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					Date date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = dateFormat.format(date);
				}
				@Override
				public void onCancelled() {
					super.onCancelled();
					Date date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = dateFormat.format(date);
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					super.onLoading(total, current, isUploading);
					Date date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = dateFormat.format(date);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("huizhi====="+responseInfo.result);
					String url = responseInfo.result;
					try {
						GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class, url);
						int ret = urlRes.getRet();
						// ret 0 is the only reply that leads to a send; the JSON body is parsed
						// into GetUrlRes for its ret and url.
						if(ret==0){
							String recv_url = urlRes.getUrl();
							SendMsgReq req = new SendMsgReq();
							req.setData(recv_url+"#"+w+"/"+h);
							req.setSender(model.getSender());
							req.setEvent(2002);
							Receiver receiver = new Receiver();
							receiver.setId(model.getReceiver().getId());
							receiver.setType(0);
							req.setReceiver(receiver);
							// The list row itself gets the success flag, so a later bind does
							// not upload it again.
							asyntaskSendData(req, model);
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
					
					
				}
				
				// Failures are only printed, and the row stays unsent with isSuccessful 0.
				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("回执-----"+msg);
				}
			});
		}
		
	}

	/**
	 * Binds a received face message. The payload is a comma-separated list of face codes; each is
	 * turned into a SpannableString by FaceConversionUtil and appended to the same TextView.
	 * isFrist rows read msg_content and name the sender by contact name, then msg_from, then
	 * contact id. Other rows read getData, name the sender by contact name then contact id, and
	 * store a ContactsMessage_Model on each bind.
	 */
	private void setDataForRecvFace(FaceMsgHolder holder, ChatModel models,
			int position) {
			if(models.isFrist){
				ContactsModel contactsModel = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
				String userName = contactsModel.getContacts_username();
				if(!TextUtils.isEmpty(userName)){
					holder.name.setText(userName);
				}else{
					if(!TextUtils.isEmpty(models.getMsg_from())){
						holder.name.setText(models.getMsg_from());
					}else{
						if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
							holder.name.setText(contactsModel.getContacts_id());
						}
					}
				}
				String icon = models.getMsg_from_icon();
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(icon, holder.portrait);
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
						ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
					}
				}
				String times = models.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				String content = models.getMsg_content();
				if (!TextUtils.isEmpty(content)) {
					// The text is cleared first because the view may be reused, and appending to
					// the old text would join two messages. "a,b" gives two appends, in order.
					holder.send_face.setText("");
					String[] faces = content.split(",");
					for (int i = 0; i < faces.length; i++) {
						final String split_faces = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_faces);
						holder.send_face.append(string);
					}
				}
			}else{
				ContactsModel contactsModel = ContactsTabManager
						.getInstance(context)
						.getContactsMsgForUserId(Integer.toString(models.getSender()));
				String userName = contactsModel.getContacts_username();
				String id = contactsModel.getContacts_id();
				if(!TextUtils.isEmpty(userName)){
					holder.name.setText(userName);
				}else{
					if(!TextUtils.isEmpty(id)){
						holder.name.setText(id);
					}
				}
				String icon = contactsModel.getContacts_headicon();
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage(icon, holder.portrait, new ImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
							// The saved path is not kept here, so this row leaves the shared url
							// field as it was.
							FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							
						}
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
					});
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String face = models.getData();
				if (!TextUtils.isEmpty(face)) {
					holder.send_face.setText("");
					String[] faces = face.split(",");
					for (int i = 0; i < faces.length; i++) {
						final String split_faces = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_faces);
						holder.send_face.append(string);
					}
				}
				String time = models.getTime();
				if(!TextUtils.isEmpty(time)){
					holder.time_title.setText(time);
				}
				String name = holder.name.getText().toString();
				ContactsMessage_Model modeles = FileUtils.getInstance(context)
						.getContactsModels(Integer.toString(models.getEvent()),models.getData(),time,"",name,url,"","","",Integer.toString(models.getReceiver().id));
				FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
			}
	}

	/**
	 * Binds the user's own face message with the same comma split and spans as the receive side,
	 * using the saved own icon as the portrait. Non-isFrist rows then send the payload as event
	 * 2004 to the receiver id while isSuccessful is 0.
	 */
	private void setDataForSendFace(FaceMsgHolder holder, ChatModel models,int position) {
			if(models.isFrist){
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String face = models.getMsg_content();
				if (!TextUtils.isEmpty(face)) {
					holder.send_face.setText("");
					String[] faces = face.split(",");
					for (int i = 0; i < faces.length; i++) {
						final String split_face = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
						holder.send_face.append(string);
					}
				}
				String time = models.getMsg_time();
				if(!TextUtils.isEmpty(time)){
					holder.time_title.setText(time);
				}
			}else{
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String face = models.getData();
				if (!TextUtils.isEmpty(face)) {
					holder.send_face.setText("");
					String[] faces = face.split(",");
					for (int i = 0; i < faces.length; i++) {
						final String split_face = faces[i];
						SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
						holder.send_face.append(string);
					}
				}
				String times = models.getTime();
				if(!TextUtils.isEmpty(times)){
					holder.time_title.setText(times);
				}
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(face);
				msgReq.setSender(models.getSender());
				msgReq.setEvent(2004);
				Receiver receiver = new Receiver();
				receiver.setId(models.getReceiver().getId());
				receiver.setType(0);
				msgReq.setReceiver(receiver);
				if(models.isSuccessful==0){
					asyntaskSendData(msgReq,models);
				}
			}
	}

	/**
	 * Every row must be a ChatModel or a TimeTitleMessage. A TimeTitleMessage maps to TIME_TITILE,
	 * and a ChatModel maps to its event number. An event not listed gives 0, and getView returns an
	 * empty view for type 0.
	 */
	public int getItemViewType(int position) {
		Object obj = item.get(position);
		ChatModel models;
		int types = 0;
		
		if(obj instanceof TimeTitleMessage){
			types = ItemViewType.TIME_TITILE;
		}else{
			models = (ChatModel) item.get(position);
			int event = models.getEvent();
			if (event == ItemViewType.SEND_TEXT) {
				types = ItemViewType.SEND_TEXT;
			}
			else if (event == ItemViewType.SEND_VOICE) {
				types = ItemViewType.SEND_VOICE;
			}
			else if(event == ItemViewType.RECV_VOICE){
				types = ItemViewType.RECV_VOICE;
			}
			else if(event == ItemViewType.SEND_MARK){
				types = ItemViewType.SEND_MARK;
			}
			else if(event == ItemViewType.RECV_MARK){
				types = ItemViewType.RECV_MARK;
			}
			else if (event == ItemViewType.RECV_TEXT) {
				types = ItemViewType.RECV_TEXT;
			} else if (event == ItemViewType.ENJOY_GROUP) {
				types = ItemViewType.ENJOY_GROUP;
			} else if (event == ItemViewType.EXIT_GROUP) {
				types = ItemViewType.EXIT_GROUP;
			}else if(event == ItemViewType.SEND_FACE){
				types = ItemViewType.SEND_FACE;
			}else if(event == ItemViewType.RECV_FACE){
				types = ItemViewType.RECV_FACE;
			}else if(event == ItemViewType.SEND_IMG){
				types = ItemViewType.SEND_IMG;
			}else if(event == ItemViewType.RECV_IMG){
				types = ItemViewType.RECV_IMG;
			}else if(event == ItemViewType.SEND_SHOUCANG){
				types = ItemViewType.SEND_SHOUCANG;
			}else if(event == ItemViewType.RECV_SHOUCANG){
				types = ItemViewType.RECV_SHOUCANG;
			}else if (event == ItemViewType.ADD_ENJOY_GROUP) {
				types = ItemViewType.ADD_ENJOY_GROUP;
			} else if (event == ItemViewType.EXIT_ENJOY_GROUP) {
				types = ItemViewType.EXIT_ENJOY_GROUP;
			}else if(event == ItemViewType.SEND_STOCK){
				types = ItemViewType.SEND_STOCK;
			}else if(event == ItemViewType.RECV_STOCK){
				types = ItemViewType.RECV_STOCK;
			}
		}
		return types;
	}

	/**
	 * ListView needs every value from getItemViewType to lie between 0 and getViewTypeCount()-1.
	 * The largest type used is 20, below this count of 22, and type 0 covers unknown events.
	 */
	public int getViewTypeCount() {
		return ItemViewType.VIEW_COUNT;
	}

	/**
	 * Binds a SEND_MARK row. Its payload url#time#mark#position is split without padding, so it
	 * needs four fields, and position must parse as an int; the mark panel is always hidden.
	 * Non-isFrist rows play the first field of the data of the row at that position and send the
	 * payload as event 2008 to the room id while isSuccessful is 0. isFrist rows play the first
	 * field of their own msg_content. "p#6#m#3" shows 6'' and mark m.
	 */
	private void setDataForSendMark(SendVoiceHolder holder, ChatModel models,
			final int position,View conView) {
			if(holder == null ||  models==null){
				return;
			}
			
			if(!models.isFrist){
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String[] datas = models.getData().split("#");
				final String url = datas[0];
				final String time = datas[1];
				final String mark = datas[2];
				final String positions = datas[3];
				holder.send_voice_mark.setVisibility(View.GONE);
				String times = models.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				if(!TextUtils.isEmpty(time)){
					holder.tv_voice_length.setText(time+"''");
				}
				if(!TextUtils.isEmpty(mark)){
					holder.tv_voice_mark.setText(mark);
				}
				// getItem gets the parsed position without a range check, so a position outside
				// the list throws here and getView's catch takes over.
				final int int_position = Integer.parseInt(positions);
				final ChatModel model = (ChatModel) getItem(int_position);

				// The click reads the other row's data at tap time, so a later change to that
				// row's data changes what plays.
				holder.rl_msg_voice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = model.getData().split("#")[0];
						SpeexPlayer player = new SpeexPlayer(url);
						player.startPlay();
					}
				});
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(models.getData());
				msgReq.setSender(models.getSender());
				msgReq.setEvent(2008);
				Receiver receiver = new Receiver();
				// The receiver id is parsed from the room id, so a non-numeric room id throws
				// before the send.
				receiver.setId(Integer.parseInt(models.getRoomId()));
				receiver.setType(0);
				msgReq.setReceiver(receiver);
				if(models.isSuccessful==0){
					asyntaskSendData(msgReq,models);
				}
			}else{
				String icon=SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
				}else{
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				holder.send_voice_mark.setVisibility(View.GONE);
				String data = models.getMsg_content();
				String times = models.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				String[] datas = data.split("#");
				final String url = datas[0];
				final String time = datas[1];
				final String mark = datas[2];
				final String positions = datas[3];
				if(!TextUtils.isEmpty(time)){
					holder.tv_voice_length.setText(time+"''");
				}
				if(!TextUtils.isEmpty(mark)){
					holder.tv_voice_mark.setText(mark);
				}
				int int_position = Integer.parseInt(positions);
				ChatModel item = int_position >= 0 && int_position < getCount() ? (ChatModel) getItem(int_position) : null;
				
				holder.rl_msg_voice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = models.getMsg_content().split("#")[0];
						SpeexPlayer player = new SpeexPlayer(url);
						player.startPlay();
					}
				});
			}
	}
	
	/**
	 * Binds a SEND_VOICE row. isFrist rows show the time from the second field of msg_content and,
	 * on tap, download the URL in its first field and play it. Other rows read getData as
	 * path#time, upload the local path while the row's isSuccessful is 0 and play the local file
	 * on tap. Their mark buttons report the chosen label and the row position through the static
	 * callback.
	 */
	private void setDataForSendVoice(final SendVoiceHolder holder, final ChatModel models,final int position,View conView) {
		// A null holder, which getView passes after binding a reused VoiceType 0 row itself, ends
		// the call here.
		if(holder == null ||  models ==null){
			return;
		}
		if(models.isFrist){
			String icon=SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
			}else{
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			holder.send_voice_mark.setVisibility(View.GONE);
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			// msg_content has the form url#time; a non-empty payload without '#' throws at index
			// 1, and getView catches it.
			String downloadFileUrl = models.getMsg_content();
			if(!TextUtils.isEmpty(downloadFileUrl)){
				String time = downloadFileUrl.split("#")[1];
				holder.tv_voice_length.setText(time+"''");
			}
			// The URL is read from msg_content again at tap time. The ContactsMessage_Model is
			// stored before the download starts, so a failed download still leaves a record.
			holder.rl_msg_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File file = new File(mSDCard_RootDir + databasepath);
					if (!file.exists()) {
						file.mkdirs();
					}
					// The target path, saved through saveQZSendVoice, is built from
					// SendDatabasePath with a new timestamp on every tap, so each tap downloads to
					// a new file.
					String voiceFilePath = mSDCard_RootDir + SendDatabasePath + System.currentTimeMillis() + "voice.spx";
					if(!TextUtils.isEmpty(voiceFilePath)){
						SharedPreferenceEdit.saveQZSendVoice(context, voiceFilePath);
					}
					String url="";
					String downloadFileUrl = models.getMsg_content();
					if(!TextUtils.isEmpty(downloadFileUrl)){
						url = downloadFileUrl.split("#")[0];
					}
					ContactsMessage_Model model = FileUtils.getInstance(context)
							.getContactsModels(Integer.toString(models.getEvent()), url,"", "",Integer.toString(models.getEvent()), "","", "", "", Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(model, models.getReceiver().id);
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					utils.download(url,voiceFilePath,true,true, new RequestCallBack<File>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							String filename = responseInfo.result.getPath();
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.startPlay();
						}
					});
				}
			});
		}else{
			String icon=SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
			}else{
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			// getData has the form path#time, where path is the local recording; a time of 8 shows
			// as 8''.
			String content = models.getData();
			if(!TextUtils.isEmpty(content)){
				String time = content.split("#")[1];
				holder.tv_voice_length.setText(time+"''");
			}
			String time = models.getTime();
			if(!TextUtils.isEmpty(time)){
				holder.time_title.setText(time);
			}
			// During a bind from getView, getItem(position) is the same object as models, so its
			// isSuccessful decides whether the upload runs.
			ChatModel model = (ChatModel) getItem(position);
			if(model.isSuccessful==0){
				// The shared fileName field takes the local recording path, which onUpLoadVoice
				// receives; other rows' callbacks may overwrite the field afterwards.
				fileName = content.split("#")[0];//录音地址
				onUpLoadVoice(fileName,models);
			}
			holder.rl_msg_voice.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String fileName="";
					String contents = model.getData();
					if(!TextUtils.isEmpty(contents)){
						// The path comes from content captured at bind time. contents, read from
						// the model at tap time, only decides whether a path is taken, so an empty
						// payload passes an empty path to SpeexPlayer.
						fileName = content.split("#")[0];
					}
					SpeexPlayer player = new SpeexPlayer(fileName);
					player.startPlay();
				}
			});
			// After five seconds, the tag-picking panel is hidden and the list item is changed in
			// place into a plain sent voice. With VoiceType 1 and isFrist false, getView hides the
			// panel on later binds and this upload path is not entered for that row again through
			// the mark branch. The row still holds the same data, so a rebind while isSuccessful
			// is 0 uploads again. A new bind cancels the row's earlier timer.
			holder.btn_send_gp.setTag(position);
			holder.btn_send_jj.setTag(position);
			holder.btn_send_xdxx.setTag(position);
			holder.btn_send_yl.setTag(position);
			if (holder.markTimer != null) {
				holder.markTimer.cancel();
			}
			holder.markTimer = new CountDownTimer(5000,1000){
				@Override
				public void onFinish() {
					holder.send_voice_mark.setVisibility(View.GONE);
					ChatModel chat_model = models;
					chat_model.setEvent(ItemViewType.SEND_VOICE);
					chat_model.isFrist = false;
					chat_model.isOk = false;
					chat_model.VoiceType = 1;
				}
				@Override
				public void onTick(long millisUntilFinished) {
				}
			}.start();
				// The position comes from the button tag, set again on each bind above.
				holder.btn_send_gp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						// The panel is hidden before the callback whether or not one is
						// registered; the callback receives the fixed label string and the tagged
						// position.
						holder.send_voice_mark.setVisibility(View.GONE);
						if(callbacks!=null){
							callbacks.sendMarkContent("股票", position);
						}
					}
				});
				holder.btn_send_jj.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						holder.send_voice_mark.setVisibility(View.GONE);
						if(callbacks!=null){
							callbacks.sendMarkContent("基金", position);
						}
					}
				});
				holder.btn_send_xdxx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {				
						int position = (Integer) v.getTag();
						holder.send_voice_mark.setVisibility(View.GONE);
						if(callbacks!=null){
							callbacks.sendMarkContent("小道消息", position);
						}
					}
				});
				holder.btn_send_yl.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						holder.send_voice_mark.setVisibility(View.GONE);
						if(callbacks!=null){
							callbacks.sendMarkContent("娱乐", position);
						}
					}
				});		
		}
			
	}

	/**
	 * Shows the quit-group tip text exactly as stored: from msg_content when isFrist is true and
	 * from getData otherwise. An empty value leaves the reused view's previous text in place.
	 */
	private void setDataForQuitGroup(TipEnjoyGroup tHolder,ChatModel models, int position) {
			if(tHolder == null || models == null){
				return;
			}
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

	/**
	 * Works like setDataForQuitGroup, for ENJOY_GROUP rows: the stored text is shown as it is, and
	 * an empty value leaves the earlier text.
	 */
	private void setDataForEnjoyGroup(TipEnjoyGroup holder, ChatModel models, int position) {
			if(holder == null || models == null){
				return;
			}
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

	/**
	 * Binds a received text row. isFrist rows read msg_content and msg_time, name the sender by
	 * contact name, then msg_from, then contact id, and prefer msg_from_icon over the contact's
	 * icon. Other rows read getData and getTime, name the sender by contact name then contact id,
	 * fall back to the default icon, and store a ContactsMessage_Model on each bind.
	 */
	private void setDataForRecvMsgToView(TextMsgHolder holder, ChatModel models,int position) {
		if(holder == null || models==null){
			return;
		}
		if(models.isFrist){
			ContactsModel contactsModel = ContactsTabManager
					.getInstance(context)
					.getContactsMsgForUserId(models.getMsg_from());
			String userName = contactsModel.getContacts_username();
			if(!TextUtils.isEmpty(userName)){
				holder.name.setText(userName);
			}else{
				if(!TextUtils.isEmpty(models.getMsg_from())){
					holder.name.setText(models.getMsg_from());
				}else{
					if(!TextUtils.isEmpty(contactsModel.getContacts_id())){
						holder.name.setText(contactsModel.getContacts_id());
					}
				}
			}
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			String icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait);
			}else{
				if(!TextUtils.isEmpty(contactsModel.getContacts_headicon())){
					ImageLoader.getInstance().displayImage(contactsModel.getContacts_headicon(), holder.portrait);
				}
			}
			String content = models.getMsg_content();
			if(!TextUtils.isEmpty(content)){
				holder.tv_send_text.setText(content);
			}
		}else{
			ContactsModel contactsModel = ContactsTabManager
					.getInstance(context)
					.getContactsMsgForUserId(Integer.toString(models.getSender()));
			String userName = contactsModel.getContacts_username();
			if (!TextUtils.isEmpty(userName)) {
				holder.name.setText(userName);
			}else{
				if (!TextUtils.isEmpty(contactsModel.getContacts_id())) {
					holder.name.setText(contactsModel.getContacts_id());
				}
			}
			String icon = contactsModel.getContacts_headicon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon,
						holder.portrait, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							}
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}else{
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String times = models.getTime();
			if(!TextUtils.isEmpty(times)){
				holder.time_title.setText(times);
			}
			String content = models.getData();
			if(!TextUtils.isEmpty(content)){
				holder.tv_send_text.setText(content);
			}
			String name = holder.name.getText().toString();
			ContactsMessage_Model modeles = FileUtils.getInstance(context)
					.getContactsModels(Integer.toString(models.getEvent()),models.getData(),times,"",name,url,"","","",Integer.toString(models.getReceiver().id));
			FileUtils.getInstance(context).saveToTabs(modeles, models.getReceiver().id);
		}
		
	}

	/**
	 * Binds the user's own text row. isFrist rows show msg_content, with msg_to_icon loaded as a
	 * local file for the portrait. Other rows show getData and the saved own icon. Only when the
	 * room id is non-empty do they set the time, address a 2001 request to the parsed room id and
	 * send it while isSuccessful is 0. Room id "42" sends to receiver 42 with type 0.
	 */
	private void setDataToView(TextMsgHolder holder, ChatModel models, int position,View conView) {
		if(holder == null || models == null){
			return;
		}
		if(models.isFrist){
			String icon = models.getMsg_to_icon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(
						"file://" + icon, holder.portrait);
			}
			String content = models.getMsg_content();
			if(!TextUtils.isEmpty(content)){
				holder.tv_send_text.setText(content);
			}
			String time = models.getMsg_time();
			if(!TextUtils.isEmpty(time)){
				holder.time_title.setText(time);
			}
		}else{
			String icon=SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://"+icon, holder.portrait);
			}else{
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String content = models.getData();
			if(!TextUtils.isEmpty(content)){
				holder.tv_send_text.setText(content);
			}
			SendMsgReq msgReq = new SendMsgReq();
			msgReq.setData(models.getData());
			msgReq.setSender(models.getSender());
			msgReq.setEvent(2001);
			Receiver receiver = new Receiver();
			// An empty room id skips the receiver setup, the time title and the send, but the
			// content above is still shown.
			if(!TextUtils.isEmpty(models.getRoomId())){
				receiver.setId(Integer.parseInt(models.getRoomId()));
				if(!TextUtils.isEmpty(models.getTime())){
					holder.time_title.setText(models.getTime());
				}
				receiver.setType(0);
				msgReq.setReceiver(receiver);
				if(models.isSuccessful==0){
					// Before the send, the own icon path, which may be empty, is copied onto the
					// model as msg_to_icon, the field an isFrist bind reads for the portrait.
					models.setMsg_to_icon(icon);
					asyntaskSendData(msgReq,models);
				}
			}
		}
	}

	/**
	 * Fills the shared base fields first, then the receive-voice bubble, the timer and the mark
	 * views.
	 */
	private void fillRecvVoiceHolder(RecvVoiceHolder holder,
			View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.msg_voice_left = (RelativeLayout) convertView.findViewById(R.id.message_voice_left);
		holder.tv_timer = (TextView) convertView.findViewById(R.id.left_voice_timer);
		holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_recv_voice_mark);
	}

	private void fillRecvShareStockHolder(RecvShareStockHolder holder,
			View convertView, int position) {
			fillBaseMessageHolder(holder, convertView);
			holder.current_price = (TextView) convertView.findViewById(R.id.current_price);
			holder.recv_share_stock = (RelativeLayout) convertView.findViewById(R.id.recv_share_stock);
			holder.stock_id = (TextView) convertView.findViewById(R.id.stock_id);
			holder.stock_name = (TextView) convertView.findViewById(R.id.stock_name);
			holder.zdf = (TextView) convertView.findViewById(R.id.dzf);
	}

	private void fillSendShareStockHolder(SendShareStockHolder holder,
			View convertView, int position) {
			fillBaseMessageHolder(holder,convertView);
			holder.rl_share_content = (RelativeLayout) convertView.findViewById(R.id.rl_share_stock_content);
			holder.tv_share_stock_name = (TextView) convertView.findViewById(R.id.tv_share_stock_name);
			holder.tv_share_stock_id = (TextView) convertView.findViewById(R.id.tv_share_stock_id);
			holder.send_stock_price = (TextView) convertView.findViewById(R.id.send_stock_current_price);
			holder.send_stock_dzf = (TextView) convertView.findViewById(R.id.send_stock_dzf);
	}

	private void fillSCMsgHolder(SCMsgHolder holder, View convertView,
			int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.tv_collect_content = (TextView) convertView.findViewById(R.id.tv_collect_cotent);
		holder.tv_collect_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
		holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
	}

	private void fillFaceMsgHolder(FaceMsgHolder holder, View convertView,int position) {
		this.fillBaseMessageHolder(holder, convertView);
		holder.send_face = (TextView) convertView.findViewById(R.id.send_face);	
	}

	/**
	 * Every button and the bubble get the inflate-time position as their tag. setDataForSendVoice
	 * sets the mark buttons' tags again on each bind, and they read that tag back.
	 */
	private void fillVoiceMsgHolder(SendVoiceHolder holder, View convertView,int position) {
		this.fillBaseMessageHolder(holder, convertView);
		holder.btn_send_gp = (Button) convertView.findViewById(R.id.send_voice_gp);
		holder.btn_send_jj = (Button) convertView.findViewById(R.id.send_voice_btn_jj);
		holder.btn_send_xdxx = (Button) convertView.findViewById(R.id.send_voice_xdxx);
		holder.btn_send_yl = (Button) convertView.findViewById(R.id.send_voice_yl);
		holder.send_voice_mark = (LinearLayout) convertView.findViewById(R.id.send_voice_mark);
		holder.tv_voice_length = (TextView) convertView.findViewById(R.id.tv_voice_right);
		holder.tv_voice_mark = (TextView) convertView.findViewById(R.id.tv_send_voice_mark);
		holder.rl_msg_voice = (RelativeLayout) convertView.findViewById(R.id.message_voice_right);
		holder.send_voice_mark.setTag(position);
		holder.btn_send_gp.setTag(position);
		holder.btn_send_jj.setTag(position);
		holder.btn_send_xdxx.setTag(position);
		holder.btn_send_yl.setTag(position);
		holder.rl_msg_voice.setTag(position);
	}

	private void fillImageMsgHolder(ImageMsgHolder holder, View convertView) {
		// base
		this.fillBaseMessageHolder(holder, convertView);// 必须先调用这个初始化holder,之后找到View
		holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		holder.message_image = (ImageButton) convertView.findViewById(R.id.message_image);
	}

	private void fillTextMsgHolder(TextMsgHolder holder, View convertView) {
		// base
		this.fillBaseMessageHolder(holder, convertView);// 必须先调用这个初始化holder,之后找到View
		holder.tv_send_text = (TextView) convertView.findViewById(R.id.msg_content);
	}

	/**
	 * Looks up the views that the message layouts share. findViewById returns null for an id a
	 * layout lacks, and the field then stays null.
	 */
	private void fillBaseMessageHolder(MessageHolderBase holder, View convertView) {
		holder.portrait = (CircleImageView) convertView.findViewById(R.id.user_icon);
		holder.messageFailed = (ImageView) convertView.findViewById(R.id.msg_state_failed);
		holder.loadingProgressBar = (ProgressBar) convertView.findViewById(R.id.pb);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time_title = (TextView) convertView.findViewById(R.id.time_title);
	}

	// 视图类型，与消息event取值一致
	private static class ItemViewType {
		/**
		 * Must stay above the largest type getItemViewType returns, which is TIME_TITILE at 20.
		 */
		private static final int VIEW_COUNT = 22;
		private static final int SEND_TEXT = 1;
		private static final int RECV_TEXT = 2;
		private static final int ENJOY_GROUP = 15;
		private static final int EXIT_GROUP = 16;
		private static final int ADD_ENJOY_GROUP = 17;
		private static final int EXIT_ENJOY_GROUP = 19;
		private static final int SEND_FACE = 7;
		private static final int SEND_IMG = 3;
		private static final int RECV_IMG = 4;
		private static final int SEND_SHOUCANG = 9;
		private static final int RECV_SHOUCANG = 10;
		private static final int SEND_STOCK = 11;
		private static final int RECV_STOCK = 12;
		private static final int SEND_VOICE = 5;
		private static final int RECV_VOICE = 6;
		private static final int SEND_MARK = 13;
		private static final int RECV_MARK = 14;
		/**
		 * Time headers use 20, outside the event range, and their rows are TimeTitleMessage
		 * objects rather than ChatModel.
		 */
		private static final int TIME_TITILE = 20;
		private static final int RECV_FACE =8;
	}
	
	/**
	 * Replaces the listener for every instance, since callbacks is static; passing null stops the
	 * mark buttons from reporting.
	 */
	public static void sendMarkCallBack(SendMarkContentCallBack callback) {
		callbacks = callback;
	}
	/**
	 * Receives the label of the tapped mark button and the position that was set as that button's
	 * tag at bind time.
	 */
	public interface SendMarkContentCallBack{
		void sendMarkContent(String content,int pos);
	}
	/**
	 * Sends msg on a background thread through NativeInteMethod and records the outcome on
	 * chatModel in onPostExecute, which runs on the UI thread. Success sets isSuccessful to 1 and
	 * failure sets it to 0. The adapter is not notified, so the row's view changes only when it is
	 * bound again.
	 */
	public void asyntaskSendData(final SendMsgReq msg,final ChatModel chatModel){
		new AsyncTask<Boolean, Integer, Boolean>() {
		    	protected Boolean doInBackground(Boolean... params) {
		    			Boolean success = NativeInteMethod.getInstance(context).doSendMessage(msg);
					return success;
			}
			@Override
			protected void onPostExecute(Boolean result) { 
				if(result){
					chatModel.isSuccessful=1;
				}else{
					chatModel.isSuccessful=0;
				}
			};
		}.execute();
	}
	/**
	 * Views that the message layouts share, filled by fillBaseMessageHolder. The subclasses add
	 * their own views and are stored as row tags.
	 */
	private class MessageHolderBase {
		TextView name;
		CircleImageView portrait;
		ProgressBar loadingProgressBar;
		ImageView messageFailed;
		TextView time_title;
	}
	/**
	 * Holder for time header rows; only its single TextView is looked up.
	 */
	private class TimeTitleMsgHolder{
		private TextView time_title;
	}
	private class TextMsgHolder extends MessageHolderBase {
		private TextView tv_send_text;
	}	
	private class ImageMsgHolder extends MessageHolderBase {
		private ImageButton message_image;
		private RelativeLayout rl_content;
	}
	/**
	 * It does not extend MessageHolderBase, so tip rows travel in tHolder and never go through
	 * fillBaseMessageHolder.
	 */
	private class TipEnjoyGroup {
		private TextView enjoy_group_tip;
	}
	private class FaceMsgHolder extends MessageHolderBase {
		private TextView send_face;
	}	
	private class SendVoiceHolder extends MessageHolderBase{
		private Button btn_send_gp;
		private Button btn_send_jj;
		private Button btn_send_xdxx;
		private Button btn_send_yl;
		private LinearLayout send_voice_mark;
		private TextView tv_voice_length;
		private TextView tv_voice_mark;
		private RelativeLayout rl_msg_voice;
		/**
		 * Each holder has its own timer, so setDataForSendVoice can cancel the countdown left from
		 * an earlier bind when the view is reused.
		 */
		private CountDownTimer markTimer;
	}
	private class SCMsgHolder extends MessageHolderBase{
		private TextView tv_collect_content;
		private TextView tv_collect_title;
		private RelativeLayout rl_content;
	}
	private class SendShareStockHolder extends MessageHolderBase{
		private TextView tv_share_stock_name;
		private TextView tv_share_stock_id;
		private TextView send_stock_price;
		private TextView send_stock_dzf;
		private RelativeLayout rl_share_content;
	}
	private class RecvShareStockHolder extends MessageHolderBase{
		private TextView stock_name;
		private TextView stock_id;
		private TextView current_price;
		private RelativeLayout recv_share_stock;
		private TextView zdf;
	}
	private class RecvVoiceHolder extends MessageHolderBase{
		private RelativeLayout msg_voice_left;
		private ImageView voice_play;
		private TextView tv_timer;
		private TextView tv_mark;
	}
	
	/**
	 * Uploads the local recording with the same multipart form as upLoadImg ("file" and "length")
	 * to the address from setUpdateUrl(2). When the reply has ret 0, it sends event 2003 whose
	 * data is the returned URL, '#', and the second field of the row's data; "p#8" gives
	 * "<url>#8".
	 */
	private void onUpLoadVoice(final String audiofileName, final ChatModel models) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String length = String.valueOf(new File(audiofileName).length());
		values.add(new BasicNameValuePair("length", length));
		
		params.addBodyParameter("file", new File(audiofileName));
		params.addBodyParameter(values);
		String requestURL = MobileType.getInstance(context).setUpdateUrl(2);
		utils.send(HttpRequest.HttpMethod.POST, requestURL, params,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("huizhi====="+responseInfo.result);
				String url = responseInfo.result;
				try {
					GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class, url);
					int ret = urlRes.getRet();
					if(ret==0){
						String recv_url = urlRes.getUrl();
						SendMsgReq msgReq = new SendMsgReq();
						String count = models.getData().split("#")[1];
						msgReq.setData(recv_url+"#"+count);
						msgReq.setSender(models.getSender());
						msgReq.setEvent(2003);
						Receiver receiver = new Receiver();
						receiver.setId(models.getReceiver().getId());
						receiver.setType(0);
						msgReq.setReceiver(receiver);
						// As in upLoadImg, the success flag lands on the list row itself.
						asyntaskSendData(msgReq, models);
					}
				} catch (HttpException e) {					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// As in upLoadImg, a failure is only printed, and the row stays at isSuccessful 0.
				System.out.println("回执-----"+msg);
			}
		});
	}

}
