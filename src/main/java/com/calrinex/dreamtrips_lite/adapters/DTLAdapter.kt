/*
 * Lists merchants as cards with name, categories, distance from the user, price, open or closed
 * status and a points badge, and passes card taps to the onClick callback. Callers push a whole
 * new list together with the user's location through submitData, which replaces the stored items
 * and redraws every row. Each bind then derives that row's values from its merchant and the stored
 * location, handing distance, status and price text to DTLUtils.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.DTLUtils
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.utils.ImageLoader

import timber.log.Timber

class DTLAdapter(
    private val onClick: (dtl:Merchant) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "DTLAdapter"
    private val dtls = mutableListOf<Merchant>()
    /**
     * Location used for every row's distance; replaced on each submitData, and until then a blank
     * Location object.
     */
    private var myLocation : Location = Location("my")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_dtl, parent, false)
        return MyViewHolder(view)
    }

    private fun getItem(position: Int): Merchant {
        return dtls[position]
    }

    override fun getItemCount(): Int {
        return dtls.size
    }

    /**
     * Clears before adding so old and new items never mix; notifyDataSetChanged rebinds every row,
     * so distances also follow the new location.
     */
    fun submitData(data: List<Merchant>, location: Location) {
        myLocation = location
        dtls.clear()
        dtls.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (holder is MyViewHolder) {
            val dtl = getItem(position)
            // Built from the merchant's coordinates so DTLUtils.distance can compare it with
            // myLocation.
            val location = Location("dtl")
            location.latitude = dtl.coordinates.lat.toDouble()
            location.longitude = dtl.coordinates.lng.toDouble()

            // Only the first image is loaded; an empty images list makes get(0) throw, which the
            // catch logs, leaving the logo view unchanged.
            try {
                if (dtl.images != null) {
                    if (dtl.images?.get(0)?.url != null)
                        ImageLoader.loadProfilePicUrl(
                            context,
                            dtl.images?.get(0)?.url!!,
                            holder.dtlLogo,
                            R.dimen.dtl_list_img_radius_min
                        )
                }
            } catch (e: Exception) {
                Timber.tag(TAG).v(e)
                e.printStackTrace()
            }

            // joinToString uses its default ", " separator, so categories Cafe and Bar read "Cafe,
            // Bar"; a null categories list throws here.
            val categories = dtl.categories!!.joinToString { it.name }
            val myDistance = DTLUtils.distance(context, location, myLocation)

            holder.dtlName.text = dtl.display_name
            holder.dtlDescription.text = categories
            holder.dtlDistance.text = myDistance
            val status = DTLUtils.checkStatus(context, dtl)
            // The status text is matched against the localized open and closed strings; any other
            // value leaves the text color as it was from the view's previous use.
            when(status.toString()){
                context.getString(R.string.open) -> {
                    holder.dtlStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                }
                context.getString(R.string.closed) -> {
                    holder.dtlStatus.setTextColor(ContextCompat.getColor(context, R.color.btn_red))

                }
            }
            holder.dtlPrice.text = DTLUtils.checkPrice(dtl.budget)
            holder.dtlStatus.text = status

            // Shown when any offer's type contains "points"; a null offers list, null offers and
            // null types all count as no match.
            holder.dtlPoints.visibility =
                if((dtl.offers?.any { it?.type?.contains("points") == true } ?: false)) View.VISIBLE else View.GONE

            holder.dtlCardView.setOnClickListener { view ->
                Timber.tag("DTLCalls").v("DTL ID (from List): ${dtl.id}")
                onClick(dtl)
            }

        }
    }
    private fun navigateAndPassDTL(dtlId: String) {

    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dtlName: TextView = view.findViewById(com.calrinex.dreamtrips.R.id.tv_dtl_name)
        var dtlDescription: TextView = view.findViewById(com.calrinex.dreamtrips.R.id.tv_dtl_description)
        var dtlLogo: ImageView = view.findViewById(com.calrinex.dreamtrips.R.id.iv_dtl_logo)
        var dtlDistance: TextView = view.findViewById(com.calrinex.dreamtrips.R.id.tv_dtl_distance)
        var dtlPrice: TextView = view.findViewById(com.calrinex.dreamtrips.R.id.tv_dtl_price)
        var dtlStatus: TextView = view.findViewById(com.calrinex.dreamtrips.R.id.tv_dtl_status)
        var dtlPoints: TextView = view.findViewById(R.id.tv_points_badge)
        var dtlCardView: CardView = view.findViewById(R.id.dtl_card_view)
    }
}
