/*
 * Needs a local MySQL-compatible server with an empty root password and the project's default db
 * config file. createTable rebuilds util_person over plain JDBC and then loads and refreshes
 * DbOfMySql so the new table is known. The tests cover table lookup by name, lookups staying
 * non-null during repeated refreshes, the stamps and derived fields TableAction adds on add and
 * read, the factory's choice by database type, and DBCP pools cached by name and shut down.
 */
package com.vallavik.util.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.dao.ITableAction;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.impl.bean.DbBean;
import com.vallavik.util.dao.impl.bean.DbcpBean;
import com.vallavik.util.dao.util.DbConstant;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Row handlers, timestamps, DbOfMySql, TableDaoFactory and the DBCP pool on the machine's MariaDB,
 * through the shipped db.xml.
 */
public class MySqlTest {
	private static final DaoUtil DAO = DaoUtil.getInstance();
	/**
	 * This JDBC URL is used outside any pool, to set up tables and to check commits from a
	 * separate connection.
	 */
	private static final String URL = "jdbc:mysql://localhost:3306/test?treatMysqlDatetimeAsTimestamp=true&useOldAliasMetadataBehavior=true";
	private static DbOfMySql db;

	@BeforeAll
	static void createTable() throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "root", "")) {
			// The table is dropped and recreated so each run starts empty.
			conn.createStatement().execute("drop table if exists util_person");
			conn.createStatement().execute("create table util_person (id int primary key auto_increment, name varchar(50),"
					+ " birthday date, sex char(1), status char(1), create_dt datetime, last_update_dt datetime)");
		}
		db = DbOfMySql.getInstance(DbConstant.DEFAULT_CONFIG_FILE_NAME);
		// Refreshing after getInstance makes sure the table just created is in the table map, even
		// if the instance was built earlier.
		db.refresh(DbConstant.DEFAULT_CONFIG_FILE_NAME);
	}

	@Test
	void tablesComeFromTheConfiguredDatabase() {
		// Instances are cached by file name, so the literal "db.xml" returns the same object as
		// the default name. A blank name gives null.
		assertSame(db, DbOfMySql.getInstance("db.xml"));
		assertNull(DbOfMySql.getInstance(" "));
		ITableAction action = db.getTableActionMap().get("util_person");
		assertNotNull(action);
		ITableDao dao = db.getTableDao("util_person");
		assertSame(action.getDao(), dao);
		assertEquals("id", dao.getPrimaryKey());
		// Fields are listed in column order, separated by commas without spaces.
		assertEquals("id,name,birthday,sex,status,create_dt,last_update_dt", dao.getFields());
		assertEquals("mysql", dao.getDbType());
	}

	@Test
	void tablesStayReadableDuringARefresh() throws Exception {
		AtomicBoolean missed = new AtomicBoolean();
		// The reader looks the table up nonstop while refresh runs five times. A single null would
		// mean the table map was briefly missing the table during a rebuild.
		Thread reader = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				if (db.getTableAction("util_person") == null) {
					missed.set(true);
				}
			}
		});
		reader.start();
		for (int i = 0; i < 5; i++) {
			db.refresh(DbConstant.DEFAULT_CONFIG_FILE_NAME);
		}
		// Interrupt first, then join, so the flag is read only after the reader has stopped.
		reader.interrupt();
		reader.join();
		assertFalse(missed.get());
	}

	@Test
	void rowsAreStampedAndComeBackWithDerivedFields() {
		ITableAction action = db.getTableAction("util_person");
		// Thirty years ago today, so the computed age is exactly 30.
		String birthday = LocalDate.now().minusYears(30).toString();
		Map<String, Object> row = new HashMap<String, Object>(Map.of("name", "mei", "birthday", birthday, "sex", "2", "status", "1"));
		String id = action.add(row);
		// add writes create_dt and last_update_dt into the caller's own map.
		assertTrue(row.containsKey("create_dt") && row.containsKey("last_update_dt"));

		Map<String, Object> read = action.getBean(id);
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		assertEquals(now, read.get("create_date"));
		assertTrue(((String) read.get("create_date_time")).matches(now + " \\d\\d:\\d\\d:\\d\\d"));
		// create_date_time is the create date and the create time joined by one space.
		assertEquals(read.get("create_date_time"), read.get("create_date") + " " + read.get("create_time"));
		assertEquals(birthday, read.get("birthday_date"));
		assertEquals(30, read.get("age"));
		assertEquals("女", read.get("sex_name"));
		assertEquals("正常", read.get("status_name"));

		// A create_dt given by the caller is kept, while last_update_dt still gets today. Codes 9
		// and 0 get their own labels, and with no birthday the age is 0.
		Map<String, Object> old = new HashMap<String, Object>(Map.of("name", "old", "sex", "9", "status", "0",
				"create_dt", "2020-01-02 03:04:05"));
		String oldId = action.add(old);
		Map<String, Object> oldRead = action.getBean(oldId);
		assertEquals("2020-01-02 03:04:05", oldRead.get("create_date_time"));
		assertEquals("2020年01月02日", DAO.getFormatDateOfChinese(oldRead, "create_dt"));
		assertEquals(now, oldRead.get("last_update_date"));
		assertEquals("未说明", oldRead.get("sex_name"));
		assertEquals("禁用", oldRead.get("status_name"));
		assertEquals(0, oldRead.get("age"));

		List<Map<String, Object>> list = action.getListByField("name", "mei");
		// index_key numbers the listed rows starting at 1.
		assertEquals(1, list.get(0).get("index_key"));
	}

	@Test
	void factoryGivesTheTableDaoForMySql() {
		// The factory chooses by the type held in DbBean. With mysql it returns the same TableDao
		// that DbOfMySql holds; with sqlite it finds no DAO for this MySQL table.
		DbBean.getInstance().setDbType("mysql");
		assertSame(db.getTableDao("util_person"), new TableDaoFactory().getDao("util_person"));
		DbBean.getInstance().setDbType("sqlite");
		assertNull(new TableDaoFactory().getDao("util_person"));
	}

	@Test
	void poolsAreSharedByNameAndBackInAutoCommit() throws Exception {
		// The config file is written to the working directory. Each & in the URL must be written
		// as &amp; to be valid inside XML.
		Files.writeString(new File("dbcp_test.xml").toPath(), "<db><driver>com.mysql.cj.jdbc.Driver</driver><url>" + URL.replace("&", "&amp;")
				+ "</url><user>root</user><password></password></db>");
		DBCP pool = DBCP.getInstance("dbcp_test.xml");
		// Pools are cached by config file name.
		assertSame(pool, DBCP.getInstance("dbcp_test.xml"));
		DAO.execute("create table if not exists util_commit (id int primary key auto_increment, n int)", pool);
		String id = DAO.create_returnId("insert into util_commit (n) values (?)", List.of(1), pool, "mysql");
		Connection conn = pool.getConnection();
		// A connection handed out after create_returnId must be back in auto-commit.
		assertTrue(conn.getAutoCommit());
		DAO.close(conn);
		assertEquals(1, DAO.update("update util_commit set n = 2 where id = " + id, pool));
		// The row is read on a separate connection, so the new value shows only if the update was
		// committed.
		try (Connection other = DriverManager.getConnection(URL, "root", "")) {
			ResultSet rs = other.createStatement().executeQuery("select n from util_commit where id = " + id);
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}

		DbcpBean bean = new DbcpBean();
		bean.setDriverClassName("com.mysql.cj.jdbc.Driver");
		bean.setUrl(URL);
		bean.setUserName("root");
		bean.setPassword("");
		DBCP beanPool = DBCP.getInstance("util_bean_pool", bean);
		// A name already in use returns the existing pool and ignores the new bean. An empty name
		// gives null.
		assertSame(beanPool, DBCP.getInstance("util_bean_pool", new DbcpBean()));
		assertEquals(1, DAO.getCount("select count(*) from util_commit where id = " + id, beanPool));
		assertNull(DBCP.getInstance("", bean));
		beanPool.shutdown();
		// After shutdown the pool hands out no connection.
		assertNull(beanPool.getConnection());
		// Finds the threads running DBCP$ThreadMonitor code by scanning the stack of every live
		// thread.
		List<Thread> monitors = Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith("DBCP$ThreadMonitor")))
				.map(Map.Entry::getKey).toList();
		assertFalse(monitors.isEmpty());
		assertTrue(monitors.stream().allMatch(Thread::isDaemon)); // they keep no process alive
	}
}
