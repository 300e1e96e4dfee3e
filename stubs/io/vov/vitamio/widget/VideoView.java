// Stand-in for Vitamio's VideoView: takes the video URI and, on the main looper, reports it prepared, then the
// start and end of buffering, as a stream that opens does; start/pause/isPlaying keep the play state. It shows
// and decodes nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// The stream's address: kept, nothing is played from it.
	private Uri mUri;
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private boolean mPrepared;
	private boolean mPlaying;
	private boolean mStartWhenPrepared;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		mPrepared = false;
		mPlaying = false;
		final MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		mHandler.post(new Runnable() {
			public void run() {
				if (mMediaPlayer != player) {
					return;
				}
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(player);
				}
				if (mStartWhenPrepared) {
					mPlaying = true;
				}
				if (mOnInfoListener != null) {
					mOnInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
				}
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(player, 100);
				}
				if (mOnInfoListener != null) {
					mOnInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
			}
		});
	}

	public void setMediaController(MediaController controller) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void start() {
		if (mPrepared) {
			mPlaying = true;
		}
		mStartWhenPrepared = true;
	}

	public void pause() {
		mPlaying = false;
		mStartWhenPrepared = false;
	}

	public boolean isPlaying() {
		return mPrepared && mPlaying;
	}
}
