/*
 * Plays a course video and shows the course's name, teacher, view count, time and description.
 * onCreate first checks the Vitamio libraries. It then calls readCourse, which turns whichever set
 * of intent extras was sent into one CourseModel held in mCourse; that model fills the text views
 * and drives the share button, while the cover image is kept apart in mImage. Playback starts only
 * for a non-empty video address and is paused in onPause.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.activity.VideoShareActivity;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.bean.CourseModel;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 实战课程：播放课程视频，显示课程名称、讲师、观看次数、时间和介绍
 * 从课程列表进入时带 "item"（CourseModel）；从首页轮播、热点播报进入时带课程各项；从聊天里的课程卡片进入时 mark 为 "szjd"
 */
public class ActualCourseRoomActivity extends CommandBaseActivity implements View.OnClickListener {

	private static final String tag = "ActualCourseRoomActivity";
	private CourseModel mCourse;
	/**
	 * Cover image for the share page. It comes from the model's thumb or the "picUrl" extra and
	 * stays null on the plain-extras path.
	 */
	private String mImage;
	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the check fails, onCreate returns before any layout or course is set, so mCourse
		// and mVideoView stay null.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		setContentView(R.layout.actual_course_room);
		// Must come before the text views are filled, since each of them reads mCourse.
		mCourse = readCourse(getIntent());

		findViewById(R.id.live_course_back).setOnClickListener(UIHelper.finish(this));
		findViewById(R.id.live_course_share).setOnClickListener(this);
		((TextView) findViewById(R.id.live_course_title)).setText(mCourse.getKe_name());
		((TextView) findViewById(R.id.live_course_name)).setText(mCourse.getKe_name());
		((TextView) findViewById(R.id.tv_teacher)).setText(mCourse.getKe_teacher());
		((TextView) findViewById(R.id.live_course_views)).setText(mCourse.getKe_views() + "人看过");
		((TextView) findViewById(R.id.live_course_time)).setText(mCourse.getAdd_time());
		((TextView) findViewById(R.id.live_course_content)).setText(mCourse.getKe_content());

		mVideoView = (VideoView) findViewById(R.id.live_course_video);
		String video = mCourse.getVideo();
		LogUtils.d(tag, "video = " + video);
		// A missing or empty address skips playback, but the course text is still shown.
		if (!TextUtils.isEmpty(video)) {
			mVideoView.setVideoURI(Uri.parse(video));
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.requestFocus();
			mVideoView.start();
		}
	}

	/**
	 * 三种入口带来的课程统一成 CourseModel
	 */
	private CourseModel readCourse(Intent intent) {
		// A serialized "item" extra wins and is returned as is. Otherwise a new model is built
		// from separate extras, and a "mark" of "szjd" selects a different set of keys. Hash and
		// video are read the same way on both paths.
		CourseModel item = (CourseModel) intent.getSerializableExtra("item");
		if (item != null) {
			mImage = item.getKe_thumb();
			return item;
		}
		CourseModel course = new CourseModel();
		course.setKe_hash(intent.getStringExtra("hash"));
		course.setVideo(intent.getStringExtra("video"));
		if ("szjd".equals(intent.getStringExtra("mark"))) {
			course.setKe_name(intent.getStringExtra("szjd_name"));
			course.setKe_content(intent.getStringExtra("szjd_content"));
			course.setShareurl(intent.getStringExtra("share_url"));
			// "peo_num" arrives as text; for example " 42 " becomes 42, and null or non-numeric
			// text becomes 0.
			course.setKe_views(toInt(intent.getStringExtra("peo_num")));
			mImage = intent.getStringExtra("picUrl");
		} else {
			course.setKe_name(intent.getStringExtra("name"));
			course.setKe_teacher(intent.getStringExtra("teacher"));
			course.setKe_content(intent.getStringExtra("ke_content"));
			course.setAdd_time(intent.getStringExtra("add_time"));
			course.setCatalog(intent.getStringExtra("catalog"));
			course.setShareurl(intent.getStringExtra("shareurl"));
			// "ke_views" may have been put as any type, so it is read as an Object and parsed from
			// its string form; a missing value gives 0.
			Object views = intent.getExtras().get("ke_views");
			course.setKe_views(views == null ? 0 : toInt(views.toString()));
		}
		return course;
	}

	/**
	 * Trims and parses the text. Any exception, including the one thrown when trimming a null
	 * string, yields 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Sharing starts only from the share button and only when the course has a share url. The
		// view count is passed as text and the fourth argument is empty.
		if (v.getId() == R.id.live_course_share && !TextUtils.isEmpty(mCourse.getShareurl())) {
			VideoShareActivity.startAction(this, mCourse.getKe_name(), mCourse.getKe_hash(),
					"" + mCourse.getKe_views(), "", mImage, mCourse.getShareurl());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mVideoView is null when the library check in onCreate failed.
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}
}
