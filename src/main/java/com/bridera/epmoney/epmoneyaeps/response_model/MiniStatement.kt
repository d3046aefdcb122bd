/*
 * Gson-mapped statement line that can also travel inside Intents as a Parcelable.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One line of a bank mini statement; txnType is "C" for credit and "D" for debit.
 */
data class MiniStatement(
    @SerializedName("date")
    var date: String = "",
    @SerializedName("txnType")
    var txnType: String = "",
    @SerializedName("amount")
    var amount: String = "",
    @SerializedName("narration")
    var narration: String = ""
) : Parcelable {
    /**
     * A Parcel carries no field names, so this constructor must read the four strings in the exact
     * order writeToParcel writes them; changing one order without the other swaps values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(txnType)
        parcel.writeString(amount)
        parcel.writeString(narration)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MiniStatement> {
        override fun createFromParcel(parcel: Parcel): MiniStatement = MiniStatement(parcel)

        override fun newArray(size: Int): Array<MiniStatement?> = arrayOfNulls(size)
    }
}
