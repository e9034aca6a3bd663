/*
 * Stand-in for the NFC controller's ISO-DEP link (android.nfc.tech.IsoDep under Robolectric):
 * every APDU goes to the PassportChip held to the reader (PassportChip.inField); with none there
 * the tag is lost, as on a device.
 */
package stubs.nfc

import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep

@Implements(IsoDep::class)
class ShadowChipIsoDep : ShadowIsoDep() {
    @Implementation
    override fun transceive(data: ByteArray): ByteArray =
        PassportChip.inField?.transceive(data) ?: throw TagLostException()

    @Implementation
    override fun getMaxTransceiveLength(): Int = 261
}
