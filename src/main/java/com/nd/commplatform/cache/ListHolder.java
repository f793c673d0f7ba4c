/*
 * Carries three lists across a Parcel, writing them in a fixed order (first, second, third) that
 * ListHolderCreator reads back in the same order.
 */
package com.nd.commplatform.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListHolder implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ListHolderCreator();
	private ArrayList firstList = new ArrayList();
	private ArrayList secondList = new ArrayList();
	private List thirdList = new ArrayList();

	public final void setSecondList(ArrayList secondList) {
		this.secondList = secondList;
	}

	public final void setThirdList(List thirdList) {
		this.thirdList = thirdList;
	}

	public final void setFirstList(ArrayList firstList) {
		this.firstList = firstList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Reordering these writes without matching the reads in ListHolderCreator would hand each
		// list to the wrong setter; elements must be types that Parcel.writeList accepts.
		dest.writeList(firstList);
		dest.writeList(secondList);
		dest.writeList(thirdList);
	}
}
