/*
 * Creates threads named with a running counter, at the lowest thread priority, whose uncaught
 * throwables go to the handler from CrashHandlers.
 */
package com.tordaza.services;

import com.tordaza.services.recording.CrashHandlers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServiceThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public final Thread newThread(final Runnable runnable) {
        // The counter is incremented before formatting, so the first thread is named ue_b_svr-1.
        String threadName = String.format("%s-%d", "ue_b_svr", this.threadCount.incrementAndGet());
        Thread thread = new Thread(runnable, threadName);
        thread.setPriority(1);
        thread.setUncaughtExceptionHandler(CrashHandlers.getUncaughtExceptionHandler());
        return thread;
    }
}
