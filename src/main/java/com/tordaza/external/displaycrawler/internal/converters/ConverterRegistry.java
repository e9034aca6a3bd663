/*
 * Maps view classes to model converters and layout-params classes to params converters. It
 * resolves a view or a params object by walking up its class chain until it finds a mapping. The
 * constructor fills the tables in order: type converters, standard model converters, then Flutter
 * and Compose converters only for classes whose sViewClass is non-null. Because put overwrites, a
 * later registration wins for the same class; this includes register calls made after
 * construction.
 */
package com.tordaza.external.displaycrawler.internal.converters;

import android.view.View;
import android.view.ViewGroup;

import com.tordaza.external.displaycrawler.internal.model.LayoutParamsSnapshot;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.view.AbstractComposeViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.AndroidComposeViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ComposeViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.FlutterOLDViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.FlutterSurfaceViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.FlutterTextureViewModel;

import java.util.HashMap;

public final class ConverterRegistry {

    public final HashMap<Class<?>, ModelConverter> modelConverters;
    public final HashMap<Class<?>, TypeConverter> typeConverters;

    public ConverterRegistry() {
        modelConverters = new HashMap<>();
        typeConverters = new HashMap<>();
        for (TypeConverter typeConverter : TypeConverter.values()) {
            typeConverters.put(typeConverter.clazz, typeConverter);
        }

        for (StandardConverter modelEntry : StandardConverter.values()) {
            modelConverters.put(modelEntry.clazz, modelEntry);
        }

        // These run after the standard entries, so a class that also has a standard entry ends up
        // with the specific converter.
        registerFlutterConverters();
        registerViewConverters();
    }

    public final void registerFlutterConverters() {
        // A null sViewClass skips the entry, and views of that kind then resolve through a
        // superclass converter, if any.
        if (FlutterTextureViewModel.sViewClass != null)
            modelConverters.put(FlutterTextureViewModel.sViewClass, new FlutterTextureConverter());
        if (FlutterSurfaceViewModel.sViewClass != null)
            modelConverters.put(FlutterSurfaceViewModel.sViewClass, new FlutterSurfaceConverter());
        if (FlutterOLDViewModel.sViewClass != null)
            modelConverters.put(FlutterOLDViewModel.sViewClass, new FlutterOldConverter());
    }

    public final void registerViewConverters() {
        if (ComposeViewModel.sViewClass != null) {
            modelConverters.put(ComposeViewModel.sViewClass, new ComposeConverter());
        }

        if (AbstractComposeViewModel.sViewClass != null) {
            modelConverters.put(AbstractComposeViewModel.sViewClass, new AbstractComposeConverter());
        }

        if (AndroidComposeViewModel.sViewClass != null) {
            modelConverters.put(AndroidComposeViewModel.sViewClass, new AndroidComposeConverter());
        }


    }

    /**
     * Replaces any converter for exactly viewClass. Subclasses without their own entry also reach
     * it through the class walk in createModel.
     */
    public void register(Class<?> viewClass, ViewSnapshot sampleModel) {
        modelConverters.put(viewClass, new FixedModelConverter(sampleModel));
    }

    /**
     * A new model for the view, from the converter of its class or of its nearest superclass that
     * has one.
     */
    public ViewSnapshot createModel(View view) {
        // The exact class is checked first, then each superclass up to Object; for example, a view
        // class with no entry whose parent class has one gets the parent's converter. Interfaces
        // are never checked, and null means no class on the chain matched.
        for (Class<?> clazz = view.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            ModelConverter converter = modelConverters.get(clazz);
            if (converter != null) {
                return converter.getModel();
            }
        }
        return null;
    }

    /**
     * The model of the params, read from them, by the converter of their class or nearest
     * superclass.
     */
    public LayoutParamsSnapshot createLayoutParams(ViewGroup.LayoutParams params) {
        for (Class<?> clazz = params.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            TypeConverter converter = typeConverters.get(clazz);
            if (converter != null) {
                // readFrom fills the snapshot from params before it is returned. The method
                // returns null when no class on the chain has a type converter.
                LayoutParamsSnapshot snapshot = converter.create();
                snapshot.readFrom(params);
                return snapshot;
            }
        }
        return null;
    }

}
