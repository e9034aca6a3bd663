package com.jallelor.sdk.coroutines

interface EventListener {

    data class Event(
        val accelerometer: List<*>?,
        val gyroscope: List<*>?,
        val magnetometer: List<*>?,
        val gravity: List<*>?,
        val deviceState: List<*>
    )
}
