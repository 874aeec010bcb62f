/*
 * Wraps one SharedPreferences file in typed getters and setters for the signed-in member: ids,
 * tokens, the user and permissions as JSON, and feature flags. getInstance creates the single
 * object on its first call from the application context, and every later call returns that same
 * object, so all callers share one file. Each setter writes through saveString or saveBoolean. For
 * a missing key, string getters return null and boolean getters return false. The user and the
 * permission list are stored as JSON text and rebuilt with a plain Gson on each read.
 */
package com.calrinex.dreamtrips_lite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrinex.dreamtrips_lite.models.launchActivity.user.Permission;
import com.calrinex.dreamtrips_lite.models.launchActivity.user.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Session and user values kept in shared preferences. One instance, bound to the application
 * context, is shared by the whole app.
 */
public class PreferenceUtils {

    /**
     * Name of the preferences file; renaming it would leave every value stored under the old name
     * unread.
     */
    private static final String PREFERENCES_NAME = "dreamtrips_lite_preferences";

    /**
     * Keys inside the file; changing a key's text leaves values saved under the old text unread.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_DB_ID = "user_db_id";
    private static final String SSO_TOKEN = "sso_token";
    private static final String SHARED_SERVICES_TOKEN = "shared_services_token";
    private static final String ID_TOKEN = "id_token";
    private static final String USER_OBJ = "user_obj";
    private static final String USER_COUNTRY_CODE = "user_country_code";
    private static final String USER_LOCALE = "user_locale";
    private static final String SUBSCRIPTION_LEVEL = "subscription_level";
    private static final String SPONSOR_ID = "sponsor_id";
    private static final String PROFILE_BACKGROUND_PHOTO = "profile_background_photo";
    private static final String IS_DREAM_GIVER_ALLOWED = "is_dream_giver_allowed";
    private static final String IS_DREAM_TRIPS_ALLOWED = "is_dream_trips_allowed";
    private static final String IS_LOGGING_OUT = "is_logging_out";
    private static final String CHAT_LOGGING = "chat_logging";
    private static final String PERMISSIONS = "permissions";
    private static final String DISTANCE_UNIT = "distance_unit";
    private static final String LAST_KNOWN_LOCATION = "last_known_location";
    private static final String AZURE_REGISTRATION_ID = "azure_registration_id";
    private static final String WV_AUTH_STATE = "wv_auth_state";
    private static final String WV_ACCESS_TOKEN = "wv_access_token";
    private static final String WV_ID_TOKEN = "wv_id_token";
    private static final String RTP_AUTH_STATE = "rtp_auth_state";
    private static final String RTP_ACCESS_TOKEN = "rtp_access_token";
    private static final String RTP_ID_TOKEN = "rtp_id_token";

    /**
     * Preference key of the user's language code.
     */
    public final String LANGUAGE_CODE = "language_code";

    /**
     * Name of the session setting that holds the user's distance unit.
     */
    public final String CHECK_DISTANCE_UNIT = "distance_unit";

    /**
     * getInstance creates this lazily, and it is then kept for the life of the process.
     */
    private static PreferenceUtils instance;

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance. The
     * application context is stored instead of the caller's, so the static reference does not keep
     * an activity alive. Once the instance exists, later calls ignore their context argument.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Removes every value stored here.
     */
    public void clearSharedPreferences() {
        // clear followed by apply removes every key in this file from memory at once and from disk
        // in the background.
        preferences.edit().clear().apply();
    }

    private void saveString(String key, String value) {
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // value, while the disk write happens later. A null value removes the key, so the matching
        // getter returns null again.
        preferences.edit().putString(key, value).apply();
    }

    private void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveUserID(String userID) {
        saveString(USER_ID, userID);
    }

    public String getGetUserID() {
        // Returns null until saveUserID has stored a value.
        return preferences.getString(USER_ID, null);
    }

    public String getUserDbId() {
        return preferences.getString(USER_DB_ID, null);
    }

    public void setUserDbId(String userDbId) {
        saveString(USER_DB_ID, userDbId);
    }

    public void saveSSOToken(@Nullable String ssoToken) {
        saveString(SSO_TOKEN, ssoToken);
    }

    public String getGetSSOToken() {
        // Returns null until saveSSOToken runs, and null again after saveSSOToken(null).
        return preferences.getString(SSO_TOKEN, null);
    }

    public void saveSharedServicesToken(String token) {
        saveString(SHARED_SERVICES_TOKEN, token);
    }

    public String getGetSharedServicesToken() {
        return preferences.getString(SHARED_SERVICES_TOKEN, null);
    }

    public void saveIdToken(String idToken) {
        saveString(ID_TOKEN, idToken);
    }

    @Nullable
    public String getGetIdToken() {
        return preferences.getString(ID_TOKEN, null);
    }

    /**
     * @param userJson the user as JSON, as Gson writes it
     */
    public void saveUserObj(String userJson) {
        saveString(USER_OBJ, userJson);
    }

    /**
     * @return the stored user, or null when none is stored
     */
    @Nullable
    public User getGetUserObj() {
        // Gson returns null for a null string, which covers the case where no user is stored. A
        // stored string that is not valid User JSON makes fromJson throw JsonSyntaxException.
        return new Gson().fromJson(preferences.getString(USER_OBJ, null), User.class);
    }

    public void saveUserCountryCode(String countryCode) {
        // Stores the country code exactly as given, with no check.
        saveString(USER_COUNTRY_CODE, countryCode);
    }

    public String getGetUserCountryCode() {
        return preferences.getString(USER_COUNTRY_CODE, null);
    }

    public void saveUserLanguageCode(String languageCode) {
        // Stored under LANGUAGE_CODE, the only key held in a public field.
        saveString(LANGUAGE_CODE, languageCode);
    }

    public String getGetUserLanguageCode() {
        return preferences.getString(LANGUAGE_CODE, null);
    }

    public void saveUserLocale(String locale) {
        saveString(USER_LOCALE, locale);
    }

    public String getGetUserLocale() {
        return preferences.getString(USER_LOCALE, null);
    }

    public void saveSubscriptionLevel(String subscriptionLevel) {
        saveString(SUBSCRIPTION_LEVEL, subscriptionLevel);
    }

    public String getGetSubscriptionLevel() {
        // Returns the level text as saved, without mapping it to a tier.
        return preferences.getString(SUBSCRIPTION_LEVEL, null);
    }

    public void saveSponsorId(String sponsorId) {
        saveString(SPONSOR_ID, sponsorId);
    }

    @Nullable
    public String getGetSponsorId() {
        return preferences.getString(SPONSOR_ID, null);
    }

    public void saveProfileBackgroundPhoto(String uri) {
        saveString(PROFILE_BACKGROUND_PHOTO, uri);
    }

    @Nullable
    public String getGetProfileBackgroundPhoto() {
        // Returns the uri text exactly as saved.
        return preferences.getString(PROFILE_BACKGROUND_PHOTO, null);
    }

    public void saveIsDreamGiverAllowed(boolean isDreamGiverAllowed) {
        saveBoolean(IS_DREAM_GIVER_ALLOWED, isDreamGiverAllowed);
    }

    /**
     * False when nothing is stored.
     */
    @NonNull
    public Boolean getGetIsDreamGiverAllowed() {
        // The default false is what a fresh install or a cleared file reports.
        return preferences.getBoolean(IS_DREAM_GIVER_ALLOWED, false);
    }

    public void saveIsDreamTripsAllowed(boolean isDreamTripsAllowed) {
        saveBoolean(IS_DREAM_TRIPS_ALLOWED, isDreamTripsAllowed);
    }

    /**
     * False when nothing is stored.
     */
    @NonNull
    public Boolean getGetIsDreamTripsAllowed() {
        return preferences.getBoolean(IS_DREAM_TRIPS_ALLOWED, false);
    }

    public void saveIsLoggingOut(boolean isLoggingOut) {
        saveBoolean(IS_LOGGING_OUT, isLoggingOut);
    }

    /**
     * False when nothing is stored.
     */
    @NonNull
    public Boolean getGetIsLoggingOut() {
        // Also defaults to false, so a cleared file reads as not logging out.
        return preferences.getBoolean(IS_LOGGING_OUT, false);
    }

    /**
     * True for a guest or host chat login. False when nothing is stored.
     */
    public boolean isChatLogging() {
        return preferences.getBoolean(CHAT_LOGGING, false);
    }

    public boolean getChatLogging() {
        // Returns the same value as isChatLogging, and Kotlin sees it as the chatLogging property.
        return isChatLogging();
    }

    public void setChatLogging(boolean chatLogging) {
        saveBoolean(CHAT_LOGGING, chatLogging);
    }

    /**
     * @return the permissions as the JSON text they were stored with
     */
    @Nullable
    public String getPermissions() {
        // Returns the raw stored text; getGetPermissions is the method that parses it.
        return preferences.getString(PERMISSIONS, null);
    }

    /**
     * @param permissions the permission list as JSON
     */
    public void setPermissions(@Nullable String permissions) {
        saveString(PERMISSIONS, permissions);
    }

    /**
     * @return the stored permission list, or null when none is stored
     */
    @Nullable
    public List<Permission> getGetPermissions() {
        // The anonymous TypeToken subclass keeps the element type that type erasure would drop.
        // Without it, Gson would fill the list with maps instead of Permission objects.
        Type listType = new TypeToken<List<Permission>>() {}.getType();
        // A missing entry gives a null string and therefore a null list, while malformed JSON
        // throws.
        return new Gson().fromJson(getPermissions(), listType);
    }

    @Nullable
    public String getDistanceUnit() {
        // Reads the value under distance_unit, the same text as CHECK_DISTANCE_UNIT.
        return preferences.getString(DISTANCE_UNIT, null);
    }

    public void setDistanceUnit(@Nullable String distanceUnit) {
        saveString(DISTANCE_UNIT, distanceUnit);
    }

    /**
     * @return the location as "latitude,longitude", or null when none is stored
     */
    @Nullable
    public String getLastKnownLocation() {
        return preferences.getString(LAST_KNOWN_LOCATION, null);
    }

    public void setLastKnownLocation(@Nullable String lastKnownLocation) {
        // Passing null removes the stored location.
        saveString(LAST_KNOWN_LOCATION, lastKnownLocation);
    }

    @Nullable
    public String getAzureRegistrationId() {
        // Returns null until setAzureRegistrationId stores a value.
        return preferences.getString(AZURE_REGISTRATION_ID, null);
    }

    public void setAzureRegistrationId(@Nullable String azureRegistrationId) {
        saveString(AZURE_REGISTRATION_ID, azureRegistrationId);
    }

    @Nullable
    public String getWvAuthState() {
        return preferences.getString(WV_AUTH_STATE, null);
    }

    public void setWvAuthState(@Nullable String wvAuthState) {
        // Each Wv and Rtp value is a plain string kept exactly as given, and null clears it.
        saveString(WV_AUTH_STATE, wvAuthState);
    }

    @Nullable
    public String getWvAccessToken() {
        return preferences.getString(WV_ACCESS_TOKEN, null);
    }

    public void setWvAccessToken(@Nullable String wvAccessToken) {
        saveString(WV_ACCESS_TOKEN, wvAccessToken);
    }

    @Nullable
    public String getWvIdToken() {
        // Returns null until setWvIdToken has stored a value.
        return preferences.getString(WV_ID_TOKEN, null);
    }

    public void setWvIdToken(@Nullable String wvIdToken) {
        saveString(WV_ID_TOKEN, wvIdToken);
    }

    @Nullable
    public String getRtpAuthState() {
        // Returns the stored text unchanged; no parsing happens here.
        return preferences.getString(RTP_AUTH_STATE, null);
    }

    public void setRtpAuthState(@Nullable String rtpAuthState) {
        saveString(RTP_AUTH_STATE, rtpAuthState);
    }

    @Nullable
    public String getRtpAccessToken() {
        return preferences.getString(RTP_ACCESS_TOKEN, null);
    }

    public void setRtpAccessToken(@Nullable String rtpAccessToken) {
        // Storing null removes the key, as with every string setter here.
        saveString(RTP_ACCESS_TOKEN, rtpAccessToken);
    }

    @Nullable
    public String getRtpIdToken() {
        // Returns null after clearSharedPreferences or before any value is set.
        return preferences.getString(RTP_ID_TOKEN, null);
    }

    public void setRtpIdToken(@Nullable String rtpIdToken) {
        saveString(RTP_ID_TOKEN, rtpIdToken);
    }
}
