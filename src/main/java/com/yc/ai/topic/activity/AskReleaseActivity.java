/*
 * Specializes ReleaseActivity through its hooks: the ask title, no title field, the "ask" pick
 * source, columnid as the column, and posting through AllManager.postTzDataNew with myHandler.
 */
package com.yc.ai.topic.activity;

import com.yc.ai.R;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.inter.AllManager;

/**
 * 
 * @ClassName: AskReleaseActivity
 * @Description: 向大家提问：与发帖相同，但没有标题，发到问答栏目
 *
 */
public class AskReleaseActivity extends ReleaseActivity {

	/** 问答栏目 */
	public static int columnid = 8;

	@Override
	protected void setTitles() {
		title.setText(getString(R.string.topic_ask_title));
	}

	@Override
	protected boolean isNewPost() {
		// Always treated as a new post, never an edit.
		return true;
	}

	@Override
	protected boolean showTitle() {
		return false;
	}

	@Override
	protected String getPickFrom() {
		return "ask";
	}

	@Override
	protected int getColumnid() {
		return columnid;
	}

	@Override
	protected void postData(ParamsEntity param, String pics) {
		AllManager.getInstance().postTzDataNew(this, param, myHandler, pics);
	}
}
