/*
 * Builds passport readers for one scanned tag. The IsoDep handle and the PassportService over it
 * are created on the first createReader call and kept in fields. Every later reader therefore
 * shares that same service and card channel, whatever TagAccessSpec it is given. Only the
 * NfcPassportReader wrapper is new on each call, and it also receives the factory's timeModel.
 */
package com.ixrerex.core.extraction.nfc.core

import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.ixrerex.core.extraction.nfc.core.communication.NfcPassportReader
import com.ixrerex.core.extraction.nfc.core.communication.PassportReader
import com.ixrerex.core.extraction.nfc.core.communication.TagAccessSpec
import com.ixrerex.core.models.TimeModel
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.PassportService
import java.security.GeneralSecurityException

internal class PassportFactory(val tag: Tag, val timeModel: TimeModel) {
    private var isoDep: IsoDep? = null
    private var passportService: PassportService? = null

    // Lazily opens the IsoDep connection and passport service once, then reuses them for every reader
    @Throws(CardServiceException::class, GeneralSecurityException::class, IllegalArgumentException::class)
    fun createReader(accessSpec: TagAccessSpec): PassportReader {
        if (isoDep == null) isoDep = IsoDep.get(tag)
        if (passportService == null) {
            passportService = PassportService(CardService.getInstance(isoDep), 65536, 0xdf, false, false)
        }
        return NfcPassportReader(passportService!!, accessSpec, isoDep!!, timeModel)
    }
}
