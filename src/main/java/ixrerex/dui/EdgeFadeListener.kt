/*
 * Each time a child view attaches, this checks whether the first and last items are both
 * completely visible. If either is not, it sets the recycler view's scrollbar fade duration to
 * zero and disables its vertical fading edge. This listener never turns these back on, and
 * detaching does nothing.
 */
package ixrerex.dui

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class EdgeFadeListener(
    private val layoutManager: LinearLayoutManager, private val recyclerView: RecyclerView
) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        // childCount counts attached child views, not adapter items. For example, with five
        // attached children, positions 0 through 4 must all be fully visible to skip the change.
        if (layoutManager.findLastCompletelyVisibleItemPosition() != recyclerView.childCount - 1
                ||
            layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            with(recyclerView) {
                // Not every child is completely visible: turn off scrollbar fading and the fading edge
                setScrollBarFadeDuration(0)
                setVerticalFadingEdgeEnabled(false)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) = Unit
}
