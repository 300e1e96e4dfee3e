/*
 * Renders a mixed home list in which each HomeEntity's type picks one of three row views: 0 is the
 * header, 1 a hot stock row and 2 an income-person row. Declaring three view types makes the
 * ListView hand back only a convertView of the same type, which is what lets each handler cast it
 * to its own view class. The header's two tabs report 0 or 1 to the HomeDataChangeListener,
 * restyle themselves and record currIndex. Its load-more link reads currIndex to decide where to
 * go. The public update methods let a caller refresh a row view's data directly, without a full
 * rebind.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.find.bean.HomeEntity;
import com.yc.ai.find.bean.HomeHeaderViewEntity;
import com.yc.ai.find.bean.HomeHotStockEntity;
import com.yc.ai.find.bean.HomeIncomePersonEntity;
import com.yc.ai.find.ui.QYSuperManActivity;
import com.yc.ai.find.utils.HomeDataChangeListener;
import com.yc.ai.find.widget.HomeHeaderView;
import com.yc.ai.find.widget.HomeHotStockView;
import com.yc.ai.find.widget.HomeIncomePersonView;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

import org.simple.eventbus.EventBus;

public class HomeAdapter extends BaseAdapter {

	private static final String TAG = "HomeAdapter";
	
	private Context mCtx;
	private List<HomeEntity> mListData;
	private HomeDataChangeListener mDataChangeListener;
	/**
	 * 0 means the left tab and 1 the right tab. Only the tab listeners change it, and it starts at
	 * 0.
	 */
	private int currIndex;
	
	public HomeAdapter(Context ctx, List<HomeEntity> entityList, HomeDataChangeListener listener) {
		mCtx = ctx;
		mDataChangeListener = listener;
		mListData = entityList;
		currIndex = 0;
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Must cover every value getType returns: BaseAdapter requires item view types from 0 to this
	 * count minus one.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return mListData.get(position).getType();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view ;
		HomeEntity data = mListData.get(position);
		int type = data.getType();
		switch (type) {
		case 0:
			view = handleHeadView(position, convertView, parent, data.getHeaderEntity());
			break;
		case 1:
			view = handleLeftView(position, convertView, parent, data.getHotStockEntity());
			break;
		case 2:
			view = handleRightView(position, convertView, parent, data.getIncomePersonEntity());
			break;
        // Any other type returns convertView unchanged, which may be null.
        default:
        	view = convertView;
        	break;
		}
		
		return view;
	}

	private View handleLeftView(int position, View convertView, ViewGroup parent, HomeHotStockEntity hotStockEntity) {
		
		HomeHotStockView leftView;
		if (convertView == null) {
			leftView = HomeHotStockView.inflater(mCtx, parent);
		} else {
			leftView = (HomeHotStockView)convertView;
		}
		
		// In a list of 10 items, only position 9 counts as the last one.
		boolean isLastOne = position == mListData.size() - 1;
		// A null entity leaves a recycled view showing whatever it was last bound to.
		if (hotStockEntity != null) {
			leftView.setData(hotStockEntity, isLastOne);
		}
		
		return leftView;
	}
	
	public void updateHotStockView(HomeHotStockEntity hotStockEntity, HomeHotStockView leftView) {
		if (hotStockEntity != null) {
			leftView.fillStockData(hotStockEntity);
		}
	}

	private View handleRightView(int position, View convertView, ViewGroup parent, HomeIncomePersonEntity incomePersonEntity) {
		HomeIncomePersonView rightView;
		if (convertView == null) {
			rightView = HomeIncomePersonView.inflater(mCtx, parent);
		} else {
			rightView = (HomeIncomePersonView)convertView;
		}
		
		// The last row gets 2, position 1 gets 1 and all others get 0. The last-row check comes
		// first, so in a two-item list position 1 gets 2.
		int typePosition = 0;
		if (position == mListData.size() - 1) {
			typePosition = 2;
		} else if (position == 1) {
			typePosition = 1;
		}
		
		if (incomePersonEntity != null) {
			rightView.setData(incomePersonEntity, typePosition);
		}
		
		return rightView;
	}

	private View handleHeadView(int position, View convertView, ViewGroup parent, HomeHeaderViewEntity headerEntity) {
		HomeHeaderView headview;
		if (convertView == null) {
			headview = HomeHeaderView.inflater(mCtx, parent);
		} else {
			headview = (HomeHeaderView)convertView;
		}
		
		// The tab and load-more listeners below are attached again on every bind.
		headview.setData(headerEntity);//绑定静态数据
		
		TextView loadmoreTv = headview.getLoadMoreTv();
		TextView leftTabTv = headview.getLeftTabTv();
		TextView rightTabTv = headview.getRightTabTv();

		leftTabTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The listener is told first, then both tabs are restyled so only the tapped one
				// looks selected.
				if(mDataChangeListener != null) {
					mDataChangeListener.onChangeListener(0);
				}
				leftTabTv.setBackgroundResource(R.drawable.home_tab_selected);
				leftTabTv.setTextColor(mCtx.getResources().getColor(R.color.home_textview_selected));
				rightTabTv.setBackgroundResource(R.drawable.home_tab_unselected);
				rightTabTv.setTextColor(mCtx.getResources().getColor(R.color.home_textview_normal));
				loadmoreTv.setVisibility(View.VISIBLE);

				currIndex = 0;

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		rightTabTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mDataChangeListener != null) {
					mDataChangeListener.onChangeListener(1);
				}

				leftTabTv.setBackgroundResource(R.drawable.home_tab_unselected);
				leftTabTv.setTextColor(mCtx.getResources().getColor(R.color.home_textview_normal));
				rightTabTv.setBackgroundResource(R.drawable.home_tab_selected);
				rightTabTv.setTextColor(mCtx.getResources().getColor(R.color.home_textview_selected));
				loadmoreTv.setVisibility(View.VISIBLE);

				currIndex = 1;

				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		loadmoreTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// The right tab opens QYSuperManActivity with "2". Otherwise two EventBus events
				// are posted: a plain Object tagged "57", then Integer 2 tagged MAIN_CHANGETAB.
				if (currIndex == 1) {
					QYSuperManActivity.startAction(mCtx, "2");
				} else {
					EventBus.getDefault().post(new Object(), "57");
					EventBus.getDefault().post(new Integer(2), EventBusTagConstant.MAIN_CHANGETAB);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return headview;
	}
	
	/**
	 * Passes the row position and quote straight to the header view, without a list rebind.
	 */
	public void updateHeaderStockView(int position, HQ hq, HomeHeaderView view) {
		view.fillStockData(position, hq);
	}
}
