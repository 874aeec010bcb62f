/*
 * Loads the user's chat channels and reports the outcome to the Presenter. For a regular login it
 * first checks the stored SSO token with the shared-services API, on an IO thread with results on
 * the main thread. Channels are fetched only after that check succeeds. Guest chat logging skips
 * the check and takes its IDs from a stored guest ChatUser. Each subscription is added to
 * disposables, which the Presenter clears to cancel pending work.
 */
package com.calrinex.dreamtrips_lite.fragments.chat

import android.content.Context
import com.google.gson.GsonBuilder
import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.network.handlers.GetChannelsHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class ChatFragmentModel(private var chatFragmentPresenter: ChatFragmentContract.Presenter) :
    ChatFragmentContract.Model {

    private var context: Context? = null
    /**
     * Holds both the token-check and channel subscriptions; it is public so the Presenter can
     * clear it in dispose.
     */
    val disposables = CompositeDisposable()

    companion object {
        private const val TAG = "ChatR"
    }

    override fun setPresenter(presenter: ChatFragmentContract.Presenter) {
        this.chatFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getIsSSOTokenValid(context: Context, onValid: () -> Unit) {
        val ssoToken = PreferenceUtils.getInstance(context).getSSOToken
        // With no stored token the user is treated as logged out, and no network call is made.
        if (ssoToken != null) {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                .subscribeOn(
                    Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<String>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    override fun onNext(value: Response<String>) {
                        // A non-200 reply hands its error body, when present, to the Presenter.
                        if (value.code() != 200) {
                            val apiError = value.errorBody()
                            if (apiError != null)
                                chatFragmentPresenter.handleError(apiError)
                        } else {
                            // Only an HTTP 200 whose body is exactly the string "True" counts as
                            // valid; any other 200 body, such as "False", logs the user out.
                            if (value.body() == "True") {
                                Timber.tag(TAG).v("ssoToken is Valid")
                                onValid()
                            } else {
                                Timber.tag(TAG).v("ssoToken is NOT Valid")
                                chatFragmentPresenter.handleLogout()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        chatFragmentPresenter.handleError(e)
                    }
                })
        } else
            chatFragmentPresenter.handleLogout()
    }

    override fun getChatRooms(context: Context) {
        // When isChatLogging is false, the user ID and access token must be stored, or the !!
        // throws.
        if (!PreferenceUtils.getInstance(context).isChatLogging) {
            val wvMemberId: String = PreferenceUtils.getInstance(context).getUserID!!
            val wvToken = PreferenceUtils.getInstance(context).wvAccessToken!!
            // The channel fetch sits inside onValid, so it starts only after the token check
            // succeeds.
            getIsSSOTokenValid(context) {
                getChatRooms(wvMemberId, wvToken)
            }
        } else {
            // Gson returns null for a missing guest entry, so the !! throws; the member ID and
            // token are both read from the same userUid, so they are equal.
            val wvMemberId =
                GsonBuilder().create().fromJson(
                    ModelPreferencesManager.preferences
                        .getString(ChatUser.GUEST, null),
                    ChatUser::class.java
                )!!.userUid
            val wvToken = GsonBuilder().create().fromJson(
                ModelPreferencesManager.preferences.getString(
                    ChatUser.GUEST,
                    null
                ),
                ChatUser::class.java
            )!!.userUid
            getChatRooms(wvMemberId, wvToken)
        }
    }

    private fun getChatRooms(wvMemberId: String, wvToken: String) {
        Timber.tag(TAG).v("wvToken received")
        try {
            // The try catches only exceptions thrown while building or subscribing; failures of
            // the request itself arrive in the error callback below.
            disposables.add(GetChannelsHandler(wvMemberId, wvToken)
                .execute()
                .subscribe({ chanelList: List<Channel> ->
                    if (chanelList.isNotEmpty()) {
                        Timber.tag(TAG).v("ListSize: " + chanelList.size)
                        chatFragmentPresenter.handleChatRoomsResponse(chanelList)
                    } else {
                        //handle empty
                        chatFragmentPresenter.handleEmptyResponse()
                    }
                }, { e ->
                    Timber.tag(TAG).e(e)
                    // Request failures are logged and passed to handleError.
                    chatFragmentPresenter.handleError(e)
                })
            )
        } catch (e: Exception) {
            Timber.tag(TAG).v(e, "Failed Getting ChatRooms: e: ${e.message}")
        }
    }
}
