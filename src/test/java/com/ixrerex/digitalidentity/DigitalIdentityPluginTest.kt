/*
 * Checks that the plugin builds a DigitalIdentityScanPart for an ID credential and passes the
 * given model through unchanged, and that it rejects any other credential kind with
 * IllegalArgumentException.
 */
package com.ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import ixrerex.digitalidentity.DigitalIdentityScanPart
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DigitalIdentityPluginTest {
    /**
     * Empty anonymous implementations serve as the controller and scan-part interface arguments in
     * both tests.
     */
    private val controller = object : Controller {}
    private val scanPartInterface = object : IxrerexScanPartInterface {}

    @Test
    fun returnsTheScanPartForAnIdCredential() {
        val model = DigitalIdScanPartModel()
        val part = DigitalIdentityPlugin().getScanPart(controller, IxrerexIDCredential(), model, scanPartInterface)

        assertTrue(part is DigitalIdentityScanPart)
        // assertSame checks identity, so the part must hold the very model object it was given.
        assertSame(model, part.scanPartModel)
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAnotherCredential() {
        // This anonymous subclass of IxrerexCredential is not an IxrerexIDCredential, and the test
        // passes only if getScanPart throws IllegalArgumentException.
        val other = object : IxrerexCredential() {}
        DigitalIdentityPlugin().getScanPart(controller, other, DigitalIdScanPartModel(), scanPartInterface)
    }
}
