/*
 * The contract for anything that reports the current NetworkType; NetworkTypeDetector implements
 * it.
 */
package com.qihoo.gamehome.c.http.network;

public interface NetworkTypeSource {

    NetworkType getNetworkType();
}
