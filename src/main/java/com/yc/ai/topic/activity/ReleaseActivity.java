/*
 * Composes a new post or a reply and sends it, or saves it as a draft when the user backs out. A
 * post or reply carries text with @friend and $stock$ tokens; new posts can also carry up to nine
 * pictures and one voice clip. The from extra selects the mode, which drives what is shown, the
 * title, the server call and the draft type. Sending is a chain run through myHandler: voice
 * upload, then picture uploads, then the post request, each step started by the previous step's
 * success message. The static stockLists and friendLists are repointed to this page's own lists on
 * create and resume, so the picker pages see this form's selections.
 */
package com.yc.ai.topic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.yc.ai.R;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.topic.db.DraftTable;
import com.yc.ai.topic.db.TopicDB;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.SendEntity;
import com.yc.ai.topic.entity.SendStockEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.utils.ImageManager;
import com.yc.ai.topic.utils.OperateConfigFun;
import com.yc.ai.topic.utils.TextNumLimitWatcher;
import com.yc.ai.topic.utils.UploadImgUtils;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.CopyEditext;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 
 * @ClassName: ReleaseActivity
 * @Description: 发帖与回复：文字、@好友、$股票$、图片、语音；未发送就离开时可存入草稿箱。
 *               from 为 "release"（发帖）、"hqrelease"（个股发帖，带 stockcode）时发新帖，
 *               ""（评论帖子 tid）、"ask"（回答问题 tid）、"hqcomment"（评论个股帖子）、
 *               "tzdetail"（回复评论）时为回复。
 *
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ReleaseActivity";

	/** 发帖所在栏目 */
	public static int columnid = 1;
	/** 本次已选的股票和好友，选择页据此限制个数 */
	public static List<SelectedEntity> stockLists = new ArrayList<SelectedEntity>();
	public static List<SelectedEntity> friendLists = new ArrayList<SelectedEntity>();

	/**
	 * These values are used both as request codes and as the result codes compared in
	 * onActivityResult, which branches on the result code.
	 */
	private static final int REQUEST_STOCK = 90;
	private static final int REQUEST_FRIEND = 91;
	/** 标题最多 50 字 */
	private static final int TITLE_LIMIT = 50;

	/**
	 * tid is the post being answered, and type is passed on to the reply calls.
	 */
	protected String from;
	protected String tid;
	protected String type;
	private String stockcode;
	/**
	 * fid is sent with every request and kept in post drafts only.
	 */
	private String fid;

	private EditText titleEt;
	private TextView titleCountTv;
	private CopyEditext contentEt;
	private GridView picGrid;
	private PicAdapter picAdapter;
	/**
	 * Local paths of the chosen pictures, in display and upload order.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private RelativeLayout voiceLayout;
	private TextView voiceTimeTv;
	private RelativeLayout loadingLayout;

	private SpeexRecorder recorder;
	/**
	 * Wall-clock start of the current recording, used only to compute whole seconds in stopRecord.
	 */
	private long recordStart;
	/**
	 * voicePath is the clip that will be sent or saved. recordPath is the file of the recording in
	 * progress and becomes voicePath only once it is long enough.
	 */
	private String voicePath;
	private String recordPath;
	private int voiceDuration;

	/** 本页已选的股票和好友：回到本页时 stockLists/friendLists 重新指向它们 */
	private List<SelectedEntity> myStocks = new ArrayList<SelectedEntity>();
	private List<SelectedEntity> myFriends = new ArrayList<SelectedEntity>();

	/** 从草稿箱打开时的草稿 */
	private TzEntity draft;

	/**
	 * Set for the whole send chain and cleared only on failure, so repeated taps cannot start a
	 * second chain.
	 */
	private boolean sending = false;
	private boolean uploadingVoice = false;
	private String audioUrl = "";
	/**
	 * One slot per picture, filled by upload results at that picture's index; a null slot means
	 * that upload has not finished.
	 */
	private List<String> picUrls = new ArrayList<String>();

	/**
	 * 回复帖子或回答问题
	 * 
	 * @param from
	 *            "" 评论，"ask" 回答
	 */
	public static Intent startAction(Context context, String from, String tid, String type) {
		// Both "" and "ask" end up in replyTzData when sent.
		Intent intent = new Intent(context, ReleaseActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("tid", tid);
		intent.putExtra("type", type);
		return intent;
	}

	/**
	 * 重新打开一条草稿
	 */
	public static Intent startAction(Context context, TzEntity draft) {
		String from;
		// A post draft reopens with its saved tag as from, and a plain reply reopens with "". Any
		// other draft type is reused directly as from, e.g. a saved answer of type "ask" reopens
		// as an answer.
		if (DraftTable.TYPE_TZ.equals(draft.getType())) {
			from = draft.getTag();
		} else if (DraftTable.TYPE_REPLY.equals(draft.getType())) {
			from = "";
		} else {
			from = draft.getType();
		}
		// Only a post draft whose tag is "ask" reopens in AskReleaseActivity; answer drafts use
		// this class.
		Class<?> cls = "ask".equals(from) && DraftTable.TYPE_TZ.equals(draft.getType()) ? AskReleaseActivity.class
				: ReleaseActivity.class;
		Intent intent = new Intent(context, cls);
		intent.putExtra("from", from);
		intent.putExtra("tid", draft.getCid());
		intent.putExtra("type", draft.getFlag());
		intent.putExtra("stockcode", draft.getStockCode());
		intent.putExtra("fid", draft.getFid());
		// The draft itself is passed along so onCreate can refill the form, and a later send or
		// save can remove the old row.
		intent.putExtra("draft", draft);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_release);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// A missing from means a plain new post.
		if (from == null) {
			from = "release";
		}
		tid = intent.getStringExtra("tid");
		type = intent.getStringExtra("type");
		stockcode = intent.getStringExtra("stockcode");
		fid = intent.getStringExtra("fid");
		draft = (TzEntity) intent.getSerializableExtra("draft");
		// From here on the static lists alias this page's own lists, so entries added in
		// onActivityResult are what the pickers and postData see.
		stockLists = myStocks;
		friendLists = myFriends;
		initViews();
		setTopMenu();
		if (draft != null) {
			// Runs after initViews because it writes into the views and the picture adapter.
			fillDraft();
		}
	}

	private void initViews() {
		titleEt = (EditText) findViewById(R.id.topic_release_title_et);
		titleCountTv = (TextView) findViewById(R.id.topic_release_title_count_tv);
		contentEt = (CopyEditext) findViewById(R.id.topic_release_content_et);
		picGrid = (GridView) findViewById(R.id.topic_release_pic_grid);
		voiceLayout = (RelativeLayout) findViewById(R.id.topic_release_voice_layout);
		voiceTimeTv = (TextView) findViewById(R.id.topic_release_voice_time_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

		titleEt.addTextChangedListener(new TextNumLimitWatcher(titleCountTv, titleEt, this, TITLE_LIMIT));
		View titleLayout = findViewById(R.id.topic_release_title_layout);
		// Subclasses can change whether the title row shows through showTitle; here it follows
		// isNewPost.
		titleLayout.setVisibility(showTitle() ? View.VISIBLE : View.GONE);
		// 回复时不带图片和语音
		int mediaVisibility = isNewPost() ? View.VISIBLE : View.GONE;
		findViewById(R.id.topic_release_pic_btn).setVisibility(mediaVisibility);
		findViewById(R.id.topic_release_voice_btn).setVisibility(mediaVisibility);

		picAdapter = new PicAdapter();
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击已选图片即取消
				picPaths.remove(position);
				picAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.topic_release_send_btn).setOnClickListener(this);
		findViewById(R.id.iv_release_add_friends_btn).setOnClickListener(this);
		findViewById(R.id.iv_release_add_stock_btn).setOnClickListener(this);
		findViewById(R.id.topic_release_pic_btn).setOnClickListener(this);
		findViewById(R.id.topic_release_draft_btn).setOnClickListener(this);
		findViewById(R.id.topic_release_voice_delete).setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		findViewById(R.id.topic_release_voice_btn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Consuming ACTION_DOWN is what lets the view receive the later UP or CANCEL, so
				// each press both starts and stops one recording.
				case MotionEvent.ACTION_DOWN:
					startRecord();
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopRecord();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from another release page, e.g. one opened from the draft box, takes the
		// static lists back from it.
		stockLists = myStocks;
		friendLists = myFriends;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a form left unsent no longer counts in the pickers that other pages open
		if (stockLists == myStocks) {
			stockLists = new ArrayList<SelectedEntity>();
		}
		if (friendLists == myFriends) {
			friendLists = new ArrayList<SelectedEntity>();
		}
	}

	@Override
	protected void setTopMenu() {
		super.setTopMenu();
		// 返回时先询问是否保存草稿
		findViewById(R.id.topic_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing the top back button through onBackPressed gives it the same draft prompt
				// as the system back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void setTitles() {
		if (isNewPost()) {
			title.setText(getString(R.string.topic_release_title));
		} else if ("ask".equals(from)) {
			title.setText(getString(R.string.topic_release_answer));
		} else {
			title.setText(getString(R.string.topic_release_reply));
		}
	}

	/** 是否发新帖（否则为回复） */
	protected boolean isNewPost() {
		return "release".equals(from) || "hqrelease".equals(from);
	}

	/** 是否有标题栏 */
	protected boolean showTitle() {
		return isNewPost();
	}

	private void fillDraft() {
		titleEt.setText(draft.getTitle());
		contentEt.setText(draft.getSubject());
		if (draft.getPicPath() != null) {
			picPaths.addAll(draft.getPicPath());
			picAdapter.notifyDataSetChanged();
		}
		// Only a voice file still present on disk is restored; the draft stores the local path,
		// not an upload address.
		if (!TextUtils.isEmpty(draft.getAudioUrl()) && new File(draft.getAudioUrl()).exists()) {
			voicePath = draft.getAudioUrl();
			voiceDuration = draft.getDuration();
			showVoice();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 相册选图后回到本页，dataList 为全部已选图片
		@SuppressWarnings("unchecked")
		ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("dataList");
		// The list is the full selection built on the picture pages, so it replaces picPaths
		// rather than adding to it. An intent without it leaves the pictures unchanged.
		if (list != null) {
			picPaths.clear();
			picPaths.addAll(list);
			picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_release_send_btn:
			send();
			break;
		case R.id.iv_release_add_friends_btn:
			Intent friendIntent = new Intent(this, FriendListActivity.class);
			// The shared static list is passed, which at this point is this page's own myFriends,
			// or myStocks for the stock picker.
			friendIntent.putExtra("friends", (Serializable) friendLists);
			startActivityForResult(friendIntent, REQUEST_FRIEND);
			break;
		case R.id.iv_release_add_stock_btn:
			Intent stockIntent = new Intent(this, StockListActivity.class);
			stockIntent.putExtra("stocks", (Serializable) stockLists);
			startActivityForResult(stockIntent, REQUEST_STOCK);
			break;
		case R.id.topic_release_pic_btn:
			// The cap is checked here as well as on the grid page, so a full form never opens the
			// album list.
			if (picPaths.size() >= ImageGridActivity.MAX_PIC) {
				Toast.makeText(this, getString(R.string.topic_pic_limit_warning), Toast.LENGTH_SHORT).show();
			} else {
				Intent picIntent = new Intent(this, PickPhotoActivity.class);
				picIntent.putExtra("from", getPickFrom());
				Bundle bundle = new Bundle();
				// A copy is sent, so ticking pictures on the later pages does not touch picPaths
				// until the selection comes back through onNewIntent.
				bundle.putSerializable("dataList", new ArrayList<String>(picPaths));
				picIntent.putExtras(bundle);
				startActivity(picIntent);
			}
			break;
		case R.id.topic_release_draft_btn:
			startActivity(new Intent(this, DraftActivity.class));
			break;
		case R.id.topic_release_voice_layout:
			if (voicePath != null) {
				// A new player is created for the local clip on each tap.
				new SpeexPlayer(voicePath).startPlay();
			}
			break;
		case R.id.topic_release_voice_delete:
			// Deleting only forgets the clip, so the next send or draft save carries no voice.
			voicePath = null;
			voiceDuration = 0;
			voiceLayout.setVisibility(View.GONE);
			break;
		}
	}

	/** 选图页完成后据此回到发帖页 */
	protected String getPickFrom() {
		return "release";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data, or with an empty choice, changes nothing.
		if (data == null) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<SelectedEntity> lists = (List<SelectedEntity>) data.getSerializableExtra("list");
		if (lists == null || lists.size() == 0) {
			return;
		}
		// Each chosen stock becomes $name$ with spaces removed, e.g. "Bank A" gives "$BankA$".
		// Each friend becomes "@name " with a trailing space. The text goes at the end of the
		// content, not at the cursor.
		StringBuilder text = new StringBuilder();
		for (SelectedEntity entity : lists) {
			if (resultCode == REQUEST_STOCK) {
				text.append("$").append(entity.getNameStr().replace(" ", "")).append("$");
			} else if (resultCode == REQUEST_FRIEND) {
				text.append("@").append(entity.getNameStr()).append(" ");
			}
		}
		if (resultCode == REQUEST_STOCK) {
			// Entries are added without removing duplicates, so picking the same stock twice lists
			// it twice.
			myStocks.addAll(lists);
		} else if (resultCode == REQUEST_FRIEND) {
			myFriends.addAll(lists);
		}
		contentEt.append(text.toString());
	}

	/*********************** 录音 ***********************/
	private void startRecord() {
		// Each recording gets a fresh random file name, so an earlier clip is never overwritten.
		recordPath = FileUtils.genVoiceFilePath(UUID.randomUUID().toString() + ".spx");
		recorder = new SpeexRecorder(recordPath);
		// The recorder runs on its own thread; setRecording switches it on here and off in
		// stopRecord.
		new Thread(recorder).start();
		recorder.setRecording(true);
		recordStart = System.currentTimeMillis();
	}

	private void stopRecord() {
		// Guards against an UP or CANCEL with no recording in progress, e.g. a second release
		// event.
		if (recorder == null) {
			return;
		}
		recorder.setRecording(false);
		recorder = null;
		// Time is counted in whole seconds, truncated: 1999 ms counts as 1, and 900 ms counts as
		// 0, which is rejected below.
		int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
		// 不到 1 秒的录音不保留，已有的语音不变
		if (seconds < 1) {
			Toast.makeText(this, getString(R.string.topic_record_too_short), Toast.LENGTH_SHORT).show();
			return;
		}
		voicePath = recordPath;
		voiceDuration = seconds;
		showVoice();
	}

	/**
	 * Used after a recording and when a draft is reopened; the voice row stays hidden otherwise.
	 */
	private void showVoice() {
		voiceTimeTv.setText(voiceDuration + "’’");
		voiceLayout.setVisibility(View.VISIBLE);
	}

	/*********************** 发送 ***********************/
	private boolean hasContent() {
		// A title alone counts as content for the draft prompt, although send refuses a post whose
		// only input is the title.
		return !utils.isEmpty(contentEt) || !utils.isEmpty(titleEt) || picPaths.size() > 0 || voicePath != null;
	}

	private void send() {
		// The flag stays set until a failure message arrives or the page finishes, so the send
		// button does nothing while a chain is running.
		if (sending) {
			return;
		}
		// 没有内容、图片和语音时不发送
		if (utils.isEmpty(contentEt) && picPaths.size() == 0 && voicePath == null) {
			Toast.makeText(this, getString(R.string.tz_context_title_null_warning), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtils.checkNet(getApplicationContext())) {
			Toast.makeText(this, getString(R.string.close_net_connect), Toast.LENGTH_SHORT).show();
			return;
		}
		sending = true;
		loadingLayout.setVisibility(View.VISIBLE);
		// Results from a previous failed attempt are discarded. picUrls gets one null slot per
		// picture, e.g. three pictures give [null, null, null].
		audioUrl = "";
		picUrls = new ArrayList<String>(Collections.nCopies(picPaths.size(), (String) null));
		// The chain starts with the voice upload when there is a clip, otherwise with the
		// pictures, otherwise it posts directly.
		if (voicePath != null) {
			uploadingVoice = true;
			UploadImgUtils.onUpLoadVoice(this, voicePath, myHandler);
		} else if (picPaths.size() > 0) {
			UploadImgUtils.upLoadImg(this, picPaths, myHandler);
		} else {
			postData();
		}
	}

	private void postData() {
		ParamsEntity param = new ParamsEntity();
		param.setId(tid);
		param.setFid(fid);
		param.setTitle(titleEt.getText().toString());
		param.setSubject(contentEt.getText().toString());
		param.setSource(utils.getDivice(this));
		param.setAudioUrl(audioUrl);
		param.setAudioSize(voiceDuration + "");
		param.setStockcode(stockcode);
		// Stocks and friends go out both as lists and as JSON strings built from wrapper entities.
		param.setStockList(stockLists);
		param.setFriendList(friendLists);
		SendStockEntity sendStock = new SendStockEntity();
		sendStock.setStocks(stockLists);
		param.setStocks(JsonParser.toJson(sendStock));
		SendEntity sendFriend = new SendEntity();
		sendFriend.setResults(friendLists);
		param.setFriends(JsonParser.toJson(sendFriend));
		// Upload addresses become a JSON array in picture order; with no pictures this is [].
		String pics = new JSONArray(picUrls).toString();
		LogUtils.d(TAG, "post from=" + from + " pics=" + pics);
		postData(param, pics);
	}

	/**
	 * This sending step can be overridden. New posts take the picture JSON; replies are routed by
	 * from and are sent without it. Here "" and "ask" both fall through to replyTzData.
	 */
	protected void postData(ParamsEntity param, String pics) {
		AllManager manager = AllManager.getInstance();
		if (isNewPost()) {
			manager.postTzData(this, param, myHandler, pics);
		} else if ("hqcomment".equals(from)) {
			manager.replyHqData(this, param, myHandler, type);
		} else if ("tzdetail".equals(from)) {
			manager.replyHqZPData(this, param, myHandler, from);
		} else {
			manager.replyTzData(this, param, myHandler, type);
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 29: // 上传成功
				String url = (String) msg.obj;
				// uploadingVoice separates a voice result from a picture result. After the voice,
				// the chain moves on to the pictures or straight to the post.
				if (uploadingVoice) {
					uploadingVoice = false;
					audioUrl = url;
					if (picPaths.size() > 0) {
						UploadImgUtils.upLoadImg(ReleaseActivity.this, picPaths, myHandler);
					} else {
						postData();
					}
				} else {
					// arg1 is taken as the picture's index, so results may arrive in any order.
					// The post starts only once every slot is filled, e.g. after indexes 2, 0 and
					// 1 of three.
					picUrls.set(msg.arg1, url);
					if (!picUrls.contains(null)) {
						postData();
					}
				}
				break;
			case 41: // 上传失败
			case 0: // 发送失败
				// Clearing both flags lets the user try again; the next send rebuilds audioUrl and
				// picUrls from scratch.
				sending = false;
				uploadingVoice = false;
				loadingLayout.setVisibility(View.GONE);
				Toast.makeText(ReleaseActivity.this, getString(R.string.topic_release_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1: // 发送成功
				loadingLayout.setVisibility(View.GONE);
				// A draft that has been sent is removed from the draft box by its creation time.
				if (draft != null) {
					TopicDB db = new TopicDB(ReleaseActivity.this);
					db.delete(draft.getCreatetime());
					db.close();
				}
				OperateConfigFun.writeBoolRefresh(true, getApplicationContext());
				// Fresh lists replace this page's own lists, so onDestroy's identity checks leave
				// them as they are.
				stockLists = new ArrayList<SelectedEntity>();
				friendLists = new ArrayList<SelectedEntity>();
				finish();
				break;
			}
		}
	};

	/*********************** 草稿 ***********************/
	@Override
	public void onBackPressed() {
		// There is no prompt while sending or when the form is empty.
		if (sending || !hasContent()) {
			finish();
			return;
		}
		new AlertDialog.Builder(this).setMessage(getString(R.string.save_to_caogao))
				.setPositiveButton(getString(R.string.topic_draft_save), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveDraft();
						finish();
					}
				}).setNegativeButton(getString(R.string.topic_draft_discard), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void saveDraft() {
		TopicDB db = new TopicDB(this);
		// 重新编辑的草稿保存时替换原来那条
		if (draft != null) {
			// Deleting first makes a re-saved draft replace its old row instead of adding a second
			// one.
			db.delete(draft.getCreatetime());
		}
		// Pictures are stored as one comma-joined string, e.g. "a.jpg,b.jpg"; with none it is
		// empty.
		String pic = TextUtils.join(",", picPaths);
		String title = titleEt.getText().toString();
		String content = contentEt.getText().toString();
		// New posts are saved as TYPE_TZ with from passed in the same position and also keep fid.
		// Replies take their type from draftType and are saved without fid.
		if (isNewPost()) {
			db.insert(title, content, DraftTable.TYPE_TZ, pic, voicePath, from, getColumnid(), tid, voiceDuration,
					stockcode, type, fid);
		} else {
			db.insert(title, content, draftType(), pic, voicePath, from, getColumnid(), tid, voiceDuration, stockcode,
					type);
		}
		db.close();
		OperateConfigFun.writeBoolRefresh(true, getApplicationContext());
		Toast.makeText(this, getString(R.string.topic_draft_saved), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Subclasses may save drafts under another column; here it is the static columnid.
	 */
	protected int getColumnid() {
		return columnid;
	}

	private String draftType() {
		// Maps the reply mode to a draft type; "" and any mode not listed give TYPE_REPLY.
		if ("hqcomment".equals(from)) {
			return DraftTable.TYPE_HQREPLY;
		} else if ("tzdetail".equals(from)) {
			return DraftTable.TYPE_ZREPLY;
		} else if ("ask".equals(from)) {
			// an answer to a question reopens as an answer (startAction hands the type back as from)
			return from;
		}
		return DraftTable.TYPE_REPLY;
	}

	/**
	 * 已选图片的缩略图
	 */
	private class PicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return picPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return picPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(ReleaseActivity.this);
				// Thumbnails are built in code as 72 dp squares, centre-cropped. A recycled view
				// is reused as it is and only gets a new picture.
				int size = utils.dip2px(ReleaseActivity.this, 72);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView) convertView;
			}
			ImageManager.from(ReleaseActivity.this).displayImage(imageView, picPaths.get(position),
					R.drawable.tt_default_album_grid_image);
			return imageView;
		}
	}
}
