package com.jallelor.sdk.capture

import org.json.JSONArray

/**
 * The colours of the flash challenge, in the order the screen shows them: given by the server as
 * a list, or as a code with one character per colour.
 */
class FlashPattern(val colors: List<String>) {
    constructor(colors: JSONArray) : this(List(colors.length()) { colors.optString(it) })

    constructor(code: String) : this(code.map { it.toString() })
}
