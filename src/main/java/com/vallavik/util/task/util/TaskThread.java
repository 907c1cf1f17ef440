/*
 * Runs an ITask over and over on its own thread and reacts to string commands. run() calls
 * action() while bRun holds, skips it while bPause is set, and sleeps sleepTime after each turn.
 * handleCmd, reached through ThreadPoolManager.receiveCmd, only sets the stop and pause flags that
 * run() polls.
 */
package com.vallavik.util.task.util;

import com.vallavik.util.base.CommonUtil;
import com.vallavik.util.task.ITask;

import org.apache.log4j.Logger;

public class TaskThread extends BaseTaskThread {

	private static Logger log = Logger.getLogger(TaskThread.class);
	
	/**
	 * Codes starting with 0 act on every thread; codes starting with 1 act only where the task's
	 * type matches.
	 */
	private static final String CMD_STOP_ALL   = "0000"; //停止所有线程
	
	private static final String CMD_PAUSE_ALL  = "0001"; //暂停所有线程
	
	private static final String CMD_RESUME_ALL = "0002"; //恢复所有线程
	
	private static final String CMD_STOP_SOME   = "1000"; //停止某类线程
	
	private static final String CMD_PAUSE_SOME  = "1001"; //暂停某类线程
	
	private static final String CMD_RESUME_SOME = "1002"; //恢复某类线程

	public TaskThread(ITask task) {
		super(task);
	}

	@Override
	public void run() {
		while (this.bRun) {
			if (!this.bPause) {//暂停时跳过任务执行
				try {
					// Exceptions from action() are logged and the loop goes on, so one failing run
					// does not end the thread.
					task.action();
				}catch (Exception ex) {
		                log.error("", ex);
		        } 
			}
			
			CommonUtil.threadSleep(this.sleepTime);

		}
	}

	/**
	 * Example: handleCmd("1001", "io") pauses this thread only if task.getType() equals "io",
	 * while handleCmd("0001", null) pauses it whatever its type. Unknown codes change nothing and
	 * are only logged. Matching uses the task's type, not the taskType field.
	 */
	public void handleCmd(String cmdType, String taskType) {
		if (cmdType == null) {
			log.warn("receive command type is null.");
		} else if (cmdType.equals(CMD_STOP_ALL)) {
			this.stopThread();
		} else if ( cmdType.equals(CMD_PAUSE_ALL) ) {
			this.pauseThread();
		} else if (cmdType.equals(CMD_RESUME_ALL)) {
			this.resumeThread();
		} else if (cmdType.equals(CMD_STOP_SOME)) {
			if (taskType != null) {
				if (this.task.getType().equals(taskType)) {
					this.stopThread();
				}
			} else {
				log.warn("receive command type = " + cmdType
						+ ", taskType is null");
			}
		} else if(cmdType.equals(CMD_PAUSE_SOME)){
			if (taskType != null) {
				if (this.task.getType().equals(taskType)) {
					this.pauseThread();
				}
			} else {
				log.warn("receive command type = " + cmdType
						+ ", taskType is null");
			}
		} else if(cmdType.equals(CMD_RESUME_SOME)){
			if (taskType != null) {
				if (this.task.getType().equals(taskType)) {
					this.resumeThread();
				}
			} else {
				log.warn("receive command type = " + cmdType
						+ ", taskType is null");
			}
		}
		// Every command is logged here, including a null or unknown one.
		log.info("receive command type = " + cmdType + ", taskType = " + taskType);
	}
}
