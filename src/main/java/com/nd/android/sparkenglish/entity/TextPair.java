/*
 * Mutable key/value pair of strings, both starting empty.
 */
package com.nd.android.sparkenglish.entity;

public final class TextPair {
	public String key = "";
	public String value = "";
}
