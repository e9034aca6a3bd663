/*
 * Tests how CertificateModel loads trusted certificates from a zip archive built in memory. Each
 * entry holds one freshly generated self-signed certificate, and the entry name begins with the
 * country code it is filed under.
 */
package com.ixrerex.core.extraction.nfc.core.models

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.cert.X509Certificate
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class CertificateModelTest {

    /**
     * Serial number one and validity of one day either side of now; each call generates a new RSA
     * key.
     */
    private fun certificate(name: String): X509Certificate {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val now = System.currentTimeMillis()
        val holder = JcaX509v3CertificateBuilder(
            X500Name("CN=$name"), BigInteger.ONE, Date(now - 86_400_000), Date(now + 86_400_000), X500Name("CN=$name"), keys.public
        ).build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        return JcaX509CertificateConverter().getCertificate(holder)
    }

    private fun zip(vararg entries: Pair<String, X509Certificate>): ByteArrayInputStream {
        val bytes = ByteArrayOutputStream()
        // use closes the ZipOutputStream, which writes the archive's central directory, before the
        // bytes are copied out; copying earlier would give an incomplete archive.
        ZipOutputStream(bytes).use { zip ->
            for ((name, certificate) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(certificate.encoded)
                zip.closeEntry()
            }
        }
        return ByteArrayInputStream(bytes.toByteArray())
    }

    @Test
    fun loadsTheZipKeyedByCountry() {
        val model = CertificateModel()
        val utopia = certificate("Utopia CSCA")
        model.addFromZip(zip("UTO_csca.cer" to utopia, "d<<_csca.cer" to certificate("Other")))

        assertTrue("UTO" in model)
        // Lookup with lowercase uto finds the entry stored under UTO and returns just that one
        // certificate.
        assertEquals(listOf(utopia), model["uto"])
    }

    @Test
    fun refusesAnEntryThatEscapesItsFolder() {
        val model = CertificateModel()
        model.addFromZip(zip("UTO_csca.cer" to certificate("Utopia CSCA"), "../../evil.cer" to certificate("Evil")))

        // One escaping entry leaves the model empty, so even the valid UTO entry before it is not
        // kept.
        assertTrue(model.isEmpty)
    }
}
