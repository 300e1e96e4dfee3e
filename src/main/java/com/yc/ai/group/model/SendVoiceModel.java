/*
 * Carries, through plain getters and setters, the pieces for acting on one group-chat voice
 * message: the ChatModel, an int position, the GroupChatAdapter row holder and adapter, a Context,
 * a content string and a ChatModel list. Nothing is validated on the way in or out.
 */
package com.yc.ai.group.model;

import android.content.Context;

import com.yc.ai.group.adapter.GroupChatAdapter;

import java.util.List;

public class SendVoiceModel {
	private ChatModel model;
	private int position;
	private GroupChatAdapter.Holder holder;
	private Context context;
	private GroupChatAdapter adapter;
	private String content;
	/**
	 * The stored list is the caller's own reference, so both sides see the same changes.
	 */
	private List<ChatModel> listModles;
	public List<ChatModel> getListModles() {
		return listModles;
	}
	public void setListModles(List<ChatModel> listModles) {
		this.listModles = listModles;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public GroupChatAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(GroupChatAdapter adapter) {
		this.adapter = adapter;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public ChatModel getModel() {
		return model;
	}
	public void setModel(ChatModel model) {
		this.model = model;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public GroupChatAdapter.Holder getHolder() {
		return holder;
	}
	public void setHolder(GroupChatAdapter.Holder holder) {
		this.holder = holder;
	}
}
