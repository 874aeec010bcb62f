/*
 * Connects a sent-cards view with its model: each fetch request shows the loading indicator and
 * asks the model for data, and the model's results or errors come back here to stop loading and
 * reach the view. Full and paginated fetches travel separate paths end to end, so each response
 * goes to its matching view method. setUpPresenter hands the Android context to the model.
 */
package unnamed

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent.DGSentFragmentContract
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent.DGSentFragmentModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards
import java.io.IOException

class DGSentFragmentPresenter(
    private val dGSentFragmentView: DGSentFragmentContract.View
): DGSentFragmentContract.Presenter {
    /**
     * The model is built with this presenter so it can report back through the response and error
     * methods below.
     */
    private val dGSentFragmentModel = DGSentFragmentModel(this)
    private var context: Context? = null

    override fun setUpPresenter(context: Context) {
        this.context = context
        dGSentFragmentModel.setUpModel(context)
    }

    override fun makeGetSendCardsCall(customerId: String) {
        dGSentFragmentView.showLoading()
        dGSentFragmentModel.getSentCardsList(customerId)
    }

    override fun makeGetSentCardsCallPaginated(customerId: String, pageNumber: Int) {
        dGSentFragmentView.showLoading()
        dGSentFragmentModel.getSentCardsListPaginated(customerId, pageNumber)
    }

    override fun passResponseToPresenter(response: DreamGiverCards?) {
        dGSentFragmentView.stopLoading()
        dGSentFragmentView.passResponseToView(response)
    }

    override fun passPaginatedResponseToPresenter(response: DreamGiverCards?) {
        dGSentFragmentView.stopLoading()
        dGSentFragmentView.passPaginatedResponseToView(response)
    }

    /**
     * Loading stops for every outcome; an IOException calls informUser, and any other non-null
     * error shows a toast.
     */
    override fun handleError(e: Any?) {
        dGSentFragmentView.stopLoading()
        when (e) {
            // Without an error object the user is not notified
            null -> {
            }
            is IOException -> {
                dGSentFragmentView.informUser()
            }
            else -> {
                dGSentFragmentView.toastMessage()
            }
        }
    }

    override fun getCustomerIdFromSharedPref(context: Context): String {
        return dGSentFragmentModel.getCustomerIdFromSharedPref(context)
    }
}
