/*
 * An enum with no constants, so no value of it can exist.
 */
package com.jallelor.sdk.core

enum class FrameType
