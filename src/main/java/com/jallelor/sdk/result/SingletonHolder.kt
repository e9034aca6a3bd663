/*
 * Declares a class holding a private Long field, initialised to -1, and an empty companion object.
 */
package com.jallelor.sdk.result

class SingletonHolder {
    private var sentinelValue: Long = -1L

    companion object

}
