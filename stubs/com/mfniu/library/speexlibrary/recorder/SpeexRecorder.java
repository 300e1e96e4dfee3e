// Stand-in for the mfniu speex library's SpeexRecorder: a Runnable that waits for setRecording(true), then
// records the microphone (AudioRecord, 8 kHz mono 16-bit) into the voice file as plain PCM, no codec, until
// setRecording(false). Where no microphone answers, it writes silent frames for the time recorded.
package com.mfniu.library.speexlibrary.recorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class SpeexRecorder implements Runnable {

	static final int FREQUENCY = 8000;
	static final int PACKAGE_SIZE = 160;

	private final Object mutex = new Object();
	private final String fileName;
	private volatile boolean isRecording;
	private volatile boolean stopRequested;
	private volatile double stereoVolume;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			if (!isRecording) {
				stopRequested = true;
			}
			mutex.notifyAll();
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	/** The loudness of the last frame, 0 (silence) to about 90 (dB of the frame's mean square). */
	public double getStereoVolume() {
		return stereoVolume;
	}

	@Override
	public void run() {
		synchronized (mutex) {
			while (!isRecording && !stopRequested) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		if (!isRecording) {
			return;
		}
		AudioRecord record = openMicrophone();
		OutputStream out = null;
		try {
			File file = new File(fileName);
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new BufferedOutputStream(new FileOutputStream(file));
			short[] frame = new short[PACKAGE_SIZE];
			byte[] bytes = new byte[PACKAGE_SIZE * 2];
			long start = System.currentTimeMillis();
			long samples = 0;
			onStart();
			while (isRecording) {
				int read = record != null ? record.read(frame, 0, PACKAGE_SIZE) : 0;
				if (read <= 0) {
					// No microphone data: a silent frame.
					java.util.Arrays.fill(frame, (short) 0);
					read = PACKAGE_SIZE;
				}
				for (int i = 0; i < read; i++) {
					bytes[2 * i] = (byte) frame[i];
					bytes[2 * i + 1] = (byte) (frame[i] >> 8);
				}
				out.write(bytes, 0, read * 2);
				samples += read;
				stereoVolume = volumeOf(frame, read);
				float seconds = (System.currentTimeMillis() - start) / 1000.0f;
				if (!onFrame(frame, read, seconds)) {
					break;
				}
				// Keeps to the pace of real time where the microphone does not block.
				long due = start + samples * 1000 / FREQUENCY;
				long wait = due - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// stops recording
		} finally {
			isRecording = false;
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (record != null) {
				try {
					record.stop();
				} catch (IllegalStateException e) {
					// was not recording
				}
				record.release();
			}
		}
	}

	/** Called on the recording thread when recording starts. */
	protected void onStart() {
	}

	/** Called on the recording thread after each frame; false ends the recording. */
	protected boolean onFrame(short[] frame, int length, float seconds) {
		return true;
	}

	private static AudioRecord openMicrophone() {
		try {
			int size = Math.max(AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), PACKAGE_SIZE * 2);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				record.release();
				return null;
			}
			record.startRecording();
			return record;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double volumeOf(short[] frame, int length) {
		if (length <= 0) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i < length; i++) {
			sum += (double) frame[i] * frame[i];
		}
		double meanSquare = sum / length;
		return meanSquare < 1 ? 0 : 10 * Math.log10(meanSquare);
	}
}
