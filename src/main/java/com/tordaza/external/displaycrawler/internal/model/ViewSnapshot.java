/*
 * Contract for a view model: the converter registry creates it, then applyDataFromView fills it
 * from the live view and also receives that registry.
 */
package com.tordaza.external.displaycrawler.internal.model;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public interface ViewSnapshot {

    void applyDataFromView(ConverterRegistry converters, View view);

    boolean shouldMask();

}
