/*
 * Checks that ImagePlaneReader reads an Image through its planes, taking the width, height,
 * strides and bytes from the plane each PlaneIndex names. The test image is a hand-made YUV image
 * with three tiny planes, whose distinct byte values show which plane each read came from.
 */
package com.jallelor.sdk.cameray;

import static org.junit.Assert.assertEquals;

import android.media.Image;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePlaneReaderTest {

    /**
     * Every plane has a row stride of 8, while the pixel stride and the bytes are set per
     * instance.
     */
    private static final class TestPlane extends Image.Plane {
        private final int pixelStride;
        private final ByteBuffer buffer;

        TestPlane(int pixelStride, byte... bytes) {
            this.pixelStride = pixelStride;
            this.buffer = ByteBuffer.wrap(bytes);
        }

        @Override public int getRowStride() { return 8; }
        @Override public int getPixelStride() { return pixelStride; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }

    private static final class YuvImage extends Image {
        /**
         * The Y plane has pixel stride 1 and bytes 10 and 11, and the U and V planes have pixel
         * stride 2 and hold 20 and 30.
         */
        private final Image.Plane[] planes = {new TestPlane(1, (byte) 10, (byte) 11), new TestPlane(2, (byte) 20), new TestPlane(2, (byte) 30)};

        /**
         * 35 is ImageFormat.YUV_420_888.
         */
        @Override public int getFormat() { return 35; }
        @Override public int getWidth() { return 640; }
        @Override public int getHeight() { return 480; }
        @Override public long getTimestamp() { return 0; }
        @Override public Image.Plane[] getPlanes() { return planes; }
        @Override public void close() { }
        @Override public int getScalingMode() { return 0; }
        @Override public int getTransform() { return 0; }
    }

    @Test
    public void readsEachYuvPlaneWithItsOwnStridesAndSize() {
        ImagePlaneReader reader = new ImagePlaneReader(new YuvImage());
        assertEquals(640, reader.getWidth());
        assertEquals(480, reader.getHeight());
        assertEquals(2, reader.getPixelStride(PlaneSource.PlaneIndex.U));
        assertEquals(8, reader.getRowStride(PlaneSource.PlaneIndex.U));
        // Index 1 of the Y plane is its second byte, 11.
        assertEquals(11, reader.getByte(PlaneSource.PlaneIndex.Y, 1));
        byte[] out = new byte[1];
        // Copies one byte from offset 0 of V into out at 0, which gives 30.
        reader.fillBytes(PlaneSource.PlaneIndex.V, 0, out, 0, 1);
        assertEquals(30, out[0]);
    }
}
