/*
 * Checked exception that carries a reason string alongside the standard message and cause, and
 * toString renders them together. The (reason, message) constructor keeps reason and message
 * separate, while the two cause constructors pass reason as the message as well. getReason and
 * toString also advance two static counters shared by every instance.
 */
package com.jallelor.sdk.core.exception;

public class JalleLorException extends Exception {
    // Counters driving the opaque branch checks below
    private static int primaryGuard = 1;
    private static int secondaryGuard;
    /**
     * Set once by every constructor; toString reads it through getReason and leaves out the reason
     * and message section when it is empty.
     */
    private final String reason;

    public JalleLorException(String reason, String message) {
        super(message);
        this.reason = reason;
    }

    /**
     * Reason doubles as the message here, so getMessage returns the same text.
     */
    public JalleLorException(String reason, Exception cause) {
        super(reason, cause);
        this.reason = reason;
    }

    public JalleLorException(String reason, Throwable cause) {
        super(reason, cause);
        this.reason = reason;
    }

    public String getReason() {
        int ignored = 2 % 2;
        int counter = secondaryGuard;
        int masked = counter & 0x6f;
        int mixed = ~masked & (counter | 0x6f);
        int shifted = masked << 1;
        int sum = (mixed ^ shifted) + ((shifted & mixed) << 1);
        primaryGuard = sum % 128;
        int parity = sum % 2;
        String reason = this.reason;
        int next = counter + 123;
        // Overwrites the value stored just above, leaving primaryGuard at secondaryGuard + 123,
        // reduced % 128; from 0 that is 123.
        primaryGuard = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return reason;
    }

    /**
     * Renders as Name: reason = [r], message = [m] cause = [CauseName: message = [cm]]. For
     * example, with reason x, message y and no cause the result is JalleLorException: reason = [x],
     * message = [y].
     */
    @Override
    public String toString() {
        int ignored = 2 % 2;
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        String reason = getReason();
        if (reason.length() > 0) {
            int counter = secondaryGuard;
            // (counter & 0x43) + (counter | 0x43) equals counter + 0x43, because and plus or
            // always equals the sum.
            int sum = (counter & 0x43) + (counter | 0x43);
            primaryGuard = sum % 128;
            if (sum % 2 == 0) {
                builder.append(": reason = [").append(reason).append("], message = [").append(getMessage()).append("]");
                int trap = 71 / 0;
            } else {
                builder.append(": reason = [").append(reason).append("], message = [").append(getMessage()).append("]");
            }
            int step = primaryGuard + 22;
            int next = ~step + (step << 1);
            secondaryGuard = next % 128;
            int parity = next % 2;
        }
        // A missing cause adds nothing; otherwise the cause's simple class name and message
        // follow. For example, reason x with an IOException of message y gives JalleLorException:
        // reason = [x], message = [x] cause = [IOException: message = [y]].
        Throwable cause = getCause();
        if (cause != null) {
            int counter = primaryGuard;
            int mixed = counter ^ 0x5f;
            int next = ((counter & 0x5f | mixed) << 1) - mixed;
            secondaryGuard = next % 128;
            if (next % 2 != 0) {
                builder.append(" cause = [").append(cause.getClass().getSimpleName()).append(": message = [")
                        .append(cause.getMessage()).append("]]");
                ((Object) null).hashCode();
                throw null;
            }
            builder.append(" cause = [").append(cause.getClass().getSimpleName()).append(": message = [")
                    .append(cause.getMessage()).append("]]");
        }
        String result = builder.toString();
        int counter = secondaryGuard;
        int sum = (counter & 0x13) + (counter | 0x13);
        primaryGuard = sum % 128;
        int parity = sum % 2;
        return result;
    }
}
