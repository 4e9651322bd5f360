/*
 * Shows ranked or searched apps in a single column, each row drawn by an ItemViewHolder with its
 * icon from the cover cache. Row taps open a detail screen, and download-button taps start
 * downloads or launch apps. Each AppStatus.state (1 download, 2 downloading, 3 open, 4 update) is
 * kept in step with install state and download progress, and the list is redrawn after each
 * change. The constructor registers two broadcast receivers and a DownloadManager listener;
 * destroy removes them and releases the image machinery.
 */
package com.qihoo.gamehome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppStatus;
import com.qihoo.gamehome.search.AppSearchResultActivity;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

public class TopListAdapter extends BaseImageListAdapter implements OnClickListener, DownloadListener {
	/**
	 * Source code sent with each download: "30" from the search results screen, "20" elsewhere.
	 */
	private String statSource;
	private String logTag = "gamehome.TopListViewAdaper";
	/**
	 * Caller-supplied origin, passed to the detail screen and to downloads.
	 */
	public String source;

	public TopListAdapter(Activity a, ListView l, String from) {
		// 100 is the bitmap cache's initial capacity.
		super(a, l, 100);
		registerReceivers();
		DownloadManager.addListener(this);
		source = from;
	}

	/**
	 * Field initialisers run after super() returns and before the constructor body, so this is set
	 * before registerReceivers uses it.
	 */
	private BroadcastReceiver addedReceiver = new TopAddedReceiver(this);

	private BroadcastReceiver removedReceiver = new TopRemovedReceiver(this);

	/**
	 * Row views get this adapter as click listener in ItemViewHolder and carry their holder as
	 * tag; clicks with other tags are ignored.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof ItemViewHolder) {
			openDetail(((ItemViewHolder) tag).item);
		}
	}

	/**
	 * Search results report with flag link003, source "31" and index -1; other screens use
	 * link002, source "21" and the item's kind as index.
	 */
	private void openDetail(AppStatus item) {
		Intent intent = new Intent(activity, DetailActivity2.class);

		Bundle param = new Bundle();

		App app = item.app;

		param.putParcelable("com.qihoo.gamehome.App", item.app);

		if (activity instanceof AppSearchResultActivity) {
			ReportStub.setFlag(activity, "link003", false);
			param.putString("intent_src", "31");

			param.putInt("statIndexKey", -1);
		} else {
			ReportStub.setFlag(activity, "link002", false);

			param.putString("intent_src", "21");

			param.putInt("statIndexKey", item.kind);
		}

		param.putString(DetailActivity2.EXTRA_SOFT_ID, app.getId());
		param.putString(DetailActivity2.EXTRA_NAME, app.getTitle());
		param.putString(DetailActivity2.EXTRA_PKG_NAME, app.getPackageName());
		param.putString(DetailActivity2.EXTRA_FROM, source);


		intent.putExtras(param);
		activity.startActivity(intent);
	}

	/**
	 * A failed registration is swallowed, leaving the adapter without that broadcast.
	 */
	public void registerReceivers() {
		try {
			activity.registerReceiver(addedReceiver, new IntentFilter("RCV_NAME_TOP_ADDED"));
			activity.registerReceiver(removedReceiver, new IntentFilter("RCV_NAME_TOP_REMOVED"));
		} catch (Exception e) {
		}
	}

	/**
	 * Each receiver is unregistered in its own try so one failure does not skip the other;
	 * release(true) then also clears the current items list in place.
	 */
	public synchronized void destroy() {
		try {
			activity.unregisterReceiver(this.addedReceiver);
		} catch (Exception e) {
		}
		try {
			activity.unregisterReceiver(this.removedReceiver);
		} catch (Exception e) {
		}
		DownloadManager.removeListener(this);
		super.release(true);
	}

	/**
	 * One item per row, so a row index equals its item position.
	 */
	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.listview_tab_top;
	}

	@Override
	public void bindPlaceholder(int rowID, View rowView, int index) {
	}

	/**
	 * Gets or creates the holder stored on the row view, makes the row visible and binds the item
	 * with its bitmap.
	 */
	@Override
	public void bindItemView(int rowID, View rowView, int index, Bitmap loadedBitmap, Object tag) {
		if (tag instanceof AppStatus || rowView == null) {
			ItemViewHolder holder = getHolder(rowID, (AppStatus) tag, rowView);
			rowView.setVisibility(View.VISIBLE);
			holder.bind(rowID, loadedBitmap, tag);
		}
	}

	/**
	 * The first bind of a row view creates its holder, which looks up the child views once; later
	 * binds reuse it from the tag, and item only matters on creation.
	 */
	@SuppressLint("DefaultLocale")
	protected ItemViewHolder getHolder(int rowId, AppStatus item, View rowView) {
		ItemViewHolder holder = null;
		Object tag = rowView.getTag();
		if (tag == null || !(tag instanceof ItemViewHolder)) {
			holder = new ItemViewHolder(this, rowView, item);
			rowView.setTag(holder);
		} else {
			holder = (ItemViewHolder) tag;
		}

		return holder;
	}

	/**
	 * Copies the fields a download needs into a fresh App. It counts as an update ("2") when the
	 * app is installed with a lower version code than offered: installed 5, offered 7 gives "2".
	 * Exceptions are dropped, so the state stays as it was until DownloadingCallback sets 2.
	 */
	void startDownload(View view, final AppStatus item) {
		try {
			App app = new App();
			app.setDownloadUrl(item.app.getDownloadUrl());
			app.setPackageName(item.app.getPackageName());
			app.setTitle(item.app.getTitle());
			app.setVersionName(item.app.getVersionName());
			app.setMd5(item.app.getMd5());
			app.setSignature(item.app.getSignature());
			app.setSize(item.app.getSize());
			app.setApkUrl(item.app.getDownloadUrl());
			app.setVersionCode(item.app.getVersionCode());
			app.setIconUrl(item.app.getIconUrl());
			app.setId(item.app.getId());

			boolean update = item.installed && item.app.getVersionCode() > item.installedVersion;

			if (activity instanceof AppSearchResultActivity) {
				statSource = "30";
			} else {
				statSource = "20";
			}
			String stat = (update ? "2" : "1");
			AppUtils.startAppDownloadWithCallback(activity, app, true, false, "01", item.kind, statSource, stat, source, true, new DownloadingCallback(this,item));
		} catch (Exception e) {
		}
	}


	// 1: 下载, 2: 下载中, 3: 打开, 4: 更新
	private int getActionState(AppStatus item) {
		// Installed apps give 4 when the offered version code is higher, else 3; not installed and
		// not downloaded gives 1; downloaded but not installed stays 3. State 2 is never returned,
		// so callers keep it themselves.
		int result = 3;

		if (item.installed) {
			if (item.app.getVersionCode() > item.installedVersion) {
				result = 4;
			} else {
				result = 3;
			}
		} else if (!item.downloaded) {
			result = 1;
		}

		return result;
	}

	/**
	 * Installed apps are launched; a downloaded but not installed app is passed to
	 * DownloadManager.startDownload by package name; otherwise a toast shows for 3000 ms.
	 */
	private void performAction(AppStatus item) {
		if (item.installed) {
			AppUtils.launchApp(activity, item.app.getPackageName());
		} else {
			if (item.downloaded) {
				DownloadManager.startDownload(activity, item.app.getPackageName());
			} else {
				CustomToast.show(activity, "未找到安装包", 3000L);
			}
		}
	}

	/**
	 * The action runs first, then the install status is reread, so the recomputed state reflects
	 * its result.
	 */
	void refreshItem(AppStatus item) {
		performAction(item);
		AppStatus.refreshStatus(activity, item);
		item.state = getActionState(item);
		notifyDataSetChanged();
	}

	/**
	 * Rereads every AppStatus and recomputes its state, but a downloading item (state 2) moves
	 * only to 3, since getActionState cannot report 2; state 2 with computed 1 stays 2.
	 */
	public void refreshAll() {
		for (Object item : items) {
			if (item instanceof AppStatus) {
				AppStatus.refreshStatus(activity, (AppStatus) item);
				int tmpState = getActionState((AppStatus) item);
				if (((AppStatus) item).state == 2) {
					if (tmpState == 3) {
						((AppStatus) item).state = 3;
					}
				} else {
					((AppStatus) item).state = tmpState;
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public void onStatusChanged() {
	}

	@Override
	public void onItemChanged(DownloadInfo info, boolean isIncomplete) {
		if (info != null)
			onDownloadStatus(info.getKey(), info.getStatus());
	}

	/**
	 * Only statuses 200, 189, 491 and 495 change anything, and each touches just the first item
	 * whose package name equals key: 200 marks it installed at the offered version with state 3,
	 * and 189 sets it to 1.
	 */
	public void onDownloadStatus(String key, int status) {
		if (items != null) {
			if (status == 200) {
				for (Object item : items) {
					if (item instanceof AppStatus) {
						if (key.equals(((AppStatus) item).app.getPackageName())) {
							((AppStatus) item).installed = true;
							((AppStatus) item).installedVersion = (int) ((AppStatus) item).app.getVersionCode();
							((AppStatus) item).state = 3;
							notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (status == 189) {
				for (Object item : items) {
					if (item instanceof AppStatus) {
						if (key.equals(((AppStatus) item).app.getPackageName())) {
							((AppStatus) item).state = 1;
							notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (status == 491 || status == 495) {
				// The toast shows even when no item matches; the matching item, if any, goes back
				// to state 1.
				CustomToast.show(activity, R.string.download_network_error);
				for (Object item : items) {
					if (item instanceof AppStatus) {
						if (key.equals(((AppStatus) item).app.getPackageName())) {
							((AppStatus) item).state = 1;
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

}
