/*
 * Shows chat messages in one of three row layouts, chosen by comparing each message's sender uid
 * with the local user's name and with the "admin" uid. The local name is resolved once, when the
 * adapter is built, from stored preferences. getItemViewType returns a layout id,
 * onCreateViewHolder inflates that id directly, and onBindViewHolder casts the holder back by the
 * same id. Because of this, the three must stay in step. DateUtil turns a message's send Instant
 * into a short time label in the device's default time zone.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class ChatRoomAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "ChatRooms"
        const val ADMIN = "admin"
    }

    // Layout ids double as view types
    private val VIEW_TYPE_MESSAGE_MINE = R.layout.adapter_item_message_mine
    private val VIEW_TYPE_MESSAGE_OTHER = R.layout.adapter_item_message_others
    private val VIEW_TYPE_MESSAGE_ADMIN = R.layout.adapter_item_message_admin
    /**
     * Fixed for the adapter's lifetime; getItemViewType compares every message's userUid against
     * it to decide which rows are the local user's.
     */
    private val myUserName: String
    private val messages: ArrayList<ChatMessage> = arrayListOf()

    /**
     * In chat-logging mode the stored guest ChatUser JSON is parsed with Gson, and its userUid is
     * used; if no user parses, the ChatUser.GUEST constant is used instead. Otherwise the stored
     * user object and its username must both be non-null, or construction throws.
     */
    init {
        myUserName = if (PreferenceUtils.getInstance(context).isChatLogging()) {
            val chatUserString = ModelPreferencesManager.preferences.getString(ChatUser.GUEST, null)
            val chatUser = GsonBuilder().create().fromJson(chatUserString, ChatUser::class.java)
            chatUser?.userUid ?: ChatUser.GUEST
        } else {
            val getUserObj = PreferenceUtils.getInstance(context).getGetUserObj()
            getUserObj!!.username!!
        }
    }

    /**
     * Inserts at index 0, so the newest message is shown at the top of a non-reversed list; every
     * row is rebound, not just the new one.
     */
    fun addFirst(message: ChatMessage) {
        messages.add(0, message)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates viewType as a layout resource, which works only because getItemViewType returns
        // layout ids.
        val layout = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            VIEW_TYPE_MESSAGE_MINE -> {
                return MyUserHolder(layout, myUserName)
            }
            VIEW_TYPE_MESSAGE_ADMIN -> {
                return AdminUserHolder(layout)
            }
            VIEW_TYPE_MESSAGE_OTHER -> {
                return OtherUserHolder(layout)
            }
            else -> OtherUserHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemDate = DateUtil.getDay(getItem(position).sentDate)
        val previousDate = if (position > 0) DateUtil.getDay(getItem(position - 1).sentDate) else ""

        // itemViewType is the layout id the holder was created for, so each cast matches the
        // holder class built in onCreateViewHolder.
        when (holder.itemViewType) {
            VIEW_TYPE_MESSAGE_MINE -> {
                (holder as MyUserHolder).bindView(getItem(position))
            }
            VIEW_TYPE_MESSAGE_OTHER -> {
                (holder as OtherUserHolder).bindView(getItem(position))
            }
            VIEW_TYPE_MESSAGE_ADMIN -> {
                (holder as AdminUserHolder).bindView(getItem(position))
            }
        }
    }

    /**
     * Replaces all messages, keeping the order of data as given.
     */
    fun submitData(data: List<ChatMessage>) {
        messages.clear()
        messages.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    private fun getItem(position: Int): ChatMessage {
        return messages[position]
    }

    /**
     * The local user's name is checked before ADMIN, so if myUserName were "admin", those messages
     * would render as mine. Any other uid, including null, falls to the others layout.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return when (message.userUid) {
            myUserName -> {
                VIEW_TYPE_MESSAGE_MINE
            }
            ADMIN -> {
                VIEW_TYPE_MESSAGE_ADMIN
            }
            else -> {
                VIEW_TYPE_MESSAGE_OTHER
            }
        }
    }

    inner class MyUserHolder(view: View, private val myUserName: String) : RecyclerView.ViewHolder(view) {
        private val myMessageContent: TextView = view.findViewById(R.id.my_message_body)
        private val myMessageSendDate: TextView = view.findViewById(R.id.my_message_send_time)

        fun bindView(message: ChatMessage) {
            myMessageContent.text = message.message
            myMessageSendDate.text = DateUtil.getInstant(message.sentDate)
        }
    }

    inner class OtherUserHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val messageOwnerName: TextView = view.findViewById(R.id.other_message_sender)
        private val messageContent: TextView = view.findViewById(R.id.other_message_body)
        private val messageSentDate: TextView = view.findViewById(R.id.other_message_send_time)

        fun bindView(message: ChatMessage) {
            messageOwnerName.text = message.userName
            messageContent.text = message.message
            messageSentDate.text = DateUtil.getInstant(message.sentDate)
        }
    }

    /**
     * Admin rows show only the message text, with no sender name or send time.
     */
    inner class AdminUserHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val messageContent: TextView = view.findViewById(R.id.tv_admin_message)

        fun bindView(message: ChatMessage) {
            messageContent.text = message.message
        }
    }

    /**
     * Formatters are created lazily and shared by all adapters; DateTimeFormatter is immutable, so
     * sharing them is fine.
     */
    object DateUtil {
        val fullFormatter: DateTimeFormatter by lazy {
            DateTimeFormatter.ofPattern("MMM dd, HH:mm")
        }
        val monthFormatter: DateTimeFormatter by lazy {
            DateTimeFormatter.ofPattern("MMM dd")
        }
        val timeFormatter: DateTimeFormatter by lazy {
            DateTimeFormatter.ofPattern("HH:mm")
        }

        /**
         * Converts the instant to the system default zone and compares both day-of-year and year
         * with today's local date. For example, a message sent today at 09:30 reads "09:30", while
         * one from any earlier day also shows the abbreviated month and two-digit day before
         * 09:30. If conversion or formatting throws, the instant's ISO-8601 text is shown instead.
         */
        fun getInstant(date: Instant): String {
            val current = LocalDate.now()
            var result: String
            try {
                val resultDate = date.atZone(ZoneOffset.systemDefault())
                // Day-of-year alone would match the same calendar day in another year, so the year
                // is compared too.
                if (resultDate.dayOfYear == current.dayOfYear && resultDate.year == current.year) {
                    result = timeFormatter.format(resultDate)
                } else {
                    result = fullFormatter.format(resultDate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = ""
                result += date.toString()
            }
            return result
        }

        fun getDay(date: Instant): String {
            val current = LocalDate.now()
            var result: String
            try {
                val resultDate = date.atZone(ZoneOffset.systemDefault())
                result = monthFormatter.format(resultDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result = ""
            result += date.toString()
            return result
        }
    }
}
