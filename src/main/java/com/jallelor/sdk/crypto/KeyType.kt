package com.jallelor.sdk.crypto

/**
 * The kind of device key a signer holds; [number] is what ClientStart sends.
 */
enum class KeyType(val number: Int) {
    UNSUPPORTED(0)
}
