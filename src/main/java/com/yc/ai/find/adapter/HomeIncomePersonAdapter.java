/*
 * Binds a list of HomeIncomePersonEntity records to recycled rows inflated from a layout the
 * caller chooses. Each row shows an avatar, name, sex icon, fan count, average income and up to
 * two stocks with their yields. getView reuses a ViewHolder kept in the row's tag, strips
 * percentage strings with handlerString and colors them with getColor. It also attaches a click
 * listener that calls HomeDataManager.addPersonAttention. The constructor creates one
 * LoadingDialog and resolves three quote colors once, and every row shares them. A successful
 * follow marks the entity as followed, so later rebinds match the views the callback updated.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.List;

public class HomeIncomePersonAdapter extends BaseAdapter {

    private static final String TAG = "HomeIncomePersonAdapter";

    private Context context;

    /**
     * Backing list read directly by getCount, getItem and getView; the caller's reference is kept
     * as is, so changes made to it appear after notifyDataSetChanged.
     */
    private List<HomeIncomePersonEntity> datas;

    /**
     * Built once by initOptions and reused for every avatar load.
     */
    private DisplayImageOptions options;

    /**
     * One dialog shared by all rows: it is shown when a follow request starts and dismissed in
     * both callbacks.
     */
    private LoadingDialog mDialog;

    /**
     * Layout inflated for each new row; it must contain every id the ViewHolder looks up, or the
     * matching field stays null and getView throws when it touches that field.
     */
    private int layoutId;

    /**
     * Resolved from resources once so getColor can return them without a lookup per row.
     */
    private int redColor,greenColor,grayColor;

    public HomeIncomePersonAdapter(Context context, List<HomeIncomePersonEntity> datas,int layoutId) {
        this.context = context;
        this.datas = datas;
        initOptions();
        mDialog = new LoadingDialog(context);
        this.layoutId = layoutId;
        redColor = context.getResources().getColor(R.color.hq_red);
        greenColor = context.getResources().getColor(R.color.hq_green);
        grayColor = context.getResources().getColor(R.color.hq_gray);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a null convertview is inflated; a recycled row already carries its ViewHolder in
        // its tag, so the findViewById lookups run once per row view.
        if ( convertview == null ) {
            convertview = LayoutInflater.from(context).inflate( layoutId, parent, false);
            viewHolder = new ViewHolder(convertview);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertview.getTag();
        }

        // Each visibility below is set in both branches because a recycled row keeps whatever its
        // previous position left; the divider is hidden under the last row only, e.g. with 5
        // entries only position 4 has none.
        if ( position == datas.size() - 1 ) {
            viewHolder.dividerView.setVisibility(View.GONE);
        }else{
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // The superImg view appears on the first row only.
        if ( position == 0 ) {
            viewHolder.superImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.superImg.setVisibility(View.GONE);
        }

        final HomeIncomePersonEntity entity = datas.get(position);
        // The avatar url passes through ImagePathUtils before loading; options reset the view
        // first so a recycled row does not keep its old avatar, and empty or failed urls show
        // default_icon.
        ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(entity.getImage()), viewHolder.iconImg, options);
        // A null name becomes an empty string so a reused row's old name is cleared.
        viewHolder.nameTv.setText(entity.getUname()!=null?entity.getUname():"");
        // Sex codes 2 and 1 pick their own icons; any other value, including 0, falls back to the
        // unknown icon.
        viewHolder.sexImg.setBackgroundResource(entity.getSex()==2 ? R.drawable.home_incomeperson_women :
                entity.getSex()==1 ? R.drawable.home_income_person_man :
                        R.drawable.home_incomeperson_unknown);
        // Concatenating with an empty string passes text to setText whatever type getFansnum
        // returns, never an int that setText would read as a resource id.
        viewHolder.fanTv.setText(""+entity.getFansnum()); //粉丝数量
        // The trailing percent sign is dropped, e.g. "+3.20%" shows as "+3.20"; a value without it
        // shows as empty text.
        viewHolder.avgIncomeTv.setText(handlerString(entity.getAvgincome())); //平均收益
        // The sign view and the number share one color so both turn green, gray or red together.
        int avg_color = getColor(entity.getAvgincome());
        viewHolder.avgIncomeSignTv.setTextColor(avg_color);
        viewHolder.avgIncomeTv.setTextColor(avg_color);



        // Hides the follow control on the row whose uid matches
        // UILApplication.getInstance().getUid() turned into a string, because TextUtils.equals
        // compares text.
        if(TextUtils.equals(entity.getUid(),"" + UILApplication.getInstance().getUid()))
        {
            viewHolder.addFocusLayout.setVisibility(View.GONE);
        } else {
            viewHolder.addFocusLayout.setVisibility(View.VISIBLE);
        }

        // Kept in final locals so the anonymous callback below can update this row's button after
        // the request returns.
        final TextView addFocusTextView = viewHolder.addFocusTv;
        final ImageView addFocusImageView =viewHolder.addFocusImg;

        // An isguan of 1 gives the muted label color and no icon; any other value shows the icon
        // and the selected color. The success callback repeats the first set of changes.
        if(entity.getIsguan() == 1){
            addFocusTextView.setText("\u5df2\u5173\u6ce8");
            addFocusTextView.setTextColor(context.getResources().getColor(R.color.home_text_normal));
            addFocusImageView.setVisibility(View.GONE);
        }else{
            addFocusImageView.setVisibility(View.VISIBLE);
            addFocusTextView.setText("\u5173\u6ce8");
            addFocusTextView.setTextColor(context.getResources().getColor(R.color.home_textview_selected));
        }




        // An entity without stocks has an empty list, not null, so a recycled row is cleared
        // below rather than keeping the stock texts, colors and sign visibility it showed before.
        if ( entity.getStocks() != null ) {
            // The size checks take at most the first two stocks; with one stock stock_two stays
            // null and the second slot is cleared.
            HomeIncomePersonEntity.StocksEntity stock_one = null;
            HomeIncomePersonEntity.StocksEntity stock_two = null;
            if ( entity.getStocks().size() > 0 ) {
                stock_one = entity.getStocks().get(0);
            }
            if ( entity.getStocks().size() > 1) {
                stock_two = entity.getStocks().get(1);
            }

            // A present stock fills name, code and stripped yield and shows its sign; an absent
            // one hides the sign and blanks all three texts, which clears a row recycled from an
            // entity with more stocks.
            if(stock_one!=null){
            	viewHolder.stockOneNameTv.setText(stock_one.getStockname());
            	viewHolder.stockOneCodeTv.setText(stock_one.getStockcode());
            	viewHolder.stockOneScopeTv.setText(handlerString(stock_one.getYields())); //涨幅
            	
            	viewHolder.stockOneSignTv.setVisibility(View.VISIBLE);
            	int color = getColor(stock_one.getYields());
                viewHolder.stockOneScopeTv.setTextColor(color);
                viewHolder.stockOneSignTv.setTextColor(color);
            } else {
            	viewHolder.stockOneSignTv.setVisibility(View.GONE);
            	viewHolder.stockOneNameTv.setText("");
            	viewHolder.stockOneCodeTv.setText("");
            	viewHolder.stockOneScopeTv.setText("");
            }
            
            // Same handling as the first slot, applied to the second stock.
            if(stock_two!=null){
            	viewHolder.stockTwoNameTv.setText(stock_two.getStockname());
            	viewHolder.stockTwoCodeTv.setText(stock_two.getStockcode());
            	viewHolder.stockTwoScopeTv.setText(handlerString(stock_two.getYields())); //涨幅
            	
            	viewHolder.stockTwoSignTv.setVisibility(View.VISIBLE);
            	int color = getColor(stock_two.getYields());
                viewHolder.stockTwoScopeTv.setTextColor(color);
                viewHolder.stockTwoSignTv.setTextColor(color);
            } else {
            	viewHolder.stockTwoSignTv.setVisibility(View.GONE);
            	viewHolder.stockTwoNameTv.setText("");
            	viewHolder.stockTwoCodeTv.setText("");
            	viewHolder.stockTwoScopeTv.setText("");
            }
        }

        //add focus
        viewHolder.addFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
            	// A click on a row whose isguan is already 1 only runs the trace calls; any other
            	// value sends a request.
            	if(entity.getIsguan() != 1){
            		mDialog.setLoadText("\u6b63\u5728\u6dfb\u52a0\u5173\u6ce8...");
                    mDialog.show();
                	// Sends the target uid and the current uid as strings; the dialog stays up
                	// until one of the two callbacks dismisses it.
                	HomeDataManager.addPersonAttention(entity.getUid(), "" + UILApplication.getInstance().getUid(),
                            new HomeDataManager.AttentionCallBack() {
								
								@Override
								public void succeed() {
									mDialog.dismiss();
									// Updating the entity makes the next getView for this position
									// show the followed state; the lines after it change the
									// visible row directly, without notifyDataSetChanged.
									entity.setIsguan(1);//设置已关注
									addFocusTextView.setText("\u5df2\u5173\u6ce8");
									addFocusTextView.setTextColor(context.getResources().getColor(R.color.home_text_normal));
									addFocusImageView.setVisibility(View.GONE);
									UIHelper.ToastMessage(context, "\u6dfb\u52a0\u5173\u6ce8\u6210\u529f");
								}
								
								@Override
								public void failed(String msg) {
									// On failure isguan and the button stay unchanged, so the user
									// can tap again.
									mDialog.dismiss();
									UIHelper.ToastMessage(context, "\u6dfb\u52a0\u5173\u6ce8\u5931\u8d25");
								}
							});
            	}
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertview;
    }


    /**
     * Avatar options: default_icon for empty and failed urls, reset before loading for recycled
     * rows, memory and disk caching, integer subsampling, RGB_565 bitmaps at two bytes per pixel,
     * EXIF orientation applied and a 300 ms fade-in.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * 去掉末尾的 %，不以 % 结尾时返回空串
     */
    private String handlerString(String str){
    	// Examples: "5.6%" becomes "5.6", a lone "%" becomes empty, and "5.6" or null also become
    	// empty, so callers cannot tell a missing value from one without a suffix.
    	if(str!=null && str.length()>0 && str.charAt(str.length()-1)=='%'){
    		return str.substring(0, str.length()-1);
    	}
    	return "";
    }
    
    /**
     * Maps a percentage string to a quote color: green when the stripped text starts with '-',
     * gray when its value is zero, and red otherwise, including null, empty or unsuffixed input.
     * Traced: "+2.5%" strips to "+2.5", parses 2.5 and gives red; "0.00%" parses 0 and gives gray;
     * "-1%" gives green without parsing.
     */
    private int getColor(String str){
    	int color = redColor; //默认值
    	if ( str != null && str.length() > 0 ) {
    		String tmp = handlerString(str);
    		if ( tmp.length() > 0 ) {
        		char c = tmp.charAt(0);
        		if ( c == '-' ) {
        			color = greenColor;
        		} else if ( c == '+' ) {
        			// The '+' is dropped before parsing; text after it that is not a number makes
        			// parseDouble throw NumberFormatException, which is not caught here.
        			double d = Double.parseDouble(tmp.substring(1));
        			if(d==0){
        				color = grayColor;
        			} else {
        				color = redColor;
        			}
        		}else {
        			double d = Double.parseDouble(tmp);
        			if(d==0){
        				color = grayColor;
        			} else {
        				color = redColor;
        			}
        		}
        	}
    	}
    	return color;
    }

    /**
     * Holds one row's views so getView sets them without searching the hierarchy on each bind.
     */
    static class ViewHolder {
        private CircleImageView iconImg;    //图像
        private TextView nameTv;            //名称
        private ImageView sexImg;           //性别

        private TextView fanTv;             //粉丝数量
        private LinearLayout addFocusLayout;        //加关注
        private TextView addFocusTv;           //关注文字
        private ImageView addFocusImg;        //关注图标


        private TextView avgIncomeTv;       //平均收益

        private TextView avgIncomeSignTv;

        private TextView stockOneNameTv;     //1号名称
        private TextView stockOneCodeTv;     //1号代码
        private TextView stockOneScopeTv;    //1号涨幅

        private TextView stockTwoNameTv;
        private TextView stockTwoCodeTv;
        private TextView stockTwoScopeTv;

        private View dividerView;

        private ImageView superImg;
        
        private TextView stockOneSignTv;
        private TextView stockTwoSignTv;

        /**
         * Looks up every child by id once, when the row is inflated.
         */
        public ViewHolder( View convertview ) {
            iconImg = (CircleImageView)convertview.findViewById(R.id.incomeperson_iconImg);
            nameTv = (TextView)convertview.findViewById(R.id.incomeperson_nameTv);
            sexImg = (ImageView)convertview.findViewById(R.id.incomeperson_sexImg);

            fanTv = (TextView)convertview.findViewById(R.id.incomeperson_fansTv);

            addFocusTv = (TextView)convertview.findViewById(R.id.incomeperson_addfocusTv);

            avgIncomeTv = (TextView)convertview.findViewById(R.id.incomeperson_avgincomeTv);

            avgIncomeSignTv = (TextView)convertview.findViewById(R.id.incomeperson_avgincome_signTv);

            stockOneNameTv = (TextView)convertview.findViewById(R.id.incomeperson_stock1_nameTv);
            stockOneCodeTv = (TextView)convertview.findViewById(R.id.incomeperson_stock1_codeTv);
            stockOneScopeTv = (TextView)convertview.findViewById(R.id.incomeperson_stock1_scopeTv);

            stockTwoCodeTv = (TextView)convertview.findViewById(R.id.incomeperson_stock2_codeTv);
            stockTwoNameTv = (TextView)convertview.findViewById(R.id.incomeperson_stock2_nameTv);
            stockTwoScopeTv = (TextView)convertview.findViewById(R.id.incomeperson_stock2_scopeTv);

            addFocusLayout = (LinearLayout) convertview.findViewById(R.id.incomeperson_addLayout);
            
            addFocusImg = (ImageView) convertview.findViewById(R.id.incomeperson_addImg);
            
            stockOneSignTv = (TextView) convertview.findViewById(R.id.incomeperson_stock1_signTv);
            stockTwoSignTv = (TextView) convertview.findViewById(R.id.incomeperson_stock2_signTv);
            
            dividerView = convertview.findViewById(R.id.incomeperson_divider);
            superImg = (ImageView)convertview.findViewById(R.id.incomeperson_superImg);
        }
    }

}
