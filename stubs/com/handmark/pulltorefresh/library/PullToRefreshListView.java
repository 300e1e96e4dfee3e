// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshListView: a ListView in a PullToRefreshBase; as in
// the library, the list holds a header (position 0) and a footer that show "正在载入..." while refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mHeaderLabel;
	private TextView mFooterLabel;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		mHeaderLabel = loadingLabel(context);
		mFooterLabel = loadingLabel(context);
		list.addHeaderView(frame(context, mHeaderLabel), null, false);
		list.addFooterView(frame(context, mFooterLabel), null, false);
		return list;
	}

	private static TextView loadingLabel(Context context) {
		TextView label = new TextView(context);
		label.setText("正在载入...");
		label.setTextColor(0xFF666666);
		label.setTextSize(14);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	private static FrameLayout frame(Context context, TextView label) {
		FrameLayout frame = new FrameLayout(context);
		frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected void onRefreshingChanged(Mode mode, boolean refreshing) {
		TextView label = mode == Mode.PULL_FROM_END ? mFooterLabel : mHeaderLabel;
		label.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		int last = adapter.getCount() - 1;
		View lastChild = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= last - 1 && lastChild.getBottom() <= list.getBottom();
	}
}
