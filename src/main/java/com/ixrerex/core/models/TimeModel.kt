package com.ixrerex.core.models

import java.util.Date

/**
 * The time that document and certificate validity is checked against.
 */
open class TimeModel {
    open fun now(): Date = Date()
}
