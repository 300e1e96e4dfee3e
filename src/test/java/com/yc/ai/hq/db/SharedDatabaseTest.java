package com.yc.ai.hq.db;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.UILApplication;
import com.yc.ai.start.db.UserDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock library and the other tables live in one database: one side closing leaves the other's work open. */
@RunWith(RobolectricTestRunner.class)
public class SharedDatabaseTest {

	@Test
	public void theStockLibraryKeepsItsConnectionWhileAnotherTableIsRead() {
		// the day's download holds the connection through all its inserts (HQDBStockListManager.fillData)
		SQLiteDatabase stocks = HQDBManager.getInstance().openDatabase();
		// meanwhile the user is read on another thread
		UserDBManager.getInstance(UILApplication.getInstance()).readUser();
		stocks.execSQL("insert into stocks(code, name, pinyin, soucemark) values (?, ?, ?, ?)",
				new Object[] { "600000", "浦发银行", "pfyh", 0 });
		HQDBManager.getInstance().closeDatabase();
		assertTrue(new HQDBStockListManager().queryAll().stream().anyMatch(s -> "浦发银行".equals(s.getStockName())));
	}
}
