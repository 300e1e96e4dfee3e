/*
 * Shows a microphone volume level by toggling child ImageViews tagged "mic_img1" through
 * "mic_img6". updateVolume looks each one up by its tag, so the inflated children must carry those
 * tags for anything to change.
 */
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
    /**
     * Highest level handled; a child tagged "mic_img7" or above is never touched.
     */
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
        // Runs once the XML children exist, so tag lookups made later by updateVolume can find
        // them.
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
        // Shows images 1 through tag and hides the rest up to MAX_VOLUME_SIZE.
        for(int i=1;i<=MAX_VOLUME_SIZE;i++){
            ImageView v = ((ImageView)findViewWithTag("mic_img"+i));
            // A missing tagged child is skipped, not treated as an error.
            if(v != null){
                // A tag of 0 or less hides all six images and 6 or more shows all six; for
                // example, tag 3 shows images 1 to 3 and hides 4 to 6.
                v.setVisibility(i<=tag ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
