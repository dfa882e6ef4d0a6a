/*
 * Holds one page of query results with its page number, page size, total row count and a free-form
 * parameter map, and derives navigation from them. The page count, the next and previous checks
 * and the next and previous numbers all build on getTotalPageCount, so they rely on pageSize and
 * totalCount being set consistently.
 */
package com.selsalio.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Page<T> {

	private final static Integer DEFAULT_PAGE_SIZE = 10;

	private Integer pageSize = DEFAULT_PAGE_SIZE;

	private Collection<T> data;

	private Integer pageNo = 0;

	private Long totalCount = 0l;

	private Map<String, Object> parm = new HashMap<String, Object>();

	public Page() {
		this(0, 0, DEFAULT_PAGE_SIZE, new ArrayList<T>());
	}

	/**
	 * A page number or size below 1 is raised to 1, so the default constructor yields page 1 of
	 * size 10 with an empty list.
	 */
	public Page(int pageNo, long totalSize, int pageSize, Collection<T> data) {
		if (pageSize < 1) {
			pageSize = 1;
		}
		this.pageSize = pageSize;
		if (pageNo < 1) {
			pageNo = 1;
		}
		this.pageNo = pageNo;
		if (totalCount != null) {
			this.totalCount = totalSize;
		}
		this.data = data;
	}

	public long getTotalCount() {
		return this.totalCount;
	}

	/**
	 * This is ceiling division: 25 rows at size 10 give 2 with remainder 5, so 3 pages, and 0 rows
	 * give 0 pages.
	 */
	public long getTotalPageCount() {
		if (totalCount % pageSize == 0) {
			return totalCount / pageSize;
		} else {
			return totalCount / pageSize + 1;
		}
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public Collection<?> getResult() {
		return data;
	}

	public void setResult(Collection<T> data) {
		this.data = data;
	}

	public boolean hasNextPage() {
		return this.getPageNo() < this.getTotalPageCount();
	}

	public boolean hasPreviousPage() {
		return (this.getPageNo() > 1);
	}

	/**
	 * On the last page this returns the current number rather than one past it.
	 */
	public long getNextPageNo() {
		if (hasNextPage()) {
			return this.getPageNo() + 1;
		} else {
			return this.getPageNo();
		}
	}

	public long getPreviousPageNo() {
		if (hasPreviousPage()) {
			return this.getPageNo() - 1;
		} else {
			return this.getPageNo();
		}
	}

	/**
	 * Gives the zero-based row offset of a one-based page, so page 3 of size 10 starts at 20.
	 */
	public static int getStartOfPage(int pageNo, int pageSize) {
		return (pageNo - 1) * pageSize;
	}

	protected static int getStartOfPage(int pageNo) {
		return getStartOfPage(pageNo, DEFAULT_PAGE_SIZE);
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Object> getParm() {
		return parm;
	}

	public void setParm(Map<String, Object> parm) {
		this.parm = parm;
	}

}
