/*
 * Full-screen viewer for one picture passed in the "url" extra. onCreate turns that extra into a
 * load address, and loadingImage displays it through Universal Image Loader with a spinner. If the
 * first load fails, a second load tries the address with its "_1280..." suffix removed. Any touch
 * on the screen closes it.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;

/**
 * 查看大图
 *
 * @package: com.yc.ai.group.activity
 */
public class QZ_BigIconActivity extends QZ_BaseActivity {
    private static final String tag = "QZ_BigIconActivity";
    private Bitmap bitmap;

    private ImageView iv_bigIcon;

    private ProgressBar pb;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.qz_big_icon);
        iv_bigIcon = (ImageView) findViewById(R.id.big_pic);
        pb = (ProgressBar) findViewById(R.id.pb_wait_select_result);
        initOptions();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String mark = bundle.getString("mark");
        String url = bundle.getString("url");

        String[] datas = url.split("#");
        Log.e(tag, "datas=====" + datas[0]);
        // With a "#", only the part before the first one is used; without one, the whole extra
        // goes through the same three cases.
        if (datas.length > 1) {
            String urls = datas[0];

            // 裁剪服务器的
            if (urls.startsWith("http://") && urls.endsWith("_p.png")) {
                loadingImage(urls);
            } else if (urls.startsWith("http://")) {
                loadingImage(urls + "_1280x1280_p.png");
            } else {
                loadingImage("file://" + urls);
            }
        } else {
            // datas[0]是原地址
            // 裁剪服务器的
            if (url.startsWith("http://") && url.endsWith("_p.png")) {
                loadingImage(url);
            } else if (url.startsWith("http://")) {
                loadingImage(url + "_1280x1280_p.png");
            } else {
                loadingImage("file://" + url);
            }
        }

    }

    /**
     * 加载大图显示
     *
     * @param url 图片链接
     **/
    private void loadingImage(final String url) {
        // The first listener shows the spinner and placeholder while loading and hides the spinner
        // on success. Failure starts the fallback load, and cancellation leaves the spinner as it
        // is.
        ImageLoader.getInstance().displayImage(url, iv_bigIcon, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                pb.setVisibility(View.VISIBLE);
                iv_bigIcon.setImageResource(R.drawable.tt_default_album_grid_image);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                String urls = "";
                if (!TextUtils.isEmpty(url) && url.endsWith("_p.png")) {
                    int index = url.indexOf("_1280");
                    if (index > -1) {
                        urls = url.substring(0, index);
                    }
                }
                ImageLoader.getInstance().displayImage(urls, iv_bigIcon, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // Each outcome of the fallback hides the spinner, so the screen ends with
                        // either the bitmap or the failure placeholder.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        pb.setVisibility(View.GONE);
                        iv_bigIcon.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        pb.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                pb.setVisibility(View.GONE);
                iv_bigIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Any touch event, a press included, closes the viewer before the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initOptions() {
        // Caches in memory and on disk, honours EXIF orientation and fades each loaded bitmap in
        // over 300 ms; one placeholder covers loading, an empty address and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tt_default_album_grid_image)
                .showImageForEmptyUri(R.drawable.tt_default_album_grid_image)
                .showImageOnFail(R.drawable.tt_default_album_grid_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build(); // 构建完成

    }
}
