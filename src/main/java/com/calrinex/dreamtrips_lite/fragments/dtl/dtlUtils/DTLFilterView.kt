/*
 * Turns user input from a search field, a location field and two range bars into updates for a
 * DTLFilterListener. The constructor binds the views and attaches every widget listener. Each
 * filter handler then replaces the held DTLFilter with a modified copy and passes that snapshot to
 * filterChanged, so the listener always gets the whole current filter. The location field is the
 * exception: it never touches the filter and forwards its raw text through searchChanged.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.appyvet.materialrangebar.RangeBar
import com.google.android.gms.maps.model.LatLng
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dtl.DTLFilter

import timber.log.Timber

class DTLFilterView(view: View, private val listener: DTLFilterListener) {

    @BindView(R.id.range_bar_distance)
    lateinit var rangeBarDistance: RangeBar
    @BindView(R.id.range_bar_price)
    lateinit var rangeBarPrice: RangeBar

    @BindView(R.id.search_for)
    lateinit var searchFor: EditText

    @BindView(R.id.recyclerView_location)
    lateinit var locationsRecyclerView: RecyclerView

    @BindView(R.id.et_location)
    lateinit var etLocation: EditText

    /**
     * Starts as the sample filter from DTLUtils and is only replaced by copies, so each update
     * builds on the previous snapshot.
     */
    private var dtlFilter: DTLFilter = DTLUtils.dtlFilterSample


    init {
        // Binding must come first: the four listener setups below read the lateinit views, which
        // throw until ButterKnife has filled them.
        ButterKnife.bind(this, view)
        searchFieldListener()
        locationSearchFieldListener()
        rangeBarPriceListener()
        rangeBarDistanceListener()
    }

    fun setLocation(latLng: LatLng) {
        dtlFilter = dtlFilter.copy(ll = "")
        val filter = this@DTLFilterView.dtlFilter
        listener.filterChanged(filter)
    }

    private fun searchFieldListener() {
        searchFor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs after every edit, deletions included, so the listener gets one
                // filterChanged per change with the full text as search.
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(search = p0.toString())
                this@DTLFilterView.listener.filterChanged(this@DTLFilterView.dtlFilter)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }


    private fun locationSearchFieldListener() {
        etLocation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only text of three or more characters is forwarded; shorter input sends nothing.
                if (s.length > 2) {
                    listener.searchChanged(s.toString())
                }
            }

        })
    }

    private fun rangeBarPriceListener() {
        rangeBarPrice.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
            override fun onRangeChangeListener(rangeBar: RangeBar, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String, rightPinValue: String) {
                // toInt throws if a pin label is not a whole number. All four copies are applied
                // before the single filterChanged call, so the listener sees min, max and both pin
                // indexes change together.
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(budget_min = leftPinValue.toInt())
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(budget_max = rightPinValue.toInt())
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(budget_minPinLocation = leftPinIndex)
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(budget_maxPinLocation = rightPinIndex)
                this@DTLFilterView.listener.filterChanged(this@DTLFilterView.dtlFilter)

            }

            override fun onTouchStarted(rangeBar: RangeBar) { }
            override fun onTouchEnded(rangeBar: RangeBar) { }
        })
    }

    private fun rangeBarDistanceListener() {
        rangeBarDistance.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
            override fun onRangeChangeListener(rangeBar: RangeBar, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String, rightPinValue: String) {
                Timber.tag("DTLCall").v("R: " + rightPinValue.toDouble() + "  RPN: " + rightPinIndex)
                // the bar shows miles, the filter radius is scaled by the mile factor
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(radius = rightPinValue.toDouble() * DTLUtils.RADIUS)
                this@DTLFilterView.dtlFilter = this@DTLFilterView.dtlFilter.copy(radiusPinLocation = rightPinIndex)
                this@DTLFilterView.listener.filterChanged(this@DTLFilterView.dtlFilter)
            }

            override fun onTouchStarted(rangeBar: RangeBar) {}
            override fun onTouchEnded(rangeBar: RangeBar) {}
        })
    }

}
