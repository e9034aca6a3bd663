package com.jallelor.sdk.reporting

/** Something that reports one moment of the session when told to. */
interface Reportable {
    fun report()
}
