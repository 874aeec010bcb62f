package com.calrinex.dreamtrips_lite.db

import androidx.room.TypeConverter

import java.time.Instant

/**
 * Converts between an Instant and the long holding its milliseconds since the epoch
 * (January 1, 1970, midnight UTC).
 * Returns null if value is null.
 */
object DateConverter {
    /**
     * Storage keeps millisecond precision only; toEpochMilli drops the part of an Instant below a
     * millisecond.
     */
    @TypeConverter
    @JvmStatic
    fun toInstant(l: Long?) = if (l != null) Instant.ofEpochMilli(l) else null

    @TypeConverter
    @JvmStatic
    fun fromInstant(instant: Instant?) =
        if (instant != null) instant.toEpochMilli() else null
}
