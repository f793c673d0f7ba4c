/*
 * Named time span given by start and end times held as longs.
 */
package com.nd.android.sparkenglish.entity;

public final class TimeRange {
	public String label; // 区间名称

	public long startTime; // 起始时间

	public long endTime; // 结束时间
}
