package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

/**
 * Stand-in for the HTTP library's callback: every method is called on the main thread, onStart
 * first, then switchLines when the line changed, onSuccess or onError, and onFinish last.
 */
public abstract class StringCallback {

    public void onStart() {
    }

    /** {@code domains} is the domain list with the line that answered first. */
    public void switchLines(List<String> domains, SwitchState switchState) {
    }

    public abstract void onSuccess(Request request, String body);

    public abstract void onError(Request request, HttpException e);

    public void onFinish() {
    }
}
