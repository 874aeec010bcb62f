/*
 * Holds string keys naming the app's top-level sections and their sub-features, grouped by section
 * as the inline headings show.
 */
package com.calrinex.dreamtrips_lite.utils

object PermissionConstants {

  // Top Level

  const val DISCOVER = "discover"
  const val TRIPS = "trips"
  const val BENEFITS = "benefits"
  const val SETTINGS = "settings"

  // --------

  // Discover

  const val BOOK_TRAVEL = "bookTravel"

  // Book Travel - Vendor titles

  const val DT_REWARDS = "rewards"
  const val ANYTIME_ESCAPES = "anytimeEscapes"
  const val BOOK_TRIP = "bookTrip"

  /// --------

  // Trips

  const val TRIP_IMAGES = "tripImages"
}
