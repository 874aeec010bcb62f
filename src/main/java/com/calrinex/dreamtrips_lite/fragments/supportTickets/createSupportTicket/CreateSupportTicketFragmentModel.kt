/*
 * Runs the two network calls needed to create a support case and relays their results to the
 * presenter. Each method builds a handler with a bearer header made from the token and executes
 * it. When the result is non-null, it subscribes with a success consumer and an error consumer.
 * Case types go to passSupportCaseTypesToView, a created case triggers submittedSuccessfully, and
 * errors from either call go to handleError. Exceptions thrown before subscribing are caught and
 * logged without reaching the presenter.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket

import android.content.Context

import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseResponse
import com.calrinex.dreamtrips_lite.network.handlers.GetSupportCaseTypesHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostCreateSupportCaseHandler

import io.reactivex.functions.Consumer

import timber.log.Timber

class CreateSupportTicketFragmentModel(private var createSupportTicketPresenter: CreateSupportTicketContract.Presenter) :
    CreateSupportTicketContract.Model {

    private lateinit var context: Context

    companion object {
        private const val TAG = "SalesForceService case"
    }

    override fun setPresenter(presenter: CreateSupportTicketContract.Presenter) {
        createSupportTicketPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getSupportCaseTypesCall(accessToken: String, language: String) {
        Timber.tag(TAG).v("model make the call")
        try {
            // The language is passed to the handler next to the header; for example, token "abc"
            // gives "Bearer abc".
            val apiCallResponse = GetSupportCaseTypesHandler("Bearer $accessToken", language).execute()
            apiCallResponse?.subscribe(
                Consumer {
                    // A null emission is dropped without notice, so the presenter gets neither
                    // case types nor an error.
                    if (it != null) {
                        Timber.tag(TAG).v("MODEL $it")
                        createSupportTicketPresenter.passSupportCaseTypesToView(it)
                    }
                },
                Consumer {
                    createSupportTicketPresenter.handleError(it)
                    Timber.tag(TAG).e(it)
                }
            )
        } catch (ex: Exception) {
            Timber.tag(TAG).v(ex, "Failed getting Support Tickets Excp: ${ex.message}")

        }

    }

    override fun postCreateNewCaseCall(accessToken: String, caseObj: SupportCreateCaseRequest) {
        Timber.tag(TAG).v("create Case call")
        try {
            val apiCallResponse =
                PostCreateSupportCaseHandler("Bearer $accessToken", caseObj).execute()
            // let with a safe call subscribes only when execute() returned a non-null result; the
            // response body is not inspected, and any success emission counts as a submitted case.
            apiCallResponse.let {
                it?.subscribe(
                    Consumer<SupportCreateCaseResponse> {caseResponse->
                        createSupportTicketPresenter.submittedSuccessfully()
                    },
                    Consumer {
                        // Unlike the case types error, this failure is not logged.
                        createSupportTicketPresenter.handleError(it)

                    }
                )
            }
        } catch (ex: Exception) {
            Timber.tag(TAG).v(ex, "Failed getting Support Tickets Excp: ${ex.message}")

        }
    }
}
