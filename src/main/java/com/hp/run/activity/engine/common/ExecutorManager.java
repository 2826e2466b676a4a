/*
 * Eager singleton owning one fixed pool of five threads; the static execute hands each runnable to
 * that pool, where it waits in a queue while all five threads are busy.
 */
package com.hp.run.activity.engine.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static ExecutorManager ourInstance = new ExecutorManager();
    protected ExecutorService executorService;

    public static ExecutorManager getInstance() {
        return ourInstance;
    }

    private ExecutorManager() {

        //需要一个固定数量的线程池
        executorService = Executors.newFixedThreadPool(5);

    }

    /**
     * Does nothing if the instance or its pool is absent.
     */
    public static void execute(Runnable runnable) {

        if (ourInstance == null
                || ourInstance.executorService == null) {
            return;
        }

        ourInstance.executorService.execute(runnable);
    }
}
