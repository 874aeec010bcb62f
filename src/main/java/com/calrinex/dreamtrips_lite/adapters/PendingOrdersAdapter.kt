/*
 * Fills a ListView with membership orders in one of two modes, chosen by whether ordersAll is
 * null. With a list, each row shows the order's title, number, billing date and total, and the
 * status views are hidden. With ordersAll null, rows come from the keys of data and also show the
 * status message mapped to each key. The message appears in green with a success icon when it
 * equals the paymentSuccessful string, and in red with an error icon otherwise. getView reuses
 * recycled rows through a holder stored in the view's tag.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.profile.PendingOrder
import com.calrinex.dreamtrips_lite.utils.LocaleHelper
import java.text.SimpleDateFormat

class PendingOrdersAdapter(ordersAll: ArrayList<PendingOrder>?, data: HashMap<PendingOrder, String>?,
                           mContext: Context?) : BaseAdapter() {
    private val mData: HashMap<PendingOrder, String>?
    private val orders: ArrayList<PendingOrder>?
    private val mKeys: Array<PendingOrder>?
    private val context: Context?

    init {
        this.mData = data
        this.orders = ordersAll
        // Copying the keys into an array gives the map's entries fixed row positions; the array is
        // built only when data is given.
        this.mKeys = if(data!=null)data.keys.toTypedArray() else null
        this.context = mContext
    }
    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(i: Int, p1: View?, parent: ViewGroup?): View {
        val view: View
        val holder: PendingOrdersItemViewHolder
        // A null convertView means a new row is inflated and its views are looked up once;
        // otherwise the holder saved at the end of an earlier call is reused.
        if (p1 == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_past_due_orders, parent, false)
            holder = PendingOrdersItemViewHolder()
            holder.orderTitle = view.findViewById(R.id.order_title)
            holder.orderNumber = view.findViewById(R.id.order_number)
            holder.orderDate = view.findViewById(R.id.order_date)
            holder.orderTotal = view.findViewById(R.id.order_total)
            holder.orderImage = view.findViewById(R.id.image_success_pay)
            holder.orderError = view.findViewById(R.id.order_error)
        } else {
            view = p1
            holder = p1.tag as PendingOrdersItemViewHolder
        }

        val currentItem: PendingOrder
        // In status mode the row's order is the key at index i, and getItem(i) is the message
        // mapped to that key.
        if(orders == null){
            currentItem = mKeys!![i]
            holder.orderError.visibility = View.VISIBLE
            holder.orderImage.visibility = View.VISIBLE
            // Any message other than the exact success text is shown as an error, including a
            // missing mapping, which prints as "null".
            if(getItem(i).toString() != context!!.resources.getString(R.string.paymentSuccessful)){
                holder.orderError.text = getItem(i).toString()
                holder.orderError.setTextColor(Color.RED)
                holder.orderImage.setImageDrawable(context!!.getDrawable(R.drawable.check_error_pilot))
            }else{
                holder.orderError.text = context!!.resources.getString(R.string.paymentSuccessful)
                holder.orderError.setTextColor(Color.GREEN)
                holder.orderImage.setImageDrawable(context!!.getDrawable(R.drawable.check_succes_pilot))
            }
        }else {
            currentItem = orders[i]
            holder.orderError.visibility = View.GONE
            holder.orderImage.visibility = View.GONE
        }

        // billingDate must be non-null and begin with text matching yyyy-MM-dd'T'HH:mm:ss, or
        // parse throws a ParseException; it is then shown as MM/dd/yyyy, with both formats using
        // the locale from LocaleHelper.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleHelper.getDefaultLocale())
        val date = simpleDateFormat.parse(currentItem.billingDate!!)
        val newFormat = SimpleDateFormat("MM/dd/yyyy", LocaleHelper.getDefaultLocale())
        val date1 = newFormat.format(date)
        val billingMessage = context!!.resources.getString(R.string.billingDate) + date1
        val orderNumber = context!!.resources.getString(R.string.orderNumber) + currentItem.orderId
        // The dollar sign is prefixed to the amount's string form, so an amount of 49.99 shows as
        // $49.99.
        val orderTotal = "$" + currentItem.amount
        holder.orderTitle.text = currentItem.membershipName
        holder.orderDate.text = billingMessage
        holder.orderNumber.text = orderNumber
        holder.orderTotal.text = orderTotal
        // Storing the holder on the view is what lets the reuse branch above read it back when
        // this row is recycled.
        view.tag = holder
        return view
    }

    override fun getItem(position: Int): Any? {
        return if(orders == null) mData!![mKeys?.get(position)] else this.orders
    }

    override fun getCount(): Int {
        // The row count follows the same mode switch as getView, and the chosen source must be
        // non-null.
        return if(orders==null) mData!!.size else orders.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Filled once when a row is inflated; its lateinit fields throw if read before that.
     */
    private class PendingOrdersItemViewHolder {
        lateinit var orderTitle: TextView
        lateinit var orderNumber: TextView
        lateinit var orderDate: TextView
        lateinit var orderTotal: TextView
        lateinit var orderError: TextView
        lateinit var orderImage: ImageView
    }
}
