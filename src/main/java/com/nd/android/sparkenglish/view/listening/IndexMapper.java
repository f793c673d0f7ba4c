/*
 * Maps one integer index to another through its single method, mapIndex.
 */
package com.nd.android.sparkenglish.view.listening;

public interface IndexMapper {

	int mapIndex(int index);
	
}
