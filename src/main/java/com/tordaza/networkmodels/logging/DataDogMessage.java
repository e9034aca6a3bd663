/*
 * Builds an immutable log message through a nested Builder and exposes its six fields. Each getter
 * turns null into an empty string. getFormattedMessage joins all six fields into one labelled
 * line.
 */
package com.tordaza.networkmodels.logging;

public class DataDogMessage {
    private final String timestamp;
    private final String className;
    private final String traceId;
    private final String versionKey;
    private final String base64UserIdentifier;
    private final String message;

    /**
     * Copies the builder's values at build time, so later builder calls do not change a message
     * that was already built.
     */
    private DataDogMessage(Builder builder) {
        this.timestamp = builder.timestamp;
        this.className = builder.className;
        this.traceId = builder.traceId;
        this.versionKey = builder.versionKey;
        this.base64UserIdentifier = builder.base64UserIdentifier;
        this.message = builder.message;
    }
    /**
     * This getter and the others never return null; a field that was never set reads as "".
     */
    public String getBase64UserIdentifier() {
        return base64UserIdentifier != null ? base64UserIdentifier : "";
    }

    public String getClassName() {
        return className != null ? className : "";
    }
    /**
     * Example: a builder given only className("Main") and message("boom") yields "timestamp: ,
     * className: Main, traceId: , versionKey: , userId: , message: boom". The base64UserIdentifier
     * value is printed under the label userId.
     */
    public String getFormattedMessage() {
        String tsSafe = timestamp != null ? timestamp : "";
        String clsSafe = className != null ? className : "";
        String trSafe = traceId != null ? traceId : "";
        String vkSafe = versionKey != null ? versionKey : "";
        String uiSafe = base64UserIdentifier != null ? base64UserIdentifier : "";
        String msgSafe = message != null ? message : "";
        return String.format("timestamp: %s, className: %s, traceId: %s, versionKey: %s, userId: %s, message: %s",
                tsSafe, clsSafe, trSafe, vkSafe, uiSafe, msgSafe);
    }

    public String getMessage() {
        return message != null ? message : "";
    }

    public String getTimestamp() {
        return timestamp != null ? timestamp : "";
    }

    public String getTraceId() {
        return traceId != null ? traceId : "";
    }
    public String getVersionKey() {
        return versionKey != null ? versionKey : "";
    }


    /**
     * A mutable builder whose setters each return this for chaining. Any field that is never set
     * stays null and is later shown as "".
     */
    public static class Builder {
        private String timestamp;
        private String className;
        private String traceId;
        private String versionKey;
        private String base64UserIdentifier;
        private String message;

        public Builder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder versionKey(String versionKey) {
            this.versionKey = versionKey;
            return this;
        }

        public Builder base64UserIdentifier(String base64UserIdentifier) {
            this.base64UserIdentifier = base64UserIdentifier;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call makes a new message from the builder's current values, so one builder can
         * produce several messages.
         */
        public DataDogMessage build() {
            return new DataDogMessage(this);
        }
    }
}
