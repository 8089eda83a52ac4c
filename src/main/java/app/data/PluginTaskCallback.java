/*
 * Lets a caller hear why a plugin's task failed to be built.
 */
package app.data;

/**
 * Told when a plugin's task can't be made.
 */
public interface PluginTaskCallback {
    void onError(Throwable e);
}
