package com.base.bgcplugin.framework;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the plugin framework's manager of installed plugins: plugins work under the app's
 * files dir.
 */
public class InstalledPluginManager {
    private final Context context;

    public InstalledPluginManager(Context context) {
        this.context = context;
    }

    public File getPluginWorkDir() {
        return new File(context.getFilesDir(), "plugins");
    }
}
