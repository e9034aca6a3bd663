package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.preview.PreviewSession

/**
 * The options a session runs with: the liveness server's base URL (the socket opens at
 * "host/token") and the connection settings.
 */
class Config @JvmOverloads constructor(
    val host: String,
    val settings: Settings2 = Settings2(),
    val variant: Variant = Variant.CLASSIC
) {
    /** The look of the capture screen's GL preview. */
    fun overlayOptions(): Variant = variant

    /** Filter chains the GL preview can run. */
    enum class Variant { SHADED, VIBRANT, CLASSIC }

    /** How the camera image shows behind the oval: sharp or blurred. */
    enum class FilterStyle { CLEAR, BLUR }

    /** An image given as a bitmap, a drawable or a drawable resource id. */
    sealed class Icon {
        class BitmapIcon(val bitmap: Bitmap) : Icon() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as BitmapIcon).bitmap
            }
        }

        class DrawableIcon(val drawable: Drawable) : Icon() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as DrawableIcon).drawable
            }
        }

        class ResourceIcon(val resId: Int) : Icon() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ResourceIcon).resId
            }
        }
    }

    /** An icon and the colour it is tinted with. */
    class ImageDataSource(val icon: Icon?, val tint: Int) {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val source = args[0] as ImageDataSource
                return when (a + b) {
                    1 -> source.icon
                    else -> source.tint
                }
            }
        }
    }

    /** Whether the preview runs with a filter style of its own or stays clear. */
    sealed class ViewState {
        class ActiveViewState(val filterStyle: FilterStyle) : ViewState() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ActiveViewState).filterStyle
            }
        }

        object InactiveViewState : ViewState()
    }

    /** The display options as the screen reads its view state. */
    interface StateHolder {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = DisplayState.dispatch(args, a, b, seed)
        }
    }

    /** The display options as the screen reads its icon. */
    interface UiOptions {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = DisplayState.dispatch(args, a, b, seed)
        }
    }

    /**
     * What the capture screen shows: the title, the screen orientation, the colour around the
     * oval, the close button's icon and tint, the view state and the icon.
     */
    internal class DisplayState @JvmOverloads constructor(
        val title: String,
        val orientation: Orientation = Orientation.PORTRAIT,
        val surroundColor: Int = 0,
        val closeIcon: ImageDataSource = ImageDataSource(null, 0),
        val viewState: ViewState? = null,
        val icon: Icon? = null
    ) : StateHolder, UiOptions, PreviewSession.Layout {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val state = args[0] as DisplayState
                return when (a + b) {
                    0 -> state.title
                    5 -> state.viewState
                    9 -> state.surroundColor
                    12 -> state.closeIcon
                    15 -> state.icon
                    else -> state.orientation
                }
            }
        }
    }

    /**
     * Response timeout and socket connect timeout, in seconds, and the certificate pins (none
     * means no pinning).
     */
    class Settings2 @JvmOverloads constructor(
        val timeoutSeconds: Long = 30,
        val connectTimeoutSeconds: Int = 30,
        val pins: List<Item> = emptyList()
    ) {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val settings = args[0] as Settings2
                return when (a + b) {
                    2 -> settings.connectTimeoutSeconds
                    else -> settings.pins
                }
            }
        }
    }

    /** One certificate pin, e.g. "sha256/...". */
    class Item(val pin: String) {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Item).pin
        }
    }
}
