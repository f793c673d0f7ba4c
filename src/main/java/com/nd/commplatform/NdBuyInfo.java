/*
 * Holds one purchase order and carries it across components as a Parcelable. Each field has
 * several getters under different names that read the same value, and productId has two setters.
 * writeToParcel writes the strings and numbers in a fixed sequence.
 */
package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product to buy: order serial, product id, name and description, unit price, original price
 * (fee) and count. The parcel carries the fields in the order BuyInfoCreator reads them; its last
 * field (setCallbackUrl) is the product id.
 */
public final class NdBuyInfo implements Parcelable {

	/**
	 * Rebuilds an NdBuyInfo from a parcel. It has to read back exactly what writeToParcel writes,
	 * value by value.
	 */
	public static final Parcelable.Creator CREATOR = new BuyInfoCreator();

	private String orderSerial;
	private String productId;
	private String productName;
	private String productDesc;
	private float price;
	/**
	 * The original price, read by getFee, getOriginalPrice and getProductOrginalPrice.
	 */
	private float fee;
	private int count;

	public String getOrderSerial() { return orderSerial; }
	public String getCooOrderSerial() { return orderSerial; }
	/**
	 * Returns the order serial, like the two getters above it.
	 */
	public String getResultCode() { return orderSerial; }
	public void setOrderSerial(String orderSerial) { this.orderSerial = orderSerial; }

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setCallbackUrl(String productId) { this.productId = productId; }

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }

	public String getPayDescription() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

	public float getPrice() { return price; }
	public float getUnitPrice() { return price; }
	public float getProductPrice() { return price; }
	public void setPrice(float price) { this.price = price; }

	public float getFee() { return fee; }
	public float getOriginalPrice() { return fee; }
	public float getProductOrginalPrice() { return fee; }
	public void setFee(float fee) { this.fee = fee; }

	public int getCount() { return count; }
	public int getProductCount() { return count; }
	public void setCount(int count) { this.count = count; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(orderSerial);
		parcel.writeString(productName);
		parcel.writeString(productDesc);
		parcel.writeFloat(price);
		parcel.writeFloat(fee);
		parcel.writeInt(count);
		// Reordering any write here shifts every later value that BuyInfoCreator reads.
		parcel.writeString(productId);
	}
}
