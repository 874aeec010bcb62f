/*
 * Room database with a single ChatMessage table and custom type converters, shared as one
 * process-wide instance through getDb.
 */
package com.calrinex.dreamtrips_lite.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.calrinex.dreamtrips_lite.models.chat.ChatMessage

@Database(entities = [ChatMessage::class], version = 1)
@TypeConverters(
    DataConverter::class,
    DateConverter::class
)
abstract class DreamTripsDB : RoomDatabase() {
    abstract fun messageDao(): MessageDao

    companion object {
        const val TABLE_MESSAGE = "Message"

        private lateinit var db: DreamTripsDB

        /**
         * Synchronized so concurrent first calls build only one instance; the application context
         * keeps the singleton from holding any activity.
         */
        @Synchronized
        fun getDb(context: Context): DreamTripsDB {
            if (!::db.isInitialized) {
                db = Room.databaseBuilder(context.applicationContext,
                    DreamTripsDB::class.java, "dreamtrips.db")
                    .build()
            }
            return db
        }
    }
}
