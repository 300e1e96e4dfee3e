/*
 * Shows the current user's offline messages as a list built from rows in a local store, and
 * handles taps and the adapter's two action callbacks. loadSQLData reads the stored rows for the
 * user's uid, turns each row with a known type code into a TalkOffLineMsg, and appends it to
 * msgResults, which the TLZMsgAdapterEX renders. Tapping a 3008 row opens GroupChatActivity, and
 * tapping a 2000 row opens ChatAcivity. In both cases updateMsg writes reduced unread counts back
 * to the store, and onActivityResult clears the row's count in memory. The adapter's accept and
 * join callbacks POST to a server. On code "100" they mark the row and call the same updateMsg.
 * msgResults and the position field are shared by the click, result and callback paths.
 */
package com.yc.ai.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.mine.adapter.TLZMsgAdapterEX;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.Accept;
import com.yc.ai.mine.jonres.AcceptEnjoyTLZRes;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jonres.CircleMsg;
import com.yc.ai.mine.jonres.OneToOneTalk;
import com.yc.ai.mine.jonres.Reciver;
import com.yc.ai.mine.jonres.TLZResults;
import com.yc.ai.mine.jonres.TalkOffLineMsg;
import com.yc.ai.mine.model.TLZMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TalkMsgFragment extends MineBaseFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = "TalkMsgFragment";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares requestCode to
	 * these to tell a group-chat return from a private-chat return.
	 */
	private static int SEND_CHAT_FRAGMNET = 15;
	private static int SEND_SL_ACTIVITY = 16;
	private TextView tv_title;
	private RecvMsgRes res;
	private List<TLZResults> results;
	private List<CircleMsg> circleResults;
	private List<Reciver> receiverResults;
	private List<Accept> acceptResults;
	private List<OneToOneTalk> siliao;
	private List<TalkOffLineMsg> msgResults;
	private List<TLZMsg> msgs;
	private List<String> str_Times = new ArrayList<String>();
	private TLZMsgAdapterEX adapter;
	private ListView lv;
	private HttpUtils utils;
	private UILApplication mApp;
	/**
	 * Row index of the last tapped 3008 or 2000 item, saved in onItemClick; the SEND_SL_ACTIVITY
	 * branch of onActivityResult uses it instead of anything in the returned Intent.
	 */
	private int position;
	int nums=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.qz_talk_msg, container, false);
		lv = (ListView) v.findViewById(R.id.talk_lv);
		lv.setDividerHeight(0);
		circleResults = new ArrayList<>();
		receiverResults = new ArrayList<>();
		acceptResults = new ArrayList<>();
		siliao = new ArrayList<>();
		
		// Backing rows for the list: loadSQLData appends here, and the click, result and callback
		// code index into it by list position.
		msgResults = new ArrayList<TalkOffLineMsg>();
		mApp = (UILApplication) getActivity().getApplicationContext();
		adapter = new TLZMsgAdapterEX(msgResults, getActivity());
		lv.setAdapter(adapter);
		// Must run after the adapter is created, because loadSQLData calls
		// adapter.notifyDataSetChanged for every row it adds and would throw on a null adapter.
		loadSQLData();
		lv.setOnItemClickListener(this);
		// The two callback fields are instance initializers, so they are already built when they
		// are registered through the adapter class's static setters.
		TLZMsgAdapterEX.sendAcceptCallback(callback);
		TLZMsgAdapterEX.sendTYCallBack(tyCallBack);
		return v;
	}
	
	
	Handler handler  = new Handler(){

		// For what 888, msg.obj becomes the new msgResults, and loadSQLData then appends the
		// stored rows to that list and assigns the same list back.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				msgResults = (List<TalkOffLineMsg>) msg.obj;
				TalkOffLineMsgManager.getInstace(getActivity()).getTalkOffLineMsg(Integer.toString(mApp.getUid()));
				msgResults = loadSQLData();
				break;

			default:
				break;
			}
		};	
	};
	
	
	/**
	 * Builds list rows from the stored records of the current uid; a null or empty query adds
	 * nothing, and records with a type outside 1813, 1816, 1821, 3008 and 2000 are skipped.
	 * Returns msgResults itself, not a new list.
	 */
	private  List<TalkOffLineMsg> loadSQLData(){
		int mineId = mApp.getUid();
	List<TalkOffLineMsgs> reaciver = TalkOffLineMsgManager.getInstace(getActivity()).getTalkOffLineMsg(Integer.toString(mApp.getUid()));
	if (reaciver!=null&&reaciver.size()>0) {
		for (int i = 0; i < reaciver.size(); i++) {
			TalkOffLineMsg msg = new TalkOffLineMsg();
			String type = reaciver.get(i).getTypes();
			// Integer.parseInt throws NumberFormatException if the stored type is null or not
			// numeric, which aborts the whole load.
			int int_type = Integer.parseInt(type);
			// For type 1813 the uid comes from getSender, not getUid, and this is the only type
			// that also copies buid.
			if (int_type==1813) {
				String uid = reaciver.get(i).getSender();
				if (!TextUtils.isEmpty(uid)) {
					msg.setUid(uid);
				}
				String uname = reaciver.get(i).getUname();
				if (!TextUtils.isEmpty(uname)) {
					msg.setUname(uname);
				}
				String qid = reaciver.get(i).getQid();
				if (!TextUtils.isEmpty(qid)) {
					msg.setQid(qid);
				}
				String title = reaciver.get(i).getTitle();
				if (!TextUtils.isEmpty(title)) {
					msg.setTitle(title);
				}
				String image = reaciver.get(i).getImage();
				if (!TextUtils.isEmpty(image)) {
					msg.setImage(image);
				}
				String buid = reaciver.get(i).getBuid();
				if (!TextUtils.isEmpty(buid)) {
					msg.setBuid(buid);
				}
				int isChecked = reaciver.get(i).getIsChecked();
				// Zero is left out so a fresh TalkOffLineMsg keeps its default checked value; any
				// stored non-zero state, such as 2 or 3 set elsewhere here, is carried over.
				if (isChecked!=0) {
					msg.checked = isChecked;
				}
				String userId = reaciver.get(i).getUserId();
				
				// Integer.toString of an int is never empty, so the mine id is set for every row.
				if (!TextUtils.isEmpty(Integer.toString(mineId))) {
					msg.setMineId(Integer.toString(mineId));
				}
				msg.setTypes(1813);
				msgResults.add(msg);
				adapter.notifyDataSetChanged();
			}else if (int_type==1816) {
				String uid = reaciver.get(i).getUid();
				if (!TextUtils.isEmpty(uid)) {
					msg.setUid(uid);
				}
				String uname = reaciver.get(i).getUname();
				if (!TextUtils.isEmpty(uname)) {
					msg.setUname(uname);
				}
				String qid = reaciver.get(i).getQid();
				if (!TextUtils.isEmpty(qid)) {
					msg.setQid(qid);
				}
				String title = reaciver.get(i).getTitle();
				if (!TextUtils.isEmpty(title)) {
					msg.setTitle(title);
				}
				String image = reaciver.get(i).getImage();
				if (!TextUtils.isEmpty(image)) {
					msg.setImage(image);
				}
				
				int isChecked = reaciver.get(i).getIsChecked();
				if (isChecked!=0) {
					msg.checked = isChecked;
				}
				if (!TextUtils.isEmpty(Integer.toString(mApp.getUid()))) {
					msg.setMineId(Integer.toString(mineId));
				}
				
				msg.setTypes(1816);
				msgResults.add(msg);
				adapter.notifyDataSetChanged();
			}else if (int_type==1821) {
				String uid = reaciver.get(i).getUid();
				if (!TextUtils.isEmpty(uid)) {
					msg.setUid(uid);
				}
				String uname = reaciver.get(i).getUname();
				if (!TextUtils.isEmpty(uname)) {
					msg.setUname(uname);
				}
				String qid = reaciver.get(i).getQid();
				if (!TextUtils.isEmpty(qid)) {
					msg.setQid(qid);
				}
				String title = reaciver.get(i).getTitle();
				if (!TextUtils.isEmpty(title)) {
					msg.setTitle(title);
				}
				String image = reaciver.get(i).getImage();
				if (!TextUtils.isEmpty(image)) {
					msg.setImage(image);
				}
				int isChecked = reaciver.get(i).getIsChecked();
				if (isChecked!=0) {
					msg.checked = isChecked;
				}
				if (!TextUtils.isEmpty(Integer.toString(mApp.getUid()))) {
					msg.setMineId(Integer.toString(mineId));
				}
				
				msg.setTypes(1821);
				msgResults.add(msg);
				adapter.notifyDataSetChanged();
			}else if (int_type==3008) {
				
				String qid = reaciver.get(i).getQid();
				if (!TextUtils.isEmpty(qid)) {
					msg.setC_id(qid);
				}
				String title = reaciver.get(i).getTitle();
				if (!TextUtils.isEmpty(title)) {
					msg.setTitle(title);
				}
				String nums = reaciver.get(i).getNums();
				if (!TextUtils.isEmpty(nums)) {
					// A zero count is not set, so the row keeps the default of a new
					// TalkOffLineMsg. A non-numeric count string throws here.
					int num = Integer.parseInt(nums);
					if (num!=0) {
						msg.setNums(num);
					}
				}
				String lastTime = reaciver.get(i).getLastTime();
				if (!TextUtils.isEmpty(lastTime)) {
					int int_lastTime = Integer.parseInt(lastTime);
					msg.setLastestTime(int_lastTime);
				}
				String image = reaciver.get(i).getImage();
				if (!TextUtils.isEmpty(image)) {
					msg.setImage(image);
				}
				String createTime = reaciver.get(i).getCreateTime();
				if (!TextUtils.isEmpty(createTime)) {
					msg.setCreateTime(createTime);
				}
				String userId = reaciver.get(i).getUserId();
				if (!TextUtils.isEmpty(Integer.toString(mineId))) {
					msg.setMineId(Integer.toString(mineId));
				}
				msg.setTypes(3008);
				msgResults.add(msg);
				adapter.notifyDataSetChanged();
			}else if (int_type==2000) {
				
				String sender = reaciver.get(i).getSender();
				if (!TextUtils.isEmpty(sender)) {
					msg.setSLSender(Integer.parseInt(sender));
				}
				String receiver = reaciver.get(i).getReceiver();
				if (!TextUtils.isEmpty(receiver)) {
					msg.setSLReceiver(Integer.parseInt(receiver));
				}
				String createtime = reaciver.get(i).getCreateTime();
				if (!TextUtils.isEmpty(createtime)) {
					// A 19-character value is read as a "yyyy-MM-dd HH:mm:ss" text in the default
					// time zone. Any other length is parsed as a plain integer count of seconds.
					// If parsing fails, only the stack trace is printed and the create time stays
					// unset.
					if (createtime.length()==19) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							  // Milliseconds are divided by 1000 to get epoch seconds and then
							  // narrowed to int; for example, 1,500,000,000,000 ms becomes
							  // 1,500,000,000, which is below the int limit of 2,147,483,647.
							  int int_time = (int) (sdf.parse(createtime).getTime() / 1000);
							  msg.setSLCreatetime(int_time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else {
						msg.setSLCreatetime(Integer.parseInt(createtime));
					}
				}
				
				String nums = reaciver.get(i).getNums();
				if (!TextUtils.isEmpty(nums)) {
					msg.setSLCountNum(Integer.parseInt(nums));
				}
				String uname = reaciver.get(i).getUname();
				if (!TextUtils.isEmpty(uname)) {
					msg.setSLUname(uname);
				}
				String image = reaciver.get(i).getImage();
				if (!TextUtils.isEmpty(image)) {
					msg.setSLImage(image);
				}
				String userId = reaciver.get(i).getUserId();
				if (!TextUtils.isEmpty(Integer.toString(mineId))) {
					msg.setMineId(Integer.toString(mineId));
				}
				String senderId = reaciver.get(i).getSender();
				if (!TextUtils.isEmpty(senderId)) {
					msg.setSLSender(Integer.parseInt(senderId));
					
				}
				String title = reaciver.get(i).getTitle();
				if (!TextUtils.isEmpty(title)) {
					msg.setTitle(title);
				}
				
				msg.setTypes(2000);
				msgResults.add(msg);
				adapter.notifyDataSetChanged();
			}
		}
	}
		return msgResults;
	}
	/**
	 * 更新数据
	 */
	private void updateMsg(TalkOffLineMsg msg) {
		// Writes two updates to the store. offMsg holds this row's fields with its own count
		// forced to "0". lineMsg holds the user-level total, reduced by this row's count.
		TalkOffLineMsgs offMsg = new TalkOffLineMsgs();
		String cid = msg.getC_id();
		int isChecked = msg.checked;
		String uname =msg.getUname();
		String buid = msg.getBuid();
		String title = msg.getTitle();
		String uid = msg.getUid();
		String image = msg.getImage();
		int nums = msg.getNums();
		int type = msg.getTypes();
		String createTime = msg.getCreateTime();
		String userId = msg.getMineId();
		// Reads the stored total for this user id; its nums string is the base for the subtraction
		// below.
		TalkOffLineMsgs msgs = TalkOffLineMsgManager.getInstace(getActivity()).getCountNums(userId);
		// The same cid fills both qid and tId on the row record; when cid is empty, neither is
		// set.
		if (!TextUtils.isEmpty(cid)) {
			offMsg.setQid(cid);
		}
		if (!TextUtils.isEmpty(cid)) {
			offMsg.settId(cid);
		}
		if (isChecked!=0) {
			offMsg.setIsChecked(isChecked);
		}
		
		if (!TextUtils.isEmpty(uname)) {
			offMsg.setUname(uname);
		}
		if (!TextUtils.isEmpty(buid)) {
			offMsg.setBuid(buid);
		}
		if (!TextUtils.isEmpty(title)) {
			offMsg.setTitle(title);
		}
		if (!TextUtils.isEmpty(uid)) {
			offMsg.setUid(uid);
		}
		if (!TextUtils.isEmpty(image)) {
			offMsg.setImage(image);
		}
		if (!TextUtils.isEmpty(createTime)) {
			offMsg.setCreateTime(createTime);
		}
		if (type!=0) {
			offMsg.setTypes(Integer.toString(type));
		}
		if (!TextUtils.isEmpty(userId)) {
			offMsg.setUserId(userId);
		}
		TalkOffLineMsgs lineMsg = new TalkOffLineMsgs();
		lineMsg.settId(cid);
		lineMsg.setUserId(userId);
		lineMsg.setCreateTime(createTime);
		String str_nums = msgs.getNums();
		if (!TextUtils.isEmpty(str_nums)) {
			int int_nums = Integer.parseInt(str_nums);
			if (int_nums>0) {
				// Example: a stored total of 7 and a row count of 3 give 4. If the stored total is
				// empty, zero or negative, lineMsg's nums stays unset.
				int del_num = int_nums-nums;
				String str_del_num = Integer.toString(del_num);
				lineMsg.setNums(str_del_num);
			}
		}
		
		offMsg.setNums("0");
		// The total is updated first and the per-row record second; each is a separate call on the
		// manager.
		TalkOffLineMsgManager.getInstace(getActivity()).updateTalkOffLineNumsCount(lineMsg);
		TalkOffLineMsgManager.getInstace(getActivity()).updateTalkOffLineTidNumsCount(offMsg);
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View view1, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view1, position, this);
		// Only types 3008 and 2000 react to a row tap. Rows of types 1813, 1816 and 1821 do
		// nothing here apart from the trace calls.
		int types = msgResults.get(position).getTypes();
		if (types==3008){
			this.position = position;
			String cid = msgResults.get(position).getC_id();
			int lastTime = msgResults.get(position).getLastestTime();
			String name = msgResults.get(position).getTitle();
			int nums = msgResults.get(position).getNums();
			String createTime= msgResults.get(position).getCreateTime();
			String title = msgResults.get(position).getTitle();
			// Hides the unread badge on the tapped view right away, before the chat screen opens.
			Button btn = (Button) view1.findViewById(R.id.comment_num);
			btn.setVisibility(View.GONE);
			
			Intent intent = new Intent(getActivity(),GroupChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("str_qid",cid);
			bundle.putInt("lastTime", lastTime);
			// The row index goes to GroupChatActivity; onActivityResult reads a "position" extra
			// back from the result Intent.
			bundle.putInt("position",position);
			bundle.putString("name", name);
			intent.putExtras(bundle);
			startActivityForResult(intent, SEND_CHAT_FRAGMNET);
			
			// This copy carries the row's unread count, so updateMsg subtracts exactly that count
			// from the user total and zeroes the row.
			TalkOffLineMsg message = new TalkOffLineMsg();
			message.setC_id(cid);
			message.setLastestTime(lastTime);
			message.setC_name(name);
			message.setNums(nums);
			message.setTitle(title);
			message.setCreateTime(createTime);
			message.setMineId(Integer.toString(mApp.getUid()));
			message.setTypes(types);
			updateMsg(message);
		}else if (types==2000){
			this.position = position;
			int createtime = msgResults.get(position).getSLCreatetime();
			int receiver = msgResults.get(position).getSLReceiver();
			int senderId = msgResults.get(position).getSLSender();
			String uName = msgResults.get(position).getSLUname();
			int nums = msgResults.get(position).getSLCountNum();
			int sender = msgResults.get(position).getSLSender();
			
			Intent intents = new Intent(getActivity(), ChatAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("createtime", createtime);
			// The keys are swapped: "receiver" gets the row's SL sender and "sender" gets the
			// row's SL receiver.
			bundle.putInt("receiver", senderId);
			bundle.putInt("sender", receiver);
			bundle.putString("uName", uName);
			intents.putExtras(bundle);
			startActivityForResult(intents, SEND_SL_ACTIVITY);
			
			// No C_id is set on this copy, so updateMsg passes a null tId to the total update and
			// sets no qid or tId on the row record.
			TalkOffLineMsg message = new TalkOffLineMsg();
			message.setLastestTime(createtime);
			message.setNums(nums);
			message.setSLUname(uName);
			message.setTypes(types);
			message.setMineId(Integer.toString(mApp.getUid()));
			updateMsg(message);
			
		}
		// Closes the trace opened by onItemClickEnter at the top of this method. It runs for every
		// row type.
		NBSEventTraceEngine.onItemClickExit(view1, position);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==SEND_CHAT_FRAGMNET) {
			if (resultCode==getActivity().RESULT_OK) {
				if (data!=null) {
					// Bundle.getInt returns 0 when "position" is absent.
					int positions = data.getExtras().getInt("position");
					// A positive position p updates row p-1, and 0 updates row 0. For example, a
					// returned 3 touches row 2, and both 1 and 0 touch row 0.
					if (positions>0) {
						int nums = msgResults.get(positions-1).getNums();
						String cid = msgResults.get(positions-1).getC_id();
						String image = msgResults.get(positions-1).getImage();
						int lastTime = msgResults.get(positions-1).getLastestTime();
						String title = msgResults.get(positions-1).getTitle();
						// The unread count becomes zero. The other values are read and written
						// back unchanged, then the type is fixed to 3008 and checked is set to 3.
						if (nums!=0) {
							nums=0;
						}
						TalkOffLineMsg msg = msgResults.get(positions-1);
						msg.setNums(nums);
						msg.setC_id(cid);
						msg.setImage(image);
						msg.setTitle(title);
						msg.setLastestTime(lastTime);
						msg.setTypes(3008);
						msg.checked = 3;
						adapter.notifyDataSetChanged();
					}else {

						int nums = msgResults.get(positions).getNums();
						String cid = msgResults.get(positions).getC_id();
						String image = msgResults.get(positions).getImage();
						int lastTime = msgResults.get(positions).getLastestTime();
						String title = msgResults.get(positions).getTitle();
						if (nums!=0) {
							nums=0;
						}
						TalkOffLineMsg msg = msgResults.get(positions);
						msg.setNums(nums);
						msg.setC_id(cid);
						msg.setImage(image);
						msg.setTitle(title);
						msg.setLastestTime(lastTime);
						msg.setTypes(3008);
						msg.checked = 3;
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		}else if (requestCode==SEND_SL_ACTIVITY) {
			if (resultCode==getActivity().RESULT_OK) {
				if (data!=null) {
					// Both branches act on msgResults.get(position) with no offset, so they have
					// the same effect: they clear the SL count, keep the other SL fields, and set
					// the type to 2000 and checked to 3.
					if (position>0) {
						int nums = msgResults.get(position).getSLCountNum();
						String mineId = msgResults.get(position).getMineId();
						String image = msgResults.get(position).getSLImage();
						int lastTime = msgResults.get(position).getSLCreatetime();
						String title = msgResults.get(position).getSLUname();
						int sender = msgResults.get(position).getSLSender();
						int receiverId = msgResults.get(position).getSLReceiver();
						if (nums!=0) {
							nums=0;
						}
						TalkOffLineMsg msg = msgResults.get(position);
						msg.setSLCountNum(nums);
						msg.setSLCreatetime(lastTime);
						msg.setSLImage(image);
						msg.setSLReceiver(receiverId);
						msg.setSLSender(sender);
						msg.setSLUname(title);
						msg.setTypes(2000);
						msg.checked = 3;
						adapter.notifyDataSetChanged();
					}else {
						int nums = msgResults.get(position).getSLCountNum();
						String mineId = msgResults.get(position).getMineId();
						String image = msgResults.get(position).getSLImage();
						int lastTime = msgResults.get(position).getSLCreatetime();
						String title = msgResults.get(position).getSLUname();
						int sender = msgResults.get(position).getSLSender();
						int receiverId = msgResults.get(position).getSLReceiver();
						if (nums!=0) {
							nums=0;
						}
						TalkOffLineMsg msg = msgResults.get(position);
						msg.setSLCountNum(nums);
						msg.setSLCreatetime(lastTime);
						msg.setSLImage(image);
						msg.setSLReceiver(receiverId);
						msg.setSLSender(sender);
						msg.setSLUname(title);
						msg.setTypes(2000);
						msg.checked = 3;
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		}
		
	}
	
	/**
	 * The adapter calls this with a row index and that row's object. qid, mine id and type are
	 * read from msgResults at that index, while the success path marks the msg object that was
	 * passed in.
	 */
	public TLZMsgAdapterEX.SendAcceptCallBack callback =new TLZMsgAdapterEX.SendAcceptCallBack() {
		
		@Override
		public void sendAcceptPosition(final int position,final TalkOffLineMsg msg) {
			utils = new HttpUtils();
			final String cid = msgResults.get(position).getQid();
			final String mineId = msgResults.get(position).getMineId();
			final int types = msgResults.get(position).getTypes();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("uid",Integer.toString(mApp.getUid())));
			values.add(new BasicNameValuePair("qid",cid));
			// Concatenating with "" turns the token mark into its string form for the form body.
			values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			// The POST runs asynchronously, and the outcome arrives in onSuccess or onFailure
			// below.
			utils.send(HttpRequest.HttpMethod.POST, "https://mm.app.example/usercenter/agreeAddTalk", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.e(TAG,result);
					try {
						if (!TextUtils.isEmpty(result)) {
							BaseRes res =JsonUtil.getJson(BaseRes.class, result);
							// On code "100", the passed row is marked accepted with checked 2.
							// updateMsg then persists a count of 1, so the stored total drops by
							// one; for example, 5 becomes 4.
							if (res.getCode().equals("100")) {
								if (!TextUtils.isEmpty(res.getCode())) {
									msg.setChecked(true);
									msg.checked = 2;
									TalkOffLineMsg message = new TalkOffLineMsg();
									message.setC_id(cid);
									message.setNums(1);
									message.setMineId(mineId);
									message.setTypes(types);
									message.checked = 2;
									updateMsg(message);
								}
							}else{
								// For any code other than "100", the server's message, if any, is
								// shown as a toast and the row is left unchanged.
								if (!TextUtils.isEmpty(res.getMsg())) {
									CustomToast.customToast(res.getMsg(), getActivity());
								}
							}
						}
					} catch (HttpException e) {
						// Parse errors reported as HttpException are only printed, and the row
						// stays as it was.
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String errorMsg) {
					// Redraws the list and shows the transport error text when there is one.
					adapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(errorMsg)) {
						CustomToast.customToast(errorMsg, getActivity());
					}
				}
			});
		}
	};
	
	/**
	 * The adapter calls this to join a circle for the given row. Unlike the accept callback, it
	 * reads every value from the passed msg rather than from msgResults.
	 */
	public TLZMsgAdapterEX.SendTYCallBack tyCallBack = new TLZMsgAdapterEX.SendTYCallBack() {
		
		@Override
		public void sendTYPosition(int position,final TalkOffLineMsg msg) {
			utils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			String uid = msg.getUid();
			if (!TextUtils.isEmpty(uid)) {
				values.add(new BasicNameValuePair("uid",uid));
			}
			final String cid = msg.getQid();
			final String name = msg.getC_name();
			final String uname = msg.getUname();
			final String mineId = msg.getMineId();
			final int types = msg.getTypes();
			// The previous state is kept so onFailure can undo the change made on the next line.
			final int oldChecked = msg.checked;
			// The row is shown as handled before the request is sent. Only a transport failure
			// restores it.
			msg.checked = 2;
			values.add(new BasicNameValuePair("qid",cid));
			// When the row has no name or uname, fixed default text is sent, so the form always
			// includes both "name" and "uname".
			if (!TextUtils.isEmpty(name)) {
				values.add(new BasicNameValuePair("name",name));
			}else {
				values.add(new BasicNameValuePair("name","讨论组"));
			}
			if (!TextUtils.isEmpty(uname)) {
				values.add(new BasicNameValuePair("uname",uname));
			}else {
				values.add(new BasicNameValuePair("uname","小泥人"));
			}
			values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			utils.send(HttpRequest.HttpMethod.POST, "https://mm.app.example/circle/joinCircle", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					if (!TextUtils.isEmpty(result)) {
						try {
							AcceptEnjoyTLZRes res = JsonUtil.getJson(AcceptEnjoyTLZRes.class, result);
							if (res!=null) {
								// On code "100", the row is flagged, and updateMsg stores its
								// count as 0 and lowers the user total by one.
								if (res.getCode().equals("100")) {
									String str_msg = res.getMsg();
									msg.setChecked(true);
									TalkOffLineMsg message = new TalkOffLineMsg();
									message.setC_id(cid);
									message.setNums(1);
									message.setMineId(mineId);
									message.setUname(uname);
									message.setC_name(name);
									message.setTypes(types);
									message.checked = 2;
									updateMsg(message);
								}else {
									String resMsg = res.getMsg();
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
					
				}
				
				@Override
				public void onFailure(HttpException error, String errorMsg) {
					// Restores the checked value saved before the request and redraws, so the row
					// returns to how it looked before the tap.
					msg.checked = oldChecked;
					adapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(errorMsg)) {
						CustomToast.customToast(errorMsg, getActivity());
					}
					
				}
			});
		}
	};
}
