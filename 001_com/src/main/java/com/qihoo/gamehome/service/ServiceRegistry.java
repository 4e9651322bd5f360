package com.qihoo.gamehome.service;

import android.content.Context;

/**
 * Holds the application context that GameHomeApplication registers first thing in onCreate.
 */
public class ServiceRegistry {

	private static ServiceRegistry instance;

	private Context context;

	public static synchronized ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}

	public void register(final Context context) {
		this.context = context;
	}
}
