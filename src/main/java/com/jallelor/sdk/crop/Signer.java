/*
 * Declares a signer that adds a reported key type to the BaseSigner contract and a stoppable
 * scope.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.crypto.KeyType;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

public interface Signer extends BaseSigner, StoppableCoroutineScope {
    KeyType keyType();
}
