/*
 * Builds fixed file paths inside the app's private cache directory for two cached images, an
 * advertisement image and a "wonderful sport" image. Each method gets the directory again from the
 * given Context and does one of three things: checks whether the file exists, decodes it to a
 * Bitmap, or returns its absolute path. No state is kept between calls. The advertisement
 * existence check and decode both use ADV_PREV_NAME; only getAdvImageFileName points at
 * ADV_FILE_NAME.
 */
package com.yc.ai.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;

/****************************************************
 * 缓存到系统的cache目录下
 * 这种的好处是不需要关注SD卡的状态
 * 而且可以针对某一个图片文件指定一个名字
 * 方便使用
 * 
 ****************************************************/

public class ImageFileCache {

    //默认广告图片在本地的存放名称
    private static String ADV_FILE_NAME="adv_icon.jpg";
    /**
     * File name read by isAdvFileExist, getAdvImageFile and getAdvPrevImageFileName, so whatever
     * is saved under this name is what gets shown.
     */
    private static String ADV_PREV_NAME="adv_prev_icon.jpg";
    private static String WONDERFUL_SPORE="wonderful_sport.jpg";

    public static boolean isAdvFileExist(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, ADV_PREV_NAME);
        return file.exists();
    }

    public static Bitmap getAdvImageFile(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, ADV_PREV_NAME);
        // Nothing here checks the file first, so callers should call isAdvFileExist before this
        // and handle whatever the decode returns for a missing or unreadable file.
        return NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
    }

    public static String getAdvImageFileName(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, ADV_FILE_NAME);
        return file.getAbsolutePath();
    }

    public static String getAdvPrevImageFileName(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, ADV_PREV_NAME);
        return file.getAbsolutePath();
    }

    public static boolean isWonderfulSport(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, WONDERFUL_SPORE);
        return file.exists();
    }

    public static Bitmap getWonderfulSport(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, WONDERFUL_SPORE);
        return NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
    }

    public static String getWonderfulSportName(Context context){
        File cacheDir = context.getCacheDir();
        File file=new File(cacheDir, WONDERFUL_SPORE);
        return file.getAbsolutePath();
    }
}
