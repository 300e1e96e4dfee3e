/*
 * Handles an incoming link without showing any screen. When the Uri matches the expected scheme,
 * it extracts a stock code and name, opens HQDetailActivity, and then finishes itself. A "uid"
 * query parameter is parsed as JSON into SelectedEntity for the code and name. Without it, only
 * the "stockcode" parameter is used and the name stays empty.
 */
package com.yc.ai.hq.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.topic.entity.SelectedEntity;

public class HQSkipDetailActivity extends CommandBaseActivity {
    private static final String tag = "HQSkipDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        if (uri != null && uri.toString().contains("devdiv://yinc_profile1")) {//devdiv is your scheme
            String result = uri.getQueryParameter("uid");
            String code = "";
            String name = "";
            if (result == null) {
                code = uri.getQueryParameter("stockcode");
            } else {
                try {
                    SelectedEntity entiy = JsonUtil.getJson(SelectedEntity.class, result);
                    if (entiy != null) {
                        code = entiy.getCodeStr();
                        name = entiy.getNameStr();
                    }
                    if (entiy != null) {
                        code = entiy.getCodeStr();
                        name = entiy.getNameStr();
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
            // TextUtils.isEmpty also treats a missing stockcode parameter, which is null, as
            // empty.
            if (!TextUtils.isEmpty(code))
                //检验到是自己的scheme,跳转到活动
                HQDetailActivity.startAction(this, code, name);
            //自己的activty不显示任何界面
        }
        // Runs for every Uri, whether or not it matches.
        finish();
    }

}
