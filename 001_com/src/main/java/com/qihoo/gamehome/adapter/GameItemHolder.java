/*
 * Holds the views of one game row and fills them from an ItemInfo. bind records the row position,
 * then sets the icon, the title and the launch, usage and traffic text. It opens the expand menu
 * only for the package saved in the adapter's lastKey and drives the coin widgets from the item's
 * flags and cumulative time. The click, long-click and coin listeners created in the constructor
 * call back into this holder and its GameListAdapter, sharing the adapter's lastKey, loading flag,
 * handler2 and listener. sendCoinMessage is the only path here that hands a coin request to
 * handler2, and both the coin tap and bind use it.
 */
package com.qihoo.gamehome.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.wallet.MoneyUtils;
import com.qihoo.gamehome.helper.ByteSizeFormatter;
import com.qihoo.gamehome.helper.ConsumptionTime;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.ui.GameItemExpandMenu;
import com.qihoo.gamehome.ui.animation.TextAnimator;

public class GameItemHolder {

	final GameListAdapter owner;

	public ItemInfo itemInfo;

	public ImageView icon;

	public TextView title;

	public TextView description1;

	public TextView description2;

	public TextView ranking;

	/**
	 * 飞入控件(所在ItemInfo的获金币控件)
	 */
	public View flyView;

	/**
	 * 金币
	 */
	public View coinShowView;

	public View coinLayout;

	public ProgressBar coinProgress;

	/**
	 * 金币显示控件
	 */
	private TextAnimator coinAnimator;
	public TextView addCoinText;

	public TextView messageNum;

	public View newTag;

	public GameItemExpandMenu expandMenu;

	/**
	 * Starts at -1 until bind sets it; ItemClickListener compares positions to tell the tapped row
	 * from the others.
	 */
	public int position;
	{
		position = -1;
	}

	/**
	 * Looks up every child view once, so the layout must contain the menu and CoinLayout ids,
	 * because both are used right away. The listener is read from the adapter at this moment, so a
	 * later reassignment of owner.listener does not reach menus of holders already built.
	 */
	public GameItemHolder(GameListAdapter owner, View view) {
		this.owner = owner;

		coinShowView = null;
		coinLayout = null;
		coinProgress = null;
		coinAnimator = null;
		addCoinText = null;

		icon = (ImageView) view.findViewById(R.id.icon);
		title = (TextView) view.findViewById(R.id.title);
		description1 = (TextView) view.findViewById(R.id.description1);
		description2 = (TextView) view.findViewById(R.id.description2);
		ranking = (TextView) view.findViewById(R.id.ranking);

		flyView = view.findViewById(R.id.tmpFlyView);

		coinShowView = view.findViewById(R.id.CoinShowView);
		coinLayout = view.findViewById(R.id.CoinLayout);
		coinProgress = (ProgressBar) view.findViewById(R.id.CoinProgress);

		messageNum = (TextView) view.findViewById(R.id.message_num);
		newTag = view.findViewById(R.id.new_tag);

		addCoinText = (TextView) view.findViewById(R.id.AddCoinCtns);

		expandMenu = (GameItemExpandMenu) view.findViewById(R.id.menu);
		expandMenu.setCallback(owner.listener);

		// set listener
		coinLayout.setOnClickListener(new CoinClickListener(this, owner));
		view.setOnClickListener(new ItemClickListener(this, owner));
		view.setOnLongClickListener(new ItemLongClickListener(this, owner));
	}

	/**
	 * Posts message 1025 to handler2 only when the views and the item are present, the item's
	 * pendingCount is not 1 and no request is already in flight.
	 */
	final void sendCoinMessage() {
		if (owner.handler2 != null && coinLayout != null && flyView != null
				&& itemInfo != null && itemInfo.pendingCount != 1 && !owner.loading) {
			// Setting loading before sending blocks further requests from every row of this
			// adapter until loading is set back to false.
			owner.loading = true;
			Message msg = owner.handler2
					.obtainMessage(1025);
			// The ListItemHolder carries the package name as key, flyView as the content view and
			// coinLayout as the progress view, together with the item itself.
			ListItemHolder holder = new ListItemHolder(owner);
			holder.key = itemInfo.packageName;
			holder.contentView = flyView;
			holder.progressView = coinLayout;
			holder.info = itemInfo;
			msg.obj = holder;
			owner.handler2.sendMessage(msg);
		}
	}

	private void showExpandMenu() {
		setExpandMenuMargin(0);
		expandMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * A hidden menu gets the play_item_expand_menu_marginBottom dimension as its bottom margin,
	 * while showExpandMenu resets it to 0.
	 */
	private void hideExpandMenu() {
		setExpandMenuMargin(owner.activity.getResources().getDimensionPixelSize(R.dimen.play_item_expand_menu_marginBottom));
		expandMenu.setVisibility(View.GONE);
	}

	/**
	 * Casts the existing params to LinearLayout.LayoutParams; when there are none it builds
	 * full-width params with play_item_height as the height before setting the margin.
	 */
	private void setExpandMenuMargin(int bottomMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) expandMenu.getLayoutParams();
		if (lp == null)
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				owner.activity.getResources().getDimensionPixelSize(R.dimen.play_item_height));
		lp.bottomMargin = bottomMargin;
		expandMenu.setLayoutParams(lp);
	}

	public void onIndexChanged(int position) {
	}

	/**
	 * Only ItemInfo values are drawn; any other value updates position and leaves every view as it
	 * was.
	 */
	public void bind(int index, int indexInMultiPages, Bitmap bm, Object value) {
		position = index;

		if (value instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) value;
			this.itemInfo = item;
			// A null bitmap means no icon yet, so the gray default icon is shown instead of a
			// stale one from a recycled row.
			if (bm != null)
				this.icon.setImageBitmap(bm);
			else
				// 显示不带图标时的缺省状态图标
				this.icon.setImageResource(R.drawable.gbox_icon_gray);

			this.title.setText(item.label);

			// With a recorded last usage, line one combines how long ago the game was opened with
			// the last session's duration, and line two may show traffic. Without it, line one
			// falls back to cumulative play time or a not-launched message, and line two is
			// hidden.
			if (item.lastUsageTime > 0l) {
				long lastOpenIntervalMillis = System.currentTimeMillis() - item.lastOpenTime;
				Resources res = owner.activity.getResources();
				String lastOpenDate;
				// Under 31 minutes (1,860,000 ms) reads as just now; 45 minutes goes to
				// ConsumptionTime and gets the game_launch_time_qian suffix.
				if (lastOpenIntervalMillis < 31l * 60 * 1000) {
					lastOpenDate = res.getString(R.string.game_launch_interval_just_now);
				} else {
					lastOpenDate = new ConsumptionTime(lastOpenIntervalMillis, owner.activity, 0).toString() +
							res.getString(R.string.game_launch_time_qian);
				}
				ConsumptionTime usageTime = new ConsumptionTime(item.lastUsageTime, owner.activity, 3);
				SpannableStringBuilder sb = new SpannableStringBuilder(Html.fromHtml(
						owner.activity.getResources().getString(R.string.game_item_description, lastOpenDate, usageTime.value, usageTime.unit)));
				// Traffic is shown only when either counter reaches 1024 bytes; the comma goes
				// onto line one's text, while the amount goes to description2.
				if (item.lastWifiTraffic >= 1024l || item.lastApnTraffic >= 1024l) {
					sb.append(", ");
					// Wi-Fi is shown only when mobile traffic is under 102,400 bytes and Wi-Fi is
					// larger. For example, wifi 500,000 with apn 50,000 shows Wi-Fi, while apn
					// 200,000 shows the mobile figure even when Wi-Fi is larger.
					if (item.lastApnTraffic < 100l * 1024l && item.lastWifiTraffic > item.lastApnTraffic) {
						description2.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.play_item_wifi_icon), null, null, null);
						description2.setText(new ByteSizeFormatter(item.lastWifiTraffic).format2("#.##"));
					} else {
						description2.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.play_item_apn_icon), null, null, null);
						description2.setText(new ByteSizeFormatter(item.lastApnTraffic).format2("#.##"));
					}
					description2.setVisibility(View.VISIBLE);
				} else {
					description2.setVisibility(View.GONE);
				}
				description1.setText(sb);
			} else {
				if (item.cumulativeTime > 0l) {
					ConsumptionTime cumulativeTime = new ConsumptionTime(item.cumulativeTime, owner.activity, 3);
					description1.setText(Html.fromHtml(
							owner.activity.getResources().getString(R.string.game_has_launch, cumulativeTime.value, cumulativeTime.unit)));
				} else {
					description1.setText(R.string.game_has_no_launch);
				}
				description2.setVisibility(View.GONE);
			}

			expandMenu.bindItem(itemInfo, owner.editMode);
			// The menu is open only on the row whose package matches lastKey, ignoring case; other
			// packages are forced closed, so an open menu does not reappear on a reused view.
			if (TextUtils.isEmpty(owner.lastKey) || !owner.lastKey.equalsIgnoreCase(itemInfo.packageName)) {
				hideExpandMenu();
			} else {
				showExpandMenu();
			}

			// Status 2 shows the new tag; INVISIBLE keeps its layout space, so the row does not
			// shift.
			if (itemInfo.status == 2){
				newTag.setVisibility(View.VISIBLE);
			} else {
				newTag.setVisibility(View.INVISIBLE);
			}
			// Coin widgets exist only in layouts that have them; coinLayout is hidden first and
			// made visible again only by the level branch below.
			if (coinShowView != null && coinLayout != null && coinProgress != null) {
				coinLayout.setVisibility(View.GONE);
				// hidden is a one-shot flag, cleared before sendCoinMessage so later rebinds of
				// the same item do not resend.
				if (itemInfo.hidden) {
					itemInfo.hidden = false;
					sendCoinMessage();
				} else {
					// A positive progressState plays once as a floating "+N" (5 becomes "+5") and
					// is then zeroed, so the next bind does not replay it.
					if(itemInfo.progressState > 0){
						if(coinAnimator == null){
							coinAnimator = new TextAnimator(owner.activity);
						}
						if(coinAnimator != null){
							coinAnimator.setTarget(addCoinText);
							String  addMoney = "+"+String.valueOf(itemInfo.progressState);
							coinAnimator.showText(addMoney, addCoinText);
							itemInfo.progressState = 0;
						}
					}

					// While pendingCount is 1 the coin area stays hidden, matching
					// sendCoinMessage's refusal of such items.
					if (itemInfo.pendingCount != 1) {
						// The level from cumulative play time picks the drawable: 3 gives coin3, 2
						// gives coin2 and any other positive level gives coin1. A level of 0 or
						// below leaves the area hidden.
						int level = MoneyUtils.timeToLevel(itemInfo.cumulativeTime);
						if (level > 0) {
							coinLayout.setVisibility(View.VISIBLE);
							if(level == 3)
								coinShowView.setBackgroundResource(R.drawable.coin3);
							else if(level == 2)
								coinShowView.setBackgroundResource(R.drawable.coin2);
							else
								coinShowView.setBackgroundResource(R.drawable.coin1);
							int progress = MoneyUtils.timeToProgress(itemInfo.cumulativeTime);
							coinProgress.setProgress(progress);
						}
					}
				}
			}
		}
	}
}
