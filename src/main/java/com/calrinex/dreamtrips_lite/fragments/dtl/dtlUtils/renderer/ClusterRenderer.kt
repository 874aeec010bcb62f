/*
 * Draws map markers for DTLClusterItem objects through the clustering library's default renderer.
 * A single item gets its own icon and title, while any group of more than three is drawn as a
 * cluster in one fixed green. The constructor sets up an IconGenerator whose content is a padded,
 * square ImageView sized from dimension resources.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils.renderer

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dtl.DTLClusterItem

class ClusterRenderer(context: Context, googleMap: GoogleMap?, clusterManager: ClusterManager<DTLClusterItem>) : DefaultClusterRenderer<DTLClusterItem>(context, googleMap, clusterManager) {
    private val iconGenerator: IconGenerator
    private val imageView: ImageView
    private val markerWidth: Int
    private val markerHeight: Int
    private var icon = 0
    override fun onBeforeClusterItemRendered(item: DTLClusterItem, markerOptions: MarkerOptions) {
        // Runs before the library adds each single marker, so the marker shows the item's own icon
        // and title.
        markerOptions.icon(item.icon).title(item.getTitle())
    }

    // Only groups of more than three markers are drawn as a cluster
    override fun shouldRenderAsCluster(cluster: Cluster<DTLClusterItem>): Boolean {
        return cluster.getSize() > 3
    }

    override fun getColor(clusterSize: Int): Int {
        // The same color is returned for every cluster size, so clusters are never shaded by how
        // many items they hold.
        return Color.rgb(45, 175, 105)
    }

    /**
     * Uses the application context so the generator and view don't hold on to the Activity.
     */
    init {
        iconGenerator = IconGenerator(context.getApplicationContext())
        imageView = ImageView(context.getApplicationContext())
        markerWidth = context.getResources().getDimension(R.dimen.custom_marker_image).toInt()
        // Width and height read the same dimension, so the image view is square.
        markerHeight = context.getResources().getDimension(R.dimen.custom_marker_image).toInt()
        imageView.setLayoutParams(ViewGroup.LayoutParams(markerWidth, markerHeight))
        val padding = context.getResources().getDimension(R.dimen.custom_marker_padding).toInt()
        imageView.setPadding(padding, padding, padding, padding)
        iconGenerator.setContentView(imageView)
    }
}
