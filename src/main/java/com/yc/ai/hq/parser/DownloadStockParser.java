package com.yc.ai.hq.parser;

import android.text.TextUtils;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.hq.domain.StockInfo;

public class DownloadStockParser implements IParser<StockInfo> {
    @Override
    public RequestResult<StockInfo> parse(String content) throws AppException {
        // The result always ends with code 88 and the download error message, because the code 88
        // set below overwrites the 100 set for non-empty content.
        RequestResult<StockInfo> result = new RequestResult<>();
        if (!TextUtils.isEmpty(content)) {
            result.setCode(RequestResult.SUCCEED_RESULT_CODE);
        }
        result.setCode(88);
        result.setMsg("下载出错");
        return result;
    }
}
