/*
 * Hosts a PlugWidget: pads its container by the system bar insets, builds a JSON parameter string
 * from SdkState configuration and the stored theme, and hands it to setupWebView. File picker
 * results are forwarded to the widget held by SdkState.activityRef, and back presses go to
 * PlugActivityBackCallback.
 */
package ai.misarix.sdk.plug.activity

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.core.R
import ai.misarix.sdk.model.toMisaRixTheme
import ai.misarix.sdk.plug.view.PlugWidget
import ai.misarix.sdk.preferences.SharedPreferencesStore
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PlugActivity : AppCompatActivity() {
    /**
     * Registered in a property initializer so it exists before the activity starts, as the result
     * API needs; the result is dropped when activityRef is null or cleared.
     */
    private val filePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            SdkState.activityRef?.get()?.let { plugWidget ->
                plugWidget.handleFilePickerResult(result.resultCode, result.data)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plug)

        val plugWidget = findViewById<PlugWidget>(R.id.plug_widget)!!

        val plugContainer = findViewById<View>(R.id.plug_container)!!
        // Apply the system bar insets as padding
        ViewCompat.setOnApplyWindowInsetsListener(plugContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keeps widget content clear of the status and navigation bars; returning the insets
            // unconsumed leaves them visible to child views.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // 1. Build the widget params as a JSON string
        val paramsJson = buildJsonObject {
            // A missing configuration gives an empty support_id, while session_token below is
            // written as JSON null.
            put("support_id", SdkState.configurationLazy.value?.appId ?: "")
            put("_env", SdkState.environment.label)
            put("session_token", SdkState.configurationLazy.value?.accessToken)
            put("enable_default_launcher", false)

            (SdkState.preferencesLazy.value as SharedPreferencesStore?)?.let { preferences ->
                preferences.sharedPreferences.getString("PLUG_THEME", "system")?.let { theme ->
                    val misaRixTheme = theme.toMisaRixTheme(preferences.context)
                    // The theme key is added only when the stored value, defaulting to "system",
                    // maps to a theme with a name.
                    misaRixTheme?.themeName?.let {
                        put("theme", it)
                    }
                }
            }
        }.toString()

        // 2. Hand the file picker launcher to the widget
        plugWidget.filePickerLauncher = filePickerLauncher

        // 3. Load the widget content
        plugWidget.setupWebView(paramsJson) {
            // The lambda closes this activity whenever the widget calls it.
            finish()
        }

        plugWidget.isFocusable = true
        plugWidget.isFocusableInTouchMode = true

        onBackPressedDispatcher.addCallback(this, PlugActivityBackCallback(plugWidget))
    }
}
