/*
 * Mutable holder pairing a start and an end time, whose fields are set directly by package code.
 */
package com.qihoo.gamehome.service;

public final class TimeSpan {

	public TimeSpan() {
	}

	long startMillis;
	long endMillis;
}
