/*
 * Pairs version 11 with one statement adding a text column isFriends to yc_contacts_Tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version11Upgrade implements IDBScriptUpgrade{
  private final int VERSION=11;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Each call returns a fresh single-element list; nothing is cached between calls.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table yc_contacts_Tab add column isFriends text ");
    return sqlList;
  }
}
