/*
 * Shows the user's chat channels, loads them through the presenter and opens a chat room when one
 * is tapped. onCreateView gets the activity-scoped ChatViewModel, binds the views, sets up the
 * toolbar and back handling, and starts the first fetch. onViewCreated then builds the adapter,
 * whose click handler stores the tapped channel before swapping in the room fragment. The
 * presenter answers through populateRecyclerView, handleEmptyResponse, handleError or
 * handleLogout, and the first three stop the swipe container's refresh spinner, which serves as
 * the loading indicator.
 */
package com.calrinex.dreamtrips_lite.fragments.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import cn.pedant.SweetAlert.SweetAlertDialog
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.ChatRoomsAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.chat.chatRoom.ChatRoomFragmentView
import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import timber.log.Timber

class ChatFragmentView : BaseFragment(), ChatFragmentContract.View {

    @BindView(R.id.cr_recycler_view) lateinit var chatRoomsRecyclerView: RecyclerView

    @BindView(R.id.cr_swipe_container) lateinit var crRecyclerViewLayout: SwipeRefreshLayout

    @BindView(R.id.cr_tv_message) lateinit var crGroundMessage : TextView

    @BindView(R.id.cr_toolbar) lateinit var toolbar: Toolbar

    private var progressDialog: SweetAlertDialog? = null

    /**
     * Built at construction with this fragment as its view; setPresenter can replace it later.
     */
    private var crPresenter: ChatFragmentContract.Presenter = ChatFragmentPresenter(this)

    private var adapter : ChatRoomsAdapter? = null

    /**
     * Taken from the host activity's ViewModelProvider, so every fragment that asks the activity
     * for ChatViewModel gets this same instance and its selectedChannel.
     */
    private var chatViewModel : ChatViewModel? = null

    companion object {
        const val TAG = "ChatR"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatRoomsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        handleSwipeToRefresh()
        // The channel is stored before navigating, so selectedChannel is already set when the room
        // fragment is created.
        adapter = ChatRoomsAdapter(context!!){
            chatViewModel?.selectedChannel = it
            Timber.tag(TAG).v("Channel Name: ${it.channelName} \t || ChannelUid ${it.channelUid}")
            navigateToChatRoom()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoping to the activity lets the selection outlive this fragment's replacement; if the
        // fragment has no activity, view creation fails here.
        chatViewModel = activity?.let { ViewModelProvider(it).get( ChatViewModel::class.java) }
            ?: throw Exception("Invalid Activity")

        val view = inflater.inflate(R.layout.fragment_chat_view, container, false)
        ButterKnife.bind(this, view)

        setToolBar()
        handleOnBackPressedForFragment()
        getChatRooms()
        return view
    }

    override fun onDestroyView() {
        // Disposing here ends presenter work tied to this view before the views go away.
        crPresenter.dispose()
        super.onDestroyView()
    }

    /**
     * Used both for the first load and for swipe-to-refresh; it hides the empty-state message so a
     * new result decides what is shown.
     */
    private fun getChatRooms(){
        showLoadingAnimation(true)
        crGroundMessage.visibility = View.GONE
        crPresenter.getChatRooms(context!!)
    }

    override fun populateRecyclerView(chatRooms: List<Channel>) {
        // Shows the list again in case an earlier empty response hid the swipe container.
        crRecyclerViewLayout.visibility = View.VISIBLE
        showLoadingAnimation(false)
        chatRoomsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        chatRoomsRecyclerView.adapter = adapter
        adapter!!.submitData(chatRooms)

    }

    /**
     * With no channels, the message replaces the whole swipe container.
     */
    override fun handleEmptyResponse() {
        showLoadingAnimation(false)
        crGroundMessage.visibility = View.VISIBLE
        crRecyclerViewLayout.visibility = View.GONE

    }
    override fun setPresenter(presenter: ChatFragmentContract.Presenter) {
        crPresenter = presenter
    }

    private fun navigateToChatRoom(){

        // Adding to the back stack lets a back press from the chat room return to this list.
        parentFragmentManager.beginTransaction().replace(R.id.nav_host_fragment,
            ChatRoomFragmentView()
        ).addToBackStack(null)
            .commit()
    }

    private fun setToolBar() {
        // When the fragment is detached, context is null and the toolbar setup is skipped.
        context?.let {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolbar)
                supportActionBar!!.setHomeButtonEnabled(false)
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                supportActionBar!!.setDisplayShowCustomEnabled(false)
            }
        }
    }

    override fun handleError(e: Any) {
        showLoadingAnimation(false)
        Toast.makeText(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    override fun handleLogout() {
        logout()
    }

    private fun handleOnBackPressedForFragment(){
         // Bound to viewLifecycleOwner, so the callback is removed with this view; while enabled,
         // it takes every back press.
         requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,object : OnBackPressedCallback(true) {
             override fun handleOnBackPressed() {
                // With chat logging on, going back means logging out, so ask first
                if (!PreferenceUtils.getInstance(context!!).isChatLogging)
                    // With chat logging off, back only pops the back stack; with it on, back asks
                    // for confirmation before logging out.
                    parentFragmentManager.popBackStack() else
                        showWarningAlert(object : ButtonSelections {
                            override fun okButton() {
                                logout()
                            }

                            // Cancel takes no action, so the user stays on this screen.
                            override fun cancelButton() {

                            }

                        },
                            resources.getString(R.string.menu_logout),
                            resources.getString(R.string.are_you_sure))

            }
        })
    }

    override fun showLoadingAnimation(show: Boolean) {
        // The swipe container's refreshing flag is the only loading indicator this fragment
        // drives.
        crRecyclerViewLayout.isRefreshing = show
    }

    private fun handleSwipeToRefresh() {
        crRecyclerViewLayout.setOnRefreshListener {
            getChatRooms()
        }
    }
}
