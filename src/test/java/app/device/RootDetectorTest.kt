/*
 * Checks the root detector against a signature file whose only su entry is a file name looked up
 * in the test's PATH folder. setUp wipes that folder, builds preference-backed storage and saves a
 * signature file with version 12. The first test runs a clean detection, drops an empty test-su
 * file into the folder and detects again. The second test builds storage under other preference
 * names, so no signature file exists and the detector reports a compromised state.
 */
package app.device

import com.belnevio.MMEConstants
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {


    private lateinit var pathDir: File
    private lateinit var detector: RootDetector

    @Before
    fun setUp() {
        // Surefire's device-root-tests execution sets PATH to a folder under target/; refuse any other PATH.
        val path = System.getenv("PATH")!!
        assertTrue("PATH must be the test folder, was $path", path.endsWith("target/device-test-path"))
        // The folder is deleted and recreated on every setUp so a test-su file left by an earlier
        // test can't turn the clean run into a rooted one; the PATH check above keeps this
        // recursive delete off any other directory.
        pathDir = File(path).apply { deleteRecursively(); mkdirs() }
        ShadowBuild.setTags("release-keys")
        val app = RuntimeEnvironment.getApplication()
        val storage = ConfigHolder(
            KeystoreManager(app),
            app.getSharedPreferences("root-test", 0),
            PrefsFile.values().map { app.getSharedPreferences(it.fileName(), 0) },
        )
        detector = RootDetector(StorageBackedStore(storage), app.packageManager, SigFileStorage(storage))
        // Three sections: su with the single name /test-su, then empty hiders and related_apps
        // lists.
        val entry = Json.parseToJsonElement(
            """[{"su":[{"name":"/test-su"}]},{"hiders":[]},{"related_apps":[]}]"""
        ) as kotlinx.serialization.json.JsonArray
        detector.saveSigFile(SignatureData("root", "12", entry.toList<JsonElement>()))
    }

    @Test
    fun reportsNotRootedOnACleanRunAndRootedWhenTheSuFileIsFound() = runBlocking {
        val clean = detector.detectRoot(false)
        assertEquals(MMEConstants.DEVICE_NOT_ROOTED, clean.rootStatus)
        assertEquals("12", clean.sigFileVersion)

        // An empty file is enough here; its presence in the PATH folder is what turns the result
        // from not rooted to rooted.
        File(pathDir, "test-su").writeText("")
        val rooted = detector.detectRoot(false)
        assertEquals(MMEConstants.DEVICE_ROOTED, rooted.rootStatus)
        assertEquals(MMEConstants.NO_ERROR, rooted.rootReasonCode)
    }

    @Test
    fun missingSignatureFileReportsCompromised() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // These preference names differ from setUp's, so the signature file saved there is not
        // visible to this detector.
        val empty = ConfigHolder(
            KeystoreManager(app),
            app.getSharedPreferences("root-test-empty", 0),
            PrefsFile.values().map { app.getSharedPreferences("empty-" + it.fileName(), 0) },
        )
        val log = RootDetector(StorageBackedStore(empty), app.packageManager, SigFileStorage(empty)).detectRoot(false)
        assertEquals(MMEConstants.COMPROMISED, log.rootStatus)
        assertEquals(MMEConstants.MISSING_SIGFILE, log.rootReasonCode)
    }
}
