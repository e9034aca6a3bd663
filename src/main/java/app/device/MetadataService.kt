package app.device

import android.os.Build
import com.belnevio.MMEConstants
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Device and SDK values that every request body carries.
 */
class MetadataService {
    fun metadata(): JsonObject = buildJsonObject {
        put("sdkVersion", MMEConstants.MME_SDK_VERSION)
        put("model", Build.MODEL)
        put("osVersion", Build.VERSION.RELEASE)
    }
}
