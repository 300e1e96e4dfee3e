/*
 * Maps a message event code to the row layout that renders it. showViewToView takes the matching
 * layout singleton, appends its newly inflated view to holders.rl_content and stores the layout on
 * the holder. showContentToView then reads that same holder field to fill the row from a model.
 * The two calls must get the same event code, in that order, or the field read in
 * showContentToView may be unset. Event codes outside the listed ones add and fill nothing.
 */
package com.yc.ai.group.view.msg_list;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.adapter.MineMsgAdapterEX;
import com.yc.ai.group.model.MineMsgModel;

public class MsgListFlowLayout {

	private static MsgListFlowLayout instance;
	private Context context;
	private static final String tag = "MsgListFlowLayout";
	
	public MsgListFlowLayout(Context cxt){
		this.context = cxt;
	}
	/**
	 * 单例
	 * @param cxt
	 * @return
	 */
	public static MsgListFlowLayout getInstance(Context cxt){
		// Only the first caller's context is kept; later contexts are ignored, and the stored one
		// is what showViewToView passes to every layout.
		if(instance == null){
			instance = new MsgListFlowLayout(cxt);
		}
		return instance;
	}
	
	public void showViewToView(MineMsgModel model,int event,MineMsgAdapterEX.ViewHolders holders){
		if(event == 1816){// 加入圈子消息
			EnjoyMsgView layout = EnjoyMsgView.getInstance(context);
			View view = layout.getView(context);
			if(view != null){
				// addView appends, so calling this again for the same holder adds another row view
				// beside the earlier ones.
				holders.rl_content.addView(view);
			}
			LogUtils.d(tag, "event"+event+"view==="+layout);
			holders.enjoyLayout = layout;
		}else if(event == 1813){//群发消息
			AcceptMsgLayout layout = AcceptMsgLayout.getInstance(context);
			View view = layout.getViews(context);
			if(view != null){
				holders.rl_content.addView(view);
			}
			LogUtils.d(tag, "event"+event+"view==="+layout);
			holders.acceptLayout = layout;
		}else if(event == 3008){// 圈子聚合消息
			GroupMsgLayout msgLayout = GroupMsgLayout.getInstance(context);
			View view = msgLayout.getView(context);
			if(view != null){
				holders.rl_content.addView(view);
			}
			LogUtils.d(tag, "event"+event+"view==="+msgLayout);
			holders.msgLayouts = msgLayout;
		}else if(event == 2000){//一对一消息
			OneToOneMsgLayout msgLayout = OneToOneMsgLayout.getInstance(context);
			View vs = msgLayout.getView(context);
			if(vs != null){
				holders.rl_content.addView(vs);
			}
			LogUtils.d(tag, "event"+event+"view==="+msgLayout);
			 holders.oneTooneLayout = msgLayout;
		}else if(event == 1212 || event == 1213){// 【公告、消息】
			// Both codes share one GGMsgLayout instance, and showContentToView fills it through
			// the same holder field.
			GGMsgLayout ggLayout = GGMsgLayout.getInstance(context);
			View vs = ggLayout.getView(context);
			if(vs != null){
				holders.rl_content.addView(vs);
			}
			holders.ggLayout = ggLayout;
		}else if(event == 1512){//评论 
			CommentMsgLayout commLayout = CommentMsgLayout.getInstance(context);
			View v = commLayout.getView(context);
			if (v != null) {
				holders.rl_content.addView(v);
			}
			holders.commentLayout = commLayout;
		}else if(event == 10000){
			DoctorMsgLayout dLayout = DoctorMsgLayout.getInstance(context);
			View v = dLayout.getView(context);
			if (v != null) {
				holders.rl_content.addView(v);
			}
			holders.dLayout = dLayout;
		}
	}

	/**
	 * Uses its own context argument rather than the stored field, and only the one-to-one layout
	 * receives the position.
	 */
	public void showContentToView(Context context,MineMsgModel model, final int position,View convertView,DisplayImageOptions options,int event,MineMsgAdapterEX.ViewHolders holders){
		if (event == 3008) {// 圈子聚合信息
			holders.msgLayouts.setDataToTLZ(context, model, convertView, options);
		} else if (event == 2000) {// 一对一
			holders.oneTooneLayout.setDataToOneToOneTalk(model, position, convertView, context, options);
		}else if(event == 1816){// 加入圈子
			holders.enjoyLayout.setDataToJoin(model, convertView, options, context);
		}else if(event == 1813){//群发消息
			holders.acceptLayout.setDataToGroup(context, model, convertView, options);
		}else if(event == 1212 || event == 1213){// 【公告、消息】
			holders.ggLayout.showGGMsg(model);
		}else if(event == 1512){// 评论我的
			holders.commentLayout.showMsgToContent(model);
		}else if(event == 10000){//医生消息
			holders.dLayout.setDataToDoctor(model);
		}
	}

}
