package com.ixrerex.core

/**
 * Drives a scan flow; the scan parts it creates are handed to it.
 */
interface Controller
