/*
 * Runs submitted Runnables on a fixed-size executor whose size is read from thread_pool.xml under
 * thread_pool_size, with 30 as the fallback. execute only hands the command over and returns.
 */
package com.vallavik.util.thread;

import com.vallavik.util.tool.config.IConfigFile;
import com.vallavik.util.tool.config.impl.XmlConfigFile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultThreadPool implements IThreadPool {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    public static final String DEFAULT_CONFIG_FILE_NAME = "thread_pool.xml";
    static private IConfigFile configFile = null;

    private static final int THREAD_POOL_SIZE = 30;
    private final ExecutorService threadPool;

    public DefaultThreadPool() {
        try {
            // A failure here is swallowed, leaving the static configFile as it was, null unless an
            // earlier instance loaded it, so the default size applies.
            configFile = XmlConfigFile.getInstance(DEFAULT_CONFIG_FILE_NAME);
        } catch (Exception e) {
        }

        int threadPoolSize = THREAD_POOL_SIZE;
        if (configFile != null) {
            threadPoolSize = configFile.getInt("thread_pool_size",
                    THREAD_POOL_SIZE);
        }

        // Executors.newFixedThreadPool rejects a size below 1 with IllegalArgumentException;
        // commands beyond the pool size wait in its unbounded queue.
        threadPool = Executors.newFixedThreadPool(threadPoolSize);
        log.info("Thread pool init. threadPoolSize = " + threadPoolSize);
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }
}
