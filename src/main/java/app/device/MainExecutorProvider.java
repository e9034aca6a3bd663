/*
 * Obtains the Context's main-thread Executor through a gated dispatcher; a failed bucket check
 * returns null, which the cast passes through unchanged to the caller.
 */
package app.device;

import android.content.Context;

import java.util.concurrent.Executor;

public final class MainExecutorProvider {
    public static Object dispatchGetMainExecutor(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Context context = (Context) args[0];
        return context.getMainExecutor();
    }

    public static Executor getMainExecutor2(Context context) {
        return (Executor) dispatchGetMainExecutor(111162, context);
    }
}
