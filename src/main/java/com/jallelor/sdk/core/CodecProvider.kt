package com.jallelor.sdk.core

/**
 * Cache of reflectively resolved methods, and the lookup of classes whose names the code keeps
 * hidden. The table of hidden names is not part of this tree, so no hidden name resolves here.
 */
object CodecProvider {
    @JvmField
    val methodCache: HashMap<Int, Any?> = HashMap()

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun resolveClass(length: Int, key: Char, offset: Int): Any =
        throw ClassNotFoundException("hidden class name ($length, ${key.code}, $offset)")
}
