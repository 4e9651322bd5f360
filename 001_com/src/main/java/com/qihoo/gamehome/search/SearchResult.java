package com.qihoo.gamehome.search;

import java.util.List;

/**
 * Holds the fields parsed from one search reply. Integer fields stay 0 and the app list stays null
 * until set; the repository sets the list only when at least one app was parsed, so null means no
 * hits.
 */
public class SearchResult {

	private int errno;
	private int total;
	private List apps;
	private int endState;
	private int guessFlag;
	private String engine;

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List getApps() {
		return apps;
	}

	public void setApps(List apps) {
		this.apps = apps;
	}

	public int getEndState() {
		return endState;
	}

	public void setEndState(int endState) {
		this.endState = endState;
	}

	public int getGuessFlag() {
		return guessFlag;
	}

	public void setGuessFlag(int guessFlag) {
		this.guessFlag = guessFlag;

	}
}
