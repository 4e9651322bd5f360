/*
 * Holds two memory readings and a count of packages handled.
 */
package com.qihoo.gamehome.utils.d;

public class MemoryStats {

    public int cleanableCount;

    public int[] memoryInfo;

    public int[] memoryInfoSecond;
}
