/*
 * Pairs a plugin with its working folder, creating the folder when the task is built.
 */
package app.data;

import com.base.bgcplugin.exception.FileDirCreateException;

import java.io.File;

/**
 * One plugin's task, with the plugin's own folder under the plugin work dir.
 */
public class PluginTask {
    public final PluginInfo pluginInfo;
    public final File pluginDir;

    /**
     * Makes the plugin's folder; throws FileDirCreateException when it can't be made.
     */
    public PluginTask(PluginInfo pluginInfo, File workDir) throws FileDirCreateException {
        this.pluginInfo = pluginInfo;
        this.pluginDir = new File(workDir, pluginInfo.name);
        // An existing folder is reused. mkdirs also creates a missing workDir, e.g. work and
        // work/name in one step.
        if (!pluginDir.isDirectory() && !pluginDir.mkdirs()) {
            throw new FileDirCreateException("cannot create plugin dir " + pluginDir);
        }
    }
}
