// Stand-in for the core library me.samuel81.core (stubs/, see README): a list seen one page at a
// time; the first page is 0.
package me.samuel81.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PaginatedArrayList {

	private final List<Object> list;
	private final int pageSize;
	private int page;

	public PaginatedArrayList(Collection<?> list, int pageSize) {
		this.list = new ArrayList<>(list);
		this.pageSize = pageSize;
	}

	public void gotoPage(int page) {
		this.page = page;
	}

	/** The number of elements on the current page. */
	public int size() {
		return Math.max(0, Math.min(pageSize, list.size() - page * pageSize));
	}

	/** The index-th element of the current page. */
	public Object get(int index) {
		return list.get(page * pageSize + index);
	}

	public boolean isNextPageAvailable() {
		return (page + 1) * pageSize < list.size();
	}

	public boolean isPreviousPageAvailable() {
		return page > 0;
	}
}
