/*
 * Groups one query result: the records of a page, the ChargeInfo paging that asked for it, and the
 * server's total. Example: a total of 45 with a page size of 20 gives 3 pages. setList,
 * setChargeInfo and setPageInfo are alias setters.
 */
package com.nd.commplatform.entry;

import java.util.List;

/** One page of records with its paging and the total count on the server. */
public final class RecordPage {

	private List records;
	private ChargeInfo pageParam;
	private int totalCount;

	public List getRecords() { return records; }
	public void setRecords(List records) { this.records = records; }
	public void setList(List records) { this.records = records; }

	public ChargeInfo getPageParam() { return pageParam; }
	public void setPageParam(ChargeInfo pageParam) { this.pageParam = pageParam; }
	public void setChargeInfo(ChargeInfo pageParam) { this.pageParam = pageParam; }
	public void setPageInfo(ChargeInfo pageParam) { this.pageParam = pageParam; }

	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
}
