/*
 * Callbacks that GameHomeApplication invokes with each newly loaded or updated game list.
 */
package com.qihoo.gamehome;

import java.util.List;

public abstract interface GamesListener
{
 	public abstract void onGamesLoaded(List games);
  	public abstract void onGamesUpdated(List games);
}
