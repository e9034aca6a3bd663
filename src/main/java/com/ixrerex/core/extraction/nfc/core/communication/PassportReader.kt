package com.ixrerex.core.extraction.nfc.core.communication

import com.ixrerex.core.models.TimeModel
import java.security.PublicKey

/**
 * One session with a document chip: access control first, then the chip's files by file id.
 */
internal interface PassportReader {
    val timeModel: TimeModel
    fun doAccessControl()
    fun readFile(fileId: Short): ByteArray
    fun doActiveAuthentication(publicKey: PublicKey, challenge: ByteArray): ByteArray
    fun close()
}
