/*
 * Binds a sectioned list of StatusSource items into rows showing icon, version text, size or
 * download progress, an action button and an expandable popup menu; items with an AppViewState go
 * to the update section, the rest to the default one. getChildView inflates or reuses a row,
 * records its ItemViewHolder2 in holders and calls bindItem, which reads the App state and
 * delegates to updateActionButton, updateProgress and updateVersionText. Download callbacks enter
 * through updateDownloadState, which rebinds matching held rows unless the list is scrolling. The
 * update header hosts an update-all button whose enabled state refreshUpdateAllState recomputes;
 * its clicks go to handler, row menu clicks to menuListener.
 */
package com.qihoo.gamehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.StatusSource;
import com.qihoo.gamehome.helper.BitmapLoadListener;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.DrawableCache;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateListAdapter extends SectionAdapter implements
        BitmapLoadListener {
    BitmapLoader bitmapLoader;
    /**
     * Static, so shared by every adapter instance; sectionNameOf returns it for items with an
     * AppViewState, and getSectionView compares header keys with it to decide which header gets
     * the update-all button.
     */
    public static String updateSectionName ;
    /**
     * Section name that sectionNameOf returns for items without an AppViewState.
     */
    public static String defaultSectionName ;
    private LayoutInflater inflater = null;
    /**
     * List passed to bindItem when updateDownloadState rebinds rows outside getView, where no
     * parent ViewGroup is available; it is public and not assigned in this class.
     */
    public ListView listView;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Public so the owner can install it on the list; it is what keeps the scrolling flag current.
     */
    public AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
    /**
     * These three views are captured from the update section header in getSectionView and stay
     * null until that header is drawn; refreshUpdateAllState does nothing while any of them is
     * null.
     */
    private View updateAllLayout = null;
    private View updateAllIcon = null;
    private TextView updateAllText = null;
    /**
     * While true, updateDownloadState skips every rebind and the update-all refresh, so rows show
     * fresh progress only on a later callback or getView after scrolling stops.
     */
    boolean scrolling = false;
    /**
     * Receives message 1 from UpdateAllClickListener; may be null, in which case update-all clicks
     * send nothing.
     */
    Handler handler;

    /**
     * Holders of rows handed out by getChildView; updateDownloadState scans it to find rows
     * showing a given package.
     */
    private Set holders = new HashSet();

    /**
     * Subtracts the section count from getCount, so for example getCount 3 with getSectionCount 3
     * gives 0 and the adapter reports itself empty.
     */
    @Override
    public boolean isEmpty() {
        return (getCount() - getSectionCount()) <= 0;
    }

    /**
     * Groups items by sectionNameOf, so an item's section depends only on whether it has an
     * AppViewState.
     */
    @Override
    protected String getSectionKey(Object item) {
        return sectionNameOf((StatusSource) item);
    }

    /**
     * Produces an item row, then refreshes the holder's item, package name, position and row view
     * before bindItem, since a reused view may have shown another row until now.
     */
    @Override
    protected View getChildView(int position, View convertView, ViewGroup parent) {
        StatusSource source = (StatusSource) getItem(position);
        ItemViewHolder2 holder = null;

        View convert = null;
        // Reuses convertView only when it carries an ItemViewHolder2 tag; anything else, including
        // null, gets a fresh package_list_item inflated and each child view looked up once into a
        // new holder.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemViewHolder2)) {
            convert = inflater.inflate(R.layout.package_list_item, null);

            holder = new ItemViewHolder2(this);
            holder.itemRoot = convert;
            holder.titleView = (TextView) convert.findViewById(R.id.app_name);
            holder.iconView = (ImageView) convert.findViewById(R.id.app_icon);

            holder.bottomBar = convert.findViewById(R.id.app_size_info);
            holder.sizeView = (TextView) convert.findViewById(R.id.app_size_prefix);
            holder.downloadCountView = (TextView) convert.findViewById(R.id.app_full_size);
            holder.badgeView = (ImageView) convert.findViewById(R.id.size_del_line);
            holder.ratingView = (TextView) convert.findViewById(R.id.app_patch_size);

            // divider holds the popup menu area, layout_popup_bottom, that bindItem fills with
            // menu entries and showPopup and hidePopup toggle.
            holder.divider = convert.findViewById(R.id.layout_popup_bottom);
            holder.statusView = (TextView) convert.findViewById(R.id.complete_download_size);
            holder.nameView = (TextView) convert.findViewById(R.id.complete_text);
            holder.actionIcon = (ImageView) convert.findViewById(R.id.location_icon);
            holder.timeView = (TextView) convert.findViewById(R.id.btn_app_status);
            holder.overlay = convert.findViewById(R.id.pkg_item_divider);

            holder.descView = (TextView) convert.findViewById(R.id.progress_text);
            holder.progressBar = (ProgressBar) convert.findViewById(R.id.download_progress);

            convert.setTag(holder);
        } else {
            holder = (ItemViewHolder2) convertView.getTag();
            convert = convertView;
        }

        // Registered on every call, new or reused, so updateDownloadState can reach this row
        // later.
        holders.add(holder);
        holder.item = source;
        // getDisplayName is the key that updateDownloadState compares with the package name of a
        // download update.
        holder.packageName = source.getDisplayName();
        holder.position = position;
        // The checkBox field holds the whole row view; updateDownloadState passes it back to
        // bindItem as convertView.
        holder.checkBox = convert;

        // The parent is cast to ListView, so getView must be called with a ListView parent or this
        // cast throws.
        bindItem(holder, source, convert, position, (ListView) parent);
        return convert;
    }

    /**
     * Rebinds each held row whose package name equals packageName, then recomputes the update-all
     * button. The new DownloadInfo replaces the item's only when it already has one, so an
     * update-section item without download info keeps none and is rebound from its AppViewState.
     * While scrolling nothing happens at all, not even the update-all refresh.
     */
    public void updateDownloadState(String packageName, DownloadInfo downloadInfo) {

        Iterator iterator = holders.iterator();
        ItemViewHolder2 holder;
        if (!scrolling) {
            while (iterator.hasNext()) {
                holder = (ItemViewHolder2) iterator.next();
                if (holder.packageName.equals(packageName)) {
                    if (holder.item != null && holder.item.downloadInfo != null) {
                        holder.item.downloadInfo = downloadInfo;
                    }
                    // Uses the position stored at the holder's last getChildView and the adapter's
                    // listView field instead of a getView parent.
                    bindItem(holder, holder.item, holder.checkBox, holder.position, listView);
                }
            }
            refreshUpdateAllState();
        }

    }

    /**
     * Inflates the header once and reuses it afterwards. Only the header whose key equals
     * updateSectionName shows the update-all button and stores its views in the adapter fields;
     * other headers hide it with INVISIBLE, which keeps its space so header layouts stay alike.
     * The title is the key followed by the child count in parentheses, with the count part
     * colored.
     */
    @Override
    protected View getSectionView(int index, View sectionView, ViewGroup parent) {
        String key = getSectionName(index);
        TextView textView = null;
        if (sectionView == null) {
            sectionView = inflater
                    .inflate(R.layout.gbox_download_list_item_section, parent, false);
        }
        View updateAllBtnLayout = sectionView.findViewById(R.id.LDMS_BtnLayout);
        if (updateAllBtnLayout != null) {
            if (key.equals(updateSectionName)) {
                updateAllLayout = updateAllBtnLayout;
                updateAllLayout.setVisibility(View.VISIBLE);
                updateAllIcon = sectionView.findViewById(R.id.LDMS_UpdateAllIcon);
                updateAllText = (TextView) sectionView.findViewById(R.id.LDMS_UpdateAllText);
                // Refreshed right after capturing the views, so the button reflects the current
                // download state as soon as the header is drawn; the click listener is replaced on
                // every draw.
                refreshUpdateAllState();
                updateAllLayout.setOnClickListener(new UpdateAllClickListener(this));
            } else {
                updateAllBtnLayout.setVisibility(View.INVISIBLE);
            }
        }
        textView = (TextView) sectionView.findViewById(R.id.LDMS_text);
        // For example key Games with 3 children gives Games(3), and the span below colors (3).
        String sectionFmt = "%s(%s)";
        String sectionStr = String.format(sectionFmt, key, getChildCount(key));
        SpannableString sectionSpanner = new SpannableString(sectionStr);
        int colorSpan = context.getResources().getColor(R.color.section_number_color);
        // lastIndexOf skips any parenthesis inside the section name itself: in A(b)(3) the span
        // starts at index 4 and covers (3).
        int spanIndex = sectionStr.lastIndexOf("(");
        if (spanIndex < 0) {
            textView.setText(sectionSpanner);
        }
        ForegroundColorSpan foregroundSpnner = new ForegroundColorSpan(colorSpan);
        sectionSpanner.setSpan(foregroundSpnner, spanIndex, sectionStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sectionSpanner);
        return sectionView;
    }

    /**
     * An item with an appViewState goes to the update section whatever its download state; items
     * with only download info go to the default section.
     */
    protected String sectionNameOf(StatusSource item) {
        return item.appViewState != null ? updateSectionName : defaultSectionName;
    }

    /**
     * sections is handed to SectionAdapter; getUpdateItems later reads it as a map from section
     * name to a List of items.
     */
    public UpdateListAdapter(Context context, Map sections,
                             AdapterView.OnItemClickListener listener, Handler handler) {
        super(context, sections);
        itemClickListener = listener;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * Fills every part of a row from its StatusSource. Title, icon and App come from the
     * AppViewState when present, otherwise from the DownloadInfo, which must then be set. The
     * App's state picks the layout: -2 shows sizes and version text, final statuses show either
     * error progress or the file size, and warning, isStatus193 and 190 show progress.
     * Visibilities are set explicitly because row views are recycled. It then wires the popup menu
     * entries and shows or hides the popup by comparing position with expandedPosition.
     */
    private void bindItem(ItemViewHolder2 holder, StatusSource source, View convertView,
                          int position,
                          AbsListView listView) {
        App app = null;
        AppViewState appView = source.appViewState;
        DownloadInfo downloadInfo = source.downloadInfo;

        if (appView != null) {
            app = appView.getApp();
            holder.titleView.setText(appView.getTitle());
            Drawable icon = null;
            // The subtitle serves as the package name here: it is the icon cache key, the argument
            // to getAppIconDrawable and what is compared with this app's own package below.
            icon = DrawableCache.getInstance().get(appView.getSubtitle());
            if (icon == null) {
                try {
                    icon = AppUtils.getAppIconDrawable(getContext(), appView.getSubtitle());
                    DrawableCache.getInstance().put(appView.getSubtitle(), icon);
                } catch (Exception e) {
                    // 取不到图标时使用下面的灰色默认图标
                }
            }

            // Clearing the tag makes onLoaded ignore any URL image load started for this recycled
            // view earlier, since it only applies a bitmap whose URL equals the current tag.
            holder.iconView.setTag(null);

            if (icon != null) {
                holder.iconView.setImageDrawable(icon);

            } else {
                holder.iconView.setImageResource(R.drawable.gbox_icon_gray);
            }
        } else {
            // Without an AppViewState the App comes from the download record's item, and the
            // holder loads the icon from the record's icon path.
            app = (App) downloadInfo.item;
            holder.titleView.setText(downloadInfo.getName());
            String iconPath = downloadInfo.getIconPath();
            holder.loadIcon(iconPath);
        }

        if (app != null) {
            int status = app.getState();
            updateActionButton(holder, source, status);

            // -2 is the status for which updateActionButton shows the update or download button:
            // the size line and version text are shown and all progress views hidden.
            if (status == -2) {
                holder.bottomBar.setVisibility(View.VISIBLE);
                // A patch size of 0 means only the full size is shown as the download size.
                // Otherwise the patch size is shown as the download size, with badgeView and the
                // full size in ratingView shown beside it.
                if (app.getPatchSize() == 0) {
                    String size = AppUtils.formatFileSize(context, app.getFullSize());
                    holder.sizeView.setText(context.getString(R.string.new_version_size));
                    holder.downloadCountView.setText(size);
                    holder.badgeView.setVisibility(View.GONE);
                    holder.ratingView.setVisibility(View.GONE);

                } else {
                    String size = AppUtils.formatFileSize(context, app.getPatchSize());
                    holder.sizeView.setText(context.getString(R.string.new_version_size));
                    holder.downloadCountView.setText(size);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.ratingView.setVisibility(View.VISIBLE);
                    String oldSize = AppUtils.formatFileSize(context, app.getFullSize());
                    holder.ratingView.setText(oldSize);
                }

                holder.divider.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.descView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.actionIcon.setVisibility(View.VISIBLE);
                updateVersionText(holder, source);

            } else if (DownloadStatus.isFinalStatus(status)) {
                if (DownloadStatus.isClientOrServerError(status)) {
                    holder.nameView.setVisibility(View.GONE);
                    holder.actionIcon.setVisibility(View.GONE);
                    holder.bottomBar.setVisibility(View.GONE);
                    // Progress numbers come from the DownloadManager record for the App's package,
                    // not from source.downloadInfo.
                    DownloadInfo downloadItem = DownloadManager.getItem(app.getPackageName());
                    updateProgress(holder, downloadItem.getSpeed(), downloadItem.getTotalBytes(),
                            downloadItem.getCurrentBytes(), status);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.descView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    boolean status_w = TextUtils.isEmpty(app.getErrorMessage());
                    String size = status_w ? Formatter.formatFileSize(context, app.getFileSize())
                            : context.getString(R.string.install_failure_tip_3);
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    holder.sizeView.setText(context.getString(R.string.new_version_size));
                    holder.downloadCountView.setText(size);
                    holder.badgeView.setVisibility(View.GONE);
                    holder.ratingView.setVisibility(View.GONE);

                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    updateVersionText(holder, source);
                }
            } else if (DownloadStatus.isWarningCode(status) || DownloadStatus.isStatus193(status)
                    || status == 190) {
                holder.nameView.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.GONE);
                DownloadInfo downloadItem = DownloadManager.getItem(app.getPackageName());
                updateProgress(holder, downloadItem.getSpeed(), downloadItem.getTotalBytes(),
                        downloadItem.getCurrentBytes(), status);
            }

        } else {
            holder.timeView.setVisibility(View.GONE);
            holder.overlay.setVisibility(View.GONE);

            holder.descView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.bottomBar.setVisibility(View.VISIBLE);
            String size = AppUtils.formatFileSize(context, app.getFullSize());
            holder.sizeView.setText(context.getString(R.string.current_version_size));
            holder.downloadCountView.setText(size);

            holder.badgeView.setVisibility(View.GONE);
            holder.ratingView.setVisibility(View.GONE);

            holder.nameView.setVisibility(View.VISIBLE);
            holder.actionIcon.setVisibility(View.VISIBLE);
            updateVersionText(holder, source);
        }

        // Rows without an AppViewState always label the size as the current version size,
        // overriding the new version label set above.
        if (appView == null) {
            holder.sizeView.setText(context.getString(R.string.current_version_size));
        }

        // Popup entries live inside holder.divider, the same view showPopup and hidePopup toggle;
        // listeners are attached anew on each bind so they capture the current source of a
        // recycled row.
        TextView detailView = (TextView) holder.divider.findViewById(R.id.popup_menu_item_detail);
        detailView.setText(R.string.msg_detail);
        detailView.setVisibility(View.VISIBLE);
        detailView.setOnClickListener(new DetailClickListener(this, source));

        View detail = holder.divider.findViewById(R.id.popup_menu_item_detail_container);

        // The detail entry is hidden for the host app's own row, found by comparing the subtitle
        // with the context's package name.
        if (appView != null && getContext().getPackageName().equals(appView.getSubtitle())) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
        }

        View ignoreView = null;
        ignoreView = holder.divider.findViewById(R.id.popup_menu_item_ignore);

        View ignoreconView = holder.divider.findViewById(R.id.popup_menu_item_ignore_container);
        // Ignore is offered only when AppViewState.hasUpdate is true; its click listener is
        // attached either way.
        ignoreconView.setVisibility(appView != null && appView.hasUpdate() ? View.VISIBLE
                : View.GONE);
        ignoreView.setOnClickListener(new IgnoreClickListener(this, source));

        int status = app.getState();
        View redownloadView = null;
        redownloadView = holder.divider.findViewById(R.id.popup_menu_item_redownload);

        View redownloadconView = holder.divider
                .findViewById(R.id.popup_menu_item_redownload_container);

        // Redownload is hidden for -2 and 190, the states where updateActionButton shows the
        // update or download button and the waiting text.
        if (status == -2
                || status == 190) {
            redownloadconView.setVisibility(View.GONE);
        } else {
            redownloadconView.setVisibility(View.VISIBLE);
            redownloadView.setOnClickListener(new RedownloadClickListener(this, source));
        }

        View removeView = null;
        removeView = holder.divider.findViewById(R.id.popup_menu_item_remove);

        View removeconView = holder.divider.findViewById(R.id.popup_menu_item_remove_container);
        // The remove entry appears only when the source has downloadInfo.
        if (source.downloadInfo != null) {
            removeconView.setVisibility(View.VISIBLE);
            removeView.setOnClickListener(new RemoveClickListener(this, source));
        } else {
            removeconView.setVisibility(View.GONE);
        }

        // Every entry listener calls the same menuListener.onItemClick2 with the clicked view and
        // the source, so the view is what tells the actions apart.
        holder.timeView.setOnClickListener(new ActionClickListener(this, source));
        View view = holder.itemRoot.findViewById(R.id.pkg_item_layout_top);
        // A click on the top part of the row goes to ItemClickListener2 with this position, list
        // and holder.
        view.setOnClickListener(new ItemClickListener2(this, position, listView, holder));

        // Rebinding re-applies the popup state, so a recycled view shows the popup only if its
        // current position is the expanded one.
        if (position == expandedPosition) {
            showPopup(convertView, position);
        } else {
            hidePopup(convertView);
        }
    }

    /**
     * -1 means no row is expanded; setExpandedPosition only stores the value, and rows change on
     * their next bindItem.
     */
    private int expandedPosition = -1;

    public void setExpandedPosition(int position) {
        expandedPosition = position;
    }

    /**
     * Row view most recently expanded by showPopup; hidePopup does not clear it.
     */
    private View popupView;

    public View getPopupView() {
        return popupView;
    }

    /**
     * Shows the row's popup area, shows the ignore entry only when the item has an AppViewState,
     * remembers the row in popupView and switches the arrow to arrow_up. Returns without change
     * when getItem(position) is not a StatusSource. Called after bindItem set the ignore container
     * from hasUpdate, so the entry follows appViewState while its container follows hasUpdate.
     */
    public void showPopup(View convertView, int position) {
        if (getItem(position) == null || !(getItem(position) instanceof StatusSource)) {
            return;
        }

        StatusSource source = (StatusSource) getItem(position);
        AppViewState appView = source.appViewState;

        View popupBottom = convertView.findViewById(R.id.layout_popup_bottom);
        popupBottom.setVisibility(View.VISIBLE);

        if (appView != null) {
            popupBottom.findViewById(R.id.popup_menu_item_ignore).setVisibility(View.VISIBLE);
        } else {
            popupBottom.findViewById(R.id.popup_menu_item_ignore).setVisibility(View.GONE);
        }

        popupView = convertView;

        ImageView arrow = (ImageView) convertView.findViewById(R.id.pkg_item_arrow);
        if (arrow != null) {
            arrow.setImageResource(R.drawable.arrow_up);
        }
    }

    /**
     * Hides the popup area and restores the normal arrow image; views the row lacks are skipped.
     */
    public void hidePopup(View convertView) {
        View popupBottom = convertView.findViewById(R.id.layout_popup_bottom);
        if (popupBottom != null) {
            popupBottom.setVisibility(View.GONE);
        }
        ImageView arrow = (ImageView) convertView.findViewById(R.id.pkg_item_arrow);
        if (arrow != null) {
            arrow.setImageResource(R.drawable.arrow_download_normal);
        }

    }

    /**
     * Shows download progress: the percent of bytesSoFar over totalBytes, state text and bar color
     * chosen by status, and a current/total size string. For example 5242880 of 20971520 bytes
     * gives 5242880*100/20971520 = 25; the multiplication is done in long before the division. A
     * totalBytes of 0 or less leaves percent at 0 and the size text empty. A null holder is
     * ignored.
     */
    private void updateProgress(ItemViewHolder2 holder, String speedString, long totalBytes,
                                long bytesSoFar,
                                int status) {

        if (holder == null) {
            return;
        }

        int percent = 0;
        if (totalBytes > 0) {
            percent = (int) (bytesSoFar * 100 / totalBytes);
        }

        final ProgressBar progressBar = holder.progressBar;
        // The old drawable's bounds are copied to each replacement so the new drawable draws in
        // the same area.
        Rect rect = progressBar.getProgressDrawable().getBounds();
        // ProgressBar ignores a setProgress to its current value, so the bar is reset to 0 first
        // to make the final setProgress a real change and redraw the swapped drawable.
        if (progressBar.getProgress() == percent) {
            holder.progressBar.setProgress(0);
        }
        // Warning codes show the speed string on a blue bar; errors and isStatus193 show error or
        // paused text on an orange bar; any other status hides and clears the text and keeps the
        // current drawable.
        if (DownloadStatus.isWarningCode(status)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(speedString);
            Drawable drawable = getContext().getResources().getDrawable(
                    R.drawable.progress_download_blue);
            drawable.setBounds(rect);
            progressBar.setProgressDrawable(drawable);
        } else if (DownloadStatus.isClientOrServerError(status)) {
            // 493 gets its own merge error text; every other error gets the generic one.
            if (493 == status) {
                holder.descView.setText(R.string.merge_error);
            } else {
                holder.descView.setText(R.string.status_error);
            }
            holder.descView.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(
                    R.drawable.progress_download_orange);
            drawable.setBounds(rect);
            progressBar.setProgressDrawable(drawable);
        } else if (DownloadStatus.isStatus193(status)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(R.string.status_paused);
            Drawable drawable = getContext().getResources().getDrawable(
                    R.drawable.progress_download_orange);
            drawable.setBounds(rect);
            progressBar.setProgressDrawable(drawable);
        } else {
            holder.descView.setVisibility(View.GONE);
            holder.descView.setText("");
        }

        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(percent);

        StringBuilder sb = new StringBuilder();

        // The size text is formatted current and total sizes joined by a slash, left empty when
        // the total is 0 or less.
        if (totalBytes > 0) {
            sb.append(Formatter.formatFileSize(context, bytesSoFar));
            sb.append("/");
            sb.append(Formatter.formatFileSize(context, totalBytes));
        }

        holder.statusView.setText(sb.toString());
        holder.statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the action button timeView's text, top icon and visibility and shows the overlay,
     * testing statuses in this order: -2, warning, 190, client or server error, success, 196,
     * isStatus193. The first match wins; any other status leaves both views unchanged. A null
     * holder is ignored.
     */
    private void updateActionButton(ItemViewHolder2 holder, StatusSource source, int status) {
        if (holder == null) {
            return;
        }
        // For -2, items with an AppViewState get update, or merge update when the App isMerge;
        // items without one get download.
        if (status == -2) {
            if (source.appViewState != null) {
                // 支持合并更新的应用显示单独的文字
                if (source.appViewState.getApp() != null) {
                    if (source.appViewState.getApp().isMerge()) {
                        holder.timeView.setText(R.string.merge_update);
                    } else {
                        holder.timeView.setText(R.string.action_update);
                    }
                } else {
                    holder.timeView.setText(R.string.action_update);
                }

                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_update,
                        0,
                        0);
            } else {
                holder.timeView.setText(R.string.action_download);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_icon_download, 0, 0);
            }
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, source.appViewState != null
                    ? R.drawable.btn_icon_update : R.drawable.btn_icon_download, 0,
                    0);
            holder.overlay.setVisibility(View.VISIBLE);
        } else if (DownloadStatus.isWarningCode(status)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(R.string.action_paused);
            holder.timeView
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_paused, 0, 0);
            holder.overlay.setVisibility(View.VISIBLE);
        } else if (status == 190) {
            holder.timeView.setText(R.string.waiting_text_status);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_download_disable,
                    0, 0);
            holder.overlay.setVisibility(View.VISIBLE);
        } else if (DownloadStatus.isClientOrServerError(status)) {
            holder.timeView.setText(R.string.action_retry);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_download,
                    0, 0);
            holder.overlay.setVisibility(View.VISIBLE);
        } else if (DownloadStatus.isSuccessCode(status)) {
            // A successful download uses the source's own DownloadInfo, else looks one up by the
            // AppViewState subtitle; when queryStatus of its key returns 1 the button reads
            // make_install, otherwise or with no record action_install, both with the install
            // icon.
            DownloadInfo downloadItem = null;
            if (source.downloadInfo != null) {
                downloadItem = source.downloadInfo;
            } else {
                downloadItem = DownloadManager.getItem(source.appViewState.getSubtitle());
            }

            if (downloadItem != null
                    && DownloadManager.queryStatus(downloadItem.getKey())
                    == 1) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(R.string.make_install);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_icon_install, 0, 0);
                holder.overlay.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(R.string.action_install);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_icon_install, 0, 0);
                holder.overlay.setVisibility(View.VISIBLE);
            }

        } else if (status == 196) {
            holder.timeView.setText(R.string.status_pausing);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_download,
                    0, 0);
            holder.overlay.setVisibility(View.VISIBLE);
        } else if (DownloadStatus.isStatus193(status)) {
            holder.timeView.setText(R.string.action_continue);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_icon_download,
                    0, 0);
            holder.overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the version line from the AppViewState description as the installed version and the
     * App's version as the new one. For example description 1.1 and new name 1.2 give 1.1 -> 1.2,
     * while equal names 1.2, installed version 10 and new code 12 give 1.2(10) -> 1.2(12). Without
     * an App in the AppViewState it shows only the downloaded App's version name, or its version
     * code when the name is null.
     */
    private void updateVersionText(ItemViewHolder2 holder, StatusSource source) {

        String text = null;
        String installedVersion = "";
        String newPackageVersion = "";
        App app;
        if (source.appViewState != null && (app = source.appViewState.getApp()) != null) {

            String appVersionName = app.getVersionName();
            if (!TextUtils.equals(source.appViewState.getDescription(), appVersionName)) {
                // 版本名称不同时只显示名称
                installedVersion = source.appViewState.getDescription() + " -> ";
                newPackageVersion = app.getVersionName();
            } else {
                // 版本名称相同时附加版本号

                installedVersion = String.format("%s(%s) -> ", source.appViewState.getDescription(),
                        source.appViewState.getInstalledVersion());
                newPackageVersion = String.format("%s(%s)", app.getVersionName(),
                        app.getVersionCode());
            }

        } else {
            // Here the App comes from the download record, so source.downloadInfo must be set.
            app = (App) source.downloadInfo.item;
            String appVersionName = app.getVersionName();

            installedVersion = appVersionName != null ? appVersionName : String.valueOf(app
                    .getVersionCode());

            newPackageVersion = "";

        }

        text = installedVersion + newPackageVersion;
        holder.nameView.setText(highlightArrow(context, text));

    }

    /**
     * Colors green from the last -> to the end, e.g. in 1.1 -> 1.2 the span covers -> 1.2; text
     * without an arrow is returned uncolored.
     */
    private SpannableString highlightArrow(Context context, String installedVersion) {
        SpannableString sectionSpanner = new SpannableString(installedVersion);
        int colorSpan = context.getResources().getColor(R.color.green);
        int spanIndex = installedVersion.lastIndexOf("->");
        if (spanIndex >= 0) {
            ForegroundColorSpan foregroundSpnner = new ForegroundColorSpan(colorSpan);
            sectionSpanner.setSpan(foregroundSpnner, spanIndex, installedVersion.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sectionSpanner;
    }

    /**
     * Package-visible so the row click listeners can call it; null until setMenuListener is
     * called, and those listeners drop clicks while it is null.
     */
    ItemClickCallback menuListener = null;

    /**
     * A null argument is ignored, so a listener once set cannot be cleared through this method.
     */
    public void setMenuListener(ItemClickCallback menuListener) {
        if (menuListener != null) {
            this.menuListener = menuListener;
        }
    }

    /**
     * Applies a loaded bitmap only if the ImageView's tag still equals the request URL, so a view
     * rebound to another item, whose tag bindItem cleared or changed, keeps its own icon. The
     * bitmap is set through iconView.post, which runs on the view's UI thread.
     */
    @Override
    public void onLoaded(CachedLabelItem item) {
        if (item instanceof UrlImageRequest) {
            ImageView iconView = ((UrlImageRequest) item).imageView;
            Bitmap bitmap = ((UrlImageRequest) item).icon;
            String url = ((UrlImageRequest) item).url;
            Object tag = iconView.getTag();
            if (tag != null && url.equals(tag) && bitmap != null) {
                iconView.post(new ImageSetTask(this, iconView, bitmap));
            }
        }
    }

    /**
     * Clears the tag so a later result for the same URL is no longer applied by onLoaded.
     */
    @Override
    public void onFailed(CachedLabelItem item) {
        if (item instanceof UrlImageRequest) {
            ImageView imageView = ((UrlImageRequest) item).imageView;
            imageView.setTag(null);
        }
    }

    /**
     * Returns null when sections is null or has no entry for updateSectionName.
     */
    public List getUpdateItems() {
        return sections == null ? null : (List) sections.get(updateSectionName);
    }

    /**
     * Recomputes the update-all button before the base class notifies observers.
     */
    @Override
    public void notifyDataSetInvalidated() {
        refreshUpdateAllState();
        super.notifyDataSetInvalidated();
    }

    /**
     * Requires the update header to have been drawn, since updateAllLayout is null before that;
     * unlike refreshUpdateAllState it leaves the icon and text as they are.
     */
    public void setUpdateAllEnabled(boolean enabled) {
        updateAllLayout.setEnabled(enabled);
    }

    /**
     * Enables update-all when at least one update item either has no DownloadManager record and no
     * InstalledAppManager record for its package, or has a record whose status is isStatus193, a
     * client or server error, or completed. The loop breaks at the first such item, so i below
     * size means one was found: with three items where the first is downloading and the second
     * paused, it stops at i = 1 and enables. Null items are skipped. Returns false and changes
     * nothing until the header views are captured.
     */
    public boolean refreshUpdateAllState() {
        boolean enableState = false;
        if (updateAllLayout != null && updateAllIcon != null && updateAllText != null) {
            List list = getUpdateItems();
            if (list != null && list.size() > 0) {
                int i;
                for (i = 0; i < list.size(); i++) {
                    StatusSource item = (StatusSource) list.get(i);
                    if (item != null) {
                        String pkgName = item.getDisplayName();
                        DownloadInfo downloadItem = DownloadManager.getItem(pkgName);
                        if (downloadItem == null) {
                            if (!InstalledAppManager.hasRecord(context, pkgName)) {
                                break;
                            }
                        } else {
                            int status = downloadItem.getStatus();
                            if (!DownloadStatus.isStatus193(status) && !DownloadStatus.isClientOrServerError(status)
                                    && !DownloadStatus.isCompleted(status)) {

                            } else {
                                break;
                            }

                        }
                    }
                }
                if (i < list.size()) {
                    enableState = true;
                }
            }

            // The layout, icon and label all take the same state so the whole button looks enabled
            // or disabled together.
            updateAllLayout.setEnabled(enableState);
            updateAllIcon.setEnabled(enableState);
            updateAllText.setEnabled(enableState);
        }
        return enableState;
    }
}
