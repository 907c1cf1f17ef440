/*
 * Keeps one process-wide list of task threads plus a monitor thread that logs their run info.
 * getInstance() builds the instance lazily, and its constructor starts a MonitorThread over that
 * same list object. newTask wraps an ITask in a TaskThread, starts it and lists it; receiveCmd
 * passes a command to each listed TaskThread, and destroyThread drops one entry. The methods that
 * touch the list are synchronized on the instance.
 */
package com.vallavik.util.task.impl;

import com.vallavik.util.task.ITask;
import com.vallavik.util.task.IThreadPoolManager;
import com.vallavik.util.task.util.BaseTaskThread;
import com.vallavik.util.task.util.MonitorThread;
import com.vallavik.util.task.util.TaskThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ThreadPoolManager implements IThreadPoolManager {

    private static Logger log = Logger.getLogger(ThreadPoolManager.class);

    /**
     * Volatile so the unlocked null test in getInstance sees a fully built instance; the lock on
     * singleton lets only one caller construct it.
     */
    private static volatile ThreadPoolManager instance = null;

    private static Object singleton = new Object();

    private List<BaseTaskThread> threadList = new ArrayList<BaseTaskThread>();

    private MonitorThread monitorThread;

    /*
     * The construction function is private.
     */
    private ThreadPoolManager() {
        log.info("*****Monitor thread start*****");
        // The monitor gets the very list object used here, so threads registered later appear in
        // its log passes.
        this.monitorThread = new MonitorThread(threadList);
        this.monitorThread.start();
    }

    /*
     * Get the instance of ThreadPoolManager,single mode.
     */
    public static ThreadPoolManager getInstance() {
        log.info("*****Begin get ThreadPoolManager instance*****");

        if (instance == null) {
            synchronized (singleton) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        log.info("*****End get ThreadPoolManager instance*****");
        return instance;
    }

    @Override
    public synchronized void registerThread(BaseTaskThread btThread) throws ThreadHasExistedException {
        // Null is ignored and duplicates are not checked, so the same thread can be listed twice.
        // Synchronized like destroyThread and receiveCmd, so the list is never changed while
        // another of them uses it.
        synchronized (threadList) {
            if (btThread != null) {
                if (threadList == null) {
                    threadList = new ArrayList<BaseTaskThread>();
                }
                threadList.add(btThread);
            }
        }
    }

    @Override
    public synchronized void destroyThread(BaseTaskThread btThread) throws ThreadNotExistedException {
        Iterator<BaseTaskThread> itr = threadList.iterator();
        BaseTaskThread tempThread = null;
        boolean bExist = false;
        while (itr.hasNext()) {
            tempThread = itr.next();
            // Matches by equals() and removes only the first match; the break right after removal
            // keeps the iterator, which would fail once the list changed under it, from being used
            // again.
            if (tempThread.equals(btThread)) {
                threadList.remove(tempThread);
                bExist = true;
                break;
            }
        }
        // A thread not in the list, including null, raises ThreadNotExistedException.
        if (!bExist) {
            throw new ThreadNotExistedException("The taskThread is not exist: " + btThread);
        }
    }

    public void newTask(ITask task) {
        // Started before it is listed, so its first action() can run before the monitor or
        // receiveCmd can see it.
        BaseTaskThread btThread = new TaskThread(task);
        btThread.start();
        try {
            this.registerThread(btThread);
        }
        catch (ThreadHasExistedException ex) {
            log.error("newTask() error. ", ex);
        }
    }

    public synchronized void receiveCmd(String cmdType, String cmdContent) {
        Iterator<BaseTaskThread> itr = threadList.iterator();
        TaskThread taskThread = null;
        while (itr.hasNext()) {
            try {
                // Entries that are not TaskThread fail the cast, are logged and skipped; every
                // other entry gets the command and decides itself whether it applies.
                taskThread = (TaskThread) itr.next();
            }
            catch (Exception ex) {
                log.error("", ex);
                continue;
            }
            taskThread.handleCmd(cmdType, cmdContent);
        }
    }
}
