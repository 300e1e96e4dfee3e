/*
 * Pairs version 5 with two statements adding text columns seeInfo and addgad to yc_group_room_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version5Upgrade implements IDBScriptUpgrade{
  private final int VERSION=5;


  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Order is fixed by insertion: seeInfo first, then addgad; a new list is returned each call.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table yc_group_room_tab add column seeInfo text ");
    sqlList.add("alter table yc_group_room_tab add column addgad text ");
    return sqlList;
  }
}
