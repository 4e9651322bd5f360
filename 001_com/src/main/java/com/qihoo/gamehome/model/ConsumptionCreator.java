/*
 * Parcelable creator that reads one string from the parcel and parses it into a Consumption.
 */
package com.qihoo.gamehome.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsumptionCreator implements Parcelable.Creator {
	ConsumptionCreator() { }
    public Object createFromParcel(Parcel source) {
        return readConsumption(source);
    }
    public Object[] newArray(int size) {
        return newConsumptionArray(size);
    }

	public Consumption[] newConsumptionArray(int size) {
		return new Consumption[size];
	}

	public Consumption readConsumption(Parcel parcel) {
		Consumption objj = null;
		
		String userStr = parcel.readString();
		// Returns null when the string is null or has fewer than eight fields, so array elements
		// can be null.
		objj = Consumption.parse(userStr);
		
		return objj;
	}

}
