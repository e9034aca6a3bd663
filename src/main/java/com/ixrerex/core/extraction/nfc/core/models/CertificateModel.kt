/*
 * Keeps X.509 certificates grouped by country code and answers lookups by that code; they are
 * loaded from a zip archive whose entry names start with the code. Keys are lowercased with the
 * English locale on both add and lookup, so "DEU" and "deu" reach the same list. addFromZip clears
 * the store before reading and again on any failure, so a failed load leaves it empty rather than
 * partly filled.
 */
package com.ixrerex.core.extraction.nfc.core.models

import com.ixrerex.commons.PersistWith
import com.ixrerex.commons.log.Log
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.util.concurrentMutableListOf
import org.jmrtd.Util
import java.io.File
import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream

@PersistWith("CertificateModel")
class CertificateModel : StaticModel {

    private val certificates: ConcurrentHashMap<String, MutableList<X509Certificate>> = ConcurrentHashMap()

    fun add(countryIso3: String, certificate: X509Certificate) {
        val country = countryIso3.lowercase(Locale.ENGLISH)
        if (!certificates.containsKey(country)) {
            certificates[country] = concurrentMutableListOf<X509Certificate>()
        }
        certificates[country]?.add(certificate)
    }

    /**
     * Replaces the stored certificates with the ones read from the given zip stream.
     * Each entry's first three characters are used as the country code.
     */
    fun addFromZip(data: InputStream) {
        // Prefers the BouncyCastle provider from JMRTD's Util and falls back to the platform
        // default X.509 factory if that lookup throws.
        val factory = try {
            CertificateFactory.getInstance("X.509", Util.getBouncyCastleProvider())
        } catch (e: Exception) {
            CertificateFactory.getInstance("X.509")
        }
        try {
            // clear first, otherwise duplicates are stored
            clear()
            ZipInputStream(data).use {
                var ze = it.nextEntry

                while (ze != null) {
                    // A rejected name throws IllegalStateException, which the catch below turns
                    // into an empty store.
                    validateFilename(ze.name)
                    // The factory reads from the zip stream positioned at the current entry;
                    // results that are not X509Certificate are dropped.
                    val certificate = factory.generateCertificate(it)?.takeIf { c -> c is X509Certificate }

                    // An entry named "deu_cert.cer" is filed under "deu"; a name shorter than
                    // three characters makes substring throw, which again empties the whole store.
                    val countryIso3 = ze.name?.substring(0, 3)
                    if (countryIso3 != null && certificate != null) {
                        add(countryIso3, certificate as X509Certificate)
                    }
                    ze = it.nextEntry
                }
                Log.d(TAG, "certificates extracted")
            }
        } catch (e: Exception) {
            clear()
            Log.e(TAG, "error reading certificate files", e)
        }
    }

    // Rejects entry names that resolve outside the intended directory
    private fun validateFilename(filename: String, intendedDir: String = ".") : String{
        val f = File(filename)
        val canonicalPath = f.canonicalPath

        val iD = File(intendedDir)
        val canonicalID = iD.canonicalPath

        // Both paths are canonical, so ".." segments are resolved before the prefix check;
        // "../x.cer" resolves above the working directory and fails it.
        if (canonicalPath.startsWith(canonicalID)) {
            return canonicalPath
        } else {
            throw IllegalStateException("File is outside extraction target directory.")
        }
    }

    fun clear() {
        certificates.clear()
    }

    operator fun contains(countryIso3: String): Boolean {
        return certificates.containsKey(countryIso3.lowercase(Locale.ENGLISH))
    }

    operator fun get(countryIso3: String): List<X509Certificate> {
        return certificates[countryIso3.lowercase(Locale.ENGLISH)].orEmpty()
    }

    val isEmpty: Boolean
        get() = certificates.isEmpty()

    private companion object {
        private const val TAG = "CertificateModel"
    }
}
