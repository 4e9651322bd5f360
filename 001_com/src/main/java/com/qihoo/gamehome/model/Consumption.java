/*
 * Usage record for one package, stored as a single semicolon-separated string. toString writes the
 * eight fields in a fixed order and parse reads them back. The Parcelable path reuses both:
 * writeToParcel writes that string and ConsumptionCreator parses it.
 */
package com.qihoo.gamehome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消费记录
 */
public class Consumption implements Parcelable, Serializable {
	public String summary;
	public String packageName;
	public long totalDuration;
	public long lastDuration;
	public long usageTime;
	public long sessionTime;
    public int batteryUsed;
    public int batteryScale;
    
	public long lastUpdateTime;

	public static Consumption parse(String s) {
		// Returns null for null input or for fewer than eight fields. Non-numeric text in fields 2
		// to 7 throws NumberFormatException instead.
		Consumption objj = null;
		if (s != null) {
			// A ';' inside summary or packageName yields extra fields and shifts every numeric
			// field after it.
			String[] sp = s.split(";");
			// Any fields beyond the eighth are ignored.
			if (sp.length >= 8) {
				objj = new Consumption();
				objj.summary = sp[0];
				objj.packageName = sp[1];
				objj.totalDuration = Long.parseLong(sp[2]);
				objj.lastDuration = Long.parseLong(sp[3]);
				objj.usageTime = Long.parseLong(sp[4]);
				objj.sessionTime = Long.parseLong(sp[5]);
				objj.batteryUsed = Integer.parseInt(sp[6]);
				objj.batteryScale = Integer.parseInt(sp[7]);
			}
		}
		return objj;
	}

	/**
	 * Field order here must match parse: "summary;package;total;last;usage;session;batteryUsed;batteryScale",
	 * e.g. "s;com.a;100;200;6;60;1;0". lastUpdateTime is not written.
	 */
	@Override
	public String toString() {
		StringBuilder value = new StringBuilder();
		// A null summary or package name is written as the text "null".
		value.append(summary).append(";");
		value.append(packageName).append(";");
		value.append(totalDuration).append(";");
		value.append(lastDuration).append(";");
		value.append(usageTime).append(";");
		value.append(sessionTime).append(";");
		value.append(batteryUsed).append(";");
		value.append(batteryScale);

		return value.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the string form is put in the parcel, so a round trip keeps just the eight fields
		// that parse reads.
		dest.writeString(this.toString());
	}

	public static final Parcelable.Creator CREATOR = new ConsumptionCreator();
}
