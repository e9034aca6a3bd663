package com.ixrerex.core.models

import java.io.Serializable

/**
 * Settings of one part of a scan flow.
 */
abstract class ScanPartModel : Serializable
