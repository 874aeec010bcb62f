/*
 * Shows one row per OperationDay, with the day name and that day's first opening range written as
 * "from - to". Each row's capitalized day name is compared with the current weekday from
 * DateUtils. On a match, both texts in that row are set in bold. The working-days list must not be
 * null, because getItem and getItemCount read it with !! and throw.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.models.dtl.OperationDay
import com.calrinex.dreamtrips_lite.utils.DateUtils

class DTLWorkingHoursAdapter(
    private val mContext: Context,
    private val workingDays: List<OperationDay>?,
    private val fragmentManager: FragmentManager,
    private val viewModel: DTLViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_dtl_hours, parent, false)

        return MyViewHolder((itemView))


    }

    private fun getItem(position: Int): OperationDay {
        return workingDays!![position]
    }

    override fun getItemCount(): Int {
        return workingDays!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {

                val processedItem = getItem(position)
                val dh: String?
                val de: String?
                holder.day.text = processedItem.day_of_week.capitalize()
                // Only the first range is displayed. A day with several ranges, such as a split
                // shift, shows just its first one.
                if (processedItem.operation_hours.isNotEmpty()) {
                    // For example, from "09:00" and to "17:00" give the row text "09:00 - 17:00".
                    dh = processedItem.operation_hours[0]?.from
                    de = processedItem.operation_hours[0]?.to
                } else {

                    // A day with no ranges leaves both ends empty, so its row reads " - ".
                    dh = ""
                    de = ""
                }

                val dailyHours = "$dh - $de"
                holder.time.text = dailyHours

                // The comparison is an exact string match. It only works if
                // DateUtils().dayOfWeek() returns the day name in the same capitalized English
                // form as the day_of_week values after capitalize().
                val dayOfWeekA = DateUtils().dayOfWeek()
                val dayOfWeekB = processedItem.day_of_week.capitalize()

                // Highlight today's row
                if (dayOfWeekA == dayOfWeekB) {
                    holder.day.setTypeface(null, Typeface.BOLD)
                    holder.time.setTypeface(null, Typeface.BOLD)
                }

            }
        }
    }

        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var day: TextView = view.findViewById(R.id.tv_day)
            var time: TextView = view.findViewById(R.id.tv_daily_hours)
        }
    }
