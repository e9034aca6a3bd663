/*
 * Adapts the results of an NFC chip read to the MrtdDataModel interface. Each check getter takes
 * the first ReadResult with a given ReadState and reports its verdict ordinal, and the MRZ fields
 * come from the chip's MRZInfo. The init block splits the raw MRZ string into lines for mrzData.
 * verificationStatus folds all results, in list order, into one status.
 */
package com.ixrerex.core.extraction.nfc.core.models

import com.ixrerex.commons.PersistWith
import com.ixrerex.core.IxrerexMrzData
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.data.PassportDataDetails
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.models.MrtdDataModel
import org.jmrtd.lds.icao.MRZInfo
import java.util.Date
import java.util.SortedMap
import java.util.TreeMap

@PersistWith("MrtdDataModel")
class EmrtdDataModel(
    val readResults: List<ReadResult>,
    private val passportData: PassportDataDetails?,
    private val mrzString: String?
) : MrtdDataModel {
    private val mrzData = IxrerexMrzData()

    val mrzInfo: MRZInfo?
        get() = passportData?.mrzInfo

    val data: PassportDataDetails?
        get() = passportData

    init {
        if (mrzString != null && passportData != null) {
            val mrz = passportData.mrzInfo
            // Document type 1 is split into three 30-character lines, so mrzString must hold at
            // least 90 characters; other types split into two equal halves, e.g. 88 characters
            // give two lines of 44.
            if (mrz != null && mrz.documentType == 1) {
                mrzData.setMrzLine1(mrzString.substring(0, 30))
                mrzData.setMrzLine2(mrzString.substring(30, 60))
                mrzData.setMrzLine3(mrzString.substring(60, 90))
            } else {
                mrzData.setMrzLine1(mrzString.substring(0, mrzString.length / 2))
                mrzData.setMrzLine2(mrzString.substring(mrzString.length / 2))
                mrzData.setMrzLine3(null)
            }
            // All validity flags are set to true without checking any check digits.
            mrzData.setDobValid(true)
            mrzData.setIdNumberValid(true)
            mrzData.setExpiryDateValid(true)
            mrzData.setPersonalNumberValid(true)
            mrzData.setCompositeValid(true)
        }
    }

    /**
     * Falls back to 2 when there is no result with this state or its verdict is null; the other
     * check getters use the same fallback.
     */
    override val activeAuthResult: Int
        get() = readResults
            .firstOrNull { it.state == ReadState.ACTIVE_AUTH_CHECK }
            ?.getVerdict()?.ordinal ?: 2

    override val bacCheckResult: Int
        get() = readResults
            .firstOrNull { it.state == ReadState.BAC_CHECK }
            ?.getVerdict()?.ordinal ?: 2

    override val dscCheckResult: Int
        get() = readResults
            .firstOrNull { it.state == ReadState.PASSIVE_AUTH_DSC_CHECK }
            ?.getVerdict()?.ordinal ?: 2

    override val encodedDataItems: IntArray?
        get() = passportData?.encodeAsIntegers()

    override val htCheckResults: Map<String, Int?>?
        get() = readResults
            .firstOrNull { it.state == ReadState.PASSIVE_AUTH_HASH_CHECK }
            ?.let {
                // The data is cast to a SortedMap from data group number to verdict; the cast
                // throws on any other type, and !! throws on null.
                val data = it.getData<Any?>()!! as SortedMap<Int, Verdict>
                val htCheckResults: MutableMap<String, Int?> = TreeMap()
                for ((key, value) in data) {
                    // The keys become strings in a TreeMap, so they sort as text: data groups 1, 2
                    // and 11 come out as "1", "11", "2".
                    htCheckResults[key.toString()] = value.ordinal
                }
                htCheckResults
            }

    override val issuingDate: Date?
        get() = passportData?.documentDetails?.dateOfIssue

    override fun getMrzData(): IxrerexMrzData = mrzData

    override val mrzFirstName: String?
        get() = mrzInfo?.secondaryIdentifier?.replace("<", " ")?.trim { it <= ' ' }

    override val mrzIdNumber: String?
        get() = mrzInfo?.documentNumber

    override val mrzIssuingCountry: String?
        get() = mrzInfo?.issuingState

    override val mrzLastName: String?
        get() = mrzInfo?.primaryIdentifier

    override val mrzOriginatingCountry: String?
        get() = mrzInfo?.nationality

    override val mrzPersonalNumber: String?
        get() = mrzInfo?.personalNumber

    override fun getMrzString(): String? = mrzString

    override val placeOfBirth: String?
        get() = passportData?.personalDetails?.placeOfBirth?.joinToString("")

    override val rootCertCheck: Int
        get() = readResults
            .firstOrNull { it.state == ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK }
            ?.getVerdict()?.ordinal ?: 2

    override val verificationStatus: EMRTDStatus
        get() {
            // The status stays NOT_AVAILABLE if no check yields a usable verdict; a passing BAC
            // check alone never changes it.
            var status = EMRTDStatus.NOT_AVAILABLE
            if (readResults.isNotEmpty()) {
                for (result in readResults) {
                    when (result.state) {
                        ReadState.BAC_CHECK -> if (result.isError()) {
                            status = EMRTDStatus.DENIED
                        }

                        // With the BAC branch, the final status is DENIED after any BAC error or
                        // any failing or erroring check with a usable verdict. It is VERIFIED if
                        // at least one usable check exists and none failed. Example: a passing
                        // hash check followed by a failing DSC check ends DENIED, and later passes
                        // cannot undo it.
                        ReadState.PASSIVE_AUTH_HASH_CHECK,
                        ReadState.PASSIVE_AUTH_DSC_CHECK,
                        ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK,
                        ReadState.ACTIVE_AUTH_CHECK -> if (status != EMRTDStatus.DENIED && result.getVerdict() != Verdict.NOT_AVAILABLE) {
                            status = if (result.isFail || result.isError()) {
                                EMRTDStatus.DENIED
                            } else {
                                EMRTDStatus.VERIFIED
                            }
                        }

                        else -> {}
                    }
                }
            }
            return status
        }
}
