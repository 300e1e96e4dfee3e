package com.yc.ai.group.activity;

import android.app.Activity;

/**
 * 圈子界面的基类
 */
public class QZ_BaseActivity extends Activity {

}
