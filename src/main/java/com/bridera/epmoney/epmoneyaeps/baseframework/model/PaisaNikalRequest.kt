/*
 * A ten-field Parcelable order request that the calling app hands to the module inside an Intent
 * or Bundle.
 */
package com.bridera.epmoney.epmoneyaeps.baseframework.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The order the calling app asks for; serviceCode is the numeric service id as text ("17" to "20").
 */
data class PaisaNikalRequest(
    var amount: String = "",
    var checkSum: String = "",
    var mobileNumber: String = "",
    var orderId: String = "",
    var serviceCode: String = "",
    var timeStemp: String = "",
    var token: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var imei: String = ""
) : Parcelable {
    /**
     * Reads the ten strings in exactly the order writeToParcel writes them, amount first and imei
     * last. Adding a field means adding it at the same position in both methods. Each read is
     * checked with !!, so a null in the parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Every field is a non-null String defaulting to "", so each write puts a real string that the
     * !! reads above accept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(checkSum)
        parcel.writeString(mobileNumber)
        parcel.writeString(orderId)
        parcel.writeString(serviceCode)
        parcel.writeString(timeStemp)
        parcel.writeString(token)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(imei)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaisaNikalRequest> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalRequest = PaisaNikalRequest(parcel)

        override fun newArray(size: Int): Array<PaisaNikalRequest?> = arrayOfNulls(size)
    }
}
