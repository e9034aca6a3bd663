package com.ixrerex.core.models

import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import java.util.Date

/**
 * The data and check results read from a document chip. Check results are Verdict ordinals.
 */
interface MrtdDataModel {
    val activeAuthResult: Int
    val bacCheckResult: Int
    val dscCheckResult: Int
    val encodedDataItems: IntArray?
    val htCheckResults: Map<String, Int?>?
    val issuingDate: Date?
    fun getMrzData(): IxrerexMrzData
    val mrzFirstName: String?
    val mrzIdNumber: String?
    val mrzIssuingCountry: String?
    val mrzLastName: String?
    val mrzOriginatingCountry: String?
    val mrzPersonalNumber: String?
    fun getMrzString(): String?
    val placeOfBirth: String?
    val rootCertCheck: Int
    val verificationStatus: EMRTDStatus
}
