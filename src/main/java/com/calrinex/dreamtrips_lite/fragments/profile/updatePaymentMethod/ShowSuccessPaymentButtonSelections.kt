/*
 * Button handler given to BaseFragment for the payment success message. Both its ok and cancel
 * actions do nothing.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment

class ShowSuccessPaymentButtonSelections internal constructor(): BaseFragment.ButtonSelections{
    override fun okButton() {
    }

    override fun cancelButton() {
    }
}
