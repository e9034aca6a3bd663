/*
 * Assembles one recording session into a JSON upload payload, and carries the same state between
 * Android components as a Parcelable. buildPayload reads stored response-time rows and captured
 * events from the local database. It merges them with values from the RecordingSession, shared
 * preferences and SessionUtils, then serializes itself with the shared lenient Gson instance. When
 * an AppConfig is present and either valid Android settings or a per-session derived key exist,
 * the JSON is encrypted, Base64 and URI encoded, and written back to the database under a key
 * chosen by the on-demand state. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.models.recording.RecordingSession;
import com.tordaza.models.recording.enums.EventOrigin;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.models.recording.enums.RecordMode;
import com.tordaza.models.recording.enums.VideoQuality;
import com.tordaza.networkmodels.tasklist.AppConfig;
import com.tordaza.networkmodels.upload.RecordingDetails;
import com.tordaza.networkmodels.upload.UserDevice;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.CryptoUtils;
import com.tordaza.utilities.FileUtils;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SessionUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.spec.SecretKeySpec;

public final class SessionPayload implements Parcelable {
    /**
     * Shared serializer, created lazily by getGson; volatile so the double-checked lock there
     * publishes a fully built instance to other threads.
     */
    public static volatile Gson gson;
    /**
     * Android's entry point for rebuilding instances, which goes through the Parcel constructor.
     */
    public static final Creator<SessionPayload> CREATOR = new SessionPayloadCreator();
    /**
     * Captured events in the order the database returns them; buildPayload only appends entries
     * whose event type is non-null.
     */
    @SerializedName("eventList")
    private final List<CapturedEvent> events;

    /**
     * Response-time records: stored EVENT rows come first, then the values of the session's
     * propertyMap.
     */
    @SerializedName("rtl")
    private final List<ResponseTimeEvent> responseTimes;

    /**
     * Set from session.isForeground in buildPayload and serialized as hasExceptionOccurred.
     */
    @SerializedName("hasExceptionOccurred")
    private boolean hasException;

    @SerializedName("userDevice")
    private UserDevice userDevice;

    @SerializedName("crashLog")
    private String crashLog;

    @SerializedName("cr")
    private String crashReason;

    @SerializedName("set")
    private long sessionEndTime;

    @SerializedName("sst")
    private long sessionStartTime;

    @SerializedName("tfi")
    private long firstUserEventTime;

    @SerializedName("lin")
    private int lineIndex;

    @SerializedName("asi")
    private String appSessionId;

    @SerializedName("crt")
    private String crashType;

    @SerializedName("anrt")
    private String anrType;

    @SerializedName("isHELA")
    private boolean hasError;

    /**
     * Copied from session.isPaused, the same flag that decides which event-collection branch
     * buildPayload takes.
     */
    @SerializedName("wjb")
    private boolean isSkipUpload;

    @SerializedName("rageTap")
    private boolean hasRageTap;

    @SerializedName("sysAppLaunch")
    private LaunchInfo sysAppLaunchInfo;

    /**
     * Starts as an empty list and is carried through the Parcel as an untyped list.
     */
    @SerializedName("validBIds")
    List<Integer> validBIds;

    @SerializedName("validRuleIds")
    List<Integer> validRuleIds;

    /**
     * Chosen in buildPayload from the flutterSti or nativeSti preference, depending on the
     * framework type.
     */
    @SerializedName("sti")
    private int snapshotInterval;

    /**
     * Defaults to true and is refreshed from isFrameCaptureEnabled in the TordaZa preferences on
     * each build.
     */
    @SerializedName("frameCapture")
    private boolean frameCaptureEnabled;

    @SerializedName("isOnDemand")
    private boolean isOnDemand;

    @SerializedName("revUserData")
    private RevUserData revUserData;

    @SerializedName("recordingDetails")
    private RecordingDetails recordingDetails;

    @SerializedName("pAsi")
    private String parentAppSessionId;

    @SerializedName("tpId")
    private String trackingPointId;

    @SerializedName("stb")
    private String sessionBaseTag;

    /**
     * Taken from session.eventMap when present, otherwise from SessionUtils.getUserProperties.
     */
    @SerializedName("userProperties")
    private HashMap<String, Object> userProperties;

    /**
     * Left null by the default constructor; only the Parcel constructor assigns it here.
     */
    @SerializedName("rulesAppliedOn")
    String rulesAppliedOn;

    /**
     * Sets the crash-related text fields to "NA", creates empty lists, and asks SessionUtils to
     * preload session, user and device state through AppContext.getContext(), so that context must
     * be available before construction.
     */
    public SessionPayload() {
        events = new LinkedList<>();
        responseTimes = new LinkedList<>();
        hasException = false;
        userDevice = null;
        crashLog = "NA";
        crashReason = "NA";
        sessionEndTime = 0;
        sessionStartTime = 0;
        firstUserEventTime = 0;
        hasError = false;
        isSkipUpload = false;
        lineIndex = 0;
        appSessionId = "";
        crashType = "NA";
        anrType = "NA";
        hasRageTap = false;
        sysAppLaunchInfo = null;
        validRuleIds = new ArrayList<>();
        validBIds = new ArrayList<>();
        snapshotInterval = 0;
        frameCaptureEnabled = true;
        isOnDemand = false;
        SessionUtils.preloadSessionState(AppContext.getContext());
        SessionUtils.preloadUserState(AppContext.getContext());
        SessionUtils.preloadDeviceState(AppContext.getContext());
        revUserData = null;
    }

    /**
     * Returns null for a null session or when the appVersion "2" cleanup path drops the session.
     * Otherwise it returns plain JSON when no encryption material applies, or else the encrypted,
     * encoded form, which is also stored in the database. The lists are only appended to here, so
     * building twice on one instance repeats events and response times.
     */
    public final String buildPayload(Context context, RecordingSession session) {
        if (session != null) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // session.locale serves as the session key for every database lookup and write in this
            // method.
            String sessionKey = session.locale;
            List<ResponseTimeEvent> list = null;
            synchronized (databaseHelper) {
                try {
                    databaseHelper.openDatabase();
                    String[] columns = {"EVENT_JSON"};
                    // Selects only this session's rows flagged as response-time events, with
                    // IS_RESPONSE_TIME_EVENT equal to "1".
                    String[] selectionArgs = {sessionKey, "1"};
                    Cursor cursor = databaseHelper.database.query("EVENT", columns,
                            "EVENT_SESSION_KEY=? AND IS_RESPONSE_TIME_EVENT=?", selectionArgs, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // list stays null when the cursor has no rows, so nothing from the
                            // table is appended below.
                            list = new ArrayList<>();
                            do {
                                int columnIndex = cursor.getColumnIndex("EVENT_JSON");
                                // getColumnIndex returns -1 when the column is absent; such rows
                                // are skipped instead of throwing.
                                if (columnIndex != -1) {
                                    String json = cursor.getString(columnIndex);
                                    ResponseTimeEvent responseTime =
                                            DatabaseHelper.gson.fromJson(json, ResponseTimeEvent.class);
                                    list.add(responseTime);
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception exception) {
                    // A query or parse failure is only printed; rows already added to list before
                    // the failure are still merged below.
                    exception.printStackTrace();
                } finally {
                    // Runs after a failure too, so the database opened above is closed.
                    databaseHelper.closeDatabase();
                }
            }
            // Stored response times are added first, then those held by the session
            if (list != null && !list.isEmpty()) {
                responseTimes.addAll(list);
            }
            // Raw map: its values are added without a type check, so each is expected to be a
            // ResponseTimeEvent.
            HashMap propertyMap = session.propertyMap;
            if (propertyMap != null) {
                responseTimes.addAll(propertyMap.values());
            }
            // A non-null eventMap replaces the user properties wholesale; preferences are
            // consulted only when it is null.
            HashMap<String, Object> eventMap = session.eventMap;
            if (eventMap != null) {
                userProperties = eventMap;
            } else {
                userProperties = SessionUtils.getUserProperties(context);
            }
            String appVersion = session.appVersion;
            // An unpaused session with appVersion "5" or "2" takes this branch. Paused sessions
            // and any other value use the else branch, which collects events the same way but
            // without the discard check.
            if (!session.isPaused && appVersion != null && (appVersion.equals("5") || appVersion.equals("2"))) {
                List<CapturedEvent> capturedEvents = databaseHelper.getCapturedEvents(session.locale);
                Context appContext = AppContext.getContext();
                SessionUtils.getAppConfig(appContext);
                String currentVersion = session.appVersion;
                // With appVersion "2", a session that is neither isForeground nor isUploaded is
                // dropped: the file at session.deviceId is deleted, the stored session is removed,
                // and null is returned before any event is collected.
                if (currentVersion != null && currentVersion.equals("2") && !session.isForeground
                        && !session.isUploaded) {
                    FileUtils.deleteFile(new File(session.deviceId));
                    SessionUtils.removeSession(appContext, session.locale);
                    Level level = Level.INFO;
                    AppLogger.logger.log(level, "U for Crash/Anr condition did not match!");
                    return null;
                }
                if (capturedEvents != null && !capturedEvents.isEmpty()) {
                    for (CapturedEvent capturedEvent : capturedEvents) {
                        if (capturedEvent != null && capturedEvent.eventType != null) {
                            events.add(capturedEvent);
                            // The error and rage-tap flags latch to true on the first matching
                            // event; later events never reset them.
                            if (!this.hasError && capturedEvent.eventType == EventType.ERROR) {
                                this.hasError = true;
                            }
                            if (!this.hasRageTap && capturedEvent.eventType == EventType.RAGE_TAP) {
                                this.hasRageTap = true;
                            }
                            EventType swipeType = EventType.SWIPE;
                            // Keeps the timestamp of the first USER-origin event in list order; 0
                            // means none seen yet, so a first event stamped 0 lets a later one
                            // overwrite it.
                            if (capturedEvent.origin == EventOrigin.USER && firstUserEventTime == 0L) {
                                firstUserEventTime = capturedEvent.timestamp;
                            }
                        }
                    }
                }
            } else {
                // Same collection as the branch above, without the appVersion discard check.
                List<CapturedEvent> capturedEvents = databaseHelper.getCapturedEvents(session.locale);
                if (capturedEvents != null && !capturedEvents.isEmpty()) {
                    for (CapturedEvent capturedEvent : capturedEvents) {
                        if (capturedEvent != null && capturedEvent.eventType != null) {
                            events.add(capturedEvent);
                            if (!this.hasError && capturedEvent.eventType == EventType.ERROR) {
                                this.hasError = true;
                            }
                            if (!this.hasRageTap && capturedEvent.eventType == EventType.RAGE_TAP) {
                                this.hasRageTap = true;
                            }
                            if (capturedEvent.origin == EventOrigin.USER && firstUserEventTime == 0L) {
                                firstUserEventTime = capturedEvent.timestamp;
                            }
                        }
                    }
                }
            }
            // Mirrors session.isForeground, the same flag that routes the encrypted payload to the
            // _cr key below.
            hasException = session.isForeground;
            UserDevice uploadInfo = session.uploadInfo;
            // Uses the session's stored device info when present; otherwise collects a fresh
            // UserDevice from the context.
            if (uploadInfo != null) {
                this.userDevice = uploadInfo;
            } else {
                uploadInfo = new UserDevice();
                uploadInfo = uploadInfo.collect(context);
                this.userDevice = uploadInfo;
            }

            String sdkVersion = SdkInfo.version;
            context.getSharedPreferences("RecordSettings", 0);
            // Mode 0 is MODE_PRIVATE. A stored 1, which is also the default, gives LOW and 2 gives
            // MEDIUM; any other value, such as 3, keeps HIGH.
            int quality = context.getSharedPreferences("TordaZa", 0).getInt("videoQuality", 1);
            VideoQuality videoQuality = VideoQuality.HIGH;
            if (quality == 1) {
                videoQuality = VideoQuality.LOW;
            } else if (quality == 2) {
                videoQuality = VideoQuality.MEDIUM;
            }
            videoQuality.toString();
            SharedPreferences sharedPreferences = context.getSharedPreferences("RecordSettings", 0);
            RecordMode recordMode = RecordMode.SCREEN_ONLY;
            // Reads a RecordMode ordinal that defaults to SCREEN_ONLY; an out-of-range index such
            // as -1 or values().length keeps SCREEN_ONLY instead of throwing.
            int modeIndex = sharedPreferences.getInt("record", recordMode.ordinal());
            RecordMode[] recordModes = RecordMode.values();
            if (modeIndex < recordModes.length && modeIndex >= 0) {
                recordMode = recordModes[modeIndex];
            }
            recordMode.toString();
            recordingDetails = new RecordingDetails(videoQuality, recordMode);
            // When the framework type is exactly "fr", a missing flutterSti gives 0; otherwise a
            // missing nativeSti gives 200.
            boolean flutterMode = SessionUtils.getFrameworkType(context).equals("fr");
            if (flutterMode) {
                snapshotInterval = context.getSharedPreferences("TordaZa", 0).getInt("flutterSti", 0);
            } else {
                snapshotInterval = context.getSharedPreferences("TordaZa", 0).getInt("nativeSti", 200);
            }
            frameCaptureEnabled = context.getSharedPreferences("TordaZa", 0)
                    .getBoolean("isFrameCaptureEnabled", true);
            // Stored for serialization only; the routing below calls isOnDemandEnabled again
            // instead of reading this field.
            isOnDemand = SessionUtils.isOnDemandEnabled(context);
            // A non-null session.deviceModel names the crash log directly; otherwise crashLog
            // stays "NA" unless the loop below finds an exception event.
            String crashLogName = session.deviceModel;
            if (crashLogName != null) {
                crashLog = crashLogName;
            } else {
                crashLog = "NA";
            }
            // Without a crash log name, an exception event points to the session's log file
            if (events != null && !events.isEmpty()) {
                Iterator<CapturedEvent> iterator = events.iterator();
                while (iterator.hasNext()) {
                    CapturedEvent capturedEvent = iterator.next();
                    // Only the first EXCEPTION event matters. The log name is the last path
                    // segment of session.deviceId plus ".log", so a path ending in abc gives
                    // abc.log.
                    if (capturedEvent.eventType == EventType.EXCEPTION && crashLogName == null) {
                        crashLog = new File(session.deviceId).getName() + ".log";
                        break;
                    }
                }
            }
            // Taken as is and can be null; writeToParcel writes "NA" in place of a null value.
            crashReason = session.screenName;
            // sessionEndTime comes from session.startTime; a zero value falls back to the
            // last-modified time of UE_DB.db, which File reports as 0 if the file does not exist.
            long endTime = session.startTime;
            if (endTime == 0L) {
                File databasePath = context.getDatabasePath("UE_DB.db");
                Level level = Level.INFO;
                String message = "db path ===== " + databasePath;
                AppLogger.logger.log(level, message);
                endTime = databasePath.lastModified();
            }
            sessionEndTime = endTime;
            // sessionStartTime comes from session.endTime; when that is zero, FileUtils derives it
            // from the session and the end time just set, so the end time must be computed first.
            long startTime = session.endTime;
            sessionStartTime = startTime == 0L
                    ? FileUtils.getSessionStartTime(context, session, sessionEndTime) : startTime;
            // The int cast truncates session.duration; a value above Integer.MAX_VALUE wraps
            // around, often to a negative number.
            lineIndex = (int) session.duration;
            appSessionId = session.sessionId;
            parentAppSessionId = session.userId;
            // Both tracking fields are reset to null every time a payload is built.
            trackingPointId = null;
            sessionBaseTag = null;
            isSkipUpload = session.isPaused;
            crashType = session.sdkVersion;
            anrType = session.osVersion;
            sysAppLaunchInfo = session.eventData;
            RevUserData userData = session.userData;
            if (userData != null) {
                this.revUserData = userData;
            } else {
                this.revUserData = SessionUtils.getRevUserData(context);
            }

            // Serializes this object with the shared Gson, then collapses each pair of backslash
            // characters in the JSON text into one.
            String payload = getGson().toJson(this, SessionPayload.class).replace("\\\\", "\\");
            // Without an AppConfig, the plain JSON is returned and nothing is written to the
            // database.
            AppConfig appConfig = SessionUtils.getAppConfig(context);
            if (appConfig != null) {
                // A per-session derived key from the database takes priority over the configured
                // cipher key.
                SecretKeySpec secretKeySpec = databaseHelper.getDerivedKey(session.locale);
                // With neither valid Android settings nor a derived key, the plain JSON is
                // returned unencrypted and unstored.
                if (!appConfig.isValidAndroidSettingsPresent() && secretKeySpec == null) {
                    return payload;
                }
                byte[] encrypted;
                // No derived key, so the payload is encrypted with the key string from the plug
                // settings' cipher settings.
                if (secretKeySpec == null) {
                    encrypted = CryptoUtils.getInstance().encryptWithSecret(
                            appConfig.getPlugSettings().getCipherSettings().getKey(),
                            payload.getBytes(StandardCharsets.UTF_8));
                } else {
                    CryptoUtils cryptoUtils = CryptoUtils.getInstance();
                    byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
                    // A derived key exists, so the static helper encrypts directly with that
                    // SecretKeySpec.
                    encrypted = CryptoUtils.encryptWithKey(secretKeySpec, bytes);
                }
                // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; Uri.encode then
                // percent-escapes characters such as +, / and =.
                payload = Uri.encode(Base64.encodeToString(encrypted, 2));

                // If on-demand was already triggered or is disabled, the payload goes to the
                // events table under the plain key. Otherwise it is saved as an on-demand session
                // keyed by locale plus _ar when uploaded, else _cr when foreground, else the bare
                // locale.
                if (context.getSharedPreferences("TordaZa", 0).getBoolean("onDemandTriggered", false)
                        || !SessionUtils.isOnDemandEnabled(context)) {
                    databaseHelper.insertEventsJson(payload, session.locale);
                } else if (session.isUploaded) {
                    databaseHelper.saveOnDemandSession(payload, session.locale + "_ar");
                } else if (session.isForeground) {
                    databaseHelper.saveOnDemandSession(payload, session.locale + "_cr");
                } else {
                    databaseHelper.saveOnDemandSession(payload, session.locale);
                }

                // Store the generated key so the payload can be decrypted later
                if (secretKeySpec == null) {
                    // Stores CryptoUtils' current keyBytes, Base64 NO_WRAP and URI encoded like
                    // the payload, against the session key with a null third argument.
                    databaseHelper.insertEncryptionInfo(session.locale,
                            Uri.encode(Base64.encodeToString(CryptoUtils.getInstance().keyBytes, 2)), (String) null);
                }
            }
            // Carries the encrypted string when an AppConfig exists, or the plain JSON when it is
            // null.
            return payload;
        }
        // A null session yields null without touching the database.
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read. Each boolean is a single byte in which 1 means true.
     */
    public SessionPayload(Parcel parcel) {
        events = parcel.createTypedArrayList(CapturedEvent.CREATOR);
        responseTimes = parcel.createTypedArrayList(ResponseTimeEvent.CREATOR);
        this.hasException = parcel.readByte() == 1;
        this.hasError = parcel.readByte() == 1;
        // isSkipUpload and hasRageTap start false in this constructor, so only a byte of 1 changes
        // them.
        if (parcel.readByte() == 1) {
            this.isSkipUpload = true;
        }

        if (parcel.readByte() == 1) {
            this.hasRageTap = true;
        }

        this.userDevice = (UserDevice) parcel.readParcelable(UserDevice.class.getClassLoader());
        this.recordingDetails = (RecordingDetails) parcel.readParcelable(RecordingDetails.class.getClassLoader());
        this.crashLog = parcel.readString();
        this.crashReason = parcel.readString();
        this.sessionEndTime = parcel.readLong();
        this.sessionStartTime = parcel.readLong();
        this.firstUserEventTime = parcel.readLong();
        this.lineIndex = parcel.readInt();
        this.appSessionId = parcel.readString();
        this.parentAppSessionId = parcel.readString();
        this.trackingPointId = parcel.readString();
        this.sessionBaseTag = parcel.readString();
        this.crashType = parcel.readString();
        this.anrType = parcel.readString();
        // Pairs with writeMap in writeToParcel, so the map's values come back as whatever types
        // were written.
        this.userProperties = parcel.readHashMap(HashMap.class.getClassLoader());
        this.sysAppLaunchInfo = (LaunchInfo) parcel.readParcelable(LaunchInfo.class.getClassLoader());
        this.revUserData = (RevUserData) parcel.readParcelable(RevUserData.class.getClassLoader());
        // The raw List casts accept any element types that writeList stored; Integer lists read
        // back as Integer values.
        this.validRuleIds = (List) parcel.readArrayList(Integer.class.getClassLoader());
        this.validBIds = (List) parcel.readArrayList(Integer.class.getClassLoader());
        this.rulesAppliedOn = parcel.readString();
        this.snapshotInterval = parcel.readInt();
        // frameCaptureEnabled does not get its usual true default here, so it is true only when
        // the byte is 1.
        if (parcel.readByte() == 1) {
            this.frameCaptureEnabled = true;
        }

        if (parcel.readByte() == 1) {
            this.isOnDemand = true;
        }
    }


    /**
     * Double-checked lazy initialization: the outer check skips the lock once the instance exists,
     * and the inner check stops two threads from both creating one. The instance is lenient and
     * leaves characters such as <, > and & unescaped.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (SessionPayload.class) {
                if (gson == null) {
                    gson = (new GsonBuilder()).setLenient().disableHtmlEscaping().create();
                }

            }
        }

        return gson;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.events);
        parcel.writeTypedList(this.responseTimes);
        byte value;
        // Each boolean is written as one byte, 1 for true and 0 for false.
        if (this.hasException) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
        if (this.hasError) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
        if (this.isSkipUpload) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
        if (this.hasRageTap) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
        parcel.writeParcelable(this.userDevice, flags);
        parcel.writeParcelable(this.recordingDetails, flags);
        String text;
        if (this.crashLog == null) {
            text = "NA";
        } else {
            text = this.crashLog;
        }

        parcel.writeString(text);
        if (this.crashReason == null) {
            text = "NA";
        } else {
            text = this.crashReason;
        }

        parcel.writeString(text);
        parcel.writeLong(this.sessionEndTime);
        parcel.writeLong(this.sessionStartTime);
        parcel.writeLong(this.firstUserEventTime);
        parcel.writeInt(this.lineIndex);
        parcel.writeString(this.appSessionId);
        parcel.writeString(this.parentAppSessionId);
        parcel.writeString(this.trackingPointId);
        parcel.writeString(this.sessionBaseTag);
        if (this.crashType == null) {
            text = "NA";
        } else {
            text = this.crashType;
        }

        parcel.writeString(text);
        if (this.anrType == null) {
            text = "NA";
        } else {
            text = this.anrType;
        }

        parcel.writeString(text);
        // The generic writers require every value in these collections to be a type Parcel can
        // write.
        parcel.writeMap(this.userProperties);
        parcel.writeParcelable(this.sysAppLaunchInfo, flags);
        parcel.writeParcelable(this.revUserData, flags);
        parcel.writeList(this.validRuleIds);
        parcel.writeList(this.validBIds);
        parcel.writeString(this.rulesAppliedOn);
        parcel.writeInt(this.snapshotInterval);
        // The last two bytes must stay last to match the two final reads in the Parcel
        // constructor.
        if (this.frameCaptureEnabled) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
        if (this.isOnDemand) {
            value = 1;
        } else {
            value = 0;
        }

        parcel.writeByte(value);
    }
}
