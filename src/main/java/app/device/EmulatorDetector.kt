/*
 * Scores how many emulator-like traits the device shows by summing the integer results of
 * independent checks over build properties, files, network interfaces, system properties,
 * telephony values, installed launchers and Wi-Fi state. detect creates a fresh DetectionListener
 * and stores it in the listener field, then countConditions runs every check in a fixed order.
 * Checks that recognize a specific emulator type also call onDetected on that stored listener, so
 * one run can report several types. The listener is returned only when the total is positive, and
 * detect must set it before any check runs because the field is the only state the checks share.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.belnevio.MMEUtilities
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Locale
import kotlinx.coroutines.coroutineScope

/**
 * Counts signs that the app runs on an emulator and reports recognized
 * emulator types to the listener.
 */
class EmulatorDetector(private val appContext: Context) {

    /**
     * Replaced on each detect call; checks reach it through safe calls, so if it were null, type
     * reports would be skipped while counts still add up.
     */
    private var listener: DetectionListener? = null

    /**
     * Runs all checks and returns the listener that received the detected emulator types.
     */
    suspend fun detect(): DetectionListener? = coroutineScope {
        // Creating a new listener before counting keeps types reported by an earlier run out of
        // this run's result.
        listener = DetectionListener()
        // Zero signs and the -1 error value both return null; for example, a fingerprint starting
        // with "generic" alone gives 1 and returns the listener.
        if (countConditions() > 0) listener else null
    }

    /**
     * Most checks catch their own exceptions and return 0 or a partial count; this try turns any
     * exception that still escapes into -1 for the whole run.
     */
    private fun countConditions(): Int {
        return try {
            var conditionsCount = 0
            conditionsCount += checkQemuFiles()
            conditionsCount += checkNetworkInterfaces()
            conditionsCount += checkBuildFingerprint()
            conditionsCount += checkModel()
            conditionsCount += checkProductName()
            conditionsCount += checkBrand()
            conditionsCount += checkBoard()
            conditionsCount += checkBootloader()
            conditionsCount += checkDeviceName()
            conditionsCount += checkManufacturer()
            conditionsCount += checkHardwareProps()
            conditionsCount += checkPhoneIdentifiers()
            conditionsCount += detectPackageName()
            conditionsCount += checkWifiSsid()
            conditionsCount += checkQemuProperty()
            conditionsCount += checkAndroidVersion()
            conditionsCount += checkModel_Sdk()

            // Radio and CPU checks only add to an already positive result
            if (conditionsCount > 0) {
                // Both are evaluated only after a positive sum, so a device whose only sign is an
                // empty radio version still scores 0.
                conditionsCount += checkRadioVersion() + checkCpuInfo()
            }
            conditionsCount
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * A "nox" substring in the lowercased bootloader string scores 1 and also reports the type.
     */
    private fun checkBootloader(): Int {
        val bl = Build.BOOTLOADER.lowercase(Locale.getDefault())
        return if (bl.contains("nox")) {
            listener?.onDetected(EmulatorType.NOX_PLAYER)
            1
        } else 0
    }

    private fun checkQemuProperty(): Int {
        return try {
            // Starts a getprop shell command for one property; finally destroys the process
            // whether reading succeeds or throws, and any exception, including failure to start
            // the command, yields 0.
            val process = Runtime.getRuntime().exec("getprop ro.kernel.qemu")
            try {
                FileUtils.readStreamMatching(process.inputStream) { line ->
                    val trimmed = line.trim()
                    // Each line maps to 1 if it contains the character 1 and to 0 otherwise; how
                    // readStreamMatching combines these per-line values decides the result.
                    if (trimmed == "1" || trimmed.contains("1")) 1 else 0
                }
            } finally {
                process.destroy()
            }
        } catch (e: Exception) { 0 }
    }


    private fun checkBoard(): Int {
        var counter = 0
        val board = Build.BOARD
        // The manufacturer comparison is exact and case-sensitive, so only the string "Xiaomi"
        // exempts this board name.
        if (board == "QC_Reference_Phone" && Build.MANUFACTURER != "Xiaomi") counter++
        
        val boardLow = board.lowercase(Locale.getDefault())
        if (boardLow.contains("nox")) {
            listener?.onDetected(EmulatorType.NOX_PLAYER)
            counter++
        }
        return counter
    }

    private fun checkBuildFingerprint(): Int {
        var counter = 0
        val fp = Build.FINGERPRINT
        // The five tests are independent, so one fingerprint can score several times; one starting
        // with "generic" and ending in "userdebug/dev-keys" counts 2.
        if (fp.startsWith("generic")) counter++
        if (fp.startsWith("unknown")) counter++
        if (fp.startsWith("chromium")) counter++
        if (fp.contains("emulator")) counter++
        if (fp.endsWith("userdebug/dev-keys")) counter++
        return counter
    }

    private fun checkModel(): Int {
        var counter = 0
        val model = Build.MODEL.lowercase(Locale.getDefault())
        if (model.contains("google_sdk")) counter++
        if (model.contains("emulator")) counter++
        if (model.contains("chrome")) counter++
        if (model.contains("droid4x")) counter++
        if (model.contains("android sdk built for") || model.contains("sdk_gphone_") || model.contains("sdk_gphone64_")) {
            listener?.onDetected(EmulatorType.ANDROID_STUDIO)
            counter++
        }
        return counter
    }

    private fun checkNetworkInterfaces(): Int {
        var count = 0
        // A null enumeration or any exception while listing ends the check with 0.
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces() ?: return 0
        } catch (e: Exception) { return 0 }
        
        while (interfaces.hasMoreElements()) {
            try {
                val network = interfaces.nextElement()
                val name = network.name.lowercase(Locale.ROOT)
                // Each interface adds at most 1, however many of the names it contains; interfaces
                // eth0 and tun0 together give 2.
                if (name.contains("eth0") || name.contains("wlan1") || name.contains("vboxnet") ||
                    name.contains("tun0") || name.contains("qemud") || name.contains("qemu_pipe") ||
                    name.contains("ip6tnl0")) {
                    count++
                }
            } catch (e: Exception) { break }
        }
        return count
    }

    private fun checkModel_Sdk(): Int {
        val sdk = Build.VERSION.SDK_INT
        val model = Build.MODEL.lowercase(Locale.ROOT)
        val devicePhones = mapOf(
            "sm-g988" to 29, "sm-g977" to 28, "sm-n975" to 28,
            "sm-g965" to 26, "sm-g981" to 29, "rog phone 2" to 28,
            "lg v30" to 26, "pixel 2" to 26,
        )
        // mapOf keeps insertion order, so the first key found in the model wins; model "SM-G988B"
        // lowercases to contain "sm-g988", giving 29, and an SDK_INT of 28 then scores 1.
        val version = devicePhones.entries.firstOrNull { model.contains(it.key) }?.value
        // A known model reporting an SDK older than the one it shipped with
        return if (version != null && sdk < version) {
            listener?.onDetected(EmulatorType.NOX_PLAYER)
            1
        } else 0
    }

    private fun checkAndroidVersion(): Int {
        val map = mapOf(
            "5.0" to 21, "5.1" to 22, "6.0" to 23, "7.0" to 24, "7.1" to 25,
            "7.1.1" to 25, "7.1.2" to 25, "8.0" to 26, "8.1" to 27, "9" to 28,
            "10" to 29, "11" to 30, "12" to 31, "12.1" to 32, "13" to 33
        )
        // Takes the text between the first and second ':' up to the first '/'; a fingerprint like
        // "brand/product/device:13/ID/...:user/release-keys" yields "13".
        val osName = Build.FINGERPRINT.lowercase(Locale.ROOT)
            .split(":").getOrNull(1)?.split("/")?.getOrNull(0)
        // A release missing from the map on a device whose SDK_INT is newer than every mapped
        // level counts no sign. Any other missing release, or a fingerprint without ':', maps to
        // -1. That never equals SDK_INT, so it scores.
        val mapped = map[osName]
            ?: if (osName != null && Build.VERSION.SDK_INT > (map.values.maxOrNull() ?: 0)) Build.VERSION.SDK_INT else -1
        // For example, "13" maps to 33, so SDK_INT 33 scores 0 and SDK_INT 32 scores 1; "14" with
        // SDK_INT 34 exceeds the largest mapped level 33 and scores 0.
        return if (mapped != Build.VERSION.SDK_INT) 1 else 0
    }

    private fun checkProductName(): Int {
        var counter = 0
        val product = Build.PRODUCT
        // These tests are case-sensitive and overlap: a product containing "google_sdk" or
        // "sdk_gphone_" also contains "sdk", so it counts at least 2.
        if (product.contains("arc")) counter++
        if (product.contains("sdk")) counter++
        if (product.contains("google_sdk")) counter++
        if (product.contains("sdk_x86")) counter++
        if (product.contains("vbox86")) counter++
        if (product.contains("emulator")) counter++
        if (product.contains("simulator")) counter++
        if (product.contains("sdk_gphone_")) counter++
        if (product.contains("sdk_gphone64_")) counter++
        
        val prodLow = product.lowercase(Locale.getDefault())
        if (prodLow.contains("nox")) {
            listener?.onDetected(EmulatorType.NOX_PLAYER)
            counter++
        }
        return counter
    }

    private fun checkQemuFiles(): Int {
        var counter = 0
        // Each path found adds 1; an exception is logged and the count reached so far is kept.
        try {
            if (File("/dev/socket/qemud").exists()) counter++
            if (File("/sys/qemu_trace").exists()) counter++
            if (File("/dev/qemu_pipe").exists()) counter++
            
            if (File("/data/data/com.bluestacks.settings").exists()) {
                listener?.onDetected(EmulatorType.BLUE_STACKS)
                counter++
            }
            
            val noxPaths = arrayOf("fstab.nox", "init.nox.rc", "ueventd.nox.rc", 
                "storage/emulated/0/Android/data/com.estrongs.android.pop/recomm/setting.download.tmp.tmp", 
                "/system/bin/noxvmsvc", "/system/bin/noxaudio", "/system/bin/nox-verify", "/system/lib/libnox.so",
                "/data/data/com.bignox.app", "/data/data/com.bignox.launcher", "/data/data/com.nox.mopen.app")
            
            // Every existing path reports the type again, so onDetected can be called several
            // times in one run; relative entries such as "fstab.nox" resolve against the process
            // working directory.
            noxPaths.forEach {
                if (File(it).exists()) {
                    listener?.onDetected(EmulatorType.NOX_PLAYER)
                    counter++
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return counter
    }

    private fun checkDeviceName(): Int {
        // Only a device name starting with "generic", compared case-sensitively, scores.
        return if (Build.DEVICE.startsWith("generic")) 1 else 0
    }

    private fun checkManufacturer(): Int {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        var counter = 0
        if (manufacturer.contains("chromium")) counter++
        if (manufacturer.contains("genymotion")) {
            listener?.onDetected(EmulatorType.GENYMOTION)
            counter++
        }
        return counter
    }

    private fun checkBrand(): Int {
        var counter = 0
        val brand = Build.BRAND
        // Case-sensitive, unlike checkManufacturer, which lowercases first.
        if (brand.contains("chromium")) counter++
        if (brand.startsWith("generic")) counter++
        return counter
    }

    /**
     * Any Throwable, errors included, yields 0.
     */
    private fun checkCpuInfo(): Int {
        return try {
            val pfile = File("/proc/cpuinfo")
            if (pfile.exists()) {
                // The predicate looks for the case-sensitive text "AMD" in a line, and the result
                // is used as a boolean.
                val ret = FileUtils.readMatching(pfile) { line -> line.contains("AMD") }
                if (ret) 1 else 0
            } else 0
        } catch (t: Throwable) { 0 }
    }

    private fun checkWifiSsid(): Int {
        var counter = 0
        var ssid: String? = null
        // Without this permission the block is skipped and the check scores 0.
        if (MMEUtilities.isPermissionEnabled(appContext, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                // A missing service or failed cast gives null through the safe cast, so ssid stays
                // null and nothing scores.
                val wifiManager = appContext.applicationContext?.getSystemService("wifi") as? WifiManager
                ssid = wifiManager?.connectionInfo?.ssid?.lowercase(Locale.getDefault())
                
                // The SSID is lowercased first, and the quotes match the quoted form that
                // WifiManager returns for UTF-8 SSIDs.
                if (ssid == "\"bluestacks\"") {
                    listener?.onDetected(EmulatorType.BLUE_STACKS)
                    counter++
                }
                if (ssid == "dream2lte8C85902C224B0000") {
                    listener?.onDetected(EmulatorType.NOX_PLAYER)
                    counter++
                }
            } catch (e: Exception) { ErrorLogger.log(e) }
        }
        return counter
    }

    private fun checkPhoneIdentifiers(): Int {
        var counter = 0
        try {
            // Either permission enables the block; any exception stops the remaining tests and
            // returns the count so far without logging.
            if (MMEUtilities.isPermissionEnabled(appContext, Manifest.permission.READ_PHONE_STATE) || 
                MMEUtilities.isPermissionEnabled(appContext, Manifest.permission.READ_PHONE_NUMBERS)) {
                
                // A hard cast: a service of another type throws and is caught below.
                val tm = appContext.getSystemService("phone") as TelephonyManager
                
                // deviceId and subscriberId are read only below Android 10 (Q).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (tm.deviceId == "000000000000000") counter++
                    if (tm.subscriberId == "310260000000000") counter++
                }

                val line1 = tm.line1Number
                // Null numbers are skipped, so a missing value never scores.
                if (line1 != null && line1.startsWith("155552155")) counter++
                
                val voiceMail = tm.voiceMailNumber
                if (voiceMail != null && voiceMail.contains("15552175049")) counter++
            }
        } catch (e: Exception) { }
        return counter
    }

    private fun checkRadioVersion(): Int {
        // A null or empty radio version scores 1.
        return if (Build.getRadioVersion().isNullOrEmpty()) 1 else 0
    }

    private fun detectPackageName(): Int {
        var counter = 0
        val launcherPackages = listOf(
            "com.google.android.launcher.layouts.genymotion",
            "com.vphone.launcher",
            "com.bignox.app",
            "com.bignox.appcenter",
            "com.nox.mopen.app",
            "com.bluestacks",
            "com.bluestacks.home",
            "com.bluestacks.appmart",
            "com.bluestacks.gamepophome",
            "com.bluestacks.filemanager",
            "com.android.launcher",
            "com.memu.launcher",
            "com.tencent.iglite"
        )

        try {
            val pm = appContext.packageManager
            // Each listed package whose launch intent resolves to at least one default activity
            // adds 1, so the count can exceed the types reported; "com.android.launcher" counts
            // but reports no type.
            launcherPackages.forEach { pkg ->
                val i = pm.getLaunchIntentForPackage(pkg)
                if (i != null) {
                    // From TIRAMISU on, the flag goes through ResolveInfoFlags; older versions use
                    // the int overload.
                    val resolveInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        pm.queryIntentActivities(i, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                    } else {
                        pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)
                    }

                    if (resolveInfo.isNotEmpty()) {
                        counter++
                        when {
                            pkg.contains("genymotion") -> listener?.onDetected(EmulatorType.GENYMOTION)
                            pkg.contains("com.vphone.launcher") || pkg.contains("nox") -> listener?.onDetected(EmulatorType.NOX_PLAYER)
                            pkg.contains("bluestacks") -> listener?.onDetected(EmulatorType.BLUE_STACKS)
                            pkg.contains("com.tencent.iglite") -> listener?.onDetected(EmulatorType.GAME_LOOP)
                        }
                    }
                }
            }
        } catch (e: Exception) { }
        return counter
    }

    private fun checkHardwareProps(): Int {
        var counter = 0
        var reader: BufferedReader? = null
        var process: Process? = null
        try {
            // getprop without arguments lists all properties; the Build.HARDWARE tests below run
            // first and count even if reading fails later.
            process = Runtime.getRuntime().exec("getprop")
            reader = BufferedReader(InputStreamReader(process.inputStream))

            if (Build.HARDWARE.contains("goldfish")) counter++
            if (Build.HARDWARE.contains("ranchu")) counter++
            if (Build.HARDWARE.contains("vbox86")) counter++

            if (Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox")) {
                listener?.onDetected(EmulatorType.NOX_PLAYER)
                counter++
            }
            var currentLine: String?
            while (reader.readLine().also { currentLine = it } != null) {
                // The branches are exclusive, so a line is scored only by the first group it
                // matches; a line containing both "qemu.hw.mainkeys" and "GENYMOTION" scores 1 and
                // reports no type.
                if (currentLine!!.contains("qemu.hw.mainkeys") || currentLine!!.contains("net.eth0.dns1") ||
                    currentLine!!.contains("init.svc.console") || currentLine!!.contains("ro.radio.use-ppp")) {
                    counter++
                } else if (currentLine!!.uppercase(Locale.ENGLISH).contains("GENYD")) {
                    counter++
                } else if (currentLine!!.uppercase(Locale.ENGLISH).contains("GENYMOTION")) {
                    listener?.onDetected(EmulatorType.GENYMOTION)
                    counter++
                } else if (currentLine!!.contains("rild.libpath")) {
                    // A rild.libpath line scores only when it names the reference RIL library.
                    if (currentLine!!.contains("/system/lib/libreference-ril.so")) counter++
                } else if (currentLine!!.contains("ro.hardware")) {
                    if (currentLine!!.uppercase(Locale.ENGLISH).contains("GOLDFISH")) counter++
                } else if (currentLine!!.contains("ro.build.type")) {
                    if (currentLine!!.contains("userdebug")) counter++
                    if (currentLine!!.contains("eng")) counter++
                }
            }
        } catch (e: Exception) {
            // On error, the count reached so far is returned after finally closes the reader.
            return counter
        } finally {
            try { reader?.close() } catch (e: IOException) { ErrorLogger.log(e) }
        }
        // On normal completion the process is destroyed after the reader is closed.
        try { process?.destroy() } catch (e: Exception) { }
        return counter
    }
}
