/*
 * Builds the device, app, host and token fields that the client sends at session start.
 */
package com.jallelor.sdk.connection

import android.content.Context
import android.os.Build
import com.jallelor.sdk.flow.Config
import org.json.JSONObject

/**
 * With a null token, org.json's put removes the key, so the object then has no token field.
 */
object ClientInfo {
    /** The device and app description sent with ClientStart. */
    @JvmStatic
    fun build(context: Context, token: String?, options: Config): JSONObject = JSONObject()
        .put("platform", "android")
        .put("os_version", Build.VERSION.RELEASE)
        .put("sdk_int", Build.VERSION.SDK_INT)
        .put("manufacturer", Build.MANUFACTURER)
        .put("model", Build.MODEL)
        .put("app_id", context.packageName)
        .put("host", options.host)
        .put("token", token)
}
