/*
 * Private suspending SessionScope extension with an empty body, so calling it changes no state.
 */
package com.jallelor.sdk.result

private suspend fun SessionScope.intWork() {
}
