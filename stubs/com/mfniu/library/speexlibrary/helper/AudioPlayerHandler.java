// Stand-in for the mfniu speex library's AudioPlayerHandler: the one voice player of the app; plays a voice file
// as SpeexPlayer does (plain PCM, no codec) and tells its AudioListener when playing stops (from the play thread).
package com.mfniu.library.speexlibrary.helper;

import java.io.File;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;

public class AudioPlayerHandler {

	public interface AudioListener {
		void onStop();
	}

	private static AudioPlayerHandler instance;

	private volatile String currentPlayPath;
	private volatile Thread th;
	private volatile AudioListener audioListener;

	public static synchronized AudioPlayerHandler getInstance() {
		if (instance == null) {
			instance = new AudioPlayerHandler();
		}
		return instance;
	}

	public void setAudioListener(AudioListener listener) {
		audioListener = listener;
	}

	public String getCurrentPlayPath() {
		return currentPlayPath;
	}

	public boolean isPlaying() {
		return th != null;
	}

	/** Stops what plays and drops the player: the next getInstance() makes a new one. */
	public void clear() {
		if (isPlaying()) {
			stopPlayer();
		}
		synchronized (AudioPlayerHandler.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public void stopPlayer() {
		Thread t = th;
		th = null;
		if (t != null) {
			t.interrupt();
		}
		notifyStop();
	}

	public void startPlay(String filePath) {
		currentPlayPath = filePath;
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			notifyStop();
			return;
		}
		Thread old = th;
		if (old != null) {
			old.interrupt();
		}
		Thread t = new Thread("AudioPlayerHandler") {
			@Override
			public void run() {
				SpeexPlayer.playPcm(file, this);
				if (th == this) {
					th = null;
					notifyStop();
				}
			}
		};
		th = t;
		t.start();
	}

	private void notifyStop() {
		AudioListener l = audioListener;
		if (l != null) {
			l.onStop();
		}
	}
}
