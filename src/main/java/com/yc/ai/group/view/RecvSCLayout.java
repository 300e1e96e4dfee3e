/*
 * Shows a received collection card. The message data is split on '#': its first field becomes the
 * title and its second becomes the body text with emoticons, and a click on the card passes the
 * whole model to ChatPubMethod. getView creates the holder that showSCContentToView writes into,
 * so getView must be called first on each layout.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.chat.ChatPubMethod;

@SuppressLint("NewApi")
public class RecvSCLayout extends LinearLayout{
	
	private static final String tag = "RecvSCLayout";
	private RecvSCHolder holder;

	public RecvSCLayout(Context context) {
		super(context);
	}
	
	public RecvSCLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecvSCLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public View getView(Context context){
		View v = inflate(context, R.layout.chat_recv_sc_layout, null);
		holder = new RecvSCHolder();
		holder.rl_content = (RelativeLayout) v.findViewById(R.id.rl_content);
		holder.tv_title = (TextView) v.findViewById(R.id.tv_collect_title);
		holder.tv_content = (TextView) v.findViewById(R.id.tv_collect_cotent);
		return v;
	}
	
	public void showSCContentToView(final ChatModel model,final Context context) {
		String data = model.getData();
		// The split runs before the empty check, so null data throws. Empty data skips all text
		// updates but still sets the click listener.
		String[] datas = data.split("#");
		
		if (!TextUtils.isEmpty(data)) {
			String str_title = datas[0];
			// A title longer than 13 characters is cut to its first 12 plus "...": a 14-character
			// title shows as 15 characters, while a 13-character title shows whole.
			if (str_title.length() > 13) {
				String subStr = str_title.substring(0, 12);
				holder.tv_title.setText(subStr + "...");
			}else {
				holder.tv_title.setText(datas[0]);
			}
			// A missing second '#' field is treated as empty content.
			String content = datas.length > 1 ? datas[1] : "";
			// Cleared first because the content is appended below (and a reused row has another card's).
			holder.tv_content.setText("");
			if (!TextUtils.isEmpty(content)) {
				// A one-element array, so the whole content goes through the face converter in a
				// single call.
				String[] faces = new String[] { content };
				for (int i = 0; i < faces.length; i++) {
					String split_face = faces[i];
					SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_face);
					// The text is appended rather than set, which is why the view is cleared
					// first.
					holder.tv_content.append(string);
				}
			}
		}
		// The listener is replaced on every bind, so it always opens the model bound most
		// recently.
		holder.rl_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				ChatPubMethod.getInstance(getContext()).jumpNextViewToSC(model);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
	}
	
	class RecvSCHolder{
		private RelativeLayout rl_content;
		private TextView tv_title;
		private TextView tv_content;
	}
}
