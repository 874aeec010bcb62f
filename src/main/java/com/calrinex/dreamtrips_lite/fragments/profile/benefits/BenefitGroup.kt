/*
 * Lays out a list of weighted benefits inside a rectangle by recursive halving. A group holding
 * more than one benefit splits its list at the middle index and divides its width or height
 * between the halves in proportion to their summed weights. The split axis comes from
 * OrientationProvider. Subgroups are built lazily on first access, so the whole tree exists only
 * once something walks it. forEachBenefit yields each single-benefit leaf with its final
 * rectangle, and forEach visits every group parent-first.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import com.calrinex.dreamtrips_lite.models.profile.benefits.Benefit
import com.calrinex.dreamtrips_lite.models.profile.benefits.Orientation
import com.calrinex.dreamtrips_lite.models.profile.benefits.OrientationProvider

class BenefitGroup(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val list: List<Benefit>
) {

    init {
        // A group must hold at least one benefit and have width and height of at least 1e-5,
        // otherwise construction throws.
        if (list.isEmpty()) throw IllegalArgumentException("Benefit Group cannot be empty")
        if (width < 1e-5 || height < 1e-5) throw IllegalArgumentException("Width or Height cannot be too much small.")
    }

    val subgroups: Pair<BenefitGroup, BenefitGroup>? by lazy {
        if (list.size > 1) {
            // For 5 items, mid = (5 - 1) / 2 = 2, so list1 takes indices 0..2 (three items) and
            // list2 takes 3..4 (two). An odd count leaves the extra item in the first half.
            val mid = (list.size - 1).div(2)

            val list1 = list.slice(0..mid)
            val list2 = list.slice((mid + 1)..(list.size - 1))

            // Each half's share of the parent's total weight; together the two shares add up to 1.
            val weight1 = list1.totalWeight() / totalWeight
            val weight2 = list2.totalWeight() / totalWeight
            // This shared flag must be set before orientation is first read a few lines below,
            // because the lazy orientation passes it to OrientationProvider.pop. Each child sets
            // the flag again from its own list size when its subgroups are built.
            OrientationProvider.isLast4 = list.size < 4
            // PORTRAIT places the halves side by side, splitting the width. LANDSCAPE stacks them,
            // splitting the height. For example, width 100 with weight1 0.6 gives width1 60.
            val (width1, height1) = when (orientation) {
                Orientation.PORTRAIT -> Pair(width * weight1, height)
                Orientation.LANDSCAPE -> Pair(width, height * weight1)
            }

            val (width2, height2) = when (orientation) {
                Orientation.PORTRAIT -> Pair(width * weight2, height)
                Orientation.LANDSCAPE -> Pair(width, height * weight2)
            }

            // The second half starts where the first ends. With the numbers above, PORTRAIT gives
            // group2X = x + 60 at the same y.
            val group2X = when (orientation) {
                Orientation.PORTRAIT -> x + width1
                Orientation.LANDSCAPE -> x
            }
            val group2Y = when (orientation) {
                Orientation.PORTRAIT -> y
                Orientation.LANDSCAPE -> y + height1
            }
            return@lazy BenefitGroup(x, y, width1, height1, list1) to
                    BenefitGroup(group2X, group2Y, width2, height2, list2)
        } else
            return@lazy null
    }

    val orientation: Orientation by lazy {
        return@lazy OrientationProvider.pop(width, height, OrientationProvider.isLast4)
    }

    val totalWeight: Double by lazy {
        return@lazy list.totalWeight()
    }

}

/**
 * Only leaves reach the action, each holding exactly one benefit, and they arrive in list order.
 */
fun BenefitGroup.forEachBenefit(action: (Benefit, Double, Double, Double, Double) -> Unit) {
    if (subgroups != null) {
        subgroups!!.first.forEachBenefit(action)
        subgroups!!.second.forEachBenefit(action)
    } else
        action(
            list.first(),
            x,
            y,
            width,
            height
        )
}

/**
 * Pre-order traversal: a group is passed to the action before its first and then its second
 * subgroup.
 */
fun BenefitGroup.forEach(action: (BenefitGroup) -> Unit) {
    if (subgroups != null) {
        action(this)
        subgroups!!.first.forEach(action)
        subgroups!!.second.forEach(action)
    } else {
        action(this)
    }
}

/**
 * Sums mobileDisplayDetails.weight over the list; an empty list yields 0.0.
 */
fun List<Benefit>.totalWeight(): Double {
    var totalWeight = 0.0
    this.forEach { totalWeight += it.mobileDisplayDetails.weight }
    return totalWeight
}
