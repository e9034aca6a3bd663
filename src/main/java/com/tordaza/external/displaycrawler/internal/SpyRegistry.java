/*
 * Holds the single WindowSpy, which is installed when this class is first initialized, that is, on
 * the first access to spy.
 */
package com.tordaza.external.displaycrawler.internal;

import com.tordaza.external.displaycrawler.internal.spy.WindowSpy;

public abstract class SpyRegistry {

    public static final WindowSpy spy = WindowSpy.install();

}
