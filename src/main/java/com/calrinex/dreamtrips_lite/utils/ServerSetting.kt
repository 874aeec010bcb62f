package com.calrinex.dreamtrips_lite.utils

/**
 * The one setting that points the app's servers elsewhere: the JVM system property
 * `dreamtrips.server` (such as `http://127.0.0.1:8080`). When it is set, every server URL that
 * the code names keeps its path and query but goes to that address; without it the code's own
 * URLs stay.
 */
object ServerSetting {

    const val PROPERTY = "dreamtrips.server"

    fun url(codeUrl: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return codeUrl
        val hostEnd = codeUrl.indexOf('/', codeUrl.indexOf("://") + 3)
        return server + if (hostEnd < 0) "/" else codeUrl.substring(hostEnd)
    }
}
