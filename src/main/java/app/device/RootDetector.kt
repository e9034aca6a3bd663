/*
 * Decides whether the device is rooted and packs the verdict into a RootLog. A signature list
 * stored as JSON supplies su binary paths, root-related package names and cloaking-app package
 * names. detectRoot loads that list and returns a fixed COMPROMISED result when it is missing or
 * unreadable, while detectRootLog skips it and uses the built-in binary names. Both paths end in
 * buildRootLog, which looks up installed packages, scans executable directories for su files and
 * runs shell commands, then merges the findings into one status and reason code. saveSigFile must
 * have stored the list body and its version, in two separate stores, before detectRoot can use it.
 */
package app.device

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import com.belnevio.InMobileException
import com.belnevio.RootLog
import java.io.BufferedReader
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parsed signature list; each entry in suPaths is joined as a child onto every searched directory
 * in scanSuBinaries.
 */
private class RootSigList(
    val version: String,
    val suPaths: Set<String>,
    val suPackages: Set<String>,
    val hiderPackages: Set<String>
)

/**
 * clearBox holds only the signature list's version string, while sigFileStorage holds the list
 * body under ROOT_SIG_LIST_KEY.
 */
class RootDetector(
    private val clearBox: StorageBackedStore,
    private val packageManager: PackageManager,
    private val sigFileStorage: SigFileStorage
) {

    /**
     * Fallback names used when the signature list yields no su paths, and the whole path list used
     * by detectRootLog.
     */
    private val rootBinaryNames = setOf(
        "su",
        "daemonsu",
        "amphoras",
        "sugote",
        "rh007",
        "suhappy",
        "supolicy"
    )

    private fun loadRootSigList(): RootSigList? {

        val sigList = sigFileStorage.getString(ROOT_SIG_LIST_KEY)

        // A missing or empty stored list is reported as null so that detectRoot can answer
        // MISSING_SIGFILE.
        if (sigList == null || sigList.isEmpty()) {
            return null
        }

        // The entry array is read by position: index 0 holds su, index 1 holds hiders and index 2
        // holds related_apps. A missing index or key throws JSONException, which detectRoot turns
        // into DECRYPTION_FAILURE.
        val sigJson = JSONObject(sigList)
        val jsonEntryArray = sigJson.getJSONArray("entry")

        val suPaths = mutableSetOf<String>()
        val suPackages = mutableSetOf<String>()

        val jsonEntry =
            jsonEntryArray.getJSONObject(0)
                .getJSONArray("su")

        // Absolute entries are binary paths, everything else is a package name
        jsonArrayToObjects(jsonEntry)
            .flatMap { jsonSus -> suPathExpander(jsonSus) }
            .forEach { sus ->
                if (sus.startsWith("/")) {

                    // Absolute entries are kept only if they are not the bare root, do not start
                    // with a double slash and are under 32 characters. For example,
                    // /system/xbin/su (15 characters) is kept, while / is dropped.
                    if (sus != "/" &&
                        !sus.startsWith("//") &&
                        sus.length < 32
                    )
                        suPaths.add(sus)

                } else {
                    suPackages.add(sus)
                }
            }

        val hiderPackages = jsonArrayToObjects(
            jsonEntryArray.getJSONObject(1)
                .getJSONArray("hiders")
        )
            .flatMap { packageJson -> hiderPackageExpander(packageJson) }
            .toSet()

        // Related apps are merged into suPackages, so buildRootLog counts them as root
        // applications rather than hiders.
        suPackages.addAll(
            jsonArrayToObjects(
                jsonEntryArray.getJSONObject(2)
                    .getJSONArray("related_apps")
            )
                .flatMap { relatedAppJson -> relatedAppExpander(relatedAppJson) }
                .toSet()
        )

        // The version comes from clearBox rather than the JSON, and defaults to an empty string
        // when none was saved.
        return RootSigList(
            version = clearBox.getString(ROOT_SIG_LIST_VERSION_KEY) ?: "",
            suPaths = suPaths,
            suPackages = suPackages,
            hiderPackages = hiderPackages
        )
    }

    @Throws(InMobileException::class)
    suspend fun detectRoot(detectHidden: Boolean): RootLog {

        // Any failure while reading or parsing the list returns early with COMPROMISED and
        // DECRYPTION_FAILURE, before any device checks run.
        val rootSigList: RootSigList? = runCatching {
            loadRootSigList()
        }.getOrElse {
            return RootLog(getVersion(), getVersion()).apply {
                rootStatus = "COMPROMISED"
                rootReasonCode = "DECRYPTION_FAILURE"
            }
        }

        // A null list returns MISSING_SIGFILE together with the stored sig file version, which may
        // itself be null.
        rootSigList
            ?: return RootLog(getVersion(), getVersion()).apply {
                rootStatus = "COMPROMISED"
                rootReasonCode = "MISSING_SIGFILE"
                sigFileVersion = getSigFileVersion()
            }

        return buildRootLog(rootSigList, detectHidden)
    }

    /**
     * Checks only the built-in binary names with no package lookups, so the result never depends
     * on a stored signature list and carries an empty version.
     */
    suspend fun detectRootLog(detectHidden: Boolean): RootLog {

        val rootSigList = RootSigList(
            version = "", suPaths = rootBinaryNames, suPackages = emptySet(), hiderPackages = emptySet()
        )

        return buildRootLog(rootSigList, detectHidden)
    }

    private suspend fun buildRootLog(
        rootSigList: RootSigList,
        detectHidden: Boolean
    ): RootLog {

        val version = rootSigList.version
        var hiderApplications: List<String> = emptyList()
        // Root-app matches come first, then hider matches. If either lookup throws, the list
        // becomes null and hiderApplications stays empty, because it is assigned only after both
        // lookups succeed.
        val rootApplications: List<String>? = try {
            mutableListOf<String>().apply {
                addAll(findRootApplications(rootSigList.suPackages))
                val hiders = findRootApplications(rootSigList.hiderPackages)
                addAll(hiders)
                hiderApplications = hiders
            }

        } catch (e: Exception) {
            null
        }

        var rootStatus: String
        var reasonCode: String

        try {

            val suPaths: Collection<String> = rootSigList.suPaths.ifEmpty { rootBinaryNames }

            val deviceRooted = scanSuBinaries(detectHidden, suPaths)
            // determineRootStatus always runs its shell commands, but its answer survives only
            // when no su binary was found, no hider is installed and no root app was found. For
            // example, a found binary with no hiders yields DEVICE_ROOTED even if suhide was seen.
            var rootStatusTemp = determineRootStatus(deviceRooted)

            rootStatusTemp = if (deviceRooted &&
                hiderApplications.isNotEmpty()
            ) {
                "DEVICE_ROOTED_WITH_CLOAK"
            } else if (!deviceRooted) {
                if (hiderApplications.isNotEmpty()) {
                    "ROOT_CLOAKER_DETECTED"
                } else {
                    if (!rootApplications.isNullOrEmpty()) {
                        "ROOT_APPLICATIONS_INSTALLED"
                    } else {
                        rootStatusTemp
                    }
                }
            } else {
                "DEVICE_ROOTED"
            }

            rootStatus = rootStatusTemp
            reasonCode = "NO_ERROR"

        } catch (ex: Exception) {
            rootStatus = "COMPROMISED"
            // Only an exception whose message is exactly TAMPER_DETECTED keeps that code; any
            // other exception becomes INTERNAL_ERROR.
            reasonCode = if (ex.localizedMessage == "TAMPER_DETECTED") {
                "TAMPER_DETECTED"
            } else {
                "INTERNAL_ERROR"
            }
        }

        // A failure while building the log is rethrown as InMobileException, with the underlying
        // exception as its cause.
        return try {
            RootLog(getVersion(), getVersion(), version).apply {
                this.rootStatus = rootStatus
                this.rootReasonCode = reasonCode
                // A failed package lookup reports an empty root list, not null.
                this.rootList = rootApplications?.toList() ?: emptyList()
            }
        } catch (e: Exception) {
            throw InMobileException("Root signature file is corrupt", null, e)
        }
    }

    private suspend fun scanSuBinaries(checkDeep: Boolean, suPaths: Collection<String>): Boolean =
        if (Build.TAGS == "test-keys" || Build.TAGS == "dev-keys") {
            true

        } else {

            // A blank or unset PATH falls back to the fixed directory list. Otherwise the PATH
            // entries plus /data/local and the filesystem root are searched.
            @Suppress("FoldInitializerAndIfToElvis")
            val envPaths = System.getenv("PATH")?.takeIf { it.isNotBlank() }

            // The sequence is lazy, so the deep scan evaluates it again. Duplicates are removed
            // before canonicalization, so two entries that resolve to the same directory are both
            // kept.
            val searchDirectories =
                (if (envPaths != null) {
                    envPaths.split(":") + listOf("/data/local", "/")
                } else {
                    listOf(
                        "/system/xbin",
                        "/system/bin",
                        "/sbin",
                        "/vendor/bin",
                        "/vendor/xbin",
                        "/system/sbin",
                        "/odm/bin",
                        "/data/local",
                        "/"
                    )
                })
                    .asSequence()
                    .distinct()
                    .map { pathString -> File(pathString).canonicalFile }
                    .filter { it.isDirectory && it.canRead() }

            // Because || short-circuits, the deep scan runs only when checkDeep is set and the
            // plain name lookup found nothing.
            searchDirectories.any { dir -> suPaths.any { su -> File(dir, su).exists() } } || (checkDeep &&
                    run {
                        // Executables newer than the system's ls binary are run to look for su banners
                        val lsBinaryTime = File("/system/bin/ls").lastModified()
                        searchDirectories
                            .mapNotNull { it.listFiles() }
                            .flatMap { it.asSequence() }
                            .filter {
                                // If /system/bin/ls is absent, lastModified returns 0 and every
                                // executable file qualifies.
                                it.isFile && it.canExecute() && it.lastModified() >= lsBinaryTime
                            }
                            .any {
                                val cmd = arrayOf(it.path, "-h")
                                // A line limit of 3 is handed to collectLineMatches for each
                                // executable, and any stops at the first match.
                                val res = readCommandOutput(cmd, 3)

                                res.contains(" su ") || res.contains("SuperSU")
                            }
                    })
        }

    private suspend fun determineRootStatus(deviceRooted: Boolean): String {

        // A supolicy.loaded value of 1 counts as rooted even when no su binary was found.
        val supolicyExec = runCommand(arrayOf("getprop", "supolicy.loaded"))
        val suHideStatus =
            when {
                File("sbin/supersu/suhide/suhide").exists() -> true
                runCommand(arrayOf("pm", "list", "packages", "-e", "suhide")) == "eu.chainfire.suhide" -> true
                else -> false
            }
        // Suhide evidence upgrades any rooted result to DEVICE_ROOTED_WITH_CLOAK, and on its own
        // it also yields that status.
        return when {
            supolicyExec == "1" || deviceRooted -> when {
                suHideStatus -> "DEVICE_ROOTED_WITH_CLOAK"
                else -> "DEVICE_ROOTED"
            }

            suHideStatus -> "DEVICE_ROOTED_WITH_CLOAK"

            else -> "DEVICE_NOT_ROOTED"
        }
    }

    /**
     * Returns an empty string when the command fails or the handler never runs, because
     * runCommandStreaming swallows all failures.
     */
    private suspend fun runCommand(cmd: Array<String>): String {

        var str = ""

        runCommandStreaming(cmd) { bufferedReader ->
            str = readLinesCollector(bufferedReader)
        }

        return str
    }

    private suspend fun readCommandOutput(cmd: Array<String>, lineLimit: Int): String {
        var str = ""

        runCommandStreaming(cmd) { bufferedReader ->
            str = collectLineMatches(lineLimit, bufferedReader)
        }

        return str
    }

    /**
     * coroutineScope suspends until every coroutine started by runCommandScope has finished.
     * waitSeconds defaults to 50 and is passed through unchanged. runCatching discards any
     * exception, including one thrown by the handler.
     */
    private suspend fun runCommandStreaming(
        cmd: Array<String>,
        waitSeconds: Long = 50L,
        bufferHandler: (BufferedReader) -> Unit
    ) {
        runCatching {
            coroutineScope {
                runCommandScope(cmd, waitSeconds, bufferHandler)
            }
        }
    }

    /**
     * Keeps only packages whose launch intent resolves to at least one default activity, returning
     * the package name of the first match. Packages with no launch intent are skipped.
     */
    @Suppress("DEPRECATION")
    private fun findRootApplications(applicationSet: Set<String>): List<String> = applicationSet
        .mapNotNull { packageName ->
            val applicationToCheck =
                packageManager
                    .getLaunchIntentForPackage(packageName) ?: return@mapNotNull null

            val launchApplicationInfo: List<ResolveInfo> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager
                        .queryIntentActivities(
                            applicationToCheck,
                            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                        )
                } else {
                    packageManager
                        .queryIntentActivities(applicationToCheck, PackageManager.MATCH_DEFAULT_ONLY)
                }

            if (launchApplicationInfo.isNotEmpty()) {
                launchApplicationInfo[0]
                    .activityInfo
                    .applicationInfo
                    .packageName
            } else {
                null
            }
        }

    /**
     * The sequence is lazy, so a non-object element throws JSONException only when iteration
     * reaches it, inside the caller's parse.
     */
    private fun jsonArrayToObjects(array: JSONArray): Sequence<JSONObject> =
        sequence {
            for (index in 0 until array.length()) {
                yield(array.getJSONObject(index))
            }
        }

    private fun jsonArrayToStrings(array: JSONArray?): Sequence<String> =
        when {
            // A null array yields an empty sequence rather than failing.
            array == null -> sequenceOf()
            else -> sequence {
                for (index in 0 until array.length()) {
                    yield(array.getString(index))
                }
            }
        }

    fun saveSigFile(data: SignatureData) {
        // Throws IllegalStateException for any type other than root. The version goes to clearBox
        // and the body goes to sigFileStorage, the two stores that loadRootSigList later reads.
        check(data.type == "root")

        clearBox.putString(ROOT_SIG_LIST_VERSION_KEY, data.version)

        sigFileStorage.write(ROOT_SIG_LIST_KEY, data, SignatureData.serializer())
    }

    fun getVersion(): String = VERSION

    /**
     * Returns null when no signature file has been saved.
     */
    fun getSigFileVersion(): String? =
        clearBox.getString(ROOT_SIG_LIST_VERSION_KEY)

    companion object {
        private const val ROOT_SIG_LIST_VERSION_KEY = "rootSigListVersion"
        // Public key under which sigFileStorage holds the list body.
        const val ROOT_SIG_LIST_KEY = "rootSigList"
        private const val VERSION = "5.0.1"

        /**
         * The su scan of owner, as its suspended call is re-entered with its continuation.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun scanSuBinariesOn(owner: RootDetector, checkDeep: Boolean, suPaths: Collection<String>?, continuation: Continuation<Any?>): Any? =
            (owner::scanSuBinaries as (Boolean, Collection<String>?, Continuation<Any?>) -> Any?)(checkDeep, suPaths, continuation)
    }
}
