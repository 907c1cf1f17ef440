package com.vallavik.util.task.util;

import com.vallavik.util.task.ITask;

public abstract class BaseTaskThread extends Thread {

    /**
     * Checked by the run loop. Pausing skips action() but the loop keeps sleeping and polling.
     * Volatile, so a pause or resume from another thread reaches the loop.
     */
    protected volatile boolean bPause;//导致线程暂停，或者恢复
    
    /**
     * Once false, the loop ends after the current action and sleep. Volatile, so a stop from
     * another thread reaches the loop.
     */
    protected volatile boolean bRun = true;//bRun为true且bPause为false的情况下，该线程可以如常运行
    
    protected int sleepTime = 50; //运行间隔

    protected ITask task;

    /**
     * Not used by handleCmd, which matches on task.getType() instead.
     */
    protected String taskType;

    public BaseTaskThread(ITask task) {
        this.task = task;
        // task must be non-null, since its sleep time is read here.
        setSleepTime(task.getSleepTime());
    }
    
    public ITask getTask() {
		return task;
	}

	public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void pauseThread() {
        this.bPause = true;
    }

    public void resumeThread() {
        this.bPause = false;
    }

    public void stopThread() {
        this.bRun = false;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskRunInfo() {
        return task.getRunInfo();
    }
}
