/*
 * Checks that the runtime version object reports BuildConfig's version together with a core
 * version and build flavor, and that both SDK version constants in MMEConstants are composed from
 * that same core version and flavor.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobileVersionTest {
  @Test
  public void runtimeVersionIsFoundThroughTheServiceEntry() {
    assertEquals(BuildConfig.VERSION, InMobileVersion.INSTANCE.getInMobileRuntimeVersionNum());
    assertEquals("2025.10.1", InMobileVersion.INSTANCE.getInMobileRuntimeVersionCore());
    assertEquals("FULL", InMobileVersion.INSTANCE.getInMobileRuntimeBuildFlavor());
    assertEquals("Android-MME-FULL-2025.10.1", MMEConstants.MME_SDK_VERSION);
    assertTrue(MMEConstants.SDK_VERSION_STRING.endsWith("inmobile-android-v2025.10.1:2025.10.1"));
  }
}
