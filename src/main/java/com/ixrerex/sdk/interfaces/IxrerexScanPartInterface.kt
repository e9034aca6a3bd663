package com.ixrerex.sdk.interfaces

/**
 * What a scan part reports back to the host.
 */
interface IxrerexScanPartInterface
