package com.yc.ai.common.activity;

import com.yc.ai.common.app.CommandBaseActivity;

/**
 * 视频播放主页面
 */
public class VideoPlayActivity extends CommandBaseActivity {


}
