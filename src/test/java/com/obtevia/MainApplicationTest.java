/*
 * Checks that the application Robolectric creates from the manifest is a MainApplication, so the
 * manifest names that class as the app's application.
 */
package com.obtevia;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void appBootsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    }
}
