package app_package.app_ui.fragments

import calvetra.app_core.CoreFragment

/**
 * A schedule day page of SchedulePagerAdapter.
 */
class FirstDayFragment : CoreFragment()
