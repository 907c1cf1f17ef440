/*
 * Checks the ThreadPoolManager singleton: added tasks run repeatedly on their own threads, and
 * receiveCmd codes halt or resume all tasks or only tasks of one type. Whether a task runs is
 * judged from outside by runs, which watches its counter grow. The last test registers a thread
 * from inside a command's handler to check that receiveCmd and registerThread do not block each
 * other for ever.
 */
package com.vallavik.util.task.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.task.ITask;
import com.vallavik.util.task.IThreadPoolManager.ThreadNotExistedException;
import com.vallavik.util.task.util.TaskThread;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Tasks run again and again and obey the commands by type.
 */
public class ThreadPoolManagerTest {

	static class CountingTask implements ITask {
		/**
		 * Atomic because the task's thread increments it while the test thread reads it.
		 */
		final AtomicInteger count = new AtomicInteger();
		private String type;

		CountingTask(String type) {
			this.type = type;
		}

		public void action() {
			count.incrementAndGet();
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRunInfo() {
			return type + " ran " + count.get();
		}

		public int getSleepTime() {
			// 10 ms between actions, so a running task counts many times within the 200 ms window
			// used by runs.
			return 10;
		}
	}

	/** Whether the task's count moves within a while, after letting a running action finish. */
	private static boolean runs(CountingTask task) throws InterruptedException {
		// This first wait lets an action that is already in progress finish after a halt command,
		// before counting starts.
		Thread.sleep(60);
		int before = task.count.get();
		Thread.sleep(200);
		return task.count.get() > before;
	}

	@Test
	void tasksRunAndFollowCommands() throws Exception {
		ThreadPoolManager manager = ThreadPoolManager.getInstance();
		CountingTask a = new CountingTask("A");
		CountingTask b = new CountingTask("B");
		manager.newTask(a);
		manager.newTask(b);
		assertTrue(runs(a) && runs(b));

		// 0001 with no type halts every task, and 0002 resumes them all.
		manager.receiveCmd("0001", null);
		assertEquals(false, runs(a) || runs(b));
		manager.receiveCmd("0002", null);
		assertTrue(runs(a) && runs(b));

		// 1001 with a type halts only that type. With null it leaves b running, and 1002 resumes
		// the named type.
		manager.receiveCmd("1001", "A");
		assertEquals(false, runs(a));
		assertTrue(runs(b));
		manager.receiveCmd("1001", null);
		assertTrue(runs(b));
		manager.receiveCmd("1002", "A");
		assertTrue(runs(a));
		// 1000 halts only B here, 9999 leaves A running, and 0000 halts what is left.
		manager.receiveCmd("1000", "B");
		assertEquals(false, runs(b));
		assertTrue(runs(a));
		manager.receiveCmd("9999", "A");
		assertTrue(runs(a));
		manager.receiveCmd("0000", null);
		assertEquals(false, runs(a));
	}

	@Test
	void destroyingAnUnregisteredThreadFails() {
		TaskThread never = new TaskThread(new CountingTask("C"));
		// A TaskThread that was never passed to registerThread is unknown to the manager.
		assertThrows(ThreadNotExistedException.class, () -> ThreadPoolManager.getInstance().destroyThread(never));
	}

	@Test
	void threadsRegisteredDuringACommandWaitForIt() throws Exception {
		ThreadPoolManager manager = ThreadPoolManager.getInstance();
		TaskThread late = new TaskThread(new CountingTask("late"));
		Thread register = new Thread(() -> {
			try {
				manager.registerThread(late);
			} catch (Exception e) {
			}
		});
		TaskThread trigger = new TaskThread(new CountingTask("trigger")) {
			@Override
			public void handleCmd(String cmdType, String taskType) {
				register.start();
				try {
					// The handler waits at most 300 ms for the registering thread, so the wait
					// alone cannot hold the command for ever.
					register.join(300);
				} catch (InterruptedException e) {
				}
			}
		};
		manager.registerThread(trigger);
		// Without a common lock the list changes under the command's iterator, which then fails for ever.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> manager.receiveCmd("9999", "trigger"));
		register.join();
		// Both threads are removed so the shared singleton keeps nothing for other tests.
		manager.destroyThread(trigger);
		manager.destroyThread(late);
	}
}
