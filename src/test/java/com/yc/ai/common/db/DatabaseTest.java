package com.yc.ai.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.start.db.UserDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Job 6: the app's database is created on first start and upgraded from an older version. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * Application Robolectric builds for the test; the upgrade test casts it to UILApplication, so
	 * the runner's application must be of that class.
	 */
	private Application app;
	/**
	 * Path that FileUtils resolves for YCDBHelper.TAB_NAME; the setup deletes and the upgrade test
	 * writes the same file the helpers later open.
	 */
	private File dbFile;

	/** Each test is a first start of the process: no database helper yet. */
	@Before
	public void freshProcess() throws Exception {
		// Clearing these fields drops any instance an earlier test created, so the next
		// getInstance builds a fresh helper and the first-start path runs against the deleted
		// file.
		for (Class<?> c : new Class<?>[] { YCDBHelper.class, CommonDBManager.class, DBManager.class, UserDBManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					// A null target works only for static fields; an instance field of the same
					// type would make this call throw.
					f.set(null, null);
				}
			}
		}
		app = RuntimeEnvironment.getApplication();
		dbFile = new File(FileUtils.getDBPath(app, YCDBHelper.TAB_NAME));
		// The delete result is ignored: on a first run there may be no file, and either way the
		// next open starts from an empty path.
		dbFile.delete();
	}

	@Test
	public void isCreatedOnFirstStartWithEveryTableAtTheCurrentVersion() {
		// The file was deleted in setup, so this open has to create the database rather than reuse
		// one.
		SQLiteDatabase db = CommonDBManager.getInstance().openDatabase();
		try {
			// 16 is the version after creation; the upgrade test expects the same number, so a new
			// schema version means changing both.
			assertEquals(16, db.getVersion());
			Set<String> tables = tables(db);
			for (String t : new String[] { "user", "yc_contacts_Tab", "yc_group_room_tab", "yc_qf_tab", "yc_sl_tab",
					"yc_qianyan_helper", "yc_msgTip_helper", "mine_talk_tab", "mine_comment_Tab" }) {
				assertTrue(t, tables.contains(t));
			}
		} finally {
			// Closing in finally releases the connection even when an assertion above fails, so
			// the checks on DBManager below start without it.
			CommonDBManager.getInstance().closeDatabase();
		}
		// two holders of DBManager's connection: the first to close it leaves the other's open
		SQLiteDatabase one = DBManager.getInstance(app).openDatabase(), two = DBManager.getInstance(app).openDatabase();
		// The second handle must still answer a schema query after this release; the query on two
		// fails if the first close shut the shared connection.
		DBManager.getInstance(app).closeDatabase(one, null);
		assertTrue(tables(two).contains("user"));
		DBManager.getInstance(app).closeDatabase(two, null);
	}

	@Test
	public void anOlderDatabaseIsUpgradedAsTheScriptsSayAndKeepsItsUser() {
		dbFile.getParentFile().mkdirs();
		// A version 1 file is built by hand with only these columns, so every column and table
		// checked below can only come from the upgrade scripts.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		old.execSQL("create table user(_id INTEGER primary key autoincrement, cid text, uname text, mobile text,"
				+ " image text, token text, type text, createtime text, area text, sex text, introduction text,"
				+ " pinyin text, grade text, status text)");
		old.execSQL("create table mine_talk_tab(_id INTEGER primary key autoincrement, tId text, uid text)");
		old.execSQL("create table mine_comment_Tab(_id INTEGER primary key autoincrement, t_id text, userId text)");
		old.execSQL("create table yc_group_room_tab(_id INTEGER primary key autoincrement, roomId text)");
		old.execSQL("create table yc_contacts_Tab(_id INTEGER primary key autoincrement, contacts_id text)");
		// Bound arguments keep the Chinese name as text; the cid 20001 is what readUserInfo must
		// later turn into the uid.
		old.execSQL("insert into user(cid, uname, token, type, sex) values(?, ?, ?, ?, ?)",
				new Object[] { "20001", "股海小白", "tk20001standin", "1", "1" });
		// A version below 16 makes the helper take its upgrade path on the next open instead of
		// creating the schema.
		old.setVersion(1);
		// The raw connection is closed so that only the app's helpers hold the file from here on.
		old.close();

		((UILApplication) app).readUserInfo();
		// The uid read back equals the cid text written above, and the token comes back unchanged,
		// so the old row survives the reading.
		assertEquals(20001, UILApplication.getInstance().getUid());
		assertEquals("tk20001standin", UILApplication.getInstance().getToken());

		SQLiteDatabase db = CommonDBManager.getInstance().openDatabase();
		try {
			assertEquals(16, db.getVersion());
			assertTrue(tables(db).contains("yc_qianyan_helper"));
			assertTrue(tables(db).contains("yc_msgTip_helper"));
			assertTrue(tables(db).contains("yc_qf_tab"));
			assertTrue(tables(db).contains("yc_sl_tab"));
			// None of these columns exist in the tables made above, so each check proves that one
			// upgrade step ran.
			assertTrue(columns(db, "user").contains("first_load"));
			assertTrue(columns(db, "mine_talk_tab").containsAll(Set.of("msgMark", "msgTypes", "msgData")));
			assertTrue(columns(db, "yc_group_room_tab").containsAll(Set.of("seeInfo", "addgad", "newMsgTip")));
			assertTrue(columns(db, "yc_contacts_Tab").containsAll(Set.of("contacts_localIcon", "isFriends")));
			assertTrue(columns(db, "mine_comment_Tab").containsAll(Set.of("types", "columnId", "issatisfy", "mark")));
			assertTrue(columns(db, "yc_qf_tab").contains("receiverNum"));
		} finally {
			CommonDBManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Collects every table name, including SQLite's own such as sqlite_sequence that autoincrement
	 * creates; callers only test membership, so the extra names do not matter.
	 */
	private static Set<String> tables(SQLiteDatabase db) {
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type = ?", new String[] { "table" });
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	private static Set<String> columns(SQLiteDatabase db, String table) {
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
		while (c.moveToNext()) {
			// The column is looked up by its name, since table_info returns several columns per
			// row.
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return names;
	}
}
