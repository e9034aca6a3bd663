package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Message2

internal object EqualityFunction : Function2<Message2?, Message2?, Boolean> {
    private fun compare(a: Message2?, b: Message2?): Boolean {
        // Identity, not equals(): distinct but equal messages differ; two nulls match.
        return a === b
    }

    override fun invoke(p1: Message2?, p2: Message2?): Boolean {
        return compare(p1, p2)
    }
}
