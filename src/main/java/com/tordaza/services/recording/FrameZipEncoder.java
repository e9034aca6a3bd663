package com.tordaza.services.recording;

import android.graphics.Bitmap;

import com.tordaza.services.screenshot.ScreenshotFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Encodes a session's frames as JPEG entries of "&lt;session key&gt;.zip", that is
 * filesDir/TordaZa/&lt;app session id&gt;.zip. The zip stays open while its session records and
 * is completed by finish; reopening a completed zip keeps the frames it holds.
 */
public final class FrameZipEncoder {

    private String sessionKey;
    private ZipOutputStream out;

    public synchronized void write(String key, ScreenshotFrame frame, int jpegQuality) throws IOException {
        if (!key.equals(sessionKey)) {
            finish();
            open(key);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
        // The time keeps names unique when an index repeats after the process restarts.
        out.putNextEntry(new ZipEntry(String.format(Locale.US, "%06d_%d%s.jpg",
                frame.frameIndex, System.currentTimeMillis(), frame.fullScreen ? "_f" : "")));
        jpeg.writeTo(out);
        out.closeEntry();
        out.flush();
    }

    /**
     * Completes the open zip, if any.
     */
    public synchronized void finish() throws IOException {
        ZipOutputStream stream = out;
        out = null;
        sessionKey = null;
        if (stream != null) {
            stream.close();
        }
    }

    private void open(String key) throws IOException {
        File file = new File(key + ".zip");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File earlier = null;
        if (file.exists()) {
            earlier = new File(key + ".zip.part");
            if (!file.renameTo(earlier)) {
                throw new IOException("Cannot reopen " + file);
            }
        }
        ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(file));
        if (earlier != null) {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(earlier))) {
                copyEntries(in, stream);
            } catch (IOException e) {
                // An unreadable earlier zip (cut off by a crash) keeps the entries read so far.
            }
            earlier.delete();
        }
        out = stream;
        sessionKey = key;
    }

    private static void copyEntries(ZipInputStream in, ZipOutputStream stream) throws IOException {
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            stream.putNextEntry(new ZipEntry(entry.getName()));
            copy(in, stream, buffer);
            stream.closeEntry();
        }
    }

    private static void copy(InputStream in, ZipOutputStream stream, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) > 0) {
            stream.write(buffer, 0, read);
        }
    }
}
