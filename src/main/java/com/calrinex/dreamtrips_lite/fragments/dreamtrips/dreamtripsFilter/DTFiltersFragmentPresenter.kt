/*
 * Drives the filter screen. It builds its own model wired back to itself and sends fetched regions
 * on to the view. For dates, each picked value is checked strictly against the opposite bound; an
 * invalid pick is replaced by that bound. The result is then stored in the filter object and shown
 * in the given text view. Navigation swaps the host container to DTFragmentView.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter

import android.content.Context
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.fourmob.datetimepicker.date.DatePickerDialog
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentView
import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.Region
import com.calrinex.dreamtrips_lite.utils.DateTimeUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DTFiltersFragmentPresenter(private val dTFiltersFragmentView: DTFiltersFragmentContract.View): DTFiltersFragmentContract.Presenter {
    
    private var context: Context? = null
    /**
     * Built with this presenter, so the model's success callback arrives in
     * passRegionsListToPresenter.
     */
    private val dTFiltersFragmentModel = DTFiltersFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        dTFiltersFragmentModel.setUpModel(context)
    }

    /**
     * Handles start date validation */
    override fun validateStartDate(selectedStartDate: Calendar, endDateCalendar: Date): Boolean {
        // The comparison is strict, so a start equal to the end down to the millisecond is
        // rejected.
        return selectedStartDate.timeInMillis < endDateCalendar.time
    }

    /**
     * Handles end date validation */
    override fun validateEndDate(selectedEndDate: Calendar, startDateCalendar: Date): Boolean {
        return selectedEndDate.timeInMillis > startDateCalendar.time
    }

    /**
     * Returns maximum year for date picker */
    override fun getMaxYear(datePickerDialog: DatePickerDialog, tripStartYear: Int): Int {
        // The limit is tripStartYear + 5 unless the dialog's own maxYear is lower. For example, if
        // maxYear is only 3 above tripStartYear, maxYear is returned.
        val maxAllowedYear = tripStartYear + 5
        return if (maxAllowedYear <= datePickerDialog.maxYear) {
            maxAllowedYear
        } else {
            datePickerDialog.maxYear
        }
    }

    /**
     * Processes start date of selected filters */
    override fun processStartDate(calendar: Calendar, endDateCalendar: Date, dreamtripsFilterObject: DreamtripsFilterObject, textViewStart: TextView) {
        // Example: the end is the 10th and the user picks the 12th. Validation fails, so the start
        // becomes the 10th, the same day as the end.
        var requiredDate = endDateCalendar

        if (validateStartDate(calendar, endDateCalendar)) {
            requiredDate = calendar.time
        }

        dreamtripsFilterObject.startDate = requiredDate
        textViewStart.text = DateTimeUtils.convertDateForFilters(requiredDate)
    }

    /**
     * Processes end date of selected filters */
    override fun processEndDate(calendar: Calendar, startDateCalendar: Date, dreamtripsFilterObject: DreamtripsFilterObject, textViewEnd: TextView) {
        // This mirrors processStartDate. A pick on or before the start falls back to the start
        // date itself.
        var requiredDate = startDateCalendar

        if (validateEndDate(calendar, startDateCalendar)) {
            requiredDate = calendar.time
        }

        dreamtripsFilterObject.endDate = requiredDate
        textViewEnd.text = DateTimeUtils.convertDateForFilters(requiredDate)
    }

    /**
     * Replaces the current fragment with the DreamTrips fragment **/
    override fun navigateAndPassObject(fragmentManager: FragmentManager) {
        // No addToBackStack call is made, so this transaction leaves no back-stack entry.
        fragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, DTFragmentView())
            .commit()
    }

    /**
     * Delegates the getRegions API call to the DTFilters model **/
    override fun makeGetRegionsApiCall(context: Context) {
        dTFiltersFragmentModel.getDreamTripsRegions(context)
    }

    /**
     * Passes the retrieved regions to the view **/
    override fun passRegionsListToPresenter(regionList: ArrayList<Region>) {
        // This runs on the main thread, because the model observes on
        // AndroidSchedulers.mainThread().
        dTFiltersFragmentView.instantiateAndPopulateRecyclerView(regionList)
    }
}
