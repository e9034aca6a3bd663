/*
 * Models the crop view's states: Initial, Dismissed, and UpdateUi, which carries a list of
 * animation updates.
 */
package com.jallelor.sdk.crop

internal sealed class ViewState {
    object Initial : ViewState()
    class UpdateUi(val updates: List<AnimationModels>) : ViewState() {

        /**
         * UpdateUi instances are equal when their update lists are equal, and hashCode uses the
         * same list to stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is UpdateUi) false
            else updates == other.updates
        }

        override fun hashCode(): Int {
            return updates.hashCode()
        }

        override fun toString(): String {
            return "UpdateUI(updates=$updates)"
        }
    }

    object Dismissed : ViewState()
}
