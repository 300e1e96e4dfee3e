/*
 * Holds a Context and caches one shared instance in a public static field, created by the first
 * getInstance call with that call's Context.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;

public class ChatPublicMethod {
    private Context context;
    public static ChatPublicMethod instance = null;

    public ChatPublicMethod(Context context){
        this.context  = context;
    }

    public ChatPublicMethod getInstance(Context context){
        if (instance == null){
            instance = new ChatPublicMethod(context);
        }
        return instance;
    }


}
