/*
 * Binds a list of friends to selectable rows grouped by first sort letter. getView gets its
 * section numbers from the two SectionIndexer methods. A row shows its letter header only when it
 * is the first row of its letter. Its bottom line spans the full width at the end of a letter
 * group. The check icon mirrors each model's checked flag. Friends that QianyanHelperManager knows
 * as helpers get a fixed name and icon. Others get their own name and an avatar loaded
 * asynchronously with shared display options.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonres.addresslist.AddressFriendList;
import com.yc.ai.group.model.QianyanHelperModel;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class AddressEditFriendsAdapter extends BaseAdapter implements SectionIndexer{

    private LayoutInflater inflater;
    private Context context;
    private List<AddressFriendList> mDatas;
    private DisplayImageOptions options;
    /**
     * The list is kept by reference, so the caller's later changes show up once the adapter is
     * told to refresh.
     */
    public AddressEditFriendsAdapter(Context context, List<AddressFriendList> mDatas){
        this.context = context;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(context);
        initOptions();
    }

    //头像显示配置
	private void initOptions() {
		// Shared by every avatar load: memory and disk caching, RGB_565 bitmaps and a 300 ms
		// fade-in.
		options =new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)   // 图片URL为空是显示
		.showImageOnFail(R.drawable.default_icon)    // 加载失败时显示
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	} 
    
    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView, which use mDatas directly, are
        // only reached with a non-empty list.
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row keep the layout params
            // from its XML.
            convertView = inflater.inflate(R.layout.item_listview_editfriend,parent,false);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        }else{
            vHolder = (ViewHolder) convertView.getTag();
        }
        final AddressFriendList model = mDatas.get(position);
        // Example: sort letters A, A, B give sections 65, 65, 66; the first match for 65 is row 0
        // and for 66 is row 2. Those two rows show headers and row 1 hides its own. An empty sort
        // letter gives section -1, which never matches a position, so that row gets no header.
        int section = getSectionForPosition(position);
        int selectionPos=getPositionForSection(section);
        if(position == selectionPos){
            vHolder.catalogTv.setVisibility(View.VISIBLE);
            vHolder.catalogTv.setText(model.getSortLetters());
            vHolder.divider.setVisibility(View.VISIBLE);
        }else{
            vHolder.catalogTv.setVisibility(View.GONE);
            vHolder.divider.setVisibility(View.GONE);
        }

        // Both margins are set on every path because recycled rows keep the margins from their
        // last bind. Example with A, A, B: row 0 is inset 10dp on each side; row 1 (next row
        // starts a new letter) and row 2 (last) span fully.
        View bottomLine=vHolder.bottomLine;
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        //处理最后一条分割线
        if(position>=mDatas.size()-1){
            params.leftMargin=0;
            params.rightMargin=0;
        }else{
            //得到新位置的section
            int sectionOne=getSectionForPosition(position + 1);
            //判断当前position和下个position的section是否相等
            if(section==sectionOne){
                //相等时分割线左右缩进
            	params.leftMargin=DensityUtil.dip2px(context, 10);
            	params.rightMargin=DensityUtil.dip2px(context, 10);
            }else{
                //不相等时分割线占满整行
                params.leftMargin=0;
                params.rightMargin=0;
            }
        }
        bottomLine.setLayoutParams(params);
        
        // Set on every bind so a recycled row never shows the previous item's check state.
        if(model.isChecked()){
        	vHolder.checkedImg.setImageResource(R.drawable.editfriends_checked);
        }else{
        	vHolder.checkedImg.setImageResource(R.drawable.editfriends_unchecked);
        }
        
        int isshown = model.getIsshow();
        String uname = model.getUname();
        int senders = model.getFriendsid();
        // A friend id that has helper records is shown with the fixed helper name and icon in
        // place of its own. Colour is blue for isshow 1 and the normal font colour for 2. Any
        // other value leaves whatever colour the recycled view had.
        List<QianyanHelperModel> qianyanHelper = QianyanHelperManager.getInstance(context).getHelperModels(senders+"");
        if(qianyanHelper !=null && qianyanHelper.size()>0){
            if (isshown == 1) {
                vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
            } else if (isshown == 2) {
                vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_color));

            }
            vHolder.nameTv.setText("钱眼小助手");
            vHolder.iconImg.setImageResource(R.drawable.qianyan_helper);
        }else {
            if (!TextUtils.isEmpty(uname)) {

                if (isshown == 1) {
                    vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
                } else if (isshown == 2) {
                    vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_color));

                }
                vHolder.nameTv.setText(uname);
            } else {
                if (isshown == 1) {
                    vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_blue));
                } else if (isshown == 2) {
                    vHolder.nameTv.setTextColor(context.getResources().getColor(R.color.qz_font_color));

                }
                vHolder.nameTv.setText(uname);
            }

            String image = model.getImage();
            // Only strings containing "http" reach the image loader; null, empty or other values
            // show the default icon at once.
            if (image != null && !image.equals("") && image.contains("http")) {
                ImageUtils.setUniversalImage(context,model.getImage(),vHolder.iconImg,options);
            } else {
                vHolder.iconImg.setImageResource(R.drawable.default_icon);
            }
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels; sections here are only character codes used inside getView.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
    	// Linear scan on every call, so each getView is O(n). The first char is uppercased here
    	// as in getSectionForPosition. Returns -1 when nothing matches.
    	for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            if(!TextUtils.isEmpty(sortStr)){
            	char firstChar = sortStr.toUpperCase()  
            			.charAt(0);
            	if (firstChar == sectionIndex) {
            		return i;
            	}
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Section is the char code of the uppercased first sort letter, e.g. "b" gives 66. A null
        // or empty sort string gives -1.
        String sortStr = mDatas.get(position).getSortLetters();
        return TextUtils.isEmpty(sortStr) ? -1 : sortStr.toUpperCase().charAt(0);
    }


    /**
     * Looks up the six row views once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView catalogTv;
        ImageView checkedImg;
        CircleImageView iconImg;
        TextView nameTv;
        View divider;
        View bottomLine;
        public ViewHolder(View v) {
        	catalogTv=(TextView) v.findViewById(R.id.editfriends_catalogTv);
        	checkedImg=(ImageView) v.findViewById(R.id.editfriends_checkedImg);
        	iconImg=(CircleImageView) v.findViewById(R.id.editfriends_iconImg);
        	nameTv=(TextView) v.findViewById(R.id.editfriends_nameTv);
        	divider=(View) v.findViewById(R.id.editfriends_dividerView);
        	bottomLine=(View) v.findViewById(R.id.editfriends_bottomline);
		}
    }
}
