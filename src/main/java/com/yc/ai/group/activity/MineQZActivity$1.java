package com.yc.ai.group.activity;

import com.yc.ai.common.widget.MyCusListView2;

/**
 *  我的圈子
 * @package: com.yc.ai.group.activity
  */
class MineQZActivity$1 implements MyCusListView2.OnRefreshListener {
    final MineQZActivity activity;

    MineQZActivity$1(MineQZActivity mineqzactivity) {
        activity = mineqzactivity;
    }

    public void toRefresh() {
        activity.loadLvData(true, 1, 2);
    }
}
