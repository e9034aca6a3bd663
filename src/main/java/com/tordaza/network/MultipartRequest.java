/*
 * Base Volley request that POSTs multipart/form-data and hands the raw NetworkResponse back to the
 * listener. Subclasses supply getParams, getFileParts and the headers. getBody calls
 * buildMultipartBody, which writes into memory every form field, then every file part, then the
 * closing boundary. An I/O or authorization failure during the build yields an empty body. Running
 * out of memory is logged and rethrown as IllegalStateException.
 */
package com.tordaza.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tordaza.logging.LoggerManager;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LoggingUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

public abstract class MultipartRequest extends Request<NetworkResponse> {

    public final Response.Listener<NetworkResponse> listener;
    /**
     * The boundary is fixed per instance as "apiclient-" plus the construction time in
     * milliseconds, so the Content-Type header and every delimiter in the body use the same
     * string.
     */
    public final String boundary;

    public MultipartRequest(final String url, final Response.Listener<NetworkResponse> listener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.boundary = "apiclient-" + System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    /**
     * Returns a map from part name to MultipartFile; the raw map is cast when it is iterated, so
     * any other value type fails with ClassCastException during the build.
     */
    public abstract HashMap getFileParts();

    @Override
    public byte[] getBody() {
        try {
            return buildMultipartBody();
        } catch (OutOfMemoryError oom) {
            oom.getMessage();
            AppLogger.UtilityLogger.log(Level.SEVERE,
                    "OOM during multipart body construction");
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage(this.getClass().getSimpleName(),
                    "OOM during multipart body construction : "+oom.getMessage()));
            throw new IllegalStateException("Out of memory while building multipart body", oom);
        }
    }

    public final byte[] buildMultipartBody() {

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // getParams may throw AuthFailureError, which is caught below. A null map throws
            // NullPointerException here instead of giving an empty form. Each value is
            // string-concatenated, so a null value is written as "null".
            for (Map.Entry<String, String> entry : Objects.requireNonNull(getParams()).entrySet()) {
                outputStream.write(("--" + boundary + "\r\n").getBytes());
                outputStream.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes());
                outputStream.write((entry.getValue() + "\r\n").getBytes());
            }

            // File parts come after all fields, and each part carries its own filename and
            // Content-Type line.
            for (Map.Entry<String, MultipartFile> entry : (Set<Map.Entry<String, MultipartFile>>) getFileParts().entrySet()) {
                final MultipartFile file = entry.getValue();
                outputStream.write(("--" + boundary + "\r\n").getBytes());
                outputStream.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\n").getBytes());
                outputStream.write(("Content-Type: " + file.contentType + "\r\n\r\n").getBytes());
                // The raw bytes sit between the part headers and the CRLF that ends the part.
                outputStream.write(file.content);
                outputStream.write("\r\n".getBytes());
            }
            // The trailing "--" after the boundary marks the end of the whole multipart body.
            outputStream.write(("--" + boundary + "--\r\n").getBytes());

            return outputStream.toByteArray();
        } catch (IOException | AuthFailureError e) {
            AppLogger.UtilityLogger.log(Level.INFO, "Error while building multipart body: " + e.getMessage());
            return new byte[0];
        } catch (OutOfMemoryError oom) {
            oom.getMessage();
            AppLogger.UtilityLogger.log(Level.SEVERE, "OOM during multipart body building");
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage(this.getClass().getSimpleName(),
                    "OOM during multipart body building"));
            throw new IllegalStateException("Out of memory while building multipart body", oom);
        } finally {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only because close
            // declares IOException.
            try {
                outputStream.close();
            } catch (IOException e) {
                AppLogger.UtilityLogger.log(Level.WARNING, "Error closing ByteArrayOutputStream: " + e.getMessage());
            }
        }
    }

    @Override
    public final void deliverResponse(final NetworkResponse response) {
        // The raw NetworkResponse is delivered, so the listener decodes the status and body bytes
        // itself.
        listener.onResponse(response);
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(final NetworkResponse response) {
        // Only the cache entry is derived here, from the response headers; the body is left
        // unparsed.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
