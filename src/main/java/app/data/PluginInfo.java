/*
 * Holds one plugin's entry as read-only values; PluginTask uses its name as the name of the
 * plugin's folder.
 */
package app.data;

/**
 * A plugin as the plugin list gives it: its name, version and status ("2": no task is made for it).
 */
public class PluginInfo {
    public final String name;
    public final String status;
    private final String version;

    public PluginInfo(String name, String version, String status) {
        this.name = name;
        this.version = version;
        this.status = status;
    }

    public String getVersion() {
        return version;
    }
}
