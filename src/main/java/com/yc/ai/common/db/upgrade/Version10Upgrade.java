/*
 * Pairs version 10 with one statement that adds a text column msgData to mine_talk_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version10Upgrade implements IDBScriptUpgrade{

  private final int VERSION=10;

  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Builds a new list on every call, so callers may change it freely.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table mine_talk_tab add column msgData text ");
    return sqlList;
  }
}
