// Stand-in for the auto-scroll view pager library (not served by any registry here): an androidx
// ViewPager that moves to the next (direction 1) or previous (0) page every interval ms, and wraps
// around at the ends when cycle is on.
package cn.trinea.android.view.autoscrollviewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class AutoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var direction = 1
    var cycle = true
    private var interval = 1500L
    private val handler = Handler(Looper.getMainLooper())
    private val scroll = object : Runnable {
        override fun run() {
            scrollOnce()
            handler.postDelayed(this, interval)
        }
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun startAutoScroll() {
        handler.removeCallbacks(scroll)
        handler.postDelayed(scroll, interval)
    }

    private fun scrollOnce() {
        val count = adapter?.count ?: return
        if (count <= 1) return
        var next = if (direction == 1) currentItem + 1 else currentItem - 1
        if (next < 0 || next >= count) {
            if (!cycle) return
            next = if (next < 0) count - 1 else 0
        }
        setCurrentItem(next, true)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(scroll)
        super.onDetachedFromWindow()
    }
}
