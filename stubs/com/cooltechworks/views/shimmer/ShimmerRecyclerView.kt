// Stand-in for the shimmer-recyclerview library (not served by any registry here): a RecyclerView
// that shows placeholder rows of a demo layout while loading, then gives back the real adapter.
package com.cooltechworks.views.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows ten plain, unanimated copies of the demo layout while shimmering, and keeps any adapter
 * set meanwhile for hideShimmerAdapter; the library's placeholder rows run a shimmer animation.
 */
class ShimmerRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var demoLayout = 0
    private var actualAdapter: Adapter<*>? = null
    private var shimmering = false

    fun setDemoLayoutReference(layoutId: Int) {
        demoLayout = layoutId
    }

    fun showShimmerAdapter() {
        if (!shimmering) {
            actualAdapter = adapter
            shimmering = true
        }
        super.setAdapter(DemoAdapter(demoLayout))
    }

    fun hideShimmerAdapter() {
        if (shimmering) {
            shimmering = false
            super.setAdapter(actualAdapter)
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (shimmering) {
            actualAdapter = adapter
        } else {
            super.setAdapter(adapter)
        }
    }

    private class DemoAdapter(private val layout: Int) : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

        override fun getItemCount(): Int = if (layout == 0) 0 else 10
    }
}
