/*
 * Decides how a new message is announced (notification sound, vibration, both or nothing) from
 * settings kept in SharedPreferences and exchanged with a server. One shared instance is created
 * lazily; NewsPlay must run first, since it stores the static Context and the Vibrator later calls
 * use, then reloads the per-user cache and plays the alert. loadData fetches settings under
 * request id 0, which onRequestSuccess copies into open, voice and shake; CommitToService posts
 * under id 1. readData, setMessageTipsType and obtianMessageTip form a second path driven by bit
 * flags in the message_tips file.
 */
package com.yc.ai.mine.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.bean.NewsSettingResult;
import com.yc.ai.mine.parser.NewsSettingResultParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageTipsManager implements IRequestCallback {
    private static final String tag = "MessageTipsManager";
    /**
     * Preference file and keys for the bit-flag path; the per-user open/voice/shake cache lives in
     * a different file.
     */
    private final String DATA_FILE = "message_tips";
    private final String TROUBLE_TYPE_NAME = "TROUBLE_TYPE";
    private final String NO_TROUBLE_NAME = "NO_TROUBLE";
    private final String NIGHT_NO_TROUBLE_NAME = "NIGHT_NO_TROUBLE";
    private final String CLOSE_NO_TROUBLE_NAME = "CLOSE_NO_TROUBLE";
    /**
     * Tip types 0, 1 and 2; they are also reused as default flag words in readData.
     */
    public static final int NO_TROUBLE = 0;
    public static final int NIGHT_NO_TROUBLE = 1;
    public static final int CLOSE_NO_TROUBLE = 2;
    private static MessageTipsManager mInstance;
    /**
     * Static and null until NewsPlay sets it; every preference, audio and request call
     * dereferences it.
     */
    private static Context mCtx;
    private int mCurrentTipType;
    /**
     * Bit-flag words per tip type: bit 0 marks the type as active in readData, and bits 0x2 and
     * 0x4 choose the alert in obtianMessageTip.
     */
    private int mNoTrouble;
    private int mNightNoTrouble;
    private int mCloseNoTrouble;
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * 1 plays the notification sound; 2 or any other value plays none.
     */
    private int voice = 2;
    private int shake = 1;// 震动 1 启动 2 关闭
    /**
     * 2 suppresses alerts inside the isNight window; any other value alerts at any hour.
     */
    private int open = 3;
    private int newnotice=1;//是否接收新消息 1 全部接收  2全部不接收
    /**
     * Read by isFrientsFeedOpen; cached like the other settings but not sent by CommitToService.
     */
    private int friendsfeed = 1;

    public int getFriendsfeed() {
        return friendsfeed;
    }

    public void setFriendsfeed(int friendsfeed) {
        this.friendsfeed = friendsfeed;
    }

    /**
     * True for 0 or 1, so the default 1 counts as open and 2 as closed.
     */
    public boolean isFrientsFeedOpen() {
        return friendsfeed == 0 || friendsfeed == 1;
    }

    private MessageTipsManager() {
    }

    /**
     * Created on the first call and reused afterwards; the null check has no locking.
     */
    public static MessageTipsManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageTipsManager();
        }
        return mInstance;
    }

    /**
     * Order matters: the Context and Vibrator must be stored before ReadCache and the alert run,
     * since both use them. Each call replaces the static Context.
     */
    public void NewsPlay(Context ctx) {
        mCtx = ctx;
        mVibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
        ReadCache();
        obtianNetMessageTip();
    }

    /**
     * The file name is the user id plus news_file, so each user keeps separate settings; missing
     * keys fall back to the field initializers, and with those (voice 2, shake 1) the alert is
     * vibration only.
     */
    public void ReadCache() {
        SharedPreferences sp = mCtx.getSharedPreferences(UILApplication.getInstance().getUid() + "news_file", Context.MODE_PRIVATE);
        open = sp.getInt("open", 3);
        voice = sp.getInt("voice", 2);
        shake = sp.getInt("shake", 1);
        newnotice = sp.getInt("newnotice", 1);
        friendsfeed = sp.getInt("friendsfeed", 1);
    }

    /**
     * Later checks win: stored type 0 with NO word 3, NIGHT word 1 and CLOSE word 2 ends as
     * NIGHT_NO_TROUBLE, since 3 and 1 have bit 0 set and 2 does not.
     */
    private void readData() {
        SharedPreferences sp = mCtx.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
        mCurrentTipType = sp.getInt(TROUBLE_TYPE_NAME, CLOSE_NO_TROUBLE);
        mNoTrouble = sp.getInt(NO_TROUBLE_NAME, NO_TROUBLE);
        mNightNoTrouble = sp.getInt(NIGHT_NO_TROUBLE_NAME, NO_TROUBLE);
        mCloseNoTrouble = sp.getInt(CLOSE_NO_TROUBLE_NAME, CLOSE_NO_TROUBLE);
        // A stored CLOSE_NO_TROUBLE is kept as is and the flag words are not consulted.
        if (mCurrentTipType != CLOSE_NO_TROUBLE) {
            if ((mNoTrouble & 1) == 1) {
                mCurrentTipType = NO_TROUBLE;
            }
            if ((mNightNoTrouble & 1) == 1) {
                mCurrentTipType = NIGHT_NO_TROUBLE;
            }
            if ((mCloseNoTrouble & 1) == 1) {
                mCurrentTipType = CLOSE_NO_TROUBLE;
            }
        }
    }

    public void loadData() {
        // No request is sent while getUserInfo() is null, so the fields keep their cached values.
        if (UILApplication.getInstance().getUserInfo() == null) {
            return;
        }
        URLs urls = new URLs();
        urls.setUrl("http://api.example/noticesetting/getsetting");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
        values.addAll(GenericDataManager.getCommonParams());
        params.addBodyParameter((values));
        urls.setParams(params);
        // Request id 0 is what onRequestSuccess uses to cast the result to NewsSettingResult and
        // copy it into the fields.
        GenericDataManager.getInstance().post(mCtx, 0, urls, new NewsSettingResultParser(), this);
    }

    /**
     * 修改提示类型和方式
     *
     * @param type    NO_TROUBLE NIGHT_NO_TROUBLE CLOSE_NO_TROUBLE
     * @param tipsWay 该类型下的提示方式
     */
    public void setMessageTipsType(int type, int tipsWay) {
        // Only the word for the given type is stored and updated; an unknown type is still saved
        // as the current type with no word changed. commit writes synchronously.
        SharedPreferences sp = mCtx.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(TROUBLE_TYPE_NAME, type);
        if (type == MessageTipsManager.NO_TROUBLE) {
            edit.putInt(NO_TROUBLE_NAME, tipsWay);
            mNoTrouble = tipsWay;
        } else if (type == MessageTipsManager.NIGHT_NO_TROUBLE) {
            edit.putInt(NIGHT_NO_TROUBLE_NAME, tipsWay);
            mNightNoTrouble = tipsWay;
        } else if (type == MessageTipsManager.CLOSE_NO_TROUBLE) {
            edit.putInt(CLOSE_NO_TROUBLE_NAME, tipsWay);
            mCloseNoTrouble = tipsWay;
        }
        edit.commit();
        mCurrentTipType = type;
    }

    /**
     * The parameters shadow the fields: the values are only sent, the fields and local cache stay
     * unchanged, and the id 1 reply is not acted on.
     */
    public void CommitToService(int open, int voice, int shake) {
        if (UILApplication.getInstance().getUserInfo() == null) {
            return;
        }
        URLs urls = new URLs();
        urls.setUrl("http://api.example/noticesetting/setting");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
        values.add(new BasicNameValuePair("open", open + ""));
        values.add(new BasicNameValuePair("voice", voice + ""));
        values.add(new BasicNameValuePair("shake", shake + ""));
        values.addAll(GenericDataManager.getCommonParams());
        params.addBodyParameter((values));
        urls.setParams(params);
        GenericDataManager.getInstance().post(mCtx, 1, urls, new CommonParser(), this);
    }
    /**
     * 返回消息提示类型NO_TROUBLE NIGHT_NO_TROUBLE CLOSE_NO_TROUBLE
     */
    public int getMessageTipType() {
        return mCurrentTipType;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getShake() {
        return shake;
    }

    public void setShake(int shake) {
        this.shake = shake;
    }

    public int getMessageTipsWay() {
        // Any type other than 0 or 1 falls through to the CLOSE word.
        return (mCurrentTipType == NO_TROUBLE) ? mNoTrouble : (mCurrentTipType == NIGHT_NO_TROUBLE) ?
                mNightNoTrouble : mCloseNoTrouble;
    }

    public void obtianMessageTip() {
        // NO_TROUBLE plays nothing here; NIGHT_NO_TROUBLE plays only outside the night window;
        // CLOSE_NO_TROUBLE always plays, using its word.
        if (mCurrentTipType == NO_TROUBLE) {

        } else if (mCurrentTipType == NIGHT_NO_TROUBLE) {
            if (!isNight()) {
                obtianMessageTip(mNightNoTrouble);
            }
        } else if (mCurrentTipType == CLOSE_NO_TROUBLE) {
            obtianMessageTip(mCloseNoTrouble);
        }
    }

    public void obtianNetMessageTip() {
        // newnotice 2 silences everything before the open and night checks.
        if (newnotice == 2) {
            return;
        }
        if (open == 2) {
            if (!isNight()) {
                obtianNetMessageTip(voice, shake);
            }
        } else {
            obtianNetMessageTip(voice, shake);
        }
    }

    /**
     * voice 1/shake 1 gives sound and vibration, 1/2 sound only, 2/1 vibration only, 2/2 nothing;
     * any other value plays nothing.
     */
    private void obtianNetMessageTip(int voice2, int shake2) {
        // shake 1 启动 2 关闭
        if (voice2 == 1) {
            if (shake2 == 1) {
                messageTipWithVoice();
                messageTipWithVibrator();
            } else if (shake2 == 2) {
                messageTipWithVoice();
            }
        } else if (voice2 == 2) {
            if (shake2 == 1) {
                messageTipWithVibrator();
            }

        }
    }

    private void obtianMessageTip(int messageType) {
        // type starts at 0, which equals NO_TROUBLE, so a word with neither bit still plays the
        // sound. Later checks win: 2 gives sound, 4 vibration, 6 (both bits) sound and vibration.
        int type = 0x0;
        if ((messageType & 0x2) == 0x2) {
            type = NO_TROUBLE;
        }
        if ((messageType & 0x4) == 0x4) {
            type = NIGHT_NO_TROUBLE;
        }
        if ((messageType & 0x6) == 0x6) {
            type = CLOSE_NO_TROUBLE;
        }
        if (type == NO_TROUBLE) {
            messageTipWithVoice();
        } else if (type == NIGHT_NO_TROUBLE) {
            messageTipWithVibrator();
        } else if (type == CLOSE_NO_TROUBLE) {
            messageTipWithVoice();
            messageTipWithVibrator();
        }
    }

    private void messageTipWithVoice() {
        // 设置声音模式
        AudioManager am = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                am.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                AudioManager.FLAG_PLAY_SOUND);
        // The previous player is released before a new one is made, so repeated alerts hold only
        // one player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(mCtx, getSystemDefultRingtoneUri());
        // create returns null when the sound can't be loaded; then no sound plays.
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setLooping(false);
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    private void messageTipWithVibrator() {
        if (mVibrator != null) {
            // Waits 100 ms, vibrates 400 ms, waits 100 ms, vibrates 400 ms; -1 plays the pattern
            // once without repeating.
            long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
            mVibrator.vibrate(pattern, -1);
        }
    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    // 判断当前时间是否在当天22点到次日20点之间
    public boolean isNight() {
        // 开始日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); // 设置当前日期

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
        String curDate = simpleDate.format(calendar.getTime());

        simpleDate = new SimpleDateFormat("yyyyMMdd");
        // At 21:00 on day D the date moves to D-1, giving D-1 22:00 to D 20:00, so 21:00 is
        // outside and 08:00 inside; at 23:00 there is no shift and the window is D 22:00 to D+1
        // 20:00.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        String beginDate = simpleDate.format(calendar.getTime()) + "220000";
        // The end is the day after the begin date, and the <= makes 20:00:00 itself count as
        // night.
        calendar.add(Calendar.DAY_OF_YEAR, 1); // 日期加1(包含结束)

        simpleDate = new SimpleDateFormat("yyyyMMdd");
        String endDate = simpleDate.format(calendar.getTime()) + "200000";

        // The fixed-width yyyyMMddHHmmss strings compare correctly as text. Before 22:00 the
        // window starts at 22:00 of the previous day.
        return curDate.compareTo(beginDate) >= 0 && curDate.compareTo(endDate) <= 0;
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    /**
     * For id 0 with an OK result and non-null data, receivenotice goes into open, plus voice and
     * shake; these are not written to the news_file cache, so a later ReadCache restores the
     * cached values. Id 1 replies are ignored.
     */
    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        if (requestId == 0) {
            RequestResult<NewsSettingResult> resultData = (RequestResult<NewsSettingResult>) result;
            LogUtils.d(tag, "json = " + resultData.getResultJson());
            if (result.isOK()) {
                NewsSettingResult entity = resultData.getData();
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.getReceivenotice() + ""))
                        open = entity.getReceivenotice();
                    if (!TextUtils.isEmpty(entity.getVoice() + ""))
                        voice = entity.getVoice();
                    if (!TextUtils.isEmpty(entity.getShake() + ""))
                        shake = entity.getShake();
                }
            }
        }else if(requestId == 1){
            //提交参数设置状态
            if (result.isOK()) {
            }
        }
    }

    @Override
    public void onRequestError(int requestId, AppException ex) {

    }
}
