/*
 * Pairs version 12 with a single SQL string taken from YCTableCreateManager.yc_slMsg_tab().
 */
package com.yc.ai.common.db.upgrade;

import com.yc.ai.group.db.table.YCTableCreateManager;

import java.util.ArrayList;
import java.util.List;

public class Version12Upgrade implements IDBScriptUpgrade{
  private final int VERSION=12;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * The string is fetched on each call, so edits to that method change this upgrade.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add(YCTableCreateManager.yc_slMsg_tab());
    return sqlList;
  }
}
