/*
 * Used where a result arrives as a raw string rather than a parsed model.
 */
package com.calvalio.base.interfaces;

/**
 * A result that comes back as a string: success or failure, then complete.
 */
public interface In2Callback {

    void onSuccess(String res);

    void onFailed(String res);

    void onComplete();
}
