/*
 * Persists init state in one SecureBox under fixed companion keys: the config goes through
 * StorageIo with its serializer, while the flags and id use the box's typed getters and setters.
 */
package app.device

import com.belnevio.InMobileConfig

/** Reads and writes initialization parameters and state flags in the secure store. */
class InitStore(private val greyBox: SecureBox) {

    /**
     * Reads the store on every access rather than caching.
     */
    val initParams: InMobileConfig?
        get() = StorageIo.read(
            greyBox,
            initParamsKey,
            InMobileConfig.serializer()
        )

    fun setInitParams(config: InMobileConfig) {
        StorageIo.write(greyBox, initParamsKey, config, InMobileConfig.serializer())
    }

    /**
     * An absent flag reads as false.
     */
    var registeredState: Boolean
        get() = greyBox.getBoolean(registeredStateKey) ?: false
        set(value) = greyBox.putBoolean(registeredStateKey, value)

    var instructionSetReceived: Boolean
        get() = greyBox.getBoolean(instructionSetReceivedKey) ?: false
        set(value) = greyBox.putBoolean(instructionSetReceivedKey, value)

    /**
     * Unlike the flags, applies no default to the result of getString.
     */
    var ubaId: String
        get() = greyBox.getString(ubaIdKey)
        set(value) = greyBox.putString(ubaIdKey, value)

    companion object {
        const val registeredStateKey = "b_registeredState"
        const val initParamsKey = "s_initParams"
        const val instructionSetReceivedKey = "b_instructionSetReceived"
        const val ubaIdKey = "uba_id"
    }
}
