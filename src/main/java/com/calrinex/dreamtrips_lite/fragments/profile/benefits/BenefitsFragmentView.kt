/*
 * Shows the member's benefits as a horizontally auto-scrolling mosaic of cards. The cards are
 * split into benefits the member's tier already includes and ones that need an upgrade.
 * onCreateView reads the stored subscription level, binds views, refreshes tokens and asks the
 * presenter for benefits. The presenter answers through handleBenefitsResponse or one of the
 * toastMessage overloads. handleBenefitsResponse fills activeBenefits and inActiveBenefits, and
 * MosaicLayoutListener turns them into cards on the scroll view's next layout change, setting
 * rootView and animator on this fragment as it does. Tapping a card blurs the screen, pauses the
 * scroll and opens a dialog whose buttons undo both.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import jp.wasabeef.blurry.Blurry
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentView
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserCodes
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserTypes
import com.calrinex.dreamtrips_lite.models.profile.benefits.Benefit
import com.calrinex.dreamtrips_lite.models.profile.benefits.BenefitsResponse
import com.calrinex.dreamtrips_lite.services.RegistrationIntentService
import com.calrinex.dreamtrips_lite.utils.ImageLoader
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.BenefitDialog
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs.ButtonClosure

import timber.log.Timber

class BenefitsFragmentView : BaseFragment(), BenefitsFragmentContract.View {

    lateinit var viewModel: ProfileFragmentViewModel
    @BindView(R.id.scroll_view) lateinit var scrollView: HorizontalScrollView
    @BindView(R.id.scroll_layout) lateinit var scrollLayout: LinearLayout
    @BindView(R.id.iv_benefits_banner) lateinit var benefitsBanner: ImageView
    @BindView(R.id.benefit_banner_tv_title) lateinit var tvBannerTitle: TextView
    @BindView(R.id.btn_banner_update_membership) lateinit var btnUpdateMemberShip: Button
    @BindView(R.id.benefits_layout) lateinit var benefitsLayout: ConstraintLayout
    @BindView(R.id.benefits_progress_bar) lateinit var progressBar: ProgressBar
    @BindView(R.id.benefit_banner_tv_message) lateinit var tvBannerMessage: TextView
    /**
     * Set by MosaicLayoutListener to the activity's content view; the blur overlays are added to
     * it and removed from it.
     */
    lateinit var rootView: ViewGroup

    /**
     * Assigned only by MosaicLayoutListener, after the cards exist, so card taps that read it
     * always find it set; the banner button can be pressed earlier, which is why
     * openUpdateMembershipURL wraps its use in a try.
     */
    lateinit var animator: ObjectAnimator
    private lateinit var subscriptionLevel: String
    private var benefitsPresenter: BenefitsFragmentContract.Presenter = BenefitsFragmentPresenter(this)
    private lateinit var membership: UserTypes
    /**
     * Overwritten by MosaicLayoutListener with 1000 ms per benefit and shared by the forward and
     * return scroll animations.
     */
    internal var duration: Long = 35000L
    private var mainColor = 6129607

    /**
     * Both lists are refilled on each response and read by MosaicLayoutListener when it builds the
     * cards.
     */
    internal val activeBenefits = mutableListOf<Benefit>()
    internal val inActiveBenefits = mutableListOf<Benefit>()


    override fun setPresenter(presenter: BenefitsFragmentContract.Presenter) {
        benefitsPresenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val benefitsView = inflater.inflate(R.layout.fragment_benefits_view, container, false)
        // Scoped to the activity, so other fragments of the same activity get the same instance; a
        // fragment with no activity throws here.
        viewModel = activity?.let { ViewModelProvider(it)[ProfileFragmentViewModel::class.java] } ?: throw Exception("Invalid Activity")

        // The stored level goes through UserCodes to a name UserTypes can parse; an unmatched name
        // falls back to GOLD, and a missing stored level makes subscriptionLevel the DTG code.
        val convertedEnum = UserCodes.valueOfMembership(
            PreferenceUtils.getInstance(context!!).getSubscriptionLevel
        ).toString()
        membership = UserTypes.valueOfMembership(convertedEnum) ?: UserTypes.GOLD
        subscriptionLevel = PreferenceUtils.getInstance(context!!).getSubscriptionLevel ?: UserCodes.DTG.toString()

        // Binding has to come before setupBanner and makeGetBenefitsCall, which both touch bound
        // views.
        ButterKnife.bind(this, benefitsView)
        setupBanner()
        handleOnBackPressedForFragment()
        makeGetBenefitsCall(context!!)
        return benefitsView
    }

    private fun setupBanner() {
        Timber.tag(TAG).v("MEMBERSHIP : ${membership.name}")
        Timber.tag(TAG).v("SUBS: $subscriptionLevel")
        // The argument is "DreamTrips " followed by the level, or by nothing when the level
        // already contains DreamTrips in any letter case: level "DTP" gives "DreamTrips DTP".
        tvBannerTitle.text = context!!.getString(
            R.string.benefit_banner_title,
            "DreamTrips ${if (subscriptionLevel.contains(DREAMTRIPS, true)) "" else subscriptionLevel}"
        )
        ImageLoader.loadDrawable(context!!, R.drawable.ic_benefits_banner, benefitsBanner)
    }

    override fun makeGetBenefitsCall(context: Context) {
        showProgressBar()
        // Tokens are refreshed before the presenter's fetch; a failed refresh is reported as code
        // 500, which toastMessage maps to the generic error.
        RegistrationIntentService.performRefreshTokens(context) { isSuccess, _, _ ->
            if (isSuccess) {
                benefitsPresenter.makeGetBenefitsCall(context)
            } else {
                toastMessage(500)
            }
        }
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    @OnClick(R.id.btn_banner_update_membership)
    fun updateBMembership() {
        openUpdateMembershipURL()
    }

    override fun handleBenefitsResponse(response: List<BenefitsResponse>) {
        hideProgressBar()
        // Cleared first so a repeated response does not pile entries onto the previous ones.
        activeBenefits.clear()
        inActiveBenefits.clear()

        response.forEach {
            // A group with no subscription name counts as TITANIUM, and any level containing
            // DreamTrips is ranked as GOLD. A group is active when its type's ordinal is not above
            // the member's, so the enum's declaration order sets the tier ranking.
            val userType = it.subscriptionName ?: UserTypes.TITANIUM
            val thisUserType = if (subscriptionLevel.contains(DREAMTRIPS, true)) UserTypes.GOLD else membership

            if (userType.ordinal <= thisUserType.ordinal) {
                activeBenefits.addAll(it.benefits)
            } else {
                inActiveBenefits.addAll(it.benefits)
            }
        }
        Timber.tag(TAG).v("ActiveBenefits: ${activeBenefits.size} \t\tInActiveBenefits: ${inActiveBenefits.size}")
        // An empty result is reported like a server error instead of building an empty mosaic.
        if (activeBenefits.isEmpty() && inActiveBenefits.isEmpty()) {
            toastMessage(500)
            return
        }
        createMosaicLayoutFromAPI()
    }

    private fun createMosaicLayoutFromAPI() {
        // Cards are built on the scroll view's next layout change, when its width and height are
        // known.
        scrollView.addOnLayoutChangeListener(MosaicLayoutListener(this))
    }

    /**
     * Pads the hex digits and keeps the last six so parseColor gets an opaque #RRGGBB: 255 becomes
     * "0000ff" and 0x5D87C7 becomes "5d87c7".
     */
    internal fun intToHex(value: Int): Int {
        return Color.parseColor("#" + ("000000" + value.toString(16)).takeLast(6))
    }

    private fun blurry(radius: Int, sampling: Int, rootView: ViewGroup) {
        Blurry.with(context)
            .radius(radius)
            .sampling(sampling)
            .onto(rootView)
    }

    internal fun blurToShowDescription(benefit: Benefit, rootView: ViewGroup, isActive: Boolean) {

        // Two overlays are added here and deleteBlurry makes two delete calls, so keep the counts
        // in step. Pausing rather than cancelling lets the dialog's close button resume the scroll
        // where it stopped.
        blurry(5, 10, rootView)
        blurry(5, 10, rootView)
        if (animator.isRunning) {
            animator.pause()
        }
        showDescription(benefit, isActive)
    }

    private fun showDescription(benefit: Benefit, isActive: Boolean) {

        // Not cancellable, so it closes only through its buttons, which remove the blur; a null
        // benefit name or description throws at the !! checks.
        BenefitDialog(context!!).setTitle(benefit.benefitDetails.benefitName!!)
            .setMessage(benefit.benefitDetails.benefitDescription!!)
            .setToolTip(benefit.benefitDetails.tooltip)
            .setCancelable(false)
            // Subtracting 0x1000000 gives the RGB color a fully opaque alpha channel
            .setDialogBodyBackgroundColor((benefit.mobileDisplayDetails.color ?: 0x5D87C7) - 0x1000000)
            .setNegativeButtonClick(object : ButtonClosure {
                override fun exec() {
                    deleteBlurry()
                    if (animator.isPaused) {
                        animator.resume()
                    }
                }
            }).also {
                // Only benefits above the member's tier get an upgrade button; it removes the blur
                // and then cancels the scroll while opening the membership update.
                if (!isActive) {
                    it.setPositiveButtonText(getString(R.string.upgrade_membership))
                        .setPositiveButtonBackgroundColor(R.color.white)
                        .setPositiveButtonTextColor(R.color.theme_main_darker_disabled)
                        .setPositiveButtonClick(object : ButtonClosure {
                            override fun exec() {
                                deleteBlurry()
                                openUpdateMembershipURL()
                            }
                        })
                }
            }.show()
    }

    private fun openUpdateMembershipURL() {
        // animator is unset until the mosaic is built, and the banner button can be pressed before
        // then; the try keeps that case from blocking the membership call.
        try {
            animator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkUtils().updateMembership(context!!)
    }

    /**
     * Two deletes pair with the two blurry calls in blurToShowDescription.
     */
    private fun deleteBlurry() {
        Blurry.delete(rootView)
        Blurry.delete(rootView)
    }

    private fun navigateToProfile() {
        // Replaces the host container with a new profile fragment and keeps this one on the back
        // stack.
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, ProfileFragmentView()).addToBackStack(null).commit()
    }

    override fun informUser() {
        context ?: return
        showInternetAlert(object : ButtonSelections {
            override fun okButton() {

            }

            override fun cancelButton() {

            }
        })
    }

    override fun handleLogout() {
        logout()
    }

    override fun toastMessage() {
        // The progress bar is hidden first, and the session message is shown before the alert that
        // offers logout (OK) or a return to the profile (cancel).
        hideProgressBar()
        context ?: return
        val message = getString(R.string.session_expired_login_again)
        informUser(message)
        showGenericErrorAlert(object : ButtonSelections {
            override fun okButton() {
                logout()
            }

            override fun cancelButton() {
                navigateToProfile()
            }
        }, message, "")

    }

    override fun toastMessage(e: Any?) {
        hideProgressBar()
        // Reads the first three characters as an HTTP status: "401" or "401 Unauthorized" give the
        // session message, 500 gives the generic one; non-numeric text is treated as 500.
        context ?: return
        val errorMessage = when (e.toString().take(3).toIntOrNull() ?: 500) {
            in 400..499 -> getString(R.string.session_expired_login_again)
            else -> {
                getString(R.string.something_went_wrong)
            }
        }
        informUser(errorMessage)
        // Both session and generic errors offer the same choices: OK logs out and cancel goes back
        // to the profile screen.
        showGenericErrorAlert(object : ButtonSelections {
            override fun okButton() {
                logout()
            }

            override fun cancelButton() {
                navigateToProfile()
            }
        }, errorMessage, "")
    }

    override fun handleOnBackPressedForFragment() {
        // Tied to the view lifecycle, so the callback goes away with the view; the try covers a
        // back press before MosaicLayoutListener has set rootView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                try {
                    Blurry.delete(rootView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                navigateToProfile()
            }
        })
    }

    companion object {
        const val TAG = "benefits"
        const val DREAMTRIPS = "DreamTrips"
    }
}
