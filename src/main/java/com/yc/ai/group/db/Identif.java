package com.yc.ai.group.db;

/**
 * 便签权限 1 群成员 2 管理员 3 群主 /n
 */
public class Identif {
    /**
     * 联系人群-好友
     */
    public static String CONTACTS_FIRENDS = "friends";
    /**
     * 联系人群-成员
     */
    public static String CONTACTS_GROUP_MUMBER = "group_num";
    /**
     * 联系人群-关注的特立子
     */
    public static String CONTACTS_GROUP_ATTENTION = "group_attention";
    /**
     * 联系人群-我的粉丝
     */
    public static String CONTACTS_GROUP_MYFANS = "myFans";
    /**
     * 联系人群1 群成员 2 管理员 3 群主
     */
    public static String GROUP_MANAGER = "3";
    /**
     * Role values are compared as strings, so compare them with equals, not as numbers.
     */
    public static String GROUP_ADMIN = "2";
    public static String GROUP_MUMBER = "1";
    /**
     * 股票群组类型
     */
    public static String GROUP_STOCK = "stock";
    /**
     * 沟通群组类型
     */
    public static String GROUP_LC = "lc";
    /**
     * 普通(生活)群组类型
     */
    public static String GROUP_LIFE = "life";
}
