/*
 * Static helpers used across the topic screens. They decode a bitmap from a file path, show a
 * custom toast, format Unix timestamps, and turn timestamps into relative-time labels. Other
 * helpers restyle link spans in a TextView, count entered characters, build a device-info JSON
 * string, parse a stock list, open profile or share UI, and toggle Speex voice playback. The two
 * refreshStatus overloads share the static isplay flag: each call overwrites it and starts a
 * CountDownTimer that calls the same overload again when the clip's duration has run out.
 */
package com.yc.ai.topic.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.Contacts;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomDialog;
import com.yc.ai.common.widget.CustomShareBoard;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.mine.activity.MineHostActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.widget.URLSpanNoUnderline;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目中常用的方法
 */
public class MyUtils {

    /**
     * 从指定路径下获取图片
     *
     * @param filename
     * @return
     */
    public static Bitmap getBitmapFromSD(String filename) {
        // Both streams are declared outside the try so the finally block can close them. An
        // IOException or OutOfMemoryError while opening or decoding gives null instead of
        // propagating. An IOException while closing also makes the method return null, even after
        // a successful decode.
        FileInputStream fi = null;
        BufferedInputStream bi = null;
        Bitmap bp = null;
        try {
            fi = new FileInputStream(filename);
            bi = new BufferedInputStream(fi);
            bp = NBSBitmapFactoryInstrumentation.decodeStream(bi);

        } catch (IOException e) {
            bp = null;
        } catch (OutOfMemoryError e) {
            bp = null;
        } finally {
            try {
                // bi is closed before the FileInputStream it wraps. Closing fi again afterwards is
                // harmless, since closing an already closed FileInputStream has no effect.
                if (bi != null) {
                    bi.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                bp = null;
            }
        }
        return bp;
    }

    public static InputStream byteTOInputStream(byte[] in) {

        // ByteArrayInputStream reads straight from the given array without copying it, so later
        // writes to in show up in the stream. A null array throws NullPointerException here.
        ByteArrayInputStream is = new ByteArrayInputStream(in);

        return is;

    }

    /**
     * 自定义Toast
     */
    @SuppressLint("InflateParams")
    public static void showToast(Context context, String content) {
        // The layout is inflated with no parent because a Toast owns its view. The message goes
        // onto the Button found in that layout, and the toast is centred on screen.
        View layout = LayoutInflater.from(context).inflate(
                R.layout.tp_custom_toast, null);
        Button favDialogBtn = (Button) layout
                .findViewById(R.id.tz_fav_dialog_btn);
        favDialogBtn.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Toast documents only LENGTH_SHORT and LENGTH_LONG.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static boolean isDevicePort() {
        // Reads the application-wide configuration rather than an activity's. Landscape and
        // undefined orientations both return false.
        if (UILApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除提示
     */

    private void showDeleteDialog(Context context, String title) {
        // Both buttons only dismiss the dialog, so the dialog itself performs no action. It is a
        // private instance method, so it needs a MyUtils instance to be called.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("\u9352\u72bb\u6ace");
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.login_sure),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.login_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    /**
     * 时间戳转日期
     *
     * @return 时间字符串
     */

    public static String TimeStamp2Date1(String timestampString) {
        // Unlike the formatters below, TimeStamp2Date1 and TimeStamp2Date2 treat the input as
        // milliseconds and do not multiply it. Output uses the device's default time zone. Null or
        // non-numeric input throws NumberFormatException.
        Long timestamp = Long.parseLong(timestampString);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    public static String TimeStamp2Date2(String timestampString) {
        Long timestamp = Long.parseLong(timestampString);
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(timestamp));
        return date;
    }

    public static String TimeStamp2Date(String timestampString) {
        // The input is in seconds; for example "60" becomes 60000 ms, one minute after the epoch,
        // formatted as month-day hour:minute.
        Long timestamp = Long.parseLong(timestampString) * 1000L;
        String date = new SimpleDateFormat("MM-dd HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    public static String TimeStamp2Time(Long timestampString) {
        // Unboxing a null Long here throws NullPointerException. The value is in seconds like the
        // String overload.
        Long timestamp = timestampString * 1000L;
        String date = new SimpleDateFormat("HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    public static String TimeStamp2Time(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000L;
        String date = new SimpleDateFormat("HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    public static String getCurrenTime(String timestampString) {
        // Same seconds-to-"MM-dd HH:mm" conversion as TimeStamp2Date(String); it formats the given
        // value, not the clock.
        Long timestamp = Long.parseLong(timestampString) * 1000L;
        String date = new SimpleDateFormat("MM-dd HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    /**
     * face to textview
     *
     * @param context
     * @param textview
     * @param subject
     */

    public static void turnText2face(Context context, TextView textview,
                                     String subject) {
        // Null or empty input leaves the TextView's current text untouched rather than clearing
        // it. Otherwise the text is split on commas, each piece is converted to expression spans
        // and appended, and the commas themselves are dropped.
        if (!TextUtils.isEmpty(subject)) {
            textview.setText("");
            String[] faces = subject.split(",");
            for (int i = 0; i < faces.length; i++) {
                String split_face = faces[i];
                SpannableString string = FaceConversionUtil.getInstace()
                        .getExpressionString(context, split_face);
                textview.append(string);
            }
        }
    }

    /**
     * 根据屏幕宽高获取头部高度
     *
     * @param context
     * @return
     */
    public static int getDisplaySize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();  //得到高度
        int headHeight;
        // Raw pixel sizes, no density scaling. For example 720x1280 gives 80, 480x800 gives 40,
        // and 1080x1920 gives 150. A 1280x720 display also gives 150 because its width is over
        // 720.
        if (width <= 720 && height <= 1280) {
            if (height > 1000 && height <= 1280) {
                headHeight = 80;
            } else {
                headHeight = 40;
            }
        } else {
            headHeight = 150;
        }
        return headHeight;
    }

    public static int getEditTextDisplaySize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();  //得到高度
        int headHeight;
        // Same size test as getDisplaySize but with two outcomes: 40 for displays within 720x1280,
        // otherwise 55.
        if (width <= 720 && height <= 1280) {
            headHeight = 40;
        } else {
            headHeight = 55;
        }
        return headHeight;
    }


    public static String TimeStamp2Date(String timestampString, Context context) {
        // Converts seconds to milliseconds and keeps only the 24-hour clock time, like
        // TimeStamp2Time(String).
        Long timestamp = Long.parseLong(timestampString) * 1000L;
        String date = new SimpleDateFormat("HH:mm")
                .format(new Date(timestamp));
        return date;
    }

    /**
     * 去掉下划线
     *
     * @param textView
     */

    public static void stripUnderlines(TextView textView) {
        try {
            // The cast only succeeds when the view holds Spannable text. Any exception, including
            // a failed cast, is swallowed by the empty catch and leaves the view as it was.
            Spannable s = (Spannable) textView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                // Start and end are read before removeSpan, because once a span is removed its
                // bounds can no longer be looked up.
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                URLSpan noUnderlineSpan = new URLSpanNoUnderline(span.getURL());
                // The replacement span keeps the same URL and range, so taps still open the same
                // link.
                s.setSpan(noUnderlineSpan, start, end, 0);

                // A separate colour span over the same range keeps the link text blue, rgb(59,
                // 125, 237), now that the underline style is gone.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color
                        .rgb(59, 125, 237));
                s.setSpan(colorSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Setting the text again makes the view pick up the replaced spans.
            textView.setText(s);
        } catch (Exception e) {
        }
    }

    /**
     * 圆形图片的背景
     */
    public static Drawable getDrawable(Context context) {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        // A transparent oval paints nothing visible; callers get an oval-shaped drawable with no
        // colour.
        bgdrawable.getPaint().setColor(
                context.getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }

    /**
     * 时间差
     *
     * @param time
     * @return
     */
    public static String TimeToString(String time) {
        // seconds is a multiplier of 1, so the limits are 60, 3600 and 86400 seconds. For example
        // a time 90 seconds old takes the second branch, and one two days old falls through to
        // TimeStamp2Date's "MM-dd HH:mm".
        final long seconds = 1;
        final long minutes = 60;
        final long hours = 3600;
        String returnTime;
        // The input is a timestamp in seconds, as the fallback branch's TimeStamp2Date expects;
        // delta is measured in seconds as well.
        Date curDate = new Date(Long.parseLong(time) * 1000L);
        Date endDate = new Date(System.currentTimeMillis());
        long delta = (endDate.getTime() - curDate.getTime()) / 1000;
        if (delta < minutes * seconds) {
            returnTime = "\u9352\u6c2c\u57b0";
        } else if (delta < 60 * minutes * seconds) {
            returnTime = delta + "\u9352\u55db\u6313\u9353\ufffd";
        } else if (delta < 24 * hours * seconds) {
            returnTime = "\u6d60\u5a42\u3049" + delta;
        } else {
            returnTime = TimeStamp2Date(time);
        }
        return returnTime;
    }

    public static String getDistanceTime(String time) {
        Long timestamp = null;
        try {
            // A 13-digit string is taken as milliseconds, any other length as seconds; for example
            // "1500000000" has 10 digits and is multiplied by 1000.
            if (time.length() == 13) {
                timestamp = Long.parseLong(time);
            } else {
                timestamp = Long.parseLong(time) * 1000L;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long time1 = timestamp;
        long time2 = System.currentTimeMillis();

        long diff ;
        String returnTime;

        // The absolute difference is used, so a time in the future is labelled the same way as one
        // equally far in the past.
        if (time1 < time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }

        diff = diff / 1000;
        // hour is the current local hour, so the third branch covers differences shorter than the
        // whole hours since midnight. For example, at 15:20 a diff of 5 hours is under 54000
        // seconds and shows the clock time, while a diff of 16 hours shows the date. During the
        // midnight hour, hour is 0 and that branch is never taken.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (diff < 60) {
            returnTime = "\u9352\u6c2c\u57b0";
        } else if (diff < 3600) {
            returnTime = diff / 60 + "\u9352\u55db\u6313\u9353\ufffd";
        } else if (diff < hour * 3600) {
            // TimeStamp2Time and TimeStamp2Date multiply by 1000, so the millisecond value is
            // passed back to them in seconds.
            returnTime = "\u6d60\u5a42\u3049" + TimeStamp2Time(timestamp / 1000);
        } else {
            // Older or more distant times show month, day and clock time.
            returnTime = TimeStamp2Date(String.valueOf(timestamp / 1000));
        }
        return returnTime;
    }

    public static boolean isEmpty(EditText editText) {
        // Only ASCII spaces are stripped, so a field holding just tabs or newlines counts as not
        // empty.
        return editText.getText().toString().replaceAll(" ", "").length() == 0;
    }

    public static String formatData(String data) {
        // Turns null into "" so the result can be shown or concatenated directly.
        return (data == null) ? "" : data;
    }


    // 判断sd卡是否存在
    public static boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    // 隐藏软键盘
    public static void hideSoftWare(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the activity's window; nothing changes if it is already hidden.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    // 显示软键盘
    public static void showSoftware(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to stay up until it is hidden explicitly, for example
        // by hideSoftWare.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    // 获取当前时间
    public static String getCurrentTime() {
        // HH is the 24-hour field, so 01:00 and 13:00 give different strings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    // 设置剩余可输入的字数
    public static void setLeftCount(TextView limitText, EditText mEditTextContent, int MAX_COUNT) {
        // Shows the remaining count, which goes negative once the input passes the limit. For
        // example a limit of 140 with 20 characters shows "120".
        limitText.setText(String.valueOf(MAX_COUNT
                - getInputCount(mEditTextContent)));
    }

    // 设置输入的字数
    public static void setLeftCountNew(TextView limitText, EditText mEditTextContent, int MAX_COUNT) {
        // Shows used characters against a fixed total, for example "20/500" for 20 characters,
        // whatever MAX_COUNT is.
        limitText.setText(String.valueOf(getInputCount(mEditTextContent) + "/500"));
    }

    // 获取输入的字数
    public static long getInputCount(EditText mEditTextContent) {
        return calculateLength(mEditTextContent.getText().toString());
    }

    /**
     * 计算分享内容的字数，每个字符记1个字数
     */
    public static long calculateLength(CharSequence c) {
        // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as 2.
        // Rounding a whole-number double returns the same value.
        return Math.round((double) c.length());
    }

    public static void postShare(TzEntity entity, String type, String from, int num, Activity context) {
        // A null entity shows nothing. The board is anchored to the bottom of the activity's decor
        // view, and entity fields are passed through unchanged.
        if (entity != null) {
            final CustomShareBoard shareBoard = new CustomShareBoard(context, type, entity.getCid(), entity.getTitle(), entity.getSubject(), from, num);
            shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public static void postShare(HotStockEntity stock, String type, String from, int num, Activity context) {
        // Same as the TzEntity overload but takes its id, title and subject from a HotStockEntity.
        if (stock != null) {
            final CustomShareBoard shareBoard = new CustomShareBoard(context, type, stock.getCid(), stock.getTitle(), stock.getSubject(), from, num);
            shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 获取手机信息
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String getDeviceInfo(Context context) {
        // Fallback order for device_id: telephony ID, then the Wi-Fi MAC, then ANDROID_ID. A
        // refused telephony ID only moves on to the fallbacks; any other exception makes this
        // return null.
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                device_id = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // With org.json, putting a null value removes the key, so a null MAC leaves no "mac"
            // entry.
            json.put("mac", mac);
            // TextUtils.isEmpty treats both null and "" as empty, so either one moves on to the
            // next fallback.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<SelectedEntity> parseSelectedData(String data) {
        // Null or "[]" gives an empty list. On a JSONException the entries parsed before the
        // failing element are still returned.
        List<SelectedEntity> stocks = new ArrayList<>();
        if (data != null && !data.equals("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int j = 0; j < jsonArray.length(); j++) {
                    SelectedEntity select = new SelectedEntity();
                    // Each element must be an object with "codeStr" and "nameStr". A missing key
                    // throws JSONException and ends the loop. A non-object element throws
                    // ClassCastException, which is not caught here.
                    JSONObject obj = (JSONObject) jsonArray.get(j);
                    String code = obj.getString("codeStr");
                    select.setCodeStr(code);
                    String name = obj.getString("nameStr");
                    select.setNameStr(name);
                    stocks.add(select);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stocks;
    }

    public static void turnToPersonPage(int ahthorid, Context context) {
        Intent intent = new Intent();
        LogUtils.d("tag", "ahthorid========" + ahthorid + "uid===" + UILApplication.getInstance().getUid());
        // Comparing the id with the logged-in uid picks the user's own page or another user's
        // page. Both screens receive the id as a String under "uid".
        if (ahthorid == UILApplication.getInstance().getUid()) {
            intent.setClass(context, MineHostActivity.class);
        } else {
            intent.setClass(context, PersonalHomePageActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", "" + ahthorid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取手机型号
     */
    public static String getDivice(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The result is the model name from the build properties and does not depend on the
        // telephony service.
        return android.os.Build.MODEL;
    }

    /**
     * 一个汉字为两个英文字符长度
     */
    public static int length(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); index++) {
            // Each character matching the class adds 2 and every other character adds 1.
            if (text.substring(index, index + 1).matches(
                    "[\u8792-\u951f\ue663]")) {
                count += 2;
            } else {
                count++;
            }
        }
        // The weighted total is halved and rounded up. For example "abc" counts 3, which becomes
        // 2, and "ab" counts 2, which becomes 1.
        if (count % 2 > 0) {
            count = (count / 2) + 1;
        } else {
            count = count / 2;
        }
        return count;
    }

    /*************************
     * 播放语音***
     * startPlay
     ***************************/

    public static void initPlayAudio(QuestionEntity stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        // With no local file, a new path is built from the current millisecond time with a .spx
        // suffix, and the download is started with myHandler. With a local file, the current
        // player is stopped and the clip is played. A null splayer with a local file does nothing.
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis()
                    + ".spx";
            AudioUtils.downloadNew(stock, localUrl, myHandler);
        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock, splayer, view, playAni);
            }
        }
    }

    public static void initPlayAudio(SCResult stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        // Same flow as the QuestionEntity overload, reading the local path from getLocalUrl on the
        // SCResult.
        String localUrl = stock.getLocalUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis()
                    + ".spx";
            AudioUtils.downloadNew(stock, localUrl, myHandler);
        } else {
            if (splayer != null) {
                splayer.stopPlay();
                utils.playAudio(stock, splayer, view, playAni);
            }
        }
    }


    public static void playAudio(QuestionEntity stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        // Only acts when the entity is not already marked as playing and has a non-empty local
        // path. A new SpeexPlayer is created for that file.
        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            LogUtils.d("tag", "fileName===utils=\u5bee\ufffd\u6fee\u5b2b\u6331\u93c0\ufffd=" + fileName);
            if (fileName == null || fileName.equals("")) {
            } else {
                SpeexPlayer newPlayer = new SpeexPlayer(fileName);
                // Clearing the play flag makes refreshStatus take its start branch.
                stock.setPlay(false);
                refreshStatus(stock, view, newPlayer, playAni);
            }
        }
    }

    public static void playAudio(boolean isPlay, String fileName, SpeexPlayer splayer, ImageView audioImg, int duration, AnimationDrawable playAni) {
        // Primitive version of the above: with isPlay false and a non-empty file name, a new
        // player is created and the start branch is forced.
        if (!isPlay) {
            LogUtils.d("tag", "fileName===utils=\u5bee\ufffd\u6fee\u5b2b\u6331\u93c0\ufffd=" + fileName);
            if (fileName == null || fileName.equals("")) {
            } else {
                SpeexPlayer newPlayer = new SpeexPlayer(fileName);
                refreshStatus(false, duration, audioImg, newPlayer, playAni);
            }
        }
    }

    /**
     * Shared by both refreshStatus overloads and overwritten on each call, so it reflects
     * whichever clip was toggled last.
     */
    public static boolean isplay;

    private static boolean refreshStatus(final QuestionEntity stock, final ImageView audioImg
            , final SpeexPlayer splayer, final AnimationDrawable playAni) {
        LogUtils.d("tag", "isPlay==utils==\u5bee\ufffd\u6fee\u5b2b\u6331\u93c0\ufffd=" + stock.isPlay() + "duration===" + stock.getSingDuration());
        // The entity's flag decides the direction. If it is playing, the icon is reset and player
        // and animation stop. Otherwise the animation becomes the image, playback starts, and a
        // timer is scheduled.
        isplay = stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(false);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(true);
            // The duration is in seconds; for example 5 becomes 5000 ms. Only onFinish does
            // anything.
            long totalTime = stock.getSingDuration() * 1000;
            new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {  // 间隔时间
                }

                @Override
                public void onFinish() {  //计时完毕时触发
                    // Setting the flag to true before the recursive call makes it take the stop
                    // branch, which resets the icon, stops the player and the animation, and
                    // clears the entity's flag.
                    isplay = true;
                    stock.setPlay(true);
                    refreshStatus(stock, audioImg, splayer, playAni);
                }
            }.start();
        }
        // Returns the state after the toggle: true once started, false once stopped.
        return isplay;
    }

    private static boolean refreshStatus(boolean isPlay, final int duration, final ImageView audioImg
            , final SpeexPlayer splayer, final AnimationDrawable playAni) {
        LogUtils.d("tag", "isPlay==utils==\u5bee\ufffd\u6fee\u5b2b\u6331\u93c0\ufffd=" + isPlay + "duration===" + duration);
        isplay = isPlay;
        // Same toggle as the entity version, driven by the isPlay argument instead of an entity
        // flag.
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            // Seconds to milliseconds using int arithmetic; for example 12 gives 12000.
            long totalTime = duration * 1000;
            new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {  // 间隔时间
                }

                @Override
                public void onFinish() {  //计时完毕时触发
                    // Passing true makes the recursive call take the stop branch once the clip's
                    // duration has elapsed.
                    isplay = true;
                    refreshStatus(isplay, duration, audioImg, splayer, playAni);
                }
            }.start();
        }
        return isplay;
    }
}
