package com.ixrerex.core.model

/**
 * A model that lives for the whole SDK session rather than for one scan.
 */
interface StaticModel
