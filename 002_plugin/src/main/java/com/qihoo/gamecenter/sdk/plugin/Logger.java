package com.qihoo.gamecenter.sdk.plugin;

/**
 * The plugin's log: its callers pass no message, so every call does nothing.
 */
public final class Logger {

    public static void debug() {
    }

    public static void log() {
    }

    public static void trace() {
    }

    public static void info() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void warn() {
    }

    public static void flush() {
    }

    public static void dump() {
    }
}
