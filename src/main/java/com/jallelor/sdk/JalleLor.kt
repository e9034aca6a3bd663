package com.jallelor.sdk

import android.content.Context
import android.content.Intent
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.flow.SessionImpl
import com.jallelor.sdk.preview2.CodecProvider

object JalleLor {

    enum class FailureReason {
        UNKNOWN,
        TOO_MUCH_MOVEMENT,
        TOO_BRIGHT,
        TOO_DARK,
        MISALIGNED_FACE,
        EYES_CLOSED,
        FACE_TOO_FAR,
        FACE_TOO_CLOSE,
        SUNGLASSES,
        OBSCURED_FACE,
        MULTIPLE_FACES
    }

    /**
     * Opens a session for the server-issued token; its state is published on
     * [CallbackFlags.stateFlow].
     */
    @JvmStatic
    @Throws(JalleLorException::class)
    fun startSession(context: Context, token: String?): Session {
        if (token.isNullOrBlank()) {
            throw InvalidOptionsException(context, "A session token is required")
        }
        return SessionImpl(token, JalleLorState.Started)
    }

    /**
     * Opens a session for the token, connects it to the liveness server the options name and
     * opens the capture screen; the connection's progress, result and errors are published on
     * [CallbackFlags.stateFlow].
     */
    @JvmStatic
    @Throws(JalleLorException::class)
    fun startSession(context: Context, token: String?, options: Config): Session =
        (startSession(context, token) as SessionImpl).also {
            it.connect(context, options)
            context.startActivity(Intent(context, CodecProvider::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
}
