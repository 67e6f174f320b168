/*
 * Takes its width from the measure spec and derives its height from the drawable's aspect ratio.
 * It falls back to normal measuring when there is no drawable or the drawable reports no width.
 */
package app_package.app_utils.views_

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose height follows its width in the proportions of its image.
 */
class ProportionalImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d != null && d.intrinsicWidth > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Width 1080 with a 400 × 200 image gives height 1080 * 200 / 400 = 540.
            setMeasuredDimension(width, width * d.intrinsicHeight / d.intrinsicWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
