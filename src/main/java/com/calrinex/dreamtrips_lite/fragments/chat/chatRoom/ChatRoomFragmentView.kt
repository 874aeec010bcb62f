package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.ChannelUserListAdapter
import com.calrinex.dreamtrips_lite.adapters.ChatRoomAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.FabControllerFragment
import com.calrinex.dreamtrips_lite.fragments.chat.ChatViewModel
import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.UserChannel
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ui.UIHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import java.time.Instant

import timber.log.Timber

class ChatRoomFragmentView:BaseFragment(), ChatRoomFragmentContract.View, FabControllerFragment {

    private var crRoomPresenter: ChatRoomFragmentContract.Presenter = ChatRoomFragmentPresenter(this)

    private var list: List<UserChannel> = ArrayList()
    private  var progressDialog: SweetAlertDialog? = null

    override fun setPresenter(presenter: ChatRoomFragmentContract.Presenter) {
        crRoomPresenter=presenter
    }

    private var chatRoomViewModel: ChatRoomViewModel?=null


    private lateinit var  chatRoomUsersListDialog:BottomSheetDialog

    @BindView(R.id.cr_recycler_view)
    lateinit var chatRoomsRecyclerView: RecyclerView


    @BindView(R.id.chat_message_edit_text)
    lateinit var messageText: EditText


    @BindView(R.id.cr_room_toolbar)
    lateinit var toolbar: Toolbar

    private lateinit var userListAdapter: ChannelUserListAdapter


    @BindView(R.id.cr_swipe_container)
    lateinit var crRecyclerViewLayout: SwipeRefreshLayout

    @BindView(R.id.cr_progress_bar)
    lateinit var crProgressBar: ProgressBar

    @BindView(R.id.chat_send_message_button)
    lateinit var sendMessageButton: Button

    private lateinit var chatUser: ChatUser


    private lateinit var wvToken:String
    private lateinit var selectedChannel:Channel

    private lateinit var adapter:ChatRoomAdapter

    private var chatViewModel:ChatViewModel?=null

    private lateinit var title:TextView
    private lateinit var userNumbers:TextView


    private var hubStarted = false
    private var listeningPaused = false

    override fun onStop() {
        super.onStop()
        if(!::chatUser.isInitialized) return
        crRoomPresenter.stopListening(wvToken,chatUser.userName,chatUser.userUid, selectedChannel.channelUid)
    }

    override fun onPause() {
        super.onPause()
        if(!::chatUser.isInitialized) return
        listeningPaused = hubStarted
        crRoomPresenter.stopListening(wvToken,chatUser.userName,chatUser.userUid, selectedChannel.channelUid)

    }

    override fun onResume() {
        super.onResume()
        if(listeningPaused){
            listeningPaused = false
            connectHubAndListenRoomChannel()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        chatRoomViewModel = ViewModelProvider(
            (activity ?: throw Exception("Invalid Activity"))
        )[ChatRoomViewModel::class.java]
        chatViewModel=ViewModelProvider((activity ?: throw Exception("Invalid Activity"))
        )[ChatViewModel::class.java]

        val rootView = inflater.inflate(R.layout.fragment_chat_room_view, container, false)
        ButterKnife.bind(this,rootView)
        hubStarted = false
        listeningPaused = false
        getUserInfo()
        if(!::chatUser.isInitialized) return rootView
        setToolBar()
        setHasOptionsMenu(true)
        handleOnBackPressedForFragment()
        handleSwipeToRefresh()
        crRoomPresenter.setUpPresenter(context!!)
        wvToken = PreferenceUtils.getInstance(context!!).wvAccessToken?:"na"
        adapter= ChatRoomAdapter(context!!)
        userListAdapter= ChannelUserListAdapter(context!!) {
            if (chatRoomUsersListDialog.isShowing) {
                chatRoomUsersListDialog.dismiss()
            }
        }


        prepareUserList()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.stackFromEnd = true
        chatRoomsRecyclerView.layoutManager = layoutManager
        chatRoomsRecyclerView.adapter=adapter
        enableTypeMessageLayout(true)
        getChatRoomHistory()
        observeMessages()

        return rootView
    }

    private fun getUserInfo(){
        selectedChannel = chatViewModel?.selectedChannel!!
        if(!PreferenceUtils.getInstance(context!!).isChatLogging){
            val user=PreferenceUtils.getInstance(context!!).getUserObj!!
            val userName = user.firstName+" "+user.lastName
            val userId = PreferenceUtils.getInstance(context!!).getUserID!!
            chatUser=ChatUser(userName,userId, 2)

        }else{
            val chatUserStr = ModelPreferencesManager.preferences.getString(ChatUser.GUEST, null)
            // Create Gson instance
            val gson = GsonBuilder().create()

            val guestUser = gson.fromJson(chatUserStr, ChatUser::class.java)
            if(guestUser==null){
                logout()
                return
            }
            chatUser=guestUser

        }
    }

    private fun getChatRoomHistory(){
        crRecyclerViewLayout.visibility=View.GONE
        showLoadingAnimation(true)
          crRoomPresenter.getChatRoomHistory(wvToken,selectedChannel,context!!)
    }

    @SuppressLint("CheckResult")
    private fun observeMessages(){
        disposables.add( crRoomPresenter.observeMessages(selectedChannel.channelUid,context!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {list->
                 if(list.isNotEmpty()){
                      crRecyclerViewLayout.visibility=View.VISIBLE
                 }else{
                     crRecyclerViewLayout.visibility=View.GONE
                 }
                adapter.submitData(list)
                chatRoomsRecyclerView.smoothScrollToPosition(adapter.itemCount)

                enableTypeMessageLayout(true)
            }
        )
    }


    override fun populateChatHistory(){
        showLoadingAnimation(false)
        connectHubAndListenRoomChannel()

    }
    @SuppressLint("CheckResult")
    private fun connectHubAndListenRoomChannel(){
        chatRoomViewModel!!.channel=selectedChannel
        hubStarted=true
        disposables.add(
            crRoomPresenter.startListening(wvToken,chatUser.userUid,selectedChannel.channelUid)
                .doOnComplete {
                    crRoomPresenter.joinRoom(chatUser.userUid,chatUser.userName,selectedChannel.channelUid)
                }
                .doOnError {
                    Timber.tag(TAG).v("Connection Error: $it")
                }
                .subscribe({}, {})
        )
    }
    override fun handleUpdateChatHistoryResponse(status: Boolean) {
        hideKeyboard()
        if(status){
            enableTypeMessageLayout(true)
            messageText.text.clear()
        }else{
            enableTypeMessageLayout(true)
            redToast(getString(R.string.error_sending_chat_message))
        }
    }

    private fun prepareUserList() {

        chatRoomUsersListDialog = BottomSheetDialog(
            context!!,
            R.style.DialogSlideAnim
        )
        chatRoomUsersListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        chatRoomUsersListDialog.setContentView(R.layout.bottom_sheet_layout)
        val window:Window=chatRoomUsersListDialog.window!!
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        val bottomSheetTitle = window.findViewById(R.id.bottom_sheet_title) as TextView
        title = bottomSheetTitle

        val bottomSheetNumbers = window.findViewById(R.id.bottom_sheet_numbers) as TextView
        userNumbers = bottomSheetNumbers
        val listView = window.findViewById(R.id.bottom_sheet_list_view) as RecyclerView
        listView.setHasFixedSize(true)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listView.adapter = userListAdapter
        title.setOnClickListener(View.OnClickListener {
            chatRoomUsersListDialog.dismiss()
        })




    }


    override fun handleChannelUsersResponse(channelUsers: List<UserChannel>) {
      if(channelUsers.isNotEmpty()){
          val sortedUsers=channelUsers.sortedWith(compareByDescending<UserChannel> { it.isConnected }.thenBy { it.userName })
          userListAdapter.submitData(sortedUsers)
          title.text=selectedChannel.channelName
          userNumbers.text="${channelUsers.count { it.isConnected } } / ${channelUsers.size} ${getString(R.string.users_are_connected)}"
          chatRoomUsersListDialog.show()
      }else{
          Toast.makeText(context!!,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show()

      }
    }

    @OnClick(R.id.chat_send_message_button)
    fun sendMessage(){
        if(!::chatUser.isInitialized) return
        if(messageText.text.trim().isNotEmpty()){
             val message=messageText.text.trim().toString()
            Timber.tag(TAG).v("messageSentDate: ${Instant.now()}")
            val chatUserMessage= ChatUserMessage(message, 1, Instant.now(), chatUser, selectedChannel.channelUid)
            enableTypeMessageLayout(false)

            crRoomPresenter.updateChatHistory(wvToken,chatUserMessage)

        }else{
            Toast.makeText(context!!,"Type message to send",Toast.LENGTH_SHORT).show()
        }
    }

    private fun enableTypeMessageLayout(status:Boolean){
        messageText.isEnabled=status
        sendMessageButton.isEnabled=status

    }

     override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (context != null) {
            inflater.inflate(R.menu.menu_chat_room, menu)
        }
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.action_history -> {
                crRoomPresenter.getChannelUserList(wvToken,selectedChannel.channelUid)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun redToast(msg: String){
        val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        val toastView: View = toast.view!!
        val text = toastView.findViewById<View>(android.R.id.message) as TextView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toastView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.alert_ERROR_background_color))
        text.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        toast.show()
    }



    private fun setToolBar() {
        val activity = activity as AppCompatActivity?
        if (activity != null) {
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar!!.setHomeButtonEnabled(false)
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.setDisplayShowCustomEnabled(false)

            toolbar.setNavigationOnClickListener(View.OnClickListener {
                crRoomPresenter.stopListening(wvToken,chatUser.userName,chatUser.userUid, selectedChannel.channelUid)
                getActivity()?.onBackPressed()
            })
            activity.supportActionBar?.setTitle(selectedChannel.channelName)
        }
    }

    override fun showLoadingAnimation(status:Boolean) {
        if(status){
            crProgressBar.visibility=View.VISIBLE
        }else{
            crProgressBar.visibility=View.GONE
        }

    }

    private fun handleSwipeToRefresh(){
        crRecyclerViewLayout.isRefreshing = false
        crRecyclerViewLayout.isEnabled = false
    }

    private fun hideKeyboard(){
        val helper=UIHelper()
        helper.hideKeyboard(context!!,view!!)
    }

    override fun handleError(e: Any?) {
        showLoadingAnimation(false)
        Toast.makeText(context!!,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show()

    }

    override fun handleLogout(){

        crRoomPresenter.stopListening(wvToken,chatUser.userName,chatUser.userUid, selectedChannel.channelUid)

        logout()
    }

    private fun handleOnBackPressedForFragment(){

        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                crRoomPresenter.stopListening(wvToken,chatUser.userName,chatUser.userUid, selectedChannel.channelUid)
                // The list opened this room onto the back stack, so popping returns to it.
                parentFragmentManager.popBackStack()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    companion object {
        const val TAG ="ChatRooms"
    }


}
