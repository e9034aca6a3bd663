package com.jallelor.sdk.crop

/** What the capture screen reports to its session: the screen's results are [Result2] values. */
typealias ViewResult = Result2
