// Stand-in for the date picker library's DatePickerDialog, which is built on the old support library and does not load
// with AndroidX: a dialog with a platform DatePicker and a Done button that hands the picked date to the listener.
package com.fourmob.datetimepicker.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null
    private val calendar: Calendar = Calendar.getInstance()
    var minYear = 1902
        private set
    var maxYear = 2037
        private set
    var datePicker: DatePicker? = null
        private set

    fun setYearRange(minYear: Int, maxYear: Int) {
        require(maxYear > minYear) { "Year end must be larger than year start" }
        this.minYear = minYear
        this.maxYear = maxYear
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val picker = DatePicker(context).apply {
            minDate = Calendar.getInstance().apply { set(minYear, Calendar.JANUARY, 1) }.timeInMillis
            maxDate = Calendar.getInstance().apply { set(maxYear, Calendar.DECEMBER, 31) }.timeInMillis
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        datePicker = picker
        val done = Button(context).apply {
            text = context.getString(android.R.string.ok)
            setOnClickListener {
                listener?.onDateSet(this@DatePickerDialog, picker.year, picker.month, picker.dayOfMonth)
                dismiss()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(picker)
            addView(done)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, month: Int, day: Int, vibrate: Boolean): DatePickerDialog =
            DatePickerDialog().apply {
                this.listener = listener
                calendar.set(year, month, day)
            }
    }
}
