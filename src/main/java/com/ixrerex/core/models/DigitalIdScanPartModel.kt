package com.ixrerex.core.models

/**
 * Settings of the scan part that takes a digital identity document.
 */
class DigitalIdScanPartModel : ScanPartModel()
