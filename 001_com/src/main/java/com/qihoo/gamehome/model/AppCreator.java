/*
 * Rebuilds an App from a Parcel for Android's Parcelable mechanism. createFromParcel delegates to
 * readApp, which reads every field in one fixed sequence, and newArray supplies typed arrays. A
 * Parcel has no field names, so this sequence must match the one the App writer uses exactly. A
 * single read out of place shifts every value after it.
 */
package com.qihoo.gamehome.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppCreator implements Parcelable.Creator {
	AppCreator() { }
    public Object createFromParcel(Parcel source) {
        return readApp(source);
    }
    public Object[] newArray(int size) {
        return newAppArray(size);
    }

	public App readApp(Parcel parcel) {
		App app = new App();
		app.localPath      = parcel.readString();
		app.appId          = parcel.readString();
		app.downloadUrl    = parcel.readString();
		app.versionLabel   = parcel.readString();
		// Each read must have the width that was written: readInt for ints, readLong for the
		// publish time, timestamp and install count. A wrong width misaligns all later fields.
		app.versionNumber  = parcel.readInt();
		app.updateTimeText = parcel.readString();
		app.versionName    = parcel.readString();
		app.packageName    = parcel.readString();
		app.signature      = parcel.readString();
		app.posterUrl      = parcel.readString();
		app.brief          = parcel.readString();
		app.rating         = parcel.readInt();
		app.type           = parcel.readInt();
		app.priority       = parcel.readInt();
		app.publishTime    = parcel.readLong();
		app.category       = parcel.readString();
		app.updateTips     = parcel.readString();
		app.screenshotUrls = parcel.readString();
		app.apkPath        = parcel.readString();
		app.score          = parcel.readInt();
		app.timestamp      = parcel.readLong();
		app.apkUrl         = parcel.readString();
		app.screenshots    = parcel.readString();
		app.iconUrl        = parcel.readString();
		app.baseline       = parcel.readString();
		app.downloadTag    = parcel.readString();
		app.idcScore       = parcel.readInt();
		app.virusScore     = parcel.readInt();
		app.virusNames     = parcel.readString();
		app.title          = parcel.readString();
		app.channel        = parcel.readString();
		app.installCount   = parcel.readLong();
		app.storePath      = parcel.readString();
		app.id             = parcel.readString();
		app.source         = parcel.readString();
		app.tag            = parcel.readString();
		
		// An int flag comes before the optional detail. A non-zero flag means an AppDetail block
		// follows, which is read with that class's own creator; zero leaves detail null, so the
		// writer must emit the same flag.
		if (parcel.readInt() != 0) {
			app.detail = (App.AppDetail) App.AppDetail.CREATOR.createFromParcel(parcel);
		}
		
		return app;
	}

	public App[] newAppArray(int size) {
		return new App[size];
	}
}
