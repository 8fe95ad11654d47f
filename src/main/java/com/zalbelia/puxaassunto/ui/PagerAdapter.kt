package com.zalbelia.puxaassunto.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of a ViewPager2, one per addFragment call, in that order. The tab titles are read by
 * the callers' TabLayoutMediator through getTabTitle. The fragments live in the activity's
 * fragment manager; a null activity throws here, inside the caller's try.
 */
class PagerAdapter(activity: FragmentActivity?) : FragmentStateAdapter(activity!!) {

    val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    /**
     * Pages must all be added before the adapter is set on the ViewPager2.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    fun getTabTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }

    override fun getItemCount(): Int = mFragmentList.size

    override fun createFragment(position: Int): Fragment = mFragmentList[position]
}
