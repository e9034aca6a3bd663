/*
 * Model converter that returns one stored model on every call, so all views resolved to it share
 * that single instance; it backs the overrides added through ConverterRegistry.register.
 */
package com.tordaza.external.displaycrawler.internal.converters;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;

public final class FixedModelConverter implements ModelConverter {

    public final ViewSnapshot model;

    public FixedModelConverter(ViewSnapshot model) {
        this.model = model;
    }

    @Override
    public ViewSnapshot getModel() {
        return model;
    }

}
