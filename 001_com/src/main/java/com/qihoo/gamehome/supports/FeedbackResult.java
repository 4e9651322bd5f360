package com.qihoo.gamehome.supports;

/**
 * Outcome of one feedback submission: whether the server took it, and its message when it did not.
 */
public class FeedbackResult {
    public boolean success;
    public String message;
}
