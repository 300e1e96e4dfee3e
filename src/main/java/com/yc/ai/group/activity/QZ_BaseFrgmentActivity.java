package com.yc.ai.group.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 圈子中带Fragment界面的基类
 */
public class QZ_BaseFrgmentActivity extends FragmentActivity {

}
