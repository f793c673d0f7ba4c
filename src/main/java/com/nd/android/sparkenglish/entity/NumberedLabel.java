/*
 * Mutable record of an id, a label and a count, starting at 0, empty and 0.
 */
package com.nd.android.sparkenglish.entity;

public final class NumberedLabel {
	public int id = 0;
	public String label = "";
	public int count = 0;
}
