/*
 * Configures a kotlinx.serialization JsonBuilder so that defaults are written, unknown input keys
 * are ignored, and the concrete subclasses of two polymorphic bases, RegistrationResult and
 * UbaReport, are known to the serializer. The object implements Function1<JsonBuilder, Unit> and
 * holds no state, so it can serve as a builder block for any number of Json instances.
 */
package app.device

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object JsonConfigurator : Lambda<Unit>(1), Function1<JsonBuilder, Unit> {
    override fun invoke(json: JsonBuilder) {
        // Properties still holding their default values are written anyway, so the output carries
        // every field.
        json.encodeDefaults = true
        // Input keys with no matching property are skipped instead of failing the decode.
        json.ignoreUnknownKeys = true
        json.serializersModule = SerializersModule {
            // When decoding a RegistrationResult, the serial name in the class discriminator
            // selects one of these entries; a subclass left out of this list cannot be serialized
            // or deserialized polymorphically through this base.
            polymorphic(RegistrationResult::class) {
                subclass(SensorEvent2::class, SensorEvent2.serializer())
                subclass(LocationEvent::class, LocationEvent.serializer())
                subclass(UbaToken::class, UbaToken.serializer())
                subclass(BatteryEvent::class, BatteryEvent.serializer())
                subclass(NetworkEvent::class, NetworkEvent.serializer())
                subclass(DeviceInfoEvent::class, DeviceInfoEvent.serializer())
                subclass(AppUsageEvent::class, AppUsageEvent.serializer())
                subclass(ScreenEvent::class, ScreenEvent.serializer())
                subclass(BluetoothEvent::class, BluetoothEvent.serializer())
                subclass(CallEvent::class, CallEvent.serializer())
                subclass(ContactEvent::class, ContactEvent.serializer())
                subclass(SmsEvent::class, SmsEvent.serializer())
                subclass(CalendarEvent::class, CalendarEvent.serializer())
                subclass(StorageEvent::class, StorageEvent.serializer())
                subclass(UpdateInAuthenticateEnrollment::class, UpdateInAuthenticateEnrollment.serializer())
            }
            polymorphic(UbaReport::class) {
                subclass(ConnectivityReport::class, ConnectivityReport.serializer())
                subclass(ErrorResponse::class, ErrorResponse.serializer())
                subclass(AppReport::class, AppReport.serializer())
                subclass(SessionReport::class, SessionReport.serializer())
                subclass(LocationReport::class, LocationReport.serializer())
                subclass(SensorReport::class, SensorReport.serializer())
                subclass(ResponseDelta::class, ResponseDelta.serializer())
                subclass(PermissionReport::class, PermissionReport.serializer())
                subclass(ErrorReport::class, ErrorReport.serializer())
                subclass(TelemetryReport::class, TelemetryReport.serializer())
                // A UbaReport discriminator that matches no registered subclass is passed to
                // FallbackDeserializer, or null if the discriminator is absent. It may return a
                // strategy or null, and the cast only fits its type to what defaultDeserializer
                // expects.
                defaultDeserializer(FallbackDeserializer as (String?) -> DeserializationStrategy<UbaReport>?)
            }
        }
    }
}
