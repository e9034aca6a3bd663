/*
 * Robolectric test of EdgeFadeListener as a child attach-state listener on a RecyclerView:
 * scrolling through content taller than the list is expected to turn its vertical fading edge off.
 */
package ixrerex.dui

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EdgeFadeListenerTest {

    @Test
    fun scrollingAListLongerThanItsViewStopsFading() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        val layoutManager = LinearLayoutManager(activity)
        list.layoutManager = layoutManager
        list.isVerticalFadingEdgeEnabled = true
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = 30
        }
        list.addOnChildAttachStateChangeListener(EdgeFadeListener(layoutManager, list))

        // Thirty 100 px rows make 3000 px of content in a 250 px tall list, so the 500 px scroll
        // moves rows out and new ones in, which fires the listener.
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250))
        // Lets the main looper run the pending layout so rows are attached before the scroll.
        shadowOf(Looper.getMainLooper()).idle()

        list.scrollBy(0, 500)
        assertFalse(list.isVerticalFadingEdgeEnabled)
    }
}
