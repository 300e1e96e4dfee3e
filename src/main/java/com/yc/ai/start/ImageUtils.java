/*
 * Copies a file byte for byte from one path to another and reports the outcome through an optional
 * callback. The copy runs synchronously on the caller's thread. The callback gets onFail when the
 * source is missing or an I/O error other than end-of-file occurs. It gets onSuccess only after
 * both streams are closed and no failure was recorded.
 */
package com.yc.ai.start;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static void copyImageFile(String oldPath, String newPath, ImageCopyCallback callback) {
        int byteread = 0;
        boolean isSucceed = true;
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks and writes only the count read: a 2348-byte file
                // takes passes of 1024, 1024 and 300 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                    fs.flush();
                }
            } else {
                isSucceed = false;
                if(callback != null)
                    callback.onFail(oldPath, newPath, "source file does not exist");
            }
        } catch (IOException e) {
            // An EOFException counts as success, so onSuccess still fires for the bytes already
            // written.
            if(e instanceof EOFException) {
                isSucceed = true;
            } else {
                isSucceed = false;
                if(callback != null)
                    callback.onFail(oldPath, newPath, e.getMessage());
            }
        } finally {
            if(inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(isSucceed && callback != null)
            callback.onSuccess(oldPath, newPath);
    }

    public interface ImageCopyCallback {
        void onSuccess(String oldPath, String newPath);

        void onFail(String oldPath, String newPath, String msg);
    }
}
