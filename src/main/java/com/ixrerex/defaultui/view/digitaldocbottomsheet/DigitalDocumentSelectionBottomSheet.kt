/*
 * Shows a bottom sheet listing digital documents that are read from the activity-scoped view
 * model's saved state, and hands the tapped one back to that view model. onCreateView inflates the
 * layout, reads the list and binds an adapter whose click callback closes the sheet and calls
 * selectDigitalDocument with the current credential. onStart then forces the dialog fully open.
 */
package com.ixrerex.defaultui.view.digitaldocbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.document.IxrerexDigitalDocument
import ixrerex.dui.DigitalDocumentAdapter
import ixrerex.dui.IxrerexViewModel

/**
 * BottomSheet that lists the selected digital documents, the user is asked to
 * select which digital document they want to provide.
 */
internal class DigitalDocumentSelectionBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so the sheet reads and updates the same view model as the
     * screen that opened it.
     */
    private val ixrerexViewModel: IxrerexViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ixrerex_fragment_bottom_sheet_multi_option_port, container, false)

        // A missing key gives an empty list, so the sheet still opens, just with no rows.
        val digitalDocuments: List<IxrerexDigitalDocument> = ixrerexViewModel.savedStateHandle["selectedDigitalDocuments"]
            ?: emptyList()

        val recyclerView : RecyclerView = view.findViewById(R.id.rv_options)
        recyclerView.adapter = DigitalDocumentAdapter(digitalDocuments) { digitalDocument ->
            this.dismiss()
            ixrerexViewModel.selectDigitalDocument(ixrerexViewModel.currentCredential(), digitalDocument)
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.let {
            (it.behavior).state = BottomSheetBehavior.STATE_EXPANDED
            (it.behavior).isFitToContents = true
        }
    }

}
