package com.jallelor.sdk.preview2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CodecProvider : AppCompatActivity(), CoroutineScope {
    companion object {
        @JvmStatic private final fun loadIcon(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            // The icon is read from the options each time it is needed.
            fun currentIcon(): Config.Icon? {
                val options = dispatch(arrayOf<Any?>(p), 976475560, -976475538, System.identityHashCode(p)) as Config.UiOptions?
                return Config.UiOptions.dispatch(arrayOf<Any?>(options), 1603028859, -1603028844, System.identityHashCode(options)) as Config.Icon?
            }
            when (currentIcon()) {
                is Config.Icon.BitmapIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    // The icon is read again here rather than reused. If it has become null since
                    // the check, this throws with the message below, and a different subtype makes
                    // the cast fail.
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.BitmapIcon")
                    val bitmapIcon = icon as Config.Icon.BitmapIcon
                    view.setImageBitmap(Config.Icon.BitmapIcon.dispatch(arrayOf<Any?>(bitmapIcon), -1367947465, 1367947468, System.identityHashCode(bitmapIcon)) as Bitmap?)
                }
                is Config.Icon.DrawableIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.DrawableIcon")
                    val drawableIcon = icon as Config.Icon.DrawableIcon
                    view.setImageDrawable(Config.Icon.DrawableIcon.dispatch(arrayOf<Any?>(drawableIcon), -776776259, 776776259, System.identityHashCode(drawableIcon)) as Drawable?)
                }
                is Config.Icon.ResourceIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.ResourceIcon")
                    val resourceIcon = icon as Config.Icon.ResourceIcon
                    view.setImageResource(Config.Icon.ResourceIcon.dispatch(arrayOf<Any?>(resourceIcon), -2020496178, 2020496178, System.identityHashCode(resourceIcon)) as Int)
                }
                else -> {}
            }
            return null
        }

        @JvmStatic private final fun requestCameraPermission(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            if (ContextCompat.checkSelfPermission(p, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, no permission request is launched from this method.
                if (p.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    p.launch(Dispatchers.Default, block = CharBlock(p))
                } else {
                    Helpers.dispatch(arrayOf<Any?>(p), -1701860660, 1701860660, System.currentTimeMillis().toInt())
                    // This is set before the request is launched, so it stays true for the whole
                    // time the request is pending.
                    p.adVisible = true
                    p.permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            } else {
                dispatch(arrayOf<Any?>(p), -1187984857, 1187984873, System.identityHashCode(p))
            }
            // This runs on every call, whether the permission was already granted, a rationale is
            // due, or the request was just launched.
            p.launch(Dispatchers.Default, block = ByteBlock(p))
            return null
        }

        @JvmStatic private final fun setBackgroundColor2(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            // Any Number is accepted and narrowed with toInt, so a Long such as 0xFF00FF00 keeps
            // its low 32 bits and becomes -16711936.
            val i = (os[1] as Number).toInt()
            (dispatch(arrayOf<Any?>(p), 1402287128, -1402287064, System.identityHashCode(p)) as AppCompatTextView).background.let {
                // Only a PaintDrawable background is recoloured. A null or any other background is
                // left unchanged.
                if (it is PaintDrawable) {
                    it.paint.color = i
                }
            }
            return null
        }

        @JvmStatic private final fun startTask(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            val flag = os[1] as Boolean
            // Work starts only when the flag is false. When it is true, the method returns without
            // side effects.
            if (!flag) {
                Helpers.dispatch(arrayOf<Any?>(p), -1701860660, 1701860660, System.currentTimeMillis().toInt())
                p.launch(Dispatchers.Default, block = FloatBlock(p))
            }
            return null
        }
    }

    /**
     * This must be assigned before requestCameraPermission reaches the request branch. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    private var adVisible: Boolean = false

}
