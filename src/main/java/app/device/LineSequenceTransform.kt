/*
 * Turns a function over a reader's lines into a function over the BufferedReader itself, applying
 * it to the reader's lineSequence().
 */
package app.device

import java.io.BufferedReader

internal class LineSequenceTransform<out R>(
    private val transform: (Sequence<String>) -> R
) : (BufferedReader) -> R {
    public override fun invoke(bufferedReader: BufferedReader): R {
        val sequence = bufferedReader.lineSequence()
        return transform(sequence)
    }
}
