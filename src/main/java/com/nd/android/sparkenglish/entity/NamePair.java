/*
 * Mutable pair of a name and an alias, both starting as empty strings.
 */
package com.nd.android.sparkenglish.entity;

public final class NamePair
{
	public String name = "";
	public String alias = "";
}
