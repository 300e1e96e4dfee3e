/*
 * Base for screens with a top bar. setTopMenu must run after setContentView because it looks up
 * views in the current layout.
 */
package com.yc.ai.topic.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yc.ai.R;

/**
 * 带顶部栏（返回按钮、标题）的页面基类。子类在 setContentView 之后调用 setTopMenu，
 * 在 setTitles 中设置标题文字。
 */
public abstract class BaseActivity extends Activity {

	/** 顶部栏标题 */
	protected TextView title;

	/**
	 * 绑定顶部栏：返回按钮关闭页面，然后由子类设置标题
	 */
	protected void setTopMenu() {
		title = (TextView) findViewById(R.id.tz_title_tv);
		View back = findViewById(R.id.topic_back_btn);
		// The back button is optional; without it, setTitles is still called.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Called last so that title is already bound when subclasses set its text.
		setTitles();
	}

	protected abstract void setTitles();
}
