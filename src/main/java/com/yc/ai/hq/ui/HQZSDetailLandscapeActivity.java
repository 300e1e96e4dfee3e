package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.CustomerPopupWindow;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.domain.GGPKDataInfo;
import com.yc.ai.hq.listener.OnMoveListener;
import com.yc.ai.hq.ui.fragment.HQKLineFragment;
import com.yc.ai.hq.ui.fragment.HQTimeShareFragment;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDataCycle;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Landscape quote-detail screen for one code. It shows a header of live quote fields, a chart area
 * that switches between a time-share fragment and a K-line fragment, and a toggle that adds the
 * code to or removes it from the user's selected list. Live quotes from onHQEvent and drag points
 * from the fragments' OnMoveListener callbacks both repaint the header through updateTitle.
 */
public class HQZSDetailLandscapeActivity extends CommandBaseFragmentActivity implements CustomerPopupWindow.OnPopupWindowItemClick, OnMoveListener {

    private static final String tag = "HQZSDetailLandscapeActivity";

    private ImageView mIvBack;

    /**
     * The code this screen is bound to, read from the Intent. It is used for the subscription
     * request, fragment creation, the selected-list DB lookup, the base-data request and filtering
     * incoming HQ events, so it must be set before any of those run.
     */
    private String mCode;
    private String mName;
    /**
     * Seeded from the Intent extra but overwritten in onCreate by the DB query. After that it
     * flips only inside the success callbacks of the add/cancel requests.
     */
    private boolean isSelectStock;

    private HQKLineFragment mKlineFragment;
    private HQTimeShareFragment mTimeShareFragment;

    /**
     * Chart index in the range 0..7. 0 is time-share, 1/2/3 are day/week/month K-line, and 4..7
     * are the four minute cycles from the popup. The value current when the screen closes is
     * posted back in onBack.
     */
    private int mCurrentType = 0;
    private LoadingDialog mLoadingDialog;

    private UILApplication mApp;
    private CustomerPopupWindow mPopupWindow;

    /**
     * Four popup labels. List position p corresponds to chart index p + 4 in
     * onPopupWindowItemClick, so reordering these entries would also require changing that
     * mapping.
     */
    private List<String> mMinuteItems;

    private TextView mTvCode;
    private TextView mTvName;
    private TextView mTvZS, mTvBFB, mTvFD, mTvHight, mTvLow, mTvOpen;
    private TextView mTvVol, mTvAmt, mTvHsl, mTvZongzhi, mTvLiuzhi;
    private TextView mTvdayk, mTvweekk, mTvmonthk, mTvminutek, mTvFs;
    private LinearLayout mLLResult;

    private int mRedColor, mGreenColor;

    private LinearLayout mLLSelectStock;
    private ImageView mIvSelectStock;

    /**
     * Built once in initSubscription. The same object is posted for both subscribe and
     * unsubscribe, so both carry an identical code list.
     */
    private AppRequest mrealhqRequest;
    /**
     * Latest quote for mCode. It is kept so updateTitle can run again when the base data arrives
     * after the first quote.
     */
    private HQ mLashHQ;
    /**
     * Share data from the network. It is null until loadBaseData succeeds and is never requested
     * for codes where Util.isZSStock is true.
     */
    private GGPKDataInfo mPKBaseData;


    /**
     * Extra keys here must match the reads in onCreate. tabPosition becomes the initial chart
     * index, and isSelect is only a seed because onCreate re-queries the DB.
     */
    public static void startAction(Context context, String name, String code, int tabPosition, boolean isSelect) {
        Intent intent = new Intent(context, HQZSDetailLandscapeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("type", tabPosition);
        intent.putExtra("isSelectStock", isSelect);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_zs_stock_detail_landscape);

        mName = getIntent().getStringExtra("name");
        mCode = getIntent().getStringExtra("code");
        mCurrentType = getIntent().getIntExtra("type", 0);
        Log.d(tag, "mCurrentType = " + mCurrentType);
        isSelectStock = getIntent().getBooleanExtra("isSelectStock", false);
        // findView must run before initView, because initView writes into mTvName and mTvCode.
        // initView in turn builds the subscription from mCode, so the extras must already be read.
        findView();

        initView();

        mMinuteItems = new ArrayList<String>();
        mMinuteItems.add("5\u5206\u949f");
        mMinuteItems.add("15\u5206\u949f");
        mMinuteItems.add("30\u5206\u949f");
        mMinuteItems.add("60\u5206\u949f");
        // The popup uses mMinuteItems as its data source, and its clicks come back to this
        // activity through onPopupWindowItemClick.
        mPopupWindow = new CustomerPopupWindow(this, 1);
        mPopupWindow.setDataSource(mMinuteItems);

        mPopupWindow.setOnItemClick(this);
        mLoadingDialog = new LoadingDialog(this);
        mApp = (UILApplication) getApplication();

        // Registers as a sticky subscriber so onHQEvent can also receive sticky events posted
        // before registration. The matching unregister is in onDestroy, not onStop, so events keep
        // arriving while the screen is stopped.
        EventBus.getDefault().registerSticky(this);

        // Runs after findView because it colours the tab views. It creates the first chart
        // fragment lazily for the index passed in by startAction.
        setChartSelector(mCurrentType);

        // The local DB is the source of truth for the icon on entry, overriding the Intent extra
        // read above.
        HQDBStockSelectManager dbManager = new HQDBStockSelectManager();
        isSelectStock = dbManager.query(UILApplication.getInstance().getUid(), mCode);
        setSelectStockBg(isSelectStock);

        // Asynchronous. The turnover and market-value fields stay unfilled until both a quote and
        // this base data exist, whichever arrives second triggering the redraw.
        loadBaseData();

    }

    /**
     * Tabs 0..3 get fixed-index listeners. The minute tab only opens the popup, and its actual
     * selection arrives through onPopupWindowItemClick.
     */
    public void findView() {
        mTvFs = (TextView) findViewById(R.id.tv_hq_detail_landscape_fs);
        mTvdayk = (TextView) findViewById(R.id.tv_hq_detail_landscape_dayk);
        mTvweekk = (TextView) findViewById(R.id.tv_hq_detail_landscape_weekk);
        mTvmonthk = (TextView) findViewById(R.id.tv_hq_detail_landscape_monthk);
        mTvminutek = (TextView) findViewById(R.id.tv_hq_detail_landscape_minutek);
        mTvFs.setOnClickListener(genChartTabClickListener(0));
        mTvdayk.setOnClickListener(genChartTabClickListener(1));
        mTvweekk.setOnClickListener(genChartTabClickListener(2));
        mTvmonthk.setOnClickListener(genChartTabClickListener(3));
        mTvminutek.setOnClickListener(getTabListenerWithMin());

        mIvBack = (ImageView) findViewById(R.id.iv_hq_detail_landscape_back);
        // Both the back icon and the result area go through onBack, so the caller always receives
        // the current chart index before the activity finishes.
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBack();
            }
        });

        mTvName = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_name);
        mTvCode = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_code);
        mTvZS = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_zs);
        mTvBFB = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_bfb);
        mTvFD = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_fd);
        mTvHight = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_hight);
        mTvLow = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_low);
        mTvOpen = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_open);
        mTvVol = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_vol);
        mTvAmt = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_amt);
        mTvHsl = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_hsl);
        mTvZongzhi = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_totalzhi);
        mTvLiuzhi = (TextView) findViewById(R.id.tv_hq_stock_detail_landscape_liuzhi);

        mLLResult = (LinearLayout) findViewById(R.id.ll_result);
        mLLResult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBack();
            }
        });


        mLLSelectStock = (LinearLayout) findViewById(R.id.ll_set_stock);
        mIvSelectStock = (ImageView) findViewById(R.id.iv_selectstock);
        // Branches on the current flag: selected means cancel, otherwise add. The flag and icon
        // change only in succeed, so a failed request leaves both as they were. The loading dialog
        // is dismissed in every callback path.
        mLLSelectStock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (isSelectStock) {
                    mLoadingDialog.setLoadText(getResources().getString(R.string.app_deleteing));
                    mLoadingDialog.show();
                    ClientAPI.cancleStockAttention(HQZSDetailLandscapeActivity.this, mCode, new ClientAPI.OnSetStockViewListener() {

                        @Override
                        public void succeed() {
                            isSelectStock = false;
                            mLoadingDialog.dismiss();
                            setSelectStockBg(isSelectStock);
                            UIHelper.ToastMessage(HQZSDetailLandscapeActivity.this, R.string.cancle_stock_succ);
                        }

                        @Override
                        public void failed(String strErrorMsg) {
                            mLoadingDialog.dismiss();
                            CustomToast.showToast(strErrorMsg);
                        }
                    });
                } else {
                    mLoadingDialog.setLoadText(getResources().getString(R.string.app_adding));
                    mLoadingDialog.show();
                    ClientAPI.addStockAttention(HQZSDetailLandscapeActivity.this, mCode, mName, new ClientAPI.OnSetStockViewListener() {

                        @Override
                        public void succeed() {
                            isSelectStock = true;
                            mLoadingDialog.dismiss();
                            setSelectStockBg(isSelectStock);
                            UIHelper.ToastMessage(HQZSDetailLandscapeActivity.this, R.string.add_stock_succ);
                        }

                        @Override
                        public void failed(String strErrorMsg) {
                            mLoadingDialog.dismiss();
                            CustomToast.showToast(strErrorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Colours are resolved once here and reused by every updateTitle call.
     */
    public void initView() {
        mRedColor = getResources().getColor(R.color.hq_red);
        mGreenColor = getResources().getColor(R.color.hq_green);
        mTvName.setText(mName);
        mTvCode.setText(mCode);
        initSubscription();
    }

    private View.OnClickListener getTabListenerWithMin() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Screen coordinates of the tab's top-left corner. With the tab at y = 900, the
                // popup is placed at y = 900 - 350 = 550, a fixed 350-pixel offset that does not
                // depend on the popup's measured height.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Log.d(tag, "location[1] = " + location[1]);
                // show the minute popup above the tab
                mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 350);
            }
        };
    }

    /**
     * Subscribes to real-time quotes for exactly one code, so count is always 1. The command id
     * and message type are passed through to whatever handles the subscription tag.
     */
    private void initSubscription() {
        mrealhqRequest = new AppRequest();
        mrealhqRequest.commandid = 7000;
        mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
        mrealhqRequest.codes = new String[]{mCode};
        mrealhqRequest.count = mrealhqRequest.codes.length;
        mrealhqRequest.msgtype = MessageType.MT_REALHQ;
    }

    /**
     * Posted on every onResume and paired with cancleRequest on every onStop, so the quote
     * subscription is only requested while the screen is in the foreground.
     */
    private void addRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
    }

    private void cancleRequest() {
        EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addRequest();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancleRequest();
    }

    @Override
    protected void onDestroy() {
        // Balances registerSticky in onCreate. Leaving it out would keep this activity referenced
        // by the bus after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Paints the header only when last and preclose are both present and last is non-zero. For
     * example, last 10.50 and preclose 10.00 give a change of 0.50 and a percent of 0.50 / 10.00 *
     * 100 = 5.00%, all coloured red; last 9.80 gives -0.20, -2.00% and green. The percent divides
     * by preclose as received.
     */
    private void updateTitle(HQ hq) {
        if (hq.has_last && hq.has_preclose && hq.has_last && hq.last != 0) {
            int type;
            // Red means up or unchanged, as on the portrait handicap; green means a fall.
            if ((hq.last - hq.preclose) >= 0) {
                type = mRedColor;
            } else {
                type = mGreenColor;
            }

            // Each value is formatted with %.2f and shown with two decimals, as are high, low and
            // open through Util.getTwoBitDouble.
            String strZS = String.format("%.2f", hq.last);
            String strBFB = String.format("%.2f", (hq.last - hq.preclose) / hq.preclose * 100);
            String strDiff = String.format("%.2f", hq.last - hq.preclose);

            mTvZS.setText(strZS);
            // A quote with an empty name keeps the name from the Intent or an earlier quote.
            mTvName.setText(TextUtils.isEmpty(hq.name) ? mName : hq.name);
            mTvZS.setTextColor(type);
            mTvBFB.setText(strBFB + "%");
            mTvBFB.setTextColor(type);
            mTvFD.setText(strDiff);
            mTvFD.setTextColor(type);
            mTvHight.setText(Util.getTwoBitDouble(hq.high));
            mTvHight.setTextColor(type);
            mTvLow.setText(Util.getTwoBitDouble(hq.low));
            mTvLow.setTextColor(type);
            mTvOpen.setText(Util.getTwoBitDouble(hq.open));
            mTvOpen.setTextColor(type);


            // HQService has already put the volume in lots (000001.SH comes so from the feed).
            mTvVol.setText(Util.getShowStringByValue(hq.vol));

            mTvAmt.setText(Util.getShowStringByValue(hq.amt));

            // Share-based fields need base data and are skipped for codes Util.isZSStock accepts.
            // Turnover traces as amt / (last * MKTSHARE) / 100: amt 2,000,000, last 10 and
            // MKTSHARE 100,000 give 2 / 100 = 0.02, shown as "0.02%".
            GGPKDataInfo pk = mPKBaseData;
            if (pk != null && !Util.isZSStock(mCode)) {
                if (hq.has_amt) {
                    mTvHsl.setText(Util.getTwoBitDouble((hq.amt / (hq.last * pk.MKTSHARE)) / 100) + "%");
                }

                // Market values scale price times share count by 10000. With last 10 and
                // TOTALSHARE 5,000, that is 500,000,000 before Util.getShowStringByValue formats
                // it.
                if (hq.has_last && pk != null) {
                    if (hq.has_last) {
                        mTvZongzhi.setText(Util.getShowStringByValue((hq.last * pk.TOTALSHARE) * 10000));
                        mTvLiuzhi.setText(Util.getShowStringByValue(hq.last * pk.MKTSHARE * 10000));
                    }
                }
            } else {
                // Placeholders shown for index codes and while base data has not loaded.
                mTvHsl.setText("--");
                mTvZongzhi.setText("0");
                mTvLiuzhi.setText("0");
            }

        }
    }

    /**
     * Delivered on the main thread. Quotes for other codes are ignored. A matching quote refreshes
     * the cached name when it is non-empty and is stored in mLashHQ for the later base-data
     * redraw.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
    public void onHQEvent(HQ hq) {

        if (hq.code.equals(mCode)) {
            if (!TextUtils.isEmpty(hq.name))
                mName = hq.name;
            mLashHQ = hq;
            updateTitle(hq);
        }

    }

    /**
     * Captures the fixed chart index for one tab, so each tab's listener always selects the same
     * chart.
     */
    private OnClickListener genChartTabClickListener(final int i) {
        OnClickListener chartTabClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                setChartSelector(i);
            }
        };
        return chartTabClick;
    }

    /**
     * Steps run in a fixed order: record the index, reset every tab colour, hide the fragment not
     * needed, then highlight the chosen tab and add or show its fragment, and commit once.
     * Fragments are created on first use and afterwards only hidden and shown, never removed, so
     * one K-line fragment serves indices 1..7 by switching its cycle. An index outside 0..7 only
     * clears highlights and hides fragments.
     */
    private void setChartSelector(int index) {
        mCurrentType = index;
        int colorId = getResources().getColor(R.color.hq_tab_text_selected_color);
        clearChartSelector();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        hideChartFragment(index, trans);

        switch (index) {
            case 0:
                mTvFs.setTextColor(colorId);
                if (mTimeShareFragment == null) {
                    // The numeric arguments are handed to the fragment unchanged. This activity
                    // registers itself as the move listener so dragging on the chart repaints the
                    // header.
                    mTimeShareFragment = HQTimeShareFragment.newInstance(mCode, 7001, 7002);
                    trans.add(R.id.fl_chart, mTimeShareFragment);
                    mTimeShareFragment.setOnMoveListener(this);
                } else {
                    trans.show(mTimeShareFragment);
                }
                // Indices 0..3 reset the minute tab to its generic label, while 4..7 show the
                // chosen interval instead.
                mTvminutek.setText("\u5206\u949f");
                break;
            case 1:
                mTvdayk.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_DAY);
                mTvminutek.setText("\u5206\u949f");
                break;
            case 2:
                mTvweekk.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_WEEK);
                mTvminutek.setText("\u5206\u949f");
                break;
            case 3:
                mTvmonthk.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_MONTH);
                mTvminutek.setText("\u5206\u949f");
                break;
            case 4:
                mTvminutek.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_MINUTE5);
                mTvminutek.setText("5\u5206\u949f");
                break;
            case 5:
                mTvminutek.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_MINUTE15);
                mTvminutek.setText("15\u5206\u949f");
                break;
            case 6:
                mTvminutek.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_MINUTE30);
                mTvminutek.setText("30\u5206\u949f");
                break;
            case 7:
                mTvminutek.setTextColor(colorId);
                setChartFragmentVibility(trans);
                mKlineFragment.changeKlineCycle(KDataCycle.KDC_MINUTE60);
                mTvminutek.setText("60\u5206\u949f");
                break;
        }
        trans.commit();
    }

    /**
     * Resets all five tabs to the normal colour so exactly one is highlighted after
     * setChartSelector.
     */
    private void clearChartSelector() {
        int unSelectColorId = getResources().getColor(R.color.hq_tab_text_normal_color);
        mTvFs.setTextColor(unSelectColorId);
        mTvdayk.setTextColor(unSelectColorId);
        mTvweekk.setTextColor(unSelectColorId);
        mTvmonthk.setTextColor(unSelectColorId);
        mTvminutek.setTextColor(unSelectColorId);
    }

    /**
     * Any index above 0 is a K-line view, so only the time-share fragment is hidden; index 0 hides
     * the K-line fragment. Null checks are needed because each fragment exists only after its
     * first use.
     */
    private void hideChartFragment(int index, FragmentTransaction trans) {
        if (index > 0) {
            if (mTimeShareFragment != null) {
                trans.hide(mTimeShareFragment);
            }
        } else {
            if (mKlineFragment != null) {
                trans.hide(mKlineFragment);
            }
        }
    }

    /**
     * Creates the K-line fragment on the first K-line selection, adding it to the chart container
     * and wiring the move listener. Later calls only show the existing instance.
     */
    private void setChartFragmentVibility(FragmentTransaction trans) {
        if (mKlineFragment == null) {
            mKlineFragment = HQKLineFragment.newInstance(mCode, 7003);
            trans.add(R.id.fl_chart, mKlineFragment);
            mKlineFragment.setOnMoveListener(this);
        } else {
            trans.show(mKlineFragment);
        }
    }

    /**
     * Popup positions 0..3 map to chart indices 4..7. Any other position changes nothing, but the
     * popup is still dismissed.
     */
    @Override
    public void onPopupWindowItemClick(int position) {
        switch (position) {
            case 0:
                setChartSelector(4);
                break;
            case 1:
                setChartSelector(5);
                break;
            case 2:
                setChartSelector(6);
                break;
            case 3:
                setChartSelector(7);
                break;
        }
        mPopupWindow.dismiss();
    }

    /**
     * Clears the selected state of all five tabs. Tab highlighting in setChartSelector uses text
     * colour, not the selected state.
     */
    private void clearIndicator() {
        mTvFs.setSelected(false);
        mTvdayk.setSelected(false);
        mTvweekk.setSelected(false);
        mTvmonthk.setSelected(false);
        mTvminutek.setSelected(false);
    }

    /**
     * The delete icon is shown when the code is already selected, offering removal; otherwise the
     * add icon is shown.
     */
    private void setSelectStockBg(boolean flag) {
        if (flag) {
            mIvSelectStock.setImageResource(R.drawable.delete_stock_n);
        } else {
            mIvSelectStock.setImageResource(R.drawable.add_stock_n);
        }
    }

    @Override
    public void moveBefore() {

    }

    /**
     * Shows the quote at the point being dragged on a chart through the same header painter. The
     * next onHQEvent repaints the header with live data.
     */
    @Override
    public void move(HQ mHQ) {
        updateTitle(mHQ);
    }

    @Override
    public void moveAfter() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(tag, "onBackPressed");
        onBack();
    }

    /**
     * Boxes the current chart index and posts it under the landscape-tab tag so a subscriber
     * elsewhere can restore the same chart, then closes this screen.
     */
    private void onBack() {
        // hand the selected chart tab back to the caller
        Integer moduelFlag = new Integer(mCurrentType);
        EventBus.getDefault().post(moduelFlag, EventBusTagConstant.HQ_NOTIFY_LANDSCAPE_TAB_TAG);
        finish();
    }

    /**
     * Index codes make no request. Other codes fetch base data with a GET whose placeholders are
     * replaced by the user id and the code. A failure is only logged, leaving the share-based
     * fields unfilled.
     */
    private void loadBaseData() {
        Log.d(tag, "mcode = " + mCode);
        if (Util.isZSStock(mCode)) {
            Log.d(tag, "mcode1 = " + mCode);
        } else {
            String burl = "http://hq.m.quotes.example/hqstatic/getstockbase?cid=[CID]&devicetype=android&code=[CODE_DEFINE]";
            String url = burl.replace("[CID]", "" + UILApplication.getInstance().getUid());
            url = url.replace("[CODE_DEFINE]", mCode);
            Log.d(tag, "url = " + url);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.d(tag, "onFailure = " + msg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    String json = response.result;
                    // A null parse result is ignored. Otherwise the data is stored, and the header
                    // is redrawn if a quote has already arrived, since updateTitle reads
                    // mPKBaseData on each call.
                    GGPKDataInfo info = GGPKDataInfo.parse(json);
                    if (info != null) {
                        mPKBaseData = info;
                        if (mLashHQ != null) {
                            updateTitle(mLashHQ);
                        }
                    }
                }
            });
        }
    }


}
