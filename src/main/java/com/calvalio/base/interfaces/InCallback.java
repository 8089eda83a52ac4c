/*
 * Has one method, so a lambda can implement it.
 */
package com.calvalio.base.interfaces;

/**
 * Told when a load has ended, with its result.
 */
public interface InCallback {

    void onSuccess(String result);
}
