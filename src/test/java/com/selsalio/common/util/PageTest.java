/*
 * Checks Page's page-count arithmetic, its previous and next page numbers at the first and last
 * page, its zero-based row offset, and the constructor raising a page number or size below 1 to 1.
 */
package com.selsalio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class PageTest {

	@Test
	public void countsPagesAndMovesBetweenThem() {
		Page<String> first = new Page<String>(1, 25, 10, new ArrayList<String>());
		// 25 rows at 10 per page: 2 full pages plus 5 rows, so 3 pages.
		assertEquals(3, first.getTotalPageCount());
		assertFalse(first.hasPreviousPage());
		// No previous page exists, so the previous number stays at 1 rather than 0.
		assertEquals(1, first.getPreviousPageNo());
		assertEquals(2, first.getNextPageNo());

		Page<String> last = new Page<String>(3, 25, 10, new ArrayList<String>());
		assertFalse(last.hasNextPage());
		// At the last page the next number stays at 3.
		assertEquals(3, last.getNextPageNo());
		assertEquals(2, last.getPreviousPageNo());

		// 20 rows at 10 per page divide exactly, so no partial page is added.
		assertEquals(2, new Page<String>(1, 20, 10, null).getTotalPageCount());
		assertFalse(new Page<String>().hasNextPage());
	}

	@Test
	public void startOfPageIsTheZeroBasedOffset() {
		assertEquals(20, Page.getStartOfPage(3, 10));
		// Without a size, page 2 starts at row 10, i.e. (2 - 1) × 10.
		assertEquals(10, Page.getStartOfPage(2));
	}

	@Test
	public void constructorRaisesPageAndSizeToOne() {
		// Page 0 and size 0 both become 1, so 5 rows give 5 pages and page 1 has a next page.
		Page<String> page = new Page<String>(0, 5, 0, null);
		assertEquals(Integer.valueOf(1), page.getPageNo());
		assertEquals(1, page.getPageSize());
		assertEquals(5, page.getTotalPageCount());
		assertTrue(page.hasNextPage());
	}
}
