/*
 * Builds the home screen header: three market-index tiles, four tool entries, two tabs, a "more"
 * link and a carousel made of the scrolling ticker plus one image. All child lookups happen in
 * onFinishInflate, so instances must come from the layout, for example through inflater(). setData
 * fills the tiles and the carousel list. The carousel image follows the ticker through
 * onPositionChanged, and a carousel click picks the current item by position modulo list size and
 * dispatches on its type. EventBus state events pause or resume the ticker.
 */
package com.yc.ai.find.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.adapter.HomeAutoScrollAdapter;
import com.yc.ai.find.bean.HomeCarouselEntity;
import com.yc.ai.find.bean.HomeHeaderViewEntity;
import com.yc.ai.find.utils.HomeCarouselDataChangedListener;
import com.yc.ai.find.utils.StatAdvKeepTimeUtils;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.hq.ui.HQFundActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.MoneyActivity;
import com.yc.ai.start.ui.WonderfulSportActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.utils.SPCopyUtils;

import component.yc.ai.hq.domain.HQ;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 
 * 首页headerView
 */
public class HomeHeaderView extends LinearLayout implements OnClickListener,HomeCarouselDataChangedListener{

	private static final String TAG = "HomeHeaderView";
	private TextView hotstockTabTv;
	private TextView incomepersonTabTv;
	private TextView loadMoreInfoTv;
	private Context context;
	private RelativeLayout carouselLayout;
	private HomeAutoScrollUpTextView mListView;
	private List<HQ> stockDatas;
	private List<HomeCarouselEntity> carouselDatas;
	private HomeAutoScrollAdapter adapter;
	private DisplayImageOptions options;  //显示网络图片配置
	private ImageView carouselImg; //轮播图图片
	/**
	 * Set when a carousel item opens the system browser. The next resume event (state 2) stops the
	 * keep-time statistic and clears the flag.
	 */
	private boolean isOpenSystemBrowser = false;
	/**
	 * Holds the three index tiles in order 0, 1, 2, matching the indices of stockDatas.
	 */
	private List<ViewHolder> stockVHolders;
	
	public HomeHeaderView(Context context) {
		super(context);
		this.context = context;
		initOptions();//显示网络图片属性
		// Registration lets onCarouselState receive HOME_CAROUSEL_STATE events on the main thread.
		EventBus.getDefault().register(this);
	}

	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOptions();
		EventBus.getDefault().register(this);
	}
	
	@SuppressLint("NewApi")
	public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initOptions();
		EventBus.getDefault().register(this);
	}
	
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HOME_CAROUSEL_STATE)
	private void onCarouselState(Integer state) {
		// State 1 pauses the ticker, and state 2 resumes it with the 2-second delay of start().
		// Any other value is ignored.
		if(1==state){
			//停止滚动
			mListView.stop();
		}else if(2 == state){
			//重新开始滚动
			mListView.start();
			// Coming back after a browser visit (type 100) counts as the end of that item's
			// viewing interval.
			if(isOpenSystemBrowser){
				StatAdvKeepTimeUtils.getInstance().stop(context, StatAdvKeepTimeUtils.TYPE_CAROUSEL);
				isOpenSystemBrowser = false;
			}
		}
	}
	
	public static HomeHeaderView inflater(Context context, ViewGroup parent){
		// The cast needs the layout's root element to be this class. The parent only supplies
		// layout params because attachToRoot is false.
		HomeHeaderView headView = (HomeHeaderView) LayoutInflater.from(context).inflate(  
                R.layout.header_view_home, parent, false);  
		
		return headView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs here, not in the constructors, because the children exist only once inflation
		// has finished.
		initStockViews();  //初始化大盘状况,上证指数，深证成指和创业板指
		initToolsView();   //初始化股市功能如，华佗诊股，牛股池，研报选股，主力追踪
		hotstockTabTv = (TextView) this.findViewById(R.id.home_hotstockTabTv);
		incomepersonTabTv = (TextView) this.findViewById(R.id.home_incomepersonTabTv);
		loadMoreInfoTv = (TextView) this.findViewById(R.id.home_moreInfoTv);
		// onClick has no case for these three ids, so these clicks do nothing here unless the host
		// replaces the listener through the getters.
		hotstockTabTv.setOnClickListener(this);
		incomepersonTabTv.setOnClickListener(this);
		loadMoreInfoTv.setOnClickListener(this);
		
		mListView = (HomeAutoScrollUpTextView) findViewById(R.id.home_carousel_listview);
		carouselLayout = (RelativeLayout) findViewById(R.id.home_carouselLayout);
		// This list instance is shared with the adapter. Updates use clear and addAll instead of
		// reassigning, so the adapter keeps seeing the current data.
		carouselDatas = new ArrayList<HomeCarouselEntity>();
		adapter = new HomeAutoScrollAdapter(context, carouselDatas);
		mListView.setAdapter(adapter);
		// Each ticker advance calls back onPositionChanged, which swaps the carousel image.
		mListView.setPositionChangedListener(this);
		
		carouselImg = (ImageView) findViewById(R.id.home_carousel_img);
		carouselLayout.setOnClickListener(this);
	}

	/**
	 * 显示网络图片属性
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.home_carousel_default) //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnLoading(R.drawable.home_carousel_default)  //设置图片加载期间显示的图片 
        .showImageOnFail(R.drawable.home_carousel_default)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true) //是否緩存都內存中  
        .cacheOnDisk(true) //是否緩存到sd卡上
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	
	/**
	 * 初始化股市功能如，华佗诊股，牛股池，研报选股，主力追踪
	 */
	private void initToolsView() {
		((LinearLayout)findViewById(R.id.home_htzgLayout)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.home_ngcLayout)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.home_ybxgLayout)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.home_zlzzLayout)).setOnClickListener(this);
	}
	
	/**
	 * 大盘状况
	 */
	private void initStockViews(){
		// stockDatas starts empty, so tile clicks before any data arrives do nothing.
		stockVHolders = new ArrayList<ViewHolder>();
		stockDatas = new ArrayList<HQ>();
		findView(R.id.home_stock1Layout,stockVHolders,0);
		findView(R.id.home_stock2Layout,stockVHolders,1);
		findView(R.id.home_stock3Layout,stockVHolders,2);
	}
	
	private void findView(int layoutId,List<ViewHolder>vHolders,final int position){
		ViewHolder vHolder = new ViewHolder();
		vHolder.stockLayout = (View) findViewById(layoutId);
		vHolder.stockNameTv = (TextView) vHolder.stockLayout.findViewById(R.id.stock_nameTv);
		vHolder.stockNumTv = (TextView) vHolder.stockLayout.findViewById(R.id.stock_numTv);
		vHolder.stockStateImg = (ImageView) vHolder.stockLayout.findViewById(R.id.stock_statusImg);
		vHolder.stockPriceTv = (TextView) vHolder.stockLayout.findViewById(R.id.stock_priceTv);
		vHolder.stockScopeTv = (TextView) vHolder.stockLayout.findViewById(R.id.stock_scopeTv);
		// Tile labels are fixed by position. Only number, price and change come from data.
		if(position==1){
			vHolder.stockNameTv.setText("深证成指");
		}else if(position==2){
			vHolder.stockNameTv.setText("创业板指");
		}else if(position==0){
			vHolder.stockNameTv.setText("上证指数");
		}
		vHolder.stockLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The bounds check covers lists shorter than three. Only codes longer than six
				// characters open the detail screen.
				if(position<stockDatas.size()){
					String codeStr = stockDatas.get(position).code;
					if(!TextUtils.isEmpty(codeStr) && codeStr.length()>6){
						HQDetailAdvancedActivity.startAction(context, stockDatas.get(position).code, stockDatas.get(position).name);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Holders are added in call order, so list index equals the position argument.
		vHolders.add(vHolder);
		
	}
	
	/**
	 * 设置上证综指等数据
	 * @param vo
	 */
	public void setData(HomeHeaderViewEntity vo) {
		// A null entity leaves every view unchanged.
		if(null == vo)
			return;
		
		fillStockData(vo); //更新中间的大盘状况和轮播图
	}
	
	/**
	 * 更新中间的大盘状况和轮播图
	 * @param vo
	 */
	private void fillStockData(HomeHeaderViewEntity vo){
		// Quotes are replaced only by a non-empty list. Each index i needs a matching holder, so
		// at most three quotes are expected.
		if(null != vo.getStockDatas() && vo.getStockDatas().size()>0){
			stockDatas = vo.getStockDatas();
			for (int i = 0; i < stockDatas.size(); i++) {
				fillStockData(i, stockVHolders.get(i), stockDatas.get(i));
			}
		}
		//更新轮播图
		updateCarouselData(vo.getCarouselDatas());
		
	}

	public void updateCarouselData(List<HomeCarouselEntity> carouselDatas) {
		LogUtils.i(TAG, "updateCarouselData");
		if(null != carouselDatas && carouselDatas.size() > 0){
			carouselLayout.setVisibility(View.VISIBLE);
			
			LogUtils.i(TAG, "position---" + mListView.getPosition());
			// Chooses the image for the ticker's current row. The position is clamped to 0 before
			// the first switch and wrapped by list size: position 7 with 3 items gives item 1.
			HomeCarouselEntity vo = carouselDatas.get((mListView.getPosition() < 0 ? 0 : mListView.getPosition()) % carouselDatas.size());
			String url = vo.getImage();
			ImageLoader.getInstance().displayImage(url, carouselImg, options);
			
			// One timer for all items, taken from the first item's stopTime in seconds: 5 becomes
			// 5000 ms.
			mListView.setTimer(carouselDatas.get(0).getStopTime() * 1000);
			LogUtils.i(TAG, "stopTime" + carouselDatas.get(0).getStopTime());
			this.carouselDatas.clear();
			this.carouselDatas.addAll(carouselDatas);
			adapter.notifyDataSetChanged();
			// The ticker runs only with two or more items. start() keeps the current position, so
			// a data refresh does not jump back to the first row.
			if(this.carouselDatas.size()>1){
				mListView.start();
			}else{
				mListView.stop();
			}
		}else{
			// A null or empty list stops the ticker and hides the whole carousel.
			mListView.stop();
			carouselLayout.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Same flow as updateCarouselData, except it always shows the first image and uses restart().
	 * restart() resets the position to 0 and waits one full timer period before the first switch.
	 */
	public void restartCarouselData(List<HomeCarouselEntity> carouselDatas) {
		LogUtils.i(TAG, "restartCarouselData");
		if(null != carouselDatas && carouselDatas.size() > 0){
			carouselLayout.setVisibility(View.VISIBLE);
			
			String url = carouselDatas.get(0).getImage();
			ImageLoader.getInstance().displayImage(url, carouselImg, options);
			mListView.setTimer(carouselDatas.get(0).getStopTime() * 1000);
			LogUtils.i(TAG, "stopTime" + carouselDatas.get(0).getStopTime());
			this.carouselDatas.clear();
			this.carouselDatas.addAll(carouselDatas);
			adapter.notifyDataSetChanged();
			if(this.carouselDatas.size()>1){
				mListView.restart();
			}else{
				mListView.stop();
			}
		}else{
			mListView.stop();
			carouselLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 大盘行情
	 * @param pos
	 * @param hq
	 */
	public void fillStockData(int pos,HQ hq){
		// pos must be 0, 1 or 2 to match an existing tile.
		ViewHolder vHolder  = stockVHolders.get(pos);
		fillStockData(pos, vHolder, hq);
	}
	
	public void fillStockData(int pos,ViewHolder vHolder, HQ hq) {
		// Red marks a rise, green a fall and gray an unchanged or suspended index.
		int upBgColor = getResources().getColor(R.color.home_stock_red);
		int downBgColor = getResources().getColor(R.color.home_stock_green);
		int flatBgColor = getResources().getColor(R.color.hq_gray);
		vHolder.stockNumTv.setText(Util.getTwoBitDouble(hq.last));
		//停盘的股票
		if(hq.last<=0.00d){
			vHolder.stockLayout.setBackgroundColor(flatBgColor);
			vHolder.stockStateImg.setImageResource(R.drawable.home_stock_up);
			vHolder.stockNumTv.setText(Util.getTwoBitDouble(hq.preclose));
			vHolder.stockPriceTv.setText("+0.00");
			vHolder.stockScopeTv.setText("+0.00%");
			return;
		}
		// Percentage change against the previous close: last 3050 with preclose 3000 gives 50 /
		// 3000 * 100 ≈ 1.667 before formatting.
		final double rate = (hq.last - hq.preclose) / hq.preclose * 100;
		// Only an exact zero counts as flat. Any tiny difference falls into the up or down branch.
		if(rate ==0.0){
			vHolder.stockLayout.setBackgroundColor(flatBgColor);
			vHolder.stockStateImg.setImageResource(R.drawable.home_stock_up);
			vHolder.stockPriceTv.setText("+0.00");
			vHolder.stockScopeTv.setText("+0.00%");
			return;
		}
		if(rate>0.00){
			//涨的股票
			vHolder.stockLayout.setBackgroundColor(upBgColor);
			vHolder.stockStateImg.setImageResource(R.drawable.home_stock_up);
			// A plus sign is added by hand because positive values carry no sign of their own.
			vHolder.stockPriceTv.setText("+"+Util.getTwoBitDouble(hq.last - hq.preclose));
			vHolder.stockScopeTv.setText("+"+Util.getTwoBitDouble(rate)+"%");
		}else{
			//跌的股票
			vHolder.stockLayout.setBackgroundColor(downBgColor);
			vHolder.stockStateImg.setImageResource(R.drawable.home_stock_down);
			// A negative difference already carries its minus sign, so no prefix is added.
			vHolder.stockPriceTv.setText(Util.getTwoBitDouble(hq.last - hq.preclose));
			vHolder.stockScopeTv.setText(Util.getTwoBitDouble(rate) + "%");
		}
	}
	
	/**
	 * 热点题材Tab
	 * @return
	 */
	public TextView getLeftTabTv(){
		return hotstockTabTv;
	}
	
	/**
	 * 收益牛人Tab
	 * @return
	 */
	public TextView getRightTabTv(){
		return incomepersonTabTv;
	}
	
	/**
	 * 查看更多
	 * @return
	 */
	public TextView getLoadMoreTv(){
		return loadMoreInfoTv;
	}

	/**
	 * Caches the views of one index tile so updates need no repeated lookups.
	 */
	class ViewHolder {
		private View stockLayout;
		private TextView stockNameTv;
		private TextView stockNumTv;
		private ImageView stockStateImg;
		private TextView stockPriceTv;
		private TextView stockScopeTv;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.home_carouselLayout:
			// A single item is used regardless of position. With more items, vo stays null until
			// the ticker has advanced once (position ≥ 0), so earlier clicks do nothing.
			if(carouselDatas.size() > 0){
				HomeCarouselEntity vo = null;
				if(carouselDatas.size() == 1){
					vo = carouselDatas.get(0);
				}else{
					if(mListView.getPosition() >= 0){
						vo = carouselDatas.get(mListView.getPosition() % carouselDatas.size()); 
					}
				}
				
				if(null != vo){
					// The keep-time statistic starts for every dispatched item. The dialog's
					// confirm button and the browser return event stop it.
					StatAdvKeepTimeUtils.getInstance().start(vo);
					switch (vo.getType()) {
					case 1:// 精彩活动
						WonderfulSportActivity.startAction(context, WonderfulSportActivity.FROM_HOME_CAROUSEL);
						break;
					case 2:// AI基金活动
						HQFundActivity.startAction(context, HQFundActivity.FROM_HOME_CAROUSEL);
						break;
					case 3:// 理财专区
						// Visitors are sent to login first. Logged-in users go straight to the
						// money screen.
						if(UILApplication.getInstance().isVisitor()){
							LoginActivity.startAction(context, true, 13);
						}else{
							MoneyActivity.startAction(context, 3);
						}
						break;
					case 4:// 视频
						// The entry time, type and link are recorded before the video room opens.
						SPCopyUtils.writeVideoRoomEnterTime(context, System.currentTimeMillis(), vo.getType()+"", vo.getLink());
						Intent mIntent = new Intent(context, VideoRoomActivity.class);
						mIntent.putExtra("c_hash", vo.getHash());
						mIntent.putExtra("mark", "HomeCarousel");
						context.startActivity(mIntent);
						break;
					case 5:// 真实训练营
						Intent realIntent = new Intent(context, ActualCourseRoomActivity.class);
						realIntent.putExtra("mark", "HomeCarousel");
						realIntent.putExtra("hash", vo.getHash());
						realIntent.putExtra("name", vo.getName());
						realIntent.putExtra("teacher", vo.getTeacher());
						realIntent.putExtra("ke_content", vo.getKe_content());
						realIntent.putExtra("add_time", vo.getAdd_time());
						realIntent.putExtra("ke_views", vo.getKe_views());
						realIntent.putExtra("video", vo.getVideo());
						realIntent.putExtra("catalog", vo.getCatalog());
						realIntent.putExtra("shareurl", vo.getShareurl());
						context.startActivity(realIntent);
						break;
					case 6:// 论股详情
						context.startActivity(TzDetailActivity.newIntent(context,"" , "6",vo.getLink(), "", ""));
						break;
					case 7:// 问答详情
						context.startActivity(TzDetailActivity.newIntent(context, "ask" , "1",vo.getLink(), "", ""));
						break;
					case 8:// 浮窗
						// The dialog's confirm button stops the statistic started above.
						FloatingDialog dialog = new FloatingDialog(context, vo.getTitle(), vo.getText()); 
						dialog.show();
						break;
					case 99:// WebView
						// handleUrl adds the uid parameter before the link is opened in the in-app
						// page.
						WonderfulSportActivity.startAction(context, WonderfulSportActivity.FROM_HOME_CAROUSEL, handleUrl(vo.getLink()));
						break;
					case 100:// 系统浏览器
						// Read by onCarouselState when the user comes back, to stop the statistic.
						isOpenSystemBrowser = true;
						Intent mIntentSys=new Intent();
						mIntentSys.setAction("android.intent.action.VIEW");
						Uri content_url=Uri.parse(handleUrl(vo.getLink()));
						mIntentSys.setData(content_url);
						context.startActivity(mIntentSys);
						break;
					default:
						break;
					}
				}
			}
			
			break;
		case R.id.home_htzgLayout://华佗诊股
			// Each tool entry opens a fixed URL with its own title.
			HQToolDetailActivity.startAction(context, 0, "http://tools.example/tool/diagn/", "华佗诊股");
			break;
		case R.id.home_ngcLayout://牛股池
			HQToolDetailActivity.startAction(context, 0, "http://tools.example/tool/home/", "牛股池");
			break;
		case R.id.home_ybxgLayout://研报选股
			HQToolDetailActivity.startAction(context, 0, "http://tools.example/tool/report/", "研报选股");
			break;
		case R.id.home_zlzzLayout://主力追踪
			HQToolDetailActivity.startAction(context, 0, "http://tools.example/tool/track/", "主力追踪");
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private String handleUrl(String url){
		LogUtils.i(TAG, "url---"+url);
		String detailLink = "";
		// A null link becomes an empty string, so callers always get a non-null value.
		if(url == null){
			detailLink = "";
		}else{
			// Appends the uid as one more query parameter: "a?x=1" becomes "a?x=1&uid=…" and "a"
			// becomes "a?uid=…".
			if(url.contains("?")){
				detailLink = url + "&uid="+UILApplication.getInstance().getUid();
			}else{
				detailLink = url + "?uid="+UILApplication.getInstance().getUid();
			}
			LogUtils.i(TAG, "url---" + detailLink);
		}
		
		return detailLink;
	}
	
	@Override
	public void onPositionChanged(int position) {
		// Called after each ticker advance. A negative position is clamped to 0 and then wrapped
		// by list size: with 3 items, positions 0, 1, 2, 3 show items 0, 1, 2, 0.
		position = position < 0 ? 0 : position;
		if(carouselDatas.size() > 0){
			HomeCarouselEntity vo = carouselDatas.get(position % carouselDatas.size());
			if(null != vo){
				String url = vo.getImage();
				ImageLoader.getInstance().displayImage(url, carouselImg, options);
			}	
		}
	}
	
}
