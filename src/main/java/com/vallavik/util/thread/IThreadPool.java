package com.vallavik.util.thread;

/**
 * <p>描述：线程池执行任务接口</p>
 */
public interface IThreadPool {
    /**
     * 在线程池中执行给定的任务
     */
     void execute(Runnable command);
}
