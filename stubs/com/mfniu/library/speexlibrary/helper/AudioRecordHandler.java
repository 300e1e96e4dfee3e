// Stand-in for the mfniu speex library's AudioRecordHandler: the recorder of SpeexRecorder (plain PCM, no codec)
// that also keeps the time recorded, tells its listener the volume every 100 ms, and stops at 60 seconds with
// onTimeOut. The listener is called on the recording thread.
package com.mfniu.library.speexlibrary.helper;

import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;

public class AudioRecordHandler extends SpeexRecorder {

	private static final float MAX_RECORD_TIME = 60.0f;

	public interface OnRecordListener {
		void onVolumeChange(int voiceValue);

		void onTimeOut();
	}

	private volatile OnRecordListener listener;
	private volatile float recordTime;
	private long lastVolumeTime;

	public AudioRecordHandler(String fileName) {
		super(fileName);
	}

	public void setListener(OnRecordListener listener) {
		this.listener = listener;
	}

	public float getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(float recordTime) {
		this.recordTime = recordTime;
	}

	@Override
	protected void onStart() {
		recordTime = 0;
		lastVolumeTime = System.currentTimeMillis();
	}

	@Override
	protected boolean onFrame(short[] frame, int length, float seconds) {
		recordTime = seconds;
		OnRecordListener l = listener;
		if (seconds >= MAX_RECORD_TIME) {
			if (l != null) {
				l.onTimeOut();
			}
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - lastVolumeTime >= 100) {
			lastVolumeTime = now;
			int max = 0;
			for (int i = 0; i < length; i++) {
				max = Math.max(max, Math.abs((int) frame[i]));
			}
			if (l != null) {
				l.onVolumeChange(max);
			}
		}
		return true;
	}
}
