/*
 * Serves two fixed login pages to a ViewPager, each inflated once when the adapter is built and
 * reused every time the pager asks for that position. Page count and titles come from the
 * LoginModel entries, but instantiateItem maps only positions 0 and 1 to views, so the entry order
 * must match.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class TabsLoginAdapter(private val viewPager: ViewPager) : PagerAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(viewPager.context)
    /**
     * Inflated eagerly with the pager as parent for layout params, but not attached;
     * instantiateItem adds the view and destroyItem removes it.
     */
    val sponsorView: View = layoutInflater.inflate(LoginModel.SPONSOR_LOGIN.layoutResId, viewPager, false)
    val chatView: View = layoutInflater.inflate(LoginModel.CHAT_LOGIN.layoutResId, viewPager, false)

    override fun getCount(): Int {
        return LoginModel.values().size
    }

    /**
     * instantiateItem returns the view itself as the page key, so comparing it to the view
     * identifies the page.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return o == view
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val view = when (position) {
            0 -> sponsorView
            1 -> chatView
            else -> throw UnsupportedOperationException()
        }

        collection.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        val linking = LoginModel.values()[position]
        return viewPager.context.getString(linking.titleResId)
    }
}
