/*
 * Lets a MatrixImageView close the activity hosting an ImagePagerFragment when the view reports a
 * dismiss.
 */
package com.yc.ai.topic.gallery;

import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.widget.MatrixImageView;

class ImagePagerFragmentDismissCallback implements MatrixImageView.isDissMissCallBack {
	final ImagePagerFragment fragment;

	ImagePagerFragmentDismissCallback(ImagePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void sendDissMiss() {
		// The fragment may be detached, in which case getActivity returns null and nothing is
		// finished; the log line still runs either way.
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
		LogUtils.e("ImagePagerFragment", "getActivity().finish();");

	}
}
