/*
 * Runs one group chat room screen. It reads the room id from the launching intent, builds and
 * caches the chat view, and loads history from the server when the network is up, or from the
 * local database when it is not. It also loads group member and service info, then sends text,
 * emoji, picture, camera, favorite, live-room, red-envelope and voice messages through
 * GroupChatUtils. Received messages come in through recvMsg and are appended to chatModels, the
 * one list behind GroupChatAdapter that every loader and sender helper also receives. Send results
 * return through stateCallBack, registered in onCreate. Most input actions first pass isSendMsg,
 * which may refuse them with a toast.
 */
package com.yc.ai.group.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.http.HttpHandler;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.mfniu.library.speexlibrary.helper.AudioRecordHandler;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.RefreshableViewByLinearLayout;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.MyGridAdapter;
import com.yc.ai.group.db.manager.ChatMsgTipTab;
import com.yc.ai.group.face.InitFaceUtils;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ChatMsgTip;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.GridData;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.chat.GroupChatUtils;
import com.yc.ai.group.utils.chat.RecvMsgToShowViewEX;
import com.yc.ai.group.utils.chat.ShowDBDataForFragment;
import com.yc.ai.group.utils.chat.ShowDBDataForFragmentEX;
import com.yc.ai.group.view.MyGridView;
import com.yc.ai.topic.widget.CopyEditext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import org.simple.eventbus.EventBus;

@SuppressLint("NewApi")
public class GroupChatFragmentEX extends QZ_BaseFragment implements View.OnClickListener, View.OnTouchListener,
        RefreshableViewByLinearLayout.PullToRefreshListener, PullToRefreshLayout.OnRefreshListener,
        PullToRefreshLayout.OnFirstLoadListener, AdapterView.OnItemClickListener, AudioRecordHandler.OnRecordListener
{
    private GroupChatAdapter adapter;
    /**
     * Static, so one value is shared by every instance of this fragment; it is handed to
     * RecvMsgToShowViewEX on each received message.
     */
    public static GroupChatFragment.AddStockCallBack callback;
    private UILApplication mApp;
    /**
     * Items of the more-actions grid: emptied and refilled on each ib_more click, and read by
     * position in onItemClick.
     */
    private List<GridData> listsGridDatas;
    private MyGridAdapter gridAdapter;
    private boolean isRefresh;
    /**
     * Backing list of the adapter. It is the same instance passed to every loader and sender
     * helper, and the positions reported to stateCallBack index into it, so it must not be
     * replaced.
     */
    private List<ChatModel> chatModels;
    private ChatViewHolder holders;
    private List<List<ChatEmoji>> emojis;
    private Fragment_ChatActivity activity;
    private HttpHandler<String> httpHandlers;
    /**
     * Root view, built once on the first onCreateView call and returned again on later calls.
     */
    public View v;
    private GridData gridData;
    /**
     * Room id resolved in initDatas; it stays 0 until then and is passed to almost every helper
     * call.
     */
    private int qid;
    private FrameLayout flMore;
    private NativeInteMethod client;
    // SD卡根目录路径
    final String mSDCard_RootDir = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    private SpeexRecorder recoder;
    /**
     * Output path handed to takeCamera and read back when the CAMERA_DATA result arrives, so both
     * ends use the same file.
     */
    private String picfile = FileUtils.genImageFilePath("test.jpg");
    private boolean isSend = false;
    private String tag = GroupChatFragmentEX.class.getSimpleName();
    private Timer timer;
    private String mark;
    private int mCurrentAction;
    private int mCurrentDataState;
    private boolean isShort = false;
    private String databasepath = "/yc/voice/";
    private RelativeLayout rl_tip;
    private View top_lines, below_line;
    /**
     * Request codes passed to the picker activities and matched again in onActivityResult.
     */
    private final int PHOTO_PIC = 400;
    private final int CAMERA_DATA = 300;
    private final int RECV_SC_VALUES = 500;
    private final int SHARE_ZBJ = 700;
    private final int SEND_HB = 800;
    /**
     * Count passed with the first offline-message load in getDatas.
     */
    private int PAGE_SIZE = 10;
    /**
     * Main-thread handler used for the 300 ms delayed layout swap when recording starts.
     */
    private Handler mHandler = new Handler();
    /**
     * Created in onCreateView before getDatas, then handed to both the first load and each
     * pull-to-refresh load.
     */
    private List<OffLineListMessage> results = null;
    String types;
    List<Fragment> fragments;
    int count;
    String audiofileName;
    Group_Room_Model model;
    String lastTime = "";
    private String sc_content = "";
    private Intent intent;
    /**
     * Guards onRefresh against starting a second load while one runs; within this class only
     * setLoading clears it.
     */
    private boolean isLoading = false;
    /**
     * Passed once to the next refresh load and then reset to false.
     */
    private boolean isClearMsg = false;
    private InputMethodManager inputManager = null;
    private ProgressBar pb_wait_select_result;
    List<GroupNumbersMsg> numbersMsgs;
    String gad;
    ContactsModel userModel;
    String isGad;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the send-state callback before any view exists, so results of sends started
        // from this screen are reported to stateCallBack.
        SendMsgToSocket.sendCallBack(stateCallBack);
        // The cast fails with ClassCastException if this fragment is hosted by any other activity;
        // marks and num are read from it later.
        activity = (Fragment_ChatActivity) getActivity();

    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (v == null) {
            holders = new ChatViewHolder();
            client = new NativeInteMethod();
            // Inflated without a parent; the fragment framework attaches the returned view to its
            // container.
            v = activity.getLayoutInflater().inflate(R.layout.qz_chat,null, false);
            // Order matters: initDatas sets qid, mApp and adapter, which initView uses, and
            // initView fills the holder fields that setLinstener and the face setup below read.
            initDatas();
            initView();
            setLinstener();
            //初始化表情
            InitFaceUtils.getInstance(getActivity()).Init_viewPager(holders.et_chatMsg, emojis);
            InitFaceUtils.getInstance(getActivity()).Init_Point(holders.ll_face);
            InitFaceUtils.getInstance(getActivity()).Init_Data(holders.vp_contains);
            // Must exist before getDatas, which passes it to the offline loader.
            results = new ArrayList<>();
            getDatas();
            // These loads run after the history load and report into the same adapter.
            loadTLZNumbers(qid);
            loadGroupService(qid);
        } else {
            // On later calls the cached view may still be attached to its old parent, and then it
            // must be detached before it is returned, or adding it to the new container throws
            // IllegalStateException.
            ViewGroup vGroup = (ViewGroup) v.getParent();
            if (vGroup != null) {
                vGroup.removeView(v);
            }
        }
        // Registration happens on every onCreateView call, including the reuse path, and
        // onDestroyView unregisters it, so each view holds one EventBus registration.
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * Prepares state that has no views yet: the emoji lists, the room id and the adapter, and it
     * sets the list action to INIT with data state EMPTY for the loaders.
     */
    private void initDatas() {
        emojis = FaceConversionUtil.getInstace().emojiLists;
        mApp = (UILApplication) activity.getApplicationContext();
        listsGridDatas = new ArrayList<GridData>();
        chatModels = new ArrayList<ChatModel>();
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // The id can arrive as an int or as a string. For example, if no int "qid" is present
        // (giving 0) and "str_qid" is "42", qid becomes 42. A non-numeric string throws
        // NumberFormatException, and the intent must carry extras.
        qid = bundle.getInt("qid");
        String strQid = bundle.getString("str_qid");
        if (qid == 0 && !TextUtils.isEmpty(strQid)) {
            qid = Integer.parseInt(strQid);
        }
        // Built only after qid is resolved, because the adapter keeps the room id.
        adapter = new GroupChatAdapter(activity, chatModels,
                activity.getApplicationContext(), client, qid,emojis);
        mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
        mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
    }

    private void initView() {
        holders.listView = (PullableListView) v.findViewById(R.id.lv_content);
        holders.pullToRefreshLayout = (PullToRefreshLayout) v
                .findViewById(R.id.refresh_view);
        holders.listView.setDividerHeight(0);
        holders.listView.setSelector(new ColorDrawable(Color.WHITE));
        holders.listView.setOnTouchListener(MessageListOnTouchListener);
        top_lines = (View) v.findViewById(R.id.line);
        below_line = (View) v.findViewById(R.id.lines);
        rl_tip = (RelativeLayout) v.findViewById(R.id.rl_tip);
        // Shows the tip strip only the first time this user opens this room. A stored tip record
        // of type "1" hides it; otherwise it is shown and a record is saved so later visits skip
        // it.
        List<ChatMsgTip> chatTips = ChatMsgTipTab.getInstance(getActivity())
                .getChatTipMsg(qid, mApp.getUid(), "1");
        if (chatTips != null && chatTips.size() > 0) {
            if (chatTips != null && chatTips.size() > 0) {
                top_lines.setVisibility(View.GONE);
                below_line.setVisibility(View.GONE);
                rl_tip.setVisibility(View.GONE);
            }
        } else {
            top_lines.setVisibility(View.VISIBLE);
            below_line.setVisibility(View.VISIBLE);
            rl_tip.setVisibility(View.VISIBLE);
            // Hides the strip 3 seconds after it is shown; onTick has nothing to do.
            new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    top_lines.setVisibility(View.GONE);
                    below_line.setVisibility(View.GONE);
                    rl_tip.setVisibility(View.GONE);
                }
            }.start();
            ChatMsgTip model = new ChatMsgTip();
            model.setGroupId(qid);
            model.setUid(mApp.getUid());
            model.setMineId(mApp.getUid());
            model.setType("1");
            model.setTipTypes("");
            ChatMsgTipTab.getInstance(getActivity()).save_chatTip_msg(model);
        }
        holders.ib_emjoy = (ImageButton) v.findViewById(R.id.ib_emjoy);
        // Both fields look up the same view id, so they hold the same button, and that button's
        // clicks reach the ib_sendFace_keybords case in onClick.
        holders.ib_sendMore = (ImageButton) v
                .findViewById(R.id.ib_sendFace_keybords);
        holders.ib_sendPic = (ImageButton) v
                .findViewById(R.id.ib_sendPic_keybords);
        holders.ib_sendFaceKeybord = (ImageButton) v
                .findViewById(R.id.ib_sendFace_keybords);
        holders.ib_more = (ImageButton) v.findViewById(R.id.ib_more);
        holders.et_chatMsg = (CopyEditext) v.findViewById(R.id.et_chat_msg);
        pb_wait_select_result = (ProgressBar) v.findViewById(R.id.pb_wait_select_result);
        holders.btn_record = (Button) v.findViewById(R.id.chat_record_tv);
        holders.ib_mic = (ImageButton) v.findViewById(R.id.ib_mic);
        holders.ib_chat_keybord = (ImageButton) v.findViewById(R.id.chat_keybord);
        holders.btn_sendMsg = (Button) v.findViewById(R.id.btn_send_msg);
        holders.gridview = (MyGridView) v.findViewById(R.id.gridview);
        holders.gridview.setOnItemClickListener(this);
        holders.vp_contains = (ViewPager) v.findViewById(R.id.vp_contains);
        holders.ll_face = (LinearLayout) v.findViewById(R.id.iv_image);
        holders.rl_facechoose = (RelativeLayout) v.findViewById(R.id.rl_facechoose);
        holders.release_record_layout = (LinearLayout) v.findViewById(R.id.release_record_layout);
        holders.audio_recording_layout = (LinearLayout) v.findViewById(R.id.audio_recording_layout);
        holders.volume = (ImageView) v.findViewById(R.id.release_record_volume);
        holders.cancelBtn = (ImageView) v.findViewById(R.id.release_record_cancel_img);
        holders.recordCancel = (LinearLayout) v.findViewById(R.id.release_record_cancel_layout);
        holders.audio_record_progress_layout = (LinearLayout) v.findViewById(R.id.audio_record_progress_layout);
        // The adapter is attached here, so any data the loaders add to chatModels appears through
        // notifications on this list.
        holders.listView.setAdapter(adapter);
        holders.et_chatMsg.addTextChangedListener(textWatcher);
        holders.pullToRefreshLayout.setOnRefreshListener(this);
    }

    private void setLinstener() {
        holders.ib_chat_keybord.setOnClickListener(this);
        holders.ib_emjoy.setOnClickListener(this);
        holders.ib_mic.setOnClickListener(this);
        holders.ib_sendMore.setOnClickListener(this);
        // The record button reacts to touch rather than click, so press and release can start and
        // stop recording separately.
        holders.btn_record.setOnTouchListener(this);
        holders.btn_sendMsg.setOnClickListener(this);
        holders.ib_sendFaceKeybord.setOnClickListener(this);
        holders.ib_sendPic.setOnClickListener(this);
        holders.ib_more.setOnClickListener(this);
        // Touching the input field switches the panels to the text-input layout, the same flag set
        // used by the et_chat_msg case in onClick. Returning false lets the field still take focus
        // and open the keyboard.
        holders.et_chatMsg.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, true, false, false, true, false,
                            false, false, false, true);
                    break;

                default:
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Lets the offline loader, which receives this fragment, clear the loading flag once a refresh
     * ends.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    private void loadTLZNumbers(int qid) {
        GroupChatUtils.getInstance(activity).loadTLZNumberMsgs(adapter, qid,activity, httpHandlers);
    }

    private void loadGroupService(int qid) {
        GroupChatUtils.getInstance(activity).loadGroupMsg(qid, httpHandlers, adapter);
    }

    private void getDatas() {
        // Marks the app as showing this room. onDestroy clears both values again.
        mApp.setChatPage(true);
        mApp.setRoomId(qid);
        String marks = activity.marks;
        // When online, the progress bar is shown and offline messages are fetched with 0 and
        // PAGE_SIZE (10); otherwise stored rows for the room are shown straight from the database.
        if (NetWorkUtils.checkNet(getActivity())) {
            pb_wait_select_result.setVisibility(View.VISIBLE);
            ShowDBDataForFragmentEX.getInstance(getActivity(), mCurrentAction,
                            mCurrentDataState, isRefresh, holders.listView,
                            adapter, chatModels).loadOffLineMsg(
                            GroupChatFragmentEX.this, Integer.toString(qid), 0,
                            PAGE_SIZE, true, holders.listView, chatModels,
                            adapter, true, pb_wait_select_result,
                            holders.pullToRefreshLayout, results, activity.num);
        } else {
            ShowDBDataForFragmentEX.getInstance(getActivity()).showDBDataToView(
                            qid, adapter, chatModels, holders.listView);
        }
    }
    

    /**
     * Switches the panel layout as soon as the field holds text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            // Empty text, for example after a send clears the field, leaves the layout unchanged.
            if (s.length() > 0) {
                    // The flag set depends on whether the emoji panel is showing, so that typing
                    // with the emoji panel open keeps it open.
                    if (InitFaceUtils.getInstance(getActivity()).isFace()) {
                        GroupChatUtils.getInstance(activity)
                                .isVisiable(holders, true, false, false, true,
                                        true, false, false, true, false, true);
                    } else {
                        GroupChatUtils.getInstance(activity)
                                .isVisiable(holders, true, true, false, false,
                                        true, false, false, false, false, true);
                    }
                // Moves the cursor to the end, so text inserted by the emoji panel is followed by
                // the caret.
                holders.et_chatMsg.setSelection(holders.et_chatMsg
                        .getText().length(), holders.et_chatMsg
                        .getText().length());
            }
        }
    };

    /**
     * Touching the message list hides the soft keyboard. It returns false so the list still
     * scrolls and takes item clicks.
     */
    private View.OnTouchListener MessageListOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                GroupChatUtils.getInstance(
                        activity.getApplicationContext()).setKeybordIsHide(
                        activity.getApplicationContext(),
                        holders.et_chatMsg);
            }
            return false;
        }
    };

    @Override
    public void recvMsg(RecvMsgRes res) {
        super.recvMsg(res);
        int senderId = mApp.getUid();
        RecvMsgToShowViewEX.getInstance(getActivity())
                .getContent(GroupChatFragmentEX.this, res, senderId,
                        chatModels, adapter, callback, qid);
        holders.listView.setSelection(chatModels.size() - 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the room markers set in getDatas so the app no longer treats this room as open.
        if (mApp != null) {
            mApp.setChatPage(false);
            mApp.setRoomId(0);
        }
        // Closes any pull gesture that is still showing, by the type of the current list action,
        // so the layout does not stay in its loading state.
        if (mCurrentAction == UIHelper.LISTVIEW_ACTION_REFRESH) {
            holders.pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else if (mCurrentAction == UIHelper.LISTVIEW_ACTION_SCROLL) {
            holders.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes the list rebuilt on the last ib_more click, and it matches the
        // adapter because setGridAdapter wraps that same list.
        GridData gridData = listsGridDatas.get(position);
        String tvImage = gridData.getImg_text();
        if (!TextUtils.isEmpty(tvImage)) {
            // Actions are chosen by label text: photo, camera, favorites, live room and red
            // envelope. Each starts an activity with its request code, and the result is handled
            // in onActivityResult.
            if (tvImage.equals("照片")) {
                if (isSendMsg()) {
                    GroupChatUtils.getInstance(activity).takePicForPhoto(PHOTO_PIC, activity, this);
                } 
                
            } else if (tvImage.equals("拍照")) {
                if (isSendMsg()) {
                    GroupChatUtils.getInstance(activity).takeCamera(picfile,
                            CAMERA_DATA, activity, this);
                }
                
            } else if (tvImage.equals("收藏")) {
                if (isSendMsg()) {
                    GroupChatUtils.getInstance(activity).sendSCView(activity,
                            RECV_SC_VALUES, this);
                }
                
            } else if (tvImage.equals("直播间")) {
                // Unlike the first three actions, live room and red envelope are not gated by
                // isSendMsg.
                GroupChatUtils.getInstance(activity).sendZBJ(activity,
                        SHARE_ZBJ, this);
            } else if(tvImage.equals("发红包")){
                GroupChatUtils.getInstance(activity)
                .sendHB(activity, qid,SEND_HB, numbersMsgs,activity.getApplicationContext(), this);
            }
        }
        // The trace exit pairs with the enter call at the top and must stay after every branch.
        NBSEventTraceEngine.onItemClickExit(view, position);

    }

    @Override
    public void onFirshLoad() {}

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only one refresh runs at a time. This call loads with 1 and the REFRESH action, and
        // passes the clear flag.
        if (!isLoading) {
            isLoading = true;
            ShowDBDataForFragmentEX.getInstance(getActivity(),mCurrentAction,mCurrentDataState, isRefresh,
                            holders.listView, adapter, chatModels).loadLvData(
                            GroupChatFragmentEX.this, qid, true, 1, UIHelper.LISTVIEW_ACTION_REFRESH,
                            holders.listView, chatModels, adapter,
                            pb_wait_select_result, pullToRefreshLayout,
                            results, isClearMsg);
            // The clear flag applies to this one load only.
            if(isClearMsg){
                isClearMsg = false;
            }
        } else{
            // While a load is still running, message 0 is posted to ShowDBDataForFragment's
            // handler instead of starting another load.
            Message message = ShowDBDataForFragment.getInstance(activity).myHandlers.obtainMessage();
            message.what = 0;
            ShowDBDataForFragment.getInstance(activity).myHandlers.sendMessage(message);
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The record button starts recording on ACTION_DOWN and stops and sends on ACTION_UP or
     * ACTION_CANCEL, and only
     * while sending is allowed. Returning false keeps the button's own press handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A refused send leaves the button unpressed and starts no recording.
            boolean isSend = isSendMsg();
            if (isSend) {
                holders.btn_record.setBackgroundResource(R.drawable.chat_push);
                int[] size = new int[2];
                int btn_rc_Y = size[1];
                int btn_rc_X = size[0];
                int[] del_location = new int[2];
                holders.recordCancel.getLocationInWindow(del_location);
                int delY = del_location[1];
                int delX = del_location[0];
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    // Shows the release overlay with its progress part first; the recording part
                    // replaces it 300 ms later unless isShort is set.
                    holders.release_record_layout.setVisibility(View.VISIBLE);
                    holders.audio_record_progress_layout
                            .setVisibility(View.VISIBLE);
                    holders.audio_recording_layout.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!isShort) {
                                holders.audio_record_progress_layout
                                        .setVisibility(View.GONE);
                                holders.audio_recording_layout
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                    holders.recordCancel.setVisibility(View.GONE);
                    // Recording starts after the overlay is set up, on a background thread.
                    startRecord();
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            boolean sendMsg = isSendMsg();
            if (sendMsg) {
                    // onStopRecord receives the recorder, thread, timer and current count before
                    // stopReocord stops the recorder and reads the final time.
                    GroupChatUtils.getInstance(activity).onStopRecord(holders, audioRecorderInstance, audioRecorderThread, timer, count, audiofileName, activity, qid, pb_wait_select_result, activity.getApplicationContext(), holders.listView, chatModels, adapter);
                    stopReocord();
            }
            break;
        }
        return false;
    }

    /**
     * Both are replaced on every startRecord call, so they always refer to the latest recording.
     */
    private Thread audioRecorderThread = null;
    private AudioRecordHandler audioRecorderInstance = null;

    private void startRecord() {
        // Any voice playback is stopped before recording starts.
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        }
        // Each recording gets a fresh timer and a count reset to 0.
        timer = new Timer();
        count = 0;
        UUID.randomUUID().toString();
        // The file name is the current time in milliseconds plus ".spx", placed in the voice
        // folder given by FileUtils.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".spx";
        audiofileName = FileUtils.genVoiceFilePath(fileName);
        audioRecorderInstance = new AudioRecordHandler(audiofileName);
        audioRecorderInstance.setListener(this);
        audioRecorderThread = new Thread(audioRecorderInstance);
        // The flag is set before start, and Thread.start makes it visible to the new thread.
        audioRecorderInstance.setRecording(true);
        audioRecorderThread.start();
    }

    private void stopReocord() {
        holders.btn_record.setBackgroundResource(R.drawable.chat_up);
        // If onTimeOut has already stopped and sent this recording, the flag is false here and the
        // send below is skipped, so a timed-out clip is not sent twice.
        boolean wasRecording = audioRecorderInstance.isRecording();
        if (wasRecording) {
            audioRecorderInstance.setRecording(false);
        }
        // The recorder's elapsed time becomes the count carried in the content.
        count = (int) audioRecorderInstance.getRecordTime();
        String title = activity.getTitle().toString().trim();
        // The marker is added to the activity title only once, since a title that already ends
        // with it is left alone.
        if (!title.endsWith("--录制结束")) {
            activity.setTitle(title + "    --录制结束");
        }
        // Voice content is the path and count joined by "#". For example, a count of 5 gives
        // ".../<millis>.spx#5".
        String content = audiofileName + "#" + count;
        int senderId = UILApplication.getInstance().getUid();
        Receiver receiver = new Receiver();
        receiver.setId(qid);
        receiver.setType(1);
        DateUtil.getDate();
        // A zero count, as from a quick tap, is not sent.
        if (count > 0 && wasRecording) {
            GroupChatUtils.getInstance(activity).sendVoiceToSocket(content, qid, pb_wait_select_result, holders.listView, chatModels, adapter, content, activity, audiofileName);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each case switches the input panels through isVisiable with its own ten-flag pattern.
        // All cases except et_chat_msg run only when isSendMsg allows it.
        switch (view.getId()) {
        case R.id.ib_emjoy:
            boolean isState = isSendMsg();
            if (isState) {
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, false, false, true, false, true,
                            false, true, false, true);
                GroupChatUtils.getInstance(activity).setKeybordIsHide(
                        activity, holders.et_chatMsg);
            }
            break;
        case R.id.ib_sendFace_keybords:
            boolean states = isSendMsg();
            if (states) {
                    // Opens the soft keyboard and then switches to the text-input layout.
                    GroupChatUtils.getInstance(activity).setKeybordIsVisable(
                            holders.et_chatMsg);
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, true, false, false, true, false,
                            false, false, false, true);
            }
            break;
        case R.id.ib_more:
            // The grid list is emptied and refilled on every click and then wrapped in a new
            // adapter, so items are not duplicated.
            if (listsGridDatas != null && listsGridDatas.size() > 0) {
                listsGridDatas.clear();
            }
            GroupChatUtils.getInstance(
                    activity.getApplicationContext()).initGridData(gridData,
                    listsGridDatas);
            setGridAdapter();
            boolean state = isSendMsg();
            if (state) {
                GroupChatUtils.getInstance(activity).isVisiable(
                        holders, false, true, true, false, false, true,
                        false, false, false, true);
                GroupChatUtils.getInstance(activity).setKeybordIsHide(
                        activity, holders.et_chatMsg);
            }
            break;
        case R.id.ib_sendPic_keybords:
            boolean sendMsg = isSendMsg();
            if (sendMsg) {
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, true, true, false, false, true,
                            false, false, true, false);
            }
            break;
        case R.id.et_chat_msg:
            GroupChatUtils.getInstance(activity).isVisiable(
                    holders, true, true, false, false, true, false,
                    false, false, false, true);
            break;
        case R.id.ib_mic:
            boolean sendState = isSendMsg();
            if (sendState) {
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, true, false, false, false,
                            false, true, false, true, false);
                GroupChatUtils.getInstance(activity).setKeybordIsHide(
                        activity, holders.et_chatMsg);
            }
            break;
        case R.id.chat_keybord:
            boolean isSend = isSendMsg();
            if (isSend) {
                    GroupChatUtils.getInstance(activity).isVisiable(
                            holders, true, true, false, false, false,
                            true, false, false, false, true);
            }
            break;
        case R.id.btn_send_msg:
            boolean isSendMsgs = isSendMsg();
            if (isSendMsgs) {
                // Emoji content goes through the face sender whenever the emoji panel is showing;
                // otherwise it is sent as plain text. Either helper receives the input field.
                boolean isFace = InitFaceUtils.getInstance(getActivity()).isFace();
                String content = holders.et_chatMsg.getText().toString();
                int senderId = mApp.getUid();
                if (isFace) {
                    GroupChatUtils.getInstance(activity).sendFaceMsgToSocket(qid, pb_wait_select_result, content, senderId, activity, holders.listView, chatModels, adapter, holders.et_chatMsg);
                } else {
                    GroupChatUtils.getInstance(activity).sendTextMsgToSocket(holders, qid, activity, content, senderId, pb_wait_select_result, holders.listView, chatModels, adapter, holders.et_chatMsg);
                }
            }
                    break;

                default:
                    break;
                }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Looks up the room record and the user's record, saving both into fields, and returns false
     * with a toast when sending is barred. For example, with types "1" and the room's gad "1", the
     * room toast is shown. With types "1", gad "0" and the user's isGad "1", the contact toast is
     * shown. If types is empty or not "1", the method returns true.
     */
    private boolean isSendMsg() {
        model = GroupChatUtils.getInstance(activity).selectJYEvent(activity, qid,adapter);
        gad = model.getIsgad();
        userModel = GroupChatUtils.getInstance(activity).getUserMsg(activity, qid, mApp, adapter);
        isGad = userModel.getIsgad();
        if (!TextUtils.isEmpty(gad) && gad.equals("1")
                && !TextUtils.isEmpty(types) && types.equals("1")) {
            GroupChatUtils.getInstance(activity).setJYToast(activity);
            return false;
        } else if (!TextUtils.isEmpty(types) && types.equals("1")
                && !TextUtils.isEmpty(isGad) && isGad.equals("1")) {
            GroupChatUtils.getInstance(activity).setContactsJYToast(activity);
            return false;
        }
        return true;
    }

    private void setGridAdapter() {
        gridAdapter = new MyGridAdapter(activity, listsGridDatas);
        holders.gridview.setAdapter(gridAdapter);
    }

    /**
     * Created with no looper argument, so it runs messages on the thread that built this fragment.
     */
    Handler myHandlers = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2000:
                ChatModel model = (ChatModel) msg.obj;
                // Case 2000 comes from stateCallBack after a successful event-9 send. If
                // sc_content holds text, that text is then sent to the room as an event-1 message.
                if (model.getEvent() == 9
                        && !TextUtils.isEmpty(sc_content)) {
                    int senderId = mApp.getUid();
                    String times = DateUtil.getDate();
                    int events = 1;
                    Receiver receivers = new Receiver();
                    receivers.setId(qid);
                    receivers.setType(1);
                            GroupChatUtils.getInstance(activity).sendMsg("",
                                    sc_content, events, senderId, times, qid,
                                    receivers, 0, 1, pb_wait_select_result,
                                    activity, holders.listView, chatModels,
                                    adapter);
                    sc_content = "";
                }
                // sc_content is cleared in both branches, so stored text is used at most once.
                sc_content = "";
                break;
            }
        };
    };

    /**
     * Called by SendMsgToSocket with the list position of the message it sent. Positions outside
     * chatModels are ignored.
     */
    public SendMsgToSocket.SendStateCallBack stateCallBack = new SendMsgToSocket.SendStateCallBack() {

        @Override
        public void sendState(int result, int position, GroupChatAdapter.Holder holder) {
            Message message = myHandlers.obtainMessage();
            if (position >= 0 && position < chatModels.size()) {
                ChatModel model = chatModels.get(position);
                // Result 0 sets isSuccessful to 1, and any other result sets it to 2. The adapter
                // is then refreshed to show the new state.
                if (result == 0) {
                    model.isSuccessful = 1;
                } else {
                    model.isSuccessful = 2;
                }
                adapter.notifyDataSetChanged();
                // Only successful event-9 sends post the follow-up message 2000.
                if (result == 0 && (model.getEvent() == 9)) {
                    message.obj = model;
                    message.what = 2000;
                    myHandlers.sendMessage(message);
                }
            }
        }
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(tag, "resultCode===" + resultCode + "requestCode==="
                + "" + requestCode);
        // Cancelled picks return other codes and are ignored. SEND_HB
        // results are not handled here.
        if (resultCode == Activity.RESULT_OK) {
            // Each request code is routed to its helper, which sends the picked or captured item
            // to the room and adds it to chatModels.
            if (requestCode == PHOTO_PIC) {
                GroupChatUtils.getInstance(activity).sendTakePicMsgTosocket(data, activity, qid, pb_wait_select_result, holders.listView, chatModels, adapter);
            } else if (requestCode == CAMERA_DATA) {
                // The camera result uses picfile, the path given to takeCamera, since the image is
                // written there.
                GroupChatUtils.getInstance(activity).sendCameraMsgToSocket(pb_wait_select_result, holders.listView, chatModels, adapter, picfile,activity, qid);
            } else if (requestCode == RECV_SC_VALUES) {
                GroupChatUtils.getInstance(activity).sendSCMsgToSocket(data, qid, pb_wait_select_result, holders.listView, chatModels,adapter, picfile, activity);
            } else if (requestCode == SHARE_ZBJ) {
                GroupChatUtils.getInstance(activity).sendZBJMsgToSocket(data, qid, pb_wait_select_result, holders.listView,chatModels, adapter, picfile, activity);
            }
        }
    }

    /**
     * Holds the screen's input and panel views together, so GroupChatUtils helpers can toggle
     * their visibility as one unit.
     */
    public class ChatViewHolder {
        public Button btn_record;
        public CopyEditext et_chatMsg;
        public Button btn_sendMsg;
        public ImageButton ib_emjoy;
        public ImageButton ib_sendMore;
        public ImageView volume, cancelBtn;
        public PullToRefreshLayout pullToRefreshLayout;
        public LinearLayout audio_record_progress_layout;
        public LinearLayout audio_recording_layout;
        public LinearLayout release_record_layout;
        public LinearLayout recordCancel;
        public PullableListView listView;
        public LinearLayout ll_face;
        public MyGridView gridview;
        public ViewPager vp_contains;
        public RelativeLayout rl_facechoose;
        public ImageButton ib_sendPic;
        public ImageButton ib_sendFaceKeybord;
        public ImageButton ib_more;
        public LinearLayout ll_more;
        public LinearLayout ll_zbj;
        public ImageView iv_zbj;
        public ImageButton ib_mic;
        public ImageButton ib_chat_keybord;
    }

    /**
     * This is called by the recorder off the UI thread, which is why the view work is posted with
     * runOnUiThread. The stored time is forced to 60, and count is read back from it before the
     * content is built.
     */
    @Override
    public void onTimeOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holders.release_record_layout.setVisibility(View.GONE);
                // Clearing the recording flag here is what makes stopReocord skip its own send
                // when the finger is lifted later.
                if (audioRecorderInstance.isRecording()) {
                    audioRecorderInstance.setRecording(false);
                }
                audioRecorderInstance.setRecordTime(60);
                count = (int) audioRecorderInstance.getRecordTime();
                String content = audiofileName + "#" + count;
                // The second argument is the room id, as in stopReocord; the sender is the user id.
                GroupChatUtils.getInstance(activity).sendVoiceToSocket(content, qid, pb_wait_select_result, holders.listView, chatModels, adapter, content, activity, audiofileName);
            }
        });
    }

    @Override
    public void onVolumeChange(int volumeLevel) {
        GroupChatUtils.getInstance(activity).setVolumeChange(volumeLevel, activity, holders.volume);
    }

}
