/*
 * Models a transaction response that Gson fills from JSON by the SerializedName keys and that
 * Android can pass between components as a Parcelable. The outer object carries an int response
 * code, a message, a response string and an optional nested DATA record with account, balance and
 * transaction fields. Each class writes its fields to a Parcel in a fixed order, and a secondary
 * constructor reads them back in that same order. The CREATOR companion of each class calls that
 * constructor when the framework rebuilds an instance.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can use
 * it, and keys missing from the JSON keep these defaults.
 */
data class AepsTransactionResponse(
    @SerializedName("DATA")
    @Expose
    var dATA: DATA? = null,
    @SerializedName("RESP_CODE")
    @Expose
    var rESPCODE: Int = 0,
    @SerializedName("RESP_MSG")
    @Expose
    var rESPMSG: String = "",
    @SerializedName("RESPONSE")
    @Expose
    var rESPONSE: String = ""
) : Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them: the nested DATA, then the
     * int, then two strings. A DATA written as null comes back as null. The !! operators throw
     * NullPointerException if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(DATA::class.java.classLoader),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Field order here must mirror the Parcel constructor, so adding or reordering a field means
     * changing both in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the DATA class and then calls DATA.writeToParcel, so the nested
        // fields sit inline in the same Parcel.
        parcel.writeParcelable(dATA, flags)
        parcel.writeInt(rESPCODE)
        parcel.writeString(rESPMSG)
        parcel.writeString(rESPONSE)
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * All 27 fields, including amounts and dates, are kept as the raw strings from the JSON, with
     * no numeric or date parsing done here.
     */
    data class DATA(
        @SerializedName("Aadhar")
        @Expose
        var aadhar: String = "",
        @SerializedName("AccountType")
        @Expose
        var accountType: String = "",
        @SerializedName("AccountTypeActual")
        @Expose
        var accountTypeActual: String = "",
        @SerializedName("AccountTypeLedger")
        @Expose
        var accountTypeLedger: String = "",
        @SerializedName("BalanceAmount")
        @Expose
        var balanceAmount: String = "",
        @SerializedName("BalanceAmountActual")
        @Expose
        var balanceAmountActual: String = "",
        @SerializedName("BalanceAmountLedger")
        @Expose
        var balanceAmountLedger: String = "",
        @SerializedName("BalanceIndicator")
        @Expose
        var balanceIndicator: String = "",
        @SerializedName("BalanceIndicatorActual")
        @Expose
        var balanceIndicatorActual: String = "",
        @SerializedName("BalanceIndicatorLedger")
        @Expose
        var balanceIndicatorLedger: String = "",
        @SerializedName("BalanceType")
        @Expose
        var balanceType: String = "",
        @SerializedName("BalanceTypeActual")
        @Expose
        var balanceTypeActual: String = "",
        @SerializedName("BalanceTypeLedger")
        @Expose
        var balanceTypeLedger: String = "",
        @SerializedName("CurrancyCode")
        @Expose
        var currancyCode: String = "",
        @SerializedName("CurrancyCodeActual")
        @Expose
        var currancyCodeActual: String = "",
        @SerializedName("CurrancyCodeLedger")
        @Expose
        var currancyCodeLedger: String = "",
        @SerializedName("IIN")
        @Expose
        var iIN: String = "",
        @SerializedName("paidAmount")
        @Expose
        var paidAmount: String = "",
        @SerializedName("RRN")
        @Expose
        var rRN: String = "",
        @SerializedName("ResponseCode")
        @Expose
        var responseCode: String = "",
        @SerializedName("RetailerTxnId")
        @Expose
        var retailerTxnId: String = "",
        @SerializedName("STAN")
        @Expose
        var sTAN: String = "",
        @SerializedName("Status")
        @Expose
        var status: String = "",
        @SerializedName("TerminalId")
        @Expose
        var terminalId: String = "",
        @SerializedName("TxnAmount")
        @Expose
        var txnAmount: String = "",
        @SerializedName("txnDate")
        @Expose
        var txnDate: String = "",
        @SerializedName("UIDAIAuthenticationCode")
        @Expose
        var uIDAIAuthenticationCode: String = ""
    ) : Parcelable {
        // The 27 readString calls are matched to writeToParcel by position only. Each value lands
        // in the primary constructor parameter at the same index. For example, the fifth string
        // read becomes balanceAmount because balanceAmount is the fifth write and the fifth
        // parameter. A missing or extra read shifts every later field.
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
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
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

        // Writes the fields in the primary constructor's declaration order, which the Parcel
        // constructor above depends on.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(aadhar)
            parcel.writeString(accountType)
            parcel.writeString(accountTypeActual)
            parcel.writeString(accountTypeLedger)
            parcel.writeString(balanceAmount)
            parcel.writeString(balanceAmountActual)
            parcel.writeString(balanceAmountLedger)
            parcel.writeString(balanceIndicator)
            parcel.writeString(balanceIndicatorActual)
            parcel.writeString(balanceIndicatorLedger)
            parcel.writeString(balanceType)
            parcel.writeString(balanceTypeActual)
            parcel.writeString(balanceTypeLedger)
            parcel.writeString(currancyCode)
            parcel.writeString(currancyCodeActual)
            parcel.writeString(currancyCodeLedger)
            parcel.writeString(iIN)
            parcel.writeString(paidAmount)
            parcel.writeString(rRN)
            parcel.writeString(responseCode)
            parcel.writeString(retailerTxnId)
            parcel.writeString(sTAN)
            parcel.writeString(status)
            parcel.writeString(terminalId)
            parcel.writeString(txnAmount)
            parcel.writeString(txnDate)
            parcel.writeString(uIDAIAuthenticationCode)
        }

        override fun describeContents(): Int = 0

        // The companion is named CREATOR, so Kotlin stores it in a static field of that name,
        // which is where Parcelable expects to find the creator.
        companion object CREATOR : Parcelable.Creator<DATA> {
            override fun createFromParcel(parcel: Parcel): DATA = DATA(parcel)

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<DATA?> = arrayOfNulls(size)
        }
    }

    /**
     * The outer class's creator works the same way; its constructor in turn rebuilds DATA through
     * readParcelable.
     */
    companion object CREATOR : Parcelable.Creator<AepsTransactionResponse> {
        override fun createFromParcel(parcel: Parcel): AepsTransactionResponse {
            return AepsTransactionResponse(parcel)
        }

        override fun newArray(size: Int): Array<AepsTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
