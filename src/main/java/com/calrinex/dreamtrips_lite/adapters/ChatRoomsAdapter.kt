/*
 * Shows chat channels in a RecyclerView, with one row per channel giving its name, host, total and
 * online member counts, and a status colour. Tapping a row hands that row's Channel to the
 * callback passed in by the caller. The adapter keeps its own list. submitData replaces that list
 * in full and rebinds every row, and getItemCount and getItem both read from it.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.chat.Channel

class ChatRoomsAdapter(private val mContext: Context, private val onClick: (Channel) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * The adapter owns this list. submitData copies the caller's elements into it, so later
     * changes to the caller's list are not seen here.
     */
    private val list = mutableListOf<Channel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_item_chat_rooms, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder){
            val item = getItem(position)

            holder.chatRoomName.text = item.channelName
            holder.chatRoomDesc.text = "${mContext.getString(R.string.host)}: ${item.host.userName}"
            // The unit is singular only when totalUsers is exactly 1. For example, 1 uses the user
            // string, while 0 or 3 use the users string.
            holder.totalMembers.text = "${item.totalUsers} ${mContext.getString( if(item.totalUsers > 1) R.string.users else R.string.user)}"
            holder.onlineMembers.text = "${item.connectedUsers} ${mContext.getString(R.string.online)}"

            // If connectedUsers is 0 or less, the row gets the notice background. If it is 1 or
            // more, the row turns green.
            holder.roomStatus.background = ColorDrawable(
                ContextCompat.getColor(
                    mContext,
                    if (item.connectedUsers <= 0) R.color.alert_NOTICE_background_color else R.color.greenClicked
                )
            )

            // The listener is set again on every bind, so a recycled row reports its current
            // channel and not the one it showed before.
            holder.chatRoom.setOnClickListener {
                onClick(item)
            }
        }
    }

    /**
     * Passing an empty list clears the view. notifyDataSetChanged rebinds all rows and does not
     * animate individual changes.
     */
    fun submitData(data: List<Channel>){
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    private fun getItem(position: Int) = list[position]

    class MyViewHolder(views: View): RecyclerView.ViewHolder(views){
        var chatRoomName: TextView = views.findViewById(R.id.tv_cr_name)
        var chatRoomDesc: TextView = views.findViewById(R.id.tv_cr_description)
        var totalMembers: TextView = views.findViewById(R.id.tv_number_of_total_members)
        var onlineMembers: TextView = views.findViewById(R.id.tv_number_of_online_members)
        var roomStatus: RelativeLayout = views.findViewById(R.id.room_status_card)
        var chatRoom: ConstraintLayout = views.findViewById(R.id.cl_chat_room_layout)
    }
}
