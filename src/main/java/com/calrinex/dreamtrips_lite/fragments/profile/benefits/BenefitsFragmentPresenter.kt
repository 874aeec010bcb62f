package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import android.content.Context

import com.calrinex.dreamtrips_lite.models.profile.benefits.BenefitsResponse

import java.io.IOException

/**
 * [BenefitsFragmentPresenter] is responsible for relaying View commands to the model class. In case
 * of responses from the Get API, it is responsible for relaying it to the View class by first
 * processing it.
 *
 * The class implements the [BenefitsFragmentContract.Presenter] interface. The presenter interface
 * has 2 main responsibilities:
 *  - [Base presenter][BasePresenter]: This is to override the setUpPresenter() method.
 *  - Specific presenter for [BenefitsFragmentPresenter].
 *
 * [BenefitsFragmentModel] is used for making calls related to [BenefitsFragment] screen is present as [benefitsModel].
 */
class BenefitsFragmentPresenter(private val benefitsFragmentView: BenefitsFragmentContract.View) :
    BenefitsFragmentContract.Presenter {

    private var context: Context? = null
    private val benefitsModel: BenefitsFragmentModel

    init {
        // The model gets this presenter at construction, so its presenter is not null on this
        // path.
        benefitsModel = BenefitsFragmentModel(this)
    }

    /**
     * Must run before checkSSOToken, because the model reads the context stored here.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
        benefitsModel.setUpModel(context)
    }

    override fun makeGetBenefitsCall(context: Context) {
        benefitsModel.makeGetBenefitsCall(context)
    }

    override fun handleBenefitsResponse(it: List<BenefitsResponse>) {
        benefitsFragmentView.handleBenefitsResponse(it)
    }

    override fun handleLogout() {
        benefitsFragmentView.handleLogout()
    }

    /**
     * e is either a Throwable or an error body from the model. Only an IOException goes to
     * informUser. Anything else is passed to toastMessage unchanged.
     */
    override fun handleError(e: Any?) {
        if (e is IOException) {
            benefitsFragmentView.informUser()
        } else {
            benefitsFragmentView.toastMessage(e)
        }
    }

    override fun checkSSOToken(onValid: () -> Unit) {
        benefitsModel.getIsSSOTokenValid(onValid)
    }
}
