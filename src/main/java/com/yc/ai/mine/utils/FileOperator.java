/*
 * Writes a string to, and reads it back from, a file in the app's private storage opened through a
 * Context. Writing replaces the file's contents, and reading returns the whole file as one string,
 * or null when it cannot be opened.
 */
package com.yc.ai.mine.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperator {
    private static final String tag = "FileOperator";
    private Context context;

    /**
     * MODE_PRIVATE truncates any existing file when it opens, which is why a null value leaves the
     * file empty.
     */
    public static void SaveDataToLocal(String data, String fileName, Context context) throws IOException {
        FileOutputStream outStream =
            context.openFileOutput(fileName, Context.MODE_PRIVATE);
        if (data == null)//数据为null，直接关闭，文件被清空
        {
            if (outStream != null) {
                outStream.close();
            }
            return;
        }
        try {
            // Uses the platform default charset, the same one toString uses when reading, so text
            // round-trips between the two methods.
            outStream.write(data.getBytes());
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    public static String ReadDataFromLocal(String fileName, Context context)
        throws IOException {

        FileInputStream inStream = null;
        try {
            inStream = context.openFileInput(fileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        String answer;
        if (inStream == null) {
            return null;
        } else {
            try {
                // A read error is logged and swallowed, so the bytes read before it are still
                // returned as the answer.
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Decoded after both streams are closed; closing a ByteArrayOutputStream has no effect
            // on its buffered bytes.
            answer = outStream.toString();
            Log.d(tag, "读取文件 name = " + fileName + ", result = " + answer);
        }
        return answer;
    }
}
