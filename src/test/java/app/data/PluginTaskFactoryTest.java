/*
 * Checks that the factory turns plugin infos into tasks sorted by version and makes a work folder
 * for each task. It must also skip status "2" plugins and send folder failures to the callback
 * instead of throwing.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.framework.InstalledPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginTaskFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final InstalledPluginManager manager = new InstalledPluginManager(context);
    /**
     * Collects whatever the factory passes to its error callback, so the tests can assert on it.
     */
    private final List<Throwable> errors = new ArrayList<>();

    /**
     * Shortcut for the common setup: set the plugins, then make the tasks with errors::add as the
     * callback.
     */
    private List<PluginTask> createTasks(PluginInfo... plugins) {
        PluginTaskFactory factory = new PluginTaskFactory(manager);
        factory.setPlugins(Arrays.asList(plugins));
        return factory.createTasks(errors::add);
    }

    @Test
    public void tasksComeInVersionOrderWithTheirFolders() {
        // Versions compare part by part as numbers: 1.2 < 1.9 < 1.10, so the order is b, c, a
        // rather than text order.
        List<PluginInfo> plugins = Arrays.asList(new PluginInfo("a", "1.10", "1"),
                new PluginInfo("b", "1.2", "1"), new PluginInfo("c", "1.9", "1"));
        PluginTaskFactory factory = new PluginTaskFactory(manager);
        factory.setPlugins(plugins);

        List<PluginTask> tasks = factory.createTasks(errors::add);

        assertEquals("b", tasks.get(0).pluginInfo.name);
        assertEquals("c", tasks.get(1).pluginInfo.name);
        assertEquals("a", tasks.get(2).pluginInfo.name);
        assertEquals(3, tasks.size());
        // The caller's list keeps its order, so the factory must not sort that list in place.
        assertEquals("a", plugins.get(0).name);
        for (PluginTask task : tasks) {
            // Each folder is the work dir plus the plugin name, and it exists after createTasks.
            assertEquals(new File(manager.getPluginWorkDir(), task.pluginInfo.name), task.pluginDir);
            assertTrue(task.pluginDir.isDirectory());
        }
        assertTrue(errors.isEmpty());
    }

    @Test
    public void statusTwoGetsNoTaskAndAnUnmakeableFolderReachesTheCallback() throws Exception {
        manager.getPluginWorkDir().mkdirs();
        // A plain file named blocked sits where that plugin's folder would go, so making the
        // folder fails.
        assertTrue(new File(manager.getPluginWorkDir(), "blocked").createNewFile());

        List<PluginTask> tasks = createTasks(new PluginInfo("off", "1.0", "2"),
                new PluginInfo("blocked", "1.1", "1"), new PluginInfo("ok", "1.2", "1"));

        // off (status 2) and blocked get no task; only ok remains, and the failure arrives as one
        // FileDirCreateException.
        assertEquals(1, tasks.size());
        assertEquals("ok", tasks.get(0).pluginInfo.name);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof FileDirCreateException);
    }

    @Test
    public void equalVersionsKeepTheirInputOrder() {
        // "2.0" and "2" are equal once the missing part counts as 0, so x stays ahead of z as in
        // the input.
        List<PluginTask> tasks = createTasks(new PluginInfo("x", "2.0", "1"),
                new PluginInfo("y", "1.0", "1"), new PluginInfo("z", "2", "1"));

        assertEquals("y", tasks.get(0).pluginInfo.name);
        assertEquals("x", tasks.get(1).pluginInfo.name);
        assertEquals("z", tasks.get(2).pluginInfo.name);
    }

    @Test
    public void poolThreadsAreNamed() throws Exception {
        // The five-second limit makes a stuck pool fail the test instead of hanging it.
        String name = PluginThreadPool.getExecutor().submit(() -> Thread.currentThread().getName())
                .get(5, TimeUnit.SECONDS);

        // The name is passed as the message, so a failure shows the actual thread name.
        assertTrue(name, name.startsWith("bpp-worker-"));
    }
}
