/*
 * Empty marker type; it declares no methods for implementers to supply.
 */
package com.tordaza.services.screenshot;

public interface ScreenshotCallback {}
