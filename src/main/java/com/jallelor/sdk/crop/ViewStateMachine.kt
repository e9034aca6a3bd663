/*
 * A closed set of view states made up of Empty, Connected and the nested Action subtypes, so a
 * when over it can be exhaustive.
 */
package com.jallelor.sdk.crop

internal sealed class ViewStateMachine {

    internal object Empty : ViewStateMachine()

    /**
     * Not a subclass, so events are never states.
     */
    internal enum class EventType {
        COUNTDOWN_COMPLETE
    }

    internal data class Connected(val info: String) : ViewStateMachine()

    internal sealed class Action : ViewStateMachine() {

        internal data class SetHovalEndColor(val color: Int) : Action()

        /**
         * All fields default to null, so any subset may be passed.
         */
        internal data class DoRecord(
            private val enabled: Boolean? = null,
            private val count: Int? = null,
            private val extras: IntPair? = null,
            private val height: Int? = null,
            private val byteValue: Int? = null,
            private val intValue: Int? = null,
            private val timestamp: Long? = null
        ) : Action()
    }
}
