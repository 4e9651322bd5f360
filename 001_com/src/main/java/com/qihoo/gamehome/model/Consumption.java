package com.qihoo.gamehome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消费记录
 */
public class Consumption implements Parcelable, Serializable {
	public String productId;
	public String productName;
	public long startTime;
	public long endTime;
	public long amount;
	public long points;
    public int type;
    public int status;
    
	public long updateTime;

	/**
	 * Parses the ';'-separated form written by toString; returns null for null input or fewer than
	 * eight fields, and a non-numeric field throws NumberFormatException.
	 */
	public static Consumption parse(String s) {
		Consumption objj = null;
		if (s != null) {
			// A ';' inside productId or productName yields extra fields and shifts every numeric
			// field after it.
			String[] sp = s.split(";");
			if (sp.length >= 8) {
				objj = new Consumption();
				objj.productId = sp[0];
				objj.productName = sp[1];
				objj.startTime = Long.parseLong(sp[2]);
				objj.endTime = Long.parseLong(sp[3]);
				objj.amount = Long.parseLong(sp[4]);
				objj.points = Long.parseLong(sp[5]);
				objj.type = Integer.parseInt(sp[6]);
				objj.status = Integer.parseInt(sp[7]);
			}
		}
		return objj;
	}

	/**
	 * Field order here must match parse: "id;name;start;end;amount;points;type;status", e.g.
	 * "p1;Gold;100;200;6;60;1;0". updateTime is not written.
	 */
	@Override
	public String toString() {
		StringBuilder value = new StringBuilder();
		value.append(productId).append(";");
		value.append(productName).append(";");
		value.append(startTime).append(";");
		value.append(endTime).append(";");
		value.append(amount).append(";");
		value.append(points).append(";");
		value.append(type).append(";");
		value.append(status);

		return value.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole record travels as one string, so ConsumptionCreator rebuilds it through parse.
		dest.writeString(this.toString());
	}

	public static final Parcelable.Creator CREATOR = new ConsumptionCreator();
}
