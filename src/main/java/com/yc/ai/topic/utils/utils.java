/*
 * Static helpers shared by many screens: a custom toast and dialog, formatting of second or
 * millisecond timestamps, emoji and link spans on text views, soft keyboard and clipboard access,
 * device info, share and profile intents, and playback of voice clips. Voice playback runs from
 * initPlayAudio, which either starts a download or calls playAudio; playAudio gets a player from
 * newPlayer, which stops the clip that newPlayer created before; refreshStatus then toggles
 * playback and starts a timer that stops the clip after its stated length. The static fields
 * isplay, sCurrentPlayer and mClipboard are shared by every caller of these methods.
 */
package com.yc.ai.topic.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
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
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.Contacts;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomDialog;
import com.yc.ai.common.widget.CustomShareBoardEx;
import com.yc.ai.find.bean.FTSupermanBean;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotterEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.widget.URLSpanNoUnderline;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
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
 * Every method but showDeleteDialog is static; showDeleteDialog is private and an instance method,
 * so it is reachable only from code inside this class that has an instance.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class utils {
    private static final String TAG = "utils";

    /**
     * Inflates tp_custom_toast and shows the text on its button, so the whole layout acts as a
     * long toast in the center of the screen.
     */
    public static void showToast(Context context, String content) {
        View layout = LayoutInflater.from(context).inflate(R.layout.tp_custom_toast, null);
        Button favDialogBtn = (Button) layout.findViewById(R.id.tz_fav_dialog_btn);
        favDialogBtn.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Opens the path with a buffered stream and returns whatever the decoder gives; an IOException
     * while opening or reading, or an OutOfMemoryError while decoding, leaves the result null.
     */
    public static Bitmap getBitmapFromSD(String filename) {
        FileInputStream fi = null;
        BufferedInputStream bi = null;
        Bitmap bp = null;
        try {
            fi = new FileInputStream(filename);
            bi = new BufferedInputStream(fi);
            bp = NBSBitmapFactoryInstrumentation.decodeStream(bi);

        } catch (IOException e) {
            bp = null;
            try {
                if (bi != null)
                    bi.close();
                if (fi != null)
                    fi.close();
            } catch (IOException ex) {
            }
        } catch (OutOfMemoryError e1) {
            // On OutOfMemoryError the bitmap was never assigned, so the method returns null after
            // this branch and the finally block.
            try {
                if (bi != null)
                    bi.close();
                if (fi != null)
                    fi.close();
            } catch (IOException ex) {
                return null;
            }
        } finally {
            // Runs on every path, so both streams are closed whether decoding succeeded or not; a
            // failure to close also discards a decoded bitmap.
            try {
                if (bi != null)
                    bi.close();
                if (fi != null)
                    fi.close();
            } catch (IOException ex) {
                bp = null;
            }
        }
        return bp;
    }

    /**
     * ByteArrayInputStream reads the given array directly, so changes made to the array later show
     * through the stream.
     */
    public static InputStream byteTOInputStream(byte[] in) {

        return new ByteArrayInputStream(in);
    }

    /**
     * Reads the application's current configuration; landscape and undefined orientations both
     * give false.
     */
    public static boolean isDevicePort() {
        if (UILApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a confirm dialog whose two buttons only dismiss it; neither button deletes anything.
     */
    private void showDeleteDialog(Context context, String title) {

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("\u5220\u9664");
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.login_sure),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(context
                        .getString(R.string.login_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Takes milliseconds, not seconds, and formats in the default time zone; for example, "0"
     * gives the start of 1970 in that zone. A non-numeric string throws NumberFormatException.
     */
    public static String TimeStamp2Date1(String timestampString) {
        Long timestamp = Long.parseLong(timestampString);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Like TimeStamp2Date1 but keeps only the date; the input is in milliseconds.
     */
    public static String TimeStamp2Date2(String timestampString) {
        Long timestamp = Long.parseLong(timestampString);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Takes seconds and multiplies by 1000; for example, "60" becomes 60000 ms, which is one
     * minute after the epoch.
     */
    public static String TimeStamp2Date(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Seconds in, hour and minute out; getDistanceTime passes a millisecond value divided by 1000
     * to match.
     */
    public static String TimeStamp2Time(Long timestampString) {
        Long timestamp = timestampString * 1000;
        String date = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    public static String TimeStamp2Time(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Gives the same output as TimeStamp2Date(String): seconds formatted as month, day, hour and
     * minute.
     */
    public static String getCurrenTime(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Replaces the view's text with the converted spannable; an empty or null subject leaves the
     * old text in place.
     */
    public static void turnText2face(Context context, TextView textview, String subject) {
        if (!TextUtils.isEmpty(subject)) {
            textview.setText("");
            textview.append(FaceConversionUtil.getInstace().getExpressionString(context, subject));
        }
    }

    /**
     * Splits on commas and converts and appends each piece in turn, so the commas themselves never
     * reach the view; for example, "a,b" appends the conversion of "a" and then of "b".
     */
    public static void turnEditText2face(Context context, EditText textview, String subject) {
        if (!TextUtils.isEmpty(subject)) {
            SpannableString string;
            textview.setText("");
            String[] faces = subject.split(",");
            for (int i = 0; i < faces.length; i++) {
                String split_face = faces[i];
                string = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
                LogUtils.e(TAG, "string=" + string + ", textview = " + textview.getText());
                textview.append(string);
            }
        }
    }


    /**
     * Picks a size from the raw display size in pixels: 720x1280 gives 80, 480x800 gives 40, and
     * 1080x1920 gives 150. A wide display in landscape, such as 1280x720, also gives 150, because
     * its width is above 720.
     */
    public static int getDisplaySize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if ((width <= 720) && (height <= 1280)) {
            if (height > 1000 && height <= 1280) {
                return 80;
            } else {
                return 40;
            }
        }
        return 150;
    }

    /**
     * Uses the same bound as getDisplaySize: displays up to 720x1280 get 40, larger ones get 55.
     */
    public static int getEditTextDisplaySize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if ((width <= 720) && (height <= 1280)) {
            return 40;
        }
        return 55;
    }

    /**
     * Gives the same output as TimeStamp2Time(String): the seconds value formatted as hour and
     * minute.
     */
    public static String TimeStamp2Date(String timestampString, Context context) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Only works when the view holds Spannable text; any other text, or any exception, is
     * swallowed and the view keeps its text.
     */
    public static void stripUnderlines(TextView textView) {
        try {
            Spannable s = (Spannable) textView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                // Each URLSpan is swapped for a URLSpanNoUnderline over the same range, so the
                // link still opens the same URL.
                URLSpan span1 = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span1, start, end, 0);
                ForegroundColorSpan span_1 = new ForegroundColorSpan(
                        Color.rgb(59, 125, 237));
                // EXCLUSIVE_INCLUSIVE means text inserted right at the end of a link range takes
                // on the blue color as well.
                s.setSpan(span_1, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(s);
        } catch (Exception e) {
        }

    }


    /**
     * Returns a new oval drawable filled with the transparent color on each call.
     */
    public static Drawable getDrawable(Context context) {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(
                context.getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }


    /**
     * Parses the string with the Date(String) constructor and picks a label from the number of
     * seconds elapsed.
     */
    public static String TimeToString(String time) {
        Date curDate = new Date(time);
        Date endDate = new Date(System.currentTimeMillis());
        long delta = (endDate.getTime() - curDate.getTime()) / 1000;
        String returnTime;
        // Thresholds are in seconds: under 60, under 3600, under 86400, otherwise a month, day,
        // hour and minute date. The middle two branches put the raw seconds count into the text.
        if (delta < 60) {
            returnTime = "\ufffd\u0578\ufffd";

        } else if (delta < 3600) {
            returnTime = delta + "\ufffd\ufffd\ufffd\ufffd\u01f0";
        } else if (delta < 86400) {
            returnTime = "\ufffd\ufffd\ufffd\ufffd" + delta;
        } else {
            returnTime = new SimpleDateFormat("MM-dd HH:mm").format(curDate);
        }
        return returnTime;
    }

    /**
     * Gives a relative label for a timestamp in seconds or milliseconds.
     */
    public static String getDistanceTime(String time) {
        long time1;
        Long timestamp = null;
        try {
            // 13 digits means milliseconds, otherwise seconds
            if (time.length() == 13) {
                timestamp = Long.parseLong(time);
            } else {
                // For example, "1500000000" has 10 digits, so it is treated as seconds and becomes
                // 1500000000000 ms.
                timestamp = Long.parseLong(time) * 1000;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        time1 = timestamp;
        long time2 = System.currentTimeMillis();
        long diff ;
        // Uses the absolute difference, so a time in the future gets a label as if it were that
        // far in the past.
        if (time1 < time2) {
        	diff = time2 - time1;
        }else{
        	diff = time1 - time2;
        }
        	diff /= 1000;
        Calendar cal = Calendar.getInstance();
        // The current hour of the day bounds the "today" branch: at 14:xx the limit is 14 * 3600 =
        // 50400 s, so a time five hours back (18000 s) takes that branch. At hour 0 the limit is 0
        // and that branch is never taken.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String returnTime;
        if (diff < 60) {
            returnTime = "\u521a\u521a";
        } else if (diff < 3600) {
            // Whole minutes from integer division: 150 s gives 2.
            returnTime = (diff / 60) + "\u5206\u949f\u524d";
        } else if (diff < 3600 * hour) {
            returnTime = "\u4eca\u5929" + TimeStamp2Time(timestamp / 1000);
        } else {
        	 // Older times show month, day, hour and minute from the seconds value.
        	 returnTime = TimeStamp2Date(String.valueOf(timestamp / 1000));
		}
        return returnTime;
    }


    /**
     * Removes only ASCII spaces before checking: "   " gives true, while a tab or a newline makes
     * the text count as not empty.
     */
    public static boolean isEmpty(EditText editText) {
        if (editText.getText().toString().replaceAll(" ", "").length() == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public static String formatData(String data) {
        if (data == null) {
            return "";
        }
        return data;

    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; read-only media gives
     * false.
     */
    public static boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;

    }

    /**
     * Uses the window token of the decor view, so it works whichever view holds focus;
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open by the user.
     */
    public static void hideSoftWare(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public static void showSoftware(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Gives 14 digits, year first, so the strings sort in time order; for example,
     * "20240101093000".
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Shows MAX_COUNT minus the character count; for example, 200 and 150 characters give "50",
     * and more input than the limit gives a negative number.
     */
    public static void setLeftCount(TextView limitText, EditText mEditTextContent, int MAX_COUNT) {
        limitText.setText(String.valueOf(MAX_COUNT - getInputCount(mEditTextContent)));
    }

    /**
     * Shows the count over a fixed 500; for example, 12 characters give "12/500".
     */
    public static void setLeftCountNew(TextView limitText, EditText mEditTextContent, int MAX_COUNT) {
        limitText.setText(String.valueOf(getInputCount(mEditTextContent) + "/500"));
    }

    /**
     * Same as setLeftCountNew, with 5000 as the fixed limit.
     */
    public static  void setLeftCountTopic(TextView limitText, EditText mEditTextContent, int MAX_COUNT) {
        limitText.setText(String.valueOf(getInputCount(mEditTextContent) + "/5000"));
    }

    public static long getInputCount(EditText mEditTextContent) {
        return calculateLength(mEditTextContent.getText().toString());
    }

    /**
     * Counts each char as one unit; rounding an integral value changes nothing, so the result
     * equals c.length().
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;

        return Math.round(len = c.length());

    }

    /**
     * Does nothing for a null entity; otherwise it passes the id, title and subject to the share
     * board activity started from the caller.
     */
    public static void postShare(TzEntity entity, String type, String from, int num, final Activity context) {
        if (entity != null) {
            Intent intent = CustomShareBoardEx.newIntent(context, from, type, entity.getCid(), entity.getTitle(), entity.getSubject(), num);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the TzEntity overload; the numeric id is turned into a string by concatenation.
     */
    public static void postShare(SCResult entity, String type, String from, int num, final Activity context) {
        if (entity != null) {
            Intent intent = CustomShareBoardEx.newIntent(context, from, type, entity.getC_id() + "", entity.getTitle(), entity.getSubject(), num);
            context.startActivity(intent);
        }
    }

    public static void postShare(HotStockEntity stock, String type, String from, int num, final Activity context) {
        if (stock != null) {
            Intent intent = CustomShareBoardEx.newIntent(context, from, type, stock.getCid() + "", stock.getTitle(), stock.getSubject(), num);
            context.startActivity(intent);
        }

    }

    public static void postShare(TopicEntity stock, String type, String from, int num, final Activity context) {
        if (stock != null) {
            Intent intent = CustomShareBoardEx.newIntent(context, from, type, stock.getCid() + "", stock.getTitle(), stock.getSubject(), num);
            context.startActivity(intent);
        }

    }

    /**
     * Returns a JSON string with the MAC and a device id, or null if any step but a refused
     * telephony ID throws.
     */
    public static String getDeviceInfo(Context context) {
        String  s = null;
        try {
            JSONObject json = new JSONObject();
            android.telephony.TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                device_id = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Throws if the connection info is unavailable, which sends control to the outer catch
            // and makes the result null.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // fall back to the MAC address, then to the Android ID
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            s = NBSJSONObjectInstrumentation.toString(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns an empty list for null, "", "[]" or "null". On a JSON error, such as a missing key,
     * it keeps the entries already parsed and drops the rest.
     */
    public static List<SelectedEntity> parseSelectedData(String data) {
        List<SelectedEntity> stocks = new ArrayList<SelectedEntity>();
        try {
            if (TextUtils.isEmpty(data) || data.equals("[]") || TextUtils.equals(data, "null"))
                return stocks;
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
            for (int j = 0; j < jsonArray.length(); j++) {
                SelectedEntity select = new SelectedEntity();
                // Each array element must be an object; any other element throws
                // ClassCastException, which the catch does not handle.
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

        return stocks;
    }


    /**
     * Passes the author id as a string extra named "uid" to PersonalHomePageActivity.
     */
    public static void turnToPersonPage(int ahthorid, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", ahthorid + "");
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * Returns the device model string from Build.MODEL; the telephony service it fetches plays no
     * part in the result.
     */
    public static String getDivice(Context context) {
        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return android.os.Build.MODEL;
    }

    // Characters matching the range count as two units; the total is halved, rounding up.
    public static int length(String text) {
        int k = 0;

        for (int i = 0; i < text.length(); i++) {
            if (text.substring(i, i + 1).matches("[\u4e00-\u9fa5]"))
                k += 2;
            else
                k++;
        }
        // For example, "ab" plus two characters in the range gives k = 1 + 1 + 2 + 2 = 6, so 3;
        // "a" gives k = 1, which rounds up to 1.
        if (k % 2 > 0)
            k = k / 2 + 1;
        else
            k = k / 2;
        return k;
    }

    /**
     * Shared by all refreshStatus overloads and their timer callbacks; it holds whichever state
     * was written last, not the state of one clip.
     */
    public static boolean isplay = false;

    /**
     * The player most recently made by newPlayer; it is kept so that starting a new clip stops the
     * old one.
     */
    private static SpeexPlayer sCurrentPlayer;

    /** Stops the clip these methods started last, so one clip plays at a time. */
    private static SpeexPlayer newPlayer(String fileName) {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.stopPlay();
        }
        sCurrentPlayer = new SpeexPlayer(fileName);
        return sCurrentPlayer;
    }

    /**
     * When no local file is known, it names a new .spx file under TOPIC_AUDIO_DIR from the current
     * time in milliseconds and hands it to AudioUtils.download with the handler; nothing plays in
     * this call.
     */
    public static void initPlayAudio(TopicEntity stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            // With a local file, it stops the given player and then plays through playAudio, which
            // builds a new player from the file instead of reusing the given one; a null player
            // skips playback.
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingTime(), playAni);

            }
        }

    }

    /**
     * Same flow as the TopicEntity overload, with the clip length read from getSingtime.
     */
    public static void initPlayAudio(FTSupermanBean stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingtime(), playAni);

            }
        }

    }

    /**
     * Same flow as the TopicEntity overload for HotterEntity.
     */
    public static void initPlayAudio(HotterEntity stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingtime(), playAni);

            }
        }

    }

    /**
     * Same flow as the TopicEntity overload for EssenceEntity.
     */
    public static void initPlayAudio(EssenceEntity stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingtime(), playAni);

            }
        }

    }

    /**
     * Same flow as the TopicEntity overload for HotStockEntity.
     */
    public static void initPlayAudio(HotStockEntity stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalAudioUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingTime(), playAni);

            }
        }

    }


    /**
     * Same flow, except that SCResult exposes its file path through getLocalUrl.
     */
    public static void initPlayAudio(SCResult stock, SpeexPlayer splayer, Handler myHandler, ImageView view, AnimationDrawable playAni) {
        String localUrl = stock.getLocalUrl();
        if (localUrl == null || localUrl.equals("")) {
            localUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis() + ".spx";
            AudioUtils.download(stock, localUrl, myHandler);

        } else {
            if (splayer != null) {
                splayer.stopPlay();
                playAudio(stock.isPlay(), localUrl, splayer, view, stock.getSingtime(), playAni);

            }
        }
    }

    /**
     * Acts only when the entity is not flagged as playing and has a local file; the setPlay(false)
     * right before refreshStatus makes it take the start branch.
     */
    public static void playAudio(HotStockEntity stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Same start path as the HotStockEntity overload for FTSupermanBean.
     */
    public static void playAudio(FTSupermanBean stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Same start path as the HotStockEntity overload for HotterEntity.
     */
    public static void playAudio(HotterEntity stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Same start path as the HotStockEntity overload for EssenceEntity.
     */
    public static void playAudio(EssenceEntity stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Same start path, with the file path from getLocalUrl.
     */
    public static void playAudio(SCResult stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {
        if (!stock.isPlay()) {
            String fileName = stock.getLocalUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Same start path as the HotStockEntity overload for TopicEntity.
     */
    public static void playAudio(TopicEntity stock, SpeexPlayer splayer, ImageView view, AnimationDrawable playAni) {

        if (!stock.isPlay()) {
            String fileName = stock.getLocalAudioUrl();
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                stock.setPlay(false);
                refreshStatus(stock, view, splayer1, playAni);

            }

        }
    }

    /**
     * Used by initPlayAudio; passing false to refreshStatus always starts playback, and no entity
     * flag is changed.
     */
    public static void playAudio(boolean isPlay, String fileName, SpeexPlayer splayer, ImageView audioImg, int duration, AnimationDrawable playAni) {
        if (!isPlay) {
            if (fileName != null && !fileName.equals("")) {
                SpeexPlayer splayer1 = newPlayer(fileName);
                refreshStatus(false, duration, audioImg, splayer1, playAni);

            }

        }
    }


    // Toggles playback; when started, a timer calls back after the clip length to stop it again.
    private static boolean refreshStatus(final EssenceEntity stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
        // The entity's flag chooses the branch: true stops the player and puts the still icon
        // back, false starts the player and the animation.
        isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            // The clip length in seconds becomes the timer length in ms; for example, 7 s gives
            // 7000 ms.
            long totalTime = stock.getSingtime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Forces the flag to true so that the recursive call takes the stop branch,
                    // whatever the state is when the timer ends.
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }

   /**
    * Same toggle and timed stop as the EssenceEntity overload, for FTSupermanBean.
    */
   private static boolean refreshStatus(final FTSupermanBean stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
       isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            long totalTime = stock.getSingtime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }
    /**
     * Same toggle and timed stop as the EssenceEntity overload, for HotterEntity.
     */
    private static boolean refreshStatus(final HotterEntity stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
         isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            long totalTime = stock.getSingtime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }

    /**
     * Same toggle and timed stop, with the clip length read from getSingTime.
     */
    private static boolean refreshStatus(final TopicEntity stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
        isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            long totalTime = stock.getSingTime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }

    /**
     * Same toggle and timed stop as the EssenceEntity overload, for SCResult.
     */
    private static boolean refreshStatus(final SCResult stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
          isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            long totalTime = stock.getSingtime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }

    /**
     * Same toggle and timed stop, with the clip length read from getSingTime.
     */
    private static boolean refreshStatus(final HotStockEntity stock, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
        isplay=stock.isPlay();
        if (isplay) {
            audioImg.setImageResource(R.drawable.audio_play1);
            isplay = false;
            stock.setPlay(isplay);
            splayer.stopPlay();
            playAni.stop();
        } else {
            audioImg.setImageDrawable(playAni);
            isplay = true;
            splayer.startPlay();
            playAni.start();
            stock.setPlay(isplay);

            long totalTime = stock.getSingTime() * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    stock.setPlay(isplay);
                    refreshStatus(stock, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }


    /**
     * The same toggle with no entity: only the shared isplay field records the state, and the
     * duration comes from the caller in seconds.
     */
    private static boolean refreshStatus(final boolean isPlay, final int duration, final ImageView audioImg, final SpeexPlayer splayer,
                                         final AnimationDrawable playAni) {
        isplay=isPlay;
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

            // The product is computed in int before widening, so a duration of 0 gives a timer
            // that finishes at once and stops the clip.
            long totalTime = duration * 1000;
            CountDownTimer countDownTimer = new CountDownTimer(
                    totalTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isplay = true;
                    // Passes true so that this call runs the stop branch.
                    refreshStatus(isplay, duration, audioImg, splayer, playAni);

                }
            };
            countDownTimer.start();


        }
        return isplay;
    }

    /**
     * Integer division truncates, and only a quotient above 1 shortens the number: 25000 gives "2"
     * plus the suffix, while 19999 and 15000 stay as they are.
     */
    public static String turnNumToTenThousand(int num) {
        String str;
        if (num / 10000 > 1) {
            str = num / 10000 + "\u4e07";
        } else {
            str = num + "";
        }
        return str;
    }

    /**
     * Sets the text size in sp on the given view as a side effect, then measures it off screen.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int measureTextViewHeight(TextView textView, int textSize, int deviceWidth) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The width may be at most deviceWidth - 40 px; for example, 1080 gives 1040.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth - 40, android.view.View.MeasureSpec.AT_MOST);
        // The height grows to fit every line.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    // Cuts text of three or more lines down to the first two, ending with "...".
    public static String setLimitContent(TextView textView) {
        // getLayout is null until the view has been laid out, so this must run after layout.
        Layout layout = textView.getLayout();
        String result = "";
        int line = textView.getLayout().getLineCount();
        String text = layout.getText().toString();
        if (line >= 3) {
            LogUtils.i(TAG, "line = " + line + "  ");
            for (int i = 0; i < 2; i++) {
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);
                LogUtils.i(TAG, "start = " + start + "  end = " + end);
                if (i == 0) {
                    result += text.substring(start, end);
                    LogUtils.i(TAG, "start = " + start + "  end = " + end + "  result" + result);
                } else if (i == 1) {
                    // Drops the last four chars of line two before adding "...": for start 20 and
                    // end 30 it keeps 20 to 26. Math.max stops a negative range on short lines, so
                    // start 20 and end 23 keep nothing but "...".
                    result += text.substring(start, Math.max(start, end - 4)) + "...";
                    LogUtils.i(TAG, "start = " + start + "  end = " + end + "  result" + result);
                } else {
                    result += "";
                }
            }
            return result;
        } else {
            return text;
        }

    }


    /**
     * Null when external storage is not mounted, so callers must check before building paths from
     * it.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? null : sdDir.toString();

    }

    /**
     * Expects an Activity with a focused view; any other context, or no focus, throws an exception
     * that is swallowed, and the keyboard stays as it was.
     */
    public static void closeInputMethod(Context context) {
        try {
            ((InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((
                    (Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
        }
    }

    public static void openInputMethod(EditText editText) {
        // Focusable in touch mode lets requestFocus succeed while the device is in touch mode, so
        // the keyboard has a focused view to attach to.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Cached from the first context that needs it and reused by the three clipboard methods below.
     */
    public static ClipboardManager mClipboard;

    /**
     * Copies the view's current text as a plain clip labeled "simple text"; the stocks and friends
     * values are only logged.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public static void copyTextViewContent(Context context, TextView desTv, String stocks, String friends) {
        if (mClipboard == null) {
            mClipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        LogUtils.e(TAG, "stocks=" + stocks + "friends=" + friends);
        ClipData clip = ClipData.newPlainText("simple text", desTv.getText());
        mClipboard.setPrimaryClip(clip);

    }

    /**
     * Lazily fills the shared clipboard field and returns it.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public static ClipboardManager getIntance(Context context) {
        if (mClipboard == null) {
            mClipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return mClipboard;
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public static void pasteToResult(Context context, TextView textView, EditText mResultTextView) {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String resultString = "";
        if (mClipboard.hasPrimaryClip()) {
            textView.setText("\u7c98\u8d34");
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(context);
                Log.i("clip_paste", "item : " + i + ": " + str);
                resultString += str;
            }
        }
        mResultTextView.setText(resultString);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: at density 1.5, 15
     * dp gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The reverse of dip2px with the same rounding: at density 1.5, 45 px gives 30 + 0.5, so 30.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
