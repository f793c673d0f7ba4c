/*
 * One consume record, passed between components as a Parcelable. CREATOR reads the four strings,
 * then the count, then the amount, in the order writeToParcel writes them. A field added or moved
 * on one side must change on the other. The getters use display names: getOrderNo returns the
 * serial, getTitle the app name, and getDetail and getDescription the product name.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A consume (pay) record: serial, app name, product name, time, count and amount. */
public final class NdPayRecord implements Parcelable {

	/**
	 * Builds an empty record and sets its private fields directly from the parcel.
	 */
	public static final Parcelable.Creator<NdPayRecord> CREATOR = new Parcelable.Creator<NdPayRecord>() {
		public NdPayRecord createFromParcel(Parcel in) {
			NdPayRecord record = new NdPayRecord();
			record.serialNumber = in.readString();
			record.appName = in.readString();
			record.productName = in.readString();
			record.createTime = in.readString();
			record.count = in.readInt();
			// The amount is a float, read after the count as it was written.
			record.amount = in.readFloat();
			return record;
		}

		public NdPayRecord[] newArray(int size) { return new NdPayRecord[size]; }
	};

	private String serialNumber;
	private String appName;
	private String productName;
	private String createTime;
	private int count;
	private float amount;

	public String getOrderNo() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public String getTitle() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getDetail() { return productName; }
	public String getDescription() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public float getAmount() { return amount; }
	public void setAmount(float amount) { this.amount = amount; }

	public int describeContents() { return 0; }

	/**
	 * The write order here is the contract with createFromParcel above.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serialNumber);
		out.writeString(appName);
		out.writeString(productName);
		out.writeString(createTime);
		out.writeInt(count);
		out.writeFloat(amount);
	}
}
