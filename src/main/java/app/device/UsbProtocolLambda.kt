/*
 * Reports the protocol code of the wrapped USB device when invoked.
 */
package app.device

import android.hardware.usb.UsbDevice

internal class UsbProtocolLambda(private val device: UsbDevice) {
    suspend operator fun invoke(): Int = device.deviceProtocol
}
