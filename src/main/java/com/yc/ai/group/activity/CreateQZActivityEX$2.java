package com.yc.ai.group.activity;

import com.yc.ai.common.widget.MyCusListView2;

/**
 * 创建圈子
 * @package: com.yc.ai.group.activity
 */
class CreateQZActivityEX$2 implements MyCusListView2.OnRefreshListener {
    final CreateQZActivityEX activity;

    CreateQZActivityEX$2(CreateQZActivityEX createqzactivityex) {
        activity = createqzactivityex;
    }

    public void toRefresh() {
        if (activity.isEachGZ) {
            activity.loadMyGZDatas(true, 1, 2);
        } else if (activity.isMyFriends) {
            activity.loadMyFansData(true, 1, 2);
        }
    }
}
