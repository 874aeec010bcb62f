/*
 * Builds web links for travel pages and opens them through Android intents, alongside a few
 * formatting helpers and header and key constants. The page methods read the user's country code,
 * locale, ID and tokens from PreferenceUtils on every call. Country code br selects the Brazil
 * site; any other code yields an /rtp/ link with a locale query and widget flags. openRTPPage and
 * openInBrowser launch the same way: pin a browser package when some app resolves the view intent,
 * then retry without the pin if launching fails.
 */
package com.calrinex.dreamtrips_lite.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dreamtrips.Price
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserTypes
import com.calrinex.dreamtrips_lite.utils.ui.base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import timber.log.Timber

class NetworkUtils {

    /**
     * Appended after the locale parameter, so it starts with & because the locale part already
     * opened the query with ?.
     */
    val RTP_EXTENSION = "&isWidget=true&showSubheader=false"

    /**
     * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, or an
     * empty string if the MD5 algorithm is unavailable.
     */
    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                    .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF turns a signed byte into 0–255, so byte -1 becomes 255 and
                // prints as ff rather than ffffffff; byte 10 prints as a and is padded to 0a
                // below.
                var h = Integer.toHexString((0xFF and aMessageDigest.toInt()))
                while (h.length < 2)
                    h = "0" + h
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Opens a URL in a browser, preferring the fixed package set below whenever any app resolves
     * the view intent.
     */
    fun openInBrowser(url: String, context: Context) {
        val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (chromeIntent.resolveActivity(context.getPackageManager()) != null) {
            chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            chromeIntent.setPackage("com.android.chrome") //Force open with Chrome
        }

        try {
            context.startActivity(chromeIntent)
        } catch (e: ActivityNotFoundException) {
            // Clearing the package lets the system choose any handler when the pinned browser
            // isn't installed.
            chromeIntent.setPackage(null)
            context.startActivity(chromeIntent)
        }

    }

    /**
     * Prefixes $ for USD and the raw currency code otherwise, with two decimals: USD 12.5 gives
     * $12.50 and EUR 3 gives EUR3.00; the default locale decides the decimal separator.
     */
    fun convertToDisplayString(price: Price): String {
        return "${ if ("USD" == price.currency) "$" else price.currency }${String.format("%.02f", price.amount)}"
    }

    fun getDtAppPlatform(): String {
        // Locale.US keeps the digits ASCII, e.g. SDK 33 gives android-33.
        return String.format(Locale.US, "android-%d", Build.VERSION.SDK_INT)
    }

    /**
     * Country code br returns the Brazil path with no query; any other code with stored locale
     * en-us gives .../rtp/flights?locale=en-us&isWidget=true&showSubheader=false. The three
     * methods below follow the same rule.
     */
    fun flightsURL(context: Context): String = when (getLocale(context)) {
        "br" -> "https://www.travelsite-br.example/flights"
        else -> "https://www.travelsite.example/rtp/flights" + rtpExtensionLocale(context)
    }

    fun hotelsURL(context: Context): String = when (getLocale(context)) {
        "br" -> "https://www.travelsite-br.example/hotels"
        else -> "https://www.travelsite.example/rtp/hotels" + rtpExtensionLocale(context)
    }

    fun rentalsURL(context: Context): String = when (getLocale(context)) {
        "br" -> "https://www.travelsite-br.example/cars"
        else -> "https://www.travelsite.example/rtp/cars" + rtpExtensionLocale(context)
    }

    fun cruiseURL(context: Context): String = when (getLocale(context)) {
        "br" -> "https://www.travelsite-br.example/deals/CruiseConsultants"
        else -> "https://www.travelsite.example/rtp/deals/CruiseConsultants" + rtpExtensionLocale(context)
    }

    fun openActivities(context: Context) {
        openRTPPage(ACTIVITIES, context)
    }

    fun openFlights(context: Context) {
        openRTPPage(FLIGHTS, context)
    }

    fun openHotels(context: Context) {
        openRTPPage(HOTELS, context)
    }

    fun openRentals(context: Context) {
        openRTPPage(RENTALS, context)
    }

    fun openAnytimeEscape(context: Context) {
        openRTPPage(ANYTIMEESCAPE, context)
    }

    fun openTravelHistory(context: Context) {

        // A substring match, so any level whose text contains the silver name counts, not only an
        // exact one.
        val isSilver = PreferenceUtils.getInstance(context).getSubscriptionLevel.toString().contains(UserTypes.SILVER.toString(), true)

        // case-insensitive check for a silver subscription
        if (isSilver) {
            Timber.tag("preview").v("is SUBSCRIPTION LEVEL SILVER: ${isSilver}")
            //open silver trip history page
            openURL("https://www.travelsite.example/rtp/profile", context)
        } else {
            Timber.tag("preview").v("is SUBSCRIPTION LEVEL SILVER: ${isSilver}")
            //no silver go to rtp trip history
            openRTPPage(TRIP_HISTORY, context)
        }
    }

    fun openCruises(context: Context) {
        openRTPPage(CRUISE, context)
    }

    fun openRewards(context: Context) {
        // getRewardsExtension starts with & because this URL already has a query.
        openInBrowser("https://www.travelsite.example/marketing/TravelRewards?isWidget=true" + getRewardsExtension(context), context)
    }

    fun navigateToPlayStore(context: Context) {
        try {
            // The market scheme opens the store app; if nothing handles it, the web listing URL is
            // tried instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URI + PLAY_STORE_ID)))
        } catch (anfe: android.content.ActivityNotFoundException) {
            context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + PLAY_STORE_ID)))
        }

    }

    /**
     * Builds the link from the page constant and the current country code, then launches it with
     * the same pin-and-retry pattern as openInBrowser.
     */
    private fun openRTPPage(page: String, context: Context) {

        val rtpLink = when (page) {

            // Trip history skips the Brazil branch; its page constant already holds a query, so
            // the locale joins with &, giving .../rtp/redirect?r=...&locale=en-us.
            TRIP_HISTORY -> "https://www.travelsite.example/rtp/" + page + rtpTripHistoryExtension(context)
            // Brazil activities use a different path segment with a trailing slash:
            // DT_BRAZIL_URL/services/.
            ACTIVITIES ->
                when (getLocale(context)) {
                "br" -> DT_BRAZIL_URL + "/" + DT_BRAZIL_ACTIVITIES_EXTENSION + "/"
                else -> "https://www.travelsite.example/rtp/" + page + rtpExtensionLocale(context)
            }
            // Brazil cruises go to one fixed page; other pages in Brazil map to
            // DT_BRAZIL_URL/page, e.g. /ae for anytime escapes.
            CRUISE ->
                when (getLocale(context)) {
                "br" -> DT_BRAZIL_CRUISES_URL
                else -> "https://www.travelsite.example/rtp/" + page + rtpExtensionLocale(context)
            }
            else -> when (getLocale(context)) {
                "br" -> DT_BRAZIL_URL + "/" + page
                else -> "https://www.travelsite.example/rtp/" + page + rtpExtensionLocale(context)
            }
        }

        Timber.tag("preview").v("Navigate to: ${page}  || RTP Link: ${rtpLink}")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(rtpLink))
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage("com.android.chrome") //Force open with Chrome
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.setPackage(null)
            context.startActivity(intent)
        }
    }

    /**
     * Same shape as rtpExtensionLocale but sends the language code, falling back to en.
     */
    private fun rtpExtensionLanguage(context: Context): String {
        return "?locale=" + (PreferenceUtils.getInstance(context).getUserLanguageCode ?: "en") + RTP_EXTENSION
    }

    /**
     * Stored locale, or en-us when unset, opening the query with ?.
     */
    private fun rtpExtensionLocale(context: Context): String {
        return "?locale=" + (PreferenceUtils.getInstance(context).getUserLocale ?: "en-us" ) + RTP_EXTENSION
    }

    private fun rtpTripHistoryExtension(context: Context): String {
        return "&locale=" + (PreferenceUtils.getInstance(context).getUserLocale ?: "en-us")
    }

    /**
     * Unlike openRTPPage, it neither pins a browser nor catches ActivityNotFoundException, so a
     * missing handler throws to the caller.
     */
    private fun openURL(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        context.startActivity(intent)
    }

    /**
     * Builds the checkout link from the base64-encoded user ID, product name, language and
     * country, plus the SSO token as stored; each !! throws NullPointerException if that
     * preference is null.
     */
    fun updateMembership(context: Context) {

        val did = "did=" + base64(PreferenceUtils.getInstance(context).getUserID!!)
        val pn = "pn=" + base64("Retail")
        val pt = "pt=" + PreferenceUtils.getInstance(context).getSSOToken!!
        val ci = "ci=" + base64(PreferenceUtils.getInstance(context).getUserLanguageCode!!)
        val rc = "rc=" + base64(PreferenceUtils.getInstance(context).getUserCountryCode!!)

        // Strips every newline from the assembled URL so the query stays on one line.
        var upgradeMembershipURL = "https://secure.vendor.example/Checkout/ProductSelection.aspx?$did&$pn&$pt&$ci&$rc".replace(Regex("\n"), "")
        // The log masks the token by replacing the whole pt segment.
        Timber.tag("preview").v("visit upgradeMembership URL: {${upgradeMembershipURL.replace(pt, "pt=***")}}")

        NetworkUtils().openURL(upgradeMembershipURL, context)
    }

    /**
     * The message text, a newline, then the silver referral link ending in the user ID as sponsor.
     */
    fun referAFriendMessage(context: Context): String {
        return context.getString(R.string.refer_a_friend_message) + "\n" +
                "https://membership.travelsite.example/" + REFER_SILVER_URL_EXTENSION + PreferenceUtils.getInstance(context).getUserID

    }

    fun openInDialer(number: String, context: Context) {
        // ACTION_DIAL only fills the dialer with the number; the user places the call, so no call
        // permission is needed.
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:" + number)
        context.startActivity(callIntent)
    }

    /**
     * Returns the stored country code, not a language locale, defaulting to us; callers compare it
     * to lowercase br, so the match is case-sensitive.
     */
    fun getLocale(context: Context): String {
        Timber.tag("preview").v("cc: ${PreferenceUtils.getInstance(context).getUserCountryCode}")
        return (PreferenceUtils.getInstance(context).getUserCountryCode ?: "us")
    }

    fun getRewardsExtension(context: Context): String {
        // Starts with & to extend an existing query; a null ID or token is appended as the text
        // null.
        return "&did=" + PreferenceUtils.getInstance(context).getUserID + "&pk=" + PreferenceUtils.getInstance(context).getSSOToken
    }

    /**
     * Header names paired with their *_PARAMS values, page path segments for openRTPPage, and
     * store identifiers.
     */
    companion object {
        const val DT_APP_VERSION = "DT-App-Version"
        const val DT_APP_PLATFORM = "DT-App-Platform"
        const val DT_DEVICE_ID = "DT-Device-Identifier"
        const val ACCEPT = "Accept"
        const val AUTHORIZATION = "Authorization"
        const val HOST = "Host"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val CONTENT_TYPE = "Content-Type"
        const val DT_APP_VERSION_PARAMS = "2.2.0"
        const val ACCEPT_PARAMS = "application/com.dreamtrips.api+json;version=2"
        const val AUTHORIZATION_PARAMS = "Token token="
        const val HOST_PARAMS = "api-qa.vendor.example"
        const val ACCEPT_LANGUAGE_PARAMS = "en-US"
        const val CONTENT_TYPE_PARAMS = "application/json"
        const val CONTENT_TYPE_IMAGE = "image/jpeg"
        const val NO_TOKEN = "noToken"
        const val SSO_TOKEN = "ssoToken"
        const val TYPE = "0"
        const val FORCE_UPDATE_PLATFORM = "2"
        const val DEVICE_ID = "deviceId"
        const val VALUE = "value"
        const val TAG = "preview"
        const val BRAZIL = "br"

        /**
         * Path segments placed after /rtp/, or after the Brazil host, by openRTPPage.
         */
        const val ACTIVITIES = "activities"
        const val FLIGHTS = "flights"
        const val HOTELS = "hotels"
        const val RENTALS = "cars"
        const val CRUISE = "deals/CruiseConsultants"
        const val ANYTIMEESCAPE = "ae"
        const val TRIP_HISTORY = "redirect?r=%2Fprofile%2FMyProfileInformation"

        const val PROFILE = "profile"
        const val ASSET_ID = "assetIds"

        const val X_API_KEY = "x-api-key"
        const val MEMBER_ID = "memberId"

        const val API_KEY = "apiKey"

        const val UPDATE_MEMBERSHIP_URL = "https://www.travelsite.example"

        const val DT_BRAZIL_URL = "https://www.travelsite-br.example"
        const val DT_BRAZIL_ACTIVITIES_EXTENSION = "services"

        const val DREAMGIVER_URL = "https://www.giftsite.example"

        // BRAZIL URL'S
        const val DT_BRAZIL_CRUISES_URL = "https://www.travelsite-br.example/content/content.aspx?id=1477"

        const val REFER_SILVER_URL_EXTENSION = "silver?sponsorId="

        const val PLAY_STORE_ID = "com.calrinex.dreamtrips"
        const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
        const val PLAY_STORE_URI = "market://details?id="

        val RC_AUTH = 100
        val WV_AUTH = 101
    }
}
