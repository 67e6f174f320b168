package app_package.app_utils.views_

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * GridView that, once expanded, measures to the full height of all its rows, so it can sit
 * inside a list row.
 */
class ExpandableHeightGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    private var expanded = false

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (expanded) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
            layoutParams.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
