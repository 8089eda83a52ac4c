/*
 * Builds a PluginTaskFactory around an InstalledPluginManager and gives it four plugin
 * descriptions. It asks for tasks with an error callback that only prints, then prints each task's
 * plugin name, version and directory. Last, it runs one job on PluginThreadPool's executor to show
 * which thread it runs on.
 */
package app.data;

import com.base.bgcplugin.framework.InstalledPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The plugin host's part: hands its plugin list to the factory and prints the tasks it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTaskExample {

    @Test
    public void createPluginTasks() throws Exception {
        PluginTaskFactory factory = new PluginTaskFactory(new InstalledPluginManager(RuntimeEnvironment.getApplication()));
        factory.setPlugins(Arrays.asList(new PluginInfo("share", "1.10", "1"), new PluginInfo("pay", "1.2", "1"),
                new PluginInfo("chat", "1.9", "1"), new PluginInfo("old", "1.0", "2")));

        // The lambda receives every error the factory reports while creating tasks and only prints
        // it.
        List<PluginTask> tasks = factory.createTasks(e -> System.out.println("onError: " + e));

        for (PluginTask task : tasks) {
            System.out.println("task " + task.pluginInfo.name + " " + task.pluginInfo.getVersion() + " -> " + task.pluginDir);
        }
        // get() blocks until the submitted job has run, so the printed name is that of the pool
        // thread that ran it.
        System.out.println("ran on " + PluginThreadPool.getExecutor().submit(() -> Thread.currentThread().getName()).get());
    }
}
