/*
 * Posts one of eight task classes to the main thread after a random delay. Each public schedule
 * method passes its own fixed selector to dispatch. Dispatch reduces the selector modulo the
 * seed-derived divisor and maps remainders 2 through 9 to a task. Because the Handler is bound to
 * the main Looper, callers on any thread still get the task run on the main thread.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.Random;

class DelayedTaskScheduler {
    /**
     * Whether a task fires, and which one, depends on the remainder under the runtime seed and not
     * on the method name.
     */
    public static void scheduleFirstTask() {
        dispatch(39977);
    }

    public static void scheduleSecondTask() {
        dispatch(109914);
    }

    public static void scheduleThirdTask() {
        dispatch(59956);
    }

    public static void scheduleFourthTask() {
        dispatch(106172);
    }

    // Posts the task picked by the selector to the main thread after a random delay of 100 to 1099 ms.
    public static Object dispatch(int selector, Object... args) {
        Handler handler;
        Runnable runnable;
        Random random;
        // A remainder outside 2 to 9 falls to default and returns without posting anything. This
        // includes the 1 that the single-call dispatch methods accept.
        switch (selector % (DispatchSeed.value() ^ 0x8ee9e238)) {
            case 2:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskTwo();
                random = new SecureRandom();
                break;
            case 3:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskThree();
                random = new SecureRandom();
                break;
            case 4:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskFour();
                random = new SecureRandom();
                break;
            case 5:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskFive();
                random = new SecureRandom();
                break;
            case 6:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskSix();
                random = new SecureRandom();
                break;
            case 7:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskSeven();
                random = new SecureRandom();
                break;
            case 8:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskEight();
                random = new SecureRandom();
                break;
            case 9:
                handler = new Handler(Looper.getMainLooper());
                runnable = new DelayedTaskNine();
                random = new SecureRandom();
                break;
            default:
                return null;
        }
        // nextInt(1000) gives 0 to 999, so a draw of 999 means 1099 ms. The boolean from
        // postDelayed is ignored, so a failed post goes unreported.
        handler.postDelayed(runnable, random.nextInt(1000) + 100);
        return null;
    }

    public static void scheduleFifthTask() {
        dispatch(118660);
    }

    public static void scheduleSixthTask() {
        dispatch(104919);
    }

    public static void scheduleSeventhTask() {
        dispatch(21239);
    }

    public static void scheduleEighthTask() {
        dispatch(123659);
    }
}
