/*
 * Shows one topic passed in as a serialized TzEntity under the "data" intent extra: its pictures
 * in a grid, its title, its release time, a description with faces and linked mentions, and a
 * voice bubble that is visible only when the topic has an audio URL. The first tap on the bubble
 * downloads the audio to a local .spx file, and myHandler handles the reply, starting playback on
 * success. Playback state is shared by splayer, isPlay, timer and fileUrl, and refreshStatus flips
 * between playing and stopped. A countdown of the clip's length stops playback. Tapping a picture
 * opens MyImageActivity at that position.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.yc.ai.R;
import com.yc.ai.common.utils.Contacts;
import com.yc.ai.topic.adapter.DetailGridViewAdapter;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.utils.AudioUtils;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: DetailActivity
* @Description: 话题详情
*
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener{
	private MyGridView gridview; //图片展示
	private ArrayList<String> data_list; //话题图片
	private DetailGridViewAdapter sim_adapter; // 自定义适配器
	private RelativeLayout chatBubbleLayout;
	private TextView titleView;
	private TextView releaseTv;
	private TextView desTv;//描述
	private ImageView audioBg;
	private ImageView playBtn;
	private TextView singTimeTv;
	private AnimationDrawable playAni;
	private SpeexPlayer splayer = null;
	/**
	 * True while a clip is playing; refreshStatus reads it to choose between stopping and
	 * starting, and playAudio will not build a new player while it is true.
	 */
	private boolean isPlay = false;
	private CountDownTimer timer;
	/**
	 * Local path of the downloaded clip; empty means nothing is downloaded yet, so a tap starts a
	 * download. It is filled in before the download finishes, so taps during the download neither
	 * download again nor play, because splayer is still null.
	 */
	private String fileUrl = "";
	
	private String audioUrl;
	/**
	 * Clip length in seconds, shown as a plain number in singTimeTv and turned into milliseconds
	 * for the countdown that ends playback.
	 */
	private int duration;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_detail_layout);
		// initViews must run before initData and bindListener, because both use the views it looks
		// up.
		initViews();
		initData();
		bindListener();
		setTopMenu();
	}
	
	@Override
	protected void setTitles() {
		title.setText(getString(R.string.tz_detail));
	}
	
	private void initViews(){
		gridview = (MyGridView) findViewById(R.id.tp_detail_gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		chatBubbleLayout = (RelativeLayout) findViewById(R.id.tp_buble_layout);
		titleView = (TextView) findViewById(R.id.theme_tz_title_tv);
		releaseTv = (TextView) findViewById(R.id.theme_release_time_tv);
		desTv = (TextView) findViewById(R.id.theme_tz_des_tv);
		audioBg = (ImageView)findViewById(R.id.tp_message_voice_img);
		singTimeTv = (TextView) findViewById(R.id.tp_voice_timer);
		playBtn = (ImageView) findViewById(R.id.tp_voice_play);
		playAni = (AnimationDrawable)getResources().getDrawable(R.drawable.audio_bubble_r);
	}
	
	/**
	 *  展示传入的话题数据
	 */
	public void initData(){
		data_list = new ArrayList<String>();
		Intent intent =getIntent();
		if(null !=intent){
			TzEntity tz = (TzEntity)intent.getSerializableExtra("data");
			if(tz != null){
				List<String> list = tz.getPicPath();
				// The grid gets an adapter only when there is at least one picture path; otherwise
				// it stays empty and has no adapter.
				if(null !=list && list.size()>0){
					data_list.addAll(list);
					sim_adapter = new DetailGridViewAdapter(getApplicationContext(), data_list , myHandler , gridview);
					gridview.setAdapter(sim_adapter);
				}
				audioUrl = tz.getAudioUrl();
				if(audioUrl!=null && !audioUrl.equals("")){
					chatBubbleLayout.setVisibility(View.VISIBLE);
				}else{
					chatBubbleLayout.setVisibility(View.GONE);
				}
				titleView.setText(tz.getTitle());
				// The creation time is turned into text first because TimeStamp2Date takes the
				// timestamp as a String.
				String time = tz.getCreatetime()+"";
				time = utils.TimeStamp2Date(time);
				releaseTv.setText(time);
				
				duration = tz.getDuration();
				singTimeTv.setText(duration+"");
				// These calls work on desTv in turn: the subject is set with faces converted, then
				// stock and friend mentions are linked, then link underlines are stripped, so each
				// step works on the previous step's text.
				utils.turnText2face(getApplicationContext(), desTv, tz.getSubject());
				// TopicPattern.position is static state shared beyond this screen, so it is reset
				// before each mention extraction.
				TopicPattern.position = 0;
				TopicPattern.extractMention2LinkForSubject(desTv,tz.getStocks(),tz.getFriends());
				utils.stripUnderlines(desTv);
				
			}
		}
	}
	
	private void bindListener(){
		MyViewClickListener listener = new MyViewClickListener();
		chatBubbleLayout.setOnClickListener(listener);
		audioBg.setOnClickListener(listener);
		playBtn.setOnClickListener(listener);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DetailActivity.this, MyImageActivity.class);
				intent.putStringArrayListExtra("data", data_list);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}
	
	
	Handler myHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			// What 28 carries the downloaded file path in msg.obj and plays it. What 0 means the
			// audio could not be fetched, so fileUrl is cleared and the next tap tries the
			// download again.
			switch (msg.what) {
			case 0:
				fileUrl = "";
				Toast.makeText(getApplicationContext(), getString(R.string.not_get_audio), Toast.LENGTH_SHORT).show();
				break;
			case 28:
				fileUrl = (String) msg.obj;
				playAudio(fileUrl);
			default:
				break;
			}
			super.handleMessage(msg);
		};
    	
    };
    
    private class MyViewClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View v) {
    		NBSEventTrace.onClickEvent(v);
    		switch (v.getId()) {
    		case R.id.tp_buble_layout:
    		case R.id.tp_voice_play:
    		case R.id.tp_message_voice_img:
    			// The bubble, play button and voice image all act the same way. An empty fileUrl
    			// means no download has happened yet, so a new path made from the current time is
    			// reserved and the download is started toward it.
    			if(fileUrl.equals("")){
    				fileUrl = Contacts.TOPIC_AUDIO_DIR+System.currentTimeMillis()+".spx";
    				AudioUtils.download(audioUrl, fileUrl, myHandler);
    			}else{
    				// After a download, each tap restarts the clip from the beginning. If it is
    				// playing, refreshStatus stops it; if not, the old player is stopped anyway.
    				// Then playAudio builds a fresh player and starts it. While splayer is still
    				// null the tap does nothing.
    				if(splayer!=null){
    					if(isPlay){
    						refreshStatus();
    					}else{
    						splayer.stopPlay();
    					}
    					playAudio(fileUrl);
    				}
    			}
    			break;
    		default:
    			break;
    		}
    	}
    }
    
    /**
	 * 播放/暂停动画
	 */
	private void refreshStatus() {
		if (isPlay == true) {// 停止播放
			playBtn.setBackgroundResource(R.drawable.audio_play);
			isPlay = false;
			splayer.stopPlay();
			playAni.stop();
			if(timer!=null){
				timer.cancel();
			}
		} else {// 播放
			playBtn.setBackgroundDrawable(playAni);
			isPlay = true;
			splayer.startPlay();
			playAni.start();
			// Example: a 5-second clip gives 5000 ms, so onFinish runs 5 s after the start and
			// stops playback; the 1000 ms ticks do nothing.
			long totalTime = duration*1000;
			timer = new CountDownTimer(totalTime, 1000) {
				@Override
				public void onTick(long tick) {
				}
				@Override
				public void onFinish() {
					// isPlay is forced to true so the refreshStatus call takes its stop branch,
					// which resets the button, stops the animation and stops the player.
					isPlay = true;
					refreshStatus();
				}
			};
			timer.start();
		}
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		default:
			break;
		}
	}
	
    private void playAudio(String url){
		// Only starts when nothing is playing and the path is non-empty. A fresh SpeexPlayer is
		// built on the local file, and isPlay is set to false so refreshStatus then takes its
		// start branch.
		if(isPlay != true && url!=null && !url.equals("")){
			splayer = null;
			splayer = new SpeexPlayer(url);
			isPlay = false;
			refreshStatus();
		}
	}
    
    
	@Override
	protected void onDestroy() {
		// Stopping the player and cancelling the timer here keeps onFinish from calling
		// refreshStatus after the screen is gone.
		if(splayer!=null){
			splayer.stopPlay();
		}
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
