/*
 * Stages of a chip read, from access control through authentication checks to done.
 */
package com.ixrerex.core.extraction.nfc.core.data

enum class ReadState {
    INIT,
    BAC_CHECK,
    READ_DATA_GROUPS,
    PASSIVE_AUTH_HASH_CHECK,
    PASSIVE_AUTH_DSC_CHECK,
    PASSIVE_AUTH_ROOT_CERT_CHECK,
    ACTIVE_AUTH_CHECK,
    DONE
}
