/*
 * Pairs version 14 with one statement adding a text column newMsgTip to yc_group_room_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version14Upgrade implements IDBScriptUpgrade{
  private final int VERSION=14;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * A fresh list is built per call, holding that single statement.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table yc_group_room_tab add column newMsgTip text ");
    return sqlList;
  }
}
