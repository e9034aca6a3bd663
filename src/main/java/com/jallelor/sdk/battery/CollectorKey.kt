package com.jallelor.sdk.battery

/** The key a collector writes its value under. */
object CollectorKey {
    @JvmStatic
    fun getCallerId(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as FeatureGate).key
}
