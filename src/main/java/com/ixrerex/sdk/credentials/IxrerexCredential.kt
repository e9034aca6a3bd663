package com.ixrerex.sdk.credentials

import java.io.Serializable

/**
 * A credential the user is asked to provide.
 */
abstract class IxrerexCredential : Serializable
