// Stand-in for the mfniu speex library's PlayStateListener: told of a SpeexPlayer's play state.
package com.mfniu.library.speexlibrary.recorder;

public interface PlayStateListener {
	/** 1 playing started, 2 stopped by stopPlay, 3 the file could not be played, 4 played to the end. */
	void callBack(int state);
}
