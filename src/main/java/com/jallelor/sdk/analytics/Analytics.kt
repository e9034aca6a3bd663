package com.jallelor.sdk.analytics

import org.json.JSONObject

object Analytics {
    /** A named analytics event with its properties. */
    class Event(val name: String, val properties: JSONObject = JSONObject())
}
