/*
 * Backs a grid of group members for group management. Every entry except the last is drawn as a
 * member avatar. The last entry is drawn as an add button that passes its c_id to the hosting
 * GL_ForumActivity through toSelectedManager. Tapping another user's avatar opens their personal
 * home page, and long-pressing a non-creator avatar shows a removal icon. Tapping that icon posts
 * a quitCircle request through exitGroup; if the server replies with code 100, the member's
 * contact row for the group is deleted and the member is removed from the list, which redraws the
 * grid. The isClicked flag is shared by all cells and links a long press to the next tap.
 */
package com.yc.ai.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.mine.activity.PersonalHomePageActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群管理---用户群成员
 * 
 * */
public class GroupManagerAdapter extends BaseAdapter{

	/**
	 * Must be a GL_ForumActivity, because the add cell casts it to that type when tapped.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	private List<GroupNumbersMsg> results;
	private Context context;
	private UILApplication mApp;
	private String creatorId;
	/**
	 * Set by a long press on any member avatar and cleared by the next avatar tap on any cell.
	 * While it is set, that tap opens no profile.
	 */
	private boolean isClicked;
	
	public GroupManagerAdapter(Context context,List<GroupNumbersMsg> items,Activity activity,String createtorId){
		this.context = context;
		this.results = items;
		inflater = LayoutInflater.from(context);
		this.activity = activity;
		// The passed context is cast straight to UILApplication, so it must be the application
		// object itself; an Activity context throws ClassCastException here.
		this.mApp = (UILApplication) context;
		this.creatorId = createtorId;
	}
	
	private void setData(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The count includes the last entry, which getView draws as the add button rather than as
		// a member.
		return results==null ? 0 :results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends at the end, so the new entity takes the last position, which getView draws as the
	 * add button. The entry that was last before is then drawn as a member.
	 */
	public void add(GroupNumbersMsg entity){  
		results.add(entity);  
        setData();  
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.mine_group_manage_grid_item,null);
			holder = new GroupHolder();
			holder.imageView = (CircleImageView)convertView.findViewById(R.id.grid_item_image);
			holder.role     = (ImageView) convertView.findViewById(R.id.grid_item_image_role);
			holder.deleteImg= convertView.findViewById(R.id.deleteLayout);
			
			holder.imageView.setImageResource(R.drawable.default_icon);
	        convertView.setTag(holder);	        
		}else{
			holder = (GroupHolder)convertView.getTag();
		}
		
		// Hidden on every bind so a recycled cell never shows a removal icon left over from a long
		// press on another member.
		holder.role.setVisibility(View.GONE);
		// Every position except the last is a member. For example, with 5 entries, positions 0 to
		// 3 are avatars and position 4 falls to the add-button branch.
		if(position>=0 && position < results.size()-1){
			final GroupNumbersMsg entity = results.get(position);
			String userImage = entity.getImage();
			setHolder(position,holder,entity,userImage,0,entity.getUsername());
			if (holder.imageView != null) {
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						// A tap turns off long-press on this avatar until a later bind for a
						// non-creator entry sets a long-click listener again.
						holder.imageView.setLongClickable(false);
						int uid = entity.getUid();
						// Your own avatar never navigates. A tap that comes right after a long
						// press is swallowed and only resets the flag below.
						if(uid!=mApp.getUid()&&!isClicked){
							Intent intent  = new Intent(context,PersonalHomePageActivity.class);
							Bundle  bundle = new Bundle();
							bundle.putString("uid",Integer.toString(entity.getUid()));
							bundle.putString("mark","");
							intent.putExtras(bundle);
							// The context here is the application object, not an Activity, so the
							// new-task flag is needed to start an activity from it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						isClicked = false;
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				final int type = entity.getType();
				// Type 3 entries get no long-click listener, so the creator's avatar cannot show
				// the removal icon.
				if(type==3){
					holder.imageView.setLongClickable(false);
				}else{
					holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							
							final int uid = entity.getUid();
							String  s  	  = Integer.toString(uid);
							// Marks the press so that the following tap is not treated as a
							// request to open the profile.
							isClicked = true;
							holder.imageView.setClickable(false);
							/**不是自己就显示删除图片*/
							if(type!=3&&uid!=mApp.getUid()){
								holder.role.setVisibility(View.VISIBLE);
							}
							// Returning true consumes the press, so Android does not also fire the
							// click listener for it.
							return true;
						}
					});
				}
				holder.role.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						int cid = entity.getC_id();
						int uid = entity.getUid();
						Set<Integer> removeMemberlist = new HashSet<Integer>(1);
						removeMemberlist.add(uid);
						// The last argument, 1, is sent as the request's type field. The list
						// changes only after the server answers with code 100.
						exitGroup(uid, cid, 1);
						NBSEventTraceEngine.onClickEventExit();
					}});
			}
			
		}else if(results.size()==(position+1)){
			// This is the placeholder entry; only its c_id is read, when the add button is tapped.
			final GroupNumbersMsg entity = results.get(position);
			setHolder(position,holder,null,"",-1,"");
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// The cast requires the adapter's activity to be a GL_ForumActivity.
					int qid = entity.getC_id();
					((GL_ForumActivity)activity).toSelectedManager(qid);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		
		return convertView;
	}
	
	private void setHolder(int position,final GroupHolder holder,GroupNumbersMsg entity,String userImage,int flag,String userName){
		if (flag==0){
			if (holder != null) {
				// Reset to the default first so a recycled cell shows no stale avatar while the
				// new image loads.
				holder.imageView.setImageResource(R.drawable.default_icon);
				if (!TextUtils.isEmpty(userImage) && userImage.startsWith("http://")) {
					ImageLoader.getInstance().displayImage(userImage, holder.imageView);	
				}
				else{	
					holder.imageView.setBackgroundResource(R.drawable.default_icon);
				}
			} else {
				holder.imageView.setImageResource(0);
				if (!TextUtils.isEmpty(userImage)) {
					ImageLoader.getInstance().displayImage(userImage, holder.imageView);	
				}else{
					holder.imageView.setBackgroundResource(R.drawable.default_icon);
				}
				
			}
		}else{
			if (holder != null) 
				holder.imageView.setImageResource(R.drawable.add_icon);
		}	
		holder.imageView.setVisibility(View.VISIBLE);	
	}
	

	/**
	 * Cached views of one grid cell, stored as the cell's tag so findViewById runs only when the
	 * cell is inflated.
	 */
	final class GroupHolder {
		CircleImageView imageView;
		View   deleteImg;
		ImageView role;
	}

	/**
	 * Removes the entity by equals and redraws the grid. It is called from the exitGroup success
	 * callback.
	 */
	public void removeById(GroupNumbersMsg entity) {
		results.remove(entity);
		this.notifyDataSetChanged();
	}

	/**
	 * 将成员移出群
	 */
	public void exitGroup(final int uid, final int qid, final int type) {
		// 8000 is the timeout in milliseconds given to xUtils. The request is sent asynchronously
		// and the callbacks below run when it finishes.
		HttpUtils httpUtils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid",Integer.toString(uid)));
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("type",Integer.toString(type)));
		// tokenMark and token are read from the application singleton and sent with the uid, qid
		// and type fields.
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/circle/quitCircle", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// This local name hides the adapter's list, which is why the loop
							// below refers to GroupManagerAdapter.this.results.
							EnjoyFriends results = JsonUtil.getJson(EnjoyFriends.class,result);
							if (results.getCode().equals("100")) {
								/**提示退出群聊成功!*/
								CustomToast.customToast(results.getMsg(),context);
								// Deletes the member's stored contact row for this group so that
								// local data matches the removal.
								ContactsTabManager.getInstance(context).delByRoomWithSb(Integer.toString(uid), Integer.toString(qid));
								for (GroupNumbersMsg member : GroupManagerAdapter.this.results) {
									if (member.getUid() == uid) {
										removeById(member);
										// Stops right after the first match because removeById
										// changes the list being iterated. Continuing the loop
										// would throw ConcurrentModificationException.
										break;
									}
								}
							}else{
								CustomToast.customToast(results.getMsg(),context);
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure only the library's message is shown, and the list
						// stays unchanged.
						CustomToast.customToast(msg, context);
					}
				});

	}
}
