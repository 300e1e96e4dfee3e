/*
 * Pairs version 16 with one statement adding a text column mark to mine_comment_Tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version16Upgrade implements IDBScriptUpgrade{
  private final int VERSION=16;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Returns a newly built single-element list on every call.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table mine_comment_Tab add column mark text ");
    return sqlList;
  }
}
