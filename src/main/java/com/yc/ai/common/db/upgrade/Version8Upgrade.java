/*
 * Pairs version 8 with one statement adding a text column contacts_localIcon to yc_contacts_Tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version8Upgrade implements IDBScriptUpgrade{
  private final int VERSION=8;
  @Override public int getVersion ( ) {
    return VERSION;
  }

  /**
   * Returns a freshly built list holding exactly one statement on every call.
   */
  @Override public List<String> getUpgradeSQL ( ) {
    List<String> sqlList=new ArrayList<String>();
    sqlList.add("alter table yc_contacts_Tab add column contacts_localIcon text ");
    return sqlList;
  }
}
