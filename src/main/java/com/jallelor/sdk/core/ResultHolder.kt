/*
 * Sixteen read-only values; as a data class, its equals compares the weights array by reference,
 * not by contents.
 */
package com.jallelor.sdk.core

/** The liveness parameters of a session ("lvn_parameters"). */
data class ResultHolder(
    val lui: Double,
    val frc: Int,
    val fdt: Double,
    val fsr: Double,
    val weights: DoubleArray,
    val vps: Double,
    val set: Double,
    val lft: Double,
    val frw: Int,
    val mmx: Int,
    val fof: Float,
    val mlt: Double,
    val mst: Double,
    val crs: Double,
    val enableLongerPause: Boolean,
    val dop: Int
) {
    /**
     * A shared mutable array of three ones; a write to it is seen by every reader.
     */
    companion object {
        @JvmField
        val defaults: DoubleArray = doubleArrayOf(1.0, 1.0, 1.0)
    }
}
