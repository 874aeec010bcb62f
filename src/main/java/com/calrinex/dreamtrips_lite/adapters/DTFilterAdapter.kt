/*
 * Shows one checkbox row per region and keeps the chosen region ids in the shared view model's
 * list, next to its select-all flag and a select-all checkbox found in the surrounding screen.
 * Binding a row derives its checked state from that flag and list. Clicking a row edits the list
 * and sets the select-all checkbox and flag whenever the list covers every region. Both lists must
 * be non-null, since they are dereferenced with !!.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.dreamtrips.DTFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamtrips.Region

class DTFilterAdapter(
    private val mContext: Context?,
    private val filterItemList: List<Region>?,
    private val dTFragmentViewModel: DTFragmentViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bound by ButterKnife from the parent's root view in each onCreateViewHolder, so it must be
     * reachable there before any row click reads it.
     */
    @BindView(R.id.checkBoxSelectAllRegion)
    lateinit var checkBoxSelectAllRegion: CheckBox

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        ButterKnife.bind(this, parent.rootView)
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.cell_region, parent, false)
        return ViewHolder(view)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val regionItem = getItem(position)
        val itemView = holder.itemView
        // A new holder wraps the recycled view instead of casting, so the findViewById lookups run
        // again on every bind.
        val myHolder = ViewHolder(itemView)
        myHolder.textViewAttributeCaption.text = regionItem.name

        // While all regions are selected, binding rebuilds the id list from every region.
        if (dTFragmentViewModel.allRegionsSelected) {
            clearRegionsList()
            myHolder.checkBox.isChecked = true
            for (region in filterItemList!!)
                dTFragmentViewModel.viewModelRegions!!.add(region.id!!)
        } else {
            // A list size different from the region count means a partial selection, so each row
            // shows whether its own id is present.
            if (dTFragmentViewModel.viewModelRegions!!.size != filterItemList!!.size) {
                myHolder.checkBox.isChecked =
                    dTFragmentViewModel.viewModelRegions!!.contains(regionItem.id)
            } else if (!dTFragmentViewModel.allRegionsSelected) {
                // A full list with the flag off means select-all was just cleared: row 0 empties
                // the list, so later rows see size 0 and take the membership branch above, all
                // unchecked. With 4 regions and 4 ids, row 0 clears and rows 1 to 3 show
                // unchecked.
                if (position == 0)
                    clearRegionsList()
                myHolder.checkBox.isChecked = false
            }
        }

        myHolder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The click has already toggled this row's checkbox; any manual change first drops
                // the select-all state.
                if (checkBoxSelectAllRegion.isChecked) {
                    checkBoxSelectAllRegion.isChecked = false
                    dTFragmentViewModel.allRegionsSelected = false
                }
                if (!dTFragmentViewModel.viewModelRegions!!
                        .contains(regionItem.id!!) && myHolder.checkBox.isChecked
                )
                    dTFragmentViewModel.viewModelRegions!!.add(regionItem.id!!)
                else
                    dTFragmentViewModel.viewModelRegions!!.remove(regionItem.id!!)

                // Adding the last missing id restores select-all, e.g. 3 of 4 ids plus this one
                // gives size 4.
                if (dTFragmentViewModel.viewModelRegions!!.size == filterItemList!!.size) {
                    checkBoxSelectAllRegion.isChecked = true
                    dTFragmentViewModel.allRegionsSelected = true
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return filterItemList!!.size
    }

    private fun getItem(position: Int): Region {
        return filterItemList!![position]
    }

    private fun clearRegionsList() {
        dTFragmentViewModel.viewModelRegions!!.clear()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var textViewAttributeCaption: TextView

        var checkBox: CheckBox

        init {
            textViewAttributeCaption = view.findViewById(R.id.textViewAttributeCaption)
            checkBox = view.findViewById(R.id.checkBox)
        }
    }

}
