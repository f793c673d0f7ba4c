/*
 * Mutable key that pairs a string with an int and compares both values; the defaults are index 1
 * and key "0".
 */
package com.nd.commplatform.cache;

public final class StringIntKey {
	
	private int index = 1;
	private String key = "0";

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof StringIntKey)) {
			return false;
		}
		StringIntKey other = (StringIntKey) obj;
		return index == other.index && (key == null ? other.key == null : key.equals(other.key));
	}

	@Override
	public final int hashCode() {
		// Equal pairs build the same joined string, so hashCode agrees with equals; for example,
		// key "ab" with index 3 hashes "ab_3".
		StringBuilder sb = new StringBuilder(key);
		sb.append('_').append(index);
		return sb.toString().hashCode();
	}
}
