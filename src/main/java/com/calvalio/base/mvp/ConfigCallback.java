/*
 * ConfigModel forwards the HTTP library's finish signal to onComplete, separately from the result.
 */
package com.calvalio.base.mvp;

/**
 * Answer of a request to the SDK server: the result or the failure, then the end of the request.
 */
public interface ConfigCallback<T> {

    void onSuccess(T result);

    void onFailure(String msg, int code);

    void onComplete();
}
