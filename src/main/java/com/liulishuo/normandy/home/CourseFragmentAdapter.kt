/*
 * Supplies a view pager with the given course fragments, one page for each list entry, in list
 * order.
 */
package com.liulishuo.normandy.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CourseFragmentAdapter(
    fragmentManager: FragmentManager,
    var fragments: List<CourseBaseFragment>
) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Positions map directly to list indices, so position must be less than getCount.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
