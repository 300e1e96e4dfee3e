/*
 * Binds QuestionSearchEntity results to rows that show each question's subject with faces, its
 * reply count and its satisfied count, each count followed by a fixed label. Inflated rows are
 * reused through a ViewHolder kept in the view's tag, so child views are looked up once per row.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.find.bean.QuestionSearchEntity;
import com.yc.ai.topic.utils.TopicEmoParser;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionSearchEntity> mQuestionList;
	private static final String tag = "QuestionAdapter";
	
	public QuestionAdapter(Context context,
			List<QuestionSearchEntity> mQuestionList) {
		super();
		this.context = context;
		this.mQuestionList = mQuestionList;
	}
	
	@Override
	public int getCount() {
		return mQuestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * The row shows the subject, cut to 40 characters, with its faces parsed. A null subject
	 * throws.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its three text views looked up only when no recycled view is
		// offered.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ask_find_question_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ask_content = (TextView) convertView
					.findViewById(R.id.tv_ask_content);
			viewHolder.tv_ask_apply = (TextView) convertView
					.findViewById(R.id.tv_ask_apply);
			viewHolder.tv_ask_manyi = (TextView) convertView
					.findViewById(R.id.tv_ask_manyi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QuestionSearchEntity questionSearchEntity = mQuestionList.get(position);
		String subject = questionSearchEntity.getSubject();
		String subject1 = "";
		// A 50-character subject keeps its first 40 characters. The text set inside this branch is
		// replaced by the setText that follows, which parses subject1 in both cases.
		if (subject.length() > 40) {
			 subject1 = subject.substring(0, 40);
			 CharSequence emoCharSequence = TopicEmoParser.getInstance(this.context).parserEmoCharSequence(subject1);
				viewHolder.tv_ask_content.setText(emoCharSequence);
		} else {
			subject1 = subject;
		}
		viewHolder.tv_ask_content.setText(TopicEmoParser.getInstance(this.context).parserEmoCharSequence(subject1));
		// The counts are joined to their label strings, so the CharSequence form of setText is
		// used.
		viewHolder.tv_ask_apply.setText(questionSearchEntity.getReplies() + "个回答");
		viewHolder.tv_ask_manyi.setText(questionSearchEntity.getIssatisfy() + "个满意");
		return convertView;
	}
	
	/**
	 * The three text views of one inflated row, stored as its tag.
	 */
	class ViewHolder {
		TextView tv_ask_content;
		TextView tv_ask_apply;
		TextView tv_ask_manyi;
	}
}
