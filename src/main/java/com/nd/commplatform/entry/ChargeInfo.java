package com.nd.commplatform.entry;

/** Paging of a record query: page index (from 1) and page size. */
public final class ChargeInfo {

	private int pageIndex = 1;
	private int pageSize;

	public int getPageIndex() { return pageIndex; }
	public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
	public void setPageNo(int pageIndex) { this.pageIndex = pageIndex; }

	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
