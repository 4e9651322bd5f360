/*
 * Callable whose arguments are set by executeOnExecutor before submission.
 */
package com.qihoo.gamehome.async;

import java.util.concurrent.Callable;

abstract class CallableWorker implements Callable
{
    Object[] params;
}
