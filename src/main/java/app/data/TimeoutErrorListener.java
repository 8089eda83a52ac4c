/*
 * Adds to the timeout support hook a callback that receives the timeout value and its error.
 */
package app.data;

import com.base.rxjava.internal.operators.observable.ObservableTimeoutTimed;

/**
 *@Description 超时监听
 */
public interface TimeoutErrorListener extends ObservableTimeoutTimed.TimeoutSupport {
    void onTimeoutError(long timeout,Throwable e);
}
