/*
 * Sends a POST through a Volley RequestQueue, then toasts and logs the elapsed milliseconds and
 * the raw response text. The request's body parameters come from the caller's map, which getParams
 * returns as is. Errors reach an empty listener, so a failure produces no output.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yc.ai.common.utils.LogUtils;

import java.util.Map;

public class HttpUtils {
    private RequestQueue mQueue;
    private long startTime = 0;
    private long stopTime = 0;

    private void getData(final Context activity, String url, final Map<String, String> map) {
        Response.Listener listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Elapsed time is stopTime minus startTime; the second reading, taken after
                // logging, also covers the time spent writing the log line.
                stopTime = System.currentTimeMillis();
                long millis = stopTime - startTime;
                Toast.makeText(activity, "联网获取数据用时===" + millis, Toast.LENGTH_SHORT).show();
                LogUtils.d("TAG", response);
                stopTime = System.currentTimeMillis();
                long millis2 = stopTime - startTime;
                Toast.makeText(activity, "解析完数据用时===" + millis2, Toast.LENGTH_SHORT).show();
                LogUtils.d("tag", "返回数据===" + response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        };
        // Volley calls getParams when it builds the POST body, so the map is read at that point
        // rather than copied here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(stringRequest);
    }
}
