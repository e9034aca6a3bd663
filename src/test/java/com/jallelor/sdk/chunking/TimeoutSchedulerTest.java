/*
 * Checks TimeoutScheduler with a timeout of 50L: scheduling again replaces the pending action so
 * only the latest one fires, and resetTimer cancels a pending action. Java writes the Kotlin
 * function arguments as lambdas that return Unit.INSTANCE.
 */
package com.jallelor.sdk.chunking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimeoutSchedulerTest {

    @Test
    public void onlyTheLatestScheduledTimeoutFiresAndResetCancelsIt() throws InterruptedException {
        TimeoutScheduler scheduler = new TimeoutScheduler(50L);
        AtomicInteger first = new AtomicInteger();
        CountDownLatch fired = new CountDownLatch(1);
        scheduler.schedule(() -> { first.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        scheduler.schedule(() -> { fired.countDown(); return kotlin.Unit.INSTANCE; });
        // Waits up to 2 seconds for the second action to fire.
        assertTrue(fired.await(2, TimeUnit.SECONDS));
        // The first action, replaced before its timeout, never ran.
        assertEquals(0, first.get());

        AtomicInteger cancelled = new AtomicInteger();
        scheduler.schedule(() -> { cancelled.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        scheduler.resetTimer();
        // Waits well past the timeout, so a cancelled action that still fired would be counted.
        Thread.sleep(200L);
        assertEquals(0, cancelled.get());
    }
}
