/*
 * Builds the header of the topic main page from an inflated layout. onFinishInflate looks up the
 * child views and marks the essence tab as selected. setData fills in titles and view/reply counts
 * from a TopicMainEntity and wires the row clicks, and onClick opens the matching screen. While
 * the view is attached to a window, it listens to a CommonReceiver for network changes and shows
 * or hides a no-network panel. Getters expose the two tab layouts and their text and underline
 * lists.
 */
package com.yc.ai.topic.mainwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.topic.activity.TopicListActivity;
import com.yc.ai.topic.activity.TopicSportActivity;
import com.yc.ai.topic.entity.TopicMainEntity;
import com.yc.ai.topic.fragment.StockFragmentActivity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

public class TopicHeadView extends LinearLayout implements View.OnClickListener ,CommonReceiver.OnEventHandler {
	private static final String tag = "TopicHeadView";

	/**
	 * A new receiver is created on every attach and stopped on detach, so the listener is only
	 * active while the view is on screen.
	 */
	private CommonReceiver mNetReceiver;
	/** 主要观点 **/
	private TextView mEssence;
	/** 达人经 **/
	private TextView mHotterAnswer;
	/** 头条行情 **/
	private RelativeLayout mUserStock;
	private RelativeLayout mHigherTape;
	private RelativeLayout mStockCoup;
	
	/** 主要观点 **/
	private LinearLayout mLLEssence;
	/** 达人经 **/
	private LinearLayout mLLHotterAnswer;
	
	/** 头条行情 **/	
	private TextView mStockComment;
	private TextView mStockBrowse;
	private TextView mHigherTapeComment;
	private TextView mHigherTapeBrowse;
	private TextView mStockCoupComment;
	private TextView mStockCoupBrowse;

	private TextView mTVtvUserStock;
	private TextView mTVHigherTape;
	private TextView mTVStockCoup;
	
	/** 问股 **/
	private RelativeLayout mQuestion;
	/** 独家内参 **/
	private RelativeLayout mSoleReference;
	/** 股吧discuss **/
	private RelativeLayout mStockBar;

	
	private RelativeLayout mTopicSport;
	
	private TextView mTVQuestion;
	private TextView mTVReference;
	private TextView mTVstockBar;
	
	private RelativeLayout mNoNet;

	/** 问股 **/
	private TextView mQuestionComment;
	private TextView mQuestionBrowse;
	
	/** 独家内参 **/
	private TextView mSoleReferenceBrowse;
	
	/** 股吧 **/
	private TextView mStockBarBrowse;
	
	/** 选中行的主观点 **/
	private ImageView mEssenceLine;
	/** 达人经 **/
	private ImageView mHotterLine;
	
	/**
	 * Both colours are read in onFinishInflate. mSelectColor (light_blue) marks the selected tab's
	 * text and mNoSelectColor (black) is the unselected colour.
	 */
	private int mSelectColor;
	private int mNoSelectColor;
	
	/**
	 * Index 0 is the essence tab and index 1 is the hotter tab. This matches getLeftLinearLayout
	 * and getRightLinearLayout, and listImage keeps the same order for the underlines.
	 */
	private List<TextView> listText = new ArrayList<TextView>();
	private List<ImageView> listImage = new ArrayList<ImageView>();
	
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext() already returns
	 * the constructor's context here. onClick uses it to start activities.
	 */
	private Context context = getContext();
	
	/**
	 * Set only by setData when the entity and its results are non-null, and read by onClick.
	 */
	private TopicMainEntity topicMainEntity ; 

	
	
	/**
	 * Inflates with attachToRoot false, so the view gets layout params from viewGroup but is not
	 * added to it; the caller must add it. The layout's root must be a TopicHeadView, otherwise
	 * the cast throws ClassCastException.
	 */
	public static TopicHeadView inflater(Context context, ViewGroup viewGroup) {
		TopicHeadView headView = (TopicHeadView) LayoutInflater.from(context)
				.inflate(R.layout.topic_main_head_ex, viewGroup, false);
		return headView;
	}

	@SuppressLint("NewApi")
	public TopicHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicHeadView(Context context) {
		super(context);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering here pairs with the stop in onDetachedFromWindow.
		initNewReceiver();
	}
	/**
	 * 注册广播接收器
	 */
	private void initNewReceiver() {
		mNetReceiver=new CommonReceiver(getContext());
		mNetReceiver.setmListener(this);
		mNetReceiver.startCommonBroadcastReceiver();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The stopped receiver is kept, and the next attach replaces it with a fresh one.
		if (mNetReceiver!=null) {			
			mNetReceiver.stopCommonBroadcastReceiver();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every lookup happens here because the children exist only once inflation finishes.
		// setData and onNetChange depend on these fields, so the view must come from a layout
		// containing all these ids.
		mNoNet=(RelativeLayout) findViewById(R.id.rl_no_net_image);
		mSelectColor = getResources().getColor(R.color.light_blue);
		mNoSelectColor = getResources().getColor(R.color.black);

		mEssence = (TextView) findViewById(R.id.essence_comment);
		mHotterAnswer = (TextView) findViewById(R.id.hotter_answer);

		mLLEssence = (LinearLayout) findViewById(R.id.ll_essence_comment);
		mLLHotterAnswer = (LinearLayout) findViewById(R.id.ll_hotter_answer);

		mTopicSport=(RelativeLayout) findViewById(R.id.topic_main_sport);
		// 问股
		mQuestion = (RelativeLayout) findViewById(R.id.topic_question);
		// 内参
		mSoleReference = (RelativeLayout) findViewById(R.id.topic_sole_reference);
		// 股吧
		mStockBar = (RelativeLayout) findViewById(R.id.topic_stock_bar);

		mHotterLine = (ImageView) findViewById(R.id.hotter_bottom_line);
		mEssenceLine = (ImageView) findViewById(R.id.essen_bottom_line);

		mUserStock = (RelativeLayout) findViewById(R.id.user_stock);
		mHigherTape = (RelativeLayout) findViewById(R.id.higher_tape);
		mStockCoup = (RelativeLayout) findViewById(R.id.stock_coup);

		// 头条行情
		mStockComment = (TextView) findViewById(R.id.user_stock_comment);
		mStockBrowse = (TextView) findViewById(R.id.user_stock_browse);

		mHigherTapeComment = (TextView) findViewById(R.id.higher_tape_comment);
		mHigherTapeBrowse = (TextView) findViewById(R.id.higher_tape_browse);
		
		mStockCoupComment = (TextView) findViewById(R.id.stock_coup_comment);
		mStockCoupBrowse = (TextView) findViewById(R.id.stock_coup_browse);
		

		mQuestionComment = (TextView) findViewById(R.id.topic_question_comment);
		mQuestionBrowse = (TextView) findViewById(R.id.topic_question_browse);

		mSoleReferenceBrowse = (TextView) findViewById(R.id.topic_sole_reference_browse);
		
		// 股吧
		mStockBarBrowse = (TextView) findViewById(R.id.topic_stock_bar_browse);

		// 头条
		mTVtvUserStock = (TextView) findViewById(R.id.tv_user_stock);
		mTVHigherTape = (TextView) findViewById(R.id.tv_higher_tape);
		mTVStockCoup = (TextView) findViewById(R.id.tv_stock_coup);
		

		mTVQuestion = (TextView) findViewById(R.id.tv_topic_question);
		// 内参
		mTVReference = (TextView) findViewById(R.id.tv_topic_sole_reference);
		// 股吧
		mTVstockBar = (TextView) findViewById(R.id.tv_topic_stock_bar);
		// Initial state: the essence text is highlighted and the hotter underline is hidden, while
		// the essence underline keeps its layout visibility.
		mEssence.setTextColor(mSelectColor);
		mHotterLine.setVisibility(View.GONE);
		// The insertion order defines the indices that the getters' callers see, so it must not
		// change.
		listText.add(mEssence);
		listText.add(mHotterAnswer);
		listImage.add(mEssenceLine);
		listImage.add(mHotterLine);

	}

	public void setData(TopicMainEntity topicMainEntity) {
		// If the entity or its results are null, the whole call is ignored: the stored entity
		// stays as before and no click listeners are attached.
		if (topicMainEntity!=null && topicMainEntity.getResults()!=null ) {
			this.topicMainEntity = topicMainEntity;
			// 头条行情
			TopicMainEntity.Results.Dianping dianping = topicMainEntity.getResults().getDianping();
			TopicMainEntity.Results.Dujia dujia = topicMainEntity.getResults().getDujia();
			TopicMainEntity.Results.Guba guba = topicMainEntity.getResults().getGuba();
			TopicMainEntity.Results.Kanpan kanpan = topicMainEntity.getResults().getKanpan();
			TopicMainEntity.Results.Miaozhao miaozhao = topicMainEntity.getResults().getMiaozhao();
			TopicMainEntity.Results.Ask ask = topicMainEntity.getResults().getAsk();
			
			// The texts are updated only when all six sections and the dianping title are present.
			// With partial data the previous or layout texts remain.
			if (dianping!=null && dujia!=null && guba!=null && kanpan!=null && miaozhao!=null && ask!=null && dianping.getTitle()!=null ) {
//				分别对应onClick
				mTVtvUserStock.setText(dianping.getTitle());//点评
				mTVHigherTape.setText(kanpan.getTitle());//看盘
				mTVStockCoup.setText(miaozhao.getTitle());//妙招
				mTVQuestion.setText(ask.getTitle());//问股
				mTVReference.setText(dujia.getTitle());//独家内参
				mTVstockBar.setText(guba.getTitle());//股吧
				// 头条行情标题下面的文字
				
				mStockBrowse.setText(utils.turnNumToTenThousand(dianping.getSumviews()));
				mStockComment.setText(utils.turnNumToTenThousand(dianping.getSumreplies()));
				
				mHigherTapeBrowse.setText(utils.turnNumToTenThousand(kanpan.getSumviews()));
				mHigherTapeComment.setText(utils.turnNumToTenThousand(kanpan.getSumreplies()));
				
				mStockCoupBrowse.setText(utils.turnNumToTenThousand(miaozhao.getSumviews()));
				mStockCoupComment.setText(utils.turnNumToTenThousand(miaozhao.getSumreplies()));
				
				// 问股
				mQuestionBrowse.setText(utils.turnNumToTenThousand(ask.getSumviews()));
				mQuestionComment.setText(utils.turnNumToTenThousand(ask.getSumreplies()));
				
				mSoleReferenceBrowse.setText(utils.turnNumToTenThousand(dujia.getSumviews()));			

				// 股吧
				mStockBarBrowse.setText(utils.turnNumToTenThousand(guba.getSumviews()));
				
			}
			// Listeners are attached whenever results exist, even if the text block above was
			// skipped. For that reason onClick checks each section again.
			mStockBar.setOnClickListener(this);
			mSoleReference.setOnClickListener(this);
			mTopicSport.setOnClickListener(this);
			// 问股
			mQuestion.setOnClickListener(this);

			// 头条行情
			mUserStock.setOnClickListener(this);
			mHigherTape.setOnClickListener(this);			
			mStockCoup.setOnClickListener(this);
		}
	}
	/** 主要观点 **/
	public LinearLayout getLeftLinearLayout() {
		return mLLEssence;
	}
	/** 达人经 **/

	public LinearLayout getRightLinearLayout() {
		return mLLHotterAnswer;
	}

	public List<TextView> getListText() {
		return listText;
	}

	public List<ImageView> getListImage() {
		return listImage;
	}

	@Override 
	public void onClick(View v) {
		// The enter and exit tracing calls bracket the switch. No case returns early, so the exit
		// call is reached after every click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		
		switch (v.getId()) {
		case R.id.user_stock:
			// topicMainEntity is non-null here because listeners are set only after setData stores
			// it. Each of the three headline rows opens TopicListActivity with fid and title
			// passed as strings; the "" + concatenation turns, for example, c_id 12 into "12".
			if (topicMainEntity.getResults().getDianping() !=null ) {				
				Intent intent = new Intent(context,TopicListActivity.class);
				intent.putExtra("fid", ""+topicMainEntity.getResults().getDianping().getC_id());
				intent.putExtra("title", ""+topicMainEntity.getResults().getDianping().getTitle());
				context.startActivity(intent);
			}
			break;
		case R.id.higher_tape:
			if (topicMainEntity.getResults().getKanpan() !=null ) {					
				Intent intent = new Intent(context,TopicListActivity.class);
				intent.putExtra("fid", ""+topicMainEntity.getResults().getKanpan().getC_id());
				intent.putExtra("title", ""+topicMainEntity.getResults().getKanpan().getTitle());
				context.startActivity(intent);
			}
			break;
		case R.id.stock_coup:
			if (topicMainEntity.getResults().getMiaozhao() !=null ) {				
				Intent intent = new Intent(context,TopicListActivity.class);
				intent.putExtra("fid", ""+topicMainEntity.getResults().getMiaozhao().getC_id());
				intent.putExtra("title", ""+topicMainEntity.getResults().getMiaozhao().getTitle());
				context.startActivity(intent);
			}
			break;
			
		case R.id.topic_question:// 问股
			// These three cases check only results, which was non-null when setData stored the
			// entity.
			if (topicMainEntity.getResults() !=null) {				
				FindMainActivity.startAction(context, 1);
			}
			break;
		case R.id.topic_sole_reference:// 独家内参
			if (topicMainEntity.getResults() !=null ) {					
				HQToolDetailActivity.startAction(context, 0, "http://mtools.example/tool/internal/", "独家内参");
			}
			break;
		case R.id.topic_stock_bar: // 股吧
			if (topicMainEntity.getResults() !=null) {				
				Intent intentStock = new Intent(context, StockFragmentActivity.class);
				context.startActivity(intentStock);
			}
			break;
			
		// The sport entry needs no loaded data, so it has no guard.
		case R.id.topic_main_sport:  //运动
			Intent intentMain = new Intent(context,TopicSportActivity.class);
			context.startActivity(intentMain);
			break;
		}
		
		
		
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void onNetChange(boolean isNetConnected) {
		// Called by CommonReceiver. mNoNet is null until inflation finishes, hence the checks.
		if (isNetConnected) { // 网络已连接
			if (mNoNet!=null) {				
				mNoNet.setVisibility(View.GONE);
			}
		} else { // 当前无网络
			if (mNoNet!=null) {				
				mNoNet.setVisibility(View.VISIBLE);
			}
			
		}
	}

}
