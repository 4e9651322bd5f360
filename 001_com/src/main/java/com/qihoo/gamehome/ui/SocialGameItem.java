/*
 * Card that shows one randomly chosen social game with its name, player count and icon.
 * readCachedGames reads games from the prefs cache as JSON, and the two async methods hand a list
 * to background tasks. showRandomGame fills the card from games. When that list is null or empty,
 * it instead schedules a fade-out and tells the DialogActionListener to show the empty state. The
 * icon comes through a lazily started BitmapLoader. Once a bitmap is set, the card fades in if it
 * is hidden and the listener is told to show the game list.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskInfo;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialGameItem extends RelativeLayout {

	private ImageView iconView;
	private android.widget.TextView titleView, descView;

	public TaskInfo currentGame;
	List games;
	private BitmapLoader gameFetcher;
	private DialogActionListener listener;

	public SocialGameItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialGameItem(Context context) {
		super(context);
	}

	public SocialGameItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void findViews() {
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (android.widget.TextView) findViewById(R.id.title);
		descView = (android.widget.TextView) findViewById(R.id.description);
	}

	private void initViews() {
		findViews();
	}

	public void saveGamesAsync(List games) {
		SocialGameLoadTask social = new SocialGameLoadTask(this, games);
		social.execute();
	}

	/**
	 * Returns null when the cache is empty or its JSON fails to parse; parse errors are swallowed.
	 */
	public static List readCachedGames(Context context) {
		List games = null;
		String data = GamePrefs.getSocialGamesCache(context);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				games = ModelParser.parseSocialGames(json);
			} catch (JSONException e) {
			}
		}
		return games;
	}

	public void loadGamesAsync(List games) {
		SocialGameRemoveTask task = new SocialGameRemoveTask(this, games);
		task.execute();
	}

	public void showRandomGame() {
		if (games != null && games.size() > 0) {
			currentGame = getSocialGame();
			titleView.setText(currentGame.name);
			descView.setText(getResources().getString(R.string.social_game_player_num, currentGame.playerCount));
			iconView.setImageResource(R.drawable.gbox_icon_gray);
			fetchIcon(currentGame.iconUrl);
		} else {
			showEmptyState();
		}
	}

	/**
	 * Math.random is in [0, 1), so the index stays below the size: with 5 games, 0.97 gives 4.85,
	 * which truncates to 4.
	 */
	private TaskInfo getSocialGame() {
		float rand = (float) Math.random();
		int index = (int) (rand * games.size());
		return (TaskInfo) games.get(index);
	}

	/**
	 * The loader is created, given its listener and cache directory, and started only on the first
	 * call; later calls reuse it. Whatever load returns goes straight to onIconLoaded, which
	 * ignores an item without an icon.
	 */
	private void fetchIcon(String url) {

		if (gameFetcher == null) {
			gameFetcher = new BitmapLoader(mContext);
			gameFetcher.setListener(new SocialGameDownloadListener(this));
			gameFetcher.setCacheDir(CachePaths.coverPath);
			gameFetcher.start();
		}
		BaseInfo bi = new BaseInfo(url);
		GameIconRequest gir = new GameIconRequest(bi);
		CachedLabelItem item = gameFetcher.load(gir);

		onIconLoaded(item);
	}

	public void onIconLoaded(CachedLabelItem item) {
		if (item != null && item.icon != null) {
			iconView.setImageBitmap(item.icon);
			animateIcon();
		}
	}

	private void showEmptyState() {
		// FadeOutRunnable runs on the view's message queue 3000 ms later.
		postDelayed(new FadeOutRunnable(this), 3000);

		if (listener != null)
			listener.showEmptyState();
	}

	private void animateIcon() {

		if (getVisibility() == View.VISIBLE) {
			onFadeEnd();
		} else {
			fadeIn();
		}

		if (listener != null)
			listener.showGameList();
	}

	/**
	 * Visibility is set before the animation starts so that the fade is drawn; fill-after keeps
	 * the final alpha of 1 once the 1500 ms have passed.
	 */
	private void fadeIn() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		setVisibility(View.VISIBLE);
		this.startAnimation(anim);
		anim.startNow();
	}

	private void onFadeEnd() {
	}

	public boolean isHidden() {
		return getVisibility() != View.VISIBLE;
	}
}
