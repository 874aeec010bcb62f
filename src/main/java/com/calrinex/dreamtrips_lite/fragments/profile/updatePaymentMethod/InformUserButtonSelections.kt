/*
 * Implements BaseFragment.ButtonSelections with ok and cancel handlers that both do nothing.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment

class InformUserButtonSelections internal constructor(): BaseFragment.ButtonSelections {
    override fun okButton() {
    }

    override fun cancelButton() {
    }
}
