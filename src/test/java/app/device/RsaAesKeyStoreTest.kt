/*
 * Exercises the RSA and AES operations of RsaAesKeyStore against FakeAndroidKeyStore, which setUp
 * installs before creating and clearing the store. One test signs, verifies and round-trips an RSA
 * encryption, then expects signing to fail once the key is deleted. The other seals data under an
 * AES alias, detects a changed byte and expects decryption to fail after the alias key is removed.
 */
package app.device

import ai.misarix.stubs.FakeAndroidKeyStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RsaAesKeyStoreTest {

    private lateinit var store: RsaAesKeyStore

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        store = RsaAesKeyStore()
        store.clear()
    }

    @Test
    fun rsaKeyIsCreatedAndDeletedInTheAndroidKeyStore() {
        store.createRsaKey()
        val data = "device".toByteArray()
        assertTrue(store.verifyPss(store.getPublicKey().encoded, data, store.signPss(data)))
        assertFalse(store.verifyPss(store.getPublicKey().encoded, "other".toByteArray(), store.signPss(data)))
        val secret = "aes key".toByteArray()
        // Both sides use a default CipherSpec; encryption takes the encoded public key and
        // decryption relies on the private key the store holds.
        assertArrayEquals(secret, store.decryptRsa(store.encryptRsa(store.getPublicKey().encoded, secret, CipherSpec()), CipherSpec()))

        store.deleteRsaKey()
        val missing = assertThrows(IllegalArgumentException::class.java) { store.signPss(data) }
        assertEquals("RSA key not found", missing.message)
    }

    @Test
    fun aesAliasKeysEncryptUntilDeletedAndRefuseAlteredData() {
        store.generateAesKey("prefs")
        val sealed = store.encryptAesGcmByAlias("prefs", "secret".toByteArray())
        assertArrayEquals("secret".toByteArray(), store.decryptAesGcmByAlias("prefs", sealed))

        // This changes the sealed buffer in place, so the call after deletion below also receives
        // altered bytes; that call is expected to throw NullPointerException, not a tag error.
        sealed[sealed.size - 1] = (sealed[sealed.size - 1] + 1).toByte()
        assertThrows(javax.crypto.AEADBadTagException::class.java) { store.decryptAesGcmByAlias("prefs", sealed) }

        store.deleteAesKey("prefs")
        assertThrows(NullPointerException::class.java) { store.decryptAesGcmByAlias("prefs", sealed) }
    }
}
