/*
 * Keeps an EditText within limitNum, as measured by utils.length, and shows the remaining count in
 * a TextView after every change. When the text goes over, it trims characters from the end, writes
 * the shorter text back, puts the cursor at its end and shows the recomputed remainder.
 */
package com.yc.ai.topic.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ai.common.utils.LogUtils;

public class TextNumLimitWatcher implements TextWatcher {
    private TextView tv;
    private EditText et;
    private Activity activity;
    private int limitNum;

    public TextNumLimitWatcher( TextView tv, EditText et,Activity activity,int limit){
        this.tv = tv;
        this.et = et;
        this.activity=activity;
        limitNum=limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int sum = utils.length(et.getText()
                .toString());
        // The cap is limitNum.
        int left = limitNum - sum;
        // When left is 0 or below, this is skipped, and the final setText below shows the value
        // instead.
        if (left > 0)
            tv.setText(String.valueOf(left));
        // 如果输入过长，
        if (left < 0) {
            // Cut to the longest start that counts limitNum (a letter counts half a Chinese character).
            int end = s.length();
            while (utils.length(s.subSequence(0, end).toString()) > limitNum) end--;
            CharSequence context = s.subSequence(0, end);
            LogUtils.d("tag", "s" + s.length() + "et.getSelectionEnd()==" + et.getSelectionEnd()
                    + "left===" + left + "context==" + context.length());
            // setText triggers this watcher again; the re-entrant call sees a text that counts limitNum.
            et.setText(context);
            LogUtils.d("tag","ssss=text长度="+et.getText().length()+"et.getSelectionEnd()=22222=="+ et.getSelectionEnd());

            // The field now holds exactly end characters, so this index is in range and the cursor
            // goes to the end.
            et.setSelection(end);
            // The count is redone from what the field now holds, so the label shows the trimmed
            // text rather than the overflowing one.
            sum = utils.length(et.getText().toString());
            left = limitNum - sum;

            LogUtils.d("tag", "ssss==" + s + "et.getSelectionEnd()===" + et.getSelectionEnd());

        }
        // Runs on every path, so a remainder of 0 is shown too.
        tv.setText(String.valueOf(left));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
