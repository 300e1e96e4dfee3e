/*
 * Makes a ListView into a vertical ticker that the user cannot scroll or touch. A Handler runnable
 * repeatedly scrolls up by one fixed row height, selects the current position and advances it,
 * then reports the new index to a listener. start() resumes from the current position after 2
 * seconds, restart() resets to 0 and waits one timer period, and stop() removes pending callbacks.
 * The position starts at -1 and only grows, so listeners reduce it modulo their item count.
 */
package com.yc.ai.find.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.yc.ai.find.utils.HomeCarouselDataChangedListener;

public class HomeAutoScrollUpTextView extends ListView {  
      /**
       * A value of -1 means no switch has run yet, so the first switchItem scrolls by 0 px.
       */
      private int position = -1;
	  private int scroll_Y;
	  /**
	   * Delay in milliseconds between switches after the first one.
	   */
	  private long mTimer = 3000;
      private Context mContext; 
      private int mScrollY;
	  private final  int height = 40;
	  private Handler handler = new Handler();  
	  private HomeCarouselDataChangedListener mPositionChangedListener;
	  

	public int getPosition() {
		return position;
	}

	public void setPositionChangedListener(HomeCarouselDataChangedListener positionChangedListener) {
		this.mPositionChangedListener = positionChangedListener;
	}

	public HomeAutoScrollUpTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        this.mContext = context;  
        // Converts the 40dp row height to pixels with rounding: at density 3.0, 40 * 3 + 0.5
        // truncates to 120 px.
        mScrollY = dip2px(height);
        init();
	}

	
	public HomeAutoScrollUpTextView(Context context, AttributeSet attrs) {  
          this(context, attrs,0); 
	 }  
	 
	  public HomeAutoScrollUpTextView(Context context) {  
	          this(context, null);  
	  }  
	  
	  private void init(){
		  this.setDivider(null);
		  this.setFastScrollEnabled(false);
		  this.setDividerHeight(0);
		  // Disabling the view, together with onTouchEvent returning false, keeps user input from
		  // moving the rows.
		  setEnabled(false);
	  }
	  
	  
	  private int dip2px(float dpValue) {  
	        final float scale = mContext.getResources().getDisplayMetrics().density;  
	   
	        return (int) (dpValue * scale + 0.5f);  
	    }  
	  
	  private  void switchItem() {
	        // First run: position -1 gives scroll 0, then position becomes 0 and the listener gets
	        // 0. Later runs scroll one row and increase the index by 1.
	        if(position == -1){
	        	scroll_Y = 0;
	        }else{
	        	scroll_Y = mScrollY;
	        }
	       this.smoothScrollBy(scroll_Y, 1000);
	       this.setSelection(position);
	       position ++;
	        if(null != mPositionChangedListener){
	        	mPositionChangedListener.onPositionChanged(position);
	        }
	        
	  }  
	  

	  
	  @Override  
	    public boolean onInterceptTouchEvent(MotionEvent ev) {  
	        return super.onInterceptTouchEvent(ev);  
	    }  
	  
	 @Override  
	    public boolean onTouchEvent(MotionEvent ev) {  
		 return false;
	  }  
	 
	  public void setTimer(long _time) {
		mTimer = _time;
	  }
	  
	  public void start() {
			// Clearing first keeps repeated start calls from posting two runnables that would tick
			// twice as fast.
			stop();
			this.setSelection(position);
			handler.postDelayed(runnable, 2000);
	  }  
	  
	  public void stop() {
			handler.removeCallbacks(runnable);
	  }
	  
	  public void restart(){
		    stop();
		    position = 0;
		    this.setSelection(position);
			handler.postDelayed(runnable, mTimer);
	  }

	  Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			switchItem();
			// The runnable reposts itself, so ticking continues until stop removes it.
			handler.postDelayed(this, mTimer);
		}
	  };
 }
