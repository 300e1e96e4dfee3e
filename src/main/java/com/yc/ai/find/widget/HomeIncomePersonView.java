/*
 * Shows one high-earning user as a home-page card: avatar, name, gender icon, fan count, average
 * income, up to two stocks with their yields, and a follow button. A card comes from inflater,
 * whose layout root must be this class. onFinishInflate then looks up the child views and wires
 * the follow click. setData fills the card from an entity and resets each state it sets, so the
 * card can be filled again with another person. Yield strings lose their trailing percent sign in
 * handlerString and get red, green or gray from getColor. The follow request goes through
 * HomeDataManager, and its callback refreshes the card only if the card still shows the entity
 * that was clicked.
 */
package com.yc.ai.find.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.bean.HomeIncomePersonEntity;
import com.yc.ai.find.utils.HomeDataManager;

/**首页  高收益人 */

public class HomeIncomePersonView extends LinearLayout{

	/**
	 * Kept for resource lookups and toasts inside the follow callback, which runs after the
	 * constructor has returned.
	 */
	private Context context;
	
	private CircleImageView iconImg;
	private TextView nameTv;
	private ImageView sexImg;
	private TextView fanTv;
	private TextView addFocusTv;
	private ImageView addFocusImg;
	private TextView avgIncomeTv;
	private TextView avgIncomeSignTv;
	
	private TextView stockOneNameTv;
	private TextView stockOneCodeTv;
	private TextView stockOneSignTv;
	private TextView stockOneScopeTv;
	private TextView stockTwoNameTv;
	private TextView stockTwoCodeTv;
	private TextView stockTwoSignTv;
	private TextView stockTwoScopeTv;
	private View dividerView;
	private ImageView superImg;
	
	
	private LinearLayout addFocusLayout;
	private HomeIncomePersonEntity entity;
	private DisplayImageOptions options;
	private LoadingDialog mDialog;
	
	/**
	 * Resolved once in every constructor; getColor returns one of these three values.
	 */
	private int redColor;
	private int greenColor;
	private int grayColor;
	
	/**
	 * All three constructors do the same setup and touch no child views, since those do not exist
	 * until onFinishInflate.
	 */
	@SuppressLint("NewApi")
	public HomeIncomePersonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initOptions();
		mDialog = new LoadingDialog(context);
		redColor = context.getResources().getColor(R.color.hq_red);
		greenColor = context.getResources().getColor(R.color.hq_green);
		grayColor = context.getResources().getColor(R.color.hq_gray);
	}

	public HomeIncomePersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOptions();
		mDialog = new LoadingDialog(context);
		redColor = context.getResources().getColor(R.color.hq_red);
		greenColor = context.getResources().getColor(R.color.hq_green);
		grayColor = context.getResources().getColor(R.color.hq_gray);
	}

	public HomeIncomePersonView(Context context) {
		super(context);
		this.context = context;
		initOptions();
		mDialog = new LoadingDialog(context);
		redColor = context.getResources().getColor(R.color.hq_red);
		greenColor = context.getResources().getColor(R.color.hq_green);
		grayColor = context.getResources().getColor(R.color.hq_gray);
	}
	
	/**
	 * default_icon is shown while loading, for an empty URI and on failure. resetViewBeforeLoading
	 * clears the previous avatar when the card is filled again. IN_SAMPLE_INT and RGB_565 keep
	 * bitmaps small, and images fade in over 300 ms.
	 */
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.showImageOnLoading(R.drawable.default_icon)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	
	/**
	 * attachToRoot is false, so the caller adds the view itself. The cast succeeds only if the
	 * root element of item_incomeperson_home is this class; otherwise it throws
	 * ClassCastException.
	 */
	public static HomeIncomePersonView inflater(Context context,
			ViewGroup viewGroup) {
		HomeIncomePersonView rightView = (HomeIncomePersonView) LayoutInflater
				.from(context).inflate(R.layout.item_incomeperson_home, 
						viewGroup, false);
		return rightView;
	}
	

	/**
	 * Child fields stay null until this runs, so setData must come after inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconImg = (CircleImageView) findViewById(R.id.incomeperson_iconImg);
		nameTv = (TextView) findViewById(R.id.incomeperson_nameTv);
		sexImg = (ImageView) findViewById(R.id.incomeperson_sexImg);
		fanTv = (TextView) findViewById(R.id.incomeperson_fansTv);
		addFocusTv = (TextView) findViewById(R.id.incomeperson_addfocusTv);
		avgIncomeTv = (TextView) findViewById(R.id.incomeperson_avgincomeTv);
		avgIncomeSignTv = (TextView) findViewById(R.id.incomeperson_avgincome_signTv);
		
		stockOneNameTv = (TextView) findViewById(R.id.incomeperson_stock1_nameTv);
		stockOneCodeTv = (TextView) findViewById(R.id.incomeperson_stock1_codeTv);
		stockOneScopeTv = (TextView) findViewById(R.id.incomeperson_stock1_scopeTv);
		stockTwoCodeTv = (TextView) findViewById(R.id.incomeperson_stock2_codeTv);
		stockTwoNameTv = (TextView) findViewById(R.id.incomeperson_stock2_nameTv);
		stockTwoScopeTv = (TextView) findViewById(R.id.incomeperson_stock2_scopeTv);
		
		addFocusLayout = (LinearLayout) findViewById(R.id.incomeperson_addLayout);
		addFocusImg = (ImageView) findViewById(R.id.incomeperson_addImg);
		stockOneSignTv = (TextView) findViewById(R.id.incomeperson_stock1_signTv);
		stockTwoSignTv = (TextView) findViewById(R.id.incomeperson_stock2_signTv);
		
		dividerView = (View) findViewById(R.id.incomeperson_divider);
		superImg = (ImageView) findViewById(R.id.incomeperson_superImg);
		addFocusLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Clicks before setData do nothing, and so do clicks when the person is already
				// followed (isguan == 1).
				if(entity!=null){
					if (entity.getIsguan()!=1){//非关注状态就去添加关注
						// Captures the entity shown at click time, because setData may swap in
						// another entity before the request returns.
						final HomeIncomePersonEntity target = entity;
						mDialog.setLoadText("正在添加关注...");
						mDialog.show();
						// Sends the shown person's uid and the current user's uid, turned into a
						// string by concatenation.
						HomeDataManager.addPersonAttention(entity.getUid(), UILApplication.getInstance().getUid()+"", new HomeDataManager.AttentionCallBack() {
							
							@Override
							public void succeed() {
								mDialog.dismiss();
								
								// Stored on the entity itself, so a later setData with this entity
								// shows the followed state even if this card has moved on.
								target.setIsguan(1);
								UIHelper.ToastMessage(context, "添加关注成功");
								if(target==entity && addFocusTv!=null && addFocusImg!=null){
									addFocusTv.setText("已关注");
									addFocusTv.setTextColor(context.getResources().getColor(R.color.home_text_normal));
									addFocusImg.setVisibility(View.GONE);
								}
							}
							
							@Override
							public void failed(String errorMsg) {
								mDialog.dismiss();
								UIHelper.ToastMessage(context, "添加关注失败");
							}
						});
						
					}
					
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * num picks the decoration: 2 hides both the divider and superImg, 1 shows both, and any other
	 * value (for example 0 or 3) shows only the divider.
	 */
	public void setData(HomeIncomePersonEntity entity,int num){
		this.entity  = entity;
		if(num==2){
			dividerView.setVisibility(View.GONE);
			superImg.setVisibility(View.GONE);
		}else if(num==1){
			dividerView.setVisibility(View.VISIBLE);
			superImg.setVisibility(View.VISIBLE);
		}else{
			dividerView.setVisibility(View.VISIBLE);
			superImg.setVisibility(View.GONE);
		}
		
		
		// The raw image path is turned into a full URL by ImagePathUtils before loading.
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(entity.getImage()), iconImg,
				options);
		nameTv.setText(entity.getUname()!=null ? entity.getUname() : "");
		// sex 2 picks the women icon and 1 the man icon; every other value falls back to the
		// unknown icon.
		sexImg.setBackgroundResource(entity.getSex()==2 ? R.drawable.home_incomeperson_women : 
			entity.getSex()==1 ? R.drawable.home_income_person_man : R.drawable.home_incomeperson_unknown);
		
		fanTv.setText(""+entity.getFansnum());
		
		// The sign stays in the text and only the percent sign goes: "+12.5%" shows "+12.5" in
		// red, "-3%" shows "-3" in green, "0%" shows "0" in gray. A value without a trailing '%'
		// shows as empty text in red.
		avgIncomeTv.setText(handlerString(entity.getAvgincome()));
        int avgIncomeColor = getColor(entity.getAvgincome());
        avgIncomeSignTv.setTextColor(avgIncomeColor);
        avgIncomeTv.setTextColor(avgIncomeColor);
		// TextUtils.equals returns false, rather than throwing, when the entity uid is null.
		if(TextUtils.equals(entity.getUid(), UILApplication.getInstance().getUid()+"")){//自己的话不显示添加关注项
			addFocusLayout.setVisibility(View.GONE);
		}else{
			addFocusLayout.setVisibility(View.VISIBLE);
		}
		
		// Both branches set text, color and icon visibility, so a reused card never keeps the
		// previous person's follow state.
		if(entity.getIsguan()==1){
			addFocusTv.setText("已关注");
			addFocusTv.setTextColor(context.getResources().getColor(R.color.home_text_normal));
			addFocusImg.setVisibility(View.GONE);
		}else{
			addFocusImg.setVisibility(View.VISIBLE);
			addFocusTv.setText("关注");
			addFocusTv.setTextColor(context.getResources().getColor(R.color.home_textview_selected));
		}
		
		// An entity without stocks has an empty list, not null, so both stock rows are cleared
		// below rather than keeping the previous person's stocks.
		if(entity.getStocks()!=null){
			// The size check turns an empty list into null, which leads to the branch that clears
			// row one.
			HomeIncomePersonEntity.StocksEntity item1 = entity.getStocks().size() > 0 ? entity.getStocks().get(0) : null;
			if(item1!=null){
				stockOneNameTv.setText(item1.getStockname());
				stockOneCodeTv.setText(item1.getStockcode());
				stockOneScopeTv.setText(handlerString(item1.getYields()));
				
				stockOneSignTv.setVisibility(View.VISIBLE);
                int stockOneColor = getColor(item1.getYields());
                stockOneScopeTv.setTextColor(stockOneColor);
                stockOneSignTv.setTextColor(stockOneColor);
			}else {
				 stockOneSignTv.setVisibility(View.GONE);
                stockOneNameTv.setText("");
                stockOneCodeTv.setText("");
                stockOneScopeTv.setText("");
			}
			
			HomeIncomePersonEntity.StocksEntity item2 = null;
			if (entity.getStocks().size() > 1){
				 item2 = entity.getStocks().get(1);
			}
			if(item2!=null){
				stockTwoNameTv.setText(item2.getStockname());
				stockTwoCodeTv.setText(item2.getStockcode());
				stockTwoScopeTv.setText(handlerString(item2.getYields()));
				
				stockTwoSignTv.setVisibility(View.VISIBLE);
                int stockTwoColor = getColor(item2.getYields());
                stockTwoScopeTv.setTextColor(stockTwoColor);
                stockTwoSignTv.setTextColor(stockTwoColor);
			}else {
                stockTwoSignTv.setVisibility(View.GONE);
                stockTwoNameTv.setText("");
                stockTwoCodeTv.setText("");
                stockTwoScopeTv.setText("");
            }
		}
	}

    /**
     * Returns the input minus its last character only when that character is '%'. Null, empty or
     * unsuffixed input gives "", for example "5.2%" gives "5.2" but "5.2" gives "".
     */
    private String handlerString(String avgSound)
    {
        if (null != avgSound && avgSound.length() > 0 && avgSound.charAt(avgSound.length() - 1) == '%')
        {
            return avgSound.substring(0, avgSound.length() - 1);
        }
        return "";
    }

    /**
     * Starts from red, the result for null, empty or unsuffixed input. Stripped text starting with
     * '-' is green; otherwise it is parsed, and a value of zero is gray. For example "+0.00%"
     * becomes "+0.00", then 0.0 after the plus is dropped, so gray. Stripped text that is not a
     * number, such as "abc%", makes Double.parseDouble throw NumberFormatException out to setData.
     */
    private int getColor(String avgSound)
    {
        int color = redColor;
        if (null != avgSound && avgSound.length() > 0)
        {
            String colorStr = handlerString(avgSound);
            if (colorStr.length() > 0){
                char c = colorStr.charAt(0);
                double value;
                // The minus sign is checked before any parsing, so "-0%" comes out green, not
                // gray.
                if (c == '-')
                {
                    color = greenColor;
                }
                else if (c == '+'){
                    // Drops the leading plus before parsing, for example "+3.1" is parsed as
                    // "3.1".
                    value = Double.parseDouble(colorStr.substring(1));
                    color = value == 0 ? grayColor :  redColor;
                }else {
                	
                	value = Double.parseDouble(colorStr);
                	color = value == 0 ? grayColor :  redColor;
                }
            }else {
                color = redColor;
            }
        }else{
        	color = redColor;
        }
        return color;
    }
}
