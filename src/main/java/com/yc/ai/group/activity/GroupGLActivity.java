/*
 * Empty activity that adds nothing to QZ_BaseActivity, so all its behavior is inherited.
 */
package com.yc.ai.group.activity;

public class GroupGLActivity extends QZ_BaseActivity {

}
