package com.tordaza.external.displaycrawler;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * Crawler settings: models to use for given view classes in place of the built-in converters.
 */
public final class CrawlerOptions {

    public final Map<Class<?>, ViewSnapshot> overrides = new HashMap<>();
}
