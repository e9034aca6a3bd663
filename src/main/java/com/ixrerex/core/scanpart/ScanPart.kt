package com.ixrerex.core.scanpart

import com.ixrerex.core.Controller
import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface

/**
 * One part of a scan flow, for one credential, with its model.
 */
abstract class ScanPart<T : ScanPartModel>(
    val controller: Controller,
    val credential: IxrerexCredential,
    val scanPartModel: T,
    val scanPartInterface: IxrerexScanPartInterface
)
