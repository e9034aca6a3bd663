/*
 * Renders a Boolean as upper-case, lower-case or single-digit text.
 */
package app.device

internal object BoolText {
    fun toUpperBoolText(b: Boolean): String = if (b) "TRUE" else "FALSE"
    fun toLowerBoolText(b: Boolean): String = if (b) "true" else "false"
    fun toDigitText(b: Boolean): String = if (b) "1" else "0"
}
