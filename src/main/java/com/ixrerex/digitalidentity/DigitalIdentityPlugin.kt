/*
 * Builds the digital-identity scan part. getScanPart uses require to check that the credential is
 * an IxrerexIDCredential and the model is a DigitalIdScanPartModel, throwing
 * IllegalArgumentException with the mismatched value otherwise, and then constructs
 * DigitalIdentityScanPart.
 */
package com.ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.core.plugins.ScanPartPlugin
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import ixrerex.digitalidentity.DigitalIdentityScanPart

class DigitalIdentityPlugin : ScanPartPlugin {

    override val version: String = "4.13.0 (1)"

    override fun <T : ScanPartModel> getScanPart(
        controller: Controller,
        credential: IxrerexCredential,
        scanPartModel: T,
        scanPartInterface: IxrerexScanPartInterface
    ): ScanPart<*> = run {
        require(credential is IxrerexIDCredential) {
            "Wrong credential! Found: $credential, expected: IxrerexIDCredential"
        }

        require(scanPartModel is DigitalIdScanPartModel) {
            "Wrong scan-part model! Found: $scanPartModel, expected: DigitalIdScanPartModel"
        }

        // After the two require calls, smart casts let the narrowed credential and model types be
        // passed directly.
        DigitalIdentityScanPart(controller, credential, scanPartModel, scanPartInterface)
    }
}
