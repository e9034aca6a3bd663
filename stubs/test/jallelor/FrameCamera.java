// Stand-in for the device camera under Robolectric (android.hardware.Camera): a shadow that keeps the camera the code
// opened and plays test-made images into its preview callback as NV21 frames and into the preview texture it was
// given (the texture's frame-available listener hears each one), as a camera driver would.
package jallelor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;

@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
    private static Camera opened;
    private static SurfaceTexture previewTexture;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        previewTexture = null;
        // what a camera driver reports and Robolectric's parameters leave out
        Camera.Parameters parameters = opened.getParameters();
        parameters.set("focal-length", "4.0");
        opened.setParameters(parameters);
        return opened;
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture texture) {
        previewTexture = texture;
    }

    /** The texture the code gave the camera for its preview. */
    public static SurfaceTexture previewTexture() {
        return previewTexture;
    }

    public static Camera opened() {
        return opened;
    }

    /** Sends the image to the opened camera's preview callback as one NV21 frame. */
    public static void deliver(Bitmap image) {
        Shadows.shadowOf(opened).invokePreviewCallback(nv21(image));
        if (previewTexture != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, new WeakReference<>(previewTexture)));
        }
    }

    static byte[] nv21(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = image.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                out[y * width + x] = (byte) Math.max(0, Math.min(255, (66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = width * height + (y / 2) * width + x;
                    out[uv] = (byte) Math.max(0, Math.min(255, (112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
                    out[uv + 1] = (byte) Math.max(0, Math.min(255, (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
                }
            }
        }
        return out;
    }
}
