/*
 * Contract pairing a schema version number with its upgrade SQL statements.
 */
package com.yc.ai.common.db.upgrade;

import java.util.List;

public interface IDBScriptUpgrade {

  public int getVersion ();
  public List<String> getUpgradeSQL ();
}
