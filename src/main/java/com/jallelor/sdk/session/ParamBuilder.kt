package com.jallelor.sdk.session

import android.content.Context
import com.jallelor.sdk.core.Environment
import org.json.JSONObject

object ParamBuilder {
    /** The parameters of a client message as JSON text: the message, the environment and the app. */
    @JvmStatic
    fun buildParams(context: Context, message: String, environment: Environment): String? =
        JSONObject()
            .put("message", message)
            .put("environment", environment.name)
            .put("app_id", context.packageName)
            .toString()
}
