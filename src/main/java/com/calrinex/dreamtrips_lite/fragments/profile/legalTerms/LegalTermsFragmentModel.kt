package com.calrinex.dreamtrips_lite.fragments.profile.legalTerms

import android.content.Context

/**
 * [LegalTermsFragmentModel] holds the presenter and the context of the legal terms screen.
 *
 * The class implements the [LegalTermsFragmentContract.Model] interface. The model interface has 2 main responsibilities:
 *  - [Base model][BaseModel]: This is to override the setPresenter() method.
 *  - Specific model for [LegalTermsFragmentModel].
 *
 * [LegalTermsFragmentPresenter] is present as [legalTermsFragmentPresenter].
 */

class LegalTermsFragmentModel(private var legalTermsFragmentPresenter: LegalTermsFragmentContract.Presenter?) :
    LegalTermsFragmentContract.Model {

    private var context: Context? = null

    /**
     * The constructor accepts null, so this is how a presenter is supplied or replaced later.
     */
    override fun setPresenter(presenter: LegalTermsFragmentContract.Presenter) {
        legalTermsFragmentPresenter = presenter
    }

    /**
     * Only stores the context. This model has no other state and makes no calls.
     */
    override fun setUpModel(context: Context) {
        this.context = context
    }
}
