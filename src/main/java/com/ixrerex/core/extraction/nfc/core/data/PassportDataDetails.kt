package com.ixrerex.core.extraction.nfc.core.data

import org.jmrtd.lds.icao.MRZInfo
import java.io.Serializable
import java.util.Date

/**
 * The data groups read from the chip: DG1 (MRZ), DG11 (personal details), DG12 (document
 * details) and, when asked for, DG2's face image.
 */
class PassportDataDetails(
    val mrzInfo: MRZInfo?,
    val personalDetails: PersonalDetails?,
    val documentDetails: DocumentDetails?,
    val faceImage: ByteArray?,
    val dataGroups: List<Int>
) : Serializable {

    class PersonalDetails(val placeOfBirth: List<String>?) : Serializable

    class DocumentDetails(val dateOfIssue: Date?) : Serializable

    /**
     * The numbers of the data groups read, or null when none was.
     */
    fun encodeAsIntegers(): IntArray? = dataGroups.takeIf { it.isNotEmpty() }?.toIntArray()
}
