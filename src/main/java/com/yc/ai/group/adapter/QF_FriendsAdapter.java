/*
 * Shows friends grouped into expandable sections, with a check mark on each group and on each
 * friend, and keeps a selection list handed in by the caller in step with those marks. A
 * GroupEntity holds its friend list and an isClick flag that drives the group's check mark. A
 * FriendInfo holds its own isChecked flag. A group click checks or unchecks the group's friends,
 * and a child click toggles one friend and recomputes the group flag. Both clicks then refresh the
 * list and swap the send and no-selection buttons by the selection size.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.qf.FriendInfo;
import com.yc.ai.group.jsonres.qf.GroupEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class QF_FriendsAdapter extends BaseExpandableListAdapter{

	private LayoutInflater mLayoutInflater;
	private List<GroupEntity> list;
	/**
	 * The caller owns this list. Clicks add and remove FriendInfo objects here, and its size
	 * decides which of the two buttons is shown and the count on the send button.
	 */
	private List<FriendInfo> selectedList;
	private Context context;
	/**
	 * Visible only while selectedList is non-empty. no_checked_btn takes its place when the
	 * selection is empty.
	 */
	private Button send_btn;
	private Button no_checked_btn;
	private DisplayImageOptions options;

	public QF_FriendsAdapter(Context context, List<GroupEntity> list,
			List<FriendInfo> selectedList, Button send_btn, Button no_checked_btn) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.send_btn = send_btn;
		this.no_checked_btn = no_checked_btn;
		this.selectedList = selectedList;
		initOptions();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose friend list is null counts as having no children.
		return list.get(groupPosition).getFriendsinfo() != null ? list
				.get(groupPosition).getFriendsinfo().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a group with no friend list, matching the zero count above.
		return list.get(groupPosition).getFriendsinfo() != null ? list
				.get(groupPosition).getFriendsinfo().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	private void initOptions() {
		// Both an empty URI and a failed load show default_icon. Resetting before loading clears
		// the image a recycled row still holds. RGB_565 uses two bytes per pixel instead of four
		// for ARGB_8888, and the fade-in lasts 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupEntity group = list.get(groupPosition);
		GroupViewHolder groupViewHolder;

		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			/* 每列的缓存布局文件 */
			convertView = mLayoutInflater.inflate(
					R.layout.qf_friends_group_item, null);
			groupViewHolder.checkbox_icon = (ImageView) convertView
					.findViewById(R.id.checkbox_icon);
			groupViewHolder.group_icon = (ImageView) convertView
					.findViewById(R.id.group_icon);
			groupViewHolder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			groupViewHolder.iv_go_to_right = (ImageView) convertView
					.findViewById(R.id.iv_go_to_right);
			groupViewHolder.tv_spread = (TextView) convertView
					.findViewById(R.id.tv_spread);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind so that a recycled row acts on the group it now
		// shows, not the one it was built for.
		groupViewHolder.checkbox_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(group.getFriendsinfo() != null && group.getFriendsinfo().size() > 0){
					// When the group is not yet marked, only friends that are still unchecked are
					// added, so selectedList gets no duplicates. For example, friends [checked,
					// unchecked, unchecked] add two entries, and the group becomes marked.
					if(!group.getIsClick()){
						for (int i = 0; i < group.getFriendsinfo().size(); i++) {
							if(!group.getFriendsinfo().get(i).getIsChecked()){
								group.getFriendsinfo().get(i).setIsChecked(true);
								selectedList.add(group.getFriendsinfo().get(i));
							}
						}
						group.setIsClick(true);
					}else if(group.getIsClick()){
						// When the group is marked, only checked friends are removed, and the
						// group flag is cleared afterwards.
						for (int i = 0; i < group.getFriendsinfo().size(); i++) {
							if(group.getFriendsinfo().get(i).getIsChecked()){
								group.getFriendsinfo().get(i).setIsChecked(false);
								selectedList.remove(group.getFriendsinfo().get(i));
							}
						}
						group.setIsClick(false);
					}
					
					notifyDataSetChanged();

					// With 3 friends selected, the send button becomes visible and reads "下一步(3)".
					if (selectedList.size() <= 0) {
						send_btn.setVisibility(View.GONE);
						no_checked_btn.setVisibility(View.VISIBLE);
					} else {
						send_btn.setVisibility(View.VISIBLE);
						no_checked_btn.setVisibility(View.GONE);
						send_btn.setText("下一步(" + selectedList.size() + ")");
					}
					
				}else{
					// A group without friends only flips its flag, leaving the selection and the
					// buttons untouched.
					if(!group.getIsClick()){
						group.setIsClick(true);
					}else{
						group.setIsClick(false);
					}
					notifyDataSetChanged();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		if (isExpanded) { // 判断列表是否展开

			groupViewHolder.tv_spread.setText("收起");
			groupViewHolder.iv_go_to_right.setImageResource(R.drawable.zk);
		} else {

			groupViewHolder.tv_spread.setText("展开");
			groupViewHolder.iv_go_to_right.setImageResource(R.drawable.sq);
		}

		String name = group.getGroupname();
		// An empty name still sets the text, so a recycled row does not keep another group's name.
		if (!TextUtils.isEmpty(name)) {
			groupViewHolder.group_name.setText(name);
		} else {
			groupViewHolder.group_name.setText("");
		}

		Boolean isClick = group.getIsClick();
		// A null flag leaves the check icon as the recycled view last showed it.
		if (isClick != null) {
			if (isClick) {
				groupViewHolder.checkbox_icon
						.setImageResource(R.drawable.editfriends_checked);
			} else {
				groupViewHolder.checkbox_icon
						.setImageResource(R.drawable.editfriends_unchecked);
			}

		}
		// Recomputes the group flag as "every friend checked": [checked, checked] gives true and
		// [checked, unchecked] gives false. The icon above was drawn from the stored value, and
		// the refresh that follows redraws it from the new one.
		List<FriendInfo> friends = group.getFriendsinfo();
		if (friends != null) {
			group.setIsClick(true);
			for (FriendInfo friend : friends) {
				Boolean isChecked = friend.getIsChecked();
				if (!isChecked) {
					group.setIsClick(false);
				}
			}
			notifyDataSetChanged();
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// When the group has no friend list, no row is bound and convertView is returned as it was
		// passed in.
		if (list.get(groupPosition).getFriendsinfo() != null) {
			final FriendInfo friend = list.get(groupPosition)
					.getFriendsinfo().get(childPosition);

			ChildViewHolder childViewHolder;

			if (view == null) {
				childViewHolder = new ChildViewHolder();
				view = mLayoutInflater.inflate(R.layout.qf_friends_child_item,
						null);
				childViewHolder.iv_check = (ImageView) view
						.findViewById(R.id.iv_check);
				childViewHolder.iv_icon = (CircleImageView) view
						.findViewById(R.id.iv_icon);
				childViewHolder.tv_name = (TextView) view
						.findViewById(R.id.tv_name);
				childViewHolder.tv_yxl = (TextView) view
						.findViewById(R.id.tv_yxl);
				childViewHolder.tv_intro = (TextView) view
						.findViewById(R.id.tv_intro);
				childViewHolder.rl_content = (RelativeLayout) view
						.findViewById(R.id.rl_content);

				view.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) view.getTag();
			}

			String name = friend.getUname();
			if (!TextUtils.isEmpty(name)) {
				childViewHolder.tv_name.setText(name);
			} else {
				childViewHolder.tv_name.setText("");
			}

			String icon = friend.getImage();
			// The avatar loads through the shared options, so an empty or failing URL falls back
			// to default_icon.
			ImageUtils.setUniversalImage(context, icon,
					childViewHolder.iv_icon, options);

			if (friend.getIsChecked()) {
				childViewHolder.iv_check
						.setImageResource(R.drawable.editfriends_checked);
			} else {
				childViewHolder.iv_check
						.setImageResource(R.drawable.editfriends_unchecked);
			}
			// The listener is rebuilt on each bind so that it captures the friend and group now
			// shown by this recycled row.
			childViewHolder.rl_content
					.setOnClickListener(genChildListener(friend, groupPosition));
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View.OnClickListener genChildListener(final FriendInfo friend,
			final int groupPosition) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
					if (!friend.getIsChecked()) {
						friend.setIsChecked(true);
						selectedList.add(friend);
						// The group is marked first and then cleared if any sibling is still
						// unchecked. Checking the last unchecked friend in [checked, unchecked]
						// therefore marks the group.
						list.get(groupPosition).setIsClick(true);
						for (int i = 0; i < list.get(groupPosition)
								.getFriendsinfo().size(); i++) {
							FriendInfo f = list.get(groupPosition)
									.getFriendsinfo().get(i);
							if (!f.getIsChecked()) {
								list.get(groupPosition).setIsClick(false);
							}
						}
					} else if (friend.getIsChecked()) {
						// Unchecking any single friend always clears the group mark, because the
						// group can no longer be fully checked.
						friend.setIsChecked(false);
						selectedList.remove(friend);
						list.get(groupPosition).setIsClick(false);
					}

					notifyDataSetChanged();

					// The same button rule as the group click: an empty selection shows
					// no_checked_btn, otherwise the send button shows the count.
					if (selectedList.size() <= 0) {
						send_btn.setVisibility(View.GONE);
						no_checked_btn.setVisibility(View.VISIBLE);
					} else {
						send_btn.setVisibility(View.VISIBLE);
						no_checked_btn.setVisibility(View.GONE);
						send_btn.setText("下一步(" + selectedList.size() + ")");
					}
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	class GroupViewHolder {
		private ImageView checkbox_icon;
		private ImageView group_icon;
		private TextView group_name;
		private ImageView iv_go_to_right;
		private TextView tv_spread;
	}

	class ChildViewHolder {
		private CircleImageView iv_icon;
		private ImageView iv_check;
		private TextView tv_name;
		private TextView tv_yxl;
		private TextView tv_intro;
		private RelativeLayout rl_content;
	}
}
