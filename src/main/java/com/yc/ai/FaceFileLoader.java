/*
 * Runnable that, when run, has the GifFaceConversionUtil singleton load its face file text using
 * the tab activity's Application context.
 */
package com.yc.ai;

import com.yc.ai.group.emotion.GifFaceConversionUtil;

class FaceFileLoader implements Runnable {
    FaceFileLoader(final MainTabActivity mainTabActivity) {
        this.tabActivity = mainTabActivity;
    }

    final MainTabActivity tabActivity;
    @Override
    public void run() {
        GifFaceConversionUtil.getInstace().getFileText(tabActivity.getApplication());
    }
}
