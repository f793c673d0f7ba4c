/*
 * Rebuilds a ListHolder from a Parcel by reading its three lists in the order writeToParcel wrote
 * them.
 */
package com.nd.commplatform.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class ListHolderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		ListHolder listHolder = new ListHolder();
		// Elements are resolved with the system class loader, so each element's class must be
		// loadable by it.
		listHolder.setFirstList(source.readArrayList(ClassLoader
				.getSystemClassLoader()));
		listHolder.setSecondList(source.readArrayList(ClassLoader
				.getSystemClassLoader()));
		listHolder.setThirdList((List) source.readArrayList(ClassLoader
				.getSystemClassLoader()));
		return listHolder;
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}
}
