/*
 * Builds and binds the chat bubble for a voice message, plays voice clips on tap and resends voice
 * messages over the chat socket. getView or getSendMarkView inflates a bubble and stores its views
 * in the shared holder field. The showSendVoiceToView overloads then fill that same holder, so one
 * of the inflating methods must run first for each row. Message data is a '#'-separated string
 * whose first part is the clip address and whose second part is its length in seconds. Clips play
 * through the AudioPlayerHandler singleton, and each is downloaded to the path
 * FileUtils.genVoiceFilePath gives when no local copy exists.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.chat.UpLoadFileToService;

import java.io.File;
import java.util.List;

/**
 * The methods here inflate and return separate views rather than adding children to this layout,
 * and callers reach them through the instance that getInstance keeps.
 */
public class SendVoiceLayout extends LinearLayout {

	/**
	 * Created on the first getInstance call with that caller's context and never cleared by the
	 * code here, so later callers get an instance built from the first context.
	 */
	private static SendVoiceLayout instatance;
	
	private int duration;//记录时间
	
	private boolean isPlay = false;
	private String databasepath = "/yc/recv_voice/";
	final static String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	private static final String tag = "SendVoiceLayout";
	
	/**
	 * Views of the bubble most recently inflated by getView or getSendMarkView; each call replaces
	 * it, so binding must follow the inflation of the same row.
	 */
	private SendViewHolder holder;
	
	private static String mark;
	/**
	 * Plain view holder filled by the inflating methods; getSendMarkView leaves play_voice and
	 * voice_play unset.
	 */
	private class SendViewHolder{
		
		private AnimationDrawable voice_play;
		private ImageView play_voice;
		private RelativeLayout messageVoice;
		
		private RelativeLayout rl_voiceContent;
		private TextView tv_timer;

		
	}
	
	int nums = 0;
	//语音播放
	private SpeexPlayer splayer = new SpeexPlayer();
	@SuppressLint("NewApi")
	public SendVoiceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
	}

	public SendVoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SendVoiceLayout(Context context) {
		super(context);
	}

	public static  SendVoiceLayout getInstance(Context context){
		
		if(instatance == null){
			instatance = new SendVoiceLayout(context);
		}
		return instatance;
		
	}
	
	/**
	 * Inflates a fresh bubble on every call, never reusing a recycled view, and records its views
	 * in holder. The cast to AnimationDrawable holds only if audio_bubble_r is an animation-list
	 * drawable.
	 */
	public View getView(ChatModel model, Context context,final int position){
	
		//空填充chat_sendvoice_layout
		View v = View.inflate(context, R.layout.chat_sendvoice_layout, null);
		holder = new SendViewHolder();
		holder.messageVoice = (RelativeLayout) v.findViewById(R.id.message_voice_right);
		
		holder.tv_timer = (TextView) v.findViewById(R.id.tv_timer);
		
		holder.play_voice = (ImageView) v.findViewById(R.id.voice_play_right);
		holder.voice_play = (AnimationDrawable) v.getResources().getDrawable(R.drawable.audio_bubble_r);
		return v;
	}
	/**
	 * Same inflation as getView but it only captures the bubble and timer views, so a row inflated
	 * this way must not touch the play icon or its animation.
	 */
	public View getSendMarkView(ChatModel model, Context context,final int position){
		
		//空填充chat_sendvoice_layout
		View v = View.inflate(context, R.layout.chat_sendvoice_layout, null);
		holder = new SendViewHolder();
		holder.messageVoice = (RelativeLayout) v.findViewById(R.id.message_voice_right);
		
		holder.tv_timer = (TextView) v.findViewById(R.id.tv_timer);
		
		return v;
	}
	
	/**
	 * Called from the bubble click listeners with the clip's network address; whether to stop or
	 * to start is decided on the local path derived from that address, not on the address itself.
	 */
	private  void onNewPlayVoice(String urls) {
		Log.e(tag, "urls"+urls);
		final String currentPlayPath = AudioPlayerHandler.getInstance().getCurrentPlayPath();
		// Only a clip that is still playing is compared, so after playback has ended a tap on the
		// same clip starts it again.
		if (currentPlayPath != null && AudioPlayerHandler.getInstance().isPlaying()) {
			AudioPlayerHandler.getInstance().stopPlayer();
			// 播放的是本地文件：服务器地址的语音比较它下载到的本地路径
			if(currentPlayPath.equals(FileUtils.genVoiceFilePath(urls.substring(urls.lastIndexOf("/") + 1)))){  //如果点击的和以及是正在播放的,则停止，否则，停止当前的，播放新的
				return; 
			}
		  }
		AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
			
        	@Override
        	public void onStop() {
        	}
        });
		
		
		
		Thread threads = new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		threads.start();
		final String voiceNetAddress = urls ;
		// The local file name is the URL's last path segment, so a URL ending in /clip01.spx maps
		// to clip01.spx; with no '/', lastIndexOf gives -1 and the whole string is used.
		final String voiceLocalAddress = voiceNetAddress.substring(voiceNetAddress.lastIndexOf("/") + 1); 
		File voiceFile = new File(FileUtils.genVoiceFilePath(voiceLocalAddress)); // 验证本地是否有这个文件
		// Without a cached copy the clip is downloaded to the same path used in the comparison
		// above, so a later tap finds it locally; playback starts only in onSucceed, and onFail
		// leaves the player idle.
		if (!voiceFile.exists()) {
			HttpDownloadFile.downloadFile(voiceNetAddress, FileUtils.genVoiceFilePath(voiceLocalAddress),
					new HttpDownloadFile.onDownLoadResult(){
						@Override
						public void onSucceed(String fileName) {
							AudioPlayerHandler.getInstance().startPlay(fileName);
						}
						@Override
						public void onFail(String errorMessag) {						
						}
				
					}
					);
		} else {

			String path = voiceFile.getAbsolutePath();
			AudioPlayerHandler.getInstance().startPlay(path);
		}
		
	}
	/**
	 * 显示被发送方的信息
	 * @param model
	 */
	public void showSendVoiceToView(final ChatModel model, GroupChatAdapter.Holder holders,int position, final Context context,List<ChatModel> listModels,GroupChatAdapter adapter ) {

		// Binds into the holder field, not the holders argument, so getView must have run for this
		// row before this call.
		String data = model.getData();
		String[] datas = data.split("#");
		//语音地址
		final String s = datas[0];

		String localUrl = model.getLocalUrl();

			// Data without a '#' part leaves the timer text and click listener as inflated, so the
			// bubble does nothing on tap; data such as a.spx#7 shows 7'' in the timer.
			if(datas.length>1){
				//语音时间
				String count = datas[1];
				
				holder.tv_timer.setText(count+"''");
				
				holder.messageVoice .setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						String url = "";
						// The address is read again from the model at tap time rather than taken
						// from s, so the tap plays whatever address the model holds by then.
						String contents = model.getData();
						if(!TextUtils.isEmpty(contents)){
							
							url = contents.split("#")[0];
						}
						onNewPlayVoice(url);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

			}
		}
	
	/**
	 * sendVoiceToSocket：将要发送的语音传到缓存服务器。 <br/> 
	 * 
	 * @param model
	 * @param holders
	 * @param position
	 * @param context
	 * @param listModels 
	 */
	public void sendVoiceToSocket(ChatModel model,GroupChatAdapter.Holder holders,int position,Context context,List<ChatModel> listModels){
	// Uploads only when the data carries both parts; the first part goes to
	// UpLoadFileToService.onUpLoadVoice along with the model, row position, holder and list.
	String data = model.getData();
	String[] datas = data.split("#");
	//语音地址
	String s = datas[0];

	String localUrl = model.getLocalUrl();

		if(datas.length>1){
			//语音时间
			String count = datas[1];
			UpLoadFileToService.getInstance(context).onUpLoadVoice("",context,s,model,position,holders,listModels);
		}

	}
	/**
	 * showSendVoiceToView：显示私聊中发送的语音。 <br/> 
	 * 
	 * @param model
	 * @param holders
	 * @param position
	 * @param context
	 * @param listModels 
	 */
	public void showSendVoiceToView(final ChatModel model, PrivateChatAdapter.PrivateChatHolder holders,int position, final Context context,List<ChatModel> listModels,PrivateChatAdapter adapter) {
		// Private-chat twin of the group overload; it also writes to the holder field rather than
		// the holders argument, and its length check covers the address read as well.
		String data = model.getData();
		String[] datas = data.split("#");
		if(datas.length>1){
			//语音地址
			final String s = datas[0];
			//语音时间
			String count = datas[1];
			
			holder.tv_timer.setText(count+"''");
			
			holder.messageVoice .setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					String url = "";
					String contents = model.getData();
					if(!TextUtils.isEmpty(contents)){
						
						url = contents.split("#")[0];
					}
					onNewPlayVoice(url);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}
	
	/**
	 * sendSLVoiceToSocket：将要发送的语音传到缓存服务器。 <br/> 
	 * 
	 * @param model
	 * @param holders
	 * @param position
	 * @param context
	 * @param listModels 
	 */
	public void sendSLVoiceToSocket(ChatModel model,PrivateChatAdapter.PrivateChatHolder holders,int position,Context context,List<ChatModel> listModels){
		// Private-chat counterpart of sendVoiceToSocket, with the same two-part check and the same
		// upload call.
		String data = model.getData();
		String[] datas = data.split("#");
		if(datas.length>1){
			//语音地址
			String s = datas[0];
			UpLoadFileToService.getInstance(context).onUpLoadVoice("",context,s,model,position,holders,listModels);
		}
	}
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		};
	};
	
	/**
	 * 语音消息发送失败，重新发送
	 * @param model
	 * @param position
	 * @param context
	 * @param client
	 * @param holder
	 */
	public void retryVoiceMsg(ChatModel model,int position,Context context,NativeInteMethod client,GroupChatAdapter.Holder holder){
		
		// Rebuilds the request from the stored model instead of reusing the failed one, copying
		// data, sender and receiver, and sends it through a new SendMsgToSocket made from the
		// given context and client.
		SendMsgReq sendMsgReq = new SendMsgReq();
		sendMsgReq.setData(model.getData());
		sendMsgReq.setSender(model.getSender());
		sendMsgReq.setEvent(System_Event_Type.SEND_VOICE);
		sendMsgReq.setReceiver(model.getReceiver());
		SendMsgToSocket socket = new SendMsgToSocket(context, client);
		socket.asyntaskSendDatas(sendMsgReq, position, holder, model);
	}
	/**
	 * Same as retryVoiceMsg except that it uses event SEND_VoiceBiaiqanText.
	 */
	public void retryVoiceMarkMsg(ChatModel model,int position,Context context,NativeInteMethod client,GroupChatAdapter.Holder holder){
		
		SendMsgReq sendMsgReq = new SendMsgReq();
		sendMsgReq.setData(model.getData());
		sendMsgReq.setSender(model.getSender());
		sendMsgReq.setEvent(System_Event_Type.SEND_VoiceBiaiqanText);
		sendMsgReq.setReceiver(model.getReceiver());
		SendMsgToSocket socket = new SendMsgToSocket(context, client);
		socket.asyntaskSendDatas(sendMsgReq, position, holder, model);
	}
	/**
	 * 语音消息发送失败，重新发送
	 * @param model
	 * @param position
	 * @param context
	 * @param client
	 * @param holder
	 */
	public void retrySLVoiceMsg(ChatModel model,int position,Context context,NativeInteMethod client,PrivateChatAdapter.PrivateChatHolder holder){
		
		// Same request and sender as retryVoiceMsg; only the holder type differs.
		SendMsgReq sendMsgReq = new SendMsgReq();
		sendMsgReq.setData(model.getData());
		sendMsgReq.setSender(model.getSender());
		sendMsgReq.setEvent(System_Event_Type.SEND_VOICE);
		sendMsgReq.setReceiver(model.getReceiver());
		SendMsgToSocket socket = new SendMsgToSocket(context, client);
		socket.asyntaskSendDatas(sendMsgReq, position, holder, model);
	}
	/**
	 * Private-chat retry with event SEND_VoiceBiaiqanText.
	 */
	public void retrySLVoiceMarkMsg(ChatModel model,int position,Context context,NativeInteMethod client,PrivateChatAdapter.PrivateChatHolder holder){
		
		SendMsgReq sendMsgReq = new SendMsgReq();
		sendMsgReq.setData(model.getData());
		sendMsgReq.setSender(model.getSender());
		sendMsgReq.setEvent(System_Event_Type.SEND_VoiceBiaiqanText);
		sendMsgReq.setReceiver(model.getReceiver());
		SendMsgToSocket socket = new SendMsgToSocket(context, client);
		socket.asyntaskSendDatas(sendMsgReq, position, holder, model);
	}
	
	/**
	 * 语音播放切换状态
	 */
	Handler refreshStatehandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		// Each message flips isPlay: when playing it stops splayer, and otherwise it starts
		// splayer and schedules a countdown of duration seconds.
		if(isPlay){
			isPlay = false;	
			splayer.stopPlay();
		}else{
			isPlay = true;
			splayer.startPlay();
			
			// duration is in seconds, so 4 gives a 4000 ms countdown ticking every second; the
			// product is computed as an int and only then widened to long.
			long startoff = duration * 1000;
			new CountDownTimer(startoff, 1000){

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// Forcing isPlay to true before posting makes the next message take the stop
					// branch, so the countdown ends playback whatever the flag held meanwhile.
					isPlay = true;
					refreshStatus();
				}}.start();
			
			}
		};
	};
	/**
	 * Posting instead of calling directly runs the toggle on the handler's thread, which is the
	 * thread that built this instance.
	 */
	private void refreshStatus() {
		refreshStatehandler.sendEmptyMessage(0);
	}
	
}
