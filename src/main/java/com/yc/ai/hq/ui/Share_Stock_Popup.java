/*
 * Builds a full-screen share menu that pops up over the stock detail screen. The constructor
 * inflates the share layout, passes the eight share buttons to the caller's click listener and
 * keeps the cancel button for itself. It then sets a translucent black background, a bottom
 * animation and focus. The popup closes itself either from the cancel button or when a touch is
 * released above the share panel.
 */
package com.yc.ai.hq.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

/**
 * 股票详情分享
 *         用于股票详情作弹出pop_window
 */
public class Share_Stock_Popup extends PopupWindow implements View.OnClickListener {

    /**
     * These views are held as fields only so the constructor can wire their listeners; nothing
     * reads them after construction.
     */
    private Button              btn_cancle;
    private ImageButton         mBtGroup, mBtFriend, mBtWeixin, mBtSina, mBtQQFriend, mBtQQqzone, mBtMessage,
            mBtEmail;
    private View menuView;

    /**
     * itemOnClick receives every share-button click, so the caller tells the share targets apart
     * by view id; this class sets no other listener on those buttons.
     */
    public Share_Stock_Popup(Activity context, View.OnClickListener itemOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.hq_share, null);
        mBtGroup = (ImageButton) menuView.findViewById(R.id.hq_share_tlz);
        mBtFriend = (ImageButton) menuView.findViewById(R.id.hq_share_friend);
        mBtWeixin = (ImageButton) menuView.findViewById(R.id.hq_share_winxin);
        mBtSina = (ImageButton) menuView.findViewById(R.id.hq_share_sina);
        mBtQQFriend = (ImageButton) menuView.findViewById(R.id.hq_share_qq);
        mBtQQqzone = (ImageButton) menuView.findViewById(R.id.hq_share_tencent);
        mBtMessage = (ImageButton) menuView.findViewById(R.id.hq_share_message);
        mBtEmail = (ImageButton) menuView.findViewById(R.id.hq_share_email);

        btn_cancle = (Button) menuView.findViewById(R.id.btn_cancle);
        // Cancel is routed to this popup's own onClick rather than to itemOnClick, so the caller
        // never sees a cancel click.
        btn_cancle.setOnClickListener(this);
        // 设置按钮监听
        mBtGroup.setOnClickListener(itemOnClick);
        mBtFriend.setOnClickListener(itemOnClick);
        mBtWeixin.setOnClickListener(itemOnClick);
        mBtSina.setOnClickListener(itemOnClick);
        mBtQQFriend.setOnClickListener(itemOnClick);
        mBtQQqzone.setOnClickListener(itemOnClick);
        mBtMessage.setOnClickListener(itemOnClick);
        mBtEmail.setOnClickListener(itemOnClick);

        // 设置弹出窗体的View
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        int rg = 0xb0000000;
        ColorDrawable dw = new ColorDrawable(rg);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        menuView.setOnTouchListener(new View.OnTouchListener() {

            // The share panel's top edge is compared with the touch y in menuView's coordinates,
            // and a release above that edge, over the dimmed area, dismisses the popup. Returning
            // true claims the gesture, so the later ACTION_UP is delivered here.
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                int height = menuView.findViewById(R.id.share_layout).getTop();
                int y = (int) event.getY();
                // Only the release position counts, so a press above the panel that ends on the
                // panel does not dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the cancel button is registered with this listener; any other id falls to default
        // and is ignored.
        switch (v.getId()) {
        case R.id.btn_cancle:
            dismiss();
            break;
        default:
            break;
        }
    }

}
