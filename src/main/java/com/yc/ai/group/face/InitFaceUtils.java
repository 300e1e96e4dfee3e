/*
 * Builds and drives the chat face panel on a ViewPager. Init_viewPager makes one seven-column grid
 * per emoji group between two blank pages, Init_Point adds one dot per page, and Init_Data binds
 * the pages and moves the pager back when it lands on a blank end. They must be called in that
 * order, because each one reads the list the previous one built. A grid click appends the emoji's
 * text to the EditText stored as that grid's tag, or, for the delete key, removes the character or
 * bracketed face before the cursor.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yc.ai.R;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.emotion.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框下的表情面板：每页一个表情格子，前后各一个空白页，下方圆点指示当前页。
 * 点击表情把它的文字形式追加到输入框，并记下“这次发的是表情”；删除键删掉光标前一个字符或整个 [表情]
 */
public class InitFaceUtils implements AdapterView.OnItemClickListener {

	private static InitFaceUtils instance;
	private Context context;

	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	private int current = 0;
	/**
	 * Set when emoji text is appended; cleared by Init_viewPager or setFace, but not by deleting.
	 */
	private boolean isFace = false;

	private InitFaceUtils(Context context) {
		this.context = context;
	}

	/**
	 * 每次调用都换成当前页面的 context，表情格子建在当前页面上
	 */
	public static InitFaceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new InitFaceUtils(context);
		} else if (context != null) {
			// Views built after this call use the new context; pages built earlier keep their old
			// one.
			instance.context = context;
		}
		return instance;
	}

	public boolean isFace() {
		return isFace;
	}

	public void setFace(boolean isFace) {
		this.isFace = isFace;
	}

	/**
	 * 为每组表情建一个格子页，前后加空白页；格子记着自己页面的输入框（tag），
	 * 从另一个聊天页回来后表情仍进本页的输入框
	 */
	public void Init_viewPager(EditText et, List<List<ChatEmoji>> emojis) {
		// a chat opening has no face in its input yet (a face left unsent in the last chat is not this one's)
		isFace = false;
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		if (emojis != null) {
			for (int i = 0; i < emojis.size(); i++) {
				GridView view = new GridView(context);
				FaceAdapter adapter = new FaceAdapter(context, emojis.get(i));
				view.setAdapter(adapter);
				// The EditText is kept in the grid's tag, which onItemClick reads back, so each
				// grid writes to the input it was built for.
				view.setTag(et);
				view.setOnItemClickListener(this);
				view.setNumColumns(7);
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setHorizontalSpacing(1);
				view.setVerticalSpacing(1);
				view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				view.setCacheColorHint(0);
				view.setPadding(5, 0, 5, 0);
				view.setSelector(new ColorDrawable(Color.TRANSPARENT));
				view.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				view.setGravity(Gravity.CENTER);
				// Page index is group index + 1 because blank page 0 comes first; with 3 groups
				// the pages are 0 to 4.
				pageViews.add(view);
			}
		}

		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * 每页一个圆点，空白页的圆点隐藏，第一页的圆点高亮
	 */
	public void Init_Point(LinearLayout ll_face) {
		pointViews = new ArrayList<ImageView>();
		// Old dots are cleared so that calling this again does not add a second row.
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
			// Blank pages still get a dot, kept hidden, so that a dot's index matches its page's
			// index.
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
	 * 从第一组表情开始显示，翻到空白页时退回相邻的表情页
	 */
	public void Init_Data(final ViewPager vp_contains) {
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		// Starts on page 1, the first emoji group, which is group index 0.
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				current = arg0 - 1;
				draw_Point(arg0);
				// Landing on a blank end moves back to the neighbour page: with 5 pages, selecting
				// 4 moves to 3 and selecting 0 moves to 1, and that page's dot is highlighted.
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_contains.setCurrentItem(arg0 + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						vp_contains.setCurrentItem(arg0 - 1);
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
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

	private void draw_Point(int index) {
		// Starts at 1 because dot 0 belongs to the hidden leading blank page.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditText et_chatMsg = (EditText) parent.getTag();
		ChatEmoji emoji = (ChatEmoji) parent.getItemAtPosition(position);
		// The delete key is recognised by its drawable id.
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = et_chatMsg.getSelectionStart();
			String text = et_chatMsg.getText().toString();
			// When the cursor is at 0, or there is no cursor (-1), nothing is deleted.
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					// Deletes back to the nearest "[" before the "]": "hi[smile]" with the cursor
					// at 9 becomes "hi". If there is no "[", only the "]" is removed.
					int start = text.lastIndexOf("[", selection - 1);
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
			isFace = true;
			// append adds the text at the end, not at the cursor.
			et_chatMsg.append(emoji.getCharacter());
		}
	}
}
