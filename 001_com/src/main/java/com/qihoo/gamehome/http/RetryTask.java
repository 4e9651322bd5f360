/*
 * Runs doInBackground up to three times and returns the first result isResultValid accepts.
 * Otherwise it returns the most recent result produced, or null if every attempt threw.
 * onRetryFinished runs after every attempt, including a successful one.
 */
package com.qihoo.gamehome.http;

/**
 * 重试任务, 失败后自动重试, 最多执行3次
 */
public abstract class RetryTask {

    public Object executeWithRetry(Object... params) {
        Object result = null;
        // 最多尝试3次
        for (int i = 0; i < 3; i++) {
            try {
                result = doInBackground(params);
                if (isResultValid(result)) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                onRetryFinished();
            }
        }

        return result;
    }

    public abstract Object doInBackground(Object... params);
    public abstract boolean isResultValid(Object result);
    public abstract void onRetryFinished();
}
