/*
 * Keeps SDK session data in a private SharedPreferences file that is opened lazily on first
 * access. The token, expiry, user id and theme are stored as plain values. Configuration and the
 * rev user are serialized to JSON and encrypted through JsonSupport.securityManager, using the
 * preference key as the alias. Reads reverse these steps and return null when anything fails.
 * Clearing an encrypted entry also deletes the keystore entry with the same alias. Every write
 * goes through apply, so it is committed asynchronously.
 */
package ai.misarix.sdk.preferences

import ai.misarix.sdk.extensions.JsonSupport
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.model.revuser.RevUserApiModel
import ai.misarix.sdk.model.toMisaRixTheme
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context
import android.content.SharedPreferences
import kotlin.Lazy
import kotlinx.serialization.builtins.nullable
import java.util.concurrent.TimeUnit

internal class SharedPreferencesStore(private val context: Context) : PreferencesStore {

    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(
            "MISARIX_PREFERENCES", Context.MODE_PRIVATE
        )
    }

    override fun setSessionToken(token: String) {
        getPreferences().edit().putString("SESSION_TOKEN", token).apply()
    }

    override fun getSessionToken(): String? {
        return getPreferences().getString("SESSION_TOKEN", null)
    }

    override fun setExpireDate(expireDate: Long) {
        getPreferences().edit().putLong("EXPIRE_DATE", expireDate).apply()
    }

    override fun clearSessionToken() {
        getPreferences().edit().remove("SESSION_TOKEN").apply()
    }

    override fun getExpireDate(): Long {
        // Returns 0 when nothing is stored, which differs from the default used in isExpired.
        return getPreferences().getLong("EXPIRE_DATE", 0)
    }

    override fun isExpired(): Boolean {
        // Expire date is stored in seconds; the session token counts as expired 10 minutes before it.
        val offset = TimeUnit.MINUTES.toMillis(10)

        val currentDate = System.currentTimeMillis()
        // With no stored value this falls back to the current time in milliseconds but treats it
        // as seconds, so the threshold lands far in the future and the result is false.
        val expireDateTime = getPreferences().getLong("EXPIRE_DATE", currentDate)

        // -1 marks a token that never expires. In another case, an expiry of 1,000,000 s becomes
        // 1,000,000,000 ms minus 600,000, giving 999,400,000. A current time of 999,500,000 is
        // past that, so the token counts as expired.
        return when {
            expireDateTime == -1L -> false
            currentDate > (expireDateTime * 1000 - offset) -> true
            else -> false
        }
    }

    override fun clearExpireDate() {
        getPreferences().edit().remove("EXPIRE_DATE").apply()
    }

    override fun getConfiguration(): Configuration? {
        val preferences = getPreferences()
        val encryptedConfiguration = preferences.getString("CONFIGURATION", null) ?: return null

        // A null result from decrypt, a decrypt exception and a JSON error all end in null. The
        // nullable serializer also turns stored JSON null into null.
        val configuration = try {
            val decryptedConfigurationJson = JsonSupport.securityManager.decrypt(
                encryptedConfiguration,
                "CONFIGURATION"
            )
            decryptedConfigurationJson?.let {
                JsonSupport.json.decodeFromString(
                    Configuration.serializer().nullable,
                    it
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }

        return configuration
    }

    override fun getRevUser(): RevUserApiModel? {
        val preferences = getPreferences()
        val encryptedRevUser = preferences.getString("REV_USER", null) ?: return null

        val revUser = try {
            val decryptedRevUserJson = JsonSupport.securityManager.decrypt(
                encryptedRevUser,
                "REV_USER"
            )
            decryptedRevUserJson?.let {
                JsonSupport.json.decodeFromString(
                    RevUserApiModel.serializer().nullable,
                    it
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }

        return revUser
    }

    override fun getRevUserId(): String? {
        return getPreferences().getString("REV_USER_ID", null)
    }

    override fun setRevUserId(userId: String) {
        getPreferences().edit().putString("REV_USER_ID", userId).apply()
    }

    override fun setPlugTheme(theme: MisaRixTheme) {
        getPreferences().edit().putString("PLUG_THEME", theme.themeName).apply()
    }

    override fun getPlugTheme(): MisaRixTheme? {
        // When no theme is stored, the string "system" is still passed through toMisaRixTheme.
        // This method returns null only if that conversion returns null.
        return getPreferences().getString("PLUG_THEME", "system")?.toMisaRixTheme(context)
    }

    override fun storeConfiguration(configuration: Configuration?) {
        SdkLogger.debug(
            message = "storeConfiguration() calleduserContext: ${
                configuration?.userContext?.javaClass?.simpleName ?: "null"
            }"
        )

        // A null configuration leaves any stored one in place; clearConfiguration is the way to
        // remove it.
        if (configuration == null) return

        val preferences = getPreferences()
        val editor = preferences.edit()
        try {
            val configurationJson =
                JsonSupport.json.encodeToString(Configuration.serializer(), configuration)
            val encryptedConfiguration =
                JsonSupport.securityManager.encrypt(configurationJson, "CONFIGURATION")
            // If encryption yields null or throws, the old entry is removed rather than kept, so a
            // stale configuration is never read back.
            encryptedConfiguration?.let {
                editor.putString("CONFIGURATION", it)
            } ?: run {
                editor.remove("CONFIGURATION")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            editor.remove("CONFIGURATION")
        }
        editor.apply()

        SdkLogger.infoLogged("Configuration stored successfully")
    }

    override fun clearConfiguration() {
        val preferences = getPreferences()
        val editor = preferences.edit()

        // The preference removal is queued before the keystore deletion, and it is still applied
        // even if that deletion throws.
        editor.remove("CONFIGURATION")
        val securityManager = JsonSupport.securityManager
        try {
            val myKeyStore = securityManager.keyStore
            myKeyStore.deleteEntry("CONFIGURATION")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        editor.apply()

    }

    override fun storeRevUser(model: RevUserApiModel?) {
        // A null model is ignored and leaves the stored rev user unchanged.
        if (model == null) return

        val preferences = getPreferences()
        val editor = preferences.edit()
        try {
            val revUserJson = JsonSupport.json.encodeToString(
                RevUserApiModel.serializer(),
                model
            )
            val encryptedRevUser =
                JsonSupport.securityManager.encrypt(revUserJson, "REV_USER")

            // A null encryption result or an exception removes the old entry, the same way
            // storeConfiguration does.
            encryptedRevUser?.let {
                editor.putString("REV_USER", it)
            } ?: run {
                editor.remove("REV_USER")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            editor.remove("REV_USER")
        }

        editor.apply()
    }

    override fun clearRevUser() {
        val preferences = getPreferences()
        val editor = preferences.edit()

        // The stored value and its keystore alias are removed together; a keystore failure is only
        // printed and does not stop the apply.
        editor.remove("REV_USER")
        val securityManager = JsonSupport.securityManager
        try {
            val myKeyStore = securityManager.keyStore
            myKeyStore.deleteEntry("REV_USER")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        editor.apply()
    }

    override fun clearRevUserId() {
        getPreferences().edit().remove("REV_USER_ID").apply()
    }

    override fun clearPlugTheme() {
        getPreferences().edit().remove("PLUG_THEME").apply()
    }

    override fun getContext(): Context = context

    /**
     * Gives callers the same lazily created instance used by every method in this class.
     */
    override fun getSharedPreferences(): SharedPreferences = getPreferences()

    private fun getPreferences(): SharedPreferences {
        return preferencesLazy.value
    }
}
