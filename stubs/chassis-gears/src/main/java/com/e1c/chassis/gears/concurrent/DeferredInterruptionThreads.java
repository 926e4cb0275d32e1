// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.chassis.gears.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks that an interrupt of the caller must not cut short.
 */
public final class DeferredInterruptionThreads {

    private static final ThreadLocal<Boolean> INSIDE_TASK = ThreadLocal.withInitial(() -> false);

    private DeferredInterruptionThreads() {
    }

    /**
     * Runs the task on a thread of its own and waits for it, whatever interrupts the caller gets
     * meanwhile; they are restored on the caller once the task is done. A caller interrupted
     * before the start gets InterruptedException and nothing runs. A call from inside such a task
     * runs inline on the task's thread. A failure of the task comes back as ExecutionException.
     */
    public static <T> T runUninterruptedly(Callable<T> task) throws InterruptedException, ExecutionException {
        if (INSIDE_TASK.get()) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
        if (Thread.interrupted()) {
            throw new InterruptedException("interrupted before the task started");
        }
        FutureTask<T> future = new FutureTask<>(() -> {
            INSIDE_TASK.set(true);
            return task.call();
        });
        new Thread(future, "deferred-interruption").start();
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
