/*
 * Supplies a pager with three pages, each a new FirstDayFragment created when the pager asks for
 * it.
 */
package app_package.app_ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app_package.app_ui.fragments.FirstDayFragment

class SchedulePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> FirstDayFragment()
            1 -> FirstDayFragment()
            2 -> FirstDayFragment()
            else -> FirstDayFragment()
        }
    }

    /**
     * The count is fixed at three, so the pager asks getItem only for positions 0 to 2.
     */
    override fun getCount(): Int {
        return 3
    }



}
