/*
 * Lists notification tags as rows with a name, a description and a checkbox, and keeps the view
 * model's selectedNotificationTags in step with the checked boxes. Each bind sets the checkbox
 * from toggledStates and falls back to the tag's optIn, then adds checked tags to the selection. A
 * click records the new state in toggledStates and adds or removes the tag. Because toggledStates
 * outlives row recycling, a user's choice wins over optIn when the row is bound again.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings.NotificationTagsViewModel
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag

class NTAdapter(private val mContext: Context, private val tags: List<NotificationTag>?, private val fragmentManager: FragmentManager, private val viewModel: NotificationTagsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by the tag name shown in the row; it holds only tags the user has clicked, so absent
     * names fall back to optIn.
     */
    private val toggledStates = mutableMapOf<String, Boolean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_item_notification_tag,
                parent,
                false
            )
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val item = getItem(position)
            holder.textTagName.text = item.tagName
            holder.textTagDescription.text = item.tagDescription
            holder.tagSwitch.isChecked = toggledStates[holder.textTagName.text.toString()] ?: item.optIn
            if(holder.tagSwitch.isChecked){
                // Only checked rows are added on bind; an unchecked row is not removed here, so
                // removal happens only through a click.
                modifyTagList(holder.tagSwitch.isChecked, holder.textTagName.text.toString())
            }
            // Each bind sets a fresh listener that replaces the one from the row's previous
            // position, and it reads the name at click time, so a click acts on the tag now shown.
            holder.tagSwitch.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    toggledStates[holder.textTagName.text.toString()] = holder.tagSwitch.isChecked
                    modifyTagList(holder.tagSwitch.isChecked, holder.textTagName.text.toString())
                }

            })
        }
    }

    private fun modifyTagList(isChecked: Boolean, tagName: String){
        if(isChecked) viewModel.selectedNotificationTags.add(tagName)
        else viewModel.selectedNotificationTags.remove(tagName)
    }

    override fun getItemCount(): Int {
        // Throws if tags was passed as null.
        return tags!!.size
    }

    private fun getItem(position: Int): NotificationTag {
        return tags!![position]
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textTagName: TextView = view.findViewById(R.id.text_tag_name)
        var textTagDescription: TextView = view.findViewById(R.id.text_tag_description)
        var tagSwitch: CheckBox = view.findViewById(R.id.chbContent)
    }
}
