/*
 * Supplies the push library's settings. Push and red-dot clearing are on and library logging is
 * off. Identity values (buvid, user id, access key) come from UpDataModel each time they are
 * requested.
 */
package com.quanono;

import android.app.Application;

import com.gs.push.core.GSPushParams;
import com.calvalio.base.model.UpDataModel;
import com.gs.base.utils.ResourceUtil;

public class GSPushParamsImpl implements GSPushParams {

    public Application mApplication;

    public GSPushParamsImpl(Application application) {
        this.mApplication = application;
    }

    @Override public boolean isEnablePush() {
        return true;
    }

    @Override public boolean isClearReddot() {
        return true;
    }

    /**
     * Read on every call rather than stored, so the value follows the current state of
     * UpDataModel.
     */
    @Override public String getBuvid() {
        return UpDataModel.curBuvid();
    }

    @Override public Application getApplication() {
        return this.mApplication;
    }

    @Override public boolean isEnableLog() {
        return false;
    }

    @Override public String getUserId() {
        return UpDataModel.getUid();
    }

    @Override
    public String getUserAccessKey() {
        return UpDataModel.getAccess_key();
    }

    /**
     * Returns an empty string when the named string resource is missing or the lookup throws.
     */
    private String getResString(final String name) {
        try {
            return mApplication.getResources().getString(ResourceUtil.getStringId(mApplication, name));
        } catch (Exception e) {
            return "";
        }
    }
}
