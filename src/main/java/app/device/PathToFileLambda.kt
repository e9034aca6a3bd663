/*
 * Converts a path string into a File through a reusable function object.
 */
package app.device

import java.io.File

private object PathToFileLambda : (String) -> File {

    override operator fun invoke(it: String) = File(it)
}
