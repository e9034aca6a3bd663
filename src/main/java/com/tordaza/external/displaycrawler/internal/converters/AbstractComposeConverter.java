package com.tordaza.external.displaycrawler.internal.converters;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.view.AbstractComposeViewModel;

public final class AbstractComposeConverter implements ModelConverter {

    @Override
    public ViewSnapshot getModel() {
        // Each call returns a new model, so no state is shared between views.
        return new AbstractComposeViewModel();
    }

}
