/*
 * Defines the MVP contract for the DreamTrips filter screen. The presenter asks the model for
 * regions, the model returns the list through passRegionsListToPresenter, and the presenter
 * forwards it to the view to fill its recycler view. The presenter also keeps the chosen start and
 * end dates consistent with each other and limits the picker's year range.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter

import android.content.Context
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.fourmob.datetimepicker.date.DatePickerDialog
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.Region

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

interface DTFiltersFragmentContract {

    interface Model: BaseModel<Presenter> {
        fun getDreamTripsRegions(context: Context)
    }

    interface View: BaseView<Presenter> {
        fun instantiateAndPopulateRecyclerView(regionList: ArrayList<Region>?)
    }

    interface Presenter: BasePresenter{
        /**
         * The Date argument is the opposite bound of the range. The presenter accepts the chosen
         * Calendar only when it lies strictly on the correct side of that bound.
         */
        fun processEndDate(calendar: Calendar, startDateCalendar: Date, dreamtripsFilterObject: DreamtripsFilterObject, textViewEnd: TextView)
        fun processStartDate(calendar: Calendar, endDateCalendar: Date, dreamtripsFilterObject: DreamtripsFilterObject, textViewStart: TextView)
        fun getMaxYear(datePickerDialog: DatePickerDialog, tripStartYear: Int): Int
        fun validateStartDate(selectedStartDate: Calendar, endDateCalendar: Date): Boolean
        fun validateEndDate(selectedEndDate: Calendar, startDateCalendar: Date): Boolean
        fun navigateAndPassObject(fragmentManager: FragmentManager)
        fun makeGetRegionsApiCall(context: Context)
        /**
         * The model calls this on the presenter once a region list has been fetched.
         */
        fun passRegionsListToPresenter(regionList: ArrayList<Region>)
    }

}
