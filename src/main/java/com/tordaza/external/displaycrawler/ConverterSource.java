package com.tordaza.external.displaycrawler;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;

import java.util.Map;

/**
 * Hands the crawler the model overrides of its options.
 */
public final class ConverterSource {

    public final CrawlerOptions options;

    public ConverterSource(CrawlerOptions options) {
        this.options = options;
    }

    public Map<Class<?>, ViewSnapshot> getOverrides() {
        return options.overrides;
    }
}
