/*
 * Records one USB device's descriptor fields into a DataCollector under fixed keys when invoked.
 * The identity and class fields go in first, then the permission flag, then a nested list with one
 * map per interface, each holding its own list of endpoint maps. Each value is handed over as a
 * lambda, so the collector decides when it is read.
 */
package app.device

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

internal class UsbDeviceInfoCollector(
    private val device: UsbDevice,
    private val usbManager: UsbManager
) {
    suspend operator fun invoke(collector: DataCollector) {

        collector.putString("device_name") { device.deviceName }
        collector.putInt("device_id") { device.deviceId }

        collector.putInt("vendor_id") { device.vendorId }
        collector.putInt("product_id") { device.productId }
        collector.putInt("device_class") { device.deviceClass }
        collector.putInt("device_subclass") { device.deviceSubclass }
        collector.putInt("device_protocol") { device.deviceProtocol }

        collector.putString("manufacturer_name") { device.manufacturerName }
        collector.putString("product_name") { device.productName }

        // Reports whether the app already holds permission for this device; hasPermission does not
        // request it.
        collector.putBoolean("device_permission_granted") { usbManager.hasPermission(device) }
        collector.putInt("interface_count") { device.interfaceCount }

        collector.putList("interfaces") {
            // Builds one entry per index up to interfaceCount, and a null interface becomes an
            // empty map, so positions still line up with interface indices.
            List(device.interfaceCount) { i ->
                device.getInterface(i)?.let { iface ->
                    mapOf<String, Any>(
                        "interface_id" to iface.id,
                        "interface_class" to iface.interfaceClass,
                        "interface_subclass" to iface.interfaceSubclass,
                        "interface_protocol" to iface.interfaceProtocol,
                        "endpoint_count" to iface.endpointCount,
                        "endpoints" to List(iface.endpointCount) { j ->
                            iface.getEndpoint(j)?.let { ep ->
                                mapOf(
                                    "address" to ep.address,
                                    "direction" to if (ep.direction == UsbConstants.USB_DIR_IN) "IN" else "OUT",
                                    "type" to when (ep.type) {
                                        // Endpoint types map to names, so a bulk endpoint yields
                                        // "BULK" and any value outside these four gives "UNKNOWN";
                                        // direction is only "IN" or "OUT", with anything not IN
                                        // reported as "OUT".
                                        UsbConstants.USB_ENDPOINT_XFER_BULK -> "BULK"
                                        UsbConstants.USB_ENDPOINT_XFER_CONTROL -> "CONTROL"
                                        UsbConstants.USB_ENDPOINT_XFER_INT -> "INTERRUPT"
                                        UsbConstants.USB_ENDPOINT_XFER_ISOC -> "ISOCHRONOUS"
                                        else -> "UNKNOWN"
                                    },
                                    "max_packet_size" to ep.maxPacketSize,
                                    "interval" to ep.interval
                                )
                            } ?: emptyMap()
                        }
                    )
                } ?: emptyMap()
            }
        }

    }
}
