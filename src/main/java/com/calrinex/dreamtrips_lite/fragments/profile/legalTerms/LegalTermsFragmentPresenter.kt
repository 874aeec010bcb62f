package com.calrinex.dreamtrips_lite.fragments.profile.legalTerms

import android.content.Context

/**
 * [LegalTermsFragmentPresenter] is the presenter of the legal terms screen.
 *
 * The class implements the [LegalTermsFragmentContract.Presenter] interface. The presenter interface
 * has 2 main responsibilities:
 *  - [Base presenter][BasePresenter]: This is to override the setUpPresenter() method.
 *  - Specific presenter for [LegalTermsFragmentPresenter].
 *
 * [LegalTermsFragmentModel] is the model of the [LegalTermsFragment] screen and is present as [legalTermsModel].
 */
class LegalTermsFragmentPresenter(private val legalTermsFragmentView: LegalTermsFragmentContract.View) :
    LegalTermsFragmentContract.Presenter {

    private var context: Context? = null
    /**
     * The model is built with this presenter as soon as the presenter is constructed.
     */
    private var legalTermsModel: LegalTermsFragmentModel = LegalTermsFragmentModel(this)

    /**
     * Only stores the context. setUpModel is not called on the model here, so the model's context
     * stays null.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
    }
}
