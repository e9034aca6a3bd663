/*
 * Three named checkpoints; the constants carry no data or behaviour.
 */
package com.jallelor.sdk.core

enum class CheckPoint {
    AND6,
    AND7,
    AND8
}
