/*
 * Turns a list of plugin descriptions into PluginTask objects that share the plugin manager's work
 * directory. setPlugins stores a version-ordered copy of the list, and createTasks reads that
 * copy, so setPlugins has to run first because plugins starts out null. Each method first calls
 * PatchProxy.proxy; when the result reports isSupported, its result stands in for the method body.
 */
package app.data;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PluginTaskFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A copy owned by this factory, so later changes to the caller's list do not affect it; the
     * elements themselves are shared.
     */
    public List<PluginInfo> plugins;
    public final InstalledPluginManager pluginManager;

    public PluginTaskFactory(InstalledPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * 保存插件列表的副本，并按版本排序
     */
    public void setPlugins(final List<PluginInfo> plugins) {
        if (PatchProxy.proxy(new Object[]{plugins}, this, changeQuickRedirect, false, 478, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null input becomes an empty list, so createTasks then returns an empty list.
        if (plugins == null) {
            this.plugins = new ArrayList<>();
        } else {
            this.plugins = new ArrayList<>(plugins);
            // The order follows VersionUtils.compare on each plugin's getVersion. Collections.sort
            // is stable, so plugins with equal versions keep their input order.
            Collections.sort(this.plugins, new Comparator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int comparePlugins(PluginInfo lhs, PluginInfo rhs) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 480, new Class[]{PluginInfo.class, PluginInfo.class}, Integer.TYPE);
                    return proxy.isSupported ? ((Integer) proxy.result).intValue() : VersionUtils.compare(lhs.getVersion(), rhs.getVersion());
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    // The raw Comparator casts both arguments to PluginInfo and delegates to
                    // comparePlugins.
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 481, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    return proxy.isSupported ? ((Integer) proxy.result).intValue() : comparePlugins((PluginInfo) lhs, (PluginInfo) rhs);
                }
            });
        }
    }

    public List<PluginTask> createTasks(PluginTaskCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 479, new Class[]{PluginTaskCallback.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Capacity is sized for every plugin; skipped or failed plugins leave the list shorter.
        List<PluginTask> tasks = new ArrayList<>(this.plugins.size());
        File workspace = this.pluginManager.getPluginWorkDir();
        for (PluginInfo plugin : this.plugins) {
            // Plugins whose status is "2" are skipped; a null status does not equal "2", so such a
            // plugin is included.
            if (!"2".equals(plugin.status)) {
                try {
                    tasks.add(new PluginTask(plugin, workspace));
                } catch (FileDirCreateException e) {
                    // A directory-creation failure drops only that plugin: the error goes to the
                    // callback and the loop continues with the next plugin.
                    callback.onError(e);
                }
            }
        }
        return tasks;
    }
}
