/*
 * Broadcasts an alpha value across the process. Callers register listeners, then notityCaller
 * hands the same alpha and this manager to each listener in registration order. playAlphaAnimation
 * sets the alpha on a view directly, with no animation.
 */
package com.yc.ai.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuShadeManager
{
    private Context mCtx;
    private static LeftMenuShadeManager mInstance;
    private List<OnAlphaChangeListener> mEvents;

    private LeftMenuShadeManager(Context ctx)
    {
        mCtx = ctx;
        mEvents = new ArrayList<OnAlphaChangeListener>();
    }

    public synchronized static LeftMenuShadeManager getInstance(Context ctx)
    {
        if (mInstance == null)
        {
            // Stores the application context rather than the caller's; contexts passed on later
            // calls are ignored.
            mInstance = new LeftMenuShadeManager(ctx.getApplicationContext());
        }

        return mInstance;
    }

    public void addEventNotity(OnAlphaChangeListener listener)
    {
        // This class has no removal method, and a listener added twice is called twice.
        mEvents.add(listener);
    }

    public void notityCaller(float alpha)
    {
        for(OnAlphaChangeListener listener : mEvents)
        {
            listener.onAlphaChange(this, alpha);
        }
    }

    @SuppressLint("NewApi")
    public void playAlphaAnimation(View targetView, float alpha)
    {
        targetView.setAlpha(alpha);
    }

    public interface OnAlphaChangeListener
    {
        void onAlphaChange(LeftMenuShadeManager manager, float alpha);
    }
}
