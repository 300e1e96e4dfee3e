/*
 * Drives a two-level list of groups and their friends, where friends can be checked one at a time
 * or a whole group at once. The children list passed in collects the checked FriendInfo objects: a
 * child click adds or removes one friend, and a group checkbox click adds every unchecked friend
 * or removes every checked one. A GroupEntity's isClick flag means all its friends are checked.
 * The click handlers update it, and getGroupView recomputes it from the friends each time the
 * group row binds. Each handler calls notifyDataSetChanged so the rows redraw with the new check
 * images.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.qf.FriendInfo;
import com.yc.ai.group.jsonres.qf.GroupEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

/**
 * 私钱群
 */
public class CreateGroup_MsgListsAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<GroupEntity> lists;
	/**
	 * Shared with the caller: the adapter adds and removes selected friends here, so the caller
	 * reads the current selection from this list.
	 */
	private List<FriendInfo> children;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public CreateGroup_MsgListsAdapter(Context context, List<GroupEntity> parent, List<FriendInfo> children) {
		this.mContext = context;
		this.lists = parent;
		this.children = children;
		this.inflater = LayoutInflater.from(context);
		initOptions();
	}

	private void initOptions() {

		// Uses default_icon for empty, failed and still-loading images, cached in memory and on
		// disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	public int getGroupCount() {

		return lists == null ? 0 : lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with a null friend list has no children.
		return lists.get(groupPosition).getFriendsinfo() == null ? 0 : lists.get(groupPosition).getFriendsinfo().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return lists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return lists.get(groupPosition).getFriendsinfo() == null ? 0 : lists.get(groupPosition).getFriendsinfo().get(childPosition);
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

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		GroupEntity parentInfo = lists.get(groupPosition);

		ParentHolder parentHolder = null;
		if (convertView == null) {
			parentHolder = new ParentHolder();
			convertView = inflater.inflate(R.layout.qf_friends_group_item, null);
			parentHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox_icon);
			parentHolder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			parentHolder.tvGroupName = (TextView) convertView.findViewById(R.id.group_name);
			parentHolder.tvSpread = (TextView) convertView.findViewById(R.id.tv_spread);
			parentHolder.ivGoRight = (ImageView) convertView.findViewById(R.id.iv_go_to_right);
			convertView.setTag(parentHolder);
		} else {

			parentHolder = (ParentHolder) convertView.getTag();
		}
		// Expanded groups show the collapse label with zk; collapsed groups show the expand label
		// with sq.
		if (isExpanded) {

			parentHolder.tvSpread.setText("收起");
			parentHolder.ivGoRight.setImageResource(R.drawable.zk);

		} else {
			parentHolder.tvSpread.setText("展开");
			parentHolder.ivGoRight.setImageResource(R.drawable.sq);

		}
		String groupname = parentInfo.getGroupname();
		if (!TextUtils.isEmpty(groupname)) {
			parentHolder.tvGroupName.setText(groupname);
		} else {
			parentHolder.tvGroupName.setText("");
		}
		// A null isClick leaves the checkbox image as the recycled row had it; the recomputation
		// below then sets the flag for groups that have friends.
		Boolean isClick = parentInfo.getIsClick();
		if (isClick != null) {
			if (isClick) {
				parentHolder.checkBox.setImageResource(R.drawable.editfriends_checked);

			} else {
				parentHolder.checkBox.setImageResource(R.drawable.editfriends_unchecked);
			}

		}

		// A new listener is set on every bind, so a recycled checkbox acts on the group now shown
		// and not on the one it was inflated for.
		parentHolder.checkBox.setOnClickListener(genParentListener(parentInfo));

		List<FriendInfo> friends = parentInfo.getFriendsinfo();

		// The flag starts at true and drops to false on any unchecked friend: friends [checked,
		// unchecked] end with isClick false, and an empty list leaves it true.
		if (friends != null) {

			parentInfo.setIsClick(true);

			for (FriendInfo friend : friends) {
				Boolean isChecked = friend.getIsChecked();
				if (!isChecked) {
					parentInfo.setIsClick(false);
				}

			}
			notifyDataSetChanged();
		}
		return convertView;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (lists.get(groupPosition).getFriendsinfo() != null) {
			final FriendInfo friend = lists.get(groupPosition).getFriendsinfo().get(childPosition);
			ChildrenHolder childHolder = null;
			if (convertView == null) {
				childHolder = new ChildrenHolder();
				convertView = inflater.inflate(R.layout.qf_friends_child_item, null);
				childHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
				childHolder.ivIcons = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				childHolder.tvUname = (TextView) convertView.findViewById(R.id.tv_name);
				childHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				convertView.setTag(childHolder);
			} else {

				childHolder = (ChildrenHolder) convertView.getTag();
			}
			String name = friend.getUname();
			if (!TextUtils.isEmpty(name)) {
				childHolder.tvUname.setText(name);
			} else {
				childHolder.tvUname.setText("");
			}

			String icon = friend.getImage();

			// Called for every child, so the placeholder images also cover recycled rows and blank
			// icons.
			ImageUtils.setUniversalImage(mContext, icon, childHolder.ivIcons, options);

			if (friend.getIsChecked()) {
				childHolder.ivCheck.setImageResource(R.drawable.editfriends_checked);

			} else {
				childHolder.ivCheck.setImageResource(R.drawable.editfriends_unchecked);
			}

			// Taps are handled through rlContent because isChildSelectable returns false for every
			// child.
			childHolder.rlContent.setOnClickListener(genChildListener(friend, groupPosition));
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	/**
	 * 生成子类监听
	 */
	private OnClickListener genChildListener(final FriendInfo friend, final int groupPosition) {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Checking adds the friend to children once and sets isClick to true, then clears
				// it again if any friend in the group is still unchecked; checking the last
				// unchecked friend of three leaves isClick true.
				if (!friend.getIsChecked()) {

					friend.setIsChecked(true);

					children.add(friend);
					lists.get(groupPosition).setIsClick(true);

					for (int i = 0; i < lists.get(groupPosition).getFriendsinfo().size(); i++) {
						FriendInfo friend = lists.get(groupPosition).getFriendsinfo().get(i);
						if (!friend.getIsChecked()) {
							lists.get(groupPosition).setIsClick(false);
						}
					}
				} else if (friend.getIsChecked()) {

					friend.setIsChecked(false);

					// Once any friend is unchecked the group is no longer fully checked, so
					// isClick is cleared without scanning the other friends.
					children.remove(friend);

					lists.get(groupPosition).setIsClick(false);

				}
				notifyDataSetChanged();
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	/**
	 * 生成父类监听
	 */
	private OnClickListener genParentListener(final GroupEntity group) {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// For a group with friends, the current flag decides the direction. False checks
				// every unchecked friend and adds it to children; true unchecks every checked
				// friend and removes it. Only friends whose state changes are added or removed, so
				// no friend is added twice.
				if (group.getFriendsinfo() != null && group.getFriendsinfo().size() > 0) {

					if (group.getIsClick() == false) {

						for (int i = 0; i < group.getFriendsinfo().size(); i++) {
							if (!group.getFriendsinfo().get(i).getIsChecked()) {
								group.getFriendsinfo().get(i).setIsChecked(true);
								children.add(group.getFriendsinfo().get(i));
							}

						}
						group.setIsClick(true);

					} else if (group.getIsClick() == true) {

						for (int i = 0; i < group.getFriendsinfo().size(); i++) {
							if (group.getFriendsinfo().get(i).getIsChecked()) {
								group.getFriendsinfo().get(i).setIsChecked(false);
								children.remove(group.getFriendsinfo().get(i));
							}
						}
						group.setIsClick(false);
					}
					notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				} else {
					// A group without friends only flips its flag; a null flag counts as unchecked
					// and becomes true.
					if (!Boolean.TRUE.equals(group.getIsClick())) {

						group.setIsClick(true);
					} else {
						group.setIsClick(false);
					}
					notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}

			}
		};
	}

	private class ParentHolder {

		private ImageView checkBox;
		private ImageView groupIcon;
		private TextView tvGroupName;
		private TextView tvSpread;
		private ImageView ivGoRight;

	}

	private class ChildrenHolder {

		private ImageView ivCheck;
		private CircleImageView ivIcons;
		private TextView tvUname;
		private RelativeLayout rlContent;
	}

}
