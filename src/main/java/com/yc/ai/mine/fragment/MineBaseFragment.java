package com.yc.ai.mine.fragment;

import android.support.v4.app.Fragment;

/**
 * 消息中心各列表页（讨论组消息、系统消息）的基类
 */
public class MineBaseFragment extends Fragment {

}
