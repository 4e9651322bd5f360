package com.qihoo.gamehome.provider.game;

/**
 * Thrown when a task has been cancelled.
 */
public class TaskCancelledException extends Throwable {
}
