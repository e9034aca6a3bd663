/*
 * Presents one session's settings through SessionInfo, built from a token, a signer, camera
 * settings and two state flows. The signer's public key and the signature over the token are
 * computed once, when the object is constructed. Sensor types and the enabled state are read from
 * the flows' current values on each call, so answers follow later flow updates. The key and
 * signature getters return null when the key type is UNSUPPORTED or when encoding throws
 * SignerException.
 */
package com.jallelor.sdk.flow

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.session.AssuranceLevel
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.core.Environment
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.crop.Signer
import com.jallelor.sdk.crypto.KeyType
import com.jallelor.sdk.crypto.SignerException
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.encoder.ValueDecoder
import com.jallelor.sdk.utils.Decoder2
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.flow.StateFlow

internal class SessionConfig(
    context: Context,
    private val token: String,
    private val returnInfo: Config,
    private val clientInfo: CameraConfig,
    private val assuranceTypesFlow: StateFlow<SensorTypes>,
    private val enabledFlow: StateFlow<Boolean>,
    private val deviceAssurance: Signer,
    private val environment: Environment
) : SessionInfo {

    /**
     * A getter rather than a stored value, so each access rebuilds the set from the flow's latest
     * value.
     */
    private val sensorTypes get() = assuranceTypesFlow.value.types()

    private val derPublicKey = deviceAssurance.publicKey.der
    /**
     * Signs the UTF-8 bytes of the token; any exception from sign propagates out of the
     * constructor.
     */
    private val signature = deviceAssurance.sign(token.toByteArray())
    private val tablet = context.resources.getBoolean(R.bool.jallelor__is_tablet)

    override fun isTablet(): Boolean = tablet

    override fun environment(): Environment = environment
    override fun getToken(): String = token
    override fun keyTypeNumber(): Int = deviceAssurance.keyType().number
    /**
     * The UNSUPPORTED check runs before encoding, so that key type never reaches Decoder2.
     */
    override fun encodedPublicKey(): String? = if (deviceAssurance.keyType() == KeyType.UNSUPPORTED) null else {
        try {
            Decoder2.encode(derPublicKey)
        } catch (e: SignerException) {
            e.printStackTrace()
            IPLog.e(Helpers.logTag(this), "Failed to add device assurance info:${e.message}")
            null
        }
    }

    /**
     * Same guard and fallback as encodedPublicKey, applied to the signature cached at
     * construction.
     */
    override fun encodedSignature(): String? =  if (deviceAssurance.keyType() == KeyType.UNSUPPORTED) null else {
        try {
            Decoder2.encode(signature)
        } catch (e: SignerException) {
            e.printStackTrace()
            IPLog.e(Helpers.logTag(this), "Failed to add device assurance info:${e.message}")
            null
        }
    }

    // One entry per listed type: 1 if present in the current set, else 0
    override fun sensorFlags() = sensorTypes.run { intArrayOf(
        1,
        10,
        4,
        9,
        11
    ).map { if (contains(it)) 1 else 0 }.toIntArray() }

    override fun config(): Config {
        return returnInfo
    }

    override fun isEnabled(): Boolean {
        return enabledFlow.value
    }

    override fun cameraConfigValues(): Array<String> {
        return ValueDecoder.toStringArray(clientInfo)
    }

    /**
     * Example: types {10, 4} give both levels; {4, 9} give only GENUINE_PRESENCE_ASSURANCE.
     */
    override fun assuranceLevels(): Array<AssuranceLevel> {
        return if (sensorTypes.contains(1) || sensorTypes.contains(10)) {
            arrayOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE, AssuranceLevel.LIVENESS)
        } else {
            arrayOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE)
        }
    }
}
