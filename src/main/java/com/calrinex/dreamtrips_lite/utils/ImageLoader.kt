/*
 * Wraps Glide in static helpers that load a URL or drawable resource into an ImageView. The
 * URL-based helpers pass through loadUrl, which center-crops and uses one drawable as both
 * placeholder and error image. It adds rounded corners only when the radius is positive. Each
 * public helper picks a fixed placeholder drawable.
 */
package com.calrinex.dreamtrips_lite.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calrinex.dreamtrips_lite.R
import timber.log.Timber

class ImageLoader {

    companion object {
        private val TAG = "ImageLoader"

        private fun loadUrl(context: Context, pictureToLoad: String, imageView: ImageView, defaultImage: Int, roundedRadius: Int) {
            var options = RequestOptions()
            // A radius of 0 or less leaves the options empty, so only the plain centerCrop
            // applies.
            if(roundedRadius > 0) {
                options = options.transform(CenterCrop(), RoundedCorners(roundedRadius))
            }
            Glide.with(context)
                    .load(pictureToLoad)
                    .centerCrop()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .apply(options)
                    .into(imageView)
        }

        /**
         * Exceptions thrown while building the request are caught and printed, including an
         * unknown resource id from ContextCompat.getDrawable.
         */
        fun loadDrawable(context: Context, drawable: Int, imageView: ImageView) {
            try {
                Glide.with(context)
                        .load(ContextCompat.getDrawable(context, drawable))
                        .into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sets no placeholder or error image, so the view shows whatever Glide leaves while
         * loading or after a failure.
         */
        fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context)
                    .load(url)
                    .into(imageView)
        }

        /**
         * Uses the avatar placeholder with no rounding.
         */
        fun loadCoverPicUrl(context: Context, url: String, imageView: ImageView) {
            loadUrl(context, url, imageView, R.drawable.ic_avatar_placeholder, 0)
        }

        fun loadProfilePicUrl(context: Context, url: String, imageView: ImageView) {
            loadUrl(context, url, imageView, R.drawable.ic_trip_image_placeholder, 0)
        }

        /**
         * Only errors thrown while setting up the request are caught here. In that case the view
         * is hidden. Load failures reported later by Glide show the trip-image placeholder
         * instead.
         */
        fun loadProfilePicUrl(context: Context, url: String, imageView: ImageView, radius: Int) {
            try {
                loadUrl(context, url, imageView, R.drawable.ic_trip_image_placeholder, radius)
            } catch(e: Throwable) {
                Timber.tag(TAG).e(e)
                imageView.visibility = View.GONE
            }

        }
    }

}
