/*
 * Holds a private, initially empty, mutable map from string keys to string values.
 */
package ai.misarix.sdk.params

class ParametersBuilder {
    private val map = mutableMapOf<String, String>()
}
