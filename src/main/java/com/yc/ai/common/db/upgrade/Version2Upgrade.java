/*
 * Pairs version 2 with a single SQL string from YCTableCreateManager.yc_qianyanHelper_tab().
 */
package com.yc.ai.common.db.upgrade;

import com.yc.ai.group.db.table.YCTableCreateManager;

import java.util.ArrayList;
import java.util.List;

public class Version2Upgrade implements IDBScriptUpgrade{

  private final int VERSION=2;

  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * The string is looked up each call, so it follows any change in that method.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add(YCTableCreateManager.yc_qianyanHelper_tab());
    return sqlList;
  }
}
