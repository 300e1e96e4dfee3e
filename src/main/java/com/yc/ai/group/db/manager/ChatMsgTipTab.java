/*
 * Saves and reads chat tip records in the yc_msgTip_helper table through one lazily created shared
 * instance. Each call borrows the database from CommonDBManager and returns it with closeDatabase
 * in a finally block. getColumnes writes the same column names that getChatTipMsg reads back.
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.group.model.ChatMsgTip;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgTipTab {
    private CommonDBManager mDBManager = CommonDBManager.getInstance();
    private static ChatMsgTipTab msgTipTab;

    /**
     * The context argument is ignored; the instance only needs the shared CommonDBManager.
     */
    private ChatMsgTipTab(Context context) {

    }

    /**
     * Synchronized, so concurrent first calls create a single instance; only the first caller's
     * context is passed on, and later ones are unused.
     */
    public synchronized static ChatMsgTipTab getInstance(Context context) {
        if (msgTipTab == null) {
            msgTipTab = new ChatMsgTipTab(context);
        }
        return msgTipTab;
    }

    /**
     * Returns the new row id from insert, or -1 when the insert fails; the finally block calls
     * closeDatabase even if opening the database or building the values throws.
     */
    public long save_chatTip_msg(ChatMsgTip model) {
        long insetValues = -1;
        SQLiteDatabase db = null;
        try {
            ContentValues contentValues = new ContentValues();
            db = mDBManager.openDatabase();
            contentValues = getColumnes(model);
            // db is declared as SQLiteDatabase, so instanceof is true for any non-null db and the
            // instrumented insert is the branch taken.
            insetValues = (db instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.insert(db, "yc_msgTip_helper", null, contentValues) : db.insert("yc_msgTip_helper", null, contentValues);
        } finally {
            mDBManager.closeDatabase();
        }
        return insetValues;
    }

    public List<ChatMsgTip> getChatTipMsg(int groupId, int mineid, String type) {
        SQLiteDatabase mdb = null;
        Cursor mCursor = null;
        List<ChatMsgTip> chatMsgTips = new ArrayList<ChatMsgTip>();
        ChatMsgTip chatMsg;
        String strSQL = "select * from yc_msgTip_helper where groupId = ? and mineId = ? and type = ?";
        // Each argument is turned into text for binding, so a null type becomes the string null
        // and only matches rows that store that text.
        String selectionArgs[] = new String[]{
                groupId + "",
                mineid + "",
                type + "",};
        try {
            mdb = mDBManager.openDatabase();
            mCursor = (mdb instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.rawQuery(mdb, strSQL, selectionArgs) : mdb.rawQuery(strSQL, selectionArgs);
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    chatMsg = new ChatMsgTip();
                    chatMsg.setGroupId(mCursor.getInt(mCursor
                            .getColumnIndex("groupId")));
                    chatMsg.setMineId(mCursor.getInt(mCursor.getColumnIndex("mineId")));
                    // The userId column fills the model's uid, mirroring the mapping in
                    // getColumnes.
                    chatMsg.setUid(mCursor.getInt(mCursor.getColumnIndex("userId")));
                    chatMsg.setType(mCursor.getString(mCursor.getColumnIndex("type")));
                    chatMsg.setTipTypes(mCursor.getString(mCursor.getColumnIndex("tip_type")));
                    chatMsgTips.add(chatMsg);
                }
            }
        } finally {
            // The cursor is closed before the database reference count is released.
            if (mCursor != null) {
                mCursor.close();
            }
            mDBManager.closeDatabase();
        }
        return chatMsgTips;
    }

    private ContentValues getColumnes(ChatMsgTip msgTip) {
        ContentValues initValues = new ContentValues();

        initValues.put("groupId", msgTip.getGroupId());
        initValues.put("mineId", msgTip.getMineId());
        initValues.put("tip_type", msgTip.getTipTypes());
        initValues.put("type", msgTip.getType());
        initValues.put("userId", msgTip.getUid());
        return initValues;
    }
}
