/*
 * Shows a list of DreamGiver cards as tappable rows and, on tap, copies the chosen card into the
 * shared view model's chosenPriceTier. The isSentCard flag switches the mode: for sent cards each
 * row shows the card id, and for received cards it shows the prospect's name and email and a tap
 * also opens a details dialog built on that view model. All dates pass through trimDate before
 * display or storage.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCard
import com.calrinex.dreamtrips_lite.utils.ui.CustomDialogActivatedCardDetails
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime

/**
 * The card list is nullable, but getItemCount and getItem assert it with !!, so it must be
 * non-null whenever the RecyclerView asks for items.
 */
@Suppress("DEPRECATION")
class DGCardsAdapter(
        private val mContext: Context,
        private val dreamGiverCards: List<DreamGiverCard>?,
        private val isSentCard: Boolean,
        private val viewModel: DGFragmentViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Looks up the four views of cell_dreamgiver_card once per inflated row; acemail is only
     * filled in received mode.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardId: TextView = view.findViewById(R.id.cardId)
        var cardStatus: TextView = view.findViewById(R.id.cardStatus)
        var cellDreamGiverCardLayout: ConstraintLayout = view.findViewById(R.id.cellDreamGiverCardLayout)
        var acemail: TextView = view.findViewById(R.id.a_email)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_dreamgiver_card, parent, false)

        return MyViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyViewHolder) {
            val card = getItem(position)
            holder.cardId.text = card.id
            // currentStatusDate must be non-null and parseable by Joda's DateTime.parse, otherwise
            // binding throws.
            holder.cardStatus.text = trimDate(card.currentStatusDate!!)

            // In received mode the card id set above is replaced by the prospect's name. Rows are
            // recycled, so the else branch must hide and clear the email left over from an earlier
            // binding.
            if (!isSentCard) {
                if (card.prospect != null) {
                    holder.cardId.text = card.prospect!!.firstName!! + " " + card.prospect!!.lastName!!
                    holder.acemail.visibility = View.VISIBLE
                    holder.acemail.text = card.prospect!!.email!!
                } else {
                    holder.cardId.text = mContext.getText(R.string.not_available)
                    holder.acemail.visibility = View.GONE
                    holder.acemail.text = ""
                }
            }

            // The view model is filled first, so it already holds this card's fields when the
            // dialog that takes it is created.
            holder.cellDreamGiverCardLayout.setOnClickListener {
                chosenCardDetails(card)

                if (!isSentCard) {

                    val popup = CustomDialogActivatedCardDetails(mContext,viewModel)
                    popup.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    popup.show()

                }

            }
        }


    }

    fun chosenCardDetails(dgCard: DreamGiverCard) {
        // Concatenating with "" turns a null field into the text "null" rather than failing.
        viewModel.chosenPriceTier.cardID = "" + dgCard.id
        viewModel.chosenPriceTier.cardStatus = "" + dgCard.cardStatus
        viewModel.chosenPriceTier.cardSentDate = "" + trimDate(dgCard.currentStatusDate!!)

        // Without a prospect, the sent-to and activation fields stay empty.
        viewModel.chosenPriceTier.apply { cardSentTo = null; cardActivatedDate = null; activatedBy = null; activatedBy_email = null; activatedBy_phone = null }
        if (dgCard.prospect != null) {
            viewModel.chosenPriceTier.cardSentTo = "" + dgCard.prospect!!.firstName
            viewModel.chosenPriceTier.cardActivatedDate = "" + trimDate(dgCard.prospect!!.createdDate!!)
            // A missing first or last name likewise shows up as "null" inside the full name.
            viewModel.chosenPriceTier.activatedBy = dgCard.prospect!!.firstName.toString() + " " + dgCard.prospect!!.lastName
            viewModel.chosenPriceTier.activatedBy_email = "" + dgCard.prospect!!.email
            viewModel.chosenPriceTier.activatedBy_phone = "" + dgCard.prospect!!.phone


        }


    }

    // Shifts the parsed timestamp back six hours and formats it for display
    @SuppressLint("SimpleDateFormat", "WeekBasedYear")
    private fun trimDate(date: String): String {
        // toLocalDateTime keeps the clock fields and drops the zone, so the six hours come off the
        // wall-clock time as written.
        val time = DateTime.parse(date)
        // LocalDateTime.toString prints millis, which matches this parse pattern.
        val newTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(time.toLocalDateTime().minusHours(6).toString())
        // Example: 14:30 becomes 08:30 and prints as 08:30 AM, while 03:15 rolls back to 09:15 PM
        // on the previous day.
        return SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault()).format(newTime)
    }

    override fun getItemCount(): Int {

        // A null list makes this throw.
        return dreamGiverCards!!.size
    }

    private fun getItem(position: Int): DreamGiverCard {

        return dreamGiverCards!![position]
    }

}
