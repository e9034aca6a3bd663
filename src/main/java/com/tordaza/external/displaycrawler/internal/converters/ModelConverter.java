package com.tordaza.external.displaycrawler.internal.converters;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;

/**
 * Gives the model a view of one class is captured into.
 */
public interface ModelConverter {

    ViewSnapshot getModel();
}
