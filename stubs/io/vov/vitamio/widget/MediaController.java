// Stand-in for Vitamio's MediaController: the play controls attached to a VideoView (shows nothing).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}
