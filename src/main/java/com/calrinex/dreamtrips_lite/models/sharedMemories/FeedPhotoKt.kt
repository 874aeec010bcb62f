/*
 * Compiled to the JVM class FeedPhotoKt; isPhoto returns true when type equals "Photo" ignoring
 * case, so "PHOTO" also matches.
 */
@file:JvmName("FeedPhotoKt")

package com.calrinex.dreamtrips_lite.models.sharedMemories

fun FeedPhoto.isPhoto(): Boolean = type.equals("Photo", ignoreCase = true)
