package com.calrinex.dreamtrips_lite.utils

import java.util.Locale

object LocaleHelper {
    /**
     * The locale dates are parsed and formatted with, e.g. in the pending orders list.
     */
    fun getDefaultLocale(): Locale = Locale.getDefault()
}
