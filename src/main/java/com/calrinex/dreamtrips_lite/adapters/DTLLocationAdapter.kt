/*
 * Shows location search results as tappable rows, each labelled with the result's short name and,
 * when the result has a state entry, ", " plus that state's long name. onBindViewHolder builds
 * this label through getStateName. On a tap it passes the result and the same label to the onClick
 * callback. The list must not be null, since getItem and getItemCount read it with !! and throw.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dtl.LocationIn
import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse

class DTLLocationAdapter(
    private val locations: List<SearchLocationResponse>?,
    private val onClick: (SearchLocationResponse, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_search_location, parent, false)



       return MyViewHolder((itemView))
    }

    private fun getItem(position: Int): SearchLocationResponse {
        return locations!![position]
    }

    override fun getItemCount(): Int {
        return locations!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {

                val searchedItem = getItem(position)
                // For example, short_name "Austin" with a "state" entry whose long_name is "Texas"
                // gives "Austin, Texas". With no such entry, the elvis operator appends "" and the
                // label is just "Austin".
                val itemName = searchedItem.short_name + (getStateName(searchedItem.located_in) ?: "")
                holder.locationName.text = searchedItem.short_name +   (getStateName(searchedItem.located_in) ?: "")

                // The listener is set again on every bind, so a recycled row reports the item now
                // bound to it rather than an earlier one.
                holder.locationCardView.setOnClickListener {
                    onClick(searchedItem, itemName)
                }

            }
        }
    }

    // Returns ", <state name>" for the first entry of type "state", or null if there is none
    private fun getStateName(locatedIn: List<LocationIn>?): String? {
        // If the list is null or empty, the result is null, and the caller turns that into an
        // empty suffix.
        if (locatedIn == null || locatedIn.isEmpty()) return null
        for (item in locatedIn) {
            // The check is an exact, case-sensitive match on "state". Only the first matching
            // entry is used, even if several exist.
            if (item.type == "state") {
                return ", " + item.long_name
            }
        }
        return null
    }

    /**
     * Looks up the label and the clickable row container once, when the holder is created, so
     * binds only set text and listeners.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var locationName: TextView = view.findViewById(R.id.location_name)
        var locationCardView: LinearLayout = view.findViewById(R.id.dtl_location_cell)
    }
}
