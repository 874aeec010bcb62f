/*
 * Runs the trip filter screen, which edits a filter object held in an activity-scoped
 * DTFragmentViewModel so the trips screen can read the same instance. onCreateView binds the
 * views, fetches that view model and fills the controls from it, then asks the presenter to load
 * regions; the list comes back through instantiateAndPopulateRecyclerView. Checkbox, range bar and
 * date picker handlers write straight into the shared filter object, with date checks delegated to
 * the presenter. Apply and reset both update that state and then let the presenter navigate with
 * it.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.appyvet.materialrangebar.RangeBar
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.adapters.DTFilterAdapter
import com.calrinex.dreamtrips_lite.baseClasses.BaseFragment
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.Region
import com.calrinex.dreamtrips_lite.utils.DateTimeUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DTFiltersFragmentView : BaseFragment(), DTFiltersFragmentContract.View, DatePickerDialog.OnDateSetListener {
    /**
     * START and END are used as the date dialog's fragment tag, so onDateSet can tell from the
     * dialog's tag which date was picked.
     */
    val START: String = "start"
    val END: String = "end"

    /**
     * Built with this view at construction time; setPresenter can swap it out later.
     */
    private var dTFiltersFragmentPresenter: DTFiltersFragmentContract.Presenter =
        DTFiltersFragmentPresenter(this)

    @BindView(R.id.checkRecent)
    lateinit var checkRecent: CheckBox

    @BindView(R.id.checkSoldout)
    lateinit var checkSoldout: CheckBox

    @BindView(R.id.rangeBarDay)
    lateinit var rangeBarDay: RangeBar

    @BindView(R.id.rangeBarPrice)
    lateinit var rangeBarPrice: RangeBar

    @BindView(R.id.textViewStartDate)
    internal lateinit var textViewStart: TextView

    @BindView(R.id.textViewEndDate)
    internal lateinit var textViewEnd: TextView

    @BindView(R.id.regionsRecyclerView)
    lateinit var regionsRecyclerView: RecyclerView

    @BindView(R.id.checkBoxSelectAllRegion)
    lateinit var checkBoxSelectAllRegion: CheckBox

    /**
     * Default dates set in setUpUi: today and one year later. A filter date equal to one of these
     * counts as not chosen in applyFilter.
     */
    var startDateCalendar: Date? = null
    var endDateCalendar: Date? = null
    /**
     * Replaced with a new adapter each time regionAdapterInstantiation runs, rather than being
     * updated in place.
     */
    private var adapterDT: DTFilterAdapter? = null

    /**
     * Region list from the last load. It stays null until regions arrive, so an adapter built
     * earlier gets null.
     */
    var mRegionList: ArrayList<Region>? = null

    private var dFViewModel: DTFragmentViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_filters, container, false)
        ButterKnife.bind(this, view)

        // The view model comes from the activity, not this fragment, so filter state survives as
        // long as the activity does. Without an attached activity the screen cannot work, so it
        // throws.
        val model = activity?.let {
            ViewModelProvider(it)[DTFragmentViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        dFViewModel = model

        // Needs dFViewModel already set, since setUpUi dereferences it with !!.
        setUpUi()

        dTFiltersFragmentPresenter.makeGetRegionsApiCall(context!!)

        checkBoxSelectAllRegion.isChecked = dFViewModel!!.allRegionsSelected

        return view
    }

    /**
     * Fills the controls from the stored filter. Date labels show the stored date, or the defaults
     * when it is null.
     */
    private fun setUpUi() {
        startDateCalendar = Calendar.getInstance().time
        endDateCalendar = Calendar.getInstance().time
        // Date.year counts years from 1900, so adding one moves the end default to the same day
        // and time one year after the start default.
        endDateCalendar!!.year = (startDateCalendar!!.year + 1)

        checkSoldout.isChecked = dFViewModel!!.dreamtripsFilterObject.getShowSoldOut()
        checkRecent.isChecked = dFViewModel!!.dreamtripsFilterObject.getShowRecentlyAdded()
        if (dFViewModel!!.dreamtripsFilterObject.endDate == null)
            textViewEnd.text = DateTimeUtils.convertDateForFilters(endDateCalendar)
        else
            textViewEnd.text =
                DateTimeUtils.convertDateForFilters(dFViewModel!!.dreamtripsFilterObject.endDate)
        if (dFViewModel!!.dreamtripsFilterObject.startDate == null)
            textViewStart.text = DateTimeUtils.convertDateForFilters(startDateCalendar)
        else
            textViewStart.text =
                DateTimeUtils.convertDateForFilters(dFViewModel!!.dreamtripsFilterObject.startDate)

        // Each range bar stores both the pin labels, parsed as the filter bounds, and the pin
        // indices, used only to restore the bar's position. A label that does not parse as a
        // number throws.
        rangeBarDay.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
            override fun onTouchStarted(rangeBar: RangeBar) {
            }

            override fun onTouchEnded(rangeBar: RangeBar) {
            }

            override fun onRangeChangeListener(
                rangeBar: RangeBar,
                leftPinIndex: Int,
                rightPinIndex: Int,
                leftPinValue: String,
                rightPinValue: String
            ) {
                dFViewModel!!.dreamtripsFilterObject.minNights = leftPinValue.toInt()
                dFViewModel!!.dreamtripsFilterObject.maxNights = rightPinValue.toInt()
                dFViewModel!!.dreamtripsFilterObject.minNightsPinLocation = leftPinIndex
                dFViewModel!!.dreamtripsFilterObject.maxNightsPinLocation = rightPinIndex
            }
        })

        rangeBarPrice.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
            override fun onTouchStarted(rangeBar: RangeBar) {
            }

            override fun onTouchEnded(rangeBar: RangeBar) {
            }

            override fun onRangeChangeListener(
                rangeBar: RangeBar,
                leftPinIndex: Int,
                rightPinIndex: Int,
                leftPinValue: String,
                rightPinValue: String
            ) {
                dFViewModel!!.dreamtripsFilterObject.minPrice = leftPinValue.toDouble()
                dFViewModel!!.dreamtripsFilterObject.maxPrice = rightPinValue.toDouble()
                dFViewModel!!.dreamtripsFilterObject.minPricePinLocation = leftPinIndex
                dFViewModel!!.dreamtripsFilterObject.maxPricePinLocation = rightPinIndex
            }
        })

        // Pins are restored from the saved indices, not the values, after the listeners are
        // attached.
        var index = dFViewModel!!.dreamtripsFilterObject.minNightsPinLocation
        rangeBarDay.setRangePinsByIndices(
            index,
            dFViewModel!!.dreamtripsFilterObject.maxNightsPinLocation
        )
        index = dFViewModel!!.dreamtripsFilterObject.minPricePinLocation
        rangeBarPrice.setRangePinsByIndices(
            index,
            dFViewModel!!.dreamtripsFilterObject.maxPricePinLocation
        )
    }

    @OnClick(R.id.buttonApplyFilters)
    fun applyFilter() {
        // Dates still at their defaults are not applied as filters
        if (dFViewModel!!.dreamtripsFilterObject
                .startDate == startDateCalendar
        ) dFViewModel!!.dreamtripsFilterObject.startDate = null
        if (dFViewModel!!.dreamtripsFilterObject
                .endDate == endDateCalendar
        ) dFViewModel!!.dreamtripsFilterObject.endDate = null

        // The cached trips are cleared so the trips screen does not keep results from the previous
        // filter.
        clearTripsList()
        dFViewModel!!.dreamtripsFilterObject.isDefault = false
        dTFiltersFragmentPresenter.navigateAndPassObject(fragmentManager!!)
    }

    @OnClick(R.id.buttonReset)
    fun resetFilter() {
        // A fresh filter object replaces the old one; setting isDefault to true marks it as
        // unfiltered. The !! on viewModelRegions and tripsList throws if either list was never
        // created.
        dFViewModel!!.dreamtripsFilterObject = DreamtripsFilterObject()
        dFViewModel!!.dreamtripsFilterObject.isDefault = true
        dFViewModel!!.allRegionsSelected = true
        dFViewModel!!.viewModelRegions!!.clear()
        dFViewModel!!.tripsList!!.clear()

        dTFiltersFragmentPresenter.navigateAndPassObject(fragmentManager!!)
    }

    @OnClick(R.id.checkSoldout)
    fun checkSoldOut() {
        dFViewModel!!.dreamtripsFilterObject.setShowSoldOut(checkSoldout.isChecked)
    }

    @OnClick(R.id.checkRecent)
    fun checkRecent() {
        dFViewModel!!.dreamtripsFilterObject.setShowRecentlyAdded(checkRecent.isChecked)
    }

    @OnClick(R.id.linearRegions)
    fun showRegions() {
        // Any state other than GONE, INVISIBLE included, switches to GONE.
        if (regionsRecyclerView.visibility == View.GONE) regionsRecyclerView.visibility =
            View.VISIBLE
        else regionsRecyclerView.visibility = View.GONE
    }

    @OnClick(R.id.checkBoxSelectAllRegion)
    fun selectAllRegions() {
        // Rebuilding the adapter makes every row redraw against the new allRegionsSelected flag,
        // which the adapter can read from the view model it is given.
        dFViewModel!!.allRegionsSelected = checkBoxSelectAllRegion.isChecked
        regionAdapterInstantiation()
    }

    override fun setPresenter(presenter: DTFiltersFragmentContract.Presenter) {
        this.dTFiltersFragmentPresenter = presenter
    }


    @OnClick(R.id.lnearlayout_end)
    internal fun onEndClick() {
        showDatePickerDialog(END)
    }

    @OnClick(R.id.linearlayout_start)
    internal fun onStartClick() {
        showDatePickerDialog(START)
    }

    /**
     * The picker opens on the stored date for that end, or on its default. Its year range runs
     * from the current year to a maximum the presenter works out.
     */
    private fun showDatePickerDialog(tag: String) {

        val calendar = Calendar.getInstance()

        if (tag == END) {
            when {
                dFViewModel!!.dreamtripsFilterObject
                    .endDate != null -> calendar.time =
                    dFViewModel!!.dreamtripsFilterObject.endDate
                else -> calendar.time = endDateCalendar
            }
        } else {
            when {
                dFViewModel!!.dreamtripsFilterObject
                    .startDate != null -> calendar.time =
                    dFViewModel!!.dreamtripsFilterObject.startDate
                else -> calendar.time = startDateCalendar
            }
        }

        val minYear = Calendar.getInstance().get(Calendar.YEAR)
        val maxYear: Int

        val datePickerDialog =
            DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false
            )
        maxYear = dTFiltersFragmentPresenter.getMaxYear(datePickerDialog, minYear)
        datePickerDialog.setYearRange(minYear, maxYear)
        // The tag passed here is what onDateSet later reads back as view.tag.
        datePickerDialog.show(fragmentManager!!, tag)
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val time = view.tag
        // Calendar.getInstance keeps the current time of day, and only year, month (zero-based)
        // and day are replaced.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // An end date is handed over with the chosen start date, and a start date with the chosen
        // end date; either falls back to its default when none was chosen.
        if (time == END) {
            // The presenter gets the picked end date, the filter and its label, and decides what
            // to store and show.
            dTFiltersFragmentPresenter.processEndDate(
                calendar,
                dFViewModel!!.dreamtripsFilterObject.startDate ?: startDateCalendar!!,
                dFViewModel!!.dreamtripsFilterObject,
                textViewEnd
            )

        } else {
            dTFiltersFragmentPresenter.processStartDate(
                calendar,
                dFViewModel!!.dreamtripsFilterObject.endDate ?: endDateCalendar!!,
                dFViewModel!!.dreamtripsFilterObject,
                textViewStart
            )
        }
    }

    /**
     * Runs when the region list arrives. It does nothing if the fragment's view is gone by then. A
     * null list throws at the !!, an empty list hides the region section, and any other list gets
     * a vertical layout and a new adapter.
     */
    override fun instantiateAndPopulateRecyclerView(regionList: ArrayList<Region>?) {
        if (view != null) {

            mRegionList = regionList

            if (!regionList!!.isEmpty()) {
                regionsRecyclerView.visibility = View.VISIBLE

                regionsRecyclerView.layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                regionAdapterInstantiation()

            } else {
                regionsRecyclerView.visibility = View.GONE
            }

        }
    }

    /**
     * The adapter gets the view model along with the list, so region choices can be read and
     * written in the shared state.
     */
    private fun regionAdapterInstantiation() {
        adapterDT = DTFilterAdapter(context!!, mRegionList, dFViewModel!!)
        regionsRecyclerView.adapter = adapterDT
        adapterDT!!.notifyDataSetChanged()
    }

    private fun clearTripsList() {
        dFViewModel!!.tripsList!!.clear()
    }
}
