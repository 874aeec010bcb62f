/*
 * Shows a scrolling list whose first row is a banner header and whose remaining rows are trip
 * cards, one per entry in the trips list. The view type from getItemViewType picks which layout
 * onCreateViewHolder inflates, and getItem shifts each adapter position back by one to skip the
 * header. onBindViewHolder fills each card with the trip's text, price, badges and the first image
 * that has a thumbnail. Tapping a card swaps in a details fragment through the supplied
 * FragmentManager, passing the trip uid and the card's adapter position.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails.DTDetailsFragmentView
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.Schedule
import com.calrinex.dreamtrips_lite.utils.ui.showTripPrice
import java.text.NumberFormat
import java.util.Locale
import timber.log.Timber

/**
 * The FragmentManager is kept only so navigateAndPassUid can run a fragment transaction when a
 * card is clicked.
 */
class DTAdapter(
    private val mContext: Context, private val trips: ArrayList<TripResponse>?,
    private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These two values must differ, because onCreateViewHolder matches on them to pick a layout.
     */
    private var TYPE_HEADER: Int = 0
    private val TYPE_ITEM: Int = 1


    /**
     * The header inflates the banner layout and every other row inflates the trip card; any view
     * type besides these two throws at once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            TYPE_ITEM -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_trip, parent, false)
                return MyViewHolder(itemView)
            }
            TYPE_HEADER -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_travel_banner, parent, false)
                return HeaderViewHolder(itemView)
            }
            else -> throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    /**
     * Header holders return without binding, so only trip rows reach getItem, which needs a
     * position of at least 1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MyViewHolder) return else {

            val trip = getItem(position)

            // The badges and points views below are only ever set to VISIBLE and never hidden
            // again, so keeping this holder out of recycling stops those flags from showing up on
            // a different trip.
            holder.setIsRecyclable(false)


            holder.textViewPlace.text = trip.location!!.name
            holder.textViewName.text = trip.name

            //only show rewards points if user is logged in...
            if (PreferenceUtils.getInstance(mContext).getUserID != null) {
                holder.textViewPoints.visibility = View.VISIBLE
                holder.textViewPoints.text = trip.rewardsLimit.toString()
                holder.pointsIcon.visibility = View.VISIBLE
                holder.textViewApplyLabel.visibility = View.VISIBLE
            }

            Timber.tag("Tripss").v("name:" + trip.name + " START: " + trip.dates!!.startOn + " \t\tEND: " + trip.dates!!.endOn)

            // Trips with several dates show only the start date; otherwise the whole Schedule text
            // is shown.
            if (trip.hasMultipleDates!!) {
                holder.textViewDate.text = Schedule(trip.dates!!).startDateString
            } else {
                holder.textViewDate.text = Schedule(trip.dates!!).toString()

            }
            // A zero amount shows the price error string instead. Any other amount has commas
            // turned into dots and an asterisk added, so a display string of "1,299" becomes
            // "1.299*".
            if (trip.price!!.amount != 0.0) {
                holder.textViewPrice.showTripPrice(
                    trip.price!!.let { NetworkUtils().convertToDisplayString(it) }.replace(",", ".") + "*"
                )
            } else {
                holder.textViewPrice.text =
                    mContext.resources.getString(R.string.error_loading_price)
            }

            //features
            if (trip.featured!!) {
                holder.textViewFeatured.visibility = View.VISIBLE

            }
            if (trip.platinum!!) {
                holder.textViewPlatinum.visibility = View.VISIBLE

            }

            if (trip.titanium!!) {
                holder.textViewTitanium.visibility = View.VISIBLE

            }
            if (trip.titaniumSignature!!) {
                holder.textViewTitaniumSignature.visibility = View.VISIBLE

            }

            // The focus point keeps the image centred sideways and anchored to its top edge. The
            // loop uses the first image with a thumbnail and stops; if no image has one, no URI is
            // set.
            val focusPoint = PointF(.5f, 0f)
            for (image in 0 until trip.images!!.size) {
                val thumbCheck  = trip.images?.get(image)?.thumb
                when (thumbCheck) {
                    null -> continue
                    else -> {
                        holder.imageViewTripImage.hierarchy.setActualImageFocusPoint(focusPoint)
                        holder.imageViewTripImage.setImageURI(trip.images?.get(image)?.thumb!!.url)
                        break
                    }
                }
            }


            /*
                navigate to details fragment
             */
            holder.cardView.setOnClickListener { _: View? -> navigateAndPassUid(trip.uid!!, position) }
        }
    }

    /**
     * Formats with US currency rules, so 1234.5 becomes "$1,234.50".
     */
    private fun usCurrency(number: Double): String {
        return NumberFormat.getCurrencyInstance(Locale.US).format(number)
    }


    /**
     * The extra row is the header at position 0.
     */
    override fun getItemCount(): Int {
        return trips!!.size + 1
    }


    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    /**
     * Subtracts one to skip the header, so position 1 maps to trips[0].
     */
    private fun getItem(position: Int): TripResponse {
        return trips!![position - 1]
    }

    /**
     * "tripsPosition" holds the adapter position, which includes the header, so the first trip
     * passes 1. The details fragment replaces the nav host's content, and because the transaction
     * goes on the back stack, Back returns to this list.
     */
    fun navigateAndPassUid(tripUid: String, position: Int) {
        val args = Bundle()
        args.putString("uid", tripUid)
        args.putInt("tripsPosition", position)
        val details: Fragment = DTDetailsFragmentView()
        details.setArguments(args)
        fragmentManager.beginTransaction().replace(R.id.nav_host_fragment, details).addToBackStack(null).commit()
    }


    //checks if its a header, (first item on the recycler view is the header)
    private fun isPositionHeader(position: Int): Boolean {
        // Only position 0 is the header; every later position is a trip.
        return position == 0

    }

    /**
     * Looks up each card view once, when the holder is created, so binding can set them without
     * searching again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textViewPlace: TextView = view.findViewById(R.id.textViewPlace)
        var textViewDate: TextView = view.findViewById(R.id.textViewDate)
        var imageViewTripImage: SimpleDraweeView = view.findViewById(R.id.imageViewTripImage)
        var textViewName: TextView = view.findViewById(R.id.textViewName)
        var textViewPrice: TextView = view.findViewById(R.id.textViewPrice)
        var textViewPoints: TextView = view.findViewById(R.id.textViewPoints)
        var pointsIcon: ImageView = view.findViewById(R.id.pointsIcon)
        var textViewApplyLabel: TextView = view.findViewById(R.id.textViewApplyLabel)
        var cardView: CardView = view.findViewById(R.id.card_view)
        var textViewFeatured: TextView = view.findViewById(R.id.textViewFeatured)
        var textViewPlatinum: TextView = view.findViewById(R.id.textViewPlatinum)
        var textViewTitanium: TextView = view.findViewById(R.id.textViewTitanium)
        var textViewTitaniumSignature: TextView = view.findViewById(R.id.textViewTitaniumSignature)
    }

    /**
     * The banner layout is inflated as it is and has no views to bind.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
