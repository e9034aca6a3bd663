/*
 * Acts as a CharData whose seven accessors each return one object created once, when the factory
 * is constructed. Repeated calls give back the same instance, so any state inside it is shared by
 * all callers. The constructor is internal, so only code in this module can create a factory. No
 * accessor creates, resets or replaces an object afterwards.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.store.CharData
import com.jallelor.sdk.store.CodecProvider
import com.jallelor.sdk.store.Companion2
import com.jallelor.sdk.store.PayloadSource
import com.jallelor.sdk.store.Holder
import com.jallelor.sdk.store.Lookup
import com.jallelor.sdk.store.Provider2
import com.jallelor.sdk.store.Reader2

class ServiceFactory internal constructor() : CharData {
    /**
     * Created eagerly. getCompanion exposes this object, and createDoState returns the same
     * reference.
     */
    private val doState = StateProvider()
    private val newState = NewState()
    private val intState = IntState()
    private val forState = ForState()
    /**
     * Despite its name, this field holds a FlowHolder, and getPayloadSource returns it.
     */
    private val charState = FlowHolder()
    private val byteState = ByteHolderProvider()
    private val ifState = IfState()

    override fun getCompanion(): Companion2 {
        return doState
    }

    override fun getHolder(): Holder {
        return ifState
    }

    private fun createDoState(): StateProvider {
        return doState
    }

    private fun createNewState(): NewState {
        return newState
    }

    private fun createIntState(): IntState {
        return intState
    }

    override fun getCodecProvider(): CodecProvider {
        return byteState
    }

    override fun getLookup(): Lookup {
        return intState
    }

    private fun createForState(): ForState {
        return forState
    }

    override fun getProvider(): Provider2 {
        return forState
    }

    override fun getPayloadSource(): PayloadSource {
        return charState
    }

    private fun createCharState(): FlowHolder {
        return charState
    }

    private fun createByteState(): ByteHolderProvider {
        return byteState
    }

    /**
     * newState is the NewState instance exposed here through its Reader2 type. createNewState
     * returns the same object.
     */
    override fun getReader(): Reader2 {
        return newState
    }

    private fun createIfState(): IfState {
        return ifState
    }
}
