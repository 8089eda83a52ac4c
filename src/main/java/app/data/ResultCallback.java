/*
 * Shared by the archive tasks and the presenter, so transfers report their steps in one form.
 */
package app.data;

/**
 * Outcome of an archive call: onStart, then onSuccess, onFailure (the server's message and code)
 * or onError, then onFinish.
 */
public interface ResultCallback<T> {

    void onStart();

    void onSuccess(T t);

    void onError(Throwable e);

    void onFailure(String msg, String code);

    void onFinish();
}
