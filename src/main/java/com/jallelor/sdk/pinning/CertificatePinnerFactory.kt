package com.jallelor.sdk.pinning

import okhttp3.CertificatePinner

object CertificatePinnerFactory {
    class CertificatePin(val host: String, val pins: Set<String>)

    /** Selector 0 builds OkHttp's pinner for the host and all its pins. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val pin = args[0] as CertificatePin
        return CertificatePinner.Builder().add(pin.host, *pin.pins.toTypedArray()).build()
    }
}
