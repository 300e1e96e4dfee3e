package com.yc.ai.mine.fragment;

import android.support.v4.app.Fragment;

/**
 * 直播间首页中“直播间”部分
 */
public class BroadcastRoomFragment extends Fragment {

}
