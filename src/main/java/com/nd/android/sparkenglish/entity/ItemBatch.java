/*
 * Plain holder grouping a timestamp, a text and an untyped item list.
 */
package com.nd.android.sparkenglish.entity;

import java.util.ArrayList;

public final class ItemBatch {
	public long timestamp;

	public String text;

	public ArrayList items;
}
