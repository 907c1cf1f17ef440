/*
 * Uses one temporary SQLite file for all tests. open() creates the tables through the first
 * DbOfSqlite instance, refreshes it so they are registered, and checks that getInstance returns
 * the same instance for that path. The tests cover TableDao reads and writes by id, by condition
 * and in batches, the TableDao setters, TableAction lookups by field and by date range and its
 * deletes, date stamps on datetime columns, and paging through PageBean. Most tests have a table
 * of their own; the refresh and setter tests add more tables while running.
 */
package com.vallavik.util.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.dao.IDbOfSqlite;
import com.vallavik.util.dao.ITableAction;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.page.bean.PageBean;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tables of a SQLite file through DbOfSqlite, TableDao, TableAction and Page.
 */
public class SqliteTableTest {
	private static String file;
	private static IDbOfSqlite db;

	@BeforeAll
	static void open() throws Exception {
		file = File.createTempFile("table", ".db").getPath();
		IDbOfSqlite first = DbOfSqlite.getInstance(file);
		for (String table : new String[] { "dao_person", "action_person", "page_row", "empty_row" }) {
			// Four tables share one shape. joined is varchar(19), just long enough for "yyyy-MM-dd
			// HH:mm:ss" text.
			DaoUtil.getInstance().execute("create table " + table
					+ " (id integer primary key autoincrement, name varchar(50), age integer, joined varchar(19))", first.getDbPool());
		}
		DaoUtil.getInstance().execute("create table stamp_person (id integer primary key autoincrement, name varchar(50),"
				+ " birthday date, create_dt datetime, last_update_dt datetime)", first.getDbPool());
		// Tables created after the instance was built show up only after refresh.
		first.refresh(file);
		db = DbOfSqlite.getInstance(file);
		assertSame(first, db);
	}

	/**
	 * Builds a mutable row without an id, so an insert takes the next autoincrement id; joined may
	 * be null.
	 */
	private static Map<String, Object> person(String name, int age, String joined) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("age", age);
		row.put("joined", joined);
		return row;
	}

	@Test
	void tablesAreFoundAndRefreshed() {
		ITableDao dao = db.getTableDao("dao_person");
		assertEquals("id", dao.getPrimaryKey());
		assertEquals("id,name,age,joined", dao.getFields());
		assertEquals("sqlite", dao.getDbType());
		assertNull(db.getTableAction("late_table"));

		DaoUtil.getInstance().execute("create table [late_table] ([id] integer primary key autoincrement, [title] text unique)", db.getDbPool());
		DaoUtil.getInstance().execute("create index late_index on late_table (title)", db.getDbPool());
		db.refresh(file);
		assertEquals("id,title", db.getTableDao("late_table").getFields());
		assertNull(db.getTableDao("no_such_table"));
		assertNull(db.getTableDao("late_index"));
	}

	@Test
	void tableDaoCreatesReadsUpdatesAndDeletes() {
		ITableDao dao = db.getTableDao("dao_person");
		String id = dao.create(person("ann", 30, "2024-01-05 10:00:00"));
		// This is the first row of a fresh table, so its id is "1".
		assertEquals("1", id);
		assertEquals(2, dao.create_batch(List.of(person("bob", 40, null), person("cid", 50, null))));
		assertEquals(3, dao.count());
		assertEquals(3, dao.list().size());
		assertEquals("ann", dao.read(id).get("name"));
		// Conditions start with "where", and the list fills their ? marks. Of ages 30, 40 and 50,
		// only one is above 45.
		assertEquals("bob", dao.readByCondition("where age = ?", List.of(40)).get("name"));
		assertEquals(1, dao.countByCondition("where age > ?", List.of(45)));
		assertTrue(dao.isExistByCondition("where name = 'cid'"));
		assertFalse(dao.isExistByCondition("where name = ?", List.of("zed")));

		Map<String, Object> ann = dao.read(id);
		ann.put("age", 31);
		// update writes the map back, finding the row by its id key.
		assertTrue(dao.update(ann));
		assertEquals(31, dao.read(id).get("age"));
		assertTrue(dao.updateByCondition(new HashMap<String, Object>(Map.of("age", 41)), "where name = ?", List.of("bob")));
		// Each map in update_batch carries an id and only the columns to change.
		assertEquals(2, dao.update_batch(List.of(new HashMap<String, Object>(Map.of("id", 2, "age", 42)),
				new HashMap<String, Object>(Map.of("id", 3, "age", 52)))));
		assertEquals(42, dao.readByCondition("where id = 2").get("age"));

		Map<String, Object> dee = person("dee", 60, null);
		// A map without an id is inserted. dee's row is then read back with its id, so the second
		// call updates it and the count stays at 4: ann, bob, cid and dee.
		dao.create_or_update(dee);
		assertTrue(dao.isExistByCondition("where name = 'dee'"));
		Map<String, Object> deeRow = dao.readByCondition("where name = 'dee'");
		deeRow.put("age", 61);
		dao.create_or_update(deeRow);
		assertEquals(4, dao.count());
		assertEquals(61, dao.readByCondition("where name = 'dee'").get("age"));

		assertTrue(dao.delete(id));
		// Deleting an id that is already gone returns false.
		assertFalse(dao.delete(id));
		// delete also accepts a whole row map.
		assertTrue(dao.delete(dao.read("2")));
		assertTrue(dao.deleteByCondition("where name = ?", List.of("cid")));
		assertEquals(1, dao.delete_batch(List.of(deeRow)));
		assertEquals(0, dao.count());
	}

	@Test
	void tableAndKeySettersReachTheSql() {
		for (String table : new String[] { "setter_a", "setter_b" }) {
			DaoUtil.getInstance().execute("create table " + table + " (id integer primary key autoincrement, code varchar(10), name varchar(50))", db.getDbPool());
		}
		// Built by hand on setter_a and then pointed at setter_b. setter_a staying empty shows
		// that the insert SQL uses the new name.
		TableDao dao = new TableDao("setter_a", "id", "id,code,name", "sqlite", db.getDbPool());
		dao.setTableName("setter_b");
		dao.create(new HashMap<String, Object>(Map.of("code", "k1", "name", "old")));
		assertEquals(0, DaoUtil.getInstance().getCount("select count(*) from setter_a", db.getDbPool()));
		// With code as the key, update finds the row by k1 even though the map has no id.
		dao.setPrimaryKey("code");
		assertTrue(dao.update(new HashMap<String, Object>(Map.of("code", "k1", "name", "new"))));
		assertEquals("new", dao.readByCondition("where code = 'k1'").get("name"));
	}

	@Test
	void textDatesAreStampedAndRead() {
		// stamp_person has real datetime columns, unlike the varchar joined column in the other
		// tables.
		ITableAction action = db.getTableAction("stamp_person");
		String birthday = LocalDate.now().minusYears(30).toString();
		Map<String, Object> read = action.getBean(action.add(new HashMap<String, Object>(Map.of("name", "mei", "birthday", birthday))));
		assertTrue(((String) read.get("create_date_time")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The stored create_dt text already has the combined date-and-time format.
		assertEquals(read.get("create_dt"), read.get("create_date_time"));
		assertEquals(read.get("last_update_date_time"), read.get("last_update_date") + " " + read.get("last_update_time"));
		assertEquals(birthday, read.get("birthday_date"));
		assertEquals(30, read.get("age"));
	}

	@Test
	void tableActionFindsByFieldDateAndRemoves() {
		ITableAction action = db.getTableAction("action_person");
		// The joined dates are 5 January, 10 February and 15 March 2024.
		action.add(person("ann", 30, "2024-01-05 10:00:00"));
		action.add(person("anna", 31, "2024-02-10 10:00:00"));
		action.add(person("bob", 40, "2024-03-15 10:00:00"));

		assertEquals(3, action.getList().size());
		// An exact match finds only ann. With false, like also matches anna. A blank value adds no
		// condition, so all three rows come back.
		assertEquals(1, action.getListByField("name", "ann").size());
		assertEquals(2, action.getListByField("name", "ann", false).size());
		assertEquals(3, action.getListByField("name", " ").size());
		// An end date alone reaches 2024-01-05 23:59:59 and finds ann. A start of 2024-02-10 finds
		// anna and bob. The February range finds anna. No dates at all return every row.
		assertEquals(1, action.getListByDate("joined", "", "2024-01-05").size());
		assertEquals(2, action.getListByDate("joined", "2024-02-10", "").size());
		assertEquals(1, action.getListByDate("joined", "2024-02-01", "2024-02-28").size());
		assertEquals(3, action.getListByDate("joined", null, null).size());
		assertEquals(2, action.getCountByDate("joined", "2024-02-10", null));
		assertEquals(3, action.getCount());
		assertEquals(2, action.getCountByField("name", "ann", false));
		assertEquals(3, action.getCountByField("name", ""));
		assertEquals("bob", action.getBean("3").get("name"));
		assertEquals(31, action.getBeanByField("name", "anna").get("age"));
		// like %an% matches both ann and anna, and ann is the row returned.
		assertEquals("ann", action.getBeanByField("name", "an", false).get("name"));
		assertTrue(action.getBeanByField("name", "").isEmpty());
		// Keys come from the first column and values from the second; ids become String keys.
		assertEquals(Map.of("1", "ann", "2", "anna", "3", "bob"), action.getMap("id", "name"));
		// Only rows where name equals ann are used.
		assertEquals(Map.of("ann", 30), action.getMapByField("name", "age", "name", "ann"));
		assertTrue(action.isExist("name", "bob"));
		assertFalse(action.isExist("name", ""));

		Map<String, Object> bob = action.getBean("3");
		bob.put("age", 41);
		assertTrue(action.edit(bob));
		// A blank value deletes nothing; it does not delete every row.
		assertFalse(action.delByField("name", " "));
		// like %bo% removes bob.
		assertTrue(action.delByField("name", "bo", false));
		action.add(person("cid", 50, null));
		action.add(person("dee", 60, null));
		// A comma-separated id list with a trailing comma removes ids 1 and 2, ann and anna.
		assertEquals(2, action.delBatch("1,2,"));
		assertEquals(1, action.delBatch(List.of(action.getBeanByField("name", "cid"))));
		assertTrue(action.del(String.valueOf(action.getBeanByField("name", "dee").get("id"))));
		assertEquals(0, action.getCount());
	}

	@Test
	void pagesSplitTheRows() {
		ITableAction action = db.getTableAction("page_row");
		// Seven rows with ages 1 to 7.
		for (int i = 1; i <= 7; i++) {
			action.add(person("p" + i, i, null));
		}
		List<Integer> sizes = new ArrayList<Integer>();
		for (int page = 1; page <= 3; page++) {
			// The select, from and trailing parts of the query are passed separately.
			PageBean bean = action.getPage(page, 3, "select *", "from page_row", "order by id");
			sizes.add(bean.getRecordCount());
			assertEquals(7, bean.getTotalRecordCount());
			assertEquals(3, bean.getTotalPageCount());
			assertEquals(page < 3, bean.hasNextPage());
			assertEquals(page > 1, bean.hasPreviousPage());
		}
		// Seven rows in pages of three: 3, 3, then 1 on the last page, three pages in all.
		assertEquals(List.of(3, 3, 1), sizes);
		assertEquals("p7", action.getPage(3, 3, "select *", "from page_row", "order by id").getRecordList().get(0).get("name"));
		// A where clause in the trailing part also limits the total: only ages 6 and 7 remain.
		assertEquals(2, action.getPage(1, 3, "select *", "from page_row", "where age > 5").getTotalRecordCount());

		// An empty table gives zero counts and no next page.
		PageBean empty = db.getTableAction("empty_row").getPage(1, 3, "select *", "from empty_row", "");
		assertEquals(0, empty.getRecordCount());
		assertEquals(0, empty.getTotalRecordCount());
		assertFalse(empty.hasNextPage());
	}
}
