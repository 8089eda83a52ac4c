package com.base.router.facade;

import android.os.Bundle;

import com.base.router.launcher.Router;

/**
 * Stand-in for the router's postcard: a path and the extras that go with it.
 */
public final class Postcard {

    private final String path;

    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Object navigation() {
        return Router.getInstance().navigation(this);
    }
}
