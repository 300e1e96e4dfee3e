/*
 * Runs the chat screen for one group room: it shows an input bar that can switch between text, an
 * emoji pager, a "more" panel and voice recording, and it sends each message as JSON through a
 * native socket client. Outgoing messages are serialized on a background task, parsed back into a
 * RecvMsgRes for local display, and added to msg_res, which the ChatAdapter then shows. Incoming
 * messages reach recvMsg, get a display event code, and are added to the same list; most kinds are
 * also written to the local message table. Pictures and voice clips are first uploaded by HTTP
 * POST to a signed URL, and the URL returned by the server is then sent as the message. onCreate
 * must build things in order: inflate v, find the views, create the adapter, then build the emoji
 * pages, then their dots, then the pager.
 */
package com.yc.ai.group.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.yc.ai.R;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.emotion.FaceRelativeLayout;
import com.yc.ai.common.emotion.ViewPagerAdapter;
import com.yc.ai.common.utils.ConverChatCharacters;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.adapter.ChatAdapter;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;
import com.yc.ai.mine.activity.Mine_SCActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment for the chat screen. Its root view is inflated once in onCreate and handed back from
 * onCreateView. It is also the click listener for the input bar, the touch listener for the record
 * button, and the item listener for every emoji grid.
 */
public class ChatFragment extends QZ_BaseFragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private ImageButton ib_face;
    private ImageButton ib_more;
    private ImageButton ib_sendFace_keybords;
    private ImageButton ib_sendPic_keybord;
    private ImageButton ib_mic;
    private LinearLayout ll_more;
    private ImageView iv_pic;
    private ImageView ib_sc;
    private ImageView ib_stock;
    /**
     * Root layout, kept for the fragment's whole life. onDestroyView detaches it from its parent
     * so that onCreateView can return the same view again.
     */
    private View v;
    private View view;
    private FrameLayout fl;
    private EditText et_chat_msg;
    private Button btn_send_msg;
    private Intent intent;
    private RelativeLayout rl_facechoose;
    private LinearLayout ll_image;
    /**
     * File path of the last picture chosen in the gallery. It is filled by the MediaStore query in
     * onActivityResult, and upLoadImg does nothing while it is empty.
     */
    String picPath = "";
    private ViewPager vp_contains;
    /**
     * Static, so every instance shares one socket client, and each onCreate replaces it with a new
     * one.
     */
    static NativeInteMethod client;
    /**
     * Emoji pager pages: a blank transparent view, one GridView per emoji list, then another blank
     * view. Grid pages therefore sit at pager indices 1 to n.
     */
    private ArrayList<View> pageViews;
    private List<List<ChatEmoji>> emojis;
    private List<FaceAdapter> faceAdapters;
    /**
     * Indicator dots, one per entry in pageViews at the same index. The dots for the two blank
     * pages are hidden.
     */
    private ArrayList<ImageView> pointViews;
    private FaceRelativeLayout.OnCorpusSelectedListener mListener;
    /**
     * Messages sent or received in this session. Rows are only added after a successful send or on
     * receipt.
     */
    List<RecvMsgRes> msg_res;
    ChatAdapter adapter;
    /**
     * Index into faceAdapters for the emoji page on screen, which is the pager index minus one.
     * onItemClick uses it to find the tapped emoji.
     */
    private int current = 0;
    /**
     * Set by any tap in an emoji grid. The next send then uses event 2004 with the raw text
     * instead of event 2001, and that send clears the flag again.
     */
    private boolean isFace = false;

    /**
     * Request code for the gallery picker, checked in onActivityResult.
     */
    private static int PHOTO_PIC = 10001;

    private Button btn_record;

    /**
     * Root of external storage. Voice recordings are written under this path plus databasepath.
     */
    static final String mSDCard_RootDir = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    private String mark = "";
    /**
     * Folder, below the storage root, where each new recording is created.
     */
    private String databasepath = "/yc/voice/";
    private String SendDatabasePath = "/yc/send_voice/";

    private SpeexRecorder recoder;
    /**
     * Only the file name of the current recording: a random UUID plus ".spx".
     */
    private String fileName;
    /**
     * Full path of the current recording. onRcord sets it, and onUpLoadVoice reads the file from
     * it.
     */
    private String audiofileName;
    private String voiceFilePath = "";
    private String sendVoicePath = "";

    private Timer timer;
    /**
     * Recording ticks. onRcord resets it to 0, and myHandler adds one each second. It is sent as
     * the clip length and stops the recording after 60.
     */
    int count = 0;
    /**
     * Request code for a stock-code result, which is sent as event 2006.
     */
    private static int START_RESULT_VALUES = 10;
    /**
     * Request code for the favorites screen, whose result is sent as event 2005.
     */
    private static int RECV_SC_VALUES = 10000;

    /**
     * Request code for the stock search screen. Its result only counts when the result code is
     * 100.
     */
    private static int STOCK_CODE = 3000;

    private ImageButton chat_keybord;
    /**
     * Room id taken from the "qid" intent extra. A text send is refused while it is 0.
     */
    int qid;

    /**
     * Static, and set through sendAddStockCallBack. It receives an HQDetailFragment for each stock
     * code taken from a result.
     */
    public static AddStockCallBack callback;

    /**
     * Static copy of the SC_CONTENT_TEXT extra from the last favorites result.
     */
    public static String recv_context = "";

    /**
     * Callback type that sendPosition stores in the static field datas.
     */
    public static interface SendPositionOrData {
        public void sendPosition(String data, int position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("ssssssssss", "onActivityCreated");
    }

    /**
     * Returns the view that onCreate already inflated, so no new layout is inflated here. The
     * Fragment lifecycle runs onCreate first, so v is set by this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e("ChatFragment", "onCreateView");
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so it can be created before any container exists. onCreateView
        // then returns it.
        v = getActivity().getLayoutInflater().inflate(R.layout.qz_chat, null);
        // Takes the emoji lists from the shared FaceConversionUtil instance. Init_viewPager makes
        // one grid page for each list.
        emojis = FaceConversionUtil.getInstace().emojiLists;
        // Replaces the static client, so older instances now use this new one too.
        client = new NativeInteMethod();
        initView();
        getDatas();
        Init_viewPager();
        Init_Point();
        Init_Data();
        List<ContactsMessage_Model> model_contactsMessage = new ArrayList<ContactsMessage_Model>();
        model_contactsMessage = ContactsMessageTab.getInstace(getActivity())
                .getAllRoomsContactsMessage("998");
        for (int i = 0; i < model_contactsMessage.size(); i++) {
            String msg_content = model_contactsMessage.get(i).getMsg_content();
        }
        Log.e("ChatFragment", "onCreate");
        // Registers markCallBack with the adapter. This must come after getDatas, because getDatas
        // creates the adapter.
        adapter.sendMarkCallBack(markCallBack);
    }

    private void getDatas() {
        Intent intent = getActivity().getIntent();
        // If the "qid" extra is missing, Bundle.getInt returns 0, which onClick treats as having
        // no room id.
        qid = intent.getExtras().getInt("qid");
        List<ContactsMessage_Model> model = new ArrayList<ContactsMessage_Model>();
        model = ContactsMessageTab.getInstace(getActivity())
                .getAllRoomsContactsMessage(Integer.toString(qid));
        // The list starts with messages stored for this room. msg_res begins empty; the first
        // sent or received message replaces the adapter data with msg_res.
        adapter = new ChatAdapter(model, getActivity(), true);
        listView.setAdapter(adapter);
        msg_res = new ArrayList<RecvMsgRes>();
        Log.e("ChatFragment", qid + "圈子id");
    }

    /**
     * Finds every widget inside v and sends their clicks to onClick. The record button gets this
     * fragment as its touch listener instead.
     */
    private void initView() {
        // 初始化控件

        listView = (ListView) v.findViewById(R.id.lv_content);
        // A zero divider height leaves no separator lines between chat rows.
        listView.setDividerHeight(0);
        ib_mic = (ImageButton) v.findViewById(R.id.ib_mic);
        et_chat_msg = (EditText) v.findViewById(R.id.et_chat_msg);
        ib_face = (ImageButton) v.findViewById(R.id.ib_emjoy);
        ib_more = (ImageButton) v.findViewById(R.id.ib_more);
        ll_more = (LinearLayout) v.findViewById(R.id.ll_more);
        iv_pic = (ImageView) v.findViewById(R.id.ib_pic);
        ib_sc = (ImageView) v.findViewById(R.id.ib_sc);
        ib_stock = (ImageView) v.findViewById(R.id.ib_money);
        ib_sendFace_keybords = (ImageButton) v
                .findViewById(R.id.ib_sendFace_keybords);
        ib_sendPic_keybord = (ImageButton) v
                .findViewById(R.id.ib_sendPic_keybords);
        btn_record = (Button) v.findViewById(R.id.chat_record_tv);
        chat_keybord = (ImageButton) v.findViewById(R.id.chat_keybord);
        btn_send_msg = (Button) v.findViewById(R.id.btn_send_msg);

        rl_facechoose = (RelativeLayout) v.findViewById(R.id.rl_facechoose);
        ll_image = (LinearLayout) v.findViewById(R.id.iv_image);
        vp_contains = (ViewPager) v.findViewById(R.id.vp_contains);

        btn_record.setOnTouchListener(this);
        btn_send_msg.setOnClickListener(this);
        chat_keybord.setOnClickListener(this);
        ib_mic.setOnClickListener(this);
        ib_face.setOnClickListener(this);
        ib_more.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        ib_sc.setOnClickListener(this);
        ib_stock.setOnClickListener(this);
        ib_sendFace_keybords.setOnClickListener(this);
        ib_sendPic_keybord.setOnClickListener(this);

        // The "more" panel starts hidden. Only the ib_more click makes it visible.
        ll_more.setVisibility(View.GONE);
        // The watcher switches the bar to the send button as soon as the field holds any text.
        et_chat_msg.addTextChangedListener(textWatcher);
        // Keeps the last row the user tapped. markCallBack sends this index, not the position the
        // adapter passes in.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {

                currentPostion = position;
            }
        });
    }

    /**
     * Builds the emoji pages with a blank page at each end. For example, three emoji lists give
     * five pages, and the grids sit at indices 1, 2 and 3.
     */
    @SuppressLint("HandlerLeak")
    private void Init_viewPager() {
        pageViews = new ArrayList<View>();

        View nullView1 = new View(getActivity());
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<FaceAdapter>();
        // Each grid sends item clicks to this fragment's onItemClick. That method picks the right
        // FaceAdapter through current.
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(getActivity());
            FaceAdapter adapter = new FaceAdapter(getActivity(), emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Each grid shows seven emoji per row and stretches the column width to fill the page.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        View nullView2 = new View(getActivity());
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * Makes one dot per page, blank pages included, so a dot's index always equals its page index.
     * The two end dots are hidden, and dot 1 starts highlighted because the pager opens on page 1.
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Raw ints in LayoutParams are pixels, so each dot is 8x8 px with 10 px of space on
            // each side.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            ll_image.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);

        }

    }

    /**
     * Attaches the pages, opens on page 1, the first grid, and sets current to 0 to match.
     */
    private void Init_Data() {
        vp_contains.setAdapter(new ViewPagerAdapter(pageViews));

        vp_contains.setCurrentItem(1);
        current = 0;
        vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Moves from pager index to adapter index. For example, page 2 maps to
                // faceAdapters.get(1).
                current = arg0 - 1;
                draw_Point(arg0);
                // Landing on a blank end page moves the pager back to the grid next to it and
                // highlights that grid's dot. With five pages, landing on page 4 moves back to
                // page 3 and lights dot 3.
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        vp_contains.setCurrentItem(arg0 + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        vp_contains.setCurrentItem(arg0 - 1);
                        pointViews.get(arg0 - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Highlights the dot at index and resets all the others from 1 upward. Dot 0 stays hidden and
     * is never touched here.
     */
    public void draw_Point(int index) {

        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }

    }

    /**
     * Toggles the soft keyboard on a Timer thread after a 2 ms delay.
     */
    private void openSoftInput() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ChatFragmetn", "onDestory");
    }

    /**
     * Because v outlives the view hierarchy, it must be detached from its old parent, or
     * onCreateView would hand back a view that still has one. removeAllViewsInLayout clears every
     * child of that parent, not only v.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除全部View
        ViewGroup mGroup = (ViewGroup) v.getParent();
        if (mGroup != null) {
            mGroup.removeAllViewsInLayout();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("ChatFragmetn", "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Each case switches the input bar into one mode by setting the visibility of its buttons and
     * panels. The send case also builds and sends a message.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // Opens the forum activity.
        case R.id.iv_share:
            // 跳到论坛评论页面
            intent = new Intent(getActivity(), GL_ForumActivity.class);
            startActivity(intent);
            break;

        case R.id.ib_emjoy: // 点击表情按钮弹出表情
            rl_facechoose.setVisibility(View.VISIBLE);
            ll_more.setVisibility(View.GONE);
            ib_face.setVisibility(View.GONE); // 表情图标隐藏
            ib_more.setVisibility(View.VISIBLE); // 更多显示
            ib_sendPic_keybord.setVisibility(View.GONE);
            ib_sendFace_keybords.setVisibility(View.VISIBLE);
            // Hides the keyboard so the emoji panel can take its place.
            InputMethodManager imms = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imms.hideSoftInputFromWindow(et_chat_msg.getWindowToken(), 0);

            break;

        case R.id.ib_sendFace_keybords: // 点击发送表情按钮 显示键盘
            rl_facechoose.setVisibility(View.GONE);
            ib_sendFace_keybords.setVisibility(View.GONE);
            ib_more.setVisibility(View.VISIBLE); // 加号显示
            ll_more.setVisibility(View.GONE);
            ib_sendPic_keybord.setVisibility(View.GONE);
            ib_face.setVisibility(View.VISIBLE); // 表情显示

            // Shows the keyboard after 100 ms on a Timer thread. The task cancels its own timer so
            // the thread ends. It also returns early if the fragment has already left its
            // activity.
            final Timer timers = new Timer();
            timers.schedule(new TimerTask() {
                @Override
                public void run() {
                    timers.cancel();
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_chat_msg, 0);
                }
            }, 100);

            break;

        // Shows the "more" panel with the picture, favorites and stock buttons, and hides both the
        // emoji panel and the keyboard.
        case R.id.ib_more: // 点击加号参弹出更多功能
            ib_more.setVisibility(View.INVISIBLE);
            ib_sendPic_keybord.setVisibility(View.VISIBLE);
            ll_more.setVisibility(View.VISIBLE);
            rl_facechoose.setVisibility(View.GONE);
            ib_face.setVisibility(View.VISIBLE); // 表情显示
            ib_sendFace_keybords.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_chat_msg.getWindowToken(), 0);
            break;

        case R.id.ib_sendPic_keybords: // 点击发送图片按钮 显示键盘
            ib_more.setVisibility(View.VISIBLE); // 加号显示
            ib_sendPic_keybord.setVisibility(View.INVISIBLE);
            ll_more.setVisibility(View.GONE);
            ib_face.setVisibility(View.VISIBLE); // 表情显示
            rl_facechoose.setVisibility(View.GONE);
            ib_face.setVisibility(View.VISIBLE);
            ib_sendFace_keybords.setVisibility(View.GONE);
            // The same delayed keyboard request as in the emoji-to-keyboard case, guarded for a
            // detached activity in the same way.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_chat_msg, 0);
                }
            }, 100);

            break;

        // Voice mode: the text field and send button are hidden, and the hold-to-record button is
        // shown.
        case R.id.ib_mic: // 点击语音波形图标开始说话
            chat_keybord.setVisibility(View.VISIBLE);
            ib_mic.setVisibility(View.GONE);
            et_chat_msg.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.GONE);
            btn_record.setVisibility(View.VISIBLE);
            ib_sendPic_keybord.setVisibility(View.GONE);
            ib_more.setVisibility(View.VISIBLE);

            break;

        // Back to text mode. The send button stays hidden until the watcher sees text.
        case R.id.chat_keybord: // 点击键盘按钮
            chat_keybord.setVisibility(View.GONE);
            ib_mic.setVisibility(View.VISIBLE);
            et_chat_msg.setVisibility(View.VISIBLE);
            btn_record.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.GONE);

            break;

        case R.id.btn_send_msg: // 点击发送消息
            Log.d("ChatActivity", "et_chat_msg.getText()=======" + et_chat_msg.getText() + "isFace===" + isFace);
            // Text path: the content is converted with ConverChatCharacters.toUTF8 and sent as
            // event 2001. Emoji path: the field text is sent unchanged as event 2004.
            if (isFace != true) {

                String content = et_chat_msg.getText().toString();
                String str_content = ConverChatCharacters.toUTF8(content);
                SendMsgReq msgReq = new SendMsgReq();
                msgReq.setData(str_content);
                msgReq.setSender(99999);
                msgReq.setEvent(2001);
                Receiver receiver = new Receiver();
                // With no room id a toast is shown and the break leaves the switch. The clearing
                // below is skipped, so the typed text stays in the field.
                if (qid == 0) {
                    CustomToast.customToast("圈子id不能为空", getActivity());
                    break;
                } else {
                    receiver.setId(qid);
                    receiver.setType(1);
                    msgReq.setReceiver(receiver);

                    asyntaskSendData(msgReq);
                }

            } else if (isFace == true) {

                CharSequence content = "";
                String face = et_chat_msg.getText().toString();
                Log.e("substring---", content.toString());
                SendMsgReq msgReq = new SendMsgReq();
                msgReq.setData(face);
                msgReq.setSender(99999);
                // 设置表情事件
                msgReq.setEvent(2004);
                Receiver receiver = new Receiver();
                // The emoji path does not check qid and uses whatever value it holds.
                receiver.setId(qid);
                receiver.setType(1);
                msgReq.setReceiver(receiver);

                asyntaskSendData(msgReq);
                isFace = false;
            }

            // Clearing the field fires the watcher with length 0, which changes nothing. The
            // visibility calls that follow are what hide the send button.
            et_chat_msg.setText("");
            chat_keybord.setVisibility(View.GONE);
            ib_mic.setVisibility(View.VISIBLE);
            et_chat_msg.setVisibility(View.VISIBLE);
            btn_record.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.GONE);

            break;

        case R.id.ib_pic: // 点击图片按钮
            takePicForPhoto();
            break;

        case R.id.ib_sc: // 点击收藏按钮
            intent = new Intent(getActivity(), Mine_SCActivity.class);
            startActivityForResult(intent, RECV_SC_VALUES);
            break;

        // A toast is shown instead of opening the stock search when the fragments list has more
        // than 6 entries.
        case R.id.ib_money: // 点击股票按钮

            Fragment_ChatActivity chat = new Fragment_ChatActivity();
            ArrayList<Fragment> fragments = chat.fragmentes;
            if (fragments.size() > 6) {
                CustomToast.customToast("每个讨论组30分钟内最多可添加5只股票",
                        getActivity());
            } else {
                // Opens the stock search with this fragment as the one that gets the result.
                // onActivityResult accepts only result code 100 for it.
                HQSearchStockActivity.startChartAction(getActivity(),
                        ChatFragment.this, null, STOCK_CODE);
            }

            break;
        default:
            break;
        }

    }

    /**
     * Pressing the button starts a recording and releasing it stops and uploads. Returning false
     * lets the button keep its normal touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            onRcord();
            break;

        // The missing break falls into the default case, which does nothing.
        case MotionEvent.ACTION_UP:
            stopRecord();

        default:
            break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // current picks the adapter of the page on screen, and position indexes that page's emoji
        // list.
        ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(
                position);
        // The flag is set even when the delete icon is tapped, so the next send goes out as event
        // 2004.
        isFace = true;
        String emojiStr = emoji.getFaceName();
        // The delete icon removes a whole "[...]" token when the cursor sits right after its "]",
        // and otherwise removes one character. For "hi[smile]" with the cursor at 9, substring(8)
        // is "]", the last "[" is at 2, and delete(2, 9) leaves "hi".
        if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = et_chat_msg.getSelectionStart();
            String text = et_chat_msg.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1);
                // substring(selection - 1) runs to the end of the text, so this matches only when
                // the "]" is the last character.
                if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    et_chat_msg.getText().delete(start, end);
                    return;
                }
                et_chat_msg.getText().delete(selection - 1, selection);
            }
        }
        // The emoji text is appended to the end of the field, not at the cursor.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            if (mListener != null) {
                mListener.onCorpusSelected(emoji);
            }
            Log.e("ChatCeShi", et_chat_msg.getSelectionEnd() + "");
            et_chat_msg.append(emoji.getCharacter());
        }

    }

    /**
     * Only afterTextChanged affects the screen. Once the field is not empty it shows the send
     * button and hides the mic and the record button. An empty field does not reverse this.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                chat_keybord.setVisibility(View.GONE);
                ib_mic.setVisibility(View.GONE);
                et_chat_msg.setVisibility(View.VISIBLE);
                btn_record.setVisibility(View.GONE);
                btn_send_msg.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Sends on the calling thread. The request is serialized, parsed back into a RecvMsgRes for
     * local display, and written to the socket. The row is added to msg_res whatever the send
     * returns.
     */
    private void sendData(SendMsgReq msg) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String shijian = sdf.format(date);
        System.out.println("shijian11" + shijian + "fasong-------------");
        String s = JsonParser.toJson(msg);
        Log.e("json解析之后的", s);
        Log.d("chatactivity", "msg=======211===" + msg + "ss=11=" + s);
        RecvMsgRes res = null;
        try {
            res = (RecvMsgRes) JsonUtil.getJson(RecvMsgRes.class, s);
            System.out.println("发送前解析的----" + res.data);
            Log.d("chatactivity", "msg=======sss222===" + msg + "ss==22==" + s);
        } catch (HttpException e1) {
            e1.printStackTrace();
        } // 解析成数据对象
        int result = client.senddata(s, s.getBytes().length);
        if (msg.getEvent() == 2001) {
            res.event = 1; // 发送消息
            msg_res.add(res);
            adapter.notifyDataSetChanged();
        } else if (msg.getEvent() == 2002) {
            res.event = 3; // 发送图片
            msg_res.add(res);
            adapter.notifyDataSetChanged();
        } else if (msg.getEvent() == 2003) {
            res.event = 5; // 发送语音
            msg_res.add(res);
            adapter.notifyDataSetChanged();
        } else if (msg.getEvent() == 2004) {
            res.event = 7; // 发送表情
            msg_res.add(res);
            adapter.notifyDataSetChanged();
        } else if (msg.getEvent() == 2005) {
            res.event = 9;
            msg_res.add(res);
            adapter.notifyDataSetChanged();
        }

        if (result == 0) {
            System.out.println("发送成功了----");

        }
    }

    /**
     * The JSON step and the socket write run on a background thread. onPostExecute runs on the
     * main thread and adds the row only when senddata returns 0. Sent codes map to odd display
     * codes: 2001→1, 2002→3, 2003→5, 2004→7, 2005→9. Other codes, such as 2006 and 2007, keep the
     * parsed value.
     */
    public void asyntaskSendData(final SendMsgReq msg) {

        new AsyncTask<Boolean, Integer, Boolean>() {

            // Carries the parsed message from doInBackground to onPostExecute, where it is added
            // to msg_res.
            private RecvMsgRes res = null;

            @Override
            protected Boolean doInBackground(Boolean... params) {

                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String shijian = sdf.format(date);
                System.out.println("shijian11" + shijian + "fasong-------------");
                String s = JsonParser.toJson(msg);
                Log.e("json解析之后的", s);
                Log.d("chatactivity", "msg=======211===" + msg + "ss=11=" + s);
                try {
                    // Turning the request JSON back into a RecvMsgRes gives a display row with the
                    // same data, sender and receiver as the outgoing message.
                    res = (RecvMsgRes) JsonUtil.getJson(RecvMsgRes.class, s);
                    System.out.println("发送前解析的----" + res.data);
                    Log.d("chatactivity", "msg=======sss222===" + msg + "ss==22==" + s);
                } catch (HttpException e1) {
                    e1.printStackTrace();
                } // 解析成数据对象
                // The length passed is the byte count in the platform default charset, which is
                // UTF-8 on Android. Chinese text is therefore longer than s.length(): "你好" is 6
                // bytes.
                int result = client.senddata(s, s.getBytes().length);
                if (msg.getEvent() == 2001) {
                    res.event = 1; // 发送消息
                } else if (msg.getEvent() == 2002) {
                    res.event = 3; // 发送图片
                } else if (msg.getEvent() == 2003) {
                    res.event = 5; // 发送语音
                } else if (msg.getEvent() == 2004) {
                    res.event = 7; // 发送表情
                } else if (msg.getEvent() == 2005) {
                    res.event = 9;
                }

                if (result == 0) {
                    System.out.println("发送成功了----");
                    return true;
                }
                return false;

            }

            @Override
            protected void onPostExecute(Boolean result) {
                // 发送成功后在主线程刷新列表
                if (result) {
                    msg_res.add(res);
                    adapter.setData(msg_res, false);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Received codes map to even display codes: 2001→2, 2002→4, 2003→6, 2004→8, 2005→10, 2007→12,
     * 2008→14. Only 2001 to 2005 get the local receive time. Of those, 2002 is the one not saved
     * to the message table.
     */
    @Override
    public void recvMsg(RecvMsgRes res) {
        super.recvMsg(res);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String shijian = sdf.format(date);
        Log.e("ChatFragment", res.data + res.sender + "" + res.event);
        if (res != null && res.getEvent() == 2001) {

            // Text rows are stored with message type 2, the sender id, the room id and a fixed
            // sender icon.
            res.event = 2;
            res.time = shijian;
            ContactsMessage_Model model = new ContactsMessage_Model();
            model.setMsg_content(res.getData());
            model.setMsg_from(Integer.toString(res.sender));
            model.setMsg_from_icon("http://c.example/images/photo/20131203173409.jpg");
            model.setRoomId(Integer.toString(res.getReceiver().getId()));
            model.setMsg_type(Integer.toString(2));
            model.setMsg_time(shijian);
            saveToTabs(model, res.getReceiver().getId());
            msg_res.add(res);
            // The adapter is pointed at msg_res from the first sent or received message on. Rows
            // loaded from the database in getDatas are replaced by this in-memory list.
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();

        } else if (res != null && res.getEvent() == 2002) {

            res.event = 4;
            res.time = shijian;
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();
        } else if (res != null && res.getEvent() == 2003) {

            res.event = 6;
            res.time = shijian;
            // A received voice row stores the path kept in shared preferences, not the message
            // data.
            String voiceFilePath = SharedPreferenceEdit.getQZVoice(getActivity());
            Log.e("jieshouyuyinbaocun", voiceFilePath);
            ContactsMessage_Model model = new ContactsMessage_Model();
            model.setMsg_content(voiceFilePath);
            model.setMsg_from(Integer.toString(res.getSender()));
            model.setMsg_to(Integer.toString(res.getReceiver().getId()));
            model.setMsg_type(Integer.toString(6));
            model.setRoomId(Integer.toString(res.getReceiver().getId()));
            model.setMsg_time(shijian);
            saveToTabs(model, res.getReceiver().id);
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();
        } else if (res != null && res.getEvent() == 2004) {

            // Received emoji rows are stored with type 8, matching their display code.
            res.event = 8;
            res.time = shijian;
            ContactsMessage_Model model = new ContactsMessage_Model();
            model.setMsg_content(res.getData());
            model.setMsg_from(Integer.toString(res.getSender()));
            model.setMsg_to(Integer.toString(res.getReceiver().getId()));
            model.setMsg_type(Integer.toString(8));
            model.setRoomId(Integer.toString(res.getReceiver().getId()));
            model.setMsg_time(shijian);
            saveToTabs(model, res.getReceiver().id);
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();
        } else if (res != null && res.getEvent() == 2005) {

            // Received favorites rows are stored with type 10, matching their display code.
            res.event = 10;
            res.time = shijian;
            ContactsMessage_Model model = new ContactsMessage_Model();
            model.setMsg_content(res.getData());
            model.setMsg_from(Integer.toString(res.getSender()));
            model.setMsg_to(Integer.toString(res.getReceiver().getId()));
            model.setMsg_type(Integer.toString(10));
            model.setRoomId(Integer.toString(res.getReceiver().getId()));
            model.setMsg_time(shijian);
            saveToTabs(model, res.getReceiver().id);
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();
        } else if (res != null && res.getEvent() == 2008) {
            res.event = 14;
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();

        } else if (res != null && res.getEvent() == 2007) {
            res.event = 12;
            msg_res.add(res);
            adapter.setData(msg_res, false);
            adapter.notifyDataSetChanged();

        }
        System.out.println("收到内容了-----" + res);

    }

    /**
     * Opens the system gallery picker. The chosen image comes back in onActivityResult under
     * PHOTO_PIC.
     */
    private void takePicForPhoto() {
        intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_PIC);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ChatFragment", "isVisibleToUser");
    }

    /**
     * Sends a different message for each kind of result: a gallery pick starts an image upload, a
     * stock code is sent as 2006, a favorite as 2005, and a stock search result as 2007.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选择图片的回调
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_PIC) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column holds the file path of the picked image, which
                // upLoadImg needs.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                // This assumes the query returns a cursor with at least one row.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picPath = cursor.getString(columnIndex);
                cursor.close();

                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String shijian = sdf.format(date);
                System.out.println("shijian11" + shijian + "onResult-------------");
                upLoadImg();
            }
        } else if (requestCode == START_RESULT_VALUES) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                String code = data.getExtras().getString("stock_code");
                String name = data.getExtras().getString("");
                SendMsgReq req = new SendMsgReq();
                req.setData(code);
                req.setEvent(2006);
                req.setSender(99999);
                Receiver receiver = new Receiver();
                receiver.setId(qid);
                receiver.setType(1);
                req.setReceiver(receiver);
                asyntaskSendData(req);
                if (!TextUtils.isEmpty(code)) {
                    if (callback != null) {
                        HQDetailFragment fragments = HQDetailFragment
                                .newInstance(code);
                        callback.sendAddStock(fragments);
                    }
                }
            }
        } else if (requestCode == RECV_SC_VALUES) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                String title = data.getExtras().getString("sc_title_mark");
                String content = data.getExtras().getString("sc_content_mark");
                int cid = data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
                SendMsgReq req = new SendMsgReq();
                req.setData(title + "#" + content + "#" + cid);
                req.setEvent(2005);
                req.setSender(99999);
                Receiver receiver = new Receiver();
                receiver.setId(qid);
                receiver.setType(1);
                req.setReceiver(receiver);
                asyntaskSendData(req);
                recv_context = data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
            }
        } else if (requestCode == STOCK_CODE) {
            if (resultCode == 100) {
                if (data != null) {
                    String code = data.getExtras().getString("code");
                    String name = data.getExtras().getString("name");
                    SendMsgReq req = new SendMsgReq();
                    req.setData(name + "#" + code);
                    req.setEvent(2007);
                    req.setSender(99999);
                    Receiver receiver = new Receiver();
                    receiver.setId(qid);
                    receiver.setType(1);
                    req.setReceiver(receiver);
                    asyntaskSendData(req);

                    if (!TextUtils.isEmpty(code)) {
                        HQDetailFragment fragments = HQDetailFragment
                                .newInstance(code);
                        callback.sendAddStock(fragments);
                    }
                }
            }
        }
    }

    /**
     * Posts the picked file as multipart data, with a "length" field, to the type 1 upload URL. If
     * the JSON reply has ret 0, the returned URL is sent to the room as event 2002.
     */
    private void upLoadImg() {

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String shijian = sdf.format(date);
        System.out.println("shijian11" + shijian + "chuanshuqian-------------");

        // 上传图片
        if (!TextUtils.isEmpty(picPath)) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            // The byte size of the file. File.length returns 0 when the file does not exist.
            values.add(new BasicNameValuePair("length", "" + new File(picPath).length()));
            params.addBodyParameter("file", new File(picPath));
            params.addBodyParameter(values);
            String requestURL = setUpdateUrl(1);
            utils.send(HttpRequest.HttpMethod.POST, requestURL, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();

                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String shijian = sdf.format(date);
                            Log.e("ChatFragment", shijian + "onStart");
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String shijian = sdf.format(date);
                            Log.e("ChatFragment", shijian + "onCancelled");
                        }

                        @Override
                        public void onLoading(long total, long current,
                                boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String shijian = sdf.format(date);
                            Log.e("ChatFragment", shijian + "onLoading");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            System.out.println("huizhi====="
                                    + responseInfo.result);
                            String url = responseInfo.result;
                            GetUrlRes urlRes = null;
                            try {
                                urlRes = (GetUrlRes) JsonUtil.getJson(
                                        GetUrlRes.class, url);
                                // Only ret 0 leads to a message being sent. Any other ret value
                                // sends nothing.
                                if (urlRes.getRet() == 0) {
                                    String recv_url = urlRes.getUrl();
                                    SendMsgReq msgReq = new SendMsgReq();
                                    msgReq.setData(recv_url);
                                    msgReq.setSender(99999);
                                    msgReq.setEvent(2002);
                                    Receiver receiver = new Receiver();
                                    receiver.setId(qid);
                                    receiver.setType(1);
                                    msgReq.setReceiver(receiver);

                                    asyntaskSendData(msgReq);

                                    Date date = new Date();
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    String shijian = sdf.format(date);
                                    System.out.println("shijian11" + shijian + "chuanshuhou-------------");
                                }
                            } catch (HttpException e) {
                                e.printStackTrace();
                            }

                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String shijian = sdf.format(date);
                            Log.e("ChatFragment", shijian + "onSuceess");
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            System.out.println("回执-----" + msg);
                            Log.e("QZ_Information", msg);
                        }
                    });
        }
    }

    /**
     * Builds the upload URL. It is signed with the MD5 of the device id, a fixed string and
     * today's date as yyyyMMdd, so the signature changes every day. types is 1 for pictures and 2
     * for voice.
     */
    private String setUpdateUrl(int types) {

        String datetime = DateFormat.format("yyyyMMdd",
                System.currentTimeMillis()).toString();
        // If getDeviceId returns null, string concatenation puts the text "null" into both the
        // hash input and the sid parameter.
        String deviedId = getImieStatus();
        String urlend = deviedId + "YOUR_UPLOAD_SALT" + datetime;
        String md5str = MD5Utils.getMd5(urlend);
        String lastUrl = "http://upimg.example/uppf?sid=" + deviedId + "&res="
                + md5str + "&type=" + types;
        Log.e("URL", lastUrl);
        System.out.println("URl" + lastUrl);
        return lastUrl;

    }

    /**
     * Reads the device id from TelephonyManager. On Android this needs the READ_PHONE_STATE
     * permission.
     */
    private String getImieStatus() {
        TelephonyManager tm = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        Log.e("DEVICE_ID ", deviceId + " ");
        return deviceId;
    }

    /**
     * Starts a new recording on each press. It resets the tick count, creates the voice folder if
     * it is missing, and picks a new UUID file name. It then runs a new SpeexRecorder on its own
     * thread and starts a timer that posts one handler message per second.
     */
    private void onRcord() {
        btn_record.setBackgroundResource(R.drawable.chat_push);

        timer = new Timer();
        count = 0;
        File file = new File(mSDCard_RootDir + databasepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String uuid = UUID.randomUUID().toString();
        fileName = uuid + ".spx";
        audiofileName = mSDCard_RootDir + databasepath + fileName;
        Log.e("ChatActivity", "路之前的------" + audiofileName + "ggggggggggg");
        // Both branches create a new recorder for the new file, so each press writes to its own
        // clip.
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
        // The first tick comes after 100 ms and each later tick after another 1000 ms. The ticks
        // are delivered to myHandler, which counts them on the main thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = myHandler.obtainMessage();
                myHandler.sendMessage(msg);
            }
        }, 100, 1000);
        // Recording is switched on only after the thread has started and the timer has been
        // scheduled.
        recoder.setRecording(true);

    }

    /**
     * Does something only while a recorder is active. Stops it, cancels the ticks, adds a marker
     * to the activity title, and then uploads the clip.
     */
    private void stopRecord() {
        btn_record.setBackgroundResource(R.drawable.chat_up);
        if (recoder != null) {
            recoder.setRecording(false);
            // Clearing the recorder makes a second stop call do nothing, for example a finger lift
            // after the 60-tick limit has already stopped the recording.
            recoder = null;
            timer.cancel();
            String title = getActivity().getTitle().toString().trim();
            // The marker is appended to the current title each time, so it repeats over several
            // recordings.
            getActivity().setTitle(title + "    --录制结束");
            try {
                // Gives the recorder thread 500 ms after recording is switched off before the file
                // is read. This blocks the calling thread.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            onUpLoadVoice();

        }
    }

    /**
     * Created with the fragment on the main thread, so the timer ticks run there. Each tick adds
     * one to count; at 61 it stops recording, which is about 60 seconds after the press.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            count++;
            Log.e("ChatActivity", "录制时间:" + count + "s");
            if (count > 60) {
                stopRecord();
            }
        }
    };

    /**
     * Posts the recording to the type 2 upload URL. If the reply has ret 0, it sends "url#count"
     * as event 2003, for example "url#12" after 12 ticks.
     */
    private void onUpLoadVoice() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("length", "" + new File(audiofileName).length() + ""));
        params.addBodyParameter("file", new File(audiofileName));
        params.addBodyParameter(values);
        String requestURL = setUpdateUrl(2);
        utils.send(HttpRequest.HttpMethod.POST, requestURL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("huizhi=====" + responseInfo.result);
                        Log.e("huizhi=====", responseInfo.result);
                        String url = responseInfo.result;
                        GetUrlRes urlRes = null;
                        try {
                            urlRes = (GetUrlRes) JsonUtil.getJson(
                                    GetUrlRes.class, url);
                            if (urlRes.getRet() == 0) {
                                String recv_url = urlRes.getUrl();
                                SendMsgReq msgReq = new SendMsgReq();
                                msgReq.setData(recv_url + "#"
                                        + Integer.toString(count));
                                msgReq.setSender(99999);
                                msgReq.setEvent(2003);
                                Receiver receiver = new Receiver();
                                receiver.setId(qid);
                                receiver.setType(1);
                                msgReq.setReceiver(receiver);

                                asyntaskSendData(msgReq);
                            }
                        } catch (HttpException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("回执-----" + msg);
                        Log.e("QZ_Information", msg);
                    }
                });
    }

    /**
     * Gets a stock detail fragment each time a stock result is sent from this screen.
     */
    public static interface AddStockCallBack {
        public void sendAddStock(Fragment fragment);
    }

    /**
     * Static setter, so one callback serves every ChatFragment instance.
     */
    public static void sendAddStockCallBack(AddStockCallBack callBack) {
        callback = callBack;
    }

    /**
     * When roomId is non-zero, the list is replaced by the room's stored messages, so the model
     * itself is not counted. The model is always saved. When the room already holds 30 or more
     * rows, the last row is dropped from the list and the message with the id of the new last row
     * is deleted before saving.
     */
    public void saveToTabs(ContactsMessage_Model model, int roomId) {
        // If roomId is 0, the list holds only the new model, so the size check below sees 1.
        List<ContactsMessage_Model> modelSave = new ArrayList<ContactsMessage_Model>();

        if (model != null) {
            modelSave.add(model);
            if (roomId != 0) {
                String str_id = Integer.toString(roomId);
                modelSave = ContactsMessageTab.getInstace(getActivity())
                        .getAllRoomsContactsMessage(str_id);
            }
            Log.e("ChatAdapter", modelSave.size() + "changdu!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // With 30 stored rows, the list drops index 29, and the row at the new last index, 28,
            // is deleted from the table. Saving the new model then brings the room back to 30
            // rows.
            if (modelSave.size() >= 30) {
                modelSave.remove(modelSave.get(modelSave.size() - 1));
                int id = modelSave.get(modelSave.size() - 1).getId();
                Log.e("ChatFragment", id + "id@@@@@@@@@@@@@@@@@@@@@");
                int del = ContactsMessageTab.getInstace(getActivity())
                        .delRoomWithFriendsMessage(id, roomId);
                Log.e("ChatFragment", del + "delssssssssssssssss@@@@@@@@@@@@@@@@@@@@@");
            }
            ContactsMessageTab.getInstace(getActivity())
                    .save_yc_contacts_message(model);
        }
    }

    // ChatAdapter 回调标记内容后，作为标记消息发送到圈子

    public ChatAdapter.SendMarkContentCallBack markCallBack = new ChatAdapter.SendMarkContentCallBack() {

        // Sends a mark as event 2008 with the data "content#row", where row is the last list row
        // tapped. Empty content is ignored. When a 2008 message is received, it is shown with
        // display code 14.
        @Override
        public void sendMarkContent(String content, int position) {
            if (!TextUtils.isEmpty(content)) {
                mark = content;
                SendMsgReq msgReq = new SendMsgReq();
                Log.e("CurrentPosiiton", currentPostion + "ssssss");
                msgReq.setData(content + "#" + currentPostion);
                msgReq.setSender(99999);
                msgReq.setEvent(2008);
                Receiver receiver = new Receiver();
                receiver.setId(qid);
                receiver.setType(1);
                msgReq.setReceiver(receiver);

                asyntaskSendData(msgReq);

            }

        }
    };

    /**
     * Static slot filled by sendPosition and shared by every instance.
     */
    public static SendPositionOrData datas;
    /**
     * Last list row tapped, set by the row click listener. It stays 0 until a row is tapped.
     */
    private int currentPostion;

    /**
     * Static setter that stores the given callback in datas.
     */
    public static void sendPosition(SendPositionOrData datass) {
        datas = datass;
    }
}
