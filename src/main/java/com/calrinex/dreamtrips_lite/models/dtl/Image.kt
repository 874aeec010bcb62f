package com.calrinex.dreamtrips_lite.models.dtl

/***
 * Model class for images
 */
data class Image(
        val id: String?,
        val name: String?,
        val description: String?,
        val category: String?,
        val url: String?,
        val order: Int?,
        val width: Int?,
        val height: Int?
)
