/*
 * Contract for keeping a set of task threads: registerThread adds one and destroyThread removes
 * one, each reporting failure through its own nested checked exception, which callers must catch
 * or declare.
 */
package com.vallavik.util.task;

import com.vallavik.util.task.util.BaseTaskThread;

public interface IThreadPoolManager {
	public void registerThread(BaseTaskThread btThread) throws ThreadHasExistedException;
	public void destroyThread(BaseTaskThread btThread) throws ThreadNotExistedException;
	
	public class ThreadHasExistedException extends Exception {
		private static final long serialVersionUID = 3857051158425208160L;

		public ThreadHasExistedException(String e) {
			super(e);
		}
	}

	public class ThreadNotExistedException extends Exception {
		private static final long serialVersionUID = 5286567181829689640L;

		public ThreadNotExistedException(String e) {
			super(e);
		}
	}
}
