/*
 * Process-wide helper for building remote log messages. A lazily created singleton keeps the
 * session trace id and a cached user identifier. createMessage stamps each message with the time,
 * the app version key, the trace id and, when known, the identifier in Base64. Static helpers
 * format timestamps per thread and gzip payloads, and the logging key is kept in the app's private
 * shared preferences.
 */
package com.tordaza.utilities;

import android.content.Context;
import android.util.Base64;

import com.tordaza.TordaZa;
import com.tordaza.networkmodels.logging.DataDogMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class LoggingUtils {
    public static String UE_LOG_TAG = "MisaRixLogs";
    private static LoggingUtils instance = null;
    private String userIdentifier;
    private String appSessionId;
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new DateFormatThreadLocal();

    private String getUserIdentifier() {
        // Only a non-null value is cached, so while preferences hold no identifier they are read
        // again on every call; setUserIdentifier replaces the cached value.
        if (userIdentifier == null) {
            Context appContext = AppContext.getContext();
            this.userIdentifier = appContext == null ? null : appContext.
                    getSharedPreferences("TordaZa", Context.MODE_PRIVATE).getString("userDeviceIdOnMainProcess", null);
        }
        return this.userIdentifier;
    }

    private LoggingUtils() {
        // Private constructor to prevent instantiation
    }

    public static String getCurrentTimestamp() {
        try {
            SimpleDateFormat simpleDateFormat = DATE_FORMAT.get();
            // Each thread keeps its own formatter because SimpleDateFormat is not thread-safe. A
            // null from the thread-local gets a new day/month/year, 24-hour formatter, and any
            // failure falls back to epoch milliseconds as text.
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            }
            return simpleDateFormat.format(new Date());
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public static synchronized LoggingUtils getInstance() {
        if (instance == null) {
            instance = new LoggingUtils();
        }
        return instance;
    }

    public static byte[] gzip(byte[] input) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(input.length);
        // The try block closes the GZIP stream, which writes the gzip trailer, before the bytes
        // are read; reading them earlier would give a truncated stream.
        try (OutputStream g = new GZIPOutputStream(b)) {
            g.write(input);
        }
        return b.toByteArray();
    }

    public DataDogMessage createMessage(String className, String message) {
        DataDogMessage.Builder builder = new DataDogMessage.Builder()
                .timestamp(getCurrentTimestamp())
                .versionKey(TordaZa.getUeSdkAppVersionKey())
                .traceId(appSessionId)
                .className(className)
                .message(message);
        // The identifier is encoded without padding or line breaks, so abc gives YWJj and ab gives
        // YWI.
        if (getUserIdentifier() != null && !getUserIdentifier().isEmpty()) {
            builder.base64UserIdentifier(Base64.encodeToString(getUserIdentifier().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_PADDING | Base64.NO_WRAP));
        }
        return builder.build();
    }

    public String getStackTrace(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public void setLoggingAsi(String inputAsi) {
        this.appSessionId = inputAsi;
    }

    public void setLoggingSecret(String ddtc) {
        SessionUtils.saveLoggingSecret(AppContext.getContext(), ddtc);
    }

    public void setUserIdentifier(String ddui) {
        this.userIdentifier = ddui;
    }

    public String getLoggingSecret() {
        Context appContext = AppContext.getContext();
        String ddtc = appContext == null ? null : appContext.getSharedPreferences("TordaZa",
                Context.MODE_PRIVATE).getString("ddk", "");
        // A missing context, a missing key and an empty value all return null.
        return ddtc == null || ddtc.isEmpty() ? null : ddtc;
    }
}
