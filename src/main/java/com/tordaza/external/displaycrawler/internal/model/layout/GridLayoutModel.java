/*
 * Extends the view-group model with GridLayout settings read from the live grid: alignment mode,
 * row and column counts, and whether row and column order are preserved.
 */
package com.tordaza.external.displaycrawler.internal.model.layout;

import android.view.View;
import android.widget.GridLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.AlignmentMode;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;

public final class GridLayoutModel extends ViewGroupModel {
    @SerializedName("alignment_mode")
    @Expose
    AlignmentMode alignmentMode;
    @SerializedName("row_count")
    @Expose
    int rowCount;
    @SerializedName("column_count")
    @Expose
    int columnCount;
    @SerializedName("is_row_order_preserved")
    @Expose
    boolean rowOrderPreserved;
    @SerializedName("is_column_order_preserved")
    @Expose
    boolean columnOrderPreserved;

    @Override
    public final void applyDataFromView(ConverterRegistry converters, View view) {
        // The parent fields are filled first. The grid fields are set only when the view is a
        // GridLayout; otherwise they keep their defaults of 0, false and a null alignment mode.
        super.applyDataFromView(converters, view);
        if (view instanceof GridLayout) {
            GridLayout grid = (GridLayout)view;
            alignmentMode = AlignmentMode.toAlignmentMode(grid.getAlignmentMode());
            rowCount = grid.getRowCount();
            columnCount = grid.getColumnCount();
            rowOrderPreserved = grid.isRowOrderPreserved();
            columnOrderPreserved = grid.isColumnOrderPreserved();
        }
    }

}
