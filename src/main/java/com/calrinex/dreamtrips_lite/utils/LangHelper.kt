/*
 * Applies the user's saved language to an activity's resources and checks the saved country code
 * against a fixed list of restricted countries. Both functions read from PreferenceUtils and
 * substitute defaults when nothing is stored.
 */
package com.calrinex.dreamtrips_lite.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import timber.log.Timber

object LangHelper {

    fun initLocale(activity: Activity) {
        val lang = PreferenceUtils
                .getInstance(activity)
                .getUserLanguageCode
        // With no saved language the app falls back to English. The same locale also becomes the
        // JVM-wide default.
        val locale = Locale(lang ?: "en")
        Timber.tag("preview").v("LOCALE: $locale")
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        // Only resources read after this call use the new locale.
        activity.resources.updateConfiguration(config, activity.resources.displayMetrics)
    }

    fun isCountryRestricted(context: Context): Boolean {
        val restrictedCountryList = arrayListOf("br")
        val countryCode = PreferenceUtils
                .getInstance(context)
                .getUserCountryCode
        // With no saved country the fallback "us" is not in the list, so the result is false. Only
        // an exact "br" matches.
        return restrictedCountryList.contains(countryCode ?: "us")
    }

}
