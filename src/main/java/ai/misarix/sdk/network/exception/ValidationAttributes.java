/*
 * Holds one shared Ktor attribute key named ValidateMark for storing values in Attributes.
 */
package ai.misarix.sdk.network.exception;

import io.ktor.util.AttributeKey;

public abstract class ValidationAttributes {
    public static final AttributeKey validateMarkKey = new AttributeKey("ValidateMark");
}
