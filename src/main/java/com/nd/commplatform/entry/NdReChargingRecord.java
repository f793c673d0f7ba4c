/*
 * One recharge record carried as a Parcelable. CREATOR and writeToParcel agree on the order
 * serial, date, description, amount, and either one changes only with the other. getOrderNo
 * returns the serial and getTime the date, matching the getter names NdPayRecord uses.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A recharge record: serial, date, description and amount. */
public final class NdReChargingRecord implements Parcelable {

	public static final Parcelable.Creator<NdReChargingRecord> CREATOR = new Parcelable.Creator<NdReChargingRecord>() {
		public NdReChargingRecord createFromParcel(Parcel in) {
			NdReChargingRecord record = new NdReChargingRecord();
			record.serialNo = in.readString();
			record.date = in.readString();
			record.description = in.readString();
			// The amount is the last value in the parcel, after the three strings.
			record.amount = in.readFloat();
			return record;
		}

		public NdReChargingRecord[] newArray(int size) { return new NdReChargingRecord[size]; }
	};

	private String serialNo;
	private String date;
	private String description;
	private float amount;

	public String getOrderNo() { return serialNo; }
	public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
	public String getTime() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public float getAmount() { return amount; }
	public void setAmount(float amount) { this.amount = amount; }

	public int describeContents() { return 0; }

	/**
	 * Keep this order matched to createFromParcel above.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serialNo);
		out.writeString(date);
		out.writeString(description);
		out.writeFloat(amount);
	}
}
