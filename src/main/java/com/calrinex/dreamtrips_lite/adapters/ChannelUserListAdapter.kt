/*
 * Shows a list of chat channel users, each row with the user's name and a status icon tinted by
 * whether that user is connected. The caller fills the list through submitData, which replaces all
 * rows and redraws them. Every row hands clicks to the single onClick callback. That callback
 * takes no arguments, so it is not told which user was tapped.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.chat.UserChannel

class ChannelUserListAdapter(private val mContext: Context, private val onClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<UserChannel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_online_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val post = getItem(position)
            holder.userName.text = post.userName
            // A connected user gets the greenClicked tint and anyone else gets disabled_color; the
            // tint is set on each bind, so reused rows never keep a previous user's colour.
            holder.userStatus.backgroundTintList = ContextCompat.getColorStateList(
                    mContext, if (post.isConnected) R.color.greenClicked else R.color.disabled_color
            )
            // The listener is attached to the whole row layout, not only the icon, and is replaced
            // on every bind.
            holder.userLayout.setOnClickListener {
                onClick()
            }
        }
    }

    private fun getItem(position: Int): UserChannel {
        return list[position]
    }

    override fun getItemCount(): Int = list.size

    /**
     * Clears the list before copying the new data in, so passing an empty list empties the screen;
     * every row is then redrawn.
     */
    fun submitData(data: List<UserChannel>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var userStatus: ImageView = view.findViewById(R.id.chat_user_status)
        var userName: TextView = view.findViewById(R.id.chat_user_name)
        var userLayout: ConstraintLayout = view.findViewById(R.id.chat_user_status_layout)
    }
}
