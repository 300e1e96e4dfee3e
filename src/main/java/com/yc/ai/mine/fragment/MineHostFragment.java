package com.yc.ai.mine.fragment;

import android.support.v4.app.Fragment;

/**
 * 直播间首页中“我的”部分
 */
public class MineHostFragment extends Fragment {

}
