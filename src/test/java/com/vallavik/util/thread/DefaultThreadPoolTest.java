/*
 * Checks that DefaultThreadPool runs a submitted Runnable and logs its pool size. The size is 30
 * when no config file is in the working directory, and thread_pool_size once the file exists. A
 * log4j appender on the class's logger captures the log text.
 */
package com.vallavik.util.thread;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

/**
 * The pool's size comes from thread_pool.xml, 30 without it; execute runs the task.
 */
public class DefaultThreadPoolTest {

	@Test
	void sizeComesFromTheConfigAndTasksRun() throws Exception {
		StringWriter log = new StringWriter();
		Logger.getLogger(DefaultThreadPool.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		File config = new File(DefaultThreadPool.DEFAULT_CONFIG_FILE_NAME);
		// Deleting first guarantees the default size is used, whatever an earlier run left behind.
		config.delete();

		CountDownLatch ran = new CountDownLatch(1);
		new DefaultThreadPool().execute(ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(log.toString().contains("threadPoolSize = 30"), log.toString());

		Files.writeString(config.toPath(), "<config><thread_pool_size>4</thread_pool_size></config>");
		// The size is read when a pool is constructed, so a new instance is needed to see the
		// written file.
		new DefaultThreadPool();
		assertTrue(log.toString().contains("threadPoolSize = 4"), log.toString());
	}
}
