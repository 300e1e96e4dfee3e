package com.yc.ai.mine.activity;

import com.yc.ai.common.app.CommandBaseActivity;

/**
 * “我的”模块各页面的基类
 */
public class Mine_BaseActivity extends CommandBaseActivity {

}
