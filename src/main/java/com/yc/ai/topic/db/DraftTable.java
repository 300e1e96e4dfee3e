/*
 * Names the draft table and its columns for the SQLite code in this package; TopicDB builds its
 * schema and reads rows through these constants, and select compares the type column against
 * TYPE_TZ to decide which extra columns a row carries.
 */
package com.yc.ai.topic.db;

public class DraftTable {
    public static final String TIME = "time";
    public static final String JSONDATA = "json";
    public static final String ID = "_id" ;
    public static final String TITLE = "title";
    public static final String CONTENT = "content" ;
    public static final String PIC = "pic" ;
    public static final String TABLE_NAME = "draft_table" ;
    public static final String TYPE = "type";
    public static final String  TYPE_TZ = "release";
    public static final String  TYPE_REPLY = "comment";
    public static final String  TYPE_ZREPLY = "tzdetail";
    public static final String  TYPE_HQZREPLY = "hqtzdetail";
    public static final String  TYPE_HQREPLY = "hqcomment";
}
