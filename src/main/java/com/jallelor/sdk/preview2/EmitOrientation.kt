/*
 * Emits the owner's current orientation through its volatile state's displayOrientation.
 */
package com.jallelor.sdk.preview2

internal suspend inline fun emitOrientation(owner: CodecProvider) {
    // Either `!!` throws NullPointerException when its value is null.
    CodecProvider.getVolatileState(owner)!!.displayOrientation.emit(CodecProvider.getOrientation(owner)!!)
}
