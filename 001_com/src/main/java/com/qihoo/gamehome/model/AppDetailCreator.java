/*
 * Parcelable creator for App.AppDetail. createFromParcel passes the parcel to readAppDetail, which
 * fills a new detail object field by field, and newArray returns typed arrays. AppCreator also
 * uses it to read the nested detail block that follows an App's own fields.
 */
package com.qihoo.gamehome.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDetailCreator implements Parcelable.Creator {
	AppDetailCreator() { }
	public Object createFromParcel(Parcel source) {
		return readAppDetail(source);
	}
	public Object[] newArray(int size) {
		return newAppDetailArray(size);
	}

    public App.AppDetail readAppDetail(Parcel parcel) {
    	App.AppDetail detail = new App.AppDetail();
    	// Reads must follow the writer's order exactly. versionCode, updateTime and apkSize are
    	// read as strings, and rating and installCount are the only ints, so each read width must
    	// match what was written.
    	detail.signature        = parcel.readString();
    	detail.packageName      = parcel.readString();
    	detail.displayName      = parcel.readString();
    	detail.versionName      = parcel.readString();
    	detail.versionCode      = parcel.readString();
    	detail.updateTime       = parcel.readString();
    	detail.rating           = parcel.readInt();
    	detail.installCount     = parcel.readInt();
    	detail.category         = parcel.readString();
    	detail.source           = parcel.readString();
    	detail.languages        = parcel.readString();
    	detail.apkSize          = parcel.readString();
    	detail.screenshotSize   = parcel.readString();
    	detail.shortDescription = parcel.readString();
    	detail.description      = parcel.readString();
    	detail.shareDescription = parcel.readString();
    	detail.baseline         = parcel.readString();
    	detail.virusName        = parcel.readString();
    	detail.riskPoints       = parcel.readString();
    	detail.iconUrl          = parcel.readString();
    	detail.apkUrl           = parcel.readString();
    	detail.updateTips       = parcel.readString();
    	detail.screenshots      = parcel.readString();
    	detail.detailUrl        = parcel.readString();
    	detail.shareUrl         = parcel.readString();
    	
    	return detail;
    }

	public App.AppDetail[] newAppDetailArray(int size) {
		return new App.AppDetail[size];
	}
    
}
