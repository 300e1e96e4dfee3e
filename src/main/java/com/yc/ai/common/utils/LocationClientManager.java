/*
 * Holds one lazily created shared instance together with a single result listener that takes a
 * city name as a string. Callers register the listener with the setter and read it back with the
 * getter. The start, stop and requestLocation methods run no code here.
 */
package com.yc.ai.common.utils;

public class LocationClientManager {

    private static LocationClientManager mInstance;
    private OnLocationResultListener onResultListener;

    private LocationClientManager() {

    }

    /**
     * Callback that receives the located city as a plain string.
     */
    public interface OnLocationResultListener {
        public void onResult(String city);
    }

    public static LocationClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocationClientManager();
        }
        return mInstance;
    }


    public void start() {

    }

    public void stop() {

    }


    public void requestLocation() {

    }

    public OnLocationResultListener getOnResultListener() {
        return onResultListener;
    }


    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void setOnResultListener(OnLocationResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
