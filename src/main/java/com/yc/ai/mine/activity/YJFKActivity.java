/*
 * Records a spoken feedback clip with a press-and-hold button and submits written feedback, with
 * or without that clip, to a feedback service. Holding push_talk starts a SpeexRecorder on its own
 * thread, writing a UUID-named .spx file under external storage. While it records, a Timer counts
 * seconds through myHandler and mPollTask refreshes the volume icon. Releasing or cancelling stops
 * the recording and shows the clip row with its length. On commit, a visible clip is first POSTed
 * to a signed upload URL, and only a reply with ret 0 leads to posting the text with the returned
 * link; without a clip the text is posted alone. The upload reply stays in res, so tapping the
 * clip plays either the uploaded copy or the local file.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.PlayStateListener;
import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.MineYJFK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 */
public class YJFKActivity extends Mine_BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "YJFKActivity";
    private ImageButton returnBack, ib_yjfk, push_talk;
    private Button btn_commit;
    private RelativeLayout rl_voice, yjfk_rl;
    private EditText et_content;
    /**
     * databasepath is the folder under the external storage root that holds recordings. fileName
     * and audiofileName are set by onRcord to the latest clip's name and full path, and later
     * uploads and local playback both read audiofileName.
     */
    private String audiofileName, fileName, databasepath = "/yc/voice/";
    private UILApplication mApp;
    private Intent intent;
    private Timer timer;
    private SpeexRecorder recoder;
    /**
     * Seconds recorded so far: reset to 0 by onRcord and raised once per Timer tick in myHandler.
     * It is shown as the clip length and sent after "#" with the uploaded link.
     */
    int count;
    /**
     * Evaluated once when the class loads, so later changes to the storage location are not picked
     * up.
     */
    static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private TextView tv_timer, tv_title;
    private ImageView iv_del;
    private LinearLayout recordLayout;
    private ImageView record_volume;
    /**
     * Holds the reply of the latest voice upload; onRcord replaces it with a fresh instance for
     * each new recording.
     */
    private GetUrlRes res = new GetUrlRes();
    private static final int POLL_INTERVAL = 300;
    /**
     * Folder under the storage root where startPlayVoice stores downloaded copies of uploaded
     * clips.
     */
    private String SendDatabasePath = "/yc/send_voice/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws, so this call has to stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_yjfk);
        initView();
        mApp = (UILApplication) getApplicationContext();
    }

    private void initView() {
        returnBack = (ImageButton) findViewById(R.id.ib_return_back);
        ib_yjfk = (ImageButton) findViewById(R.id.ib_yjfk_msg);
        tv_timer = (TextView) findViewById(R.id.voice_timer);
        iv_del = (ImageView) findViewById(R.id.iv_del_voice);
        yjfk_rl = (RelativeLayout) findViewById(R.id.yjfk_rl);
        push_talk = (ImageButton) findViewById(R.id.push_talk);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        et_content = (EditText) findViewById(R.id.et_content);
        record_volume = (ImageView) findViewById(R.id.release_record_volume);
        recordLayout = (LinearLayout) findViewById(R.id.linearLayout_record);

        returnBack.setOnClickListener(this);
        ib_yjfk.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        push_talk.setOnTouchListener(this);
        iv_del.setOnClickListener(this);
        rl_voice.setOnClickListener(this);
        yjfk_rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the monitoring agent before the view is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ib_return_back:    //返回键
                finish();
                break;
            case R.id.btn_commit:
                // 将信息封装,传递到后台
                // 如果rl_voice 是显示状态, 那么说明有数据, 那么先进行上传判断
                if (rl_voice.getVisibility() == View.VISIBLE) {
                    // Only starts the upload; the text is posted later from the upload callback,
                    // and only when the reply's ret is 0.
                    onUpLoadVoice();
                } else {
                    String content = et_content.getText().toString();
                    // With no clip the link is an empty string, which commitForService skips, so
                    // no link field is set on the request.
                    commitForService("", content, Integer.toString(mApp.getUid()), "ced");
                }
                break;
            case R.id.ib_yjfk_msg:
                intent = new Intent(getApplicationContext(), Mine_YJFKListActivity.class);
                startActivity(intent);
                break;
            case R.id.yjfk_rl:
                // Makes the text box focusable and forces the soft keyboard to stay visible
                // whenever the surrounding area is tapped.
                et_content.setFocusable(true);
                // 输入法强制显示出来
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.rl_voice:
                startPlayVoice();
                break;
            case R.id.iv_del_voice:
                // Hiding the clip row makes the next commit text-only; audiofileName and the file
                // on disk are left as they are.
                rl_voice.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the uploaded link and the clip length with "#", e.g. link "abc" and count 7 give
     * "abc#7".
     */
    private void toCommitSerivce(String url) {
        String content = et_content.getText().toString();
        commitForService(url + "#" + count, content, Integer.toString(mApp.getUid()), "ced");
    }

    /**
     * Nothing is sent when there is no network. Otherwise the content must be non-blank even when
     * a clip is attached, empty url, uid or uname values are left unset on MineYJFK, and the
     * object is sent as a JSON string in the "params" form field together with the session token
     * fields.
     */
    private void commitForService(String url, String content, String uid, String uname) {
        if (!NetWorkUtils.checkNet(this)) {
            CustomToast.showToast(R.string.close_net_connect);
        } else {
            MineYJFK yjfk = new MineYJFK();
            // content不为空可提交
            if (!TextUtils.isEmpty(content.trim())) {
                yjfk.setContent(content);
                if (!TextUtils.isEmpty(uname)) {
                    yjfk.setUname(uname);
                }
                if (!TextUtils.isEmpty(url)) {
                    yjfk.setSing(url);
                }
                if (!TextUtils.isEmpty(uid)) {
                    yjfk.setUid(uid);
                }
                try {
                    String para = JsonUtil.getString(yjfk);

                    HttpUtils utils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    List<NameValuePair> values = new ArrayList<NameValuePair>();
                    values.add(new BasicNameValuePair("params", para));
                    // tokenMark is joined to an empty string so a numeric value is sent as text;
                    // token is sent as returned.
                    values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
                    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
                    params.addBodyParameter(values);

                    // The request is asynchronous; the result is handled only in the callbacks
                    // below, so this method returns before the server answers.
                    utils.send(HttpRequest.HttpMethod.POST, "https://api.feedback.example/usercenter/addFback", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                BaseRes res = JsonUtil.getJson(BaseRes.class, result);
                                // Code "100" means accepted and clears the input box. Any other
                                // code leaves the text in place so the user can retry, and the
                                // server's message is shown in both cases.
                                if (res.getCode().equals("100")) {
                                    et_content.setText("");
                                    CustomToast.showToast(res.getMsg());
                                } else {
                                    // Code "102" starts the re-login flow before the server
                                    // message is shown.
                                    if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
                                        ReLogin.getInstance(getApplicationContext());
                                        ReLogin.tryLogin(YJFKActivity.this);
                                    }
                                    CustomToast.showToast(res.getMsg());
                                }

                            } catch (HttpException e) {
                                e.printStackTrace();
                                CustomToast.showToast("提交没成功，请重试");
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            CustomToast.showToast("提交没成功，请重试");
                        }
                    });

                } catch (HttpException e) {
                    e.printStackTrace();
                    CustomToast.showToast("提交没成功，请重试");
                }
            } else {
                CustomToast.showToast("提交消息不能为空");
            }
        }
    }

    /**
     * Playback route: when the upload reply has ret 0 and a non-empty link, the uploaded clip is
     * played, downloading it first when the target file does not exist. With ret 0 but an empty
     * link nothing plays. Otherwise the local recording at audiofileName is played.
     */
    private void startPlayVoice() {

        // A ret of 0 on this recording's upload reply (onRcord drops an earlier one's) means
        // playback goes through the returned link, downloaded into the send-voice folder. Any
        // other value plays the local recording instead.
        if (res.getRet() == 0) {
            // Creates the recording folder if it is missing; the download below targets
            // SendDatabasePath.
            File db = new File(mSDCard_RootDir + databasepath);
            if (!db.exists())
                db.mkdirs();
            String url = res.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The file name includes the current time in milliseconds, so each tap computes a
                // new target path.
                String voiceFilePath = mSDCard_RootDir + SendDatabasePath + System.currentTimeMillis() + "voice.spx";
                File voiceFile = new File(voiceFilePath);
                if (voiceFile.exists()) {
                    SpeexPlayer splayer = new SpeexPlayer(voiceFilePath);
                    // State 1 disables the clip row so it cannot be tapped again during playback;
                    // states 2, 3 and 4 enable it again. post moves each change onto the UI
                    // thread, since the listener is called from the player.
                    splayer.setOnPlayState(new PlayStateListener() {
                        @Override
                        public void callBack(int state) {
                            if (state == 1) {
                                rl_voice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_voice.setEnabled(false);
                                    }
                                });
                            } else if (state == 2) {
                                rl_voice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_voice.setEnabled(true);
                                    }
                                });
                            } else if (state == 3) {
                                rl_voice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_voice.setEnabled(true);
                                    }
                                });
                            } else if (state == 4) {
                                rl_voice.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_voice.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });
                    splayer.startPlay();
                } else {
                    HttpUtils utils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // Downloads the uploaded clip to voiceFilePath and plays whatever path the
                    // download reports as its result.
                    utils.download(url, voiceFilePath, true, true, new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            String filename = responseInfo.result.getPath();
                            SpeexPlayer splayer = new SpeexPlayer(filename);
                            splayer.setOnPlayState(new PlayStateListener() {
                                @Override
                                public void callBack(int state) {
                                    if (state == 1) {
                                        rl_voice.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rl_voice.setEnabled(false);
                                            }
                                        });
                                    } else if (state == 2) {
                                        rl_voice.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rl_voice.setEnabled(true);
                                            }
                                        });
                                    } else if (state == 3) {
                                        rl_voice.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rl_voice.setEnabled(true);
                                            }
                                        });
                                    } else if (state == 4) {
                                        rl_voice.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rl_voice.setEnabled(true);
                                            }
                                        });
                                    }
                                }
                            });
                            splayer.startPlay();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
                }
            }
        } else {
            // Plays the file most recently recorded by onRcord. Its listener enables and disables
            // the row the same way as the branches above.
            SpeexPlayer splayer = new SpeexPlayer(audiofileName);
            splayer.setOnPlayState(new PlayStateListener() {
                @Override
                public void callBack(int state) {
                    if (state == 1) {
                        rl_voice.post(new Runnable() {
                            @Override
                            public void run() {
                                rl_voice.setEnabled(false);
                            }
                        });
                    } else if (state == 2) {
                        rl_voice.post(new Runnable() {
                            @Override
                            public void run() {
                                rl_voice.setEnabled(true);
                            }
                        });
                    } else if (state == 3) {
                        rl_voice.post(new Runnable() {
                            @Override
                            public void run() {
                                rl_voice.setEnabled(true);
                            }
                        });
                    } else if (state == 4) {
                        rl_voice.post(new Runnable() {
                            @Override
                            public void run() {
                                rl_voice.setEnabled(true);
                            }
                        });
                    }
                }
            });
            splayer.startPlay();
        }
    }


    /**
     * 构造文件上传地址
     * <p/>
     * sid为设备号, res为设备号+密钥+当天日期的MD5值, type为操作类型
     *
     * @param types 操作类型
     * @return 上传地址
     */
    private String setUpdateUrl(int types) {

        // The date has day precision, so the signature below is the same for all uploads from one
        // device on one day.
        String datetime = DateFormat.format("yyyyMMdd", Long.valueOf(System.currentTimeMillis())).toString();
        String deviedId = getImieStatus();
        // Hash input is the device id, then a fixed constant, then the eight-digit day string,
        // e.g. id "abc" gives "abc" + constant + the day digits.
        String urlend = deviedId + "UPLOAD_SALT_PLACEHOLDER" + datetime;
        String md5str = MD5Utils.getMd5(urlend);
        // sid carries the raw device id, res its MD5 signature, and type the operation code;
        // onUpLoadVoice passes 2.
        String lastUrl = "https://upload.files.example/uppf" + "?sid=" + deviedId + "&res=" + md5str + "&type=" + types;
        return lastUrl;

    }

    /**
     * 获取设备号(IMEI)
     */
    private String getImieStatus() {
        // getDeviceId may return null, in which case string concatenation in setUpdateUrl puts the
        // text "null" into both the URL and the hashed input.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();
        return deviceid;

    }

    /**
     * 上传语音
     */
    private void onUpLoadVoice() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // File.length gives 0 for a missing file, so a clip that was never written is reported as
        // length 0.
        values.add(new BasicNameValuePair("length", "" + new File(audiofileName).length()));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter("file", new File(audiofileName));
        params.addBodyParameter(values);

        String requestURL = setUpdateUrl(2);
        utils.send(HttpRequest.HttpMethod.POST, requestURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("huizhi=====" + responseInfo.result);
                String url = responseInfo.result;
                try {
                    // res is kept in a field because startPlayVoice later reads its ret and url.
                    // The commit runs only when ret is 0.
                    res = JsonUtil.getJson(GetUrlRes.class, url);
                    if (res.getRet() != 0) {
                        CustomToast.showToast("提交没成功，请重试");
                        return;
                    }
                    // The returned link is the one toCommitSerivce combines with the clip length.
                    toCommitSerivce(res.getUrl());
                } catch (HttpException e) {
                    e.printStackTrace();
                    CustomToast.showToast("提交没成功，请重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("回执-----" + msg);
                CustomToast.showToast("提交没成功，请重试");
            }
        });
    }


    /**
     * Maps a volume level to one of six icons, two integer steps per icon, where step = (int)(6 *
     * level / 100). For example, level 50 gives step 3 and icon amp2, and level 100 gives step 6
     * and icon amp4. Steps above 11, i.e. levels of 200 or more, fall to the default and also show
     * amp6.
     */
    private void updateDisplay(double signalEMA) {
        switch ((int) (6.0 * signalEMA / 100.0)) {
            case 0:
            case 1:
                record_volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                record_volume.setImageResource(R.drawable.amp2);
                break;
            case 4:
            case 5:
                record_volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                record_volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                record_volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                record_volume.setImageResource(R.drawable.amp6);
                break;
            default:
                record_volume.setImageResource(R.drawable.amp6);
                break;
        }
    }

    /**
     * The task re-posts itself every POLL_INTERVAL (300 ms) while recoder is non-null, until
     * stopRecord removes it, updating the volume icon from the recorder's current level.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            // Once recoder is set it is never cleared, so after the first recording stopping the
            // loop depends on stopRecord removing the callback.
            if (recoder != null) {
                double amp = recoder.getStereoVolume();
                updateDisplay(amp);
                countHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        }
    };
    /**
     * Runs mPollTask on the main thread. Any Message delivered to it also adds one to count and
     * stops recording once count reaches 30.
     */
    Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            count++;
            if (count >= 30) {
                stopRecord();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Press starts recording only when external storage is mounted, and release or cancel stops
     * it. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    recordLayout.setVisibility(View.VISIBLE);
                    onRcord();
                } else {
                    CustomToast.showToast("sd卡不可用");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel hides the overlay here; stopRecord also hides it, but only when a
                // recorder exists.
                recordLayout.setVisibility(View.GONE);
                stopRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Starts a new clip: resets count and res, picks a fresh UUID file path, and runs a new
     * SpeexRecorder on a new thread. It then starts the one-second tick Timer and the 300 ms
     * volume poll.
     */
    private void onRcord() {
        timer = new Timer();
        count = 0;
        // 新的录音还没有上传，播放时放本地文件
        res = new GetUrlRes();
        File db = new File(mSDCard_RootDir + databasepath);
        if (!db.exists())
            db.mkdirs();
        // A random UUID name keeps each recording from overwriting the previous clip file.
        String uuid = UUID.randomUUID().toString();
        fileName = uuid + ".spx";
        audiofileName = mSDCard_RootDir + databasepath + fileName;
        // Both branches create a new recorder and thread for the new path; any earlier recorder is
        // only dropped from this field, not stopped here.
        if (recoder == null) {
            recoder = new SpeexRecorder(audiofileName);
            Thread thread = new Thread(recoder);
            thread.start();
        } else if (recoder != null) {
            recoder = null;
            recoder = new SpeexRecorder(audiofileName);
            Thread thread = new Thread(recoder);
            thread.start();
        }
        // 定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = myHandler.obtainMessage();
                myHandler.sendMessage(msg);
            }

        }, 100, 1000);
        // Recording is switched on only after the timer is scheduled, so the first second is
        // counted from about this point.
        recoder.setRecording(true);
        countHandler.postDelayed(mPollTask, POLL_INTERVAL);

    }

    /**
     * Does nothing until a recorder has been created. It switches recording off, cancels the tick
     * Timer and the volume poll, and shows the clip row with its length and delete icon. It then
     * resets the volume icon and hides the overlay.
     */
    private void stopRecord() {
        if (recoder != null) {
            recoder.setRecording(false);
            // Timer.cancel may be called more than once, so a release after an automatic stop at
            // the length limit does not throw.
            timer.cancel();
            countHandler.removeCallbacks(mPollTask);
            rl_voice.setVisibility(View.VISIBLE);
            // Shows whole seconds followed by two single quotes, e.g. count 7 shows 7''.
            tv_timer.setText(count + "''");
            iv_del.setVisibility(View.VISIBLE);
            record_volume.setImageResource(R.drawable.amp1);
            recordLayout.setVisibility(View.GONE);

            try {
                // Pauses the calling thread for 500 ms after recording is switched off.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts recording seconds on the main thread. With the check "count > 60", the tick that
     * raises count to 61 stops the recording, so 61'' is the longest length shown.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            count = count + 1;
            if (count > 60) {
                stopRecord();
            }
        }
    };
}
