/*
 * Binds the filter screen's views into a DTLFilterView. Two EditText inputs, a RecyclerView and
 * two RangeBar controls are found by id under source and stored in the target. No listeners are
 * attached, so unbind only nulls the five fields.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appyvet.materialrangebar.RangeBar;
import com.calrinex.dreamtrips_lite.R;

public final class DTLFilterView_ViewBinding implements Unbinder {

    private DTLFilterView target;

    /**
     * Each lookup throws when its id is missing or the view has another class. Source must
     * therefore hold all five ids with the expected widget types.
     */
    public DTLFilterView_ViewBinding(DTLFilterView target, View source) {
        this.target = target;

        target.searchFor = Utils.findRequiredViewAsType(source, R.id.search_for, "field 'searchFor'", EditText.class);
        target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
        target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_location, "field 'locationsRecyclerView'", RecyclerView.class);
        target.rangeBarPrice = Utils.findRequiredViewAsType(source, R.id.range_bar_price, "field 'rangeBarPrice'", RangeBar.class);
        target.rangeBarDistance = Utils.findRequiredViewAsType(source, R.id.range_bar_distance, "field 'rangeBarDistance'", RangeBar.class);
    }

    @Override
    public void unbind() {
        DTLFilterView target = this.target;
        // this.target is nulled right after this check, so only the first unbind call passes it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchFor = null;
        target.etLocation = null;
        target.locationsRecyclerView = null;
        target.rangeBarPrice = null;
        target.rangeBarDistance = null;
    }
}
