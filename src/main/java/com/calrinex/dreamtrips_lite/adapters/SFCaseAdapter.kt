/*
 * Binds a nullable list of support case responses into RecyclerView rows that all use one ticket
 * layout. onCreateViewHolder inflates the row and MyViewHolder caches its child views.
 * onBindViewHolder then fills in the case number, a formatted creation date, the subject, the
 * status and the description, and recolors the status pill and card border by comparing the status
 * text to string resources. trimDate turns the raw creation timestamp into a short display date.
 * The list must be non-null whenever the RecyclerView asks for the count or an item.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.DateTime

class SFCaseAdapter(
    private val mContext: Context,
    private val cases: List<SupportCaseResponse>?,
    private val fragmentManager: FragmentManager,
    private val viewModel: ProfileFragmentViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still applies the layout params from the XML.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.include_support_ticket_view, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is MyViewHolder){
            val currentCase = getItem(position)
            holder.caseIdText.text = "\ufe0f# "+ currentCase.caseNumber
            // A null createdDate becomes the "none" marker, which trimDate turns into an empty
            // date after the prefix.
            holder.caseDOCText.text = "\ufe0f\u231a "+ trimDate(currentCase.createdDate ?: "none")
            holder.caseSubjectText.text = currentCase.subject
            holder.caseStatusText.text = currentCase.status
            holder.expandContent.text = currentCase.description

            // The status TextView's background must be a GradientDrawable, or this cast throws
            // ClassCastException. Its color is changed in place and the same object is set back in
            // each branch below.
            var drawable = (holder.caseStatusText.background as GradientDrawable)
            // Holders are recycled and only the new and closed branches set a border tint, so
            // clearing it first keeps a row from showing the previous case's border color.
            holder.caseStatusBorder.setBackgroundTintList(null)

            // Matching is exact string equality against resource values, so any status that
            // differs in case or spacing falls through to the white default.
            if(currentCase.status == mContext.getString(R.string.status_new)){
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_new))
                holder.caseStatusText.background = drawable
                holder.caseStatusBorder.setBackgroundTintList(colorState(R.color.status_new))

            }else if(currentCase.status == mContext.getString(R.string.status_Closed)){
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_closed))
                holder.caseStatusText.background = drawable
                holder.caseStatusBorder.setBackgroundTintList(colorState(R.color.status_closed))

            }else if(currentCase.status == mContext.getString(R.string.status_escalated)){
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_escalated))
                holder.caseStatusText.background = drawable

            }else if(currentCase.status == mContext.getString(R.string.status_on_hold)){
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_on_hold))
                holder.caseStatusText.background = drawable

            }else if(currentCase.status == mContext.getString(R.string.status_waiting_on_customer)){
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_wait_on_customer))
                holder.caseStatusText.background = drawable

            }else if(currentCase.status == mContext.getString(R.string.status_waiting_on_support)) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.status_wait_on_support))
                holder.caseStatusText.background = drawable
            }else{
                // This keeps the rounded drawable and colors it white.
                drawable.setColor(ContextCompat.getColor(mContext, R.color.white))
                holder.caseStatusText.background = drawable
            }

        }

    }

    private fun colorState(colorCode:Int):ColorStateList{
        return  ColorStateList.valueOf(ContextCompat.getColor(mContext, colorCode))
    }
    /**
     * Throws NullPointerException if cases is null, and IndexOutOfBoundsException for a position
     * past the end of the list.
     */
    private fun getItem(position: Int): SupportCaseResponse {
        return cases!![position]
    }


    /**
     * A null cases list throws here instead of producing an empty list.
     */
    override fun getItemCount(): Int {
        return cases!!.size
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var caseIdText: TextView = view.findViewById(R.id.tv_case_id_text)
        var caseDOCText:TextView = view.findViewById(R.id.tv_case_doc_text)
        var caseSubjectText: TextView = view.findViewById(R.id.tv_subject_text)
        var caseStatusText:TextView = view.findViewById(R.id.tv_case_status)
        var caseStatusBorder: CardView = view.findViewById(R.id.item_support_ticket_view)
        var expandContent: ExpandableTextView = view.findViewById(R.id.expand_text_view)
        var expandButton: ImageButton  = view.findViewById(R.id.expand_collapse)
    }

    // Shifts the parsed time back six hours before formatting it as a short date
    private fun trimDate(date: String): String{
        if(date == "none"){
            return ""
        }else {
            val dateTime = DateTime.parse(date)
            val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.getDefault())
            // Joda's LocalDateTime.toString gives the yyyy-MM-ddTHH:mm:ss.SSS form that spf
            // parses. For example, 2021-03-01T04:30:00.000Z keeps 04:30 and drops the zone, is
            // shifted to 2021-02-28T22:30, and is formatted as Feb 28, 2021 in an English locale.
            val formatted = spf.parse(dateTime.toLocalDateTime().minusHours(6).toString())
            return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(formatted)
        }
    }

    private fun setStatusColor(status: String){

    }
}
