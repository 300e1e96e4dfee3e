/*
 * Shows live quote figures for one code. It subscribes over EventBus while the page is resumed and
 * fills text views from each matching HQ event. The subscription request is built once, when the
 * view is first created, and the same object is posted to add the subscription on onResume and on
 * login-state events, and to cancel it on onStop. Prices are coloured red or green by comparing
 * the latest price with the previous close. Pull-to-refresh and load-more are disabled.
 */
package com.yc.ai.hq.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.LoginStateInfo;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HQZSHandicapFragment extends HQBaseFragment{

    private static final String tag = "HQZSHandicapFragment";
    private String mCode;
    private AppRequest mrealhqRequest;
    private ViewHolder mHolder;
    private View mLayoutView;
    private int mColorRed;
    private int mColorGreen;
    /**
     * The latest price and previous close are kept across events, because a single HQ event may
     * carry only some fields, as shown by its has_ flags.
     */
    private double mLast;
    private double mPreclose;

    public static HQZSHandicapFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        HQZSHandicapFragment fragment = new HQZSHandicapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCode = bundle.getString("code");
        }
        mColorRed = getResources().getColor(R.color.hq_red);
        mColorGreen = getResources().getColor(R.color.hq_green);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        if (mLayoutView == null) {
            mHolder = new ViewHolder();

            mLayoutView = inflater.inflate(R.layout.hq_stock_dp_pk, container, false);
            mHolder.tvAmt = (TextView) mLayoutView.findViewById(R.id.hq_pk_amt);
            mHolder.tvDownnum = (TextView) mLayoutView.findViewById(R.id.hq_pk_downnum);
            mHolder.tvEqualnum = (TextView) mLayoutView.findViewById(R.id.hq_pk_equalnum);
            mHolder.tvHigh = (TextView) mLayoutView.findViewById(R.id.hq_pk_high);
            mHolder.tvLast = (TextView) mLayoutView.findViewById(R.id.hq_pk_last);
            mHolder.tvLow = (TextView) mLayoutView.findViewById(R.id.hq_pk_low);
            mHolder.tvOpen = (TextView) mLayoutView.findViewById(R.id.hq_pk_open);
            mHolder.tvPreclose = (TextView) mLayoutView.findViewById(R.id.hq_pk_preclose);
            mHolder.tvScope = (TextView) mLayoutView.findViewById(R.id.hq_pk_scope);
            mHolder.tvUpnum = (TextView) mLayoutView.findViewById(R.id.hq_pk_upnum);
            mHolder.tvVol = (TextView) mLayoutView.findViewById(R.id.hq_pk_vol);

            initRequest();
            // Registration happens only on the first inflation, so the fragment is never
            // registered twice; it is paired with the unregister call in onDestroy.
            EventBus.getDefault().register(this);
        } else {
            ViewGroup parent = (ViewGroup) mLayoutView.getParent();
            if (parent != null) {
                parent.removeView(mLayoutView);
            }
        }

        return mLayoutView;
    }

    /**
     * The same request object is reused for both subscribe and cancel posts, so both carry the
     * same commandid and code array. count is 1 because exactly one code is subscribed.
     */
    private void initRequest() {
        mrealhqRequest = new AppRequest();
        mrealhqRequest.commandid =
                Util.stockCodeParse(mCode) + 3999996;
        mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
        mrealhqRequest.codes =
                new String[] {
                        mCode
                };
        mrealhqRequest.count = mrealhqRequest.codes.length;
        mrealhqRequest.msgtype = MessageType.MT_REALHQ;
    }

    /**
     * Relies on initRequest having run in onCreateView, which comes before onResume.
     */
    private void addRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
    }

    private void cancleRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
    }

    @Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
    private void onLoginStateEvent(LoginStateInfo info) {
        int currentLoginState = info.getCurrentState();
        // The subscription is re-sent when the login state becomes 0 or 1 while the page is
        // resumed, so it is restored after the connection state changes; onResume sends it else.
        if (isResumed() && (currentLoginState == 0
                || currentLoginState == 1)) {
            addRequest();
        }
    }

    /**
     * The main thread mode lets the handler update views directly. Events for other codes are
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
    public void onHQEvent(HQ hq) {
        if (hq.code.equals(mCode)) {
            refresh(hq);
        }
    }

    private void refresh(HQ hq) {
        if (hq.has_last) {
            mLast = hq.last;
        }
        if (hq.has_preclose) {
            mPreclose = hq.preclose;
        }
        // The difference uses the cached values, so colours stay correct when an event lacks last
        // or preclose. For example, last 10.50 and preclose 10.00 give 0.50, which colours red.
        double diffValue = mLast - mPreclose;
        if (hq.has_last)
        {
            mHolder.tvLast.setText(Util.getTwoBitDouble(hq.last));
            setTextColor(mHolder.tvLast, diffValue);

        }
        if (hq.has_last && hq.has_preclose && hq.has_last) {
            // The percentage is computed only when this event carries both fields. For example,
            // (10.50 - 10.00) / 10.00 * 100 formats as "5.00". A preclose of 0 gives an infinite
            // or NaN ratio, which String.format prints as text.
            String strDiff = String.format("%.2f", (hq.last - hq.preclose) / hq.preclose * 100);
            mHolder.tvScope.setText(strDiff + "%");
            setTextColor(mHolder.tvScope, diffValue);
        }

        if (hq.has_open) {
            mHolder.tvOpen.setText(Util.getTwoBitDouble(hq.open));
            // The open price is coloured by the same last-versus-preclose difference, not by how
            // it compares with preclose.
            setTextColor(mHolder.tvOpen, diffValue);
        }
        if (hq.has_preclose) {
            mHolder.tvPreclose.setText(Util.getTwoBitDouble(hq.preclose));
        }
        if (hq.has_high) {
            mHolder.tvHigh.setText(Util.getTwoBitDouble(hq.high));
            // The high is always red and the low always green, whatever the difference.
            mHolder.tvHigh.setTextColor(mColorRed);
        }
        if (hq.has_low) {
            mHolder.tvLow.setText(Util.getTwoBitDouble(hq.low));
            mHolder.tvLow.setTextColor(mColorGreen);
        }
        if (hq.has_vol) {
            mHolder.tvVol.setText(Util.getShowStringByValue(hq.vol));
        }
        if (hq.has_amt) {
            mHolder.tvAmt.setText(Util.getShowStringByValue(hq.amt));
        }
        if (hq.has_upnums) {
            mHolder.tvUpnum.setText(hq.upnums + "");
        }
        if (hq.has_equalnums) {
            mHolder.tvEqualnum.setText(hq.equalnums + "");
        }
        if (hq.has_downnums) {
            mHolder.tvDownnum.setText(hq.downnums + "");
        }
    }

    /**
     * A difference of exactly zero counts as up and is shown in red.
     */
    private void setTextColor(TextView view, double diffValue) {
        if (diffValue >= 0) {
            view.setTextColor(mColorRed);
        } else {
            view.setTextColor(mColorGreen);
        }
    }

    private class ViewHolder {
        public TextView tvLast;
        public TextView tvOpen;
        public TextView tvPreclose;
        public TextView tvHigh;
        public TextView tvLow;
        public TextView tvVol;
        public TextView tvAmt;
        public TextView tvScope;
        public TextView tvUpnum;
        public TextView tvEqualnum;
        public TextView tvDownnum;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Pull gestures are turned off for this page, so the empty onRefresh and onLoadMore are never
     * needed.
     */
    @Override
    public boolean canPullDown() {
        return false;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is re-sent on every resume and cancelled in onStop, so it is active
        // only while the page is visible.
        addRequest();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancleRequest();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the single register call made when the layout is first built.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
