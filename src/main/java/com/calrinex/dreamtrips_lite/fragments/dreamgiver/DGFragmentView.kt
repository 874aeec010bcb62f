/*
 * onCreateView inflates the layout, lets ButterKnife fill the bound fields and click handlers,
 * then puts the tab pages into the pager and links the tab strip to it. The send button leaves the
 * app for the browser, while the purchase button stacks the card-amount screen over this one.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.TabsPagerAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount.DGSelectCardsAmountFragmentView
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.google.android.material.tabs.TabLayout

/**
 * The DreamGiver screen: sent and activated cards in two tabs, and the ways to buy or send cards.
 */
class DGFragmentView : BaseFragment() {

    @BindView(R.id.btn_send_card)
    lateinit var sendButton: Button

    @BindView(R.id.toolbar_actionbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tabs)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.availableCardsText)
    lateinit var availableCardsText: TextView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dream_giver_view, container, false)
        // Must run before the pager and tabs are touched, because they are lateinit fields filled
        // by this call.
        ButterKnife.bind(this, view)
        // childFragmentManager makes the tab pages children of this fragment, so they live and die
        // with it.
        viewPager.adapter = TabsPagerAdapter(requireContext(), childFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        return view
    }

    // Cards are sent from the gift site.
    @OnClick(R.id.btn_send_card)
    fun sendBtnClicked() {
        NetworkUtils().openInBrowser(NetworkUtils.DREAMGIVER_URL, requireContext())
    }

    @OnClick(R.id.btn_purchase_additional_card)
    fun purchaseBtnClicked() {
        // add rather than replace keeps this screen beneath the new one, and back pops the new one
        // off. The !! throws when the fragment has no manager.
        fragmentManager!!.beginTransaction()
            .add(R.id.nav_host_fragment, DGSelectCardsAmountFragmentView())
            .addToBackStack(null).commit()
    }
}
