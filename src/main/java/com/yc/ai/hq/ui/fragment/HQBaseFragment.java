/*
 * Base for fragments with pull-down refresh and pull-up load-more: both pulls are allowed by
 * default, subclasses supply onRefresh and onLoadMore, and report each outcome through an
 * OnResultListener that a caller sets.
 */
package com.yc.ai.hq.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class HQBaseFragment extends Fragment {

    public OnResultListener mOnResultListener;

    public boolean canPullDown() {
        return true;
    }

    public boolean canPullUp() {
        return true;
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();

    /**
     * Does nothing by default; subclasses may override it to stop a request.
     */
    public void abortDataRequest() {
    }

    public OnResultListener getOnResultListener() {
        return mOnResultListener;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }


    public interface OnResultListener {
        void onResult(boolean result, HQBaseFragment fragment);
    }
}
