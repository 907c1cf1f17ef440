/*
 * Runs DaoUtil against a fresh temporary SQLite file. open() creates every table once, and each
 * test then uses its own table, so the order the tests run in does not matter. The same reads and
 * writes run once through the pool and once through a Connection that the test takes and closes
 * itself, including batches and BLOB columns. Other tests fix what null, empty or failing SQL
 * returns, and the SQL pieces built for paging, date functions, last-insert ids and quoted
 * conditions.
 */
package com.vallavik.util.dao.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.dao.IDbOfSqlite;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.http.util.bean.HttpResponseBean;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DaoUtil on a SQLite pool and on a connection, and the SQL it builds.
 */
public class DaoUtilTest {
	/**
	 * One shared DaoUtil for all tests.
	 */
	private static final DaoUtil DAO = DaoUtil.getInstance();
	private static IDbPool pool;

	@BeforeAll
	static void open() throws Exception {
		// A new file on every run, so the autoincrement ids that the tests check always start at
		// 1.
		IDbOfSqlite db = DbOfSqlite.getInstance(File.createTempFile("dao", ".db").getPath());
		pool = db.getDbPool();
		DAO.execute("create table dao_row (id integer primary key autoincrement, name varchar(50), age integer)", pool);
		DAO.execute("create table conn_row (id integer primary key autoincrement, name varchar(50))", pool);
		DAO.execute("create table quote_row (name varchar(50), age integer)", pool);
		DAO.execute("create table blob_row (id integer primary key autoincrement, name varchar(50), photo blob)", pool);
		DAO.execute("create table unique_row (name varchar(50) unique)", pool);
	}

	@Test
	void readsAndWritesOnAPool() {
		String insert = "insert into dao_row (name, age) values (?, ?)";
		// create returns the number of rows affected.
		assertEquals(1, DAO.create(insert, List.of("a", 1), pool));
		assertEquals(2, DAO.create_batch(insert, List.of(List.of("b", 2), List.of("c", 3)), pool));
		// Rows a, b and c took ids 1 to 3. The fourth id is read through the sqlite last-insert
		// query and comes back as the string "4".
		assertEquals("4", DAO.create_returnId(insert, List.of("d", 4), pool, "sqlite"));
		assertEquals(4, DAO.getCount("select count(*) from dao_row", pool));
		assertEquals(1, DAO.getCount("select count(*) from dao_row where age > ?", List.of(3), pool));
		assertEquals("b", DAO.getMap("select name from dao_row where id = ?", List.of(2), pool).get("name"));
		assertEquals(4, DAO.getList("select * from dao_row", pool).size());
		assertEquals(2, DAO.getList("select * from dao_row where age < ?", List.of(3), pool).size());
		// getArray turns every column into a String, so age 1 reads as "1".
		assertArrayEquals(new String[] { "a", "1" }, DAO.getArray("select name, age from dao_row order by id", pool)[0]);
		// The aliases text and code map the columns onto the bean's properties; null means there
		// are no parameters.
		List<HttpResponseBean> beans = DAO.getList("select name as text, age as code from dao_row order by id", null, pool, HttpResponseBean.class);
		assertEquals("c", beans.get(2).getText());
		assertEquals(3, beans.get(2).getCode());

		assertEquals(1, DAO.update("update dao_row set age = ? where name = ?", List.of(10, "a"), pool));
		assertEquals(2, DAO.update_batch("update dao_row set age = ? where id = ?", List.of(List.of(20, 2), List.of(30, 3)), pool));
		// Ids 1 to 3 now have ages 10, 20 and 30, so the sum is 60. getCount returns the first
		// column even when it holds a sum.
		assertEquals(60, DAO.getCount("select sum(age) from dao_row where id < 4", pool));
		assertEquals(1, DAO.delete("delete from dao_row where id = ?", List.of(4), pool));
		assertEquals(2, DAO.delete_batch("delete from dao_row where id = ?", List.of(List.of(2), List.of(3)), pool));
		// Row 4 and rows 2 and 3 are gone, leaving only row 1.
		assertEquals(1, DAO.getCount("select count(*) from dao_row", pool));
	}

	@Test
	void readsAndWritesOnAConnection() throws Exception {
		// This connection belongs to the test and goes back through DAO.close in the finally
		// block.
		Connection conn = pool.getConnection();
		try {
			assertEquals(1, DAO.execute("insert into conn_row (name) values ('x')", conn));
			// The literal insert took id 1 in conn_row, so the insert with a parameter gets id 2.
			assertEquals("2", DAO.create_returnId("insert into conn_row (name) values (?)", List.of("y"), conn, "sqlite"));
			// Writing through a connection must leave it in auto-commit.
			assertTrue(conn.getAutoCommit());
			assertEquals(1, DAO.update("update conn_row set name = 'z' where id = 2", conn));
			assertEquals("z", DAO.getMap("select name from conn_row where id = 2", conn).get("name"));
			assertEquals(2, DAO.getList("select * from conn_row", conn).size());
			assertEquals(1, DAO.delete("delete from conn_row where name = 'x'", conn));
			assertEquals(1, DAO.getCount("select count(*) from conn_row", conn));
		} finally {
			DAO.close(conn);
		}
	}

	@Test
	void batchOnAConnectionCommitsByChunkAndRollsBackAFailedOne() throws Exception {
		// The unique column lets a later duplicate fail the batch on purpose.
		String insert = "insert into unique_row (name) values (?)";
		Connection conn = pool.getConnection();
		try {
			// "first" is now stored, so inserting it again must break the unique constraint.
			assertEquals(1, DAO.create_batch(insert, List.of(List.of("first")), conn));
			assertTrue(conn.getAutoCommit());
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int i = 0; i < 500; i++) {
				rows.add(List.of("n" + i));
			}
			// That makes 502 rows. The first 500 go through as one chunk. The second chunk holds
			// "late" and the duplicate "first", fails and is rolled back as a whole, so 500 is
			// returned and "late" is missing.
			rows.add(List.of("late"));
			rows.add(List.of("first"));
			assertEquals(500, DAO.create_batch(insert, rows, conn));
			assertTrue(conn.getAutoCommit());
			assertEquals(501, DAO.getCount("select count(*) from unique_row", conn));
			// The count runs through the pool, not this connection, so it shows that the rollback
			// holds beyond this connection.
			assertEquals(0, DAO.getCount("select count(*) from unique_row where name = 'late'", pool));
		} finally {
			DAO.close(conn);
		}
	}

	@Test
	void blobsAreWrittenAndReadBack() throws Exception {
		byte[] photo = { 1, 2, 3, (byte) 0xff, 0 };
		// The byte[] overload binds the array as the only parameter, with 0xff and a trailing 0
		// included.
		assertEquals(1, DAO.create("insert into blob_row (name, photo) values ('p', ?)", photo, pool));
		String select = "select photo from blob_row where name = ?";
		// The same BLOB is read back as bytes, as a stream, and as maps keyed by the first column.
		assertArrayEquals(photo, DAO.getBtyeOfBLOB(select, List.of("p"), pool));
		assertArrayEquals(photo, DAO.getInputStreamOfBLOB(select, List.of("p"), pool).readAllBytes());
		assertArrayEquals(photo, DAO.getByteMapOfBlob("select name, photo from blob_row", null, pool).get("p"));
		assertArrayEquals(photo, DAO.getInputStreamMapOFBlob("select name, photo from blob_row", null, pool).get("p").readAllBytes());

		byte[] other = { 9, 8 };
		// The returned id is a String and goes straight back in as a query parameter.
		String id = DAO.create_returnId("insert into blob_row (name, photo) values ('q', ?)", other, pool, "sqlite");
		assertArrayEquals(other, DAO.getBtyeOfBLOB("select photo from blob_row where id = ?", List.of(id), pool));
		assertEquals(1, DAO.update("update blob_row set photo = ? where name = 'p'", other, pool));
		assertArrayEquals(other, DAO.getBtyeOfBLOB(select, List.of("p"), pool));
		// The same BLOB writes and reads are repeated on one connection.
		Connection conn = pool.getConnection();
		assertEquals(1, DAO.create("insert into blob_row (name, photo) values ('r', ?)", photo, conn));
		assertEquals(1, DAO.update("update blob_row set photo = ? where name = 'r'", other, conn));
		assertArrayEquals(other, DAO.getInputStreamOfBLOB(select, List.of("r"), conn).readAllBytes());
		// Row p was updated through the pool, and this connection sees that change.
		assertArrayEquals(other, DAO.getBtyeOfBLOB(select, List.of("p"), conn));
		DAO.close(conn);
	}

	@Test
	void nullEmptyOrFailingSqlDoesNothing() {
		// Null or empty SQL never reaches the database. Counts give 0, lists and maps come back
		// empty, arrays have length 0, and single results are null.
		assertEquals(0, DAO.execute(null, pool));
		assertEquals(0, DAO.getCount("", pool));
		assertEquals(0, DAO.update(null, List.of(), pool));
		assertEquals(0, DAO.create_batch("", List.of(), pool));
		assertTrue(DAO.getList("", pool).isEmpty());
		assertTrue(DAO.getMap(null, pool).isEmpty());
		assertEquals(0, DAO.getArray("", pool).length);
		assertNull(DAO.getBtyeOfBLOB(null, null, pool));
		assertNull(DAO.create_returnId("", List.of(), pool, "sqlite"));
		// A missing table causes an SQL error that comes back as an empty list or 0 and is not
		// thrown.
		assertTrue(DAO.getList("select * from no_such_table where id = ?", List.of(1), pool).isEmpty());
		assertEquals(0, DAO.update("update no_such_table set name = ?", List.of("x"), pool));
	}

	@Test
	void sqlPiecesFollowTheDatabaseType() {
		// Page 3 with size 5 starts at offset (3−1)×5 = 10. Page 0 is treated as the first page,
		// offset 0. For Oracle, page 2 with size 5 covers ROWNUM 6 to 10.
		assertEquals(" limit 10, 5", DAO.getPageConditon("sqlite", 3, 5));
		assertEquals(" limit 0, 5", DAO.getPageConditon("mysql", 0, 5));
		assertEquals(" and ROWNUM > 5 and ROWNUM <= 10", DAO.getPageConditon("oracle", 2, 5));
		assertEquals("CURRENT_TIMESTAMP", DAO.getDefaultDateTimeFunctionName("sqlite"));
		// The type is trimmed before it is matched; null gives an empty string.
		assertEquals("now()", DAO.getDefaultDateTimeFunctionName(" mysql "));
		assertEquals("", DAO.getDefaultDateTimeFunctionName(null));
		assertEquals(" select last_insert_rowid() as id", DAO.getReturnIdSql("sqlite"));
		assertEquals(" select last_insert_id() as id limit 1", DAO.getReturnIdSql("mysql"));
		// An empty database type gives no SQL at all.
		assertEquals("", DAO.getReturnIdSql(""));
	}

	@Test
	void conditionsQuoteTheirValues() {
		// An exact match trims the value and quotes it. Passing false gives a like with % on both
		// sides. A null value adds nothing.
		assertEquals(" and name = 'a'", DAO.getConditionByField("name", " a ", true));
		assertEquals(" and name like '%a%'", DAO.getConditionByField("name", "a", false));
		assertEquals("", DAO.getConditionByField("name", null, true));
		// Dates are widened to whole days: a start date gets 00:00:00 and an end date gets
		// 23:59:59. When both are given, a trailing space follows. Blank or null on both sides
		// gives nothing.
		assertEquals(" and dt <= '2024-01-31 23:59:59'", DAO.getConditionByDate("dt", "", "2024-01-31"));
		assertEquals(" and dt >= '2024-01-01 00:00:00'", DAO.getConditionByDate("dt", "2024-01-01", null));
		assertEquals(" and dt >= '2024-01-01 00:00:00' and dt <= '2024-01-31 23:59:59' ",
				DAO.getConditionByDate("dt", "2024-01-01", "2024-01-31"));
		assertEquals("", DAO.getConditionByDate("dt", null, " "));

		// The quote in O'Brien must be doubled in the built condition or the query would fail.
		// Reading age 7 back shows that it is.
		DAO.execute("insert into quote_row (name, age) values ('O''Brien', 7)", pool);
		String condition = DAO.getConditionByField("name", "O'Brien", true);
		assertEquals(7, DAO.getMap("select age from quote_row where 1=1" + condition, pool).get("age"));
	}
}
