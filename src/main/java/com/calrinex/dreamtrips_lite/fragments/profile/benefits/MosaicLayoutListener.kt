/*
 * Lays out the benefit cards once the fragment's horizontal scroll view has a size, then starts
 * scrolling it automatically. It reads the fragment's activeBenefits and inActiveBenefits and
 * places each list as a BenefitGroup of cards in body_active and body_inactive. Active cards take
 * the benefit's color and inactive ones are grey. It writes rootView, duration and animator back
 * onto the fragment. The scroll runs right to a computed width, turns back toward zero when the
 * view can scroll no further right, and stops for good once the user drags.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.profile.benefits.Orientation
import com.calrinex.dreamtrips_lite.models.profile.benefits.OrientationProvider

import timber.log.Timber

class MosaicLayoutListener(private val fragment: BenefitsFragmentView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed first so the build happens once; later layout changes, such as those caused by
        // adding the cards, do not rebuild the mosaic.
        v.removeOnLayoutChangeListener(this)
        val list = fragment.activeBenefits
        val list2 = fragment.inActiveBenefits

        // Blur overlays cover the whole activity content, not just this fragment.
        fragment.rootView =
            fragment.activity!!.findViewById<View>(android.R.id.content) as ViewGroup

        if (fragment.activeBenefits.isNotEmpty()) {
            // Group width is the view width times size/9, and 0.7 widths below nine benefits: 18
            // benefits give 2.0 widths, 5 give 0.7.
            BenefitGroup(
                0.0,
                0.0,
                v.width * (if (((list.size) / 9.0 < 1)) 0.7 else (list.size) / 9.0),
                v.height.toDouble(),
                list
            ).forEachBenefit { benefit, offsetX, offsetY, cardWidth, cardHeight ->

                val benefitHolder = fragment.layoutInflater.inflate(
                    R.layout.item_benefit,
                    fragment.requireView().findViewById<RelativeLayout>(R.id.body_active),
                    false
                )
                // One line per whitespace-separated word, so "Free Room Upgrade" can take three
                // lines; a null name throws.
                benefitHolder.findViewById<TextView>(R.id.benefit_text)
                    .maxLines = benefit.benefitDetails.benefitName!!.split("\\s+".toRegex()).size

                // Active cards use the benefit's color, or the default when it has none, made
                // opaque by intToHex.
                benefitHolder.findViewById<CardView>(R.id.benefits_card)
                    .setCardBackgroundColor(fragment.intToHex(benefit.mobileDisplayDetails.color ?: 0x5D87C7))

                // BenefitGroup supplies each card's size and offset; the offset becomes
                // RelativeLayout margins.
                val params2 =
                    RelativeLayout.LayoutParams(cardWidth.toInt(), cardHeight.toInt())
                params2.leftMargin = offsetX.toInt()
                params2.topMargin = offsetY.toInt()
                fragment.requireView().findViewById<RelativeLayout>(R.id.body_active)
                    .addView(benefitHolder, params2)

                benefitHolder.findViewById<TextView>(R.id.benefit_text)
                    .text = benefit.benefitDetails.benefitName

                benefitHolder.findViewById<CardView>(R.id.benefits_card)
                    .setOnClickListener {
                        fragment.blurToShowDescription(
                            benefit,
                            fragment.rootView,
                            true
                        )
                    }
            }
        }

        OrientationProvider.internal = Orientation.PORTRAIT

        if (fragment.inActiveBenefits.isNotEmpty()) {
            var holderTop = 0.0
            var holderLeft = 0.0
            fragment.requireView().findViewById<RelativeLayout>(R.id.body_active)
                .let {
                    holderTop += 0
                    // The inactive group's origin is shifted right by body_active's width as
                    // measured at this point.
                    holderLeft += it.width
                }

            BenefitGroup(
                holderLeft,
                holderTop,
                v.width * (if (((list2.size) / 9.0 < 1)) 0.7 else (list2.size) / 9.0),
                v.height.toDouble(),
                list2
            ).forEachBenefit { benefit, offsetX, offsetY, cardWidth, cardHeight ->

                val benefitHolder = fragment.layoutInflater.inflate(
                    R.layout.item_benefit,
                    fragment.requireView().findViewById<RelativeLayout>(R.id.body_inactive),
                    false
                )

                benefitHolder.findViewById<TextView>(R.id.benefit_text)
                    .maxLines = benefit.benefitDetails.benefitName!!.split("\\s+".toRegex()).size

                // Inactive cards are grey whatever color the benefit carries.
                benefitHolder.findViewById<CardView>(R.id.benefits_card)
                    .setCardBackgroundColor(ContextCompat.getColor(fragment.context!!, R.color.grey))

                val params3 =
                    RelativeLayout.LayoutParams(cardWidth.toInt(), cardHeight.toInt())
                params3.leftMargin = offsetX.toInt()
                params3.topMargin = offsetY.toInt()
                fragment.requireView().findViewById<RelativeLayout>(R.id.body_inactive)
                    .addView(benefitHolder, params3)


                benefitHolder.findViewById<TextView>(R.id.benefit_text)
                    .text = benefit.benefitDetails.benefitName

                benefitHolder.findViewById<CardView>(R.id.benefits_card)
                    .setOnClickListener {
                        fragment.blurToShowDescription(
                            benefit,
                            fragment.rootView,
                            false
                        )
                    }
            }
        }

        // Each list adds size/12 widths of benefitsLayout, at least 0.7, plus 0.5 overall: 24
        // active and 6 inactive give (2.0 + 0.7 + 0.5) × width = 3.2 widths.
        val computedWidth =
            ((if (list.size / 12.0 < 1) 0.7 else list.size / 12.0) +
                    (if (list2.size / 12.0 < 1) 0.7 else list2.size / 12.0) + 0.5) * fragment.benefitsLayout.width
        Timber.tag(BenefitsFragmentView.TAG).v("ScrollWidth: $computedWidth ")

        // 1000 ms per benefit, so 30 benefits scroll for 30 seconds in each direction.
        fragment.duration = ((fragment.activeBenefits.size + fragment.inActiveBenefits.size) * 1000).toLong()

        fragment.animator = ObjectAnimator.ofInt(
            fragment.scrollView,
            "scrollX",
            computedWidth.toInt()
        ).setDuration(fragment.duration).apply {
            // The identity interpolator keeps the scroll speed constant; scrolling starts one
            // second after the cards are added.
            interpolator = TimeInterpolator { input -> input }
            startDelay = 1000
            start()
        }


        fragment.scrollView.viewTreeObserver.addOnScrollChangedListener {
            // At the right end, a running forward animation is swapped for one back to 0 over the
            // same duration; nothing restarts the forward leg afterwards.
            if (!fragment.scrollView.canScrollHorizontally(1) && fragment.animator.isRunning) {
                fragment.animator.cancel()
                fragment.animator =
                    ObjectAnimator.ofInt(
                        fragment.scrollView,
                        "scrollX",
                        0
                    )
                        .setDuration(fragment.duration).apply {
                            interpolator = TimeInterpolator { input -> input }
                            start()
                        }
            }
        }
        // Any drag cancels the current animation; returning false leaves the touch for the scroll
        // view to handle.
        fragment.scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    val dis = fragment.requireView().findViewById<RelativeLayout>(R.id.body_active).width
                    fragment.animator.cancel()
                }
                return false
            }
        })
    }

}
