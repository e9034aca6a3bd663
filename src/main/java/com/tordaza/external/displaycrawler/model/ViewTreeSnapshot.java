package com.tordaza.external.displaycrawler.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Model class holding the captured view elements of the UI.
 */
public final class ViewTreeSnapshot {
    
    /**
     * List of captured view elements.
     * Serialized as 'view_list' in JSON format.
     */
    @SerializedName("view_list")
    @Expose
    List<ViewSnapshot> viewList = new LinkedList<>();
    
    /**
     * Adds a view element to the snapshot.
     * 
     * @param viewModel The view element to include in the snapshot
     */
    public final void addView(ViewSnapshot viewModel) {
        // Accepts null and keeps insertion order.
        viewList.add(viewModel);
    }
    
    /**
     * Returns the non-null captured elements as ViewGroup models.
     * 
     * @return List of ViewGroup elements in the snapshot
     */
    public final ArrayList<ViewGroupModel> getViewGroups() {
        final ArrayList<ViewGroupModel> result = new ArrayList<>();
        for (ViewSnapshot item: viewList) {
            if (item instanceof ViewGroupModel) {
                result.add((ViewGroupModel) item);
            }
        }
        return result;
    }
}
