package com.qihoo.gamehome.ui;

/**
 * Told by SocialGameItem whether a game was shown or there is none to show.
 */
public interface DialogActionListener {

	public void showGameList();

	public void showEmptyState();
}
