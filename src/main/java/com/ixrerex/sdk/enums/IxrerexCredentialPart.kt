/*
 * The side of a credential being scanned: front or back.
 */
package com.ixrerex.sdk.enums

enum class IxrerexCredentialPart {
    FRONT,
    BACK
}
