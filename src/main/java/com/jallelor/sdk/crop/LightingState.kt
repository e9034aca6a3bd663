/*
 * Sealed set of lighting states: idle, ready, an exposure-lock flag, or a wrapped failure.
 */
package com.jallelor.sdk.crop

internal sealed class LightingState {

  object Idle : LightingState()

  object Ready : LightingState()

  data class SetExposureLocked(val locked: Boolean) : LightingState()

  data class LightingModelError(val throwable: Throwable) : LightingState()
}
