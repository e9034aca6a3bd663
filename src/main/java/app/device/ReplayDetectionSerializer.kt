/*
 * Reads and writes SensorSnapshot as a two-field structure, a string status and a long
 * threshold_time, under a fixed serial name. Decoding records which fields arrived in a bitmask
 * and hands that mask to the SensorSnapshot constructor; encoding defers to
 * SensorSnapshot.writeSelf inside an encodeStructure block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.device

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object ReplayDetectionSerializer : GeneratedSerializer<SensorSnapshot> {
  /**
   * The order of the elements fixes the indices that decoding uses: status is 0 and threshold_time
   * is 1, and both are required.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.belnevio.sse.models.ServerInstructionSet.ReplayDetection", this, 2).apply {
      addElement("status", isOptional = false)
      addElement("threshold_time", isOptional = false)
    }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, LongSerializer)

  override fun deserialize(decoder: Decoder): SensorSnapshot {
    var bitMask0 = 0
    var status: String? = null
    var thresholdTime: Long = 0
    decoder.decodeStructure(descriptor) {
      // Sequential mode applies when the format delivers elements in descriptor order, so both
      // fields are read directly and marked present with bits 0 and 1, giving mask 3.
      if (decodeSequentially()) {
        status = decodeStringElement(descriptor, 0)
        thresholdTime = decodeLongElement(descriptor, 1)
        bitMask0 = 0x00000003
      } else {
        var notDone = true
        while (notDone) {
          // Otherwise indices can arrive in any order, and each field that is read sets its bit;
          // for example, reading only status gives mask 1, and an unrecognised index aborts with
          // UnknownFieldException.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> notDone = false
            0 -> {
              status = decodeStringElement(descriptor, 0)
              bitMask0 = bitMask0 or 0x00000001
            }
            1 -> {
              thresholdTime = decodeLongElement(descriptor, 1)
              bitMask0 = bitMask0 or 0x00000002
            }
            else -> throw UnknownFieldException(index)
          }
        }
      }
    }
    // The seen-fields mask lets the constructor report missing fields.
    return SensorSnapshot(bitMask0, status, thresholdTime, null)
  }

  override fun serialize(encoder: Encoder, value: SensorSnapshot) = encoder.encodeStructure(descriptor) { SensorSnapshot.writeSelf(value, this, descriptor) }
}
