/*
 * Supplies the group-chat screen with helpers for its input bar, its attachment panel, its message
 * list and two server loads. Each send method builds a content string, usually of '#'-joined
 * fields, and a Receiver whose id is the group id and whose type is 1. It then hands both to
 * sendMsg, which appends ChatModel rows to the caller's chatModels list and refreshes the caller's
 * GroupChatAdapter. The picker and camera launchers only start activities under caller-chosen
 * request codes; the matching send method is later given the returned Intent or the same photo
 * path. loadGroupMsg and loadTLZNumberMsgs POST to the server and push the parsed results into the
 * adapter, which selectJYEvent and getUserMsg read back.
 */
package com.yc.ai.group.utils.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.mfniu.library.speexlibrary.helper.AudioRecordHandler;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.activity.BindFundActivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.face.InitFaceUtils;
import com.yc.ai.group.fragment.GroupChatFragmentEX;
import com.yc.ai.group.hb.SendHongBaoActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupNumber;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.TLZListResult;
import com.yc.ai.group.jsonres.TLZMsgs;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.GridData;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.FuncsSet;
import com.yc.ai.group.utils.PicRotateUtils;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.bean.MineCollectionEntity;
import com.yc.ai.topic.widget.CopyEditext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupChatUtils {
    /**
     * Set by getInstance and held in a static field, so the one object outlives any single screen
     * that asked for it.
     */
    public static GroupChatUtils instance;
    private Context mContext;

    public GroupChatUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the first call creates the object, so the context passed then is the one stored; later
     * calls return that same object whatever context they pass.
     */
    public static GroupChatUtils getInstance(Context context){
        if (instance == null){
            instance = new GroupChatUtils(context);
        }
        return instance;
    }

    /**
     * Hides the soft keyboard tied to the window that holds the given view; flag 0 adds no extra
     * hide conditions.
     */
    public void setKeybordIsHide(Context context,View et_chatMsg){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_chatMsg.getWindowToken(), 0);
    }

    /**
     * Appends exactly eight entries to the given list, in display order: photo album, camera,
     * collection, live room, then four entries with empty text that share one drawable. The list
     * is not cleared first, so a second call leaves sixteen entries. The gridData argument is
     * overwritten for every entry.
     */
    public void initGridData(GridData gridData, List<GridData> listsGridDatas){
        gridData = new GridData();
        gridData.setImg_text("照片");
        gridData.setImgs(R.drawable.chat_photo);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("拍照");
        gridData.setImgs(R.drawable.tlz_photograph);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("收藏");
        gridData.setImgs(R.drawable.qz_sc);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("直播间");
        gridData.setImgs(R.drawable.share_zbj);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("");
        gridData.setImgs(R.drawable.qz_send_hb_bg);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("");
        gridData.setImgs(R.drawable.qz_send_hb_bg);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("");
        gridData.setImgs(R.drawable.qz_send_hb_bg);
        listsGridDatas.add(gridData);

        gridData = new GridData();
        gridData.setImg_text("");
        gridData.setImgs(R.drawable.qz_send_hb_bg);
        listsGridDatas.add(gridData);
    }

    /**
     * Group-wide message, as opposed to setContactsJYToast, which concerns the current user alone.
     */
    public void setJYToast(Context context){
        CustomToast.customToast("当前讨论组已设置全体禁言", context);
    }

    public void setContactsJYToast(Context context){
        CustomToast.customToast("您已被禁言", context);
    }

    /**
     * Returns the group record the adapter holds; loadGroupMsg fills it through saveDB, where
     * isgad is copied from the group's allgad value.
     */
    public Group_Room_Model selectJYEvent(Context context,int qid,GroupChatAdapter adapter){
        return adapter.getGroupInfo();
    }

    /**
     * Looks up the adapter's member entry for the current uid and copies its type and isgad as
     * strings, e.g. type 3 and isgad 1 give "3" and "1". With no entry for that uid it falls back
     * to type "1" and isgad "2".
     */
    public ContactsModel getUserMsg(Context context,int qid,UILApplication mApp,GroupChatAdapter adapter){
        ContactsModel model = new ContactsModel();
        GroupNumbersMsg bean = adapter.getGroupNumberInfo(UILApplication.getInstance().getUid());
        if (bean != null){
            model.setContacts_type(""+bean.getType());
            model.setIsgad(""+bean.getIsgad());
        }else{
            model.setContacts_type("1");
            model.setIsgad("2");
        }
        return model;
    }

    /**
     * @param et_chatMsg          文本输入框
     */

    public void setKeybordIsVisable(View et_chatMsg) {
        // requestFocus can only succeed in touch mode on a view that is focusable in touch mode,
        // and the keyboard request below targets the focused view.
        et_chatMsg.setFocusable(true);
        et_chatMsg.setFocusableInTouchMode(true);
        et_chatMsg.requestFocus();
        // The short delay lets the focus request settle before the keyboard is asked to show. The
        // runnable is posted to the view, so it runs on the UI thread.
        et_chatMsg.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_chatMsg.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_chatMsg, 0);
            }
        }, 10);
    }

    /**
     * Turns one outgoing message into one or more ChatModel rows on chatModels, all sharing the
     * same event, sender, time, receiver, room id, status flags and localUrl. SplitMsgContent
     * splits the content first, so one call can add several rows. isSuccess and isShown go
     * straight into the public fields; every send method here passes 0 and 1, except the voice
     * send, which passes 0 for isShown.
     */
    public void sendMsg(String localUrl,String content, final int event, int senderId, String time, final int qids,
                        Receiver receiver, int isSuccess, int isShown,View pb_wait_select_result,Context context,final PullableListView listView,List<ChatModel> chatModels,GroupChatAdapter adapter) {
        int state = pb_wait_select_result.getVisibility();
        // A visible progress view means an earlier request is still pending, so
        // nothing is appended and no toast is shown.
        if (View.VISIBLE == state) {
        } else {
            // A null or empty split result shows the empty-content toast once; an empty piece
            // inside a non-empty list shows the toast for that piece while the other pieces are
            // still appended.
            List<String> listContent = SplitMsgContent.getInstance(context).getSplitContent(content);
            if (listContent != null && listContent.size() > 0) {
                for (int i = 0; i < listContent.size(); i++) {
                    String contents = listContent.get(i);
                    if (!TextUtils.isEmpty(contents)) {
                        ChatModel models = new ChatModel();
                        models.setData(contents);
                        models.setEvent(event);
                        models.setSender(senderId);
                        models.setTime(time);
                        models.setReceiver(receiver);
                        models.setRoomId(Integer.toString(qids));
                        models.isSuccessful = isSuccess;
                        models.isShown = isShown;
                        models.setLocalUrl(localUrl);
                        chatModels.add(models);
                        // The adapter is refreshed after each piece rather than once at the end,
                        // so a message split into three pieces triggers three refreshes.
                        adapter.notifyDataSetChanged();
                        // Posting defers the scroll until after the list has taken in the data
                        // change; chatModels.size() is read when the runnable runs, so the target
                        // lies past the newest row and brings the end of the list into view.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(chatModels.size() + 1);
                            }
                        });
                    } else {
                        com.yc.ai.common.widget.CustomToast.showToast("发送内容不能为空");
                    }
                }
            } else {
                com.yc.ai.common.widget.CustomToast.showToast("发送内容不能为空");
            }
        }
    }

    /**
     * 文本框消失或出现
     */

    public void isVisiable(GroupChatFragmentEX.ChatViewHolder holders,boolean isMore, boolean isEmjoy, boolean isLLMore, boolean isFaceChoose, boolean isSendKeyBord,boolean isMic, boolean isKeybord, boolean isSendFaceKeybord, boolean isTouchTalk, boolean isEditContent) {
        // Each of the ten flags sets one control to VISIBLE or GONE, so hidden controls also give
        // up their layout space. In parameter order the flags drive the more button, emoji button,
        // attachment grid, face chooser, send button, mic button, keyboard button and
        // face-keyboard button. isTouchTalk drives btn_record and isEditContent drives et_chatMsg,
        // though the body applies these two in the reverse order.
        if (isMore) {
            holders.ib_sendMore.setVisibility(View.VISIBLE);
        } else {
            holders.ib_sendMore.setVisibility(View.GONE);
        }

        if (isEmjoy) {
            holders.ib_emjoy.setVisibility(View.VISIBLE);
        } else {
            holders.ib_emjoy.setVisibility(View.GONE);
        }

        if (isLLMore) {
            holders.gridview.setVisibility(View.VISIBLE);
        } else {
            holders.gridview.setVisibility(View.GONE);
        }

        if (isFaceChoose) {
            holders.rl_facechoose.setVisibility(View.VISIBLE);
        } else {
            holders.rl_facechoose.setVisibility(View.GONE);
        }

        if (isSendKeyBord) {
            holders.btn_sendMsg.setVisibility(View.VISIBLE);
        } else {
            holders.btn_sendMsg.setVisibility(View.GONE);
        }

        if (isMic) {
            holders.ib_mic.setVisibility(View.VISIBLE);
        } else {
            holders.ib_mic.setVisibility(View.GONE);
        }

        if (isKeybord) {
            holders.ib_chat_keybord.setVisibility(View.VISIBLE);
        } else {
            holders.ib_chat_keybord.setVisibility(View.GONE);
        }

        if (isSendFaceKeybord) {
            holders.ib_sendFaceKeybord.setVisibility(View.VISIBLE);
        } else {
            holders.ib_sendFaceKeybord.setVisibility(View.GONE);
        }

        if (isEditContent) {
            holders.et_chatMsg.setVisibility(View.VISIBLE);
        } else {
            holders.et_chatMsg.setVisibility(View.GONE);
        }

        if (isTouchTalk) {
            holders.btn_record.setVisibility(View.VISIBLE);
        } else {
            holders.btn_record.setVisibility(View.GONE);
        }
    }

    /**
     * 照片
     */

    public void takePicForPhoto(int PHOTO_PIC,Activity context,GroupChatFragmentEX fragment) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            intent.setAction(Intent.ACTION_PICK);
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // In both branches the unsupported-picker toast only warns; the launch below is still
            // attempted.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
               com.yc.ai.common.widget.CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            }
        } else {
            if (!FuncsSet.isIntentAvailable(context, Intent.ACTION_PICK)) {
                com.yc.ai.common.widget.CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            }
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Any Throwable from the launch, not only ActivityNotFoundException, is caught and
        // reported with the same unsupported-picker toast.
        try {
            fragment.startActivityForResult(intent, PHOTO_PIC);
        } catch (Throwable e) {
            com.yc.ai.common.widget.CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            String str = Build.MODEL;
        }
    }

    /**
     * 相机
     */

    public void takeCamera(String picfile,int CAMERA_DATA, Activity activity,GroupChatFragmentEX fragment) {
        // Asks a camera app to write the photo to picfile through EXTRA_OUTPUT, so the same path
        // must later reach sendCameraMsgToSocket, which decodes that file. Without external
        // storage only a toast is shown, and a missing camera app is caught and reported by toast.
        // The result returns to the fragment under CAMERA_DATA.
        if (FileUtils.isSdCardExist()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picfile)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            try {
                fragment.startActivityForResult(intent, CAMERA_DATA);
            } catch (ActivityNotFoundException e) {
                com.yc.ai.common.widget.CustomToast.showToast(R.string.camera_not_prepared);
            }
        } else {
            com.yc.ai.common.widget.CustomToast.showToast(R.string.sdcard_not_exist_toast);
        }

    }

    /**
     * 收藏
     *
     */

    public void sendSCView(Activity activity,int RECV_SC_VALUES,GroupChatFragmentEX fragment) {
        // Opens Mine_SCActivity with mark "ChatFragments" for a result under RECV_SC_VALUES;
        // sendSCMsgToSocket reads the sc_* extras such a result carries.
        Intent intent = new Intent(activity, Mine_SCActivity.class);
        intent.putExtra("mark", "ChatFragments");
        fragment.startActivityForResult(intent, RECV_SC_VALUES);
    }

    /**
     * 直播间
     */

    public void sendZBJ(Activity activity,int SHARE_ZBJ,GroupChatFragmentEX fragment) {
        // Opens MineCollectionActivity for a result under SHARE_ZBJ; sendZBJMsgToSocket reads the
        // "select_entity" list from the returned Intent.
        Intent intent = new Intent(activity, MineCollectionActivity.class);
        intent.putExtra("chat", "chat");
        fragment.startActivityForResult(intent, SHARE_ZBJ);
    }

    /**
     * Opens either screen only when the network check passes; otherwise it shows the no-network
     * toast. User type 1 opens SendHongBaoActivity with from 1, rid as the group id string and
     * group_num as the member count, e.g. qid 88 with 12 members gives rid "88" and group_num 12.
     * Any other type opens BindFundActivity.
     */
    public void sendHB(Activity activity,int qid,int SEND_HB,List<GroupNumbersMsg> numbersMsgs,Context context,GroupChatFragmentEX fragment) {
        boolean isNetState = NetWorkUtils.checkNet(activity);
        if (isNetState) {
        int userType = UILApplication.getInstance().getUserType();
        /**
         * 如果资金账户没有绑定则先绑定
         */
        if (userType == 1) {
            Intent intent = new Intent(activity, SendHongBaoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putString("rid", qid + "");
            bundle.putInt("group_num",numbersMsgs.size());
            intent.putExtras(bundle);
            // Unlike the other launchers here, this one starts from the activity, so the SEND_HB
            // result reaches the activity's onActivityResult rather than the fragment's.
            activity.startActivityForResult(intent, SEND_HB);
        } else {

            Intent intent = new Intent(activity, BindFundActivity.class);
            // Started without a request code, so no result comes back from this screen.
            fragment.startActivity(intent);
        }}
        else{
            com.yc.ai.common.widget.CustomToast.showToast("世界上最远的距离是没网");
        }
    }

    /*************
     * 文本发送
     *************/
    public void sendTextMsgToSocket(final GroupChatFragmentEX.ChatViewHolder holders,final int qid, Activity activity, String content, int senderId, View pb_wait_select_result, PullableListView listView, List<ChatModel> chatModels, GroupChatAdapter adapter, CopyEditext et_chatMsg){
        // Resets the input bar before sending: the more button, emoji button, mic button and text
        // field are shown, and the grid, face chooser, send button, keyboard button, face-keyboard
        // button and record button are hidden. The text is then sent as event 1 and the field
        // cleared; content is already a separate String, so clearing the field does not change
        // what was sent.
        isVisiable(holders,true, true, false, false, false, true, false, false, false, true);
        String time = DateUtil.getDate();
        int event = 1;
        Receiver receiver = new Receiver();
        receiver.setId(qid);
        receiver.setType(1);
        GroupChatUtils.getInstance(activity).sendMsg("",content, event, senderId, time, qid, receiver, 0, 1,pb_wait_select_result, activity,listView, chatModels, adapter);
        et_chatMsg.setText("");
        if (!TextUtils.isEmpty(content)) {

        }
    }

    /*************
     * 表情发送
     * *************/

    public void sendFaceMsgToSocket(int qid, View pb_wait_select_result, String content, int senderId, Activity activity, PullableListView listView, List<ChatModel> chatModels, GroupChatAdapter adapter, CopyEditext et_chatMsg) {
        // Sends the content as event 7 without changing input-bar visibility, clears the text
        // field, then calls setFace(false) on InitFaceUtils.
        String time = DateUtil.getDate();
        int event = 7;// 表情
        Receiver receiver = new Receiver();
        receiver.setId(qid);
        receiver.setType(1);
        sendMsg("",content, event, senderId, time, qid, receiver, 0, 1,pb_wait_select_result, activity, listView, chatModels, adapter);
        et_chatMsg.setText("");
        if (!TextUtils.isEmpty(content)) {
        }
        InitFaceUtils.getInstance(activity).setFace(false);
    }

    /**
     * 相册图片发送
     */

    public void sendTakePicMsgTosocket(Intent data, Activity activity,int qid, View pb_wait_select_result,PullableListView listView,List<ChatModel> chatModels,GroupChatAdapter adapter){
        // A URI with an authority is resolved through the MediaStore DATA column, and one without
        // is read as a plain file path. The decoded bitmap is saved through the group FileUtils
        // and sent as event 3, with the saved name as localUrl and content "name#width/height": a
        // 1080×1920 bitmap saved as img.jpg gives "img.jpg#1080/1920". Null data or a failed
        // decode shows the choose-image toast.
        Bitmap bitmap = null;
        if (data != null) {
            String path;
            Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // A null cursor ends the method silently, with no toast.
                if (null == cursor) {
                    return;
                }
                // Only the first row is read, and the cursor is closed before decoding starts.
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
            } else {
                path = uri.getPath();
            }
            try {
                bitmap = PicRotateUtils.revitionImage(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            String fileNames = com.yc.ai.group.utils.FileUtils.getInstance(activity).saveImageForMobile(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String content = fileNames + "#" + width + "/" + height;
            int event = 3;
            int senderId = UILApplication.getInstance().getUid();
            String times = DateUtil.getDate();
            Receiver receiver = new Receiver();
            receiver.setId(qid);
            receiver.setType(1);
            sendMsg(fileNames,content, event, senderId, times, qid, receiver, 0, 1,pb_wait_select_result, activity, listView, chatModels, adapter);
        } else {
            com.yc.ai.common.widget.CustomToast.showToast("请选择图片文件");
        }
    }

    /**
     * 拍摄发送
     */

    public void sendCameraMsgToSocket(View pb_wait_select_result,PullableListView listView,List<ChatModel> chatModels,GroupChatAdapter adapter,String picfile,Activity activity,int qid) {
        // Uses the same event and content format as the album send, but decodes picfile, the path
        // takeCamera gave the camera app. A null bitmap sends nothing and shows no toast, and an
        // IOException is only printed.
        try {
            Bitmap bitmap = PicRotateUtils.revitionImage(picfile);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                String fileNames = com.yc.ai.group.utils.FileUtils.getInstance(activity).saveImageForMobile(bitmap);
                String content = fileNames + "#" + width + "/" + height;
                int event = 3;
                int senderId = UILApplication.getInstance().getUid();
                String times = DateUtil.getDate();
                Receiver receiver = new Receiver();
                receiver.setId(qid);
                receiver.setType(1);
                sendMsg(fileNames,content, event, senderId, times, qid, receiver, 0, 1,pb_wait_select_result, activity, listView, chatModels, adapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*************
     * 收藏发送
     */

    public void sendSCMsgToSocket(Intent data, int qid, View pb_wait_select_result, PullableListView listView, List<ChatModel> chatModels, GroupChatAdapter adapter, String picfile, Activity activity) {
        // Null data sends nothing. Otherwise six fields are joined with '#' and sent as event 9
        // from the current uid, with no localUrl.
        if (data != null) {
            String title = data.getExtras().getString("sc_title_mark");
            String content = data.getExtras().getString("sc_content_mark");
            int types = data.getExtras().getInt(Mine_SCActivity.SC_TYPES);
            int cid = data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
            data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
            int colunId = data.getExtras().getInt(Mine_SCActivity.SC_CLOUMNID);
            int isstify = data.getExtras().getInt(Mine_SCActivity.SC_ISTIFY);
            String strTypes = Integer.toString(types);
            int event;
            String contents;
            int senderIds;
            // Column 8 puts "ask" in the fifth field; column 9 and every other column put "0".
            // With title "T", content "C", cid 12, type 2, isstify 1 and column 8 the result is
            // "T#C#12#2#ask#1", and with column 9 it is "T#C#12#2#0#1".
            if (colunId == 8) {
                contents = title + "#" + content + "#" + cid + "#" + strTypes + "#" + "ask" + "#" + isstify;
            } else if (colunId == 9) {
                contents = title + "#" + content + "#" + cid + "#" + strTypes + "#" + "0" + "#" + isstify;
            } else {
                contents = title + "#" + content + "#" + cid + "#" + strTypes + "#" + "0" + "#" + isstify;
            }
            senderIds = UILApplication.getInstance().getUid();
            event = 9;

            Receiver receiver = new Receiver();
            receiver.setId(qid);
            receiver.setType(1);
            String time = DateUtil.getDate();
            sendMsg("",contents, event, senderIds, time, qid, receiver, 0, 1,pb_wait_select_result, activity, listView, chatModels, adapter);
        }
    }

    /**
     * 直播间发送
     */

    public void sendZBJMsgToSocket(Intent data, int qid, View pb_wait_select_result, PullableListView listView, List<ChatModel> chatModels, GroupChatAdapter adapter, String picfile, Activity activity) {
        // Each selected entity becomes its own event-24 message, in list order, with fields
        // name#hash#0#playtime#image. For example, name "Live", hash "h1", playtime 30 and image
        // "a.png" give "Live#h1#0#30#a.png". A null or empty list sends nothing.
        ArrayList<MineCollectionEntity.MineEntity> mineEntity = (ArrayList<MineCollectionEntity.MineEntity>) data.getExtras().getSerializable("select_entity");
        if (mineEntity != null && mineEntity.size() > 0) {
            for (int i = 0; i < mineEntity.size(); i++) {
                MineCollectionEntity.MineEntity entity = mineEntity.get(i);
                String vHash = entity.getHash();
                String image = entity.getImage();
                String name = entity.getName();
                int playTime = entity.getPlaytime();
                String contents = name + "#" + vHash + "#" + 0 + "#" + playTime + "#" + image;
                int senderIds = UILApplication.getInstance().getUid();
                int events = 24;

                Receiver receiver = new Receiver();
                receiver.setId(qid);
                receiver.setType(1);
                String time = DateUtil.getDate();
                sendMsg("",contents, events, senderIds, time, qid, receiver, 0, 1,pb_wait_select_result, activity, listView, chatModels, adapter);
            }
        }
    }

    /**
     * 语音发送
     */

    public void sendVoiceToSocket(String content, int qid, View pb_wait_select_result, PullableListView listView, List<ChatModel> chatModels, GroupChatAdapter adapter, String picfile, Activity activity,String audioFileName) {
        // Sends the caller's content as event 5 with the recorded file name as localUrl, and
        // passes 0 for isShown where the other sends pass 1.
        int senderId = UILApplication.getInstance().getUid();
        Receiver receiver = new Receiver();
        receiver.setId(qid);
        receiver.setType(1);
        String time = DateUtil.getDate();
        int event = 5;
        sendMsg(audioFileName,content, event, senderId, time, qid, receiver, 0, 0,pb_wait_select_result, activity, listView, chatModels, adapter);
    }

    /**
     * 获取成员列表信息
     */

    public void loadTLZNumberMsgs(final GroupChatAdapter adapter,int qid,final Activity activity,HttpHandler<String> mhttpHandler) {
        // POSTs qid, type 1, tokenMark and token to the member endpoint. On success the response
        // is parsed into a map keyed by uid and handed to the adapter. A null map changes nothing,
        // and parse exceptions and request failures are dropped without feedback.
        String url = "https://mm.app.example/newcircle/getMember";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
        values.add(new BasicNameValuePair("type", "1"));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        mhttpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    HashMap<Integer, GroupNumbersMsg> map = GroupNumber.parse(result);
                    if (map != null) {
                        adapter.updateNumberInfoList(map);
                        // The autoboxed int uid matches the map's Integer keys by value. When the
                        // current user is missing from the member map, the removed-from-group
                        // toast is shown and the hosting activity finishes.
                        if (!map.containsKey(UILApplication.getInstance().getUid())) {
                            com.yc.ai.common.widget.CustomToast.showToast("您已被移除该讨论组");
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 获取讨论组信息
     */

    public void loadGroupMsg(final int qid, HttpHandler<String> mhttpHandler, final GroupChatAdapter adapter) {
        // POSTs uid, qid, tokenMark and token to the group endpoint; a non-empty response is
        // parsed into TLZMsgs and its results passed to saveDB. Empty responses and failures leave
        // the adapter's group record as it was.
        String url = "https://mm.app.example/newcircle/circleList";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
        values.add(new BasicNameValuePair("qid", "" + qid));
        values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        mhttpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        TLZMsgs tlzMsgs = JsonUtil.getJson(TLZMsgs.class, result);
                        if (tlzMsgs != null) {
                            TLZListResult msgResults = tlzMsgs.getResults();
                            saveDB(msgResults, adapter, qid);
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a new Group_Room_Model and passes it to updateGroupInfo. The room id comes from the
     * qid argument, not from the item, and int fields become decimal strings, e.g. allgad 1
     * becomes isgad "1" and receiver_news 0 becomes newMsgTip "0". A null items leaves the adapter
     * untouched.
     */
    private void saveDB(TLZListResult items, GroupChatAdapter adapter, int qid) {
        if (items != null) {
            Group_Room_Model model = new Group_Room_Model();
            items.getC_id();
            String roomName = items.getTitle();
            String image = items.getImage();
            int seeInfo = items.getSeeinfo();
            int allGad = items.getAllgad();
            items.getType();
            items.getNum();
            items.getImage();
            int receivers = items.getReceiver_news();
            int uid = items.getUid();
            model.setGroup_name(roomName);
            model.setRoomId(Integer.toString(qid));
            model.setGroup_icon(image);
            model.setIsgad(Integer.toString(allGad));
            model.setSeeinfo(Integer.toString(seeInfo));
            model.setNewMsgTip(Integer.toString(receivers));
            model.setUserId(uid + "");
            adapter.updateGroupInfo(model);
        }
    }

    /**
     * 长按录音
     */

    public void onRecord(GroupChatFragmentEX.ChatViewHolder holders, MotionEvent event,Handler mHandler,boolean isShort,AudioRecordHandler audioRecorderInstance,Thread audioRecorderThread,Timer timer,int count,String audiofileName) {
        // 录音
        holders.btn_record.setBackgroundResource(R.drawable.chat_push);
        // After switching the record button to its pressed look, this compares the touch position
        // against the button position. When the test passes it shows the release hint and progress
        // layout and hides the recording layout and cancel view.
        int[] location = new int[2];
        int btn_rc_Y = location[1];
        int btn_rc_X = location[0];
        int[] del_location = new int[2];
        holders.recordCancel.getLocationInWindow(del_location);
        int del_Y = del_location[1];
        int del_x = del_location[0];

        if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
            holders.release_record_layout.setVisibility(View.VISIBLE);
            holders.audio_record_progress_layout.setVisibility(View.VISIBLE);
            holders.audio_recording_layout.setVisibility(View.GONE);
            // isShort is a parameter copied when onRecord runs, so after 300 ms the check sees
            // that value, not any later change; when it is false the progress layout gives way to
            // the recording layout.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShort) {
                        holders.audio_record_progress_layout.setVisibility(View.GONE);
                        holders.audio_recording_layout.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
            holders.recordCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any playing audio first and names the file from the current time in milliseconds with
     * a .spx suffix. It resolves the file's path with FileUtils.genVoiceFilePath and runs a new
     * AudioRecordHandler on its own thread, turning recording on before the thread starts.
     */
    private void startRecord(AudioRecordHandler audioRecorderInstance,Thread audioRecorderThread,Timer timer,int count,String audiofileName){
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            // stop play audio
            AudioPlayerHandler.getInstance().stopPlayer();
        }
        timer = new Timer();
        UUID uuid = UUID.randomUUID();
        // set audio recorder parameters, and start recording
        audiofileName = System.currentTimeMillis() + ".spx";
        String fileurl = FileUtils.genVoiceFilePath(audiofileName);
        audioRecorderInstance = new AudioRecordHandler(fileurl);
        audioRecorderThread = new Thread(audioRecorderInstance);
        audioRecorderInstance.setRecording(true);
        audioRecorderThread.start();
    }

    /**
     * 停止录音
     */

    public void onStopRecord(final GroupChatFragmentEX.ChatViewHolder holders,final AudioRecordHandler audioRecorderInstance,final Thread audioRecorderThread,final Timer timer,final int count,final String audiofileName,Activity activity,int qid,final View pb,Context context,final PullableListView listView,final List<ChatModel> chatModels,final GroupChatAdapter chatAdapter) {
        // Hides the release hint and the cancel view shown while recording.
        holders.release_record_layout.setVisibility(View.GONE);
        holders.recordCancel.setVisibility(View.GONE);

    }

    /**
     * The image change is posted through runOnUiThread, so this may be called from any thread. The
     * level picks one of six images by half-open ranges: below 200 amp1, 200–599 amp2, 600–1199
     * amp3, 1200–2399 amp4, 2400–9999 amp5, and 10000 or more amp6. For example, 750 gives amp3,
     * and negative values fall in the first range.
     */
    public void setVolumeChange(final int voiceValue, Activity activity, final ImageView volume){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voiceValue < 200.0) {
                    volume.setImageResource(R.drawable.amp1);
                } else if (voiceValue >= 200.0 && voiceValue < 600) {
                    volume.setImageResource(R.drawable.amp2);
                } else if (voiceValue >= 600.0 && voiceValue < 1200) {
                    volume.setImageResource(R.drawable.amp3);
                } else if (voiceValue >= 1200.0 && voiceValue < 2400) {
                    volume.setImageResource(R.drawable.amp4);
                } else if (voiceValue >= 2400.0 && voiceValue < 10000) {
                    volume.setImageResource(R.drawable.amp5);
                } else if (voiceValue >= 10000.0) {
                    volume.setImageResource(R.drawable.amp6);
                }
            }
        });

    }
}
