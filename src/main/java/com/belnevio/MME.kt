package com.belnevio

import app.device.ApiClient
import app.device.SdkController

typealias MMEController = MME

/**
 * Entry point of the InMobile SDK: initialisation goes through the controller, which checks the server keys.
 */
class MME(
    private val controller: SdkController,
    val network: ApiClient,
) {

    suspend fun initialize(
        serverDomain: String? = null,
        serverKeys: InMobileServerKeys? = null,
        installerId: String? = null,
        encryptionAlgo: String? = null,
        inMobileConfig: InMobileConfig? = null,
    ) = controller.initialize(serverDomain, serverKeys, installerId, encryptionAlgo, inMobileConfig)

    fun isInitialized(): Boolean = controller.isInitialized()
}
