/*
 * Runs the gif emoji panel for a live room on a ViewPager, using the same three calls in the same
 * order as InitFaceUtils: Init_viewPager builds one grid per page of GifChatEmoji between two
 * blank pages, Init_Point adds the dots, and Init_Data binds the pager and moves it back off the
 * blank ends. Unlike InitFaceUtils, the target EditText is a single field, and clicked items are
 * looked up through the adapter of the page being shown, which the page listener tracks in
 * current. The singleton is held weakly, so once nothing else refers to it, a later getInstance
 * builds a new one with empty state.
 */
package com.yc.ai.group.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yc.ai.R;
import com.yc.ai.common.emotion.ViewPagerAdapter;
import com.yc.ai.group.emotion.GifChatEmoji;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的 gif 表情面板，做法同 InitFaceUtils：点击表情把 "(xx.gif)" 追加到输入框，删除键删掉光标前的整个表情
 */
public class InitGifFaceUtils implements AdapterView.OnItemClickListener {

	private static WeakReference<InitGifFaceUtils> instance;
	private Context context;

	/**
	 * Set by each Init_viewPager call; every grid writes to this one field, so the last EditText
	 * passed in receives all clicks.
	 */
	private EditText et_chatMsg;
	private ArrayList<View> pageViews;
	/**
	 * Kept in page order: faceAdapters index i backs page i + 1.
	 */
	private List<GifFaceAdapter> faceAdapters;
	private ArrayList<ImageView> pointViews;
	/**
	 * On the blank pages this becomes -1 or faceAdapters.size(), and onItemClick rejects both.
	 */
	private int current = 0;

	private InitGifFaceUtils(Context context) {
		this.context = context;
	}

	public static InitGifFaceUtils getInstance(Context context) {
		// get() returns null once the instance has been garbage-collected, and that is handled the
		// same as never having created it.
		InitGifFaceUtils utils = instance == null ? null : instance.get();
		if (utils == null) {
			utils = new InitGifFaceUtils(context);
			instance = new WeakReference<InitGifFaceUtils>(utils);
		} else if (context != null) {
			utils.context = context;
		}
		return utils;
	}

	public void Init_viewPager(EditText et, List<List<GifChatEmoji>> emojis) {
		this.et_chatMsg = et;
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		faceAdapters = new ArrayList<GifFaceAdapter>();
		if (emojis != null) {
			for (int i = 0; i < emojis.size(); i++) {
				GridView view = new GridView(context);
				GifFaceAdapter adapter = new GifFaceAdapter(context, emojis.get(i));
				view.setAdapter(adapter);
				faceAdapters.add(adapter);
				view.setOnItemClickListener(this);
				view.setNumColumns(7);
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setHorizontalSpacing(1);
				view.setVerticalSpacing(1);
				view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				view.setSelector(new ColorDrawable(Color.TRANSPARENT));
				view.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				view.setGravity(Gravity.CENTER);
				pageViews.add(view);
			}
		}

		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	public void Init_Point(LinearLayout ll_face) {
		pointViews = new ArrayList<ImageView>();
		ll_face.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			ll_face.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}

	public void Init_Data(final ViewPager vp_contains) {
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				current = arg0 - 1;
				// Dot 0 is skipped because it belongs to the hidden leading blank page.
				for (int i = 1; i < pointViews.size(); i++) {
					pointViews.get(i).setBackgroundResource(i == arg0 ? R.drawable.d2 : R.drawable.d1);
				}
				// Calling setCurrentItem from a blank end makes the pager select the neighbour
				// page, and that page's own onPageSelected call resets current and the dots.
				if (arg0 == 0) {
					vp_contains.setCurrentItem(1);
				} else if (arg0 == pointViews.size() - 1) {
					vp_contains.setCurrentItem(arg0 - 1);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored before Init_viewPager has run, or while current is outside the range
		// of emoji pages.
		if (faceAdapters == null || current < 0 || current >= faceAdapters.size()) {
			return;
		}
		// The item is taken from the adapter for page current, not from parent.
		GifChatEmoji emoji = (GifChatEmoji) faceAdapters.get(current).getItem(position);
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = et_chatMsg.getSelectionStart();
			String text = et_chatMsg.getText().toString();
			if (selection > 0) {
				// A gif face ends in ")": "ok(cake_thumb.gif)" with the cursor at its end becomes
				// "ok"; otherwise one character is removed.
				if (")".equals(text.substring(selection - 1, selection))) {
					int start = text.lastIndexOf("(", selection - 1);
					if (start >= 0) {
						et_chatMsg.getText().delete(start, selection);
						return;
					}
				}
				et_chatMsg.getText().delete(selection - 1, selection);
			}
			return;
		}
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			et_chatMsg.append(emoji.getCharacter());
		}
	}

	/**
	 * 一页 gif 表情的格子
	 */
	private static class GifFaceAdapter extends BaseAdapter {

		private Context context;
		private List<GifChatEmoji> data;

		GifFaceAdapter(Context context, List<GifChatEmoji> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when it is an ImageView; each cell shows only the emoji's
			// drawable.
			ImageView iv = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(context);
			iv.setImageResource(data.get(position).getId());
			return iv;
		}
	}
}
