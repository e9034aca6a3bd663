/*
 * Pairs a tag with a Config.Settings2 handler and exposes the tag through a static dispatch entry.
 */
package com.jallelor.sdk.chunking

import com.jallelor.sdk.flow.Config

class TaggedHandler(val tag: String, private val handler: Config.Settings2) {
    companion object {
        /** Selector 0 gives the tag. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as TaggedHandler).tag
    }
}
