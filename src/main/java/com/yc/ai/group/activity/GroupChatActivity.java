package com.yc.ai.group.activity;

/**
 * 讨论组聊天：首页讨论组列表和我的讨论组消息用这个名字打开，界面就是 Fragment_ChatActivity
 */
public class GroupChatActivity extends Fragment_ChatActivity {
}
