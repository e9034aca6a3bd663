/*
 * Holds the application context and the converter registry that turns views into models, and seeds
 * the registry at construction with the override models from a ConverterSource. The overrides are
 * registered after the standard converters that the registry's constructor adds, so a supplied
 * model replaces the standard converter for the same class.
 */
package com.tordaza.external.displaycrawler.internal;

import android.content.Context;
import android.view.WindowManager;

import com.tordaza.external.displaycrawler.ConverterSource;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.provider.ProviderStub;

import java.util.Map;

public final class CrawlerCore {

    public final Context context;
    public WindowManager windowManager;
    public ConverterRegistry converters;
    public ProviderStub provider;

    public CrawlerCore(Context context, ConverterSource converterSource) {
        this.context = context.getApplicationContext();
        // getConverters creates the registry on this first call, so converters is non-null once
        // construction ends.
        ConverterRegistry converters = getConverters();
        Map<Class<?>, ViewSnapshot> overrides = converterSource.getOverrides();

        // Register the supplied models for their view classes.
        for (Map.Entry<Class<?>, ViewSnapshot> modelEntry : overrides.entrySet()) {
            // Each override is wrapped in a FixedModelConverter, so every view of that class gets
            // this same model instance.
            converters.register(modelEntry.getKey(), modelEntry.getValue());
        }
    }

    public final ConverterRegistry getConverters() {
        if(converters == null) {
            converters = new ConverterRegistry();
        }
        return converters;
    }

}
