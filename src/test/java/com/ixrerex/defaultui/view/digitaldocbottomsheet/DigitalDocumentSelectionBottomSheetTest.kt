/*
 * Shows DigitalDocumentSelectionBottomSheet over a launched activity after placing two documents
 * in the activity view model's saved state. It then checks the listed entries, clicks the second
 * and expects the choice stored back in saved state with the sheet removed.
 */
package com.ixrerex.defaultui.view.digitaldocbottomsheet

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.document.IxrerexDigitalDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DigitalDocumentSelectionBottomSheetTest {

    @Test
    fun listsTheSavedDocumentsAndReturnsTheChosenOne() {
        val activity = Robolectric.buildActivity(IxrerexActivity::class.java).setup().get()
        val documents = arrayListOf(IxrerexDigitalDocument("Driving licence"), IxrerexDigitalDocument("Identity card"))
        activity.ixrerexViewModel.savedStateHandle["selectedDigitalDocuments"] = documents

        val sheet = DigitalDocumentSelectionBottomSheet()
        sheet.show(activity.supportFragmentManager, "documents")
        // Idling the main looper runs the pending fragment transaction so the sheet's view exists.
        shadowOf(Looper.getMainLooper()).idle()

        val options = sheet.requireView().findViewById<RecyclerView>(R.id.rv_options)
        // Measuring and laying out the list, 1080 px wide and up to 1920 tall, creates its view
        // holders; without this the lookup below finds none.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, options.measuredHeight)
        assertEquals(2, options.adapter!!.itemCount)
        val second = options.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("Identity card", second.text.toString())

        second.performClick()
        // Runs the click's queued work, including the sheet's dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(documents[1], activity.ixrerexViewModel.savedStateHandle.get<IxrerexDigitalDocument>("selectedDigitalDocument"))
        assertFalse(sheet.isAdded)
    }
}
