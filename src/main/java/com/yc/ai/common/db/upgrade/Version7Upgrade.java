/*
 * Pairs version 7 with one statement adding a text column receiverNum to yc_qf_tab.
 */
package com.yc.ai.common.db.upgrade;

import java.util.ArrayList;
import java.util.List;

public class Version7Upgrade implements IDBScriptUpgrade{
    private final int VERSION=7;
    @Override public int getVersion ( ) {
      return VERSION;
    }


    /**
     * Each call returns a new list holding just that single statement.
     */
    @Override public List<String> getUpgradeSQL ( ) {
      List<String> sqlList=new ArrayList<String>();
      sqlList.add("alter table yc_qf_tab add column receiverNum text ");
      return sqlList;
    }
}
