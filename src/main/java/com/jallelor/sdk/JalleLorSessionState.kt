/*
 * A session's state as published on CallbackFlags.stateFlow, with an optional error and result;
 * @JvmOverloads gives Java constructors that omit them.
 */
package com.jallelor.sdk

import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException

data class JalleLorSessionState @JvmOverloads constructor(
    val session: Session,
    val state: JalleLorState,
    val error: JalleLorException? = null,
    val result: CoreError? = null
)
