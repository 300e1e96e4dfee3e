/*
 * Holds, through plain getters and setters, what is needed to act on one private-chat voice
 * message: the ChatModel, an int position, the PrivateChatAdapter row holder and adapter, a
 * Context, a content string and a list of ChatModel. No setter checks or converts its argument,
 * and the object does nothing beyond storing these values.
 */
package com.yc.ai.group.model;

import android.content.Context;

import com.yc.ai.group.adapter.PrivateChatAdapter;

import java.util.List;

public class SendSLVoiceModel {
	private ChatModel model;
	private int position;
	private PrivateChatAdapter.PrivateChatHolder holder;
	private Context context;
	private PrivateChatAdapter adapter;
	private String content;
	/**
	 * The setter keeps the caller's list reference itself, so changes made through getListModles
	 * show in the caller's list and the reverse.
	 */
	private List<ChatModel> listModles;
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
	public PrivateChatAdapter.PrivateChatHolder getHolder() {
		return holder;
	}
	public void setHolder(PrivateChatAdapter.PrivateChatHolder holder) {
		this.holder = holder;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public PrivateChatAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(PrivateChatAdapter adapter) {
		this.adapter = adapter;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<ChatModel> getListModles() {
		return listModles;
	}
	public void setListModles(List<ChatModel> listModles) {
		this.listModles = listModles;
	}


}
