/*
 * Supplies the two fragment tabs, sent and activated, to a ViewPager through FragmentPagerAdapter,
 * which calls getItem only when the FragmentManager does not already hold a fragment for that
 * position. getCount fixes the tab count at 2 and TAB_TITLES is indexed by the same positions, so
 * both must change together when a tab is added.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated.DGActivatedFragmentView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent.DGSentFragmentView

class TabsPagerAdapter(
    private val mContext: Context,
    fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var fragment: Fragment? = null
        private set
    override fun getItem(
        position: Int
    ): Fragment {
        // Positions other than 0 and 1 fall back to the fragment property, and !! throws if it is
        // null.
        val fragment: Fragment = when(position){
            0 ->{
                DGSentFragmentView()
            }
            1 ->{
                DGActivatedFragmentView()
            }
            else -> this.fragment!!
        }

       return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mContext.resources.getString(
            TAB_TITLES[position])
    }

    fun refreshFragment(position: Int) {

        when(position){
            0 ->{
                DGSentFragmentView()
            }
            1 ->{
                DGActivatedFragmentView()
            }
        }
    }




    override fun getCount(): Int {
        return 2
    }

    companion object {
        private val TAB_TITLES = intArrayOf(
            R.string.sent,
            R.string.activated)
    }
}
