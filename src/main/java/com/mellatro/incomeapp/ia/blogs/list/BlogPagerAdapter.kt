/*
 * Supplies one BlogListFragment per BlogTab to a ViewPager and keeps each created fragment on its
 * tab, so refreshList can push that tab's current data into it.
 */
package com.mellatro.incomeapp.ia.blogs.list

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mellatro.incomeapp.ia.blogs.list.model.BlogTab

class BlogPagerAdapter(
    private val context: Context, private val fm: FragmentManager, private val tabs: Array<BlogTab>
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Replaces any fragment stored earlier; FragmentPagerAdapter calls getItem only when it
        // has no fragment for the position.
        tabs[position].blogListFragment = BlogListFragment.newInstance(tabs[position].blogTabData, tabs[position].apiName)
        return tabs[position].blogListFragment as Fragment
    }

    internal fun refreshList(position: Int) {
        // Does nothing until getItem has stored a fragment for that position.
        tabs[position].blogListFragment?.refreshList(tabs[position].blogTabData)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].titleName
    }

    override fun getCount(): Int {
        return tabs.size
    }
}
