/*
 * Binds a list of ChatModel rows to a group-chat ListView, choosing one layout and holder per
 * event code and then a binder that fills it. Each binder has two paths chosen by isFrist: one
 * reads the msg_* fields (msg_content, msg_time, msg_from), and the other reads data, time and
 * sender and, for outgoing kinds whose isSuccessful is still 0, builds a SendMsgReq and hands it
 * to asyntaskSendData. Image and voice sends first post the local file through upLoadImg or
 * onUpLoadVoice and then send the returned URL. asyntaskSendData uses the identity set
 * sendingModels to block a second send of a model that is already in flight, and on success it
 * flags the model and writes a row through FileUtils.saveToTabs. Payloads are '#'-separated
 * strings, and fieldAt and splitFields make short arrays safe to index. The shared fields url and
 * fileName are overwritten by image-load callbacks and read later by click handlers.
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
import android.util.Log;
import android.view.Gravity;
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
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.PlayStateListener;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.net.HttpDownloadFile;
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
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 消息适配
 * @classname ChatAdaptersEX
 */
public class ChatAdaptersEX extends BaseAdapter {

	/**
	 * Backing rows, kept by reference from the constructor. getCount treats a null list as empty,
	 * but getItem and getItemViewType call get without a null check, so they only run for
	 * positions that getCount reported.
	 */
	private List<ChatModel> item;
	/**
	 * Built from the constructor's context. getView inflates only when this and convertview allow
	 * it.
	 */
	private LayoutInflater inflater;
	/**
	 * Shared by every click handler that opens a screen. Each handler reassigns it right before
	 * startActivity, so no value carries over from one click to the next.
	 */
	private Intent intent;
	/**
	 * Used for resources, the contacts table lookup, FileUtils, SharedPreferenceEdit and
	 * startActivity, and as the parent context of the blank fallback View in getView.
	 */
	Context context;
	/**
	 * The application context cast to UILApplication in the constructor. Its only use is the
	 * getUserInfo call in the own-topic click handlers.
	 */
	UILApplication mApp;

	private final static String tag = "ChatAdaptersEX";
	/**
	 * Sub-folder under the external storage root for downloaded incoming voice. Click handlers
	 * create it with mkdirs on first use and name each file with the current millisecond count
	 * plus "voice.spx".
	 */
	private String databasepath = "/yc/recv_voice/";
	NativeInteMethod client;
	/**
	 * Sub-folder for the file written when the own-voice bubble is replayed in the first-load path
	 * of setDataForSendVoice. That handler saves the resulting path through saveQZSendVoice.
	 */
	private String SendDatabasePath = "/yc/send_voice/";
	/**
	 * Evaluated once, when the class loads. Every voice file path in this adapter starts with it.
	 */
	static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Static, so one listener is shared by every adapter instance. It is set through
	 * sendMarkCallBack, and the four tag buttons in setDataForSendVoice call it only when it is
	 * non-null.
	 */
	public static SendMarkContentCallBack callbacks;
	/**
	 * Overwritten with the saved file path each time a received-message avatar finishes loading.
	 * Because every row writes the same field, it holds the path of whichever avatar completed
	 * last, and setDataForRecvShareStock copies that value into the stored contact row.
	 */
	String url = "";
	/**
	 * Overwritten by image-load callbacks with the saved bitmap path and by setDataForSendVoice
	 * with a local voice path. The non-first received-image and first-load sent-image click
	 * handlers pass its current value to the viewer.
	 */
	String fileName = "";
	/**
	 * Models with a send in flight. It is keyed by instance identity, so binding the same row
	 * again while its AsyncTask runs finds the model here and asyntaskSendData returns without
	 * sending twice.
	 */
	private final Set<ChatModel> sendingModels = Collections.newSetFromMap(new IdentityHashMap<ChatModel, Boolean>());
	/**
	 * Received stock-share models whose contact-message row has already been written. add returns
	 * false on a later bind of the same instance, so scrolling does not store a duplicate. Nothing
	 * removes entries, so it lasts as long as the adapter.
	 */
	private final Set<ChatModel> savedRecvModels = Collections.newSetFromMap(new IdentityHashMap<ChatModel, Boolean>());
	/**
	 * Stores the list reference itself. Later changes to that list show up after the owner calls
	 * notifyDataSetChanged.
	 */
	public ChatAdaptersEX(List<ChatModel> items, Context context) {
		item = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so ListView never asks for positions in it.
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows are inserted above.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires each type returned by getItemViewType to lie in 0..count-1. The
		// largest value here is 40, for time titles, so the count is 41.
		return 41;
	}

	@Override
	public int getItemViewType(int position) {
		// Event codes not tested below stay 0. getView has no layout and no binder for type 0.
		int types = 0;

		Object obj = item.get(position);
		// Time-title rows are matched by class before any event test, so their event code is never
		// read.
		if (obj instanceof TimeTitleMessage) {
			types = 40;
		} else {

			ChatModel models = item.get(position);
			int event = models.getEvent();
			// Each handled event code becomes the view type with the same number. Recycling
			// therefore hands a row only a view that was inflated for the same event; for example
			// an event 13 row gets type 13 and never receives a view built for event 5, although
			// both use the same layout.
			if (event == 1) {
				types = 1;
			} else if (event == 5) {
				types = 5;
			} else if (event == 6) {
				types = 6;
			} else if (event == 13) {
				types = 13;
			} else if (event == 14) {
				types = 14;
			} else if (event == 2) {
				types = 2;
			} else if (event == 15) {
				types = 15;
			} else if (event == 16) {
				types = 16;
			} else if (event == 7) {
				types = 7;
			} else if (event == 8) {
				types = 8;
			} else if (event == 3) {
				types = 3;
			} else if (event == 4) {
				types = 4;
			} else if (event == 9) {
				types = 9;
			} else if (event == 10) {
				types = 10;
			} else if (event == 17) {
				types = 17;
			} else if (event == 19) {
				types = 19;
			} else if (event == 11) {
				types = 11;
			} else if (event == 12) {
				types = 12;
			} else if (event == 18) {
				types = 18;
			} //关闭行情
			else if (event == 20) {
				// Event 20 gets its own type even though getView inflates the same layout as for
				// 19.
				types = 20;
				
			}
		}
		return types;

	}
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		// 获取消息数据
		final ChatModel tModel = (ChatModel) getItem(position);
		// Set by either the try path or the catch path, so the return below always has a value
		// assigned.
		View view;
		try {
			// Two holder slots: holder for kinds whose holder extends MessageHolderBase, and
			// tHolder for the tip rows 15 to 20, whose TipEnjoyGroup has no common base with the
			// others.
			MessageHolderBase holder = null;
			TipEnjoyGroup tHolder = null;
			// Computed once and used for both the inflate branch and the recycle branch, so the
			// holder class read from a recycled view's tag matches the layout that was inflated
			// for it.
			int types = getItemViewType(position);
			// A null inflater skips inflation but still goes on to bind. That ends in an
			// exception, and the catch then returns an empty view.
			if (convertview == null && inflater != null) {
	
				// Fresh-view path: inflate the layout for this type, attach a new holder as the
				// view tag, then look up child views through the fill helper so recycled views can
				// skip findViewById.
				if (types == 1) {// 自己发的
					convertview = inflater.inflate(R.layout.qz_chat_text_msg_item, parent, false);
					holder = new TextMsgHolder();
					convertview.setTag(holder);
					fillTextMsgHolder((TextMsgHolder) holder, convertview);
				} else if (types == 2) {// 别人发的
					convertview = inflater.inflate(R.layout.qz_chat_recv_text_msg_item, parent, false);
					holder = new TextMsgHolder();
					convertview.setTag(holder);
					fillTextMsgHolder((TextMsgHolder) holder, convertview);
				} else if (types == 3) {
					// Types 3 and 4 differ only in layout; both use ImageMsgHolder.
					convertview = inflater.inflate(R.layout.qz_chat_send_pic, parent, false);
					holder = new ImageMsgHolder();
					convertview.setTag(holder);
					fillImageMsgHolder((ImageMsgHolder) holder, convertview);
				}else if (types == 4) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_pic, parent, false);
					holder = new ImageMsgHolder();
					convertview.setTag(holder);
					fillImageMsgHolder((ImageMsgHolder) holder, convertview);
				}else if (types == 5) {
					// Type 5 shows the tag panel only for VoiceType 0. setDataForSendVoice changes
					// its visibility again from isSuccessful when it binds.
					convertview = inflater.inflate(R.layout.qz_chat_send_voice_item, parent, false);
					holder = new SendVoiceHolder();
					convertview.setTag(holder);
					fillVoiceMsgHolder((SendVoiceHolder) holder, convertview, position);
					SendVoiceHolder ttHolder = (SendVoiceHolder) holder;
					if (tModel.VoiceType == 0) {
						ttHolder.send_voice_mark.setVisibility(View.VISIBLE);
					} else {
						ttHolder.send_voice_mark.setVisibility(View.GONE);
					}
				}else if (types == 13) {
					// Event 13 shares the send-voice layout and holder with event 5 but does not
					// touch the tag panel here; setDataForSendMark hides it.
					convertview = inflater.inflate(R.layout.qz_chat_send_voice_item, parent, false);
					holder = new SendVoiceHolder();
					convertview.setTag(holder);
					fillVoiceMsgHolder((SendVoiceHolder) holder, convertview, position);
				
				}else if (types == 15) {//加入讨论组
					// Tip rows fill only the tip text view and, where the layout has one, the time
					// view. Type 16 does not look up tv_times, so setDataForQuitGroup sets only
					// the tip text.
					convertview = inflater.inflate(R.layout.qz_chat_msg_enjoy_group_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.enjoy_group_tip);
					tHolder.tv_times = (TextView) convertview.findViewById(R.id.time_title);
				} else if (types == 16) {//退出群
					convertview = inflater.inflate(R.layout.qz_chat_msg_exit_group_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.exit_group_tip);
				} else if (types == 7) {
					convertview = inflater.inflate(R.layout.qz_chat_send_face_item, parent, false);
					holder = new FaceMsgHolder();
					convertview.setTag(holder);
					fillFaceMsgHolder((FaceMsgHolder) holder, convertview, position);

				} else if (types == 8) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_face_item, parent, false);
					holder = new FaceMsgHolder();
					convertview.setTag(holder);
					fillFaceMsgHolder((FaceMsgHolder) holder, convertview, position);
				} else if (types == 9) {
					convertview = inflater.inflate(R.layout.qz_chat_send_sc_item, parent, false);
					holder = new SCMsgHolder();
					convertview.setTag(holder);
					fillSCMsgHolder((SCMsgHolder) holder, convertview, position);
				
				}else if (types == 10) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_sc_item,parent, false);
					holder = new SCMsgHolder();
					convertview.setTag(holder);
					fillSCMsgHolder((SCMsgHolder) holder, convertview, position);
				}else if (types == 17) {//加入自选
					convertview = inflater.inflate(R.layout.qz_chat_msg_add_stock_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.add_stock_tip);
					tHolder.tv_times = (TextView) convertview.findViewById(R.id.time_title);
				} else if (types == 18) {//加入自选
					// Type 18 reuses the add-stock tip layout of type 17.
					convertview = inflater.inflate(R.layout.qz_chat_msg_add_stock_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.add_stock_tip);
					tHolder.tv_times = (TextView) convertview.findViewById(R.id.time_title);
				} else if (types == 19) {//退出股市
					convertview = inflater.inflate(R.layout.qz_chat_msg_exit_stock_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.exit_stock_tip);
					tHolder.tv_times = (TextView) convertview.findViewById(R.id.time_title);
				}//关闭行情
				else if (types == 20) {//退出股市
					// Type 20 reuses the close-stock tip layout of type 19.
					convertview = inflater.inflate(R.layout.qz_chat_msg_exit_stock_tip, parent, false);
					tHolder = new TipEnjoyGroup();
					convertview.setTag(tHolder);
					tHolder.enjoy_group_tip = (TextView) convertview.findViewById(R.id.exit_stock_tip);
					tHolder.tv_times = (TextView) convertview.findViewById(R.id.time_title);
				} else if (types == 11) {
					convertview = inflater.inflate(R.layout.qz_chat_share_stock_item, parent, false);
					holder = new SendShareStockHolder();
					convertview.setTag(holder);
					fillSendShareStockHolder((SendShareStockHolder) holder, convertview, position);
				} else if (types == 12) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_share_stock_item, parent, false);
					holder = new RecvShareStockHolder();
					convertview.setTag(holder);
					fillRecvShareStockHolder((RecvShareStockHolder) holder, convertview, position);
				} else if (types == 6) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_voice_item, parent, false);
					holder = new RecvVoiceHolder();
					convertview.setTag(holder);
					fillRecvVoiceHolder((RecvVoiceHolder) holder, convertview, position);
				} else if (types == 14) {
					convertview = inflater.inflate(R.layout.qz_chat_recv_voice_item, parent, false);
					holder = new RecvVoiceHolder();
					convertview.setTag(holder);
					fillRecvVoiceHolder((RecvVoiceHolder) holder, convertview, position);

				} else if (types == 40) {
					// The time-title holder carries only one TextView, and no binder in the
					// dispatch below handles this type.
					convertview = inflater.inflate(R.layout.qz_chat_msg_tiltle_time, parent, false);
					TimeTitleMsgHolder ttHolder = new TimeTitleMsgHolder();
					convertview.setTag(ttHolder);
					ttHolder.time_title = (TextView) convertview.findViewById(R.id.time_title);
				}
			} else {
			   // Recycle path: the holder is read back from the tag that was set at inflation, and
			   // the cast is sound because the recycled view came from the same view type.
			   if (types == 15) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				}else if (types == 16) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				}else if (types == 19) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				}else if (types == 17) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				} else if (types == 5) {
					SendVoiceHolder viewHolder = (SendVoiceHolder) convertview.getTag();
					SendVoiceHolder ttHolder = viewHolder;
				    if (tModel.VoiceType == 0) {
						ttHolder.send_voice_mark.setVisibility(View.VISIBLE);
						setDataForSendVoice(ttHolder, tModel, position, convertview);
					} else {
						ttHolder.send_voice_mark.setVisibility(View.GONE);
						holder = ttHolder;
					}
					// Tags were set to the inflating position by fillVoiceMsgHolder. A recycled
					// view may now show another row, so the tags are refreshed; the tag buttons
					// read the position from the tag and not from a captured value.
					ttHolder.btn_send_gp.setTag(position);
					ttHolder.send_voice_mark.setTag(position);
					ttHolder.btn_send_xdxx.setTag(position);
					ttHolder.btn_send_jj.setTag(position);
					ttHolder.btn_send_yl.setTag(position);
					
				}//关闭行情
				else if (types == 20) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				}else if (types == 18) {
					tHolder = (TipEnjoyGroup) convertview.getTag();
				}
				else {
					holder = (MessageHolderBase) convertview.getTag();
				}

			}
			// 获取消息数据
			ChatModel models = (ChatModel) item.get(position);
			// Dispatch is on the event code, not on the view type. Events 9 and 10 share
			// sendDataForSC, and events 17, 18, 19 and 20 share setDataForStock.
			Log.d(tag, "event type = " + models.getEvent());
			if (models.getEvent() == 1) {
				setDataToView((TextMsgHolder) holder, models, position, convertview);
			} else if (models.getEvent() == 2) {
				setDataForRecvMsgToView((TextMsgHolder) holder, models, position);
			} else if (models.getEvent() == 15) {
				setDataForEnjoyGroup((TipEnjoyGroup) tHolder, models, position);
			} else if (models.getEvent() == 16) {
				setDataForQuitGroup(tHolder, models, position);
			} else if (models.getEvent() == 5) {
				setDataForSendVoice((SendVoiceHolder) holder, models, position, convertview);
			}else if (models.getEvent() == 13) {
				setDataForSendMark((SendVoiceHolder) holder, models, position, convertview);
			} else if (models.getEvent() == 7) {
				setDataForSendFace((FaceMsgHolder) holder, models, position);
			} else if (models.getEvent() == 8) {
				setDataForRecvFace((FaceMsgHolder) holder, models, position);
			} else if (models.getEvent() == 3) {
				setDataForSendIMG((ImageMsgHolder) holder, models, position);
			} else if (models.getEvent() == 4) {
				setDataForRecvIMG((ImageMsgHolder) holder, models, position);
			} else if (models.getEvent() == 9) {
				sendDataForSC((SCMsgHolder) holder, models, position);
			} else if (models.getEvent() == 10) {
				sendDataForSC((SCMsgHolder) holder, models, position);
			} else if (models.getEvent() == 17) {
				setDataForStock(tHolder, models, position);
			} else if (models.getEvent() == 19) {
				setDataForStock(tHolder, models, position);
			} else if (models.getEvent() == 11) {
				setDataForSendShareStock((SendShareStockHolder) holder, models, position);
			} else if (models.getEvent() == 12) {
				setDataForRecvShareStock((RecvShareStockHolder) holder, models, position);
			} else if (models.getEvent() == 14) {
				setDataForRecvMark((RecvVoiceHolder) holder, models, position, convertview);
			} else if (models.getEvent() == 6) {
				setDataForRecvVoice((RecvVoiceHolder) holder, models, position);
			} else if (models.getEvent() == 18) {
				setDataForStock(tHolder, models, position);
			}//关闭行情
			else if (models.getEvent() == 20) {
				setDataForStock(tHolder, models, position);
			}
			// A normal bind returns the inflated or recycled view.
			view = convertview;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from inflating or binding is printed, and the row falls back to the
			// view as far as it got bound, or to a blank View when there was none, so one bad
			// payload does not stop the list.
			view = convertview != null ? convertview : new View(context);
		}
		return view;
	}

	/**接受别人发送语音
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 * @param convertview
	 */
	private void setDataForRecvMark(final RecvVoiceHolder holder, final ChatModel models, final int position, View convertview) {
		// Binds a received voice-with-tag row (event 14). isFrist chooses the
		// msg_from/msg_content/msg_time fields or the sender/data/time fields. In every branch the
		// payload is split on '#' into url, seconds and tag text, and a tap downloads the file and
		// plays it.
		if (models.isFrist) {
			// The contact lookup result is dereferenced without a null check, so this code relies
			// on getContactsMsgForUserId returning a model. The shown name falls back from the
			// contact's user name to msg_from and then to the contact id.
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}
			String msg_to_icon = models.getMsg_from_icon();
			// The avatar prefers the icon carried by the message, then the contact's head icon.
			// When both are empty, the view is left unchanged.
			if (!TextUtils.isEmpty(msg_to_icon)) {
				ImageLoader.getInstance().displayImage(msg_to_icon, holder.portrait);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
			}
			String content = models.getMsg_content();
			// For example, "u#6#tag" splits into the url "u", the length "6" and the tag text
			// "tag".
			String[] datas = content.split("#");
			// This tests the length of the raw string, not the number of fields. "u#6" (length 3)
			// takes the else branch. The two branches differ only in that the else branch also
			// writes a contact-message row on each tap.
			if (content.length() > 5) {
				final String url = datas[0];
				// fieldAt returns "" for a missing field, and the empty checks below then leave
				// that view unchanged.
				String timer = fieldAt(datas, 1);
				String mark = fieldAt(datas, 2);
				String recv_time = models.getMsg_time();
				if (!TextUtils.isEmpty(recv_time)) {
					holder.time_title.setText(recv_time);

				}
				final ChatModel item = (ChatModel) getItem(position);
				Log.e("ChatAdapterEx", position + "dfada");

				if (!TextUtils.isEmpty(timer)) {
					// Lengths are shown as seconds followed by two apostrophes, for example "6''".
					holder.tv_timer.setText(timer + "''");
				}
				if (!TextUtils.isEmpty(mark)) {
					holder.tv_mark.setText(mark);
				}
				if (!TextUtils.isEmpty(url)) {
					// The listener is set only when the url is non-empty. Each tap downloads again
					// into a fresh file and plays it, without reusing a file from an earlier tap.
					holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							File sd_root_dir = new File(mSDCard_RootDir + databasepath);

							// mkdirs creates the receive folder, and any missing parents, on the
							// first tap.
							if (!sd_root_dir.exists()) {
								sd_root_dir.mkdirs();
							}
							// A millisecond timestamp gives each download a distinct name, of the
							// form root + "/yc/recv_voice/" + millis + "voice.spx".
							String filename = mSDCard_RootDir + databasepath + System.currentTimeMillis()+ "voice.spx";
							HttpDownloadFile.downloadFile(url, filename, new HttpDownloadFile.onDownLoadResult() {

								// Plays the file that HttpDownloadFile reports, not the requested
								// name.
								public void onSucceed(String filename) {
									// 文件下载完成后想要执行的方法
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.setOnPlayState(new PlayStateListener() {

										// Player state 1 disables the bubble so a second tap
										// cannot start another playback, and states 2, 3 and 4
										// enable it again. post runs each change on the UI thread,
										// whatever thread reports the state.
										public void callBack(int state) {
											if (state == 1) {
												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(false);

													}
												});

											} else if (state == 2) {

												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 3) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 4) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											}
										}
									});
									palyer.startPlay();
								}

								// A failed download is only logged. The bubble was never disabled,
								// so it stays tappable for a retry.
								public void onFail(String errorMessag) {
									// 出现异常就直接调用
									Log.e("ChatAdapters", errorMessag);
								}
							});

						}
					});
				}
			} else {
				final String url = datas[0];
				String timer = fieldAt(datas, 1);
				String mark = fieldAt(datas, 2);
				final ChatModel item = (ChatModel) getItem(position);
				String msg_time = models.getMsg_time();
				if (!TextUtils.isEmpty(msg_time)) {
					holder.time_title.setText(msg_time);
				}
				Log.e("ChatAdapterEx", position + "dfada");
				if (!TextUtils.isEmpty(timer)) {
					holder.tv_timer.setText(timer + "''");
				}
				if (!TextUtils.isEmpty(mark)) {
					holder.tv_mark.setText(mark);
				}
				if (!TextUtils.isEmpty(url)) {
					holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							File sd_root_dir = new File(mSDCard_RootDir + databasepath);
							if (!sd_root_dir.exists()) {
								sd_root_dir.mkdirs();
							}
							String filename = mSDCard_RootDir + databasepath + System.currentTimeMillis()+ "voice.spx";
							// This branch also writes a contact-message row on every tap, built
							// from the event code, the url and the receiver id, before the
							// download starts.
							ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), url, "", "", Integer.toString(models.getEvent()), "", "", "", "",Integer.toString(models.getReceiver().id));
							FileUtils.getInstance(context).saveToTabs(model,models.getReceiver().id);

							HttpDownloadFile.downloadFile(url, filename, new HttpDownloadFile.onDownLoadResult() {

								public void onSucceed(String filename) {
									// 文件下载完成后想要执行的方法
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.setOnPlayState(new PlayStateListener() {

										public void callBack(int state) {
											if (state == 1) {
												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(false);

													}
												});

											} else if (state == 2) {

												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 3) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});
											} else if (state == 4) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});
											}
										}
									});
									palyer.startPlay();
								}

								public void onFail(String errorMessag) {
									// 出现异常就直接调用
									Log.e("ChatAdapters", errorMessag);
								}
							});

						}
					});
				}
			}

		} else {
			// Non-first path: the contact is looked up by the numeric sender id turned into a
			// string.
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				// The sender id is shown as the name only when the receiver id is non-zero.
				if (models.getReceiver().getId() != 0) {
					holder.name.setText(Integer.toString(models.getSender()));
				}
			}

			String msg_to_icon = models_contacts.getContacts_headicon();
			if (!TextUtils.isEmpty(msg_to_icon)) {
				// The listener saves the loaded avatar to a file and stores that path in the
				// shared url field.
				ImageLoader.getInstance().displayImage(msg_to_icon, holder.portrait, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 获取头像链接地址

						url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			} else {
				// Without a head icon, the default image is set as the portrait background.
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}

			String content = models.getData();
			Log.e("ChatAdapeters", content);
			String[] datas = content.split("#");
			Log.e("ChatAdaptersEX", datas.length + "长度$$$$$$$$$$$");
			// This branch tests the field count: four or more fields are indexed directly, and
			// fewer fields go to the else branch, which reads them through fieldAt.
			if (datas.length > 3) {
				final String url = datas[0];
				String timer = datas[1];
				String mark = datas[2];
				// This branch takes its time from getTime, while the shorter-payload branch below
				// reads getMsg_time.
				String recv_time = models.getTime();
				if (!TextUtils.isEmpty(recv_time)) {
					holder.time_title.setText(recv_time);
				}

				final ChatModel item = (ChatModel) getItem(position);
				Log.e("ChatAdapterEx", position + "dfada");

				if (!TextUtils.isEmpty(timer)) {
					holder.tv_timer.setText(timer + "''");
				}
				if (!TextUtils.isEmpty(mark)) {
					holder.tv_mark.setText(mark);
				}
				if (!TextUtils.isEmpty(url)) {
					holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							File sd_root_dir = new File(mSDCard_RootDir + databasepath);

							if (!sd_root_dir.exists()) {
								sd_root_dir.mkdirs();
							}
							String filename = mSDCard_RootDir + databasepath + System.currentTimeMillis()+ "voice.spx";
							Log.e("ChatAdapter", url + "msgddd");
							Log.e("ChatAdapter", content + "msgddd%%%%%%%%");
							HttpDownloadFile.downloadFile(url, filename, new HttpDownloadFile.onDownLoadResult() {

								public void onSucceed(String filename) {
									// 文件下载完成后想要执行的方法
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.setOnPlayState(new PlayStateListener() {

										public void callBack(int state) {
											if (state == 1) {
												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(false);
													}
												});

											} else if (state == 2) {

												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 3) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});
											} else if (state == 4) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});
											}
										}
									});
									palyer.startPlay();
								}

								public void onFail(String errorMessag) {
									// 出现异常就直接调用
									Log.e("ChatAdapters", errorMessag);
								}
							});

						}
					});
				}
			} else {
				// Short payloads, for example "u#6", leave the tag text unset because fieldAt
				// returns "" for index 2.
				final String url = datas[0];
				Log.e("ChatAdapters", url);
				String timer = fieldAt(datas, 1);
				String mark = fieldAt(datas, 2);
				final ChatModel item = (ChatModel) getItem(position);
				Log.e("ChatAdapterEx", position + "dfada");
				if (!TextUtils.isEmpty(timer)) {
					holder.tv_timer.setText(timer + "''");
				}
				String msg_time = models.getMsg_time();
				if (!TextUtils.isEmpty(msg_time)) {
					holder.time_title.setText(msg_time);
				}

				if (!TextUtils.isEmpty(mark)) {
					holder.tv_mark.setText(mark);
				}
				if (!TextUtils.isEmpty(url)) {
					holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							File sd_root_dir = new File(mSDCard_RootDir + databasepath);
							if (!sd_root_dir.exists()) {
								sd_root_dir.mkdirs();
							}
							String filename = mSDCard_RootDir + databasepath + System.currentTimeMillis()+ "voice.spx";

							HttpDownloadFile.downloadFile(url, filename, new HttpDownloadFile.onDownLoadResult() {

								public void onSucceed(String filename) {
									// 文件下载完成后想要执行的方法
									SpeexPlayer palyer = new SpeexPlayer(filename);
									palyer.setOnPlayState(new PlayStateListener() {

										public void callBack(int state) {
											if (state == 1) {
												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(false);
													}
												});

											} else if (state == 2) {

												holder.msg_voice_left.post(new Runnable() {

													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 3) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											} else if (state == 4) {
												holder.msg_voice_left.post(new Runnable() {
													public void run() {
														holder.msg_voice_left.setEnabled(true);
													}
												});

											}
										}
									});
									palyer.startPlay();
								}

								public void onFail(String errorMessag) {
									// 出现异常就直接调用
									Log.e("ChatAdapters", errorMessag);
								}
							});

						}
					});
				}
			}

		}

	}

	/**接受别人语音消息
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 */
	private void setDataForRecvVoice(final RecvVoiceHolder holder, final ChatModel models, int position) {
		// Binds a received plain voice row (event 6). The payload is url#seconds, taken from
		// msg_content on first load and from data otherwise. A tap downloads the file and plays
		// it.
		if (models.isFrist) {
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}

			String msg_to_icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(msg_to_icon)) {
				ImageLoader.getInstance().displayImage(msg_to_icon, holder.portrait);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
			}

			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			// A non-empty msg_from replaces whatever name the fallback chain above chose,
			// including the contact's user name.
			String username = models.getMsg_from();
			if (!TextUtils.isEmpty(username)) {
				holder.name.setText(username);
			}
			String download = models.getMsg_content();
			if (!TextUtils.isEmpty(download)) {
				// The whole payload is stored through saveQZVoice on every bind of this row, not
				// only on first display.
				SharedPreferenceEdit.saveQZVoice(context, download);
			}
			if (!TextUtils.isEmpty(download)) {
				String[] datas = download.split("#");
				// The seconds field is read only when a second field exists. Otherwise the timer
				// view keeps its current text.
				if (datas.length > 1) {
					String time = datas[1];
					holder.tv_timer.setText(time + "''");
				}
			}
			holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					File sd_root_dir = new File(mSDCard_RootDir + databasepath);

					if (!sd_root_dir.exists()) {
						sd_root_dir.mkdirs();
					}
					// Each tap writes to a new millisecond-named file in the receive folder.
					String filename = mSDCard_RootDir + databasepath+ System.currentTimeMillis() + "voice.spx";
					String downloadFilePath = models.getMsg_content();
					String fileName = "";
					if (!TextUtils.isEmpty(downloadFilePath)) {
					    // The download URL is the first '#' field. An empty payload passes an
					    // empty string to HttpDownloadFile.
					    fileName = downloadFilePath.split("#")[0];
					}

					HttpDownloadFile.downloadFile(fileName, filename, new HttpDownloadFile.onDownLoadResult() {

						public void onSucceed(String filename) {
							// 文件下载完成后想要执行的方法
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.setOnPlayState(new PlayStateListener() {

								public void callBack(int state) {
									if (state == 1) {
										holder.msg_voice_left.post(new Runnable() {

											public void run() {
												holder.msg_voice_left.setEnabled(false);

											}
										});

									} else if (state == 2) {

										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});

									} else if (state == 3) {

										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});

									} else if (state == 4) {

										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});

									}
								}
							});
							palyer.startPlay();
						}

						public void onFail(String errorMessag) {
							// 出现异常就直接调用
							Log.e("ChatAdapters", errorMessag);
						}
					});

				}
			});

		} else {

			// Non-first path: the name, time and avatar come from the contacts table entry for the
			// sender id.
			ContactsModel models_contacts = ContactsTabManager .getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				// The sender id is shown only when the contact entry has an id of its own.
				if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(Integer.toString(models.getSender()));
				}

			}

			String times = models.getTime();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}

			String icons = models_contacts.getContacts_headicon();
			if (!TextUtils.isEmpty(icons)) {

				ImageLoader.getInstance().displayImage(icons, holder.portrait, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 获取头像链接地址

						url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}

			// Final, so the tap handler below could read it, though that handler reads getData
			// again.
			final String download = models.getData();
			if (!TextUtils.isEmpty(download)) {
				SharedPreferenceEdit.saveQZVoice(context, download);
			}

			if (!TextUtils.isEmpty(download)) {
				// fieldAt gives "" when there is no second field, so a payload without a length
				// shows just "''".
				String time = fieldAt(download.split("#"), 1);
				holder.tv_timer.setText(time + "''");
			}

			holder.msg_voice_left.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					File sd_root_dir = new File(mSDCard_RootDir + databasepath);

					if (!sd_root_dir.exists()) {
						sd_root_dir.mkdirs();
					}
					String filename = mSDCard_RootDir + databasepath + System.currentTimeMillis() + "voice.spx";

					String downloadFilePath = models.getData();
					String fileName = "";
					if (!TextUtils.isEmpty(downloadFilePath)) {
						fileName = downloadFilePath.split("#")[0];
					}
					// Every tap writes a contact-message row keyed by the receiver id before the
					// download starts.
					ContactsMessage_Model model = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), fileName, "", "", Integer.toString(models.getEvent()), "", "", "", "",Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(model,models.getReceiver().id);

					Log.e("ChatAdapter====", downloadFilePath + "ssssssssss");
					HttpDownloadFile.downloadFile(fileName, filename, new HttpDownloadFile.onDownLoadResult() {

						public void onSucceed(String filename) {
							// 文件下载完成后想要执行的方法
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.setOnPlayState(new PlayStateListener() {

								public void callBack(int state) {
									if (state == 1) {
										holder.msg_voice_left.post(new Runnable() {

											public void run() {
												holder.msg_voice_left.setEnabled(false);

											}
										});

									} else if (state == 2) {

										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});
									} else if (state == 3) {
										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});
									} else if (state == 4) {
										holder.msg_voice_left.post(new Runnable() {
											public void run() {
												holder.msg_voice_left.setEnabled(true);
											}
										});
									}
								}
							});
							palyer.startPlay();
						}

						public void onFail(String errorMessag) {
							// 出现异常就直接调用
							Log.e("ChatAdapters", errorMessag);
						}
					});

				}
			});

			holder.name.getText().toString();

		}
	}
    /**接收别人发的股票
     * @function
     * @param holder
     * @param models
     * @param position
     */
	private void setDataForRecvShareStock(final RecvShareStockHolder holder, ChatModel models, int position) {
		// Binds a received stock share (event 12). The payload is name#code#price#change#percent.
		// The change field sets red or green on the three figures, and a tap opens
		// HQDetailActivity for the code.
		if (models.isFrist) {
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}
			String msg_to_icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(msg_to_icon)) {
				ImageLoader.getInstance().displayImage(msg_to_icon, holder.portrait);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
			}
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			// As in the voice binders, a non-empty msg_from overrides the name set above.
			String username = models.getMsg_from();
			if (!TextUtils.isEmpty(username)) {
				holder.name.setText(username);
			}
			String data = models.getMsg_content();
			if (!TextUtils.isEmpty(data)) {
				String[] split_data = data.split("#");
				// More than four fields means the full five-field form, for example
				// "S#000001#10.50#0.30#2.94%".
				if (split_data.length > 4) {
					final String stock_name = split_data[0];
					final String stock_id = split_data[1];
					String stock_current_price = split_data[2];
					String stock_diffPrice = split_data[3];
					String stock_dzf = split_data[4];

					// Red is used when the change field is non-empty, is not exactly "0" and does
					// not start with "-". "0.30" gives red and "-0.30" gives green. "0.00" also
					// gives red, because only the exact text "0" counts as no change.
					if (!TextUtils.isEmpty(stock_diffPrice) && !stock_diffPrice.equals("0")&& !stock_diffPrice.startsWith("-")) {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.hq_red));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.hq_red));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.hq_red));
					} else {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.hq_green));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.hq_green));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.hq_green));
					}

					if (!TextUtils.isEmpty(stock_name)) {
						holder.stock_name.setText(stock_name);
					}
					if (!TextUtils.isEmpty(stock_id)) {
						holder.stock_id.setText(stock_id);
					}

					if (!TextUtils.isEmpty(stock_current_price)) {
						holder.current_price.setText(stock_current_price);
					}
					if (!TextUtils.isEmpty(stock_diffPrice)) {
						holder.diffPrice.setText(stock_diffPrice);
					}
					if (!TextUtils.isEmpty(stock_dzf)) {
						holder.zdf.setText(stock_dzf);
					}
					holder.recv_share_stock.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							// In this branch the click starts the detail screen through
							// startAction and then also starts an Intent whose target is the
							// UIHelper class.
							HQDetailActivity.startAction(context, stock_id, stock_name);
							Intent intent = new Intent(context, UIHelper.class);
							context.startActivity(intent);
						}
					});
				} else {
					// Shorter payloads are read through fieldAt, so missing fields become "" and
					// are skipped by the empty checks. The change view is hidden in this form.
					final String stock_name = split_data[0];
					final String stock_id = fieldAt(split_data, 1);
					String stock_current_price = fieldAt(split_data, 2);
					String stock_diffPrice = fieldAt(split_data, 3);
					String stock_dzf = fieldAt(split_data, 4);

					if (!TextUtils.isEmpty(stock_diffPrice) && !stock_diffPrice.equals("0")&& !stock_diffPrice.startsWith("-")) {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.hq_red));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.hq_red));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.hq_red));
					} else {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.hq_green));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.hq_green));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.hq_green));
					}
					holder.diffPrice.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(stock_name)) {
						holder.stock_name.setText(stock_name);
					}
					if (!TextUtils.isEmpty(stock_id)) {
						holder.stock_id.setText(stock_id);
					}

					if (!TextUtils.isEmpty(stock_current_price)) {
						holder.current_price.setText(stock_current_price);
					}

					if (!TextUtils.isEmpty(stock_dzf)) {
						holder.zdf.setText(stock_dzf);
					}
					holder.recv_share_stock.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							HQDetailActivity.startAction(context, stock_id, stock_name);
						}
					});
				}
			}
		} else {
			// Non-first path: the time is bound first, and the sender's name and avatar are bound
			// only after a non-empty payload has been parsed.
			String times = models.getTime();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			String data = models.getData();
			if (!TextUtils.isEmpty(data)) {
				String[] split_data = data.split("#");
				if (split_data.length > 4) {
					final String stock_name = split_data[0];
					final String stock_id = split_data[1];
					String stock_current_price = split_data[2];
					String stock_diffPrice = split_data[3];
					String stock_dzf = split_data[4];
					// The sign test matches the first-load branch. A value starting with "-" is
					// shown in green.
					if (!TextUtils.isEmpty(stock_diffPrice) && !stock_diffPrice.equals("0") && !stock_diffPrice.startsWith("-")) {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.font_red));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.font_red));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.font_red));
					} else {
						holder.diffPrice.setTextColor(context.getResources().getColor(R.color.font_green));
						holder.zdf.setTextColor(context.getResources().getColor(R.color.font_green));
						holder.current_price.setTextColor(context.getResources().getColor(R.color.font_green));
					}

					if (!TextUtils.isEmpty(stock_name)) {
						holder.stock_name.setText(stock_name);
					}
					if (!TextUtils.isEmpty(stock_id)) {
						holder.stock_id.setText(stock_id);
					}

					if (!TextUtils.isEmpty(stock_current_price)) {
						holder.current_price.setText(stock_current_price);
					}
					if (!TextUtils.isEmpty(stock_dzf)) {
						holder.zdf.setText(stock_dzf);
					}
					if (!TextUtils.isEmpty(stock_diffPrice)) {
						holder.diffPrice.setText(stock_diffPrice);
					}
					holder.recv_share_stock.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							HQDetailActivity.startAction(context, stock_id, stock_name);
						}
					});
				} else {
					// In this short form the percentage comes from the fourth field. For example,
					// "S#000001#10.50#2.94%" shows 10.50 as the price and 2.94% as the percentage,
					// and hides the change view.
					final String stock_name = split_data[0];
					final String stock_id = fieldAt(split_data, 1);
					String stock_current_price = fieldAt(split_data, 2);
					String stock_dzf = fieldAt(split_data, 3);
					holder.diffPrice.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(stock_name)) {
						holder.stock_name.setText(stock_name);
					}
					if (!TextUtils.isEmpty(stock_id)) {
						holder.stock_id.setText(stock_id);
					}

					if (!TextUtils.isEmpty(stock_current_price)) {
						holder.current_price.setText(stock_current_price);
					}
					if (!TextUtils.isEmpty(stock_dzf)) {
						holder.zdf.setText(stock_dzf);
					}

					holder.recv_share_stock.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							HQDetailActivity.startAction(context, stock_id, stock_name);
						}
					});
				}

				// The contact lookup happens inside the non-empty payload check, so a row with
				// empty data shows no name or avatar.
				ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
				String usaer_name = models_contacts.getContacts_username();
				if (!TextUtils.isEmpty(usaer_name)) {
					holder.name.setText(usaer_name);
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(Integer.toString(models.getSender()));
				}

				String icons = models_contacts.getContacts_headicon();
				if (!TextUtils.isEmpty(icons)) {

					ImageLoader.getInstance().displayImage(icons, holder.portrait, new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {

						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// 获取头像链接地址

							url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						}

						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} else {
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				// add succeeds only on the first bind of this model instance, so each received
				// share is stored once. The shown name is read back from the view, and url is the
				// shared avatar path at that moment.
				if (savedRecvModels.add(models)) {
					String name = holder.name.getText().toString();
					ContactsMessage_Model chat_models = FileUtils.getInstance(context).getContactsModels(Integer.toString(models.getEvent()), models.getData(), times, "", name, url, "", "", "", Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(context).saveToTabs(chat_models, models.getReceiver().id);
				}
			}
		}

	}
    /**发送股票
     * @function
     * @param holder
     * @param models
     * @param position
     */
	private void setDataForSendShareStock(SendShareStockHolder holder, ChatModel models, int position) {
		// Binds an own stock share (event 11). On the non-first path, while isSuccessful is 0, it
		// also sends the share as request event 2006 to the room.
		if (models.isFrist) {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			String data = models.getMsg_content();
			if (!TextUtils.isEmpty(data)) {
				// Indices 0 to 4 are read without a length check, so this path needs the full
				// five-field payload. A shorter one throws, and getView's catch handles it.
				String[] split_data = data.split("#");
				final String stock_name = split_data[0];
				final String stock_id = split_data[1];
				String stock_current_price = split_data[2];
				String stock_diffPrice = split_data[3];
				String stock_dzf = split_data[4];
				if (!TextUtils.isEmpty(stock_diffPrice) && !stock_diffPrice.equals("0") && !stock_diffPrice.startsWith("-")) {
					holder.send_stock_diffPrice.setTextColor(context.getResources().getColor(R.color.font_red));
					holder.send_stock_dzf.setTextColor(context.getResources().getColor(R.color.font_red));
					holder.send_stock_price.setTextColor(context.getResources().getColor(R.color.font_red));
				} else {
					holder.send_stock_diffPrice.setTextColor(context.getResources().getColor(R.color.font_green));
					holder.send_stock_dzf.setTextColor(context.getResources().getColor(R.color.font_green));
					holder.send_stock_price.setTextColor(context.getResources().getColor(R.color.font_green));
				}
				if (!TextUtils.isEmpty(stock_name)) {
					holder.tv_share_stock_name.setText(stock_name);
				}
				if (!TextUtils.isEmpty(stock_id)) {
					holder.tv_share_stock_id.setText(stock_id);
				}

				if (!TextUtils.isEmpty(stock_current_price)) {
					holder.send_stock_price.setText(stock_current_price);
				}
				if (!TextUtils.isEmpty(stock_diffPrice)) {
					holder.send_stock_diffPrice.setText(stock_diffPrice);
				}
				if (!TextUtils.isEmpty(stock_dzf)) {
					holder.send_stock_dzf.setText(stock_dzf);
				}
				holder.rl_share_content.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						HQDetailActivity.startAction(context, stock_id, stock_name);
					}
				});
			}
		} else {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String times = models.getTime();
			// Only null is skipped here, so an empty time string replaces the previous text with
			// nothing.
			if (times != null) {
				holder.time_title.setText(times);
			}
			String data = models.getData();
			if (!TextUtils.isEmpty(data)) {
				String[] split_data = data.split("#");
				final String stock_name = split_data[0];
				final String stock_id = split_data[1];
				String stock_current_price = split_data[2];
				String stock_diffPrice = split_data[3];
				String stock_dzf = split_data[4];
				if (!TextUtils.isEmpty(stock_diffPrice) && !stock_diffPrice.equals("0")&& !stock_diffPrice.startsWith("-")) {
					holder.send_stock_diffPrice.setTextColor(context.getResources().getColor(R.color.font_red));
					holder.send_stock_dzf.setTextColor(context.getResources().getColor(R.color.font_red));
					holder.send_stock_price.setTextColor(context.getResources().getColor(R.color.font_red));
				} else {
					holder.send_stock_diffPrice.setTextColor(context.getResources().getColor(R.color.font_green));
					holder.send_stock_dzf.setTextColor(context.getResources().getColor(R.color.font_green));
					holder.send_stock_price.setTextColor(context.getResources().getColor(R.color.font_green));
				}
				if (!TextUtils.isEmpty(stock_name)) {
					holder.tv_share_stock_name.setText(stock_name);
				}
				if (!TextUtils.isEmpty(stock_id)) {
					holder.tv_share_stock_id.setText(stock_id);
				}

				if (!TextUtils.isEmpty(stock_current_price)) {
					holder.send_stock_price.setText(stock_current_price);
				}
				if (!TextUtils.isEmpty(stock_dzf)) {
					holder.send_stock_dzf.setText(stock_dzf);
				}
				if (!TextUtils.isEmpty(stock_diffPrice)) {
					holder.send_stock_diffPrice.setText(stock_diffPrice);
				}
				holder.rl_share_content.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						HQDetailActivity.startAction(context, stock_id, stock_name);
					}
				});
			}
			// The request carries the raw payload and the sender. It is addressed to the room id
			// as a type-1 receiver.
			SendMsgReq msg = new SendMsgReq();
			msg.setData(data);
			msg.setSender(models.getSender());
			msg.setEvent(2006);
			
			Receiver receiver = new Receiver();
			// parseInt throws on an empty or non-numeric room id, and getView's catch handles that
			// before anything is sent.
			receiver.setId(Integer.parseInt(models.getRoomId()));
			receiver.setType(1);
			msg.setReceiver(receiver);
			
			// Only undelivered models are sent. asyntaskSendData also drops the call when this
			// model already has a send in flight.
			if (models.isSuccessful == 0) {
				asyntaskSendData(msg, models);
			}
		}

	}
	/**
	 * Binds the stock tip rows 17 to 20. The first-load path shows msg_content for 17 and 19 only.
	 * The non-first path builds the tip text from name#code data, and for 17, 19 and 20 it also
	 * sends a notice and replaces the model's data with the tip text.
	 */
	private void setDataForStock(TipEnjoyGroup tHolder, ChatModel tModel, int position) {
		
		if (tModel.isFrist) {
			if (tModel.getEvent() == 17) {
				
				String stock_content = tModel.getMsg_content();
				tHolder.enjoy_group_tip.setText(stock_content);

				String times = tModel.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					tHolder.tv_times.setText(times);
				}
			} else if (tModel.getEvent() == 19) {
				String stock_content = tModel.getMsg_content();
				tHolder.enjoy_group_tip.setText(stock_content);
				String times = tModel.getMsg_time();
				if (!TextUtils.isEmpty(times)) {
					tHolder.tv_times.setText(times);
				}
			}
		} else {
			if (tModel.getEvent() == 17) {
				String stock_content = tModel.getData();
				// Event 17 data is name#code.
				String[] content = stock_content.split("#");
				ContactsModel models_contacts = ContactsTabManager .getInstance(context).getContactsMsgForUserId(Integer.toString(tModel.getSender()));
				String userName = models_contacts.getContacts_username();
				String recv_time = tModel.getTime();
				if (!TextUtils.isEmpty(recv_time)) {
					tHolder.tv_times.setText(recv_time);
				}
				// Needs both fields. The tip shows the contact's user name, or else the sender id,
				// followed by fixed text and the quoted stock name.
				if (content.length > 1) {
					String stockName = content[0];
					String stockId = content[1];
					if (!TextUtils.isEmpty(userName)) {
						tHolder.enjoy_group_tip.setText(userName+"加入了"+'"'+stockName+'"'+"行情页面");
					}else {
						tHolder.enjoy_group_tip.setText(tModel.getSender()+"加入了"+'"'+stockName+'"'+"行情页面");
					}

					// Request event 2007 carries name#code to the model's receiver id.
					SendMsgReq msg = new SendMsgReq();
					msg.setData(stockName + "#" + stockId);
					msg.setEvent(2007);
					msg.setSender(tModel.getSender());
					Receiver receiver = new Receiver();
					receiver.setId(tModel.getReceiver().getId());
					receiver.setType(1);
					msg.setReceiver(receiver);
					String tt = tHolder.enjoy_group_tip.getText().toString();
					// Replacing the data with the readable tip text means a successful send stores
					// that text in the contact-message table. On a later bind the text splits into
					// one field, unless a name contains '#', so this block is skipped and nothing
					// is sent again.
					tModel.setData(tt);
					if (tModel.isSuccessful == 0) {
						asyntaskSendData(msg, tModel);

					}
				}
			} else if (tModel.getEvent() == 19) {
				String stock_content = tModel.getData();
				// Event 19 data takes three shapes: three fields (name, x, code) give the
				// automatic-close text, two fields (name, code) give the user-close text, and one
				// field is shown and sent unchanged.
				String[] content = stock_content.split("#");
				String stockName = content[0];
				String stockId;
				ContactsModel models_contacts = ContactsTabManager .getInstance(context).getContactsMsgForUserId(Integer.toString(tModel.getSender()));
				String userName = models_contacts.getContacts_username();
				String recv_time = tModel.getTime();
				if (!TextUtils.isEmpty(recv_time)) {
					tHolder.tv_times.setText(recv_time);
				}
				if (content.length > 1) {
					// With three fields, the code is read from index 2 and index 1 is skipped. For
					// example "S#x#000001" sends "S#000001".
					if (content.length > 2) {
						stockId = content[2];
						userName  = models_contacts.getContacts_username();
							tHolder.enjoy_group_tip.setText('"'+stockName+'"'+"行情页面自动关闭");
						String contents = tHolder.enjoy_group_tip.getText().toString();
						SendMsgReq msg = new SendMsgReq();
						msg.setData(stockName + "#" + stockId);
						msg.setEvent(2010);
						msg.setSender(tModel.getSender());
						Receiver receiver = new Receiver();
						// Close notices use request event 2010 addressed to the parsed room id,
						// while the join notice for 17 uses the receiver id.
						receiver.setId(Integer.parseInt(tModel.getRoomId()));
						receiver.setType(1);
						msg.setReceiver(receiver);

						tModel.setData(contents);
						
						if (tModel.isSuccessful == 0) {
							asyntaskSendData(msg, tModel);
						}
					}else {
						stockId = content[1];
						userName  = models_contacts.getContacts_username();
							tHolder.enjoy_group_tip.setText(userName+"关闭了"+'"'+stockName+'"'+"行情页面");
						String contents = tHolder.enjoy_group_tip.getText().toString();
						SendMsgReq msg = new SendMsgReq();
						msg.setData(stockName + "#" + stockId);
						msg.setEvent(2010);
						msg.setSender(tModel.getSender());
						Receiver receiver = new Receiver();
						receiver.setId(Integer.parseInt(tModel.getRoomId()));
						receiver.setType(1);
						msg.setReceiver(receiver);

						tModel.setData(contents);
						
						if (tModel.isSuccessful == 0) {
							asyntaskSendData(msg, tModel);
						}
					}
				}else {
					// A single-field payload is both displayed and sent as it is.
					tHolder.enjoy_group_tip.setText(stock_content);
					String contents = tHolder.enjoy_group_tip.getText().toString();
					
					SendMsgReq msg = new SendMsgReq();
					msg.setData(stock_content);
					msg.setEvent(2010);
					msg.setSender(tModel.getSender());
					Receiver receiver = new Receiver();
					receiver.setId(Integer.parseInt(tModel.getRoomId()));
					receiver.setType(1);
					msg.setReceiver(receiver);

					tModel.setData(contents);
					
					if (tModel.isSuccessful == 0) {
						asyntaskSendData(msg, tModel);
					}
					
				}
			}else if (tModel.getEvent() == 18) {
				// Event 18 only displays a join tip. It builds no request and leaves the data
				// unchanged.
				String stock_content = tModel.getData();
				String[] content = stock_content.split("#");
				String stockName = content[0];
				String stockId;
				ContactsModel models_contacts = ContactsTabManager .getInstance(context).getContactsMsgForUserId(Integer.toString(tModel.getSender()));
				String userName = models_contacts.getContacts_username();
				String recv_time = tModel.getTime();
				if (!TextUtils.isEmpty(recv_time)) {
					tHolder.tv_times.setText(recv_time);
				}
				
				if (content.length > 1) {
					stockId = content[1];
					if (!TextUtils.isEmpty(userName)) {
						tHolder.enjoy_group_tip.setText(userName+"加入了"+'"'+stockName+'"'+"行情页面");
					}else {
						tHolder.enjoy_group_tip.setText(tModel.getSender()+"加入了"+'"'+stockName+'"'+"行情页面");
					}
				}
			}//关闭行情
			else if (tModel.getEvent() == 20) {
				// Event 20 acts only on the three-field form, which gives the automatic-close text
				// and a 2010 request. With fewer fields, only the time is bound.
				String stock_content = tModel.getData();
				String[] content = stock_content.split("#");
				String stockName = content[0];
				String stockId;
				ContactsModel models_contacts = ContactsTabManager .getInstance(context).getContactsMsgForUserId(Integer.toString(tModel.getSender()));
				String userName = models_contacts.getContacts_username();
				String recv_time = tModel.getTime();
				if (!TextUtils.isEmpty(recv_time)) {
					tHolder.tv_times.setText(recv_time);
				}
				
				if (content.length > 1) {
					if (content.length > 2) {
						stockId = content[2];
						userName  = models_contacts.getContacts_username();
						tHolder.enjoy_group_tip.setText('"'+stockName+'"'+"行情页面自动关闭");
						String contents = tHolder.enjoy_group_tip.getText().toString();
						SendMsgReq msg = new SendMsgReq();
						msg.setData(stockName + "#" + stockId);
						msg.setEvent(2010);
						msg.setSender(tModel.getSender());
						Receiver receiver = new Receiver();
						receiver.setId(Integer.parseInt(tModel.getRoomId()));
						receiver.setType(1);
						msg.setReceiver(receiver);

						tModel.setData(contents);
						
						if (tModel.isSuccessful == 0) {
							asyntaskSendData(msg, tModel);
						}
					}
				}
			}
		}
	
	}
	/**发送收藏的话题
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 */
	private void sendDataForSC(final SCMsgHolder holder, final ChatModel models, final int position) {

		// Binds a shared topic card: event 9 is one's own, event 10 is someone else's. The payload
		// is title#content#cid#type, and a tap opens TzDetailActivity with the type and cid. The
		// own non-first path also sends request event 2005.
		if (models.isFrist) {
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			if (models.getEvent() == 9) {
				String icon = SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
				} else {
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				String data = models.getMsg_content();
				Log.e("ChatAdapterEx", data);
				// splitFields pads the array to four entries, so datas[0] to datas[3] can be
				// indexed even for short payloads. split runs before the empty check, so data must
				// not be null.
				final String[] datas = splitFields(data, 4);
				if (!TextUtils.isEmpty(data)) {
					String str_title = datas[0];
					// Titles longer than 13 characters are cut to their first 12 plus "...", so a
					// 14-character title shows 12 characters and a 13-character title shows in
					// full.
					if (str_title.length() > 13) {
						String subStr = str_title.substring(0, 12);
						holder.tv_collect_title.setText(subStr + "...");
					} else {
						holder.tv_collect_title.setText(datas[0]);
					}
					;
					String content = datas[1];
					if (!TextUtils.isEmpty(content)) {
						holder.tv_collect_content.setText("");
						// The text is cleared first, because recycled views would otherwise keep
						// the old content while append adds to it. Each comma-separated piece is
						// converted by FaceConversionUtil into styled text and appended in order.
						String[] faces = content.split(",");
						for (int i = 0; i < faces.length; i++) {
							String split_face = faces[i];
							SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
							holder.tv_collect_content.append(sstr);
						}
					}
				}
				// The handler reads cid and type from fields 2 and 3 when tapped. They are "" when
				// the payload was short.
				holder.rl_content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid = datas[2];
						String types = datas[3];
						mApp.getUserInfo();
						intent = TzDetailActivity.newIntent(context, "", types, cid, "", "");
						context.startActivity(intent);
					}
				});

			} else if (models.getEvent() == 10) {
				ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
				String usaer_name = models_contacts.getContacts_username();
				if (!TextUtils.isEmpty(usaer_name)) {
					holder.name.setText(usaer_name);
				} else {
					if (!TextUtils.isEmpty(models.getMsg_from())) {
						holder.name.setText(models.getMsg_from());
					} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
						holder.name.setText(models_contacts.getContacts_id());
					}
				}

				String msg_to_icon = models.getMsg_from_icon();
				if (!TextUtils.isEmpty(msg_to_icon)) {
					ImageLoader.getInstance().displayImage(msg_to_icon, holder.portrait);
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
					ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
				}

				String recv_time = models.getMsg_time();
				if (!TextUtils.isEmpty(recv_time)) {
					holder.time_title.setText(recv_time);
				}
				String data = models.getMsg_content();
				final String[] datas = splitFields(data, 4);
				if (!TextUtils.isEmpty(data)) {
					String str_title = datas[0];
					if (str_title.length() > 13) {
						String subStr = str_title.substring(0, 12);
						holder.tv_collect_title.setText(subStr + "...");
					} else {
						holder.tv_collect_title.setText(datas[0]);
					}
					;
					String content = datas[1];
					if (!TextUtils.isEmpty(content)) {
						holder.tv_collect_content.setText("");
						String[] faces = content.split(",");
						for (int i = 0; i < faces.length; i++) {
							String split_face = faces[i];
							SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
							holder.tv_collect_content.append(sstr);
						}
					}
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid = datas[2];
						String types = datas[3];
						intent = TzDetailActivity.newIntent(context, "", types, cid, "", "");
						context.startActivity(intent);
					}
				});

			}

		} else {
			// Own topic on the non-first path: shows the card and, while undelivered, sends it.
			if (models.getEvent() == 9) {
				String icon = SharedPreferenceEdit.getMineIcon(context);
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
				} else {
					holder.portrait.setBackgroundResource(R.drawable.default_icon);
				}
				final String data = models.getData();
				final String[] datas = splitFields(data, 4);
				if (!TextUtils.isEmpty(data)) {
					String str_title = datas[0];
					if (str_title.length() > 13) {
						String subStr = str_title.substring(0, 12);
						holder.tv_collect_title.setText(subStr + "...");
					} else {
						holder.tv_collect_title.setText(datas[0]);
					}
					;
					String content = datas[1];
					if (!TextUtils.isEmpty(content)) {
						holder.tv_collect_content.setText("");
						String[] faces = content.split(",");
						for (int i = 0; i < faces.length; i++) {
							String split_face = faces[i];
							SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
							holder.tv_collect_content.append(sstr);
						}
					}
				}

				final String times = models.getTime();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}

				holder.rl_content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid = datas[2];
						String types = datas[3];
						mApp.getUserInfo();
						intent = TzDetailActivity.newIntent(context, "", types, cid, "", "");
						context.startActivity(intent);
					
					}
				});
				// Request event 2005 carries the raw payload to the receiver id.
				SendMsgReq msg = new SendMsgReq();
				msg.setData(models.getData());
				msg.setEvent(2005);
				msg.setSender(models.getSender());
				
				Receiver receiver = new Receiver();
				receiver.setId(models.getReceiver().getId());
				receiver.setType(1);
				
				msg.setReceiver(receiver);
				if (models.isSuccessful == 0) {
					asyntaskSendData(msg, models);
				}

			} else if (models.getEvent() == 10) {
				// Someone else's topic: the name falls back to the sender id, which is never empty
				// because it comes from an int.
				ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));;
				String usaer_name = models_contacts.getContacts_username();
				String senderId = Integer.toString(models.getSender());
				if (!TextUtils.isEmpty(usaer_name)) {
					holder.name.setText(usaer_name);
				} else {
					if (!TextUtils.isEmpty(senderId)) {
						holder.name.setText(senderId);
					}
				}
				String times = models.getTime();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}
				String icons = models_contacts.getContacts_headicon();
				if (!TextUtils.isEmpty(icons)) {

					ImageLoader.getInstance().displayImage(icons, holder.portrait, new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {

						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// 获取头像链接地址

							url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						}

						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

				}

				String data = models.getData();
				final String[] datas = splitFields(data, 4);
				if (!TextUtils.isEmpty(data)) {
					String str_title = datas[0];
					if (str_title.length() > 13) {
						String subStr = str_title.substring(0, 12);
						holder.tv_collect_title.setText(subStr + "...");
					} else {
						holder.tv_collect_title.setText(datas[0]);
					}
					;
					String content = datas[1];
					if (!TextUtils.isEmpty(content)) {
						holder.tv_collect_content.setText("");
						String[] faces = content.split(",");
						for (int i = 0; i < faces.length; i++) {
							String split_face = faces[i];
							SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
							holder.tv_collect_content.append(sstr);
						}
					}
				}
				holder.rl_content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						String cid = datas[2];
						String types = datas[3];
						intent = TzDetailActivity.newIntent(context, "", types, cid, "", "");
						context.startActivity(intent);
					}
				});

				holder.name.getText().toString();
			}
		}

	}
	/**接收别人发的图片消息
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 */
	private void setDataForRecvIMG(final ImageMsgHolder holder, final ChatModel models, int position) {
		// Binds a received image (event 4). The first field of the payload is an http URL or a
		// local path. Loaded images are saved to a file, and a tap opens QZ_BigIconActivity with a
		// path.
		if (models.isFrist) {
			ContactsModel contact = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String user_name = contact.getContacts_username();
			if (!TextUtils.isEmpty(user_name)) {
				holder.name.setText(user_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(contact.getContacts_id())) {
					holder.name.setText(contact.getContacts_id());
				}
			}
			String icon = models.getMsg_from_icon();;
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait);
			} else if (!TextUtils.isEmpty(contact.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(contact.getContacts_headicon(), holder.portrait);
			}
			String recv_time = models.getMsg_time();
			if (!TextUtils.isEmpty(recv_time)) {
				holder.time_title.setText(recv_time);
			}
			// A non-empty msg_from overrides the contact name set above.
			String frommsg = models.getMsg_from();
			if (!TextUtils.isEmpty(frommsg)) {
				holder.name.setText(frommsg);
			}
			String imgurl = models.getMsg_content();
			// split is called on msg_content without a null check, so first-load image rows need
			// content.
			String imgpath = imgurl.split("#")[0];
			final String[] shownPath = { imgpath };
			if (!TextUtils.isEmpty(imgpath) && imgpath.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(imgpath, holder.message_image, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The downloaded image is saved and then decoded from the saved file. The
						// saved path is also kept for this row, and the click handler passes it to
						// the viewer.
						fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						fileName= FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						shownPath[0] = fileName;
					    Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
						if (bitMap != null) {
							holder.message_image.setImageBitmap(bitMap);
						}
						}
	
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else {
				 // A local path that cannot be decoded leaves the image view unchanged.
				 Bitmap bitMap = BitMapUtils.decodeBitmap(imgpath);
					if (bitMap != null) {
						holder.message_image.setImageBitmap(bitMap);
					}
				}
			
			// Until the download completes, the viewer receives the original first field;
			// afterwards it receives the saved local path.
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					intent = new Intent(context, QZ_BigIconActivity.class);
					Bundle b = new Bundle();
					b.putString("mark", "ChatAdpterEX");
					b.putString("url", shownPath[0]);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});

		} else {
			// Non-first path: the payload is url#width/height.
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
			String usrer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usrer_name)) {
				holder.name.setText(usrer_name);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
				holder.name.setText(models_contacts.getContacts_id());
			}

			String icon = models_contacts.getContacts_headicon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 获取头像链接地址

						url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}

			String imgUrl = models.getData();
			// fieldAt yields "" when there is no "#", and splitting "" gives one element, so the
			// height also becomes "".
			String[] content = imgUrl.split("#");
			String url = content[0];
			String msg = fieldAt(content, 1);
			String[] msgs = msg.split("/");
			String width = msgs[0];
			String height = fieldAt(msgs, 1);
			Log.e("ChatAdapter", imgUrl);
			if (!TextUtils.isEmpty(imgUrl)) {

				// On completion the bitmap is saved, the shared fileName field is set to that
				// path, and the saved file is decoded back into the view.
				ImageLoader.getInstance().displayImage(url, holder.message_image, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						 Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
							if (bitMap != null) {
								holder.message_image.setImageBitmap(bitMap);
							}
						}
	
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}

			String recv_time = models.getTime();
			if (!TextUtils.isEmpty(recv_time)) {
				holder.time_title.setText(recv_time);
			}
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					intent = new Intent(context, QZ_BigIconActivity.class);
					Bundle b = new Bundle();
					b.putString("mark", "ChatAdpterEX");
					// The viewer gets the shared fileName, which is the path of the image saved
					// most recently by any row.
					b.putString("url", fileName);
					Log.e("ChatAdapters", fileName + "%%%%%%%%%ssssss");
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
			holder.name.getText().toString();

		}

	}
//发送图片给别人
	private void setDataForSendIMG(final ImageMsgHolder holder, final ChatModel model, final int position) {
		// Binds an own image (event 3). First load displays the stored path or URL. On the
		// non-first path the local file is shown and, while undelivered, uploaded through
		// upLoadImg.
		if (model.isFrist) {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String[] msgInfos = model.getMsg_content().split("#");
			final String imgPath = msgInfos[0];
			if (!TextUtils.isEmpty(imgPath)) {
				if (imgPath.startsWith("http:")) {
					ImageLoader.getInstance().displayImage(imgPath, holder.message_image, new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {

						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						// The loaded bitmap is saved to a file, and that file is decoded back into
						// the view. The shared fileName keeps the path for the click handler.
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							fileName= FileUtils.getInstance(context).saveImageForMobile(loadedImage);
						    Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
							if (bitMap != null) {
								holder.message_image.setImageBitmap(bitMap);
							}
						}

						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} else {
					// Non-URL payloads are decoded from the local file directly.
					Bitmap bitMap = BitMapUtils.decodeBitmap(imgPath);
					if (bitMap != null) {
						holder.message_image.setImageBitmap(bitMap);
					}
				}
			}
			String times = model.getMsg_time();
			if (!TextUtils.isEmpty(times)) {

				holder.time_title.setText(times);
			}
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					intent = new Intent(context, QZ_BigIconActivity.class);
					Bundle b = new Bundle();
					b.putString("mark", "ChatAdpterEX");
					// For a URL the viewer gets the shared saved path; for a local path it gets
					// that path directly.
					if (imgPath.startsWith("http:")) {
						b.putString("url", fileName);
					} else {
						b.putString("url", imgPath);
					}
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});

		} else {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			// Data is localPath#width/height. Both separators are required, since content[1] and
			// msgs[1] are read unchecked.
			String imgUrl = model.getData();
			String[] content = imgUrl.split("#");
			// This local fileName hides the shared field, so this row's click handler always opens
			// its own local file.
			final String fileName = content[0];
			String msg = content[1];
			String[] msgs = msg.split("/");
			String width = msgs[0];
			String height = msgs[1];

			if (!TextUtils.isEmpty(fileName)) {
				Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
				if (bitMap != null) {
					holder.message_image.setImageBitmap(bitMap);
				}
				

					// The time and the upload are bound only when the local path is non-empty.
					if (!TextUtils.isEmpty(model.getTime())) {
						holder.time_title.setText(model.getTime());
					}

					// upLoadImg keeps no record of uploads in progress. Only the later send is
					// deduplicated by sendingModels.
					if (model.isSuccessful == 0) {
						upLoadImg(width, height, fileName, model);

					}

				}
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					intent = new Intent(context, QZ_BigIconActivity.class);
					Bundle b = new Bundle();
					b.putString("mark", "ChatAdpterEX");
					b.putString("url", fileName);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});

		}
	}

	/**图片上传
	 * @function
	 * @param w
	 * @param h
	 * @param path
	 * @param model
	 */
	private void upLoadImg(final String w, final String h, final String path, final ChatModel model) {
		// Posts the local image as a multipart form and, when the server answers with ret 0, sends
		// request event 2002 with the returned URL and the original size.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.format(currentTime);
		// An empty path does nothing, and no callback or send follows.
		if (!TextUtils.isEmpty(path)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams parm = new RequestParams();
			// 上传参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 上传图片的length
			params.add(new BasicNameValuePair("length", "" + new File(path).length()));
			// 图片
			parm.addBodyParameter("file", new File(path));
			// 添加保部参数
			parm.addBodyParameter(params);

			// The upload endpoint comes from MobileType.setUpdateUrl(2).
			String requestURL = MobileType.getInstance(context).setUpdateUrl(2);
			httpUtils.send(HttpRequest.HttpMethod.POST, requestURL, parm, new RequestCallBack<String>() {
				// onStart, onCancelled and onLoading only format the current time and discard it,
				// so they have no effect on the upload.
				public void onStart() {
					super.onStart();
					Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.format(currentTime);

				}

				public void onCancelled() {
					super.onCancelled();
					Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.format(currentTime);
				}

				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);

					Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.format(currentTime);

				}

				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("huizhi=====" + responseInfo.result);
					String url = responseInfo.result;
					GetUrlRes getUrl;
					try {
						// The response body is parsed as GetUrlRes, and only ret 0 leads to a
						// send.
						getUrl = JsonUtil.getJson(GetUrlRes.class, url);
						if (getUrl.getRet() == 0) {
							String recv_url = getUrl.getUrl();
							SendMsgReq msg = new SendMsgReq();
							// The message data becomes remoteUrl + "#" + w + "/" + h, for example
							// remoteUrl#480/640.
							msg.setData(recv_url + "#" + w + "/" + h);
							msg.setSender(model.getSender());
							msg.setEvent(2002);

							Receiver receiver = new Receiver();
							receiver.setId(model.getReceiver().getId());
							receiver.setType(1);
							msg.setReceiver(receiver);

							// This is a separate event 3 model with the original local-path data
							// and time. The send records its result on the original model, which
							// holds the same data, so a successful send stores the local path in
							// the contact-message table.
							ChatModel models = new ChatModel();
							models.setData(model.getData());
							models.setEvent(3);
							models.setReceiver(msg.receiver);
							models.setSender(msg.sender);
							models.setTime(model.getTime());

							// This checks the original model's flag, and asyntaskSendData marks
							// that same model as delivered.
							if (model.isSuccessful == 0) {
								asyntaskSendData(msg, model);
							}

						}

					} catch (HttpException e) {
						// A response that cannot be parsed is printed, nothing is sent, and the
						// model stays undelivered.
						e.printStackTrace();
					}

				}

				// A failed upload is only logged. isSuccessful stays 0, so the next bind of the
				// row uploads again.
				public void onFailure(HttpException error, String msg) {
					System.out.println("回执-----" + msg);
					Log.e("QZ_Information", msg);
				}
			});

		}
	}
    /**接受文本表情消息
     * @function
     * @param holder
     * @param models
     * @param position
     */
	private void setDataForRecvFace(final FaceMsgHolder holder, ChatModel models, int position) {
		// Binds a received emoticon text (event 8). The comma-separated codes are converted and
		// appended one by one after the text is cleared.
		if (models.isFrist) {
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}

			String times = models.getMsg_time();
			String icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
			}

			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			// A non-empty msg_from overrides the contact name chosen above.
			String username = models.getMsg_from();
			if (!TextUtils.isEmpty(username)) {
				holder.name.setText(username);
			}

			String content = models.getMsg_content();
			if (!TextUtils.isEmpty(content)) {
				holder.send_face.setText("");
				String[] faces = content.split(",");
				for (int i = 0; i < faces.length; i++) {
					String split_faces = faces[i];
					SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_faces);
					holder.send_face.append(sstr);
				}

			}
		} else {
			// Non-first path: the name falls back to the contact id, not the sender id.
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
			String usaer_name = models_contacts.getContacts_username();
			String userId = models_contacts.getContacts_id();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(userId)) {
					holder.name.setText(userId);
				}
			}

			String icon = models_contacts.getContacts_headicon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					// Unlike the other received binders, this one discards the saved avatar path
					// and leaves the shared url unchanged.
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 获取头像链接地址

						FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String face = models.getData();
			if (!TextUtils.isEmpty(face)) {
				holder.send_face.setText("");
				String[] faces = face.split(",");
				for (int i = 0; i < faces.length; i++) {
					String split_faces = faces[i];
					SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_faces);
					holder.send_face.append(sstr);
				}

			}
			String time = models.getTime();
			if (!TextUtils.isEmpty(time)) {
				holder.time_title.setText(time);
			}
			String name = holder.name.getText().toString();
		}
	}
    /**发送文本表情消息
     * @function
     * @param holder
     * @param models
     * @param position
     */
	private void setDataForSendFace(final FaceMsgHolder holder, ChatModel models, int position) {
		// Binds an own emoticon text (event 7). The non-first path also sends it as request event
		// 2004 while undelivered.
		if (models.isFrist) {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			final String face = models.getMsg_content();
			if (!TextUtils.isEmpty(face)) {
				// Cleared before appending so a recycled view does not keep the previous row's
				// emoticons.
				holder.send_face.setText("");
				String[] faces = face.split(",");
				for (int i = 0; i < faces.length; i++) {
					String split_face = faces[i];
					SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
					holder.send_face.append(sstr);
				}

			}
			String time = models.getMsg_time();
			if (!TextUtils.isEmpty(time)) {
				holder.time_title.setText(time);
			}

		} else {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String face = models.getData();
			if (!TextUtils.isEmpty(face)) {
				holder.send_face.setText("");
				String[] faces = face.split(",");
				for (int i = 0; i < faces.length; i++) {
					String split_face = faces[i];
					SpannableString sstr = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
					holder.send_face.append(sstr);
				}

			}
		
            String times = models.getTime();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}

			// The request carries the comma-separated codes unchanged, addressed to the receiver
			// id.
			SendMsgReq msg = new SendMsgReq();
			msg.setData(face);
			msg.setSender(models.getSender());
			msg.setEvent(2004);
			Receiver receiver = new Receiver();
			receiver.setId(models.getReceiver().getId());
			receiver.setType(1);
			msg.setReceiver(receiver);

			if (models.isSuccessful == 0) {
				asyntaskSendData(msg, models);
			}

		}
	}
	/**接受别人发送语音
	 */
	private class RecvVoiceHolder extends MessageHolderBase {
		/**
		 * Views for received voice rows (events 6 and 14), filled by fillRecvVoiceHolder.
		 */
		private RelativeLayout msg_voice_left;
		private ImageView voice_play;
		private TextView tv_timer;
		private TextView tv_mark;
	}

	/**
	 * Holder for tip rows 15 to 20. tv_times stays null for type 16, whose inflate branch does not
	 * look it up.
	 */
	private class TipEnjoyGroup {
		private TextView enjoy_group_tip;
		private TextView tv_times;
	} 

	/**
	 * Holder for time-title rows (type 40). No binder fills it.
	 */
	private class TimeTitleMsgHolder {
		private TextView time_title;
	}
	/**
	 * Image rows use message_image for both display and tap.
	 */
	private class ImageMsgHolder extends MessageHolderBase{
		private ImageButton message_image;
		private RelativeLayout rl_content;
	}
	private class FaceMsgHolder extends MessageHolderBase{
		private TextView send_face;
	}
	/**
	 * Views for own voice rows (events 5 and 13): the four tag buttons inside send_voice_mark, the
	 * length and tag texts, and the tap area.
	 */
	private class SendVoiceHolder extends MessageHolderBase {
		private Button btn_send_gp;
		private Button btn_send_jj;
		private Button btn_send_xdxx;
		private Button btn_send_yl;
		private LinearLayout send_voice_mark;
		private TextView tv_voice_length;
		private TextView tv_voice_mark;
		private RelativeLayout rl_msg_voice;
		/**
		 * The countdown started by the last bind of this holder. A recycled holder cancels it
		 * before starting another, so an old timer cannot hide the panel for a different row.
		 */
		private CountDownTimer markTimer;
	}
	private class SCMsgHolder extends MessageHolderBase{
		private TextView tv_collect_content;
		private TextView tv_collect_title;
		private RelativeLayout rl_content;
	}
	private class SendShareStockHolder extends MessageHolderBase {
		private TextView tv_share_stock_name;
		private TextView tv_share_stock_id;
		private TextView send_stock_price;
		private TextView send_stock_diffPrice;
		private TextView send_stock_dzf;
		private RelativeLayout rl_share_content;
	}
	/**
	 * Views for received stock shares: zdf is the change percentage and diffPrice is the price
	 * change.
	 */
	private class RecvShareStockHolder extends MessageHolderBase {
		private TextView stock_name;
		private TextView stock_id;
		private TextView current_price;
		private TextView zdf;//涨跌幅
		private TextView diffPrice;//涨跌
		private RelativeLayout recv_share_stock;
	}
	/**
	 * @Description:内部类
	 */
	private class TextMsgHolder extends MessageHolderBase {

		private TextView tv_send_text;

	}
	/**
	 * Views common to message rows, filled by fillBaseMessageHolder from fixed ids. A layout
	 * without one of these ids leaves that field null.
	 */
	private class MessageHolderBase {
		ImageView messageFailed;
		ProgressBar loadingProgressBar;
		CircleImageView portrait;
		TextView name;
		TextView time_title;
	}

	private void fillTextMsgHolder(TextMsgHolder holder, View convertView) {
		fillBaseMessageHolder(holder, convertView);
		holder.tv_send_text = (TextView) convertView.findViewById(R.id.msg_content);

	}
	/**
	 * Looks up the avatar, failure mark, progress bar, name and time views that every
	 * MessageHolderBase layout shares.
	 */
	private void fillBaseMessageHolder(MessageHolderBase holder, View convertView) {
		holder.portrait = (CircleImageView) convertView.findViewById(R.id.user_icon);
		holder.messageFailed = (ImageView) convertView.findViewById(R.id.msg_state_failed);
		holder.loadingProgressBar = (ProgressBar) convertView.findViewById(R.id.pb);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time_title = (TextView) convertView.findViewById(R.id.time_title);
	}

	private void fillImageMsgHolder(ImageMsgHolder holder, View convertView) {
		fillBaseMessageHolder(holder, convertView);
		holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		holder.message_image = (ImageButton) convertView.findViewById(R.id.message_image);
	}

	/**
	 * @function
	 * @param holder
	 * @param convertView
	 */
	private void fillFaceMsgHolder(FaceMsgHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.send_face = (TextView) convertView.findViewById(R.id.send_face);

	}

	/** 心情语音
	 * @function
	 * @param holder
	 * @param convertView
	 */
	private void fillVoiceMsgHolder(SendVoiceHolder holder, View convertView, int position) {
		// Besides the lookups, tags each button and the tap area with the position at inflation
		// time. getView refreshes the button and panel tags when a type 5 view is recycled.
		fillBaseMessageHolder(holder, convertView);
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

	/**收藏的话题
	 * @function
	 * @param holder
	 * @param convertView
	 */
	private void fillSCMsgHolder(SCMsgHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.tv_collect_content = (TextView) convertView.findViewById(R.id.tv_collect_cotent);
		holder.tv_collect_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
		holder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
	}

	/**发送股票
	 * @function
	 * @param holder
	 * @param convertView
	 */
	private void fillSendShareStockHolder(SendShareStockHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.rl_share_content = (RelativeLayout)convertView.findViewById(R.id.rl_share_stock_content);
		holder.tv_share_stock_name = (TextView)convertView.findViewById(R.id.tv_share_stock_name);
		holder.tv_share_stock_id = (TextView)convertView.findViewById(R.id.tv_share_stock_id);
		holder.send_stock_price = (TextView)convertView.findViewById(R.id.send_stock_current_price);
		holder.send_stock_dzf = (TextView)convertView.findViewById(R.id.send_stock_dzf);

		holder.send_stock_diffPrice = (TextView)convertView.findViewById(R.id.send_stock_diffPrice);
	}
	/**接收别人发的股票
	 * @function
	 * @param holder
	 * @param convertView
	 */
	private void fillRecvShareStockHolder(RecvShareStockHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.current_price = (TextView)convertView.findViewById(R.id.current_price);
		holder.recv_share_stock = (RelativeLayout)convertView.findViewById(R.id.recv_share_stock);
		holder.stock_id = (TextView)convertView.findViewById(R.id.stock_id);
		holder.stock_name = (TextView)convertView.findViewById(R.id.stock_name);
		holder.zdf = (TextView)convertView.findViewById(R.id.dzf);
		holder.diffPrice = (TextView)convertView.findViewById(R.id.diffPrice);
	}
	private void fillRecvVoiceHolder(RecvVoiceHolder holder, View convertView, int position) {
		fillBaseMessageHolder(holder, convertView);
		holder.msg_voice_left = (RelativeLayout) convertView.findViewById(R.id.message_voice_left);
		holder.tv_timer = (TextView) convertView.findViewById(R.id.left_voice_timer);
		holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_recv_voice_mark);
	}
	/** 加入讨论组
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 */
	private void setDataForEnjoyGroup(TipEnjoyGroup holder, ChatModel models, int position) {
		// Binds a join tip (event 15). The message content or data is a user id, and the tip shows
		// that user's contact name, or the id itself, followed by fixed text.
		if (holder == null || models == null)
			return;
		if (models.isFrist) {
			String user_id = models.getMsg_content();
			String senderId = models.getMsg_from();
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(user_id);
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name))
				holder.enjoy_group_tip.setText(usaer_name + "进入讨论组");
			else
				holder.enjoy_group_tip.setText(user_id + "进入讨论组");
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.tv_times.setText(times);
			}
		} else {
			String user_id = models.getData();
			String senderId = Integer.toString(models.getSender());
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(user_id);
			String usaer_name = models_contacts.getContacts_username();
			String times = models.getTime();
			if (!TextUtils.isEmpty(times)) {
				holder.tv_times.setText(times);
			}
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.enjoy_group_tip.setText(usaer_name + "进入讨论组");
			} else {
				holder.enjoy_group_tip.setText(user_id + "进入讨论组");
			}
		}

	}
	/**退出讨论组
	 * @function
	 * @param tHolder
	 * @param tModel
	 * @param position
	 */
	private void setDataForQuitGroup(TipEnjoyGroup tHolder, ChatModel tModel, int position) {
		// Binds a quit tip (event 16) by showing the stored text as it is. Empty text leaves the
		// view unchanged.
		if (tHolder == null || tModel == null)
			return;
		if (tModel.isFrist) {
			if (!TextUtils.isEmpty(tModel.getMsg_content()))
				tHolder.enjoy_group_tip.setText(tModel.getMsg_content());
		} else {
			String datas = tModel.getData();
			if (!TextUtils.isEmpty(datas))
				tHolder.enjoy_group_tip.setText(datas);
		}
	}

	/**接收别人发的消息
	 * @function
	 * @param holder
	 * @param models
	 * @param position
	 */
	private void setDataForRecvMsgToView(final TextMsgHolder holder, final ChatModel models, final int position) {
		// Binds a received plain text (event 2). First load uses the msg_from name chain and the
		// message icon; otherwise the contact entry for the sender supplies the name and avatar.
		if (holder == null || models == null)
			return;
		if (models.isFrist) {
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(models.getMsg_from());
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models.getMsg_from())) {
					holder.name.setText(models.getMsg_from());
				} else if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}
			String times = models.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			
			String icon = models.getMsg_from_icon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait);
			} else if (!TextUtils.isEmpty(models_contacts.getContacts_headicon())) {
				ImageLoader.getInstance().displayImage(models_contacts.getContacts_headicon(), holder.portrait);
			}

			String content = models.getMsg_content();
			if (!TextUtils.isEmpty(content)) {
				holder.tv_send_text.setText(content);
			}

		} else {
			// The name falls back to the contact id. When neither the user name nor the id is set,
			// the view keeps its previous text.
			ContactsModel models_contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(Integer.toString(models.getSender()));
			String usaer_name = models_contacts.getContacts_username();
			if (!TextUtils.isEmpty(usaer_name)) {
				holder.name.setText(usaer_name);
			} else {
				if (!TextUtils.isEmpty(models_contacts.getContacts_id())) {
					holder.name.setText(models_contacts.getContacts_id());
				}
			}

			String icon = models_contacts.getContacts_headicon();
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage(icon, holder.portrait, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 获取头像链接地址

						url = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String time = models.getTime();
			if (!TextUtils.isEmpty(time)) {
				holder.time_title.setText(time);
			}

			String content = models.getData();
			if (!TextUtils.isEmpty(content)) {
				holder.tv_send_text.setText(content);
			}
			
			holder.name.getText().toString();

		}
	}
	/**发送文本消息
	 * @function
	 * @param holder
	 * @param item
	 * @param position
	 */
	private void setDataToView(TextMsgHolder holder, ChatModel item, int position, View convertview) {
		// Binds an own plain text (event 1). On the non-first path it also sends request event
		// 2001 to the room while undelivered.
		if (holder == null || item == null)
			return;
		
		if (item.isFrist) {
			String to_icon = item.getMsg_to_icon();
			if (!TextUtils.isEmpty(to_icon)) {

				ImageLoader.getInstance().displayImage("file://" + to_icon, holder.portrait);

			}
			String content = item.getMsg_content();
			if (!TextUtils.isEmpty(content)) {
				holder.tv_send_text.setText(content);
			}
			String times = item.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
		} else {

			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {

				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);

			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			String content = item.getData();
			if (!TextUtils.isEmpty(content)) {
				holder.tv_send_text.setText(content);
			}

			if (!TextUtils.isEmpty(item.getTime())) {
				holder.time_title.setText(item.getTime());
			}
			SendMsgReq msg = new SendMsgReq();
			msg.setData(item.getData());
			msg.setSender(item.getSender());
			msg.setEvent(2001);
			Receiver receiver = new Receiver();
			// Nothing is sent without a room id, so parseInt never sees an empty string here.
			if(!TextUtils.isEmpty(item.getRoomId())){
				receiver.setId(Integer.parseInt(item.getRoomId()));
				receiver.setType(1);
				Log.e("ChatAdapterExs", Integer.toString(receiver.getId())+"ssss");
				msg.setReceiver(receiver);
				if (item.isSuccessful == 0) {
					// The own icon path is copied onto the model before sending, so a later
					// first-load bind of it can show the avatar through msg_to_icon.
					item.setMsg_to_icon(icon);
					asyntaskSendData(msg,item);
				}
				
			}

		}

	}

	/**发送语音
	 * @function
	 * @param holder
	 * @param item
	 * @param position
	 * @param convertview
	 */
	private void setDataForSendVoice(SendVoiceHolder holder, final ChatModel item, final int position, View convertview) {
		// Binds an own voice (event 5). First load shows the length and plays a downloaded copy on
		// tap. Otherwise, while undelivered, it shows the tag panel, uploads the local file,
		// starts a 5-second countdown and wires the four tag buttons.
		if (holder == null || item == null)
			return;
		if (item.isFrist) {

			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			
			// The tag panel is hidden for first-load rows, since they are past tagging.
			holder.send_voice_mark.setVisibility(View.GONE);

			String times = item.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}

			final String downloadFileUrl = item.getMsg_content();
			if (!TextUtils.isEmpty(downloadFileUrl)) {
				// The payload is url#seconds. Index 1 is read unchecked, so a single-field payload
				// throws into getView's catch.
				String time = downloadFileUrl.split("#")[1];
				holder.tv_voice_length.setText(time + "''");

			}
			
			holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);

					File sd_root_dir = new File(mSDCard_RootDir + databasepath);

					if (!sd_root_dir.exists()) {
						sd_root_dir.mkdirs();
					}
					// The target file goes in the send-voice folder and is named by millisecond
					// count. The path is also stored through saveQZSendVoice.
					String filename = mSDCard_RootDir + SendDatabasePath + System.currentTimeMillis() + "voice.spx";
					if (!TextUtils.isEmpty(filename)) {
						SharedPreferenceEdit.saveQZSendVoice(context, filename);
					}
					final String downloadFileUrl = item.getMsg_content();
					String fileName = "";
					if (!TextUtils.isEmpty(downloadFileUrl)) {
						fileName = downloadFileUrl.split("#")[0];
					}
					Log.e("ChatAdapter====", downloadFileUrl + "ssssssssss");
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();

					// Downloads the voice url with HttpUtils. The success handler plays
					// responseInfo.result's path and not the requested name.
					httpUtils.download(fileName, filename, true, true, new RequestCallBack<File>() {

						public void onSuccess(ResponseInfo<File> responseInfo) {
							String filename = responseInfo.result.getPath();
							SpeexPlayer palyer = new SpeexPlayer(filename);
							palyer.setOnPlayState(new PlayStateListener() {

								public void callBack(int state) {
									if (state == 1) {
										holder.rl_msg_voice.post(new Runnable() {

											public void run() {
												holder.rl_msg_voice.setEnabled(false);

											}
										});

									} else if (state == 2) {

										holder.rl_msg_voice.post(new Runnable() {
											public void run() {
												holder.rl_msg_voice.setEnabled(true);
											}
										});

									} else if (state == 3) {
										holder.rl_msg_voice.post(new Runnable() {
											public void run() {
												holder.rl_msg_voice.setEnabled(true);
											}
										});

									} else if (state == 4) {
										holder.rl_msg_voice.post(new Runnable() {
											public void run() {
												holder.rl_msg_voice.setEnabled(true);
											}
										});

									}
								}
							});
							palyer.startPlay();
						}

						// A download failure is ignored, and the bubble was never disabled.
						public void onFailure(HttpException error, String msg) {
						}
					});

				}
			});

		} else {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			final String content = item.getData();

			if (!TextUtils.isEmpty(content)) {
				// The local path is field 0 and the length is field 1. Index 1 is read unchecked.
				String time = content.split("#")[1];
				holder.tv_voice_length.setText(time + "''");
			}

			String time = item.getTime();

			if (!TextUtils.isEmpty(time)) {
				holder.time_title.setText(time);
			}
			final int sendPosition = position;
			final ChatModel model = (ChatModel) getItem(position);
			Log.e("ChatAdapterEX", position+"位置");
			// Undelivered rows show the tag panel and start an upload of the local file. Delivered
			// rows hide the panel.
			if (model.isSuccessful == 0) {
				holder .send_voice_mark.setVisibility(View.VISIBLE);
				// Also overwrites the shared fileName field with this row's local path.
				fileName = content.split("#")[0];
				onUpLoadVoice(fileName, item);

			}else {
				holder.send_voice_mark.setVisibility(View.GONE);
			}
			
			holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					String fileName = "";
					String contents =  model.getData();
					
					if (!TextUtils.isEmpty(contents)) {
						 // Reads the payload captured at bind time, so taps always play the local
						 // file that was uploaded, even if the model's data changes later.
						 fileName = content.split("#")[0];
					}
				
					SpeexPlayer player = new SpeexPlayer(fileName);
					Log.e("ChatAdaptersEX", "进来了");
					player.setOnPlayState(new PlayStateListener() {

						public void callBack(int state) {
							if (state == 1) {
								holder.rl_msg_voice.post(new Runnable() {

										public void run() {
											holder.rl_msg_voice.setEnabled(false);
										}
									});
								} else if (state == 4) {
									holder.rl_msg_voice.post(new Runnable() {
										public void run() {
											holder.rl_msg_voice.setEnabled(true);
										}
									});

								} else if (state == 3) {
									holder.rl_msg_voice.post(new Runnable() {
											public void run() {
											holder.rl_msg_voice.setEnabled(true);
										}
									});
								} else if (state == 2) {
									holder.rl_msg_voice.post(new Runnable() {

										public void run() {
											holder.rl_msg_voice.setEnabled(true);
										}
									});
								}
							}
					});
					player.startPlay();
				}
			});

			// Stops the countdown from this holder's previous bind before starting a new one.
			if (holder.markTimer != null) {
				holder.markTimer.cancel();
			}
			// Five seconds with 1-second ticks, and the ticks do nothing. On finish the panel
			// hides and the model becomes event 5 with isFrist false, isOk false and VoiceType 1,
			// so a recycled type 5 view no longer shows the panel for it.
			CountDownTimer timer = new CountDownTimer(5000, 1000) {

				@Override
				public void onTick(long arg0) {

				}

				@Override
				public void onFinish() {
					holder.send_voice_mark.setVisibility(View.GONE);
					ChatModel chat_model = item;
					chat_model.setEvent(5);
					chat_model.isFrist = false;
					chat_model.isOk = false;//在倒数时候点击数据
					chat_model.VoiceType = 1;
				}
			}.start();
			// Stored so the next bind of this holder can cancel it.
			holder.markTimer = timer;

			/*
			 * 点不同的按钮发送不同的标签，倒计时结束后标签框消失
			 */
			holder.btn_send_gp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Each tag button stops the countdown, hides the panel and reports its fixed
					// label, the position from the view's tag and the model to the static
					// callback. The tag, not the bind-time position, identifies the row, because
					// getView refreshes it on recycle.
					timer.cancel();
					int recPosition = (Integer) v.getTag();
					holder.send_voice_mark.setVisibility(View.GONE);
					if (callbacks != null) {
						callbacks.sendMarkContent("股票", recPosition, item);
					}
				}
			});

			holder.btn_send_jj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					timer.cancel();
					int recPosition = (Integer) v.getTag();
					holder.send_voice_mark.setVisibility(View.GONE);
					if (callbacks != null) {
						callbacks.sendMarkContent("基金", recPosition, item);
					}

				}
			});
			holder.btn_send_xdxx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					timer.cancel();
					int recPosition = (Integer) v.getTag();
					holder.send_voice_mark.setVisibility(View.GONE);
					if (callbacks != null) {
						callbacks.sendMarkContent("小道消息", recPosition, item);
					}

				}
			});

			holder.btn_send_yl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					timer.cancel();
					int recPosition = (Integer) v.getTag();
					holder.send_voice_mark.setVisibility(View.GONE);
					if (callbacks != null) {
						callbacks.sendMarkContent("娱乐", recPosition, item);
					}

				}
			});

		}
	}

	/**发送心情和标签
	 * @function
	 * @param holder
	 * @param item
	 * @param position
	 * @param convertview
	 */
	private void setDataForSendMark(SendVoiceHolder holder, final ChatModel item, final int position, View convertview) {
		// Binds an own tagged-voice row (event 13). Field 3 of this row's payload is the list
		// position of the original voice row, whose data supplies url#seconds#tag. The non-first
		// path sends request event 2008 while undelivered.
		if (holder == null || item == null)
			return;
		if (!item.isFrist) {
			final String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}

			String data = item.getData();
			String[] str_datas = data.split("#");
			// The position points into the current list, so it refers to the intended row only
			// while rows before it have not moved. For example, data "u#6#tag#12" reads row 12.
			String positions = str_datas[3];//当前行的位置
			// A non-numeric field throws NumberFormatException, and an index past the list end
			// throws from get. getView's catch handles both.
			int int_position = Integer.parseInt(positions);
			final ChatModel model = (ChatModel) getItem(int_position);

			Log.e("ChatAdapterEx", position+"daa");
			String dataes = model.getData();
			String[] str_dataes = dataes.split("#");
			// The referenced row needs at least url#seconds#tag for the length, tag and tap to be
			// bound.
			if (str_dataes.length > 2) {
				String url = str_dataes[0];
				String time = str_dataes[1];
				String types = str_dataes[2];

				holder.send_voice_mark.setVisibility(View.GONE);

				String times = item.getTime();
				if (!TextUtils.isEmpty(times)) {
					holder.time_title.setText(times);
				}

				if (!TextUtils.isEmpty(time)) {
					holder.tv_voice_length.setText(time + "''");
				}
				if (!TextUtils.isEmpty(types)) {
					holder.tv_voice_mark.setText(types);
				}
				
				
				holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						// The tap plays the url from the referenced row as a local file path,
						// without downloading it.
						String url = model.getData().split("#")[0];
						SpeexPlayer player = new SpeexPlayer(url);
						player.setOnPlayState(new PlayStateListener() {

							public void callBack(int state) {
								if (state == 1) {
									Log.e(tag, "1111111");
									holder.rl_msg_voice.post(new Runnable() {
										public void run() {
											holder.rl_msg_voice.setEnabled(false);
										}
									});

								} else if (state == 4) {
									Log.e(tag, "22222");
									holder.rl_msg_voice.post(new Runnable() {
										public void run() {
											holder.rl_msg_voice.setEnabled(true);
										}
									});

								} else if (state == 3) {
									Log.e(tag, "33333");
									holder.rl_msg_voice.post(new Runnable() {
										public void run() {
											holder.rl_msg_voice.setEnabled(true);
										}
									});

								} else if (state == 2) {
									Log.e(tag, "2222");
									holder.rl_msg_voice.post(new Runnable() {

										public void run() {
											holder.rl_msg_voice.setEnabled(false);
										}
									});

								}
							}
						});
						player.startPlay();
					}
				});
			}

			if (item.isSuccessful == 0) {
				SendMsgReq msg = new SendMsgReq();
				// The request carries the referenced row's payload and sender, addressed to its
				// room, while the delivery flag checked and later set is this row's.
				msg.setData(model.getData());
				msg.setSender(model.getSender());
				msg.setEvent(2008);
				
				Receiver receiver = new Receiver();
				receiver.setId(Integer.parseInt(model.getRoomId()));
				receiver.setType(1);
				msg.setReceiver(receiver);
				asyntaskSendData(msg, item);
			}

		} else {
			String icon = SharedPreferenceEdit.getMineIcon(context);
			if (!TextUtils.isEmpty(icon)) {
				ImageLoader.getInstance().displayImage("file://" + icon, holder.portrait);
			} else {
				holder.portrait.setBackgroundResource(R.drawable.default_icon);
			}
			holder.send_voice_mark.setVisibility(View.GONE);
			final String data = item.getMsg_content();
			String times = item.getMsg_time();
			if (!TextUtils.isEmpty(times)) {
				holder.time_title.setText(times);
			}
			// First-load payload is url#seconds#tag#position, and all four indices are read
			// unchecked.
			String[] datas = data.split("#");
			String url = datas[0];
			String time = datas[1];
			String mark = datas[2];
			final  String positions = datas[3];
			if (!TextUtils.isEmpty(time)) {
				holder.tv_voice_length.setText(time + "''");
			}
			if (!TextUtils.isEmpty(mark)) {
				holder.tv_voice_mark.setText(mark);
			}
			int int_position = Integer.parseInt(positions);
			ChatModel model = (ChatModel) getItem(int_position);
			holder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					// Plays the first field of this row's own message content.
					String url = item.getMsg_content().split("#")[0];
					SpeexPlayer player = new SpeexPlayer(url);
					player.setOnPlayState(new PlayStateListener() {

								public void callBack(int state) {
											if (state == 1) {
												holder.rl_msg_voice.post(new Runnable() {
													public void run() {
														holder.rl_msg_voice.setEnabled(false);
													}
												});

											} else if (state == 4) {
												holder.rl_msg_voice.post(new Runnable() {
													public void run() {
														holder.rl_msg_voice.setEnabled(true);
												}
												});

											} else if (state == 3) {
												holder.rl_msg_voice.post(new Runnable() {
													public void run() {
														holder.rl_msg_voice.setEnabled(true);
												}
												});

									} else if (state == 2) {
										holder.rl_msg_voice.post(new Runnable() {
											public void run() {
												holder.rl_msg_voice.setEnabled(false);
											}
										});

									}
								}
							});
							player.startPlay();
						}
					});

		}
	}


	/**
	 * Returns "" for an index past the end, so callers can read optional '#' fields safely. For
	 * example fieldAt({"u"}, 1) gives "".
	 */
	private static String fieldAt(String[] fields, int index) {
		return index < fields.length ? fields[index] : "";
	}

	/**
	 * Pads a '#' split to at least minLength entries with "". For example "t#c" with minLength 4
	 * gives {"t", "c", "", ""}, and "t#c##" also gives that, because String.split drops trailing
	 * empty fields before the padding.
	 */
	private static String[] splitFields(String data, int minLength) {
		String[] fields = data.split("#");
		// Arrays that are already long enough come back unchanged, including any fields beyond
		// minLength.
		if (fields.length >= minLength) {
			return fields;
		}
		String[] padded = new String[minLength];
		for (int i = 0; i < minLength; i++) {
			padded[i] = fieldAt(fields, i);
		}
		return padded;
	}

	/**
	 * Receives the tag label, the row position read from the button's tag and the voice model when
	 * a tag button is pressed.
	 */
	public interface SendMarkContentCallBack {
		public void sendMarkContent(String type, int position, ChatModel chatModel);

	}

	/**
	 * Replaces the one static listener, so the latest caller receives every adapter's tag presses.
	 */
	public static void sendMarkCallBack(SendMarkContentCallBack callback) {
		callbacks = callback;
	}

	/**异步发送数据
	 * @function
	 * @param msg
	 * @param model
	 */
	public void asyntaskSendData(final SendMsgReq msg, final ChatModel model) {
		// add returns false when this exact model already has a send in flight, so a rebind during
		// sending does not start a second task.
		if (!sendingModels.add(model)) {
			return;
		}
		AsyncTask<Boolean, Integer, Boolean> task = new AsyncTask<Boolean, Integer, Boolean>() {

			// Stays false when serialising or sending throws, so the exception path reports
			// failure to onPostExecute.
			boolean isSuccess = false;

			protected Boolean doInBackground(Boolean... params) {
				try {
					// The request is turned into a JSON string and sent through a new
					// NativeInteMethod for this task.
					String data = JsonUtil.getReqString(msg);
					NativeInteMethod client = new NativeInteMethod(context);
					model.isSuccessful = 0;
					isSuccess = client.sendDataContent(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs on the background thread, and the boolean result is handed to onPostExecute
				// on the UI thread.
				return isSuccess;
			}

			protected void onPostExecute(Boolean result) {
				// The model is removed whatever the result, so a failed send can be tried again on
				// a later bind while isSuccessful is still 0.
				sendingModels.remove(model);
				if (result) {
					// Marking it delivered stops the binders from building and sending this model
					// again.
					model.isSuccessful = 1;

					// Event 14 results are not stored. Every other delivered model is written to
					// the contact-message table with its event, data and time, keyed by the
					// request's receiver id.
					if (model.getEvent() != 14) {
						String name = SharedPreferenceEdit.getMineIcon(context);
						if (!TextUtils.isEmpty(name)) {
							// The own icon path from preferences is copied onto the delivered
							// model as its sender icon.
							model.setMsg_from_icon(name);
						}
						ContactsMessage_Model contacts_models = FileUtils .getInstance(context).getContactsModels( Integer.toString(model.getEvent()), model.getData(), model.getTime(), "","", "", "", "", "",Integer.toString(msg.getReceiver().id));
						FileUtils.getInstance(context).saveToTabs(contacts_models, msg.getReceiver().id);
					}

				} else {
					// The failure toast uses the application instance and is centred. The model
					// stays undelivered.
					Toast toast = Toast.makeText(UILApplication.getInstance(),"消息发送失败...", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}

		};
		Boolean[] params = new Boolean[0];
		// Starts the task through the NBSAsyncTaskInstrumentation wrapper with an empty parameter
		// array, since doInBackground ignores its parameters.
		NBSAsyncTaskInstrumentation.execute(task, params);
	}

	/**发送语音
	 * @function
	 * @param tmpPath
	 * @param item
	 */
	private void onUpLoadVoice(final String tmpPath, final ChatModel item) {

		// Posts the local voice file as a multipart form and, on ret 0, sends request event 2003
		// with the returned URL and the length. There is no empty-path check, and a missing file
		// gives File.length 0.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parm = new RequestParams();
		// 上传参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 上传文件的length
		params.add(new BasicNameValuePair("length", "" + new File(tmpPath).length()));
		// 语音文件
		parm.addBodyParameter("file", new File(tmpPath));
		// 添加保部参数
		parm.addBodyParameter(params);

		// Same upload endpoint as upLoadImg.
		String requestURL = MobileType.getInstance(context).setUpdateUrl(2);

		httpUtils.send(HttpRequest.HttpMethod.POST, requestURL, parm, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("huizhi=====" + responseInfo.result);
				Log.e("huizhi=====", responseInfo.result);
				String url = responseInfo.result;
				GetUrlRes getUrl;
				try {
					getUrl = JsonUtil.getJson(GetUrlRes.class, url);
					// Only ret 0 continues. Other results leave item undelivered, so the next bind
					// uploads again.
					if (getUrl.getRet() == 0) {
						String recv_url = getUrl.getUrl();
						Log.e("ChatAdapter", recv_url);
						SendMsgReq msg = new SendMsgReq();

						// The length is field 1 of the item's local payload. For example "path#6"
						// with remoteUrl gives the message data remoteUrl#6.
						String count = item.getData().split("#")[1];
						msg.setData(recv_url + "#" + count);
						msg.setSender(item.getSender());
						msg.setEvent(2003);
						
						Receiver receiver = new Receiver();
						receiver.setId(item.getReceiver().getId());
						receiver.setType(1);
						msg.setReceiver(receiver);
						// The send goes out under a new event 5 model holding the remote payload,
						// so sendingModels and the stored contact row track that model and not
						// item.
						ChatModel model = new ChatModel();
						model.setData(msg.data);
						model.setSender(msg.sender);// 发送者的ID
						model.setReceiver(msg.receiver);
						model.setEvent(5);
						model.setTime(item.getTime());
						// item is flagged delivered as soon as the upload succeeds, before the
						// send finishes, so later binds of the row stop uploading whatever the
						// send's result.
						item.isSuccessful = 1;
						asyntaskSendData(msg, model);
					}

				} catch (HttpException e) {
					e.printStackTrace();
				}

			}

			// Upload failures are only logged. item stays at 0, so the next bind of the row starts
			// another upload.
			public void onFailure(HttpException error, String msg) {
				System.out.println("回执-----" + msg);
				Log.e("QZ_Information", msg);
			}
		});

	}
}
