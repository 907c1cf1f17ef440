/*
 * Logs the run info of each task thread in the list it was handed, then calls
 * CommonUtil.threadSleep with sleepTime (3000 ms), repeating until stopMonitorThread clears isRun.
 * Changes the owner makes to that list show up on later passes.
 */
package com.vallavik.util.task.util;

import com.vallavik.util.base.CommonUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class MonitorThread extends Thread {

    private static Logger log = Logger.getLogger(MonitorThread.class);

    private List<BaseTaskThread> threadList;

    /**
     * Volatile so a stop from another thread ends the loop after the current pass and wait.
     */
    private volatile boolean isRun = true;

    private int sleepTime = 3000;

    public MonitorThread(List<BaseTaskThread> threadList) {
        this.threadList = threadList;
    }

    @Override
    public void run() {
        while (isRun) {
            if (threadList == null) {
                log.info("threadList is null.");
            } else {
                try {
                    BaseTaskThread curThread = null;
                    // Size is read once per pass; any exception during the pass, such as an index
                    // out of range if the list shrinks meanwhile, is logged and the next pass
                    // still runs.
                    int iSize = threadList.size();
                    for (int i = 0; i < iSize; i++) {
                        curThread = threadList.get(i);
                        log.info(curThread.getTaskRunInfo());
                    }
                }
                catch (Exception e) {
                    log.error("", e);
                }
            }
            CommonUtil.threadSleep(sleepTime);
        }
    }

    public void stopMonitorThread() {
        this.isRun = false;
    }
}
