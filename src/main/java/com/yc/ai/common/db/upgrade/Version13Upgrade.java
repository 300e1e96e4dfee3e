/*
 * Pairs version 13 with one statement adding a text column first_load to the user table.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version13Upgrade implements IDBScriptUpgrade{
  private final int VERSION=13;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Returns a new list holding exactly one statement each time it is called.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table user add column first_load text ");
    return sqlList;
  }
}
