/*
 * Holds a fixed pool with twice as many threads as there are processors. Holder creates one shared
 * instance when it is first accessed, while a direct constructor call makes a separate pool.
 */
package com.vellator.qmxssdklbr.supertextview.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public ExecutorService executor;
    public static final class Holder {
        public static final ThreadPool instance = new ThreadPool();
    }
    public ThreadPool() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
        }
    }

}
