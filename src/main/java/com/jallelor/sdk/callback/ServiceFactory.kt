package com.jallelor.sdk.callback

import com.jallelor.sdk.store.CharData
import com.jallelor.sdk.core.CodecProvider
import com.jallelor.sdk.core.ElseHolder
import com.jallelor.sdk.store.Holder
import com.jallelor.sdk.core.IntHolder
import com.jallelor.sdk.store.Lookup
import com.jallelor.sdk.store.Provider2
import com.jallelor.sdk.store.Reader2

/**
 * Each state object is built once with this factory, and every getter returns that same instance,
 * so all callers share its state.
 */
class ServiceFactory internal constructor() : CharData {
    private val doState = StateProvider()
    private val newState = NewState()
    private val intState = IntState()
    private val forState = ForState()
    private val charState = CharState()
    private val byteState = ByteState()
    private val ifState = IfState()

    /**
     * Getters do not map to fields by name: getInt hands out doState, getNew hands out ifState.
     */
    override fun getInt(): IntHolder {
        return doState
    }

    override fun getNew(): Holder {
        return ifState
    }

    /**
     * Returns the existing field rather than building a new object.
     */
    private fun createDoState(): StateProvider {
        return doState
    }

    private fun createNewState(): NewState {
        return newState
    }

    private fun createIntState(): IntState {
        return intState
    }

    override fun getTry(): CodecProvider {
        return byteState
    }

    override fun getFor(): Lookup {
        return intState
    }

    private fun createForState(): ForState {
        return forState
    }

    override fun getIf(): Provider2 {
        return forState
    }

    override fun getElse(): ElseHolder {
        return charState
    }

    private fun createCharState(): CharState {
        return charState
    }

    private fun createByteState(): ByteState {
        return byteState
    }

    override fun getDo(): Reader2 {
        return newState
    }

    private fun createIfState(): IfState {
        return ifState
    }
}
