/*
 * Turns emoji text inside a CharSequence into inline images. On first construction it reads an
 * asset file that lists image names with their emoji texts, then builds a single regex alternation
 * from all the texts. parserEmoCharSequence finds each match, looks up the drawable by name and
 * places an ImageSpan over the matched range. The name and text lists keep file order, stay
 * index-aligned and are exposed to callers.
 */
package com.yc.ai.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.yc.ai.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoEmoParser
{
    private static final String tag = "VideoEmoParser";
    private static final String GIF_ASSET_FILE_NAME = "gif_emoji";
    private static VideoEmoParser mInstance;
    private Context mCtx;
    private Pattern mPattern;
    private List<String> mEmoDrawableIds = new ArrayList<String>();
    private List<String> mEmoTexts = new ArrayList<String>();
    private HashMap<String, String> mEmoTextRel = new HashMap<String, String>();

    private VideoEmoParser(Context ctx)
    {
        mCtx = ctx;
        genEmoResource();
        genPattern();
    }

    public static VideoEmoParser getInstance(Context ctx)
    {
        // With a null context and no instance yet, this returns null; an existing instance keeps
        // the first context it was given.
        if (mInstance == null && ctx != null)
        {
            mInstance = new VideoEmoParser(ctx);
        }
        return mInstance;
    }

    private void genEmoResource()
    {
        try
        {
            InputStream inStream = mCtx.getAssets().open(GIF_ASSET_FILE_NAME);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String strLine = null;

            // 每行格式：图片文件名,表情文字
            while ((strLine = reader.readLine()) != null)
            {
                // Each line is "file name,emoji text"; a line without a comma is skipped by the
                // length check.
                String[] arr = strLine.split(",");
                // Text containing a comma splits into three or more parts and is skipped too, so
                // emoji texts cannot contain commas.
                if (arr.length == 2)
                {
                    LogUtils.d(tag, "0 = " + arr[0] + " 1 = " + arr[1]);
                    // Keeps the text before the first dot, so "smile.gif" gives "smile"; a name
                    // without a dot is kept whole.
                    String[] arr2 = arr[0].trim().split("\\.");
                    mEmoDrawableIds.add(arr2[0].trim());
                    mEmoTexts.add(arr[1].trim());
                    // The key is the trimmed text, the same one mEmoTexts holds, so matched text
                    // finds its resource name.
                    mEmoTextRel.put(arr[1].trim(), arr2[0].trim());
                }
            }

            reader.close();
        }
        catch (IOException e)
        {
            // On a read failure the lists keep whatever lines were read before it.
            e.printStackTrace();
        }
    }

    private void genPattern()
    {
        StringBuilder sBuilder = new StringBuilder(mEmoDrawableIds.size() * 3);
        sBuilder.append('(');
        for (String strEmo : mEmoTexts)
        {
            // Quoting makes regex characters in the emoji text literal, so "[smile]" matches
            // itself rather than acting as a character class.
            sBuilder.append(Pattern.quote(strEmo));
            sBuilder.append('|');
        }
        if (sBuilder.length() > 1)
        {
            // Swaps the trailing '|' for ')', so texts "a" and "b" give "(\Qa\E|\Qb\E)".
            // Alternatives are tried in file order, so when one text is a prefix of another at the
            // same position, the earlier line wins.
            sBuilder.replace(sBuilder.length() - 1, sBuilder.length(), ")");
        }
        LogUtils.d(tag, "build = " + sBuilder.toString());
        mPattern = Pattern.compile(sBuilder.toString());
    }

    public CharSequence parserEmoCharSequence(CharSequence text)
    {
        if (!TextUtils.isEmpty(text))
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Matcher matcher = mPattern.matcher(text);
            // Matching runs on the original text, and adding spans does not shift character
            // positions, so start and end index the builder directly.
            while (matcher.find())
            {

                String emoText = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                String resourceStringId = mEmoTextRel.get(emoText);
                int resId = mCtx.getResources().getIdentifier(resourceStringId, "drawable", mCtx.getPackageName());
                Drawable drawable = mCtx.getResources().getDrawable(resId);
                DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
                // Gives a 20dp box with a 2dp inset; at density 2 the bounds are (4,4,40,40), a
                // 36px square.
                int heightPx = (int) (20 * dm.density);
                int backgaugePx = (int) (2 * dm.density);
                drawable.setBounds(backgaugePx, backgaugePx, heightPx, heightPx);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image span.
                builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        // Null or empty input is returned unchanged.
        return text;
    }

    public List<String> getEmoResList()
    {
        // Returns the internal list itself; a caller's edits show up in later getter calls but do
        // not change the compiled pattern.
        return mEmoDrawableIds;
    }

    public List<String> getEmoTextList()
    {
        return mEmoTexts;
    }
}
