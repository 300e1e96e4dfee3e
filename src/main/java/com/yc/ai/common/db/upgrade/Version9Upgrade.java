/*
 * Pairs version 9 with one statement adding a text column msgTypes to mine_talk_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version9Upgrade implements IDBScriptUpgrade{

  private final int VERSION=9;

  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * A new single-element list is built and returned on every call.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table mine_talk_tab add column msgTypes text ");
    return sqlList;
  }
}
