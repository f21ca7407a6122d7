/*
 * A lazily created singleton that wraps a cached thread pool; Request.enqueue submits each request
 * here, so requests run on new or reused pool threads.
 */
package com.liulishuo.dmp.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Pool {
    private ExecutorService executor;


    /**
     * 单例
     */
    private static class SingleHolder {
        private static Pool INSTANCE = new Pool();
    }

    private Pool() {
        executor = Executors.newCachedThreadPool();
    }


    public static Pool getInstance() {
        return SingleHolder.INSTANCE;
    }


    public Future submit(Runnable runnable) {
        return executor.submit(runnable);
    }


}
