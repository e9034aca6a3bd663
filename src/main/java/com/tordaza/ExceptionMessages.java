/*
 * Formats an exception as "SimpleName: message" onto the caller's StringBuilder, which both
 * methods change in place; a null message prints as "null".
 */
package com.tordaza;

/**
 * Builds short log messages from exceptions.
 */
public final class ExceptionMessages {

    private ExceptionMessages() {
    }

    public static String buildMessage(Exception e, StringBuilder prefix) {
        return prefix.append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString();
    }

    /**
     * The prefix "Upload" with an IOException whose message is "x" gives "Upload - IOException:
     * x".
     */
    public static String appendMessage(Exception e, StringBuilder prefix) {
        return prefix.append(" - ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString();
    }
}
