package com.tordaza.services.privacy;

/**
 * The gate PrivacyMasker consults before injecting its script. Implementations are also a
 * RecordingGate.
 */
public interface PrivacyGate {
}
