/*
 * Carries one app's catalogue data, download details and install state, on top of the fields
 * AppBase supplies. The size helpers take the merge case from wholeApkUrl, canInstall compares
 * signatures before an installed copy is replaced, and onInit hands the saved file to
 * AppInstaller. writeToParcel flattens a fixed subset of the fields, with the optional AppDetail
 * nested behind a presence flag, so a copy passed through a Parcel holds only what is written
 * there.
 */
package com.qihoo.gamehome.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.gamehome.analytics.tracking.AppInstaller;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.utils.AppUtils;

public class App extends AppBase implements Parcelable {
	/**
	 * Android looks up this exact public static field to rebuild App objects from a Parcel, and
	 * AppCreator has to read in the order writeToParcel writes.
	 */
	public static final Parcelable.Creator CREATOR = new AppCreator();

	public String appId;
	public String versionLabel;
	public int    versionNumber;
	public String updateTimeText;
	public String posterUrl;
	public String brief;
	public int    priority;
	public String updateTips;
	public String screenshotUrls;
	public String apkPath;
	public int    score;
	public String apkUrl;
	public String baseline;
	public String downloadTag;
	public int    idcScore;
	public int    virusScore;
	public String virusNames;
	public long   installCount;
	public String storePath;
	/**
	 * Optional; writeToParcel marks whether it is present with a leading 1 or 0.
	 */
	public AppDetail detail;

	public String  baikeName;
	public int     mid;
	public String  filePath;
	public String  fileName;
	/**
	 * The private fields from here on, such as backupUrl and wholeApkUrl, are not written by
	 * writeToParcel, so a copy rebuilt from the parcel cannot get them from it.
	 */
	private String backupUrl;
	private String categoryId;
	private String categoryGroup;
	private String marketId;
	private String marketName;
	private String label;
	private String md5h;
	private String apkMd5;
	private String promote;
	private String isBigBanner;
	private boolean selected;
	private int    softOrder;
	private long   wholeApkSize;
	private String wholeApkUrl;
	private boolean installed;
	private boolean updatable;
	private int    progress;
	private String errorMessage;

	public App() { }

	public void setAppId(String appId) { this.appId = appId; }

	public int getVersionNumber() { return versionNumber; }
	public void setVersionNumber(int versionNumber) { this.versionNumber = versionNumber; }

	public String getBaikeName() { return baikeName; }
	public void setBaikeName(String baikeName) { this.baikeName = baikeName; }

	public void setApkUrl(String apkUrl) { this.apkUrl = apkUrl; }

	public String getBackupUrl() { return backupUrl; }
	public void setBackupUrl(String backupUrl) { this.backupUrl = backupUrl; }

	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

	public String getCategoryGroup() { return categoryGroup; }
	public void setCategoryGroup(String categoryGroup) { this.categoryGroup = categoryGroup; }

	public void setMarketId(String marketId) { this.marketId = marketId; }
	public void setMarketName(String marketName) { this.marketName = marketName; }

	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }

	public String getMd5h() { return md5h; }
	public void setMd5h(String md5h) { this.md5h = md5h; }

	public String getApkMd5() { return apkMd5; }
	public void setApkMd5(String apkMd5) { this.apkMd5 = apkMd5; }

	public String getPromote() { return promote; }
	public void setPromote(String promote) { this.promote = promote; }

	public String getIsBigBanner() { return isBigBanner; }
	public void setIsBigBanner(String isBigBanner) { this.isBigBanner = isBigBanner; }

	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }

	public int getSoftOrder() { return softOrder; }
	public void setSoftOrder(int softOrder) { this.softOrder = softOrder; }

	public long getWholeApkSize() { return wholeApkSize; }
	public void setWholeApkSize(long wholeApkSize) { this.wholeApkSize = wholeApkSize; }

	public String getWholeApkUrl() { return wholeApkUrl; }
	public void setWholeApkUrl(String wholeApkUrl) { this.wholeApkUrl = wholeApkUrl; }

	public boolean isInstalled() { return installed; }
	public void setInstalled(boolean installed) { this.installed = installed; }

	public void setUpdatable(boolean updatable) { this.updatable = updatable; }

	public void setProgress(int progress) { this.progress = progress; }

	public String getErrorMessage() { return errorMessage; }

	/**
	 * A merge (patch) update: the download is the patch and the whole apk is offered beside it.
	 */
	public boolean isMerge() {
		// A null and an empty wholeApkUrl both count as no merge.
		return !TextUtils.isEmpty(wholeApkUrl);
	}

	public long getPatchSize() {
		// For a merge, size is the patch's size. With size 5000000 and wholeApkSize 40000000, the
		// patch is 5000000 and the full size 40000000. Without a merge, the patch is 0 and size is
		// the full size.
		return isMerge() ? size : 0;
	}

	public long getFullSize() {
		return isMerge() ? wholeApkSize : size;
	}

	/**
	 * The downloaded file's size: its download's total bytes (a finished download keeps its
	 * finish time in size).
	 */
	public long getFileSize() {
		return updateLength;
	}

	/**
	 * Without a market the download URL is the only source, so no other URLs are asked for.
	 */
	public boolean hasSingleDownloadUrl() {
		// A null and an empty marketId both count as having no market.
		return TextUtils.isEmpty(marketId);
	}

	/**
	 * An installed copy may be replaced only when its signature is the one this app carries.
	 */
	public boolean canInstall(Context context) {
		// This local shadows the installed field; it holds the installed package's signature MD5
		// as AppUtils reports it.
		String installed = AppUtils.getPackageSignatureMd5(context, packageName);
		// When either side is missing there is nothing to compare, so the install is allowed.
		if (installed == null || TextUtils.isEmpty(signature)) {
			return true;
		}
		// The comparison ignores case, so an installed "AB12" matches a signature of "ab12".
		return installed.equalsIgnoreCase(signature);
	}

	/**
	 * Marks whether this download installs the app anew or updates the installed one.
	 */
	public void prepareDownload(Context context) {
		// The changes are made on this same object, so callers see them without a return value.
		DownloadManager.refreshAppInfo(this, false);
	}

	/**
	 * Installs the downloaded file, which lies at the saved path (description).
	 */
	@Override
	public void onInit(Context context) {
		Bundle bundle = new Bundle();
		// The installer gets the file path under "installPath" and the package under "package";
		// these key names are what links the two sides.
		bundle.putString("installPath", getDescription());
		bundle.putString("package", packageName);
		AppInstaller.getInstance().installApk(context, bundle);
	}

	/**
	 * 0 means the parceled contents hold no file descriptors.
	 */
	public int describeContents() { return 0; }

	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format. Inserting, removing or reordering a line here
		// needs the same change in AppCreator, or every later field is read as the wrong one.
		dest.writeString(localPath);
		dest.writeString(appId);
		dest.writeString(downloadUrl);
		dest.writeString(versionLabel);
		dest.writeInt(versionNumber);
		dest.writeString(updateTimeText);
		dest.writeString(versionName);
		dest.writeString(packageName);
		dest.writeString(signature);
		dest.writeString(posterUrl);
		dest.writeString(brief);
		dest.writeInt(rating);
		dest.writeInt(type);
		dest.writeInt(priority);
		dest.writeLong(publishTime);
		dest.writeString(category);
		dest.writeString(updateTips);
		dest.writeString(screenshotUrls);
		dest.writeString(apkPath);
		dest.writeInt(score);
		dest.writeLong(timestamp);
		dest.writeString(apkUrl);
		dest.writeString(screenshots);
		dest.writeString(iconUrl);
		dest.writeString(baseline);
		dest.writeString(downloadTag);
		dest.writeInt(idcScore);
		dest.writeInt(virusScore);
		dest.writeString(virusNames);
		dest.writeString(title);
		dest.writeString(channel);
		dest.writeLong(installCount);
		dest.writeString(storePath);
		dest.writeString(id);
		dest.writeString(source);
		dest.writeString(tag);
		// A 1 or 0 flag comes first so the reader knows whether a nested AppDetail follows; a null
		// detail writes only the 0.
		if (detail != null) {
			dest.writeInt(1);
			detail.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * Detailed listing data of an app; when present, it is written inside App's parcel right after
	 * the 1 flag.
	 */
	public static class AppDetail implements Parcelable {
		/**
		 * Used to rebuild an AppDetail on its own, so it must read in the order writeToParcel
		 * writes.
		 */
		public static final Parcelable.Creator CREATOR = new AppDetailCreator();

		public String signature;
		public String packageName;
		public String displayName;
		public String versionName;
		public String versionCode;
		public String updateTime;
		public int    rating;
		public int    installCount;
		public String category;
		public String source;
		public String languages;
		public String apkSize;
		public String screenshotSize;
		public String shortDescription;
		public String description;
		public String shareDescription;
		public String baseline;
		public String virusName;
		public String riskPoints;
		public String iconUrl;
		public String apkUrl;
		public String updateTips;
		public String screenshots;
		public String detailUrl;
		public String shareUrl;

		public AppDetail() { }

		public int describeContents() { return 0; }

		public void writeToParcel(Parcel dest, int flags) {
			// The same rule as App holds here: this order is the format AppDetailCreator reads,
			// and the nested copy inside App's parcel uses the same layout.
			dest.writeString(signature);
			dest.writeString(packageName);
			dest.writeString(displayName);
			dest.writeString(versionName);
			dest.writeString(versionCode);
			dest.writeString(updateTime);
			dest.writeInt(rating);
			dest.writeInt(installCount);
			dest.writeString(category);
			dest.writeString(source);
			dest.writeString(languages);
			dest.writeString(apkSize);
			dest.writeString(screenshotSize);
			dest.writeString(shortDescription);
			dest.writeString(description);
			dest.writeString(shareDescription);
			dest.writeString(baseline);
			dest.writeString(virusName);
			dest.writeString(riskPoints);
			dest.writeString(iconUrl);
			dest.writeString(apkUrl);
			dest.writeString(updateTips);
			dest.writeString(screenshots);
			dest.writeString(detailUrl);
			dest.writeString(shareUrl);
		}
	}
}
