/*
 * Holds a trip search filter: a date range, nights and price bounds, four pin locations and two
 * flags. Gson reads and writes it through the field names. Android parcelling goes through
 * writeToParcel and the Parcel constructor, which must handle the fields in the same order.
 * Request code reads the flags as 1/0 through the _2 getters. It reads the dates as strings in the
 * DateTimeUtils format at index YYYY_MM_DD. A missing start date becomes today and a missing end
 * date becomes one year from today.
 */
package com.calrinex.dreamtrips_lite.models.dreamtrips

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calrinex.dreamtrips_lite.utils.DateTimeUtils

import java.util.Calendar
import java.util.Date

/**
 * Filter state that is both a Gson model and a Parcelable; both formats carry every field.
 */
class DreamtripsFilterObject() : Parcelable {

    /**
     * These are the starting values of the bound fields, and the companion's getters expose them.
     * The prices are stored as doubles, so 100 becomes 100.0 and 500 becomes 500.0.
     */
    private object Defaults {
         const val MIN_NIGHTS = 0
         const val MAX_NIGHTS = 9

        const val MIN_PRICE = 100
         const val MAX_PRICE = 500

         const val MIN_NIGHTS_PIN_LOCATION = 0
         const val MAX_NIGHTS_PIN_LOCATION = 9

         const val MIN_PRICE_PIN_LOCATION = 0
         const val MAX_PRICE_PIN_LOCATION = 4
    }

    /**
     * When this is null, getEndDateAsString reports the date one year from now.
     */
    @SerializedName("endDate")
    @Expose
    var endDate: Date? =null

    /**
     * This is private and reached only through getShowSoldOut, setShowSoldOut and
     * getShowSoldOut_2.
     */
    @SerializedName("showSoldOut")
    @Expose
    private var showSoldOut: Boolean = false

    @SerializedName("showRecentlyAdded")
    @Expose
    private var showRecentlyAdded: Boolean = false

    /**
     * When this is null, getStartDateAsString reports today.
     */
    @SerializedName("startDate")
    @Expose
    var startDate: Date? = null

    @SerializedName("minNights")
    @Expose
    var minNights: Int = Defaults.MIN_NIGHTS

    @SerializedName("maxNights")
    @Expose
    var maxNights: Int = Defaults.MAX_NIGHTS

    @SerializedName("minPrice")
    @Expose
    var minPrice: Double = Defaults.MIN_PRICE.toDouble()

    @SerializedName("maxPrice")
    @Expose
    var maxPrice: Double = Defaults.MAX_PRICE.toDouble()

    @SerializedName("minNightsPinLocation")
    @Expose
    var minNightsPinLocation: Int = Defaults.MIN_NIGHTS_PIN_LOCATION

    @SerializedName("maxNightsPinLocation")
    @Expose
    var maxNightsPinLocation: Int = Defaults.MAX_NIGHTS_PIN_LOCATION

    @SerializedName("minPricePinLocation")
    @Expose
    var minPricePinLocation: Int = Defaults.MIN_PRICE_PIN_LOCATION

    @SerializedName("maxPricePinLocation")
    @Expose
    var maxPricePinLocation: Int = Defaults.MAX_PRICE_PIN_LOCATION

    /**
     * This starts true and, within this class, changes only when read back from a Parcel.
     */
    @SerializedName("isDefault")
    @Expose
    var isDefault: Boolean = true

    fun getShowSoldOut() : Boolean{
        return showSoldOut
    }

    fun getShowRecentlyAdded() : Boolean{
        return showRecentlyAdded
    }

    // Flag as 1/0 for request parameters
    fun getShowRecentlyAdded_2() : Int{

        // For example, true gives 1 and false gives 0.
        if (showRecentlyAdded) {
            return 1
        }

        return 0
    }

    fun getShowSoldOut_2() : Int{

        if (showSoldOut)
            return 1
        return 0
    }

    fun setShowSoldOut(bol: Boolean){
        showSoldOut = bol
    }

    fun setShowRecentlyAdded(bol: Boolean){
        showRecentlyAdded = bol
    }

    // Falls back to today when no start date is set
    fun getStartDateAsString(): String {
        // The calendar uses the device's default time zone and locale, so "today" follows the
        // device clock.
        val currentCal = Calendar.getInstance()
        val currentDate = currentCal.time

        var startDate: String
        if (this.startDate != null) {
            // The this. qualifier is required here, because the local String named startDate
            // shadows the property.
            startDate = DateTimeUtils.convertDateToString(
                this.startDate,
                DateTimeUtils.getISO1DateFormats()[YYYY_MM_DD]
            )
        } else {
            startDate = DateTimeUtils.convertDateToString(
                currentDate,
                DateTimeUtils.getISO1DateFormats()[YYYY_MM_DD]
            )
        }

        return startDate
    }

    // Falls back to one year from today when no end date is set
    fun getEndDateAsString(): String {
        val currentCal = Calendar.getInstance()

        val currentDate = currentCal.time
        // Date.year counts years since 1900, so adding 1 moves to the same day next year. Date is
        // lenient, so 2024-02-29 rolls over to 2025-03-01.
        currentDate.year = currentDate.year + 1


        val endDate : String
        if (this.endDate != null) {
            // The this. qualifier is required here, because the local val named endDate shadows
            // the property.
            endDate = DateTimeUtils.convertDateToString(
                this.endDate,
                DateTimeUtils.getISO1DateFormats()[YYYY_MM_DD]
            )
        } else {
            endDate = DateTimeUtils.convertDateToString(
                currentDate,
                DateTimeUtils.getISO1DateFormats()[YYYY_MM_DD]
            )
        }

        return endDate
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. startDate, endDate and
     * isDefault are read last.
     */
    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, which matches the 1/0 bytes that writeToParcel writes.
        showSoldOut = parcel.readByte() != 0.toByte()
        showRecentlyAdded = parcel.readByte() != 0.toByte()
        minNights = parcel.readInt()
        maxNights = parcel.readInt()
        minPrice = parcel.readDouble()
        maxPrice = parcel.readDouble()
        minNightsPinLocation = parcel.readInt()
        maxNightsPinLocation = parcel.readInt()
        minPricePinLocation = parcel.readInt()
        maxPricePinLocation = parcel.readInt()
        // A null written by writeSerializable comes back as null, and the nullable cast keeps it.
        startDate = parcel.readSerializable() as Date?
        endDate = parcel.readSerializable() as Date?
        isDefault = parcel.readByte() != 0.toByte()
    }

    /**
     * The write order defines the parcel layout. A new field has to be added here and in the
     * Parcel constructor at the same position, or every later read gets the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (showSoldOut) 1 else 0)
        parcel.writeByte(if (showRecentlyAdded) 1 else 0)
        parcel.writeInt(minNights)
        parcel.writeInt(maxNights)
        parcel.writeDouble(minPrice)
        parcel.writeDouble(maxPrice)
        parcel.writeInt(minNightsPinLocation)
        parcel.writeInt(maxNightsPinLocation)
        parcel.writeInt(minPricePinLocation)
        parcel.writeInt(maxPricePinLocation)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeByte(if (isDefault) 1 else 0)
    }

    /**
     * This returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android looks up when it
     * rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DreamtripsFilterObject> {
        /**
         * This is the index into DateTimeUtils.getISO1DateFormats() that both date getters use.
         */
        const val YYYY_MM_DD = 3

        /**
         * These getters read the private Defaults, so outside code sees the same values the fields
         * start with.
         */
        val MIN_NIGHTS: Int
         get() = Defaults.MIN_NIGHTS
        val MAX_NIGHTS: Int
            get() = Defaults.MAX_NIGHTS

        val MIN_PRICE: Int
            get() = Defaults.MIN_PRICE
        val MAX_PRICE: Int
            get() =Defaults.MAX_PRICE

        val MIN_NIGHTS_PIN_LOCATION: Int
            get() = Defaults.MIN_NIGHTS_PIN_LOCATION
        val MAX_NIGHTS_PIN_LOCATION: Int
            get() = Defaults.MAX_NIGHTS_PIN_LOCATION

        val MIN_PRICE_PIN_LOCATION: Int
            get() = Defaults.MIN_PRICE_PIN_LOCATION
        val MAX_PRICE_PIN_LOCATION : Int
            get() = Defaults.MAX_PRICE_PIN_LOCATION

        override fun createFromParcel(parcel: Parcel): DreamtripsFilterObject {
            return DreamtripsFilterObject(parcel)
        }

        /**
         * Android uses this to allocate typed arrays when it unparcels a list of filters.
         */
        override fun newArray(size: Int): Array<DreamtripsFilterObject?> {
            return arrayOfNulls(size)
        }
    }
}
