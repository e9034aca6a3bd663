package com.jallelor.sdk.json

import com.jallelor.sdk.protocol.ServerMessage

object Value2 {
    /** The server's reply to the request sent with this key. */
    class LinkedValue(key: Int) : ServerMessage.Reply(key)
}
