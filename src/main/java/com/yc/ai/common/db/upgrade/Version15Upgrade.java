/*
 * Pairs version 15 with three statements, each adding one text column to mine_comment_Tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version15Upgrade implements IDBScriptUpgrade{
  private final int VERSION=15;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * The list keeps insertion order: types, then columnId, then issatisfy, so a caller walking it
   * runs them in that order.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table mine_comment_Tab add column types text ");
    sqlList.add("alter table mine_comment_Tab add column columnId text ");
    sqlList.add("alter table mine_comment_Tab add column issatisfy text ");
    return sqlList;
  }
}
