/*
 * Pairs version 3 with a single SQL string from YCTableCreateManager.yc_msgTip_tab().
 */
package com.yc.ai.common.db.upgrade;

import com.yc.ai.group.db.table.YCTableCreateManager;

import java.util.ArrayList;
import java.util.List;

public class Version3Upgrade implements IDBScriptUpgrade{
  private final int VERSION=3;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * The list is rebuilt on each call and holds only that one string.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add(YCTableCreateManager.yc_msgTip_tab());
    return sqlList;
  }
}
