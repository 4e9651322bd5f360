package com.qihoo.gamehome.async;

/**
 * Lifecycle of a task; it only moves forward through PENDING, RUNNING, FINISHED.
 */
public enum Status
{
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that the task has finished.
     */
    FINISHED,
}
