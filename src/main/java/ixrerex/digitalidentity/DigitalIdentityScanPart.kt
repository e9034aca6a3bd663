/*
 * Specializes the generic ScanPart for digital ID scan-part models; it passes the controller,
 * credential, model and callback interface straight to the base constructor and adds nothing else.
 */
package ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface

internal class DigitalIdentityScanPart(
    controller: Controller,
    credential: IxrerexIDCredential,
    scanPartModel: DigitalIdScanPartModel,
    scanPartInterface: IxrerexScanPartInterface
) : ScanPart<DigitalIdScanPartModel>(controller, credential, scanPartModel, scanPartInterface)
