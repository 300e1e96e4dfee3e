/*
 * Pairs version 4 with one statement adding a text column msgMark to mine_talk_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version4Upgrade implements IDBScriptUpgrade{

  private final int VERSION=4;

  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Each call builds and returns a new list containing that single statement.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table mine_talk_tab add column msgMark text ");
    return sqlList;
  }
}
