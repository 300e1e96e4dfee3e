// Stand-in for the mfniu speex library's SpeexPlayer: plays a voice file as plain PCM (8 kHz mono 16-bit,
// no codec) through AudioTrack on its own thread, at the pace of real time, and tells its PlayStateListener
// (from that thread) when playing starts and ends.
package com.mfniu.library.speexlibrary.recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SpeexPlayer {

	private static final int STATE_START = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_ERROR = 3;
	private static final int STATE_COMPLETE = 4;

	private final String fileName;
	private volatile PlayStateListener listener;
	private volatile Thread playThread;

	public SpeexPlayer() {
		this(null);
	}

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public void setOnPlayState(PlayStateListener listener) {
		this.listener = listener;
	}

	public void startPlay() {
		if (fileName == null) {
			return;
		}
		Thread th = new Thread("SpeexPlayer") {
			@Override
			public void run() {
				int end = play(fileName, this);
				if (playThread == this) {
					playThread = null;
				}
				report(end);
			}
		};
		playThread = th;
		th.start();
	}

	public void stopPlay() {
		Thread th = playThread;
		playThread = null;
		if (th != null) {
			th.interrupt();
		}
	}

	private void report(int state) {
		PlayStateListener l = listener;
		if (l != null) {
			l.callBack(state);
		}
	}

	/** Plays the file on the calling thread; returns STATE_COMPLETE, STATE_STOPPED or STATE_ERROR. */
	private int play(String path, Thread self) {
		File file = new File(path);
		if (!file.isFile()) {
			return STATE_ERROR;
		}
		report(STATE_START);
		return playPcm(file, self);
	}

	/**
	 * Writes the file to an AudioTrack (where one opens) at the pace of real time; stops when the
	 * thread is interrupted.
	 */
	public static int playPcm(File file, Thread self) {
		AudioTrack track = null;
		InputStream in = null;
		try {
			try {
				int size = Math.max(AudioTrack.getMinBufferSize(SpeexRecorder.FREQUENCY,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
				track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.FREQUENCY,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
				if (track.getState() != AudioTrack.STATE_INITIALIZED) {
					track.release();
					track = null;
				} else {
					track.play();
				}
			} catch (RuntimeException e) {
				track = null;
			}
			in = new FileInputStream(file);
			byte[] buf = new byte[SpeexRecorder.PACKAGE_SIZE * 2];
			long start = System.currentTimeMillis();
			long bytes = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (self.isInterrupted()) {
					return STATE_STOPPED;
				}
				if (track != null) {
					track.write(buf, 0, n);
				}
				bytes += n;
				long wait = start + bytes * 1000 / (SpeexRecorder.FREQUENCY * 2) - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
			}
			return STATE_COMPLETE;
		} catch (InterruptedException e) {
			return STATE_STOPPED;
		} catch (IOException e) {
			return STATE_ERROR;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
			if (track != null) {
				try {
					track.stop();
				} catch (IllegalStateException e) {
					// was not playing
				}
				track.release();
			}
		}
	}
}
