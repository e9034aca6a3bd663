package app.device

import java.security.PrivateKey
import java.security.PublicKey

/**
 * The two halves of a stored RSA key pair.
 */
class KeyPairHolder(val publicKey: PublicKey, val privateKey: PrivateKey)
