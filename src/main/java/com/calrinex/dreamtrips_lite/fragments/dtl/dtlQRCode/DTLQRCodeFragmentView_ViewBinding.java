/*
 * Wires a QR-code screen's widgets into a DTLQRCodeFragmentView: the constructor finds a camera
 * SurfaceView, a result TextView, two text labels and an ImageView under source, casts each to its
 * declared type and stores it in the target's field, and unbind nulls those fields.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class DTLQRCodeFragmentView_ViewBinding implements Unbinder {

    private DTLQRCodeFragmentView target;

    /**
     * Each lookup throws when source has no view with that id or the view has another class, so
     * construction stops at the first missing view and leaves the earlier fields set.
     */
    public DTLQRCodeFragmentView_ViewBinding(DTLQRCodeFragmentView target, View source) {
        this.target = target;

        target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", SurfaceView.class);
        target.textScanResult = Utils.findRequiredViewAsType(source, R.id.textScanResult, "field 'textScanResult'", TextView.class);
        target.dtlAddress = Utils.findRequiredViewAsType(source, R.id.tv_dtl_address, "field 'dtlAddress'", TextView.class);
        // This id comes from the com.calrinex.dreamtrips R class, not this package's R, so
        // source must contain a view with that id.
        target.dtlName = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips.R.id.tv_dtl_name, "field 'dtlName'", TextView.class);
        target.dtlIcon = Utils.findRequiredViewAsType(source, R.id.dtl_icon, "field 'dtlIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DTLQRCodeFragmentView target = this.target;
        // Because this.target is cleared below, a second unbind call throws here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cameraSurfaceView = null;
        target.textScanResult = null;
        target.dtlAddress = null;
        target.dtlName = null;
        target.dtlIcon = null;
    }
}
