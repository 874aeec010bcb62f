/*
 * Supplies the default marker and cluster icon rendering for DTLClusterItem on a Google map,
 * passing context, map and cluster manager unchanged to DefaultClusterRenderer.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.calrinex.dreamtrips_lite.models.dtl.DTLClusterItem

internal class MyClusterManagerRenderer(
    context: Context, map: GoogleMap,
    clusterManager: ClusterManager<DTLClusterItem>
) : DefaultClusterRenderer<DTLClusterItem>(
    context, map,
    clusterManager
)
