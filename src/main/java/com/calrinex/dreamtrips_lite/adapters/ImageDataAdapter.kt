/*
 * Shows a list of image URIs in a RecyclerView, one Fresco SimpleDraweeView per row with a
 * progress spinner. onBindViewHolder center-crops the view, parses the row's string into a Uri and
 * hands it to setupImage. setupImage waits for the next pre-draw pass, so the view's width and
 * height are known, and then builds a resized image request. The request goes to a controller
 * whose listener shows the spinner when the load is submitted and hides it on success or on
 * failure. The list passed in must be non-null, because both getItemCount and binding force it.
 */
package com.calrinex.dreamtrips_lite.adapters

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calrinex.dreamtrips_lite.R

class ImageDataAdapter(private val mContext: Context?, private val imagesValue: List<String>?) : RecyclerView.Adapter<ImageDataAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_display_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Throws if the list was passed as null; an empty list shows no rows.
        return imagesValue!!.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.imageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        // The entry at this position must be non-null; Uri.parse turns the string into the Uri
        // that Fresco loads.
        val uri = Uri.parse(imagesValue?.get(position)!!)
        setupImage(holder.imageView, uri, holder.progressBar)
    }

    // Loads the image once the view is measured so it can be resized to the view's size
    private fun setupImage(simpleDraweeView: SimpleDraweeView, uri: Uri, progressBar: ProgressBar) {
        simpleDraweeView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the load run once per bind rather than on
                // every later draw; returning true below lets the current draw go ahead.
                simpleDraweeView.viewTreeObserver.removeOnPreDrawListener(this)
                val controllerListener = object : BaseControllerListener<ImageInfo>() {
                    override fun onSubmit(id: String?, callerContext: Any?) {
                        progressBar.visibility = View.VISIBLE
                    }

                    override fun onFailure(id: String?, throwable: Throwable?) {
                        // These callbacks arrive after the load; with no context the spinner is
                        // left as it is.
                        if (mContext == null) return
                        progressBar.visibility = View.GONE
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (mContext == null) return
                        progressBar.visibility = View.GONE
                    }
                }
                // ResizeOptions takes the measured size, so a 300x200 view asks for the image
                // decoded near 300x200 rather than at its full size.
                val request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(
                        ResizeOptions(
                            simpleDraweeView.width,
                            simpleDraweeView.height
                        )
                    )
                    .build()
                // Passing the old controller lets Fresco reuse it when the holder is rebound; the
                // cast requires the builder to return a PipelineDraweeController.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.controller)
                    .setControllerListener(controllerListener)
                    .setImageRequest(request)
                    .build() as PipelineDraweeController
                simpleDraweeView.controller = controller
                return true
            }
        })
    }

    /**
     * Holds the row's image view and spinner, looked up once per inflated row.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: SimpleDraweeView = view.findViewById(R.id.imageViewTripImageDetails)
        var progressBar: ProgressBar = view.findViewById(R.id.progressBarImage)
    }
}
