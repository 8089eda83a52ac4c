package com.base.rxjava.internal.operators.observable;

/**
 * Stand-in for the reactive library's timed-timeout operator: only its marker for observers that
 * take the timeout error themselves.
 */
public final class ObservableTimeoutTimed {

    public interface TimeoutSupport {
    }
}
