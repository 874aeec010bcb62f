package com.calrinex.dreamtrips_lite.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder

object ModelPreferencesManager {
    /**
     * Name of the preferences file
     */
    private const val PREFERENCES_FILE_NAME = "PREFERENCES_FILE_NAME"

    /**
     * with() must run before put or get, or this lateinit property throws.
     */
    lateinit var preferences: SharedPreferences

    fun with(application: Application) {
        preferences = application.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * apply() writes asynchronously.
     */
    fun <T> put(`object`: T, key: String) {
        //Convert object to JSON String.
        val jsonString = GsonBuilder().create().toJson(`object`)
        //Save that String in SharedPreferences
        preferences.edit().putString(key, jsonString).apply()
    }

    /**
     * A missing key passes null to Gson, which returns null. T::class.java drops type arguments,
     * so generic collections come back with Gson's map types.
     */
    inline fun <reified T> get(key: String): T {
        //We read JSON String which was saved.
        val value = preferences.getString(key, null)
        //We convert this JSON String to model object.
        return GsonBuilder().create().fromJson(value, T::class.java)
    }
}
