/*
 * Defines the local SQLite schema: one table of event JSON per session key, one of batched JSON
 * strings per session key, one of on-demand session records, and one holding per-session key text.
 * onCreate builds the four tables on a fresh database, and onUpgrade drops all four and builds
 * them again. Any rise in the schema version therefore deletes every stored row. No onDowngrade
 * override is present, so SQLiteOpenHelper's default handling applies when the stored version is
 * higher.
 */
package com.tordaza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabaseHelper extends SQLiteOpenHelper {

    public EventDatabaseHelper(Context context) {
        // Opens or creates the file "UE_DB.db" with the default cursor factory at schema version
        // 3; raising the 3 makes the next open call onUpgrade.
        super(context, "UE_DB.db", null, 3);
    }

    /**
     * Called only when the database file has no tables yet; AUTOINCREMENT keys mean row ids are
     * never reused, even after rows are deleted.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS EVENT (" +
                "EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENT_SESSION_KEY TEXT," +
                "EVENT_JSON TEXT," +
                "IS_RESPONSE_TIME_EVENT INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS EVENTS_JSON (" +
                "EVENTS_JSON_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENTS_JSON_SESSION_KEY TEXT," +
                "EVENTS_JSON_STRING TEXT)");

        // Unset columns get their defaults: status 0, file size 0.0, date 0, and a session type of
        // 'NORMAL'.
        db.execSQL("CREATE TABLE IF NOT EXISTS ON_DEMAND_SESSIONS (" +
                "SESSION_ON_DEMAND_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENT_SESSION_KEY TEXT," +
                "IS_SESSION_STATUS INTEGER DEFAULT 0," +
                "USER_IDENTIFIER TEXT," +
                "EVENTS_JSON_STRING TEXT," +
                "FILE_SIZE REAL DEFAULT 0.0," +
                "DATE_ADDED INTEGER DEFAULT 0," +
                "DISCARD_REASON TEXT," +
                "ON_DEMAND_SESSION_TYPE TEXT DEFAULT 'NORMAL')");

        db.execSQL("CREATE TABLE IF NOT EXISTS ENCRYPTION_INFO (" +
                "ENCRYPTION_INFO_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ENCRYPTION_INFO_SESSION_KEY TEXT," +
                "CLIENT_PUBLIC_KEY TEXT," +
                "DERIVED_KEY TEXT)");
    }

    /**
     * Runs whenever the stored version is lower than 3, whatever the old number was, and keeps no
     * data.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come first, because CREATE TABLE IF NOT EXISTS would otherwise leave an
        // older table layout in place.
        db.execSQL("DROP TABLE IF EXISTS EVENT");
        db.execSQL("DROP TABLE IF EXISTS EVENTS_JSON");
        db.execSQL("DROP TABLE IF EXISTS ON_DEMAND_SESSIONS");
        db.execSQL("DROP TABLE IF EXISTS ENCRYPTION_INFO");

        // These statements repeat those in onCreate, so a column change has to be made in both
        // methods or fresh and upgraded databases will differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS EVENT (" +
                "EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENT_SESSION_KEY TEXT," +
                "EVENT_JSON TEXT," +
                "IS_RESPONSE_TIME_EVENT INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS EVENTS_JSON (" +
                "EVENTS_JSON_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENTS_JSON_SESSION_KEY TEXT," +
                "EVENTS_JSON_STRING TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ON_DEMAND_SESSIONS (" +
                "SESSION_ON_DEMAND_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "EVENT_SESSION_KEY TEXT," +
                "IS_SESSION_STATUS INTEGER DEFAULT 0," +
                "USER_IDENTIFIER TEXT," +
                "EVENTS_JSON_STRING TEXT," +
                "FILE_SIZE REAL DEFAULT 0.0," +
                "DATE_ADDED INTEGER DEFAULT 0," +
                "DISCARD_REASON TEXT," +
                "ON_DEMAND_SESSION_TYPE TEXT DEFAULT 'NORMAL')");

        db.execSQL("CREATE TABLE IF NOT EXISTS ENCRYPTION_INFO (" +
                "ENCRYPTION_INFO_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ENCRYPTION_INFO_SESSION_KEY TEXT," +
                "CLIENT_PUBLIC_KEY TEXT," +
                "DERIVED_KEY TEXT)");
    }
}
