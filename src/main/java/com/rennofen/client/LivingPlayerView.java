/*
 * Plays a stream address through the native livingplayer library, with this GLSurfaceView acting
 * as its own renderer. SetAddr stores the address and installs the renderer. The GL thread then
 * calls onSurfaceCreated, which passes the address to nativeInit, and onSurfaceChanged, which
 * passes the size to nativeResize. After that, onDrawFrame polls nativeRender every frame and
 * forwards its state to the controller. Pause, resume and detach are forwarded to the native side.
 */
package com.rennofen.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.yc.ai.common.utils.LogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LivingPlayerView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "LivingPlayerView";
    private static final String RTMP_ATTACH = " live=1";
    /**
     * This holds the address between SetAddr on the caller's thread and onSurfaceCreated on the GL
     * thread; the methods of StringBuffer are synchronized.
     */
    private StringBuffer buffer;

    public static native void nativeInit(String addr);
    public static native void nativeResize(int w, int h);
    public static native int nativeRender();
    public static native void nativeDone();
    public static native void nativeResume();
    public static native void nativePause();
    public static native void nativeSetVolume();
    private VideoPlayerController controller;
    private boolean isFirst = true;
    private static ClickBtnCallBack clickBtnCallBack;
    static {
        System.loadLibrary("livingplayer");
    }

    public interface VideoPlayerController {
        public void ToggleController();
        public void Loading(boolean loading);
        public void PlayCompletion();
    }

    public LivingPlayerView(Context context) {
        super(context);
        Init();
    }

    public LivingPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init()
    {
        // A colour value of 0 is fully transparent.
        setBackgroundColor(0);
        buffer = new StringBuffer();
    }

    public void SetController(VideoPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * This returns true for every event, so the view keeps receiving the gesture until ACTION_UP,
     * which is when ToggleController is called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();
        if(controller != null && event.getActionMasked() == MotionEvent.ACTION_UP)
        {
            controller.ToggleController();
        }
        return true;
    }

    /**
     * Any earlier address is cleared before the new one is stored. setRenderer may be called only
     * once per GLSurfaceView, so this method can be used only once per view.
     */
    public void SetAddr(String url)
    {
        buffer.setLength(0);
        buffer.append(url);
        setRenderer(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        super.surfaceDestroyed(holder);
    }

    public void Close()
    {
        nativeDone();
    }

    /**
     * nativePause runs before GLSurfaceView pauses its render thread, and in onResume nativeResume
     * runs before the thread restarts.
     */
    @Override
    public void onPause() {
        nativePause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        nativeResume();
        super.onResume();
    }

    public void OpenWakeLock() {
    }

    public void CloseWakeLock() {

    }

    public void setVolume() {
        nativeSetVolume();
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.e("vplayer", "onSurfaceCreated "+ buffer.toString());
        nativeInit(buffer.toString());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtils.e("vplayer", "onSurfaceChanged");
        nativeResize(width, height);
    }

    int loads = 0;
    int isOk = 0;
    /**
     * This runs on the GL render thread, so the controller and the static callback are invoked
     * there, not on the UI thread. States other than -1, 0 and 1 are ignored, and nothing is
     * reported when no controller is set.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // -1: playback finished, 0: rendering normally, 1: buffering
        int state = nativeRender();

        if (controller != null) {
            switch (state) {
                case -1:
                    controller.PlayCompletion();
                    LogUtils.e("vplayer", "onDrawFrame 退出");
                    break;

                case 0:
                    // isOk becomes 1 on the first normal frame, so the static callback fires at
                    // most once per view. Later 0 states only clear loading.
                    if(isOk == 0){
                        clickBtnCallBack.myCallBack(true);
                        isOk ++;
                    }
                    controller.Loading(false);
                    LogUtils.e("vplayer", "onDrawFrame 正常");
                    break;

                case 1:
                    controller.Loading(true);
                    LogUtils.e("vplayer", "onDrawFrame 加载");

                    break;
            }
        }
    }
    /**
     * The callback is static, so one registration serves every LivingPlayerView and has to be in
     * place before the first normally rendered frame.
     */
    public static void setCallBack(ClickBtnCallBack callBack) {
        clickBtnCallBack = callBack;
    }
    public interface ClickBtnCallBack {
        public void myCallBack(Boolean state);
    }

    /**
     * Detaching releases the native player through nativeDone before GLSurfaceView shuts down its
     * render thread.
     */
    @Override
    protected void onDetachedFromWindow() {
        Close();
        super.onDetachedFromWindow();
    }

}
