/*
 * Loads chat images into views through Universal Image Loader, saves each loaded bitmap to a local
 * file through FileUtils, and opens either a full-size picture screen or a topic detail screen.
 * Each loadImageToService overload follows one path: it shows a placeholder, requests the image,
 * and on completion saves it and displays the decoded saved file or a version combined with a
 * recv_img_bg or send_img_bg drawable through ImgClippingUtils. It then attaches a click listener
 * that calls jumpNextViewShowPic. The fileName field is shared by all overloads and their pending
 * callbacks, so the path of a single load is carried in a rowFileName array or written to the
 * ChatModel. jumpNextViewToSC parses a '#'-separated message payload to choose the detail screen's
 * arguments.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.group.activity.QZ_BigIconActivity;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.ImgClippingUtils;
import com.yc.ai.topic.activity.TzDetailActivity;

/**
 * Holds one Context and one options set; click listeners reach the shared instance through
 * getInstance.
 */
public class ChatPubMethod {
    private static final String tag = "ChatPubMethod";
    private Context context;
    /**
     * Path of the most recently saved image; every completion callback in this class writes it, so
     * loads running at the same time overwrite one another's value.
     */
    String fileName = "";

    /**
     * Used by every overload except the first ImageView one, which passes no options.
     */
    private DisplayImageOptions options;
    private static ChatPubMethod instance = null;

    public ChatPubMethod(Context context){
        this.context = context;
        // The placeholder drawable covers loading, an empty URI and failure; results are cached in
        // memory and on disk, EXIF orientation is applied, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tt_default_album_grid_image)
                .showImageForEmptyUri(R.drawable.tt_default_album_grid_image)
                .showImageOnFail(R.drawable.tt_default_album_grid_image)
                .cacheInMemory(true)//保存在内存
                .cacheOnDisc(true)//保存在磁盘
                .considerExifParams(true)//考虑EXIF方向信息
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Only the first call's Context is stored; later calls return the same object and ignore their
     * argument.
     */
    public static ChatPubMethod getInstance(Context context){
        if (instance == null ){
            instance = new ChatPubMethod(context);
        }
        return instance;
    }

    /**
     * Opens QZ_BigIconActivity with the given value under "url" and "ChatAdpterEX" under "mark";
     * callers pass either a saved local path or the remote url.
     */
    public void jumpNextViewShowPic(String url){
        Log.e(tag, "url=====" + url);
        Intent intent = new Intent(context, QZ_BigIconActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("mark", "ChatAdpterEX");
        bundle.putString("url", url);

        intent.putExtras(bundle);
        // Android requires this flag to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * g根据传的url 装载图片
     * @param url
     * @param imageView
     */
    public String loadImageToService(final String url, final ImageView imageView){
        // One-element array so the load callback can hand this call's saved path to the click
        // listener; unlike fileName, later calls do not overwrite it.
        final String[] rowFileName = {""};
        // No options are passed, so the loader's defaults apply rather than the placeholder set up
        // in the constructor.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Saves the loaded bitmap, then decodes the saved file and shows that in place of
                // the bitmap the loader displayed; if decoding gives null, the loader's image
                // stays.
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                rowFileName[0] = fileName;
                Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
                if(bitMap!=null){
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitMap);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The click opens the file saved for this row, or "" if it has not loaded yet.
                getInstance(context).jumpNextViewShowPic(rowFileName[0]);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Returns the field as it stands at this point; the completion callback sets it when the
        // load finishes, which can be after this return.
        return fileName;
    }

    /**
     * Reads cid from index 2 and types from index 3 of the '#'-separated model.data, and
     * optionally from and aid from indices 4 and 5, then opens TzDetailActivity.
     */
    public void jumpNextViewToSC(ChatModel model){

        String data = model.data;
        Log.e(tag, data);
        String cid = "";
        String types = "";
        String from = "";
        String aid = "";

        // Example: "x#y#12#3#ask#7" gives cid "12", types "3", from "ask" and aid "7".
        String [] datas = data.split("#");
        // This branch reads indices 2 and 3, so data must split into exactly four parts here;
        // fewer parts throw ArrayIndexOutOfBoundsException.
        if (datas.length <= 4){
            cid = datas[2];
            types = datas[3];

            Intent intent = TzDetailActivity.newIntent(context, "" ,types, cid, "", "");
            context.startActivity(intent);
        }else if (datas.length > 4 ){

            // With seven or more parts neither inner branch matches, so cid, types and from stay
            // empty and the else branch below runs.
            if (datas.length == 5){
                cid = datas[2];
                types = datas[3];
                from = datas[4];
            }else if (datas.length == 6){
                cid = datas[2];
                types = datas[3];
                from = datas[4];
                aid = datas[5];
            }


            Log.e(tag, from + aid +"ceshi");
            // The "ask" path needs a numeric aid: with five parts aid is empty and nothing opens,
            // and a non-numeric aid makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(from) && from.equals("ask")){
                Log.e(tag, from + aid + "ceshi");
                if (!TextUtils.isEmpty(aid)){
                    Intent intent = TzDetailActivity.newIntent(context, from, Integer.parseInt(aid), "" + types, cid + "", "","");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }else{
                // Any other from value, including an empty one, opens the plain detail screen.
                Intent intent = TzDetailActivity.newIntent(context, "", types, cid, "", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }

    }

    /**
     * g根据传的url 装载图片
     * @param url
     * @param imageView
     */
    public String loadImageToService(final String url, final ImageButton imageView,final View progressBar){
        //清空图片和路径地址
        imageView.setImageResource(R.drawable.tt_default_album_grid_image);
        // Cleared before the request; only a completed load writes it again.
        fileName = "";
        final String[] rowFileName = {""};

        Log.e(tag, "url======" + url + ",imageView=====" + imageView);
        // Uses the constructor's options, so the placeholder shows while loading and on failure.
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress view is hidden on completion, failure or cancellation.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Same save-then-decode step as the ImageView overload; the saved path goes to
                // rowFileName for the click.
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                rowFileName[0] = fileName;
                Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
                if(bitMap!=null){
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitMap);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens this row's saved file, or an empty string if the load has not completed.
                getInstance(context).jumpNextViewShowPic(rowFileName[0]);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return fileName;
    }

    /**
     * g根据传的url 装载图片
     * @param url
     * @param imageView
     */
    public String loadImageToService(final ChatModel model,final String url, final ImageView imageView,final View progressBar){
        //清空图片和路径地址
        imageView.setImageResource(R.drawable.tt_default_album_grid_image);
        // Reset here; the model receives the path once either request completes.
        fileName = "";

        Log.e(tag, "url======" + url + ",imageView=====" + imageView);
        // Requests the 480x480 variant first, e.g. "img/abc" becomes "img/abc_480x480_p.png"; the
        // bare url is requested only if that fails.
        ImageLoader.getInstance().displayImage(url + "_480x480_p.png", imageView,options,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // This first failure leaves the progress view visible and retries with the bare url;
            // the view is hidden only when the retry ends.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                //第一次加载失败则加载另外一个尺寸
                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        // Saves the fallback image, decodes it from the file, then passes it with
                        // the recv_img_bg drawable through getRoundCornerImage and getShardImage
                        // before display.
                        fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                        Bitmap bitMaps = BitMapUtils.decodeBitmap(fileName);
                        Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.recv_img_bg);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,bitMaps);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                        if(bitmap!=null){
                            // bitMap 为空  什么都不显示
                            imageView.setImageBitmap(bitmap);
                        }
                        //设置本地地址
                        model.setLocalUrl(fileName);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                progressBar.setVisibility(View.GONE);
                // Same pipeline as the fallback branch, so the model gets the saved path whichever
                // size loaded.
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                Bitmap bitMaps = BitMapUtils.decodeBitmap(fileName);
                Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.recv_img_bg);
                ImgClippingUtils.getInstance(context);
                Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,bitMaps);
                ImgClippingUtils.getInstance(context);
                Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                if(bitmap!=null){
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitmap);
                }
                //设置本地地址
                model.setLocalUrl(fileName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the remote url, not the saved file, so the viewer gets the address without
                // the size suffix.
                getInstance(context).jumpNextViewShowPic(url);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return fileName;
    }


    /**
     *
     *g根据传的url 装载图片,先加载480x480尺寸，失败后再加载原图
     * @param url
     * @param imageView
     */
    public String loadImageToService(final String url, final ImageButton imageView){
        // No progress view here; if both requests fail, the placeholder stays.
        imageView.setImageResource(R.drawable.tt_default_album_grid_image);
        // Same two-step request as the recv overload, but combined with the send_img_bg drawable.
        ImageLoader.getInstance().displayImage(url + "_480x480_p.png", imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // This fallback decodes from the saved file before clipping, while the
                        // 480x480 branch below clips loadedImage directly.
                        fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                        Bitmap bitMaps = BitMapUtils.decodeBitmap(fileName);
                        Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.send_img_bg);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,bitMaps);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                        if(bitmap!=null){
                            // bitMap 为空  什么都不显示
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Saves the bitmap, then clips the in-memory loadedImage; the saved path is only
                // logged and left in fileName.
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                Log.e(tag, "fileName====" + fileName);
                Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.send_img_bg);
                ImgClippingUtils.getInstance(context);
                Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,loadedImage);
                ImgClippingUtils.getInstance(context);
                Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                if(bitmap!=null){
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getInstance(context).jumpNextViewShowPic(url);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return fileName;
    }

    /**
     *g根据传的url 装载图片,先加载480x480尺寸，失败后再加载原图
     * @param url
     * @param imageView
     */
    public String loadImageToService(final ChatModel model,final String url, final ImageButton imageView){
        // Like the previous ImageButton overload, plus recording the saved path on the model in
        // both branches.
        imageView.setImageResource(R.drawable.tt_default_album_grid_image);
        ImageLoader.getInstance().displayImage(url + "_480x480_p.png", imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Both branches here clip loadedImage directly; the saved file supplies
                        // only the path given to the model.
                        fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                        Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.send_img_bg);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,loadedImage);
                        ImgClippingUtils.getInstance(context);
                        Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                        if(bitmap!=null){
                            // bitMap 为空  什么都不显示
                            imageView.setImageBitmap(bitmap);
                        }
                        //本地路径临时存储
                        model.setLocalUrl(fileName);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                Log.e(tag, "qlFileName====" + fileName);
                Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.send_img_bg);
                ImgClippingUtils.getInstance(context);
                Bitmap bp = ImgClippingUtils.getRoundCornerImage(bitmap_bg,loadedImage);
                ImgClippingUtils.getInstance(context);
                Bitmap bitmap = ImgClippingUtils.getShardImage(bitmap_bg, bp);
                if(bitmap!=null){
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitmap);
                }
                //本地路径临时存储
                model.setLocalUrl(fileName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getInstance(context).jumpNextViewShowPic(url);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return fileName;
    }

    /**
     * g根据传的url 装载缩小尺寸的图片
     * @param url
     * @param imageView
     */
    public String loadImageToService(final ChatModel model,final String url, final ImageView imageView){
        // Requests a small variant with no fallback: "img/abc" becomes "img/abc0_80x80_p.png",
        // with a 0 before the size. On failure the placeholder stays and a click passes an empty
        // path.
        imageView.setImageResource(R.drawable.tt_default_album_grid_image);
        //缩小图片的加载
        final String[] rowFileName = {""};
        ImageLoader.getInstance().displayImage(url + "0_80x80_p.png", imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Shows the decoded saved file without any background drawable, and records the
                // path both in rowFileName and on the model.
                fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
                rowFileName[0] = fileName;
                Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
                if (bitMap != null) {
                    // bitMap 为空  什么都不显示
                    imageView.setImageBitmap(bitMap);
                }
                //记录存放地方
                model.setLocalUrl(fileName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getInstance(context).jumpNextViewShowPic(rowFileName[0]);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return fileName;
    }
}
