/*
 * Records a Speex voice clip into a file on external storage, animates a volume image while
 * recording, and counts elapsed seconds. onRcord starts a new SpeexRecorder on its own thread, a
 * Timer that posts to myHandler once a second, and a volume poll every 300 ms. stopRecord switches
 * recording off, cancels the timer and the poll, pauses, and builds the content string
 * "path#seconds". myHandler calls stopRecord once the count passes 60. sendMsg appends the
 * resulting chat entry only when the seven-argument constructor supplied the list and adapter.
 */
package com.yc.ai.group.utils.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.DateUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 功能：Audio RecordUtil
 */
public class AudioRecordUtil {

	private Context context;
	private SpeexRecorder recoder = null;
	private Handler mHandler = new Handler();
	/**
	 * This is the external storage root; onRcord joins it with databasepath to make sure the voice
	 * directory exists.
	 */
	final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String databasepath = "/yc/voice/";
	private Timer timer;
	/**
	 * Holds the number of seconds recorded. onRcord resets it, myHandler increments it, and
	 * stopRecord appends it to the message content.
	 */
	int count;
	private static final int POLL_INTERVAL = 300;
	private Activity activity;
	View btn_record;
	ImageView volume;
	String audiofileName;
	private UILApplication mApp;
	private int qid;
	private GroupChatAdapter adapter;
	private List<ChatModel> chatModels;
	// Counts recorded seconds and stops after 60
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			count++;
			// The timer first fires at 100 ms and then every 1000 ms, so the 61st tick, at about
			// 60.1 s, pushes count to 61 and stops the recording.
			if (count > 60) {
				stopRecord(context, activity);
			}
		}
	};

	// Stops the recording
	public Runnable mSleepTask = new Runnable() {
		public void run() {
			stopRecord(context, activity);
		}
	};

	// Polls the recording volume until removed from the handler
	public Runnable mPollTask = new Runnable() {
		public void run() {
			// The raw recorder volume is scaled into one of six images by updateDisplay.
			double amp = recoder.getStereoVolume();
			updateDisplay(amp, volume);

			// The task reposts itself every 300 ms and only ends when stopRecord removes it from
			// mHandler.
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private static AudioRecordUtil instance;

	/**
	 * This constructor leaves qid, the adapter and the list unset, so stopRecord still builds a
	 * message but sendMsg returns before adding it.
	 */
	public AudioRecordUtil(Context context, Activity activity, ImageView volume_audio) {
		this.context = context;
		this.activity = activity;
		this.volume = volume_audio;
		mApp = (UILApplication) context.getApplicationContext();
	}

	public AudioRecordUtil(Context context, View v, Activity activity, ImageView volume_audio, int qid,
			GroupChatAdapter adapter, List<ChatModel> chatModels) {
		super();
		this.context = context;
		this.btn_record = v;
		this.activity = activity;
		this.volume = volume_audio;
		this.qid = qid;
		mApp = (UILApplication) context.getApplicationContext();
		this.adapter = adapter;
		this.chatModels = chatModels;
	}

	public void onRcord() {
		// 计时
		timer = new Timer();
		count = 0;
		// 音频保存：路径+名称
		File voicefile = new File(mSDCard_RootDir + databasepath);
		if (!voicefile.exists()) {
			voicefile.mkdirs();
		}
		// A random UUID plus ".spx" gives each recording its own file; FileUtils.genVoiceFilePath
		// turns the name into the full path.
		String fileName = UUID.randomUUID().toString();
		fileName = fileName + ".spx";
		audiofileName = FileUtils.genVoiceFilePath(fileName);
		// Both branches start a fresh recorder thread for the new file; any earlier recorder
		// reference is replaced.
		if (recoder == null) {
			recoder = new SpeexRecorder(audiofileName);
			Thread th = new Thread(recoder);
			th.start();
		} else if (recoder != null) {
			recoder = null;
			recoder = new SpeexRecorder(audiofileName);
			Thread th = new Thread(recoder);
			th.start();
		}
		// 定时器,不停的记秒数
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				myHandler.sendMessage(msg);
			}
		}, 100, 1000);
		recoder.setRecording(true);
		// Volume polling begins 300 ms after recording is switched on.
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	public void stopRecord(Context context, Activity activity) {
		if (btn_record != null) {
			btn_record.setBackgroundResource(R.drawable.chat_up);
		}
		if (recoder != null) {
			recoder.setRecording(false);
			// timer is non-null here because recoder is only ever assigned in onRcord, right after
			// the timer is created.
			timer.cancel();
			mHandler.removeCallbacks(mPollTask);
			mHandler.removeCallbacks(mSleepTask);
			String title = activity.getTitle().toString().trim();
			activity.setTitle(title + "    --\u8930\u66de\u57d7\u7f01\u64b4\u6f6b");
			try {
				// The calling thread sleeps 500 ms after recording is switched off, before the
				// message is built.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// For a file at /sd/yc/voice/a.spx and 12 ticks, content becomes "/sd/yc/voice/a.spx#12".
		final String content = audiofileName + "#" + count;
		int sender = mApp.getUid();
		// Every voice message is sent with the fixed event type 5, receiver type 1, the group qid
		// as receiver id, and success flag 0.
		int evtype = 5;
		Receiver receiver = new Receiver();
		receiver.id = qid;
		receiver.type = 1;
		String timestamp = DateUtil.getDate();
		sendMsg(content, evtype, sender, timestamp, qid, receiver, 0);
	}

	/**
	 * 音频频率
	 * 
	 * @param audioStrength
	 */
	public void updateDisplay(double audioStrength, ImageView volume_audio) {
		// 音频频率
		int result = (int) (6 * audioStrength / 100.0);
		// The volume is scaled by 6/100 and truncated, so 50 gives 3 (amp2) and 100 gives 6
		// (amp4); results of 10 or more, and negative results, all show amp6.
		switch (result) {
		case 0:
		case 1:
			volume_audio.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume_audio.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume_audio.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume_audio.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume_audio.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume_audio.setImageResource(R.drawable.amp6);
			break;
		default:
			volume_audio.setImageResource(R.drawable.amp6);
			break;
		}
	}

	private void sendMsg(String content, int evtype, int sender, String timestamp, int qid, Receiver receiver, int isSuccess) {
		ChatModel chatModel = new ChatModel();
		chatModel.setData(content);
		chatModel.setEvent(evtype);
		chatModel.setSender(sender);
		chatModel.setTime(timestamp);
		chatModel.setReceiver(receiver);
		chatModel.setRoomId(Integer.toString(qid));
		chatModel.isSuccessful = isSuccess;
		// The model is built first but only added when both the list and the adapter exist, which
		// holds only after the seven-argument constructor.
		if (chatModels == null || adapter == null) {
			return;
		}
		chatModels.add(chatModel);
		// The adapter is notified after the add so the new voice entry appears in the chat list.
		adapter.notifyDataSetChanged();
	}

}
