package com.yc.ai.common.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yc.ai.common.utils.LogUtils;

/**
 * 显示声音大小的控件
 *
 *
 */
public class MicVolumeRelativeLayout extends RelativeLayout{
    private static final int MAX_VOLUME_SIZE = 6;
    private Context context;
    public MicVolumeRelativeLayout(Context context){
        super(context);
        this.context = context;
    }
    public MicVolumeRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }
    public MicVolumeRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so tagged child views exist when lookups happen.
        onCreate();
    }
    private void onCreate(){
        initView();
    }
    private void initView(){
    }
    /**
     * 根据大小显示图片（tag 为 mic_img1 到 mic_img{tag}）
     * @param tag
     */
    public void updateVolume(int tag){
        LogUtils.d("tag","tag===========更新音量=================="+tag);
        // Only shows images 1 through tag and never hides any, so a lower value after a higher one
        // leaves the higher images visible. Tags above MAX_VOLUME_SIZE find no view and the cast
        // result is null.
        for(int i=1;i<=tag;i++){
            ImageView v = ((ImageView)findViewWithTag("mic_img"+i));
            v.setVisibility(View.VISIBLE);
        }
    }
}
