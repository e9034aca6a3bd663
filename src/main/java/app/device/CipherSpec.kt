/*
 * Pairs a cipher transformation with optional parameters. By default these are OAEP with SHA-256
 * as the digest and MGF1 with SHA-1, and the transformation is taken from algorithm when an
 * instance is built.
 */
package app.device

import java.security.spec.AlgorithmParameterSpec
import java.security.spec.MGF1ParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * RSA cipher transformation and its parameters; the server keys may name another algorithm.
 */
class CipherSpec(
    private val transformation: String = algorithm,
    private val parameterSpec: AlgorithmParameterSpec? = OAEPParameterSpec(
        "SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT
    )
) {
    fun transformation(): String = transformation

    fun parameterSpec(): AlgorithmParameterSpec? = parameterSpec

    companion object {
        /**
         * Because the default argument reads this value at construction, changing it affects only
         * CipherSpec instances created afterwards.
         */
        @JvmStatic
        var algorithm: String = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
    }
}
