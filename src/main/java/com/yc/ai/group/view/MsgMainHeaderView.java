/*
 * Header view for the message screen that inflates msg_main_header as its only child and hides the
 * announcement text and the comment row at start.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;

/**消息界面头部公告和评论的布局
 */
public class MsgMainHeaderView extends LinearLayout {
    private Context context;
    private LinearLayout ll_gg_numbers;
    private LinearLayout ll_comment_numbers;
    private RelativeLayout rl_gg;
    private TextView ggMsg_content;
    private TextView commentMsg_content;
    private Button btn_numbers;
    private TextView tv_times;
    private RelativeLayout rl_comment;
    private TextView tv_comment_time;
    private Button btn_comment_nunbers;


    public MsgMainHeaderView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.msg_main_header,null);
        // The inflated view must be added before initView, because its findViewById calls search
        // this layout's children and would otherwise return null.
        addView(view);
        initView();
    }

    private void initView(){
        rl_gg = (RelativeLayout)findViewById(R.id.rl_gg);
        ggMsg_content = (TextView)findViewById(R.id.ggMsg_content);
        rl_comment = (RelativeLayout)findViewById(R.id.rl_comment);

        ggMsg_content.setVisibility(GONE);
        rl_comment.setVisibility(GONE);

    }

}
