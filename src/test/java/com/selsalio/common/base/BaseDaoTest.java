/*
 * Tests BaseDao against an in-memory H2 database, using statements from mapper/ItemMapper.xml. The
 * table is created once per class and emptied before each test. The tests then insert, change,
 * read, page and delete rows by statement id. They also fix the return values for statement ids
 * that are not strings, and how a failing statement surfaces.
 */
package com.selsalio.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selsalio.common.base.dao.BaseDao;
import com.selsalio.common.util.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;

/**
 * BaseDao runs the statements of a mapper by id over an in-memory H2 database.
 */
public class BaseDaoTest {

	private static BaseDao dao = new BaseDao();

	@BeforeClass
	public static void start() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so the
		// table created below lasts for every test.
		dataSource.setURL("jdbc:h2:mem:basedao;DB_CLOSE_DELAY=-1");
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setMapperLocations(new Resource[] { new ClassPathResource("mapper/ItemMapper.xml") });
		dao.setSqlSessionFactory(factory.getObject());
		// No Spring container runs here, so afterPropertiesSet is called by hand after the session
		// factory is set, as a container would do.
		dao.afterPropertiesSet();
		dao.update("item.create");
	}

	@Before
	public void clear() throws Exception {
		// This runs before every test, so row counts and ids start from an empty table.
		dao.delete("item.deleteAll");
	}

	private static Map<String, Object> item(int id, String name) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", id);
		item.put("name", name);
		return item;
	}

	@Test
	public void insertsChangesReadsAndDeletesRows() throws Exception {
		assertEquals(1, dao.insert("item.insert", item(1, "one")));
		assertEquals(1, dao.insert("item.insert", item(2, "two")));
		assertEquals(Integer.valueOf(1), dao.update("item.rename", item(2, "deux")));

		Map<String, Object> row = dao.queryForObject("item.get", item(2, null));
		assertEquals("deux", row.get("name"));
		assertEquals(Integer.valueOf(2), dao.queryForObject("item.count"));
		List<Map<String, Object>> rows = dao.queryForList("item.list");
		assertEquals("one", rows.get(0).get("name"));
		// The map is keyed by each row's id column, so the Integer 2 finds the renamed row.
		Map<Object, Map<String, Object>> byId = dao.queryForMap("item.list", null, "id");
		assertEquals("deux", byId.get(2).get("name"));

		assertEquals(1, dao.delete("item.delete", item(1, null)));
		assertEquals(1, dao.queryForList("item.list", new HashMap<String, Object>()).size());
	}

	@Test
	public void paginatedQueriesReturnTheSlice() throws Exception {
		for (int i = 1; i <= 25; i++) {
			dao.insert("item.insert", item(i, "n" + i));
		}

		// With 25 rows, an offset of 10 and a size of 10 give ids 11 to 20, provided item.list
		// returns rows in id order.
		List<Map<String, Object>> slice = dao.queryForPaginatedList("item.list", null, 10, 10);
		assertEquals(10, slice.size());
		assertEquals(11, slice.get(0).get("id"));
		assertEquals(20, slice.get(9).get("id"));

		// An offset of 20 leaves only ids 21 to 25, so the page holds 5 rows; getResult is copied
		// into a list so the first row can be read by position.
		Page<Map<String, Object>> page = dao.queryForPaginated("item.list", null, 20, 10);
		assertEquals(5, page.getResult().size());
		assertEquals(21, ((Map<?, ?>) new ArrayList<Object>(page.getResult()).get(0)).get("id"));
	}

	@Test
	public void nonStringIdGivesMinusOneOrNull() throws Exception {
		// When the statement id is not a String, including null, calls that return a count give -1
		// and the other calls give null.
		assertEquals(-1, dao.insert(1, item(1, "one")));
		assertEquals(-1, dao.insert(null));
		assertEquals(-1, dao.delete(1));
		assertEquals(Integer.valueOf(-1), dao.update(1));
		assertNull(dao.update(1, item(1, "one")));
		assertNull(dao.queryForList(1));
		assertNull(dao.queryForObject(1, item(1, null)));
		assertNull(dao.queryForPaginatedList(null, null, 0, 10));
		assertNull(dao.queryForPaginated(1, null, 0, 10));
	}

	@Test
	public void failingStatementComesBackAsCheckedException() throws Exception {
		dao.insert("item.insert", item(1, "one"));
		try {
			// Reusing id 1 is expected to make this insert fail.
			dao.insert("item.insert", item(1, "again"));
			// fail throws AssertionError, which is not an Exception, so it escapes both catch
			// blocks. A bare DataAccessException fails the test; only another exception whose
			// cause is a DataAccessException passes.
			fail();
		} catch (DataAccessException e) {
			fail("not rewrapped");
		} catch (Exception e) {
			assertTrue(e.getCause() instanceof DataAccessException);
		}
	}
}
