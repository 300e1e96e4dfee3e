/*
 * Stores and reads group room rows in the yc_group_room_tab table, keyed in practice by room_id
 * and userId. Every method borrows the shared database from CommonDBManager with openDatabase and
 * hands it back with closeDatabase. Writes build their values with getColumnes, and every read
 * goes through commonQuery, which maps each cursor row back to a Group_Room_Model using the same
 * column names. saveGroupRoom first queries by userId and room_id, then either updates that row or
 * inserts a new one.
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.model.Group_Room_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库群聊
 */
public class GroupRoomManager {

    /**
     * Created lazily by getInstance without locking; the constructor is public too, so other
     * instances can exist, all sharing the one CommonDBManager.
     */
    private static GroupRoomManager manager;

    private CommonDBManager mDBManager = CommonDBManager.getInstance();
    private final static String tag = "GroupRoomManager";

    public static GroupRoomManager getInstance(Context context) {
        if (manager == null) {
            manager = new GroupRoomManager(context);
        }
        return manager;
    }

    /**
     * The context argument is not used.
     */
    public GroupRoomManager(Context context) {

    }

    /**
     * 保存群组
     *
     * @param groupNmae
     * @return 插入的行号
     */
    public synchronized long save_yc_group_room(Group_Room_Model groupNmae) {
        // Inserts without looking for an existing row, so two calls for the same room and user
        // leave two rows; saveGroupRoom is the path that checks first. Returns the row id, or -1
        // if the insert fails.
        long insetValues = -1;
        SQLiteDatabase db = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues = getColumnes(groupNmae);
            db = mDBManager.openDatabase();
            insetValues = (db instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.insert(db, "yc_group_room_tab",
                    null, contentValues) : db.insert("yc_group_room_tab",
                    null, contentValues);
        } finally {
            mDBManager.closeDatabase();
        }
        return insetValues;
    }

    /**
     * 对房间进行操作
     *
     * @param newroom
     * @return 插入的行号，更新时为 -1
     */
    public synchronized long saveGroupRoom(Group_Room_Model newroom) {
        long insetValues = -1;
        SQLiteDatabase db = null;
        ContentValues contentValues = new ContentValues();

        LogUtils.d(tag, "contentValues...." + newroom.getUserId() + ","
                + "roomId" + newroom.getRoomId());

        contentValues = getColumnes(newroom);
        // The lookup opens and closes the database itself before any write here, so the check and
        // the following update or insert are separate steps; the synchronized lock keeps other
        // callers on this instance from writing in between. Example: if user 5 already has room 12
        // the row is updated and -1 is returned, otherwise a new row is inserted and its row id
        // returned.
        List<Group_Room_Model> mylist = getAllRoomByRoomId(newroom.getUserId(), newroom.getRoomId());

        if (mylist != null && mylist.size() > 0) {
            // 如果roomid存在，更新房间数据
            updateRoomMessage(newroom);
        } else {
            // 如果roomid不存在，插入房间数据
            try {
                db = mDBManager.openDatabase();
                insetValues = (db instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.insert(db, "yc_group_room_tab",
                        null, contentValues) : db.insert("yc_group_room_tab",
                        null, contentValues);
            } finally {
                mDBManager.closeDatabase();
            }
        }
        return insetValues;
    }

    /**
     * 按房间号和用户更新群组数据
     *
     * @return 更新的行数
     */
    public synchronized long updateRoomMessage(Group_Room_Model room) {
        // Every column from getColumnes is written, so a field left null in the model overwrites
        // the stored value with null; the result is the number of rows matching both room_id and
        // userId.
        long rowIndex = -1;
        SQLiteDatabase db = null;
        try {
            ContentValues initValues = new ContentValues();
            initValues = getColumnes(room);
            db = mDBManager.openDatabase();
            String whereClause = "room_id = ? and userId = ?";
            String[] whereArgs = new String[]{"" + room.getRoomId(), "" + room.getUserId()};
            rowIndex = (db instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.update(db, "yc_group_room_tab", initValues,
                    whereClause, whereArgs) : db.update("yc_group_room_tab", initValues,
                    whereClause, whereArgs);
        } finally {
            mDBManager.closeDatabase();

        }
        return rowIndex;
    }

    /*****************************
     * 以下函数为更新群组信息
     *******************/
    public synchronized void updateRoomName(String groupName, int group_id) {
        SQLiteDatabase db = null;
        try {
            // Matches on room_id alone, so the name changes in every user's row for that room;
            // updateRoomIntro and updateRoomIcon follow the same rule.
            String strSQL = "update yc_group_room_tab set group_name = ? where room_id = ?";
            Object objs[] = new Object[]{groupName, group_id};
            db = mDBManager.openDatabase();
            // Bind arguments keep the name from being parsed as SQL text.
            db.execSQL(strSQL, objs);
        } finally {
            mDBManager.closeDatabase();
        }
    }

    public synchronized void updateRoomIntro(String intro, int qid) {
        SQLiteDatabase db = null;
        String strSQL = "update yc_group_room_tab set group_intro = ? where room_id = ?";
        try {
            db = mDBManager.openDatabase();
            Object objs[] = new Object[]{intro, qid};
            db.execSQL(strSQL, objs);
        } finally {
            mDBManager.closeDatabase();
        }
    }

    public synchronized void updateRoomIcon(String icon, int group_id) {
        SQLiteDatabase db = null;
        try {
            String strSQL = "update yc_group_room_tab set group_icon = ? where room_id = ?";
            Object objs[] = new Object[]{icon, group_id};
            db = mDBManager.openDatabase();
            db.execSQL(strSQL, objs);
        } finally {
            mDBManager.closeDatabase();
        }
    }

    /**
     * Sets addgad for all rows of room qid; the int is stored as given, and commonQuery reads it
     * back with getString, so callers see it as text such as "1".
     */
    public synchronized void updateAllGadValues(int num, int qid) {
        String strSQL = "update yc_group_room_tab set addgad = ? where room_id = ?";
        SQLiteDatabase db = mDBManager.openDatabase();
        Object[] objs = new Object[]{num, qid};
        db.execSQL(strSQL, objs);
        mDBManager.closeDatabase();
    }

    // 禁言
    public synchronized void updateSeeInfo(int num, int qid) {
        // Same pattern as updateAllGadValues, applied to the seeInfo column.
        String strSQL = "update yc_group_room_tab set seeInfo = ? where room_id = ?";
        SQLiteDatabase db = mDBManager.openDatabase();
        Object[] objs = new Object[]{num, qid};
        db.execSQL(strSQL, objs);
        mDBManager.closeDatabase();
    }

    public synchronized void updateNewMsgTip(int num, int qid) {
        // Same pattern again for newMsgTip, read back as text by commonQuery.
        String strSQL = "update yc_group_room_tab set newMsgTip = ? where room_id = ?";
        SQLiteDatabase db = mDBManager.openDatabase();
        Object[] objs = new Object[]{num, qid};
        db.execSQL(strSQL, objs);
        mDBManager.closeDatabase();
    }

    /**
     * 删除群组
     *
     * @param room_id
     */
    public synchronized void delById(String room_id) {
        SQLiteDatabase db = null;
        try {
            db = mDBManager.openDatabase();
            // Only room_id is matched, so this removes the room for every user stored in the
            // table; the row count from delete is discarded.
            String paramas[] = new String[]{"" + room_id};
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete(db, "yc_group_room_tab", "room_id = ?",
                        paramas);
            } else {
                db.delete("yc_group_room_tab", "room_id = ?",
                        paramas);
            }
        } finally {
            mDBManager.closeDatabase();
        }

    }

    /**
     * 删除群组
     *
     * @param room_id
     * @return 删除的行数
     */
    public synchronized int delRoomByUidOrRoomId(String room_id, String userId) {
        SQLiteDatabase db = null;
        try {
            db = mDBManager.openDatabase();
            // A row is deleted only when both room_id and userId match; a null argument is bound
            // as the text null, and the count is computed before the finally block closes the
            // database.
            String paramas[] = new String[]{"" + room_id, "" + userId};
            return (db instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.delete(db, "yc_group_room_tab", "room_id = ? and userId = ?",
                    paramas) : db.delete("yc_group_room_tab", "room_id = ? and userId = ?",
                    paramas);
        } finally {

            mDBManager.closeDatabase();
        }

    }

    /**
     * 获取群聊信息
     *
     * @param contactsId
     * @return 最后一条匹配的群组，没有时为空模型
     */
    public Group_Room_Model getGroupByFrom(String contactsId) {
        List<Group_Room_Model> groups;
        // Starts from an empty model so callers never receive null; when several rows share the
        // room_id, the last one the cursor returns wins.
        Group_Room_Model group = new Group_Room_Model();
        String strSQL = "select * from yc_group_room_tab"
                + " where room_id = ?";
        String params[] = new String[]{contactsId};
        groups = commonQuery(strSQL, params);
        if (groups != null && groups.size() > 0) {
            group = groups.get(groups.size() - 1);
        }
        return group;
    }

    /**
     * 获取群组列表
     */
    public List<Group_Room_Model> getAllRoomByRoomId(String userId, String roomId) {
        // Bound in userId, room_id order to match the placeholders; saveGroupRoom relies on this
        // list being non-empty to choose an update over an insert.
        String strSQL = "select * from yc_group_room_tab where userId = ? and room_id = ?" + "order by group_create_datetime desc ";
        return commonQuery(strSQL, new String[]{
                userId, roomId});
    }

    /**
     * 获取群组列表
     */
    public List<Group_Room_Model> getAllRoomByUserId(String userId) {
        // All rooms stored for this user, ordered by group_create_datetime descending.
        String strSQL = "select * from yc_group_room_tab where userId = ? "
                + "order by group_create_datetime desc ";
        return commonQuery(strSQL, new String[]{
                userId});
    }

    /**
     * 通过群判断是否创建群
     */
    public List<Group_Room_Model> getAllRoomByQid(String qid) {
        // Matches by room_id across all users, so a non-empty result only shows that some stored
        // user has the room.
        String strSQL = "select * from yc_group_room_tab where room_id = ? "
                + "order by group_create_datetime desc ";
        return commonQuery(strSQL, new String[]{
                qid});
    }

    /**
     * 通过群判断是否创建群
     */
    public List<Group_Room_Model> getAllRoomByQidAndUid(String qid, String userId) {
        // Narrows to one user's rows for the room; the same rows as getAllRoomByRoomId, with the
        // arguments taken in the other order.
        String strSQL = "select * from yc_group_room_tab where room_id = ? and userId = ? "
                + "order by group_create_datetime desc ";
        return commonQuery(strSQL, new String[]{
                qid, userId});
    }

    /**
     * 获取群组列表
     *
     * @param pageNumber
     *            页码
     * @param dataSize
     *            数量
     * @return 用户为空时返回 null
     */
    public List<Group_Room_Model> getAllRoomListByUserId(String user_id, int pageNumber,
                                                         int dataSize) {
        List<Group_Room_Model> rooms = null;

        // An empty user id yields null rather than an empty list, so callers must check for null.
        if (StringUtil.empty(user_id)) {
            rooms = null;
        } else {
            // Pages are numbered from 1: page 3 with size 20 gives startPos 40, and SQLite's limit
            // ?, ? reads the offset first and the row count second, returning rows 41 to 60.
            int startPos = (pageNumber - 1) * dataSize;
            String strSQL = "select * from yc_group_room_tab where userId = ? "
                    + "order by group_create_datetime desc limit ?, ?";
            String params[] = new String[]{"" + user_id, "" + startPos, "" + dataSize};
            rooms = commonQuery(strSQL, params);
        }

        return rooms;
    }

    /**
     * 获取特定群组资料
     *
     * @param roomid
     * @return 最后一条匹配的群组，没有时为空模型
     */
    public Group_Room_Model getRoomByFrom(String roomid) {
        List<Group_Room_Model> rooms;
        // Same query and fallback as getGroupByFrom: an empty model when nothing matches,
        // otherwise the last row.
        Group_Room_Model room = new Group_Room_Model();
        String strSQL = "select * from yc_group_room_tab"
                + " where room_id = ?";
        String params[] = new String[]{roomid};
        rooms = commonQuery(strSQL, params);
        if (rooms != null && rooms.size() > 0) {
            room = rooms.get(rooms.size() - 1);
        }
        return room;
    }

    public Group_Room_Model getRoomByFromAndUid(String roomid, String userId) {
        List<Group_Room_Model> rooms;
        Group_Room_Model room = new Group_Room_Model();
        // Adds userId to the filter, so only that user's copy of the room is returned.
        String strSQL = "select * from yc_group_room_tab"
                + " where room_id = ? and userId = ?";
        String params[] = new String[]{"" + roomid, "" + userId};
        rooms = commonQuery(strSQL, params);
        if (rooms != null && rooms.size() > 0) {
            room = rooms.get(rooms.size() - 1);
        }
        return room;
    }

    /**
     * Shared reader for all the queries above: binds selectionArgs to strSQL, maps each row to a
     * new model and returns the list, which is empty when no row matches.
     */
    public List<Group_Room_Model> commonQuery(String strSQL, String[] selectionArgs) {
        List<Group_Room_Model> groups;
        Cursor mCursor;
        SQLiteDatabase mdb = null;
        try {
            groups = new ArrayList<Group_Room_Model>();
            Group_Room_Model model;
            mdb = mDBManager.openDatabase();

            mCursor = (mdb instanceof SQLiteDatabase) ? NBSSQLiteInstrumentation.rawQuery(mdb, strSQL, selectionArgs) : mdb.rawQuery(
                    strSQL, selectionArgs);

            // getColumnIndex returns -1 for a name the query did not return, so every name read
            // below must be a column produced by select *.
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    model = new Group_Room_Model();
                    model.setGroup_address(mCursor.getString(mCursor
                            .getColumnIndex("group_address")));
                    model.setGroup_classify((mCursor.getString(mCursor
                            .getColumnIndex("group_classify"))));
                    // The group_create_datetime column fills the model's group_create_time field;
                    // getColumnes does the reverse mapping.
                    model.setGroup_create_time(mCursor.getString(mCursor
                            .getColumnIndex("group_create_datetime")));
                    model.setGroup_icon(mCursor.getString(mCursor
                            .getColumnIndex("group_icon")));
                    model.setId(mCursor.getInt(mCursor
                            .getColumnIndex("_id")));
                    model.setGroup_intro(mCursor.getString(mCursor
                            .getColumnIndex("group_intro")));
                    model.setGroup_name(mCursor.getString(mCursor
                            .getColumnIndex("group_name")));
                    model.setGroup_remark(mCursor.getString(mCursor
                            .getColumnIndex("group_remark")));
                    model.setGroup_serviceid((mCursor.getString(mCursor
                            .getColumnIndex("group_serviceId"))));
                    model.setGroup_sort(mCursor.getString(mCursor
                            .getColumnIndex("group_sort")));
                    model.setGroup_type(mCursor.getString(mCursor
                            .getColumnIndex("group_type")));
                    model.setRoomId(mCursor.getString(mCursor
                            .getColumnIndex("room_id")));
                    model.setGroup_notice_pic(mCursor.getString(mCursor
                            .getColumnIndex("group_notice_pic")));
                    model.setUserId(mCursor.getString(mCursor
                            .getColumnIndex("userId")));
                    // seeInfo, addgad and newMsgTip are read as strings even though the update
                    // methods above write ints.
                    model.setSeeinfo(mCursor.getString(mCursor
                            .getColumnIndex("seeInfo")));
                    model.setIsgad(mCursor.getString(mCursor
                            .getColumnIndex("addgad")));

                    model.setNewMsgTip(mCursor.getString(mCursor
                            .getColumnIndex("newMsgTip")));
                    groups.add(model);
                }

            }
            // The cursor is closed only after every row has been mapped; closeDatabase still runs
            // in finally if a read throws.
            mCursor.close();
        } finally {
            mDBManager.closeDatabase();
        }

        return groups;
    }

    /**
     * Builds the values written by inserts and by updateRoomMessage; _id is not included, so these
     * writes never set it, and each key must match a name read in commonQuery.
     */
    private ContentValues getColumnes(Group_Room_Model model) {
        ContentValues initValues = new ContentValues();

        initValues.put("group_address", model.getGroup_address());
        initValues.put("group_classify", model.getGroup_classify());
        initValues.put("group_create_datetime",
                model.getGroup_create_time());
        initValues.put("group_icon", model.getGroup_icon());
        initValues.put("group_intro", model.getGroup_intro());
        initValues.put("group_name", model.getGroup_name());
        initValues.put("group_remark", model.getGroup_remark());
        initValues.put("group_serviceId", model.getGroup_serviceid());
        initValues.put("group_sort", model.getGroup_sort());
        initValues.put("group_type", model.getGroup_type());
        initValues.put("room_id", model.getRoomId());
        initValues.put("group_notice_pic", model.getGroup_notice_pic());
        initValues.put("userId", model.getUserId());
        initValues.put("addgad", model.getIsgad());
        initValues.put("seeInfo", model.getSeeinfo());
        initValues.put("newMsgTip", model.getNewMsgTip());
        return initValues;
    }

}
