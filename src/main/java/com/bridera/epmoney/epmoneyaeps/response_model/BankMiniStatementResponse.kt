/*
 * Holds a reply made of a DATA payload and three status strings, filled from JSON keys by Gson,
 * and lets it travel between Android components as a Parcelable.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankMiniStatementResponse(@SerializedName("DATA") var dATA: DATA=DATA(),
                                     @SerializedName("RESP_CODE") var rESPCODE: String="",
                                     @SerializedName("RESP_MSG") var rESPMSG: String="",
                                     @SerializedName("RESPONSE") var rESPONSE: String="") : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and the !! assertions
     * throw if any value read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<DATA>(DATA::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * This order must match the secondary constructor, or each value would land in the wrong
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dATA, flags)
        parcel.writeString(rESPCODE)
        parcel.writeString(rESPMSG)
        parcel.writeString(rESPONSE)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets the Parcelable framework find this factory.
     */
    companion object CREATOR : Parcelable.Creator<BankMiniStatementResponse> {
        override fun createFromParcel(parcel: Parcel): BankMiniStatementResponse {
            return BankMiniStatementResponse(parcel)
        }

        override fun newArray(size: Int): Array<BankMiniStatementResponse?> {
            return arrayOfNulls(size)
        }
    }
}
