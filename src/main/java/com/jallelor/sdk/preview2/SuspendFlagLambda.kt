package com.jallelor.sdk.preview2

/**
 * Invoking this never actually suspends; it only combines the two flags.
 */
internal class SuspendFlagLambda : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(flag1: Boolean, flag2: Boolean): Boolean {
        return collectFlags(flag1, flag2)
    }

    // True only when the first flag is set and the second is not.
    private suspend fun collectFlags(flag1: Boolean, flag2: Boolean): Boolean {
        return flag1 && !flag2
    }
}
