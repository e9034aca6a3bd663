package com.jallelor.sdk.chunking

import com.jallelor.sdk.flow.JsonState

/**
 * Pairs a string tag with a handler; only the tag is publicly readable.
 */
class TaggedHandler(val tag: String, private val handler: JsonState.Settings2)
