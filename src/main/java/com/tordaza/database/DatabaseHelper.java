/*
 * Keeps a local SQLite store for captured events, per-session events JSON, encryption keys and
 * on-demand session rows, and turns pending session files on disk into upload requests. Most
 * operations open the shared connection through openDatabase, do their work in their own try block
 * and close it through closeDatabase, so the connection rarely lasts between calls and errors are
 * logged or swallowed instead of thrown. Rows in ON_DEMAND_SESSIONS carry a status number that
 * drives the flow. uploadPendingLogs and buildZipUploadRequest match files on disk to rows with
 * status 0 or 5. The expiry and trimming methods pick status-0 rows and hand their keys to
 * discardSessions, which deletes files and events and sets status 4. File names and session keys
 * are tied by fixed suffixes, and deleteSessionFiles reverses them according to the session type.
 */
package com.tordaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordaza.logging.LoggerManager;
import com.tordaza.models.ondemand.OnDemandSessionData;
import com.tordaza.models.ondemand.OnDemandSessionType;
import com.tordaza.models.recording.enums.RecordingType;
import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.eventcaptured.ResponseTimeEvent;
import com.tordaza.networkmodels.upload.UploadCrashOrAnrRequest;
import com.tordaza.networkmodels.upload.UploadFile;
import com.tordaza.networkmodels.upload.UploadRequest;
import com.tordaza.services.UploadScheduler;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.EncryptionUtils;
import com.tordaza.utilities.FileUtils;
import com.tordaza.utilities.LoggingUtils;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;

import javax.crypto.spec.SecretKeySpec;

/**
 * Stores captured events, events JSON, encryption info and on-demand session
 * metadata in a local SQLite database and prepares pending files for upload.
 */
public final class DatabaseHelper {

    /**
     * Shared Gson instance with default settings. insertCapturedEvent and insertResponseTimeEvent
     * serialize with it, and getCapturedEvents parses rows back with it.
     */
    public static final Gson gson = new GsonBuilder().create();

    /**
     * Current connection, or null after closeDatabase. Nearly every method opens it on entry and
     * closes it on exit, so it does not stay open between calls. getSessionStatus and
     * collectSessionKeys read it without opening it, so a caller must have opened it first.
     */
    public SQLiteDatabase database;
    /**
     * Owns the underlying database file. closeDatabase closes this helper, which also closes the
     * connection held in database.
     */
    public EventDatabaseHelper dbHelper;
    /**
     * Key written into every row stored by insertCapturedEvent and insertResponseTimeEvent. It is
     * set once in the constructor from SdkInfo, and most other methods shadow it with a parameter
     * of the same name.
     */
    public String sessionKey;

    /**
     * Removes the file at filePath if it exists. A null path or a missing file does nothing, and
     * the result of delete is not checked.
     */
    public static void deleteFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                file.getName();
                file.delete();
            }
        }
    }

    /**
     * Stores the event as one JSON-serialized EVENT row under this helper's sessionKey, with
     * IS_RESPONSE_TIME_EVENT set to 0; getCapturedEvents filters on that flag. Any exception or
     * Error is printed and dropped, so callers get no sign of failure.
     */
    public final synchronized void insertCapturedEvent(CapturedEvent event) {
        try {
            openDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("EVENT_SESSION_KEY", sessionKey);
            String json = gson.toJson(event, CapturedEvent.class);
            values.put("EVENT_JSON", json);
            values.put("IS_RESPONSE_TIME_EVENT", 0);
            database.insert("EVENT", null, values);
            database.setTransactionSuccessful();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            // Ending without setTransactionSuccessful rolls the insert back.
            // endTransactionIfActive also copes with a connection that never opened.
            endTransactionIfActive();
            closeDatabase();
        }
    }

    /**
     * Upserts the session type for sessionKey in ON_DEMAND_SESSIONS inside one transaction. An
     * existing row only has its type changed, while a new row also gets status 0.
     */
    public final synchronized void saveOnDemandSessionType(String sessionKey, String sessionType) {
        try {
            openDatabase();
            database.beginTransaction();

            // This SELECT only chooses between update and insert, and the transaction keeps the
            // check and the write together.
            Cursor cursor = database.rawQuery("SELECT * FROM " + "ON_DEMAND_SESSIONS" + " WHERE " + "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});
            ContentValues contentValues = new ContentValues();
            contentValues.put("ON_DEMAND_SESSION_TYPE", sessionType);

            if (cursor.moveToFirst()) {
                database.update("ON_DEMAND_SESSIONS", contentValues, "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});
            } else {
                contentValues.put("EVENT_SESSION_KEY", sessionKey);
                contentValues.put("IS_SESSION_STATUS", 0);

                // contentValues already holds the type from the earlier put, so a new row stores
                // the type on both paths, NORMAL included.
                if (!sessionType.equals(OnDemandSessionType.NORMAL.name())) {
                    contentValues.put("ON_DEMAND_SESSION_TYPE", sessionType);
                }
                database.insert("ON_DEMAND_SESSIONS", null, contentValues);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Ends the transaction. If setTransactionSuccessful was not reached, the change is
            // rolled back.
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Closes through dbHelper rather than through the connection itself, then clears database so
     * the next openDatabase asks the helper for a fresh connection. A null or already closed
     * connection is left alone.
     */
    public final synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            dbHelper.close();
            database = null;
        }
    }

    /**
     * Deletes every EVENTS_JSON row for sessionKey inside a transaction. Zero matching rows is not
     * an error.
     */
    public final synchronized void deleteEventsJson(String sessionKey) {
        try {
            openDatabase();
            database.beginTransaction();

            String whereClause = "EVENTS_JSON_SESSION_KEY=?";
            String[] whereArgs = {sessionKey};
            database.delete("EVENTS_JSON", whereClause, whereArgs);

            database.setTransactionSuccessful();
            LoggerManager.getInstance().i(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", "deleteUploadedEventsJson: successful"));

        } catch (Exception e) {
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", LoggingUtils.getInstance().getStackTrace(e)));
            e.printStackTrace();
        } finally {
            endTransactionIfActive();
            closeDatabase();
        }
    }

    /**
     * Returns the stored CLIENT_PUBLIC_KEY for sessionKey. It returns null for a null or empty
     * key, a missing row or any error. The cursor is closed but the connection is left open.
     */
    public final synchronized String getClientPublicKey(String sessionKey) {
        if (sessionKey == null || sessionKey.isEmpty()) {
            return null;
        }

        Cursor cursor = null;
        try {
            openDatabase();
            // openDatabase swallows its own failures, so the connection is checked again here
            // instead of relying on an exception.
            if (database == null || !database.isOpen()) {
                return null;
            }

            String query = "SELECT CLIENT_PUBLIC_KEY FROM ENCRYPTION_INFO WHERE ENCRYPTION_INFO_SESSION_KEY = ?";
            cursor = database.rawQuery(query, new String[]{sessionKey});

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("CLIENT_PUBLIC_KEY");
                if (columnIndex != -1) {
                    return cursor.getString(columnIndex);
                } else {
                    Log.e("DatabaseHelper", "Column CLIENT_PUBLIC_KEY does not exist in the table.");
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "Error retrieving session type", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Adds one EVENTS_JSON row without a transaction. It does not replace earlier rows for the
     * same key, and getEventsJsonString reads only the first row its query returns.
     */
    public final synchronized void insertEventsJson(String eventsJsonString, String sessionKey) {
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("EVENTS_JSON_SESSION_KEY", sessionKey);
            values.put("EVENTS_JSON_STRING", eventsJsonString);
            database.insert("EVENTS_JSON", null, values);
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Deletes ON_DEMAND_SESSIONS rows whose status is 3. Unlike most writers here, it is not
     * synchronized and uses no transaction.
     */
    public final void deleteClosedSessions() {
        try {
            openDatabase();
            String whereClause = "IS_SESSION_STATUS = ?";
            String[] whereArgs = {"3"};
            database.delete("ON_DEMAND_SESSIONS", whereClause, whereArgs);
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Deletes all EVENT rows for sessionKey, covering both kinds of event. discardSessions calls
     * it once per key, and each call closes the connection on exit, so the caller's next step has
     * to reopen it.
     */
    public final synchronized void deleteEvents(String sessionKey) {
        try {
            openDatabase();
            database.beginTransaction();

            String whereClause = "EVENT_SESSION_KEY=?";
            String[] whereArgs = {sessionKey};
            database.delete("EVENT", whereClause, whereArgs);

            database.setTransactionSuccessful();
            LoggerManager.getInstance().i(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", "deleteUploadedEventsJson: successful"));
        } catch (Exception e) {
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", LoggingUtils.getInstance().getStackTrace(e)));
            e.printStackTrace();
        } finally {
            endTransactionIfActive();
            closeDatabase();
        }
    }

    /**
     * Ends the current transaction only if one is active, and without setTransactionSuccessful
     * beforehand this rolls back. Errors from ending are printed and swallowed so that the finally
     * blocks calling this still reach closeDatabase.
     */
    public final void endTransactionIfActive() {
        if (database != null && database.inTransaction()) {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks sqlite_master for a table named ON_DEMAND_SESSIONS and returns false on any failure.
     * The cursor is closed but the connection is left open.
     */
    public final boolean hasOnDemandSessionsTable() {
        Cursor cursor = null;
        try {
            openDatabase();
            if (database == null || !database.isOpen()) return false;
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"ON_DEMAND_SESSIONS"});
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Reuses an open connection and otherwise asks dbHelper for a writable one. Failures are
     * printed, not thrown, so database can still be null afterwards, and callers that use it then
     * fail inside their own try.
     */
    public final synchronized void openDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like insertCapturedEvent but flags the row with IS_RESPONSE_TIME_EVENT 1, so
     * getCapturedEvents never returns it. deleteEvents still removes it along with the rest.
     */
    public final synchronized void insertResponseTimeEvent(ResponseTimeEvent event) {
        try {
            openDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("EVENT_SESSION_KEY", sessionKey);
            String json = gson.toJson(event, ResponseTimeEvent.class);
            values.put("EVENT_JSON", json);
            values.put("IS_RESPONSE_TIME_EVENT", 1);
            database.insert("EVENT", null, values);
            database.setTransactionSuccessful();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            endTransactionIfActive();
            closeDatabase();
        }
    }

    /**
     * Gathers the files of sessions with status 0 or 5 and queues them in up to three uploads:
     * zips as data, and crash logs and ANR logs each in their own request. Each upload is enqueued
     * only when SettingsManager allows uploads.
     */
    public final synchronized void uploadPendingLogs(Context context) {
        AppLogger.UtilityLogger.log(Level.INFO, "Creating on-demand upload request");
        boolean hasCrashSession = false;
        boolean hasAnrSession = false;
        ArrayList<UploadFile> uploadFiles = new ArrayList<>();
        boolean processedFirstSession = false;
        Cursor cursor = null;
        try {
            openDatabase();
            if (database == null || !database.isOpen()) return;

            // Only rows with status 0 or 5 are read. The loop just records whether any exist and
            // whether any is of type CRASH or ANR; the files themselves are matched to rows later
            // by name.
            cursor = database.rawQuery("SELECT EVENT_SESSION_KEY, ON_DEMAND_SESSION_TYPE, IS_SESSION_STATUS FROM ON_DEMAND_SESSIONS WHERE IS_SESSION_STATUS = 0 OR IS_SESSION_STATUS = 5", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String onDemandType = cursor.getString(cursor.getColumnIndexOrThrow("ON_DEMAND_SESSION_TYPE"));

                    // Becomes true once any matching row exists, whatever its type, and this is
                    // what triggers the zip scan below.
                    processedFirstSession = true;

                    if (OnDemandSessionType.CRASH.name().equals(onDemandType) && !hasCrashSession) {
                        hasCrashSession = true;
                    } else if (OnDemandSessionType.ANR.name().equals(onDemandType) && !hasAnrSession) {
                        hasAnrSession = true;
                    }
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
            closeDatabase();
        }
        // The zip scan runs after the first connection is closed, and buildZipUploadRequest opens
        // and closes its own connection.
        if (processedFirstSession) {
            UploadRequest zipRequest = buildZipUploadRequest(context);
            if (zipRequest != null && zipRequest.getFiles() != null) {
                uploadFiles.addAll(zipRequest.getFiles());
            }
        }

        if (hasCrashSession) {
            String crashLogsPath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa").concat(File.separator).concat("Crash Logs");
            UploadCrashOrAnrRequest crashRequest = null;
            ArrayList<UploadFile> crashFiles = new ArrayList<>();
            File crashFolder = new File(crashLogsPath);
            if (crashFolder.exists() && crashFolder.isDirectory() && crashFolder.listFiles() != null && crashFolder.listFiles().length != 0) {
                try {
                    // getSessionStatus does not open the connection itself, so it is opened here
                    // before the loop.
                    openDatabase();
                    for (File file : crashFolder.listFiles()) {
                        if (file == null || !file.exists() || !file.isFile() || !file.getName().endsWith(".log")) continue;
                        String sessionName = file.getName().replace(".log", "");
                        // Crash rows are keyed by the path "filesDir/TordaZa/<name>_cr",
                        // where <name> is the log file name without ".log". For example, "abc.log"
                        // looks up ".../TordaZa/abc_cr". This is the form that
                        // deleteSessionFiles reverses.
                        String sessionKeyPath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa") + File.separator + sessionName + "_cr";
                        // A file whose key has no row gets -1 and is skipped, like any status
                        // other than 0 or 5.
                        int status = getSessionStatus(sessionKeyPath);
                        if (status == 0 || status == 5) {
                            crashFiles.add(new UploadFile(file.getPath(), RecordingType.CRASH_LOG));
                        }
                        // processFile runs for every .log file in the folder, whether or not the
                        // file was added for upload.
                        FileUtils.processFile(file);
                    }
                } catch (SQLException e) {
                    e.getMessage();
                } finally {
                    closeDatabase();
                }
                if (!crashFiles.isEmpty()) {
                    crashRequest = new UploadCrashOrAnrRequest(crashFiles);
                }
            }
            // When no file matched, crashRequest is still null and is passed to enqueueCrash as
            // is.
            if (SettingsManager.getInstance().isUploadAllowed()) {
                UploadScheduler.enqueueCrash(context, crashRequest);
            }
        }

        if (hasAnrSession) {
            String anrLogsPath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa").concat(File.separator).concat("Anr Logs");
            UploadCrashOrAnrRequest anrRequest = null;
            ArrayList<UploadFile> anrFiles = new ArrayList<>();
            File anrFolder = new File(anrLogsPath);
            if (anrFolder.exists() && anrFolder.isDirectory() && anrFolder.listFiles() != null && anrFolder.listFiles().length != 0) {
                try {
                    openDatabase();
                    for (File file : anrFolder.listFiles()) {
                        // Only files ending in _A.log are taken. Other files in this folder are
                        // skipped entirely, processFile included.
                        if (file == null || !file.exists() || !file.isFile() || !file.getName().endsWith("_A.log")) continue;
                        String sessionName = file.getName().replace("_A.log", "");
                        // ANR rows use "filesDir/TordaZa/<name>_ar" for a file named
                        // "<name>_A.log", so "abc_A.log" looks up ".../TordaZa/abc_ar".
                        String sessionKeyPath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa") + File.separator + sessionName + "_ar";
                        int status = getSessionStatus(sessionKeyPath);
                        if (status == 0 || status == 5) {
                            anrFiles.add(new UploadFile(file.getPath(), RecordingType.ANR_LOG));
                        }
                        FileUtils.processFile(file);
                    }
                } catch (SQLException e) {
                    e.getMessage();
                } finally {
                    closeDatabase();
                }
                if (!anrFiles.isEmpty()) {
                    anrRequest = new UploadCrashOrAnrRequest(anrFiles);
                }
            }
            if (SettingsManager.getInstance().isUploadAllowed()) {
                // As with crashes, anrRequest may still be null here when no file qualified.
                UploadScheduler.enqueueAnr(context, anrRequest);
            }
        }

        // The zips gathered above go out as one data request, and an empty list sends nothing.
        // This call uses AppContext's context rather than the one passed in.
        if (!uploadFiles.isEmpty()) {
            UploadRequest uploadRequest = new UploadRequest(uploadFiles);
            if (SettingsManager.getInstance().isUploadAllowed()) {
                UploadScheduler.enqueueData(AppContext.getContext(), uploadRequest, false);
            }
        }
    }

    /**
     * Upserts the ON_DEMAND_SESSIONS row for sessionKey and always sets its status to 0, so an
     * existing row goes back to status 0. A null eventsJsonString leaves the stored JSON unchanged
     * on update and unset on insert.
     */
    public final synchronized void saveOnDemandSession(String eventsJsonString, String sessionKey) {
        try {
            openDatabase();
            database.beginTransaction();

            Cursor cursor = database.rawQuery("SELECT * FROM " + "ON_DEMAND_SESSIONS" + " WHERE " + "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});

            ContentValues contentValues = new ContentValues();
            contentValues.put("EVENT_SESSION_KEY", sessionKey);
            contentValues.put("IS_SESSION_STATUS", 0);

            if (eventsJsonString != null) {
                contentValues.put("EVENTS_JSON_STRING", eventsJsonString);
            }

            if (cursor.moveToFirst()) {
                database.update("ON_DEMAND_SESSIONS", contentValues, "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});
            } else {
                database.insert("ON_DEMAND_SESSIONS", null, contentValues);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Returns true if any row with a session key has a FILE_SIZE that is null or 0, whatever its
     * status. It also returns false on any query error.
     */
    public final synchronized boolean hasSessionsWithZeroFileSize() {
        boolean result = false;
        Cursor cursor = null;

        try {
            openDatabase();

            AppLogger.UtilityLogger.log(Level.INFO, "DatabaseHelper: Are there sessions with null or zero file size?");
            String sessionKeyColumn = "EVENT_SESSION_KEY";
            String fileSizeColumn = "FILE_SIZE";
            // The built clause reads: EVENT_SESSION_KEY IS NOT NULL AND (FILE_SIZE IS NULL OR
            // FILE_SIZE=0).
            String queryCriteria = sessionKeyColumn + " IS NOT NULL AND (" +
                    fileSizeColumn + " IS NULL OR " + fileSizeColumn + "=0)";

            AppLogger.UtilityLogger.log(Level.INFO, "DatabaseHelper: Query: " + queryCriteria);

            cursor = database.query(
                    "ON_DEMAND_SESSIONS",
                    new String[]{sessionKeyColumn, fileSizeColumn},
                    queryCriteria,
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                AppLogger.UtilityLogger.log(Level.INFO, "DatabaseHelper: Found sessions with null or zero file size");
                result = true;

                do {
                    cursor.getString(cursor.getColumnIndexOrThrow(sessionKeyColumn));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            AppLogger.UtilityLogger.log(Level.SEVERE, "SQL error during file size check: " + e.getMessage());
        } catch (Exception e) {
            AppLogger.UtilityLogger.log(Level.SEVERE, "Unexpected error during file size check: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Discards status-0 sessions whose DATE_ADDED, compared in milliseconds with
     * System.currentTimeMillis, is older than retentionPeriodMs. With a retention of 86400000 and
     * now at 1000000000, the cutoff is 913600000. A row added at 900000000 is discarded and one
     * added at 950000000 stays. Rows with DATE_ADDED 0 or NULL never match.
     */
    public final void discardExpiredSessions(long retentionPeriodMs) {
        long cutoffTime = System.currentTimeMillis() - retentionPeriodMs;
        try {
            openDatabase();
            // collectSessionKeys relies on the connection opened just above. discardSessions then
            // reopens and closes it per step, and the finally here closes whatever is left open.
            collectSessionKeys(
                    "SELECT " + "EVENT_SESSION_KEY" + ", " + "ON_DEMAND_SESSION_TYPE" + ", FILE_SIZE, " + "DATE_ADDED" + " " +
                            "FROM " + "ON_DEMAND_SESSIONS" + " " +
                            "WHERE " + "DATE_ADDED" + " < ? AND " + "DATE_ADDED" + " > 0 AND " +
                            "IS_SESSION_STATUS" + " = 0",
                    "Session expired",
                    new String[]{String.valueOf(cutoffTime)}
            );
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Discards the oldest status-0 sessions until the FILE_SIZE total removed covers the excess
     * over maxSizeBytes. It is not synchronized, and discardSessions does the actual removal.
     */
    public final void trimStorageToLimit(double maxSizeBytes) {
        try {
            openDatabase();
            SQLiteStatement statement = database.compileStatement(
                    "SELECT SUM(" + "FILE_SIZE" + ") FROM " + "ON_DEMAND_SESSIONS" + " " +
                            "WHERE " + "IS_SESSION_STATUS" + " = 0");
            String sumStr = statement.simpleQueryForString();
            // SUM over no rows is NULL, which is read here as 0.0, so an empty table never trims.
            double totalSize = (sumStr != null && !sumStr.isEmpty()) ? Double.parseDouble(sumStr) : 0.0;

            if (totalSize > maxSizeBytes) {
                // For example, a total of 150 and a limit of 100 give a target of 50. With oldest
                // sizes 20, 40 and 30, the loop takes the first two (60 is at least 50) and stops.
                double targetToRemove = totalSize - maxSizeBytes;
                double currentRemoved = 0;
                Cursor cursor = database.rawQuery(
                        "SELECT " + "EVENT_SESSION_KEY" + ", " + "FILE_SIZE" + ", " + "DATE_ADDED" + " " +
                                "FROM " + "ON_DEMAND_SESSIONS" + " " +
                                "WHERE " + "IS_SESSION_STATUS" + " = 0 ORDER BY " + "DATE_ADDED" + " ASC", null);
                ArrayList<String> keys = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndexOrThrow("EVENT_SESSION_KEY"));
                    currentRemoved += cursor.getDouble(cursor.getColumnIndexOrThrow("FILE_SIZE"));
                    keys.add(key);
                    if (currentRemoved >= targetToRemove) break;
                }
                cursor.close();
                if (!keys.isEmpty()) {
                    if (!keys.isEmpty()) {
                        discardSessions(keys, "Exceeded storage limit");
                    }
                    keys.toString();
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Discards sessions beyond maxVisits by passing the excess count to collectSessionKeys as the
     * LIMIT. The count, the key query and the discard all start on the connection opened here.
     */
    public final void trimToMaxVisits(int maxVisits) {
        try {
            openDatabase();
            SQLiteStatement countStatement = database.compileStatement(
                    "SELECT COUNT(*) FROM " + "ON_DEMAND_SESSIONS" + " WHERE " + "IS_SESSION_STATUS" + " = 0");
            long currentCount = countStatement.simpleQueryForLong();
            // Only status-0 rows are counted, and the query below picks the oldest status-0
            // rows. For example, 12 counted rows and a limit of 10 give an excess of 2,
            // so the two oldest such rows are discarded.
            if (currentCount > maxVisits) {
                long excess = currentCount - maxVisits;
                collectSessionKeys(
                        "SELECT " + "EVENT_SESSION_KEY" + ", FILE_SIZE, " + "DATE_ADDED" + ", " + "ON_DEMAND_SESSION_TYPE" + " " +
                                "FROM " + "ON_DEMAND_SESSIONS" + " " +
                                "WHERE " + "IS_SESSION_STATUS" + " = 0 " +
                                " ORDER BY " + "DATE_ADDED" + " ASC " +
                                " LIMIT ?",
                        "Exceeded max visits",
                        new String[]{String.valueOf(excess)});
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Scans filesDir/TordaZa for .zip files and keeps those whose session row has status 0 or 5.
     * It returns them as one request of type USER_SCREEN_SHOTS, or null when none qualify.
     */
    public final UploadRequest buildZipUploadRequest(Context context) {
        String zipLogsPath = context.getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa");
        if (zipLogsPath == null) return null;
        ArrayList<UploadFile> files = new ArrayList<>();
        File zipFolder = new File(zipLogsPath);
        if (zipFolder.exists() && zipFolder.isDirectory() && zipFolder.listFiles() != null) {
            int fileCount = zipFolder.listFiles().length;
        }
        try {
            // Opened before the loop because getSessionStatus reads the connection without opening
            // it.
            openDatabase();
            File[] folderFiles = zipFolder.listFiles();
            if (folderFiles != null) {
                for (File file : folderFiles) {
                    if (file == null || !file.exists() || !file.isFile() || !file.getName().endsWith(".zip")) continue;
                    String sessionKey = file.getName().replace(".zip", "");
                    // Normal sessions are keyed by the zip path without its extension, so
                    // ".../TordaZa/abc.zip" looks up ".../TordaZa/abc".
                    String sessionKeyPath = zipLogsPath + File.separator + sessionKey;
                    int status = getSessionStatus(sessionKeyPath);
                    if (status == 0 || status == 5) {
                        files.add(new UploadFile(file.getPath(), RecordingType.USER_SCREEN_SHOTS));
                    }
                    // processFile runs on every .zip in the folder, whether or not the file is
                    // added to the request.
                    FileUtils.processFile(file);
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
        return files.isEmpty() ? null : new UploadRequest(files);
    }

    /**
     * Removes the ENCRYPTION_INFO rows for sessionKey, after which getClientPublicKey and
     * getDerivedKey return null for that key.
     */
    public final synchronized void deleteEncryptionInfo(String sessionKey) {
        try {
            openDatabase();
            database.beginTransaction();

            String whereClause = "ENCRYPTION_INFO_SESSION_KEY=?";
            String[] whereArgs = {sessionKey};
            database.delete("ENCRYPTION_INFO", whereClause, whereArgs);

            database.setTransactionSuccessful();
            AppLogger.UtilityLogger.log(Level.INFO, "Encryption Info Deleted");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionIfActive();
            closeDatabase();
        }
    }

    /**
     * Maps a session key path back to the files it names, using the type stored in its row, and
     * deletes those files. The database rows are left alone.
     */
    public final void deleteSessionFiles(String sessionKeyPath) {
        try {
            String filePath;
            OnDemandSessionType type = getSessionType(sessionKeyPath);
            // A missing row or an unknown stored type makes getSessionType return null. The switch
            // on null then throws, the catch below absorbs it, and no file is deleted.
            switch (type) {
                case ANR:
                    deleteFile(sessionKeyPath + ".zip");
                    String anrLogsPath = AppContext.getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa").concat(File.separator).concat("Anr Logs");
                    String[] parts = sessionKeyPath.split("/");
                    // ANR keys end in "_ar" while their log files end in "_A.log", so
                    // ".../TordaZa/abc_ar" maps to "Anr Logs/abc_A.log". String.replace
                    // rewrites every "_ar" in the name, not only the suffix.
                    String sessionName = parts[parts.length - 1].replace("_ar", "_A");
                    filePath = anrLogsPath + "/" + sessionName + ".log";
                    break;

                case CRASH:
                    deleteFile(sessionKeyPath + ".zip");
                    String crashLogsPath = AppContext.getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("TordaZa").concat(File.separator).concat("Crash Logs");
                    String[] crashParts = sessionKeyPath.split("/");
                    // Crash keys end in "_cr" and their logs drop it, so ".../TordaZa/abc_cr"
                    // maps to "Crash Logs/abc.log". The session's ".zip" next to the key path is
                    // deleted first.
                    String crashSessionName = crashParts[crashParts.length - 1].replace("_cr", "");
                    filePath = crashLogsPath + "/" + crashSessionName + ".log";
                    break;

                case NORMAL:
                    // A normal session owns just the zip next to its key path, which is the form
                    // buildZipUploadRequest matches.
                    filePath = sessionKeyPath + ".zip";
                    break;

                default:
                    AppLogger.UtilityLogger.log(Level.WARNING, "Unknown session type: " + type);
                    return;
            }

            deleteFile(filePath);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 4 == DISCARDED
     */
    public final synchronized void markSessionsDiscarded(ArrayList<String> keys, String reason) {
        // Sets status 4 and DISCARD_REASON on every listed key in one UPDATE. An empty list
        // returns before touching the database.
        if (keys.isEmpty()) return;
        int size = keys.size();
        String placeholders;
        if (size < 1) {
            placeholders = "";
        } else {
            // Builds one ? per key with commas between them, 2n-1 characters in all, so three keys
            // give ?,?,? .
            StringBuilder placeholderBuilder = new StringBuilder(size * 2 - 1);
            placeholderBuilder.append("?");
            for (int i = 1; i < size; i++) {
                placeholderBuilder.append(",?");
            }
            placeholders = placeholderBuilder.toString();
        }
        String sql = "UPDATE " + "ON_DEMAND_SESSIONS" + " SET " + "IS_SESSION_STATUS" + " = 4, DISCARD_REASON = ? WHERE " + "EVENT_SESSION_KEY" + " IN (" + placeholders + ")";
        // args holds the reason first, matching the first ? in SET, then the keys in list order;
        // for keys [a, b] it is [reason, a, b].
        Object[] args = new Object[keys.size() + 1];
        args[0] = reason;
        System.arraycopy(keys.toArray(), 0, args, 1, keys.size());
        try {
            openDatabase();
            database.beginTransaction();
            database.execSQL(sql, args);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Runs sql with args on the already open connection, collects the EVENT_SESSION_KEY column of
     * each row and discards those sessions with the given reason. The query must select
     * EVENT_SESSION_KEY, and callers must open the connection first because this method never
     * does. A failed query yields no keys and discards nothing.
     */
    public final void collectSessionKeys(String sql, String reason, String[] args) {
        ArrayList<String> keys = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(cursor.getColumnIndexOrThrow("EVENT_SESSION_KEY")));
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        if (!keys.isEmpty()) discardSessions(keys, reason);
    }

    /**
     * Adds a row holding the client public key and the derived key for sessionKey, without a
     * transaction. getClientPublicKey and getDerivedKey read the first row for a key.
     */
    public final synchronized void insertEncryptionInfo(String sessionKey, String publicKey, String derivedKey) {
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("ENCRYPTION_INFO_SESSION_KEY", sessionKey);
            values.put("CLIENT_PUBLIC_KEY", publicKey);
            values.put("DERIVED_KEY", derivedKey);
            database.insert("ENCRYPTION_INFO", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Copies the user identifier, file size and date added from data onto an existing session row.
     * If no row has sessionKey, nothing is written, because the row is not created here. The
     * FILE_SIZE and DATE_ADDED set here feed the trimming and expiry queries.
     */
    public final synchronized void updateSessionMetadata(OnDemandSessionData data, String sessionKey) {
        try {
            openDatabase();
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM " + "ON_DEMAND_SESSIONS" + " WHERE " + "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("USER_IDENTIFIER", data.userIdentifier);
                values.put("FILE_SIZE", data.fileSize);
                values.put("DATE_ADDED", data.dateAdded);
                database.update("ON_DEMAND_SESSIONS", values, "EVENT_SESSION_KEY" + "=?", new String[]{sessionKey});
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * For each key, deletes its files and EVENT rows, then marks all keys discarded in one UPDATE.
     * The rows themselves stay in ON_DEMAND_SESSIONS with status 4. Inner calls close the
     * connection, so each one reopens it as needed.
     */
    public final void discardSessions(ArrayList<String> keys, String reason) {
        Objects.toString(keys);
        try {
            openDatabase();
            for (String key : keys) {
                deleteSessionFiles(key);
                deleteEvents(key);
            }
            markSessionsDiscarded(keys, reason);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes the status for sessionKey without a transaction, and zero matching rows changes
     * nothing. Statuses 0 and 5 make a session eligible in uploadPendingLogs, 3 is removed by
     * deleteClosedSessions, and 4 is set by markSessionsDiscarded.
     */
    public final void updateSessionStatus(String sessionKey, int status) {
        ContentValues values = new ContentValues();
        values.put("IS_SESSION_STATUS", status);
        try {
            openDatabase();
            database.update("ON_DEMAND_SESSIONS", values, "EVENT_SESSION_KEY=?", new String[]{sessionKey});
        } catch (SQLException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Creates the helper and reads the session key once. Both fields are null on a new object, so
     * both assignments always run. No connection is opened until a method calls openDatabase.
     */
    public DatabaseHelper(Context context) {
        if (dbHelper == null) dbHelper = new EventDatabaseHelper(context);
        if (sessionKey == null) sessionKey = SdkInfo.getSessionKey(context);
    }

    /**
     * Reads the stored DERIVED_KEY for sessionKey and turns it into a SecretKeySpec through
     * EncryptionUtils, passing the app context and sessionKey along. It returns null when the key
     * is blank, the row or column is missing, EncryptionUtils has no instance, or the conversion
     * throws IllegalArgumentException. The connection is left open.
     */
    public final synchronized SecretKeySpec getDerivedKey(String sessionKey) {
        if (sessionKey == null || sessionKey.isEmpty()) {
            return null;
        }

        Cursor cursor = null;
        try {
            openDatabase();
            if (database == null || !database.isOpen()) {
                return null;
            }

            String query = "SELECT DERIVED_KEY FROM ENCRYPTION_INFO WHERE ENCRYPTION_INFO_SESSION_KEY = ?";
            cursor = database.rawQuery(query, new String[]{sessionKey});

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("DERIVED_KEY");
                if (columnIndex != -1) {
                    String base64EncodedKey = cursor.getString(columnIndex);
                    try {
                        if (EncryptionUtils.getInstance() != null) {
                            return EncryptionUtils.getInstance().getSecretKey(AppContext.getContext(), base64EncodedKey, sessionKey);
                        } else {
                            return null;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    Log.e("DatabaseHelper", "Column DERIVED_KEY does not exist in the table.");
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "Error retrieving derived key", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the EVENTS_JSON_STRING of the first EVENTS_JSON row for sessionKey. It returns null
     * when no row exists or the query fails, and the length it logs is 0 in those cases.
     */
    public final synchronized String getEventsJsonString(String sessionKey) {
        String eventsJsonString = null;
        int length = 0;
        try {
            openDatabase();
            String[] columns = {"EVENTS_JSON_STRING"};
            String selection = "EVENTS_JSON_SESSION_KEY=? ";
            String[] selectionArgs = {sessionKey};
            Cursor cursor = database.query("EVENTS_JSON", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("EVENTS_JSON_STRING");
                    if (columnIndex != -1) {
                        eventsJsonString = cursor.getString(columnIndex);

                        if (eventsJsonString != null) {
                            length = eventsJsonString.length();
                        }
                        LoggerManager.getInstance().i(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", "eventsJsonString loaded, size: " + length + " characters"));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", LoggingUtils.getInstance().getStackTrace(e)));
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        if (eventsJsonString != null) {
            length = eventsJsonString.length();
        }
        LoggerManager.getInstance().i(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c", "EventsJsonString:  Size: " + length));
        return eventsJsonString;
    }

    /**
     * Reads the EVENTS_JSON_STRING column of ON_DEMAND_SESSIONS, the copy that saveOnDemandSession
     * writes, not the separate EVENTS_JSON table that getEventsJsonString uses. It returns null
     * for a null key, a missing row or any error.
     */
    public final synchronized String getSessionEventsJson(String sessionKey) {
        if (sessionKey == null) {
            return null;
        }

        Cursor cursor = null;
        String eventsJsonString = null;
        try {
            if (database == null || !database.isOpen()) {
                openDatabase();
            }

            String[] columns = {"EVENTS_JSON_STRING"};
            String selection = "EVENT_SESSION_KEY=?";
            String[] selectionArgs = {sessionKey};
            cursor = database.query("ON_DEMAND_SESSIONS", columns, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                eventsJsonString = cursor.getString(cursor.getColumnIndexOrThrow("EVENTS_JSON_STRING"));
            }
        } catch (SQLiteException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (database != null && database.isOpen()) {
                closeDatabase();
            }
        }
        return eventsJsonString;
    }

    /**
     * Parses every non-response-time EVENT row of sessionKey back into CapturedEvent objects. It
     * returns null, not an empty list, when there are no rows or the query fails. A row that fails
     * to parse ends the loop, and the events read before it are returned.
     */
    public final synchronized ArrayList<CapturedEvent> getCapturedEvents(String sessionKey) {
        ArrayList<CapturedEvent> eventList = null;

        try {
            openDatabase();
            String[] columns = {"EVENT_JSON"};
            String selection = "EVENT_SESSION_KEY=? AND IS_RESPONSE_TIME_EVENT=?";
            String[] selectionArgs = {sessionKey, "0"};
            Cursor cursor = database.query("EVENT", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    eventList = new ArrayList<>();

                    do {
                        int columnIndex = cursor.getColumnIndex("EVENT_JSON");
                        if (columnIndex != -1) {
                            String eventJson = cursor.getString(columnIndex);
                            CapturedEvent event = gson.fromJson(eventJson, CapturedEvent.class);
                            eventList.add(event);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }

        return eventList;
    }

    /**
     * Returns IS_SESSION_STATUS for the key, or -1 when no row matches or the query fails. It
     * neither opens nor closes the connection, so callers open it first; with database null,
     * rawQuery throws and -1 comes back.
     */
    public final synchronized int getSessionStatus(String sessionKeyPath) {
        Cursor cursor = null;
        try {
            String query = "SELECT IS_SESSION_STATUS FROM ON_DEMAND_SESSIONS WHERE EVENT_SESSION_KEY = ?";
            cursor = database.rawQuery(query, new String[]{sessionKeyPath});

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("IS_SESSION_STATUS");
                if (columnIndex != -1) {
                    return cursor.getInt(columnIndex);
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "Error retrieving session status", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns the stored type as an OnDemandSessionType, upper-casing it first so that "crash"
     * matches CRASH. A null stored type throws inside toUpperCase and is caught by the outer
     * handler, and any failure gives null. The connection is left open.
     */
    public final synchronized OnDemandSessionType getSessionType(String sessionKey) {
        if (sessionKey == null || sessionKey.isEmpty()) {
            return null;
        }

        Cursor cursor = null;
        try {
            openDatabase();
            if (database == null || !database.isOpen()) {
                return null;
            }

            String query = "SELECT ON_DEMAND_SESSION_TYPE FROM ON_DEMAND_SESSIONS WHERE EVENT_SESSION_KEY = ?";
            cursor = database.rawQuery(query, new String[]{sessionKey});

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("ON_DEMAND_SESSION_TYPE");
                if (columnIndex != -1) {
                    String sessionTypeString = cursor.getString(columnIndex);
                    try {
                        return OnDemandSessionType.valueOf(sessionTypeString.toUpperCase());
                    } catch (IllegalArgumentException e) {
                        Log.e("DatabaseHelper", "Invalid session type: " + sessionTypeString, e);
                        return null;
                    }
                } else {
                    Log.e("DatabaseHelper", "Column ON_DEMAND_SESSION_TYPE does not exist in the table.");
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "Error retrieving session type", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns true when at least one ON_DEMAND_SESSIONS row has this key. It returns false for a
     * null key or any query error.
     */
    public final synchronized boolean sessionExists(String sessionKey) {
        if (sessionKey == null) {
            return false;
        }

        boolean exists = false;
        Cursor cursor = null;
        try {
            openDatabase();
            String query = "SELECT * FROM ON_DEMAND_SESSIONS WHERE EVENT_SESSION_KEY = ?";
            cursor = database.rawQuery(query, new String[]{sessionKey});

            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (SQLiteException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            closeDatabase();
        }

        return exists;
    }
}
