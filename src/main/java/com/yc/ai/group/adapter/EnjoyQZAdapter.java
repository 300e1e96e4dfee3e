/*
 * Lists circles with a join button per row, and sends a join request when the button is pressed.
 * At bind time, getView picks the button label, background and click listener from each result's
 * apply_status. A click needs a logged-in user; otherwise it opens the login screen and does
 * nothing else. Otherwise it shows the shared loading dialog and posts the circle id, user
 * credentials and a JSON description of the request. On server code "100" the result's status
 * becomes 2, the list is redrawn and the circle is saved to the local room store. Other codes show
 * a message instead.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.enjoyfriends.EnjoyFriendsReq;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EnjoyQZAdapter extends BaseAdapter {

	public static SendClickCallBack sCallBack;
	private String tag = EnjoyQZAdapter.class.getSimpleName();
	private LayoutInflater inflater;

	List<Results> item;
	private Context context;
	private UILApplication mApp;

	private LoadingDialog mDialog;

	public EnjoyQZAdapter(List<Results> items, Context context) {
		this.item = items;

		this.context = context;
		inflater = LayoutInflater.from(context);
		mApp = UILApplication.getInstance();

		// One dialog per adapter, shared by every row's click; it is dismissed in both the success
		// and the failure callback.
		mDialog = new LoadingDialog(context);
		mDialog.setTitle("加入请求已发出");
	}

	@Override
	public int getCount() {
		return null == item ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setData(List<Results> items) {
		item = items;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Results result = item.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.enjoy_qz_adapter, null);

			viewHolder.btn_sqjr = (TextView) convertView.findViewById(R.id.btn_sqjr);
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_personNum = (TextView) convertView.findViewById(R.id.tv_personNum);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.btn_sqjr.setTag(position);

		// Status 1 shows a gray button with no listener, while 2 and 0 both stay clickable. Any
		// other value leaves the label, background and listener that a recycled view already had.
		if (result.getApply_status() == 1) {
			viewHolder.btn_sqjr.setText("已加入");
			viewHolder.btn_sqjr.setBackgroundResource(R.drawable.small_gray_button);
			viewHolder.btn_sqjr.setOnClickListener(null);
		} else if (result.getApply_status() == 2) {
			viewHolder.btn_sqjr.setText("已申请");
			viewHolder.btn_sqjr.setBackgroundResource(R.drawable.small_blue_button);
			viewHolder.btn_sqjr.setOnClickListener(getApplyClickListener(position));
		} else if (result.getApply_status() == 0) {
			viewHolder.btn_sqjr.setText("申请");
			viewHolder.btn_sqjr.setBackgroundResource(R.drawable.small_blue_button);
			viewHolder.btn_sqjr.setOnClickListener(getApplyClickListener(position));
		}

		if (!TextUtils.isEmpty(result.getTitle())) {
			viewHolder.tv_username.setText(result.getTitle());
		} else {
			viewHolder.tv_username.setText("");
		}
		if (!TextUtils.isEmpty(result.getImage())) {
			// The stored image path is passed through the formatter before loading; an empty path
			// shows the group default icon.
			ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(result.getImage()), viewHolder.iv_icon);
		} else {
			viewHolder.iv_icon.setImageResource(R.drawable.group_default_icon);
		}
		// Integer.toString never returns an empty string, so the member count is always set.
		if (!TextUtils.isEmpty(Integer.toString(result.getNum()))) {
			viewHolder.tv_personNum.setText(Integer.toString(result.getNum()));
		}
		viewHolder.line.setVisibility(View.VISIBLE);

		return convertView;

	}

	private View.OnClickListener getApplyClickListener(final int position) {
		// The listener keeps only the position and re-reads the item when clicked. If the list is
		// replaced before the click, the request goes out for whatever item is now at that index.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The trace exit call comes before the early return, so every enter call is
				// matched by an exit.
				if(!UILApplication.getInstance().isLogin()){
                    LoginActivity.startAction(context,true,4);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
				if (null != mDialog) {
					mDialog.show();
				}

				final Results result = item.get(position);
				final int cids = result.getC_id();
				final String qzName = result.getTitle();

				// Request timeout of 8000 milliseconds.
				HttpUtils httpUtils = new HttpUtils(8000);
				RequestParams params = new RequestParams();

				// Form body fields: circle id, user id, token mark and token, plus a JSON
				// "content" field built below.
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("qid", cids + ""));
				values.add(new BasicNameValuePair("uid", mApp.getUid() + ""));
				values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));

				EnjoyFriendsReq req = new EnjoyFriendsReq();
				req.setName(qzName);// 圈子名称
				req.setQid(cids + "");// 圈子id
				UserEntity entity = mApp.getUserInfo();
				String uname = entity.getUname();
				req.setUsername(uname);// 申请人姓名

				// If serialization throws, the stack trace is printed and the request is still
				// sent without the content field.
				try {
					String content = JsonUtil.getString(req);
					values.add(new BasicNameValuePair("content", content));
				} catch (HttpException e1) {
					e1.printStackTrace();
				}

				params.addBodyParameter(values);

				httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.service.example/circle/authentication", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();

						String resultString = responseInfo.result;
						Log.d(tag, "resultString = " + resultString);
						try {
							EnjoyFriends enjoy = JsonUtil.getJson(EnjoyFriends.class, resultString);
							// "100" means success, "1124" gets a fixed dissolved-group message,
							// and any other code shows the server's own message.
							if (enjoy.getCode().equals("100")) {

								CustomToast.showToast(R.string.apply_succeed);
								// Setting the status to 2 locally makes the redraw show the
								// applied label, without reloading from the server.
								result.setApply_status(2);
								notifyDataSetChanged();
								/***
								 * 保存去本地数据库
								 */
								// 保存的圈子名称和圈子id
								saveRoomManageForDB(cids, qzName);
							} else if (enjoy.getCode().equals("1124")) {
								CustomToast.showToast("该讨论组已解散");
							} else {
								CustomToast.showToast(enjoy.getMsg());
							}

						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast(R.string.app_run_code_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						CustomToast.showToast(R.string.http_exception_error);

					}
				});
				// The send is asynchronous, so the trace exit runs right after the request is
				// queued, before either callback.
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	/**
	 * 存储讨论组房间号
	 */
	private void saveRoomManageForDB(int cid, String roomManageName) {

		// The circle id is stored as a decimal string together with the circle name.
		Group_Room_Model room = new Group_Room_Model();
		room.setRoomId(cid + "");
		room.setGroup_name(roomManageName);

		GroupRoomManager groupRoomManage = GroupRoomManager.getInstance(context);
		groupRoomManage.saveGroupRoom(room);
	}

	public class ViewHolder {
		private CircleImageView iv_icon;
		private TextView tv_personNum;
		private TextView tv_username;
		public TextView btn_sqjr;
		private ImageView line;
	}

	// 定义一个接口
	public interface SendClickCallBack {
		/**
		 * Callback signature carrying a flag, the clicked result and its row position.
		 */
		public void sendClick(boolean apply_adress, Results results, int position);
	}

	public static void sendClickCallback(SendClickCallBack callBack) {
	}
}
